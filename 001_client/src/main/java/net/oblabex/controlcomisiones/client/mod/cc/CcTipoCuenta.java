/*
 * Configures a picker for TipoCuentaDS records, with the data source chosen by the QUERY test. A
 * single descripcion column lists the options, and the item stores id while showing and sorting by
 * descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoCuentaDS;

public class CcTipoCuenta extends CcBasic {

	private TipoCuentaDS consultaDS = TipoCuentaDS.getInstance();

	public CcTipoCuenta() {
		super(TipoCuentaDS.Fields.id.toString(), "Tipo de Cuenta");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TipoCuentaDS.Fields.descripcion.toString() );
		this.setPickListFields( descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoCuentaDS.Fields.id.toString() );
		// Display and sort both use descripcion, so options are ordered by the text the user sees.
		this.setDisplayField( TipoCuentaDS.Fields.descripcion.toString() );
		this.setSortField( TipoCuentaDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// The pick list and the item share a 300 px width.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
