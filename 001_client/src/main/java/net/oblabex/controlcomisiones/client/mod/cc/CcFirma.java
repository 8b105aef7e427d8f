/*
 * Combo box for choosing a signer from FirmaDS. The drop-down lists name and position, the form
 * stores id_firma, and the box shows the completo field.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaDS;

public class CcFirma extends CcBasic {

	private FirmaDS consultaDS = FirmaDS.getInstance();
	
	public CcFirma() {
		super(FirmaDS.Fields.id_firma.toString(), "Firma");

		// A data source typed QUERY is used as is; any other type is swapped for its
		// getConsultaDS() result.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// The name column keeps 230 of the 500-wide pick list, leaving about 270 for the position
		// column.
		ListGridField nombre = new ListGridField(FirmaDS.Fields.nombre.toString(), 230);
		ListGridField cargo = new ListGridField(FirmaDS.Fields.cargo.toString());

		setPickListFields(nombre, cargo);

		setValueField(FirmaDS.Fields.id_firma.toString());

		setDisplayField(FirmaDS.Fields.completo.toString());
		setSortField(FirmaDS.Fields.nombre.toString());

		setShowPickerIcon(true);
		setPickListWidth(500);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
