/*
 * Combo box over FirmaRpDS, titled Proyecto, whose data-source and column setup lives in
 * inicializar. The constructor calls inicializar once, after super. The box lists position then
 * name, stores the id field and shows the position.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaRpDS;

public class CcFirmaRp extends CcBasic {

	private FirmaRpDS consultaDS;
	
	public CcFirmaRp() {
		super(FirmaRpDS.Fields.id.toString(), "Proyecto");
		
		inicializar();
	}
	
	private void inicializar() {
		consultaDS = FirmaRpDS.getInstance();
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// Column names come from FirmaDS.Fields, so FirmaRpDS records must carry nombre and cargo
		// attributes for these columns to fill. The name column keeps 230 of the 500-wide list.
		ListGridField nombre = new ListGridField(FirmaDS.Fields.nombre.toString(), 230);
		ListGridField cargo = new ListGridField(FirmaDS.Fields.cargo.toString());

		setPickListFields(cargo, nombre);

		setValueField(FirmaRpDS.Fields.id.toString());

		setDisplayField(FirmaRpDS.Fields.cargo.toString());
		setSortField(FirmaRpDS.Fields.cargo.toString());

		setShowPickerIcon(true);
		setPickListWidth(500);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
