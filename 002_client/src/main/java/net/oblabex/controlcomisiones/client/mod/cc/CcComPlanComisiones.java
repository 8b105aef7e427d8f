/*
 * Configures a picker item, titled "Planeación Comisión", over ComPlanComisionesBasicDS records,
 * listing plan number, vigencia and commission type in a 300-pixel drop-down. The chosen row's
 * id_plan_comisiones is stored as the value. The text box shows completo_planea, which is not one
 * of the list columns.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesBasicDS;

public class CcComPlanComisiones extends CcBasic {	
	
	private ComPlanComisionesBasicDS consultaDS;

	public CcComPlanComisiones() {
		super(				ComPlanComisionesBasicDS.Fields.id_plan_comisiones.toString(),"Planeación Comisión");
		
		consultaDS = ComPlanComisionesBasicDS.getInstance();		
		
		// A QUERY-type source is bound as it is; otherwise the result of the source's
		// getConsultaDS is bound instead.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
		
		// The value field id_plan_comisiones is also the first visible column, so users see the
		// same number that gets stored.
		ListGridField car = new ListGridField(ComPlanComisionesBasicDS.Fields.id_plan_comisiones.toString(), "No. Planeación", 100);		
		ListGridField vig = new ListGridField(ComPlanComisionesBasicDS.Fields.vigencia.toString(), "Vigencia", 80);
		ListGridField prefijo = new ListGridField(ComPlanComisionesBasicDS.Fields.descomi.toString(), "Tipo Comisión");
		car.setAlign(Alignment.CENTER);
		vig.setAlign(Alignment.CENTER);

		setPickListFields(car,vig,prefijo);
		setValueField	(ComPlanComisionesBasicDS.Fields.id_plan_comisiones.toString());
		setDisplayField	(ComPlanComisionesBasicDS.Fields.completo_planea.toString());

		setShowPickerIcon(true);		;
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
	
}
