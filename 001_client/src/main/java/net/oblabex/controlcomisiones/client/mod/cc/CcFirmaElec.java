/*
 * Combo box for choosing an electronic signature from FirmaElectronicaDS. It lists the holder's
 * full name and provider, stores the id and displays completo_tercero.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElectronicaDS;

public class CcFirmaElec extends CcBasic {

	private FirmaElectronicaDS consultaDS = FirmaElectronicaDS.getInstance();
	
	public CcFirmaElec() {
		super(FirmaElectronicaDS.Fields.id.toString(), "Firma Digital");

		// The QUERY-typed source is used directly; otherwise its getConsultaDS() result is bound
		// instead.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		ListGridField nombre = new ListGridField(FirmaElectronicaDS.Fields.completo_tercero.toString());
		ListGridField proveedor = new ListGridField(FirmaElectronicaDS.Fields.proveedor.toString());

		setPickListFields(nombre, proveedor);

		setValueField(FirmaElectronicaDS.Fields.id.toString());

		setDisplayField(FirmaElectronicaDS.Fields.completo_tercero.toString());
		// Options are ordered by razon_soc, which is not a pick-list column, so the visible order
		// need not follow the displayed name.
		setSortField(FirmaElectronicaDS.Fields.razon_soc.toString());

		setShowPickerIcon(true);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
