/*
 * Configures a picker for TipoViaticoDS records, bound according to the QUERY test, with one
 * descripcion column. It stores id_tipo_viatico, and shows and sorts by descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoViaticoDS;

public class CcTipoViatico extends CcBasic {

	/**
	 * Initialized after super(...) returns and before the TYPE test in the constructor body.
	 */
	private TipoViaticoDS consultaDS = TipoViaticoDS.getInstance();

	public CcTipoViatico() {
		super(TipoViaticoDS.Fields.id_tipo_viatico.toString(), "Tipo de Viatico");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TipoViaticoDS.Fields.descripcion.toString() );
		this.setPickListFields( descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoViaticoDS.Fields.id_tipo_viatico.toString() );
		// id_tipo_viatico is the stored value but is not a pick list column, so choices are made
		// by description alone.
		this.setDisplayField( TipoViaticoDS.Fields.descripcion.toString() );
		this.setSortField( TipoViaticoDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
