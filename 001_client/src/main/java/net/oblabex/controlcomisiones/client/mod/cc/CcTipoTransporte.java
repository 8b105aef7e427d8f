/*
 * Configures a picker for TipoTransporteDS records, bound according to the QUERY test and listing
 * descripcion only. It stores id, and shows and sorts by descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoTransporteDS;

public class CcTipoTransporte extends CcBasic {

	private TipoTransporteDS consultaDS = TipoTransporteDS.getInstance();

	public CcTipoTransporte() {
		super(TipoTransporteDS.Fields.id.toString(), "Tipo de Transporte");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TipoTransporteDS.Fields.descripcion.toString() );
		this.setPickListFields( descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoTransporteDS.Fields.id.toString() );
		// id is stored but not listed, so two options with the same descripcion would look
		// identical to the user.
		this.setDisplayField( TipoTransporteDS.Fields.descripcion.toString() );
		this.setSortField( TipoTransporteDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// Unlike most siblings, no setOnClickClear(true) call follows, so that setting stays as
		// the CcBasic constructor left it.
		this.setWidth( 300 );
	}
}
