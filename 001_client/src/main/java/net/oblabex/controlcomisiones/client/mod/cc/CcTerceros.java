/*
 * Configures a picker for TercerosDS records. Both constructors call super(...) first and then
 * inicializar(), which chooses the option data source by the QUERY test, sets the document, name
 * and tercero-type columns, and stores nitocc while displaying completo.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TercerosDS;

public class CcTerceros extends CcBasic {

	/**
	 * Assigned in inicializar() rather than at declaration, so it stays null until a constructor
	 * reaches that call.
	 */
	private TercerosDS consultaDS;

	public CcTerceros() {
		super(TercerosDS.Fields.nitocc.toString(), "Terceros");
		this.inicializar();
	}

	public CcTerceros(boolean remember) {
		// The remember flag is only forwarded to CcBasic; nothing in this class reads it.
		super(TercerosDS.Fields.nitocc.toString(), "Terceros", remember);
		this.inicializar();
	}

	private void inicializar() {
		consultaDS = TercerosDS.getInstance();

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField codigo = new ListGridField( TercerosDS.Fields.nitocc.toString(), "Documento", 80 );
		codigo.setAlign( Alignment.RIGHT );
		ListGridField descripcion = new ListGridField( TercerosDS.Fields.razsoc.toString(), "Nombre" );
		ListGridField completo_tipcom = new ListGridField( TercerosDS.Fields.completo_tipter.toString(), "Tipo Tercero", 120 );
		this.setPickListFields( codigo, descripcion, completo_tipcom );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TercerosDS.Fields.nitocc.toString() );
		this.setDisplayField( TercerosDS.Fields.completo.toString() );
		this.setSortField( TercerosDS.Fields.nitocc.toString() );

		/* ICONOS */
		this.setShowPickerIcon( false );

		/* Medidas */
		this.setPickListWidth( 500 );
		// Unlike the other pickers, this one turns the picker icon off; the widths give a list 200
		// px wider than the 300 px item.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
