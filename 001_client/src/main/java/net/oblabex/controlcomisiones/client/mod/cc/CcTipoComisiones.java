/*
 * Configures a picker for TipoComisionesDS records, with the data source chosen by the QUERY test.
 * Options show a centred tipcomi code and descomi; the item stores tipcomi, displays
 * completo_tipcomi and sorts by tipcomi.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionesDS;

public class CcTipoComisiones extends CcBasic {

	private TipoComisionesDS consultaDS = TipoComisionesDS.getInstance();

	public CcTipoComisiones() {
		super(TipoComisionesDS.Fields.tipcomi.toString(), "Tipo de Comisión");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField codigo = new ListGridField( TipoComisionesDS.Fields.tipcomi.toString(), 80 );
		codigo.setAlign( Alignment.CENTER );
		// Forces the code column to be rendered as text, whatever type the data source declares
		// for tipcomi.
		codigo.setType( ListGridFieldType.TEXT );
		ListGridField descripcion = new ListGridField( TipoComisionesDS.Fields.descomi.toString() );
		this.setPickListFields( codigo, descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoComisionesDS.Fields.tipcomi.toString() );
		this.setDisplayField( TipoComisionesDS.Fields.completo_tipcomi.toString() );
		this.setSortField( TipoComisionesDS.Fields.tipcomi.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// At 250 px this item is narrower than most of its siblings, and the 300 px pick list
		// opens 50 px wider than it.
		this.setWidth( 250 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
