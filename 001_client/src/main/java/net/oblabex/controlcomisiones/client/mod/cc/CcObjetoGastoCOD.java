/*
 * Expense-object combo over ObjetoGastoDS that stores the codigo field instead of the id and sorts
 * by description. Its columns and display text match the id-based picker.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ObjetoGastoDS;

public class CcObjetoGastoCOD extends CcBasic {

	private ObjetoGastoDS consultaDS = ObjetoGastoDS.getInstance();
	
	public CcObjetoGastoCOD() {
		// Item and value are both keyed by codigo, so the form holds the expense-object code.
		super(ObjetoGastoDS.Fields.codigo.toString(), "Objeto de Gasto");

		// The QUERY-typed source is used as is; otherwise its getConsultaDS() result is bound.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// The 80- and 70-wide centred columns leave 250 of the 400-wide list for the description.
		ListGridField codigo = new ListGridField(ObjetoGastoDS.Fields.codigo.toString(), "Código", 80);
		codigo.setAlign(Alignment.CENTER);
		ListGridField descripcion = new ListGridField(ObjetoGastoDS.Fields.descripcion.toString(), "Descripción");
		ListGridField ano_fiscal = new ListGridField(ObjetoGastoDS.Fields.ano_fiscal.toString(), "Vigencia", 70);
		ano_fiscal.setAlign(Alignment.CENTER);
		
		setPickListFields(codigo, descripcion, ano_fiscal);

		setValueField(ObjetoGastoDS.Fields.codigo.toString());

		setDisplayField(ObjetoGastoDS.Fields.completo_obj.toString());
		setSortField(ObjetoGastoDS.Fields.descripcion.toString());

		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		setOnClickClear(true);
	}

}
