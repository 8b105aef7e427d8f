/*
 * Single-column combo box over FirmaElecProvDS. descripcion is the only pick-list column, the
 * displayed text and the sort key, while the form stores id_firma_elec_prov.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElecProvDS;

public class CcFirmaElecProv extends CcBasic {

	private FirmaElecProvDS consultaDS = FirmaElecProvDS.getInstance();
	
	public CcFirmaElecProv() {
		super(FirmaElecProvDS.Fields.id_firma_elec_prov.toString(), "Firma Digital");

		// The source is used directly when its TYPE is QUERY, else its getConsultaDS() result is
		// used.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		ListGridField nombre = new ListGridField(FirmaElecProvDS.Fields.descripcion.toString());

		setPickListFields(nombre);

		setValueField(FirmaElecProvDS.Fields.id_firma_elec_prov.toString());

		setDisplayField(FirmaElecProvDS.Fields.descripcion.toString());
		setSortField(FirmaElecProvDS.Fields.descripcion.toString());

		// No pick-list width is set here, so the drop-down width is left to the inherited default.
		setShowPickerIcon(true);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
