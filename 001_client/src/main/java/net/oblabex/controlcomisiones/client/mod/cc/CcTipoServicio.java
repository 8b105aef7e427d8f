/*
 * Configures a picker for TipoServicioDS records, bound directly when its TYPE string equals QUERY
 * and otherwise to the data source from getConsultaDS(). It has one descripcion column, stores
 * id_tipo_servicio, and shows and sorts by descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoServicioDS;

public class CcTipoServicio extends CcBasic {

	/**
	 * This field initializer runs after super(...), so the constructor body below can already test
	 * its TYPE.
	 */
	private TipoServicioDS consultaDS = TipoServicioDS.getInstance();

	public CcTipoServicio() {
		super(TipoServicioDS.Fields.id_tipo_servicio.toString(), "Tipo de Servicio");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TipoServicioDS.Fields.descripcion.toString() );
		this.setPickListFields( descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoServicioDS.Fields.id_tipo_servicio.toString() );
		this.setDisplayField( TipoServicioDS.Fields.descripcion.toString() );
		this.setSortField( TipoServicioDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// The item and the pick list are both 300 px wide.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
