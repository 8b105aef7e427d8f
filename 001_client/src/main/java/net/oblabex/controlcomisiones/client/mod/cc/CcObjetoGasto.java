/*
 * Combo box for choosing an expense object from ObjetoGastoDS. It lists code, description and
 * fiscal year, stores id_obj_gasto and shows completo_obj.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ObjetoGastoDS;

public class CcObjetoGasto extends CcBasic {

	private ObjetoGastoDS consultaDS = ObjetoGastoDS.getInstance();
	
	public CcObjetoGasto() {
		super(ObjetoGastoDS.Fields.id_obj_gasto.toString(), "Objeto de Gasto");

		// The source is used directly when TYPE is QUERY, else its getConsultaDS() result is used.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// Code (80) and fiscal year (70) are fixed and centred, leaving the description 250 of the
		// 400-wide list.
		ListGridField codigo = new ListGridField(ObjetoGastoDS.Fields.codigo.toString(), "Código", 80);
		codigo.setAlign(Alignment.CENTER);
		ListGridField descripcion = new ListGridField(ObjetoGastoDS.Fields.descripcion.toString(), "Descripción");
		ListGridField ano_fiscal = new ListGridField(ObjetoGastoDS.Fields.ano_fiscal.toString(), "Vigencia", 70);
		ano_fiscal.setAlign(Alignment.CENTER);
		
		setPickListFields(codigo, descripcion, ano_fiscal);

		// No sort field is set here, so option order is left to the data source.
		setValueField(ObjetoGastoDS.Fields.id_obj_gasto.toString());

		setDisplayField(ObjetoGastoDS.Fields.completo_obj.toString());

		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		setOnClickClear(true);
	}

}
