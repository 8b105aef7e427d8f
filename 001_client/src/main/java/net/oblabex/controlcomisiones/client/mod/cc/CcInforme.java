/*
 * Combo box for picking a report by name from InformesDS. The value it stores is the report's
 * comando field rather than an id, and the item itself is named after comando.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.InformesDS;

public class CcInforme extends CcBasic {

	private InformesDS consultaDS = InformesDS.getInstance();
	
	public CcInforme() {
		super(InformesDS.Fields.comando.toString(), "Comando");

		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		ListGridField nombre = new ListGridField(InformesDS.Fields.nombre.toString());

		setPickListFields(nombre);

		// Value and item name are both comando, so reading this form field yields the command
		// string of the chosen report.
		setValueField(InformesDS.Fields.comando.toString());

		setDisplayField(InformesDS.Fields.nombre.toString());
		setSortField(InformesDS.Fields.nombre.toString());

		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
