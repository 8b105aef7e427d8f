/*
 * Configures a picker for TarifasTaxisDS records, choosing the data source by the same QUERY test
 * as the sibling pickers. The pick list shows description, tarifa and Cod. Mun. columns, with
 * tarifa right-aligned and money-formatted; the item stores id and displays and sorts by
 * descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.ds.parametricas.TarifasTaxisDS;

public class CcTarifasTaxis extends CcBasic {

	private TarifasTaxisDS consultaDS = TarifasTaxisDS.getInstance();

	public CcTarifasTaxis() {
		super(TarifasTaxisDS.Fields.id.toString(), "Tarifa Taxi");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TarifasTaxisDS.Fields.descripcion.toString(), "Descripción" );
		// descripcion is given no width, so it takes what remains of the 450 px pick list after
		// the 100 px and 80 px columns, about 270 px.
		ListGridField tarifa = new ListGridField( TarifasTaxisDS.Fields.tarifa.toString(), "Tarifa", 100 );
		ListGridField codmun = new ListGridField( TarifasTaxisDS.Fields.codmun.toString(), "Cod. Mun.", 80 );

		// Formatos de celda
		CellFormat format = new CellFormat();
		tarifa.setAlign( Alignment.RIGHT );
		// The formatter built by CellFormat only changes how tarifa cells are rendered; the item's
		// stored value is still the id field.
		tarifa.setCellFormatter( format.buildCellFormatter( CellFormat.Format.MONEY ) );
		codmun.setAlign( Alignment.CENTER );
		this.setPickListFields( descripcion, tarifa, codmun );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TarifasTaxisDS.Fields.id.toString() );
		this.setDisplayField( TarifasTaxisDS.Fields.descripcion.toString() );
		this.setSortField( TarifasTaxisDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 450 );
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
