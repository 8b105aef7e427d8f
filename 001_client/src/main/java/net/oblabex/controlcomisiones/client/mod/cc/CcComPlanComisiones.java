/*
 * Selector for commission plans from ComPlanComisionesDS, listing plan number, vigencia and
 * commission type (descomi). The stored value is id_plan_comisiones, and the field shows
 * completo_planea once a plan is chosen.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;

public class CcComPlanComisiones extends CcBasic{

	private ComPlanComisionesDS consultaDS ;
	
	public CcComPlanComisiones(){
		super(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "Planeación Comisión");
		
		consultaDS = ComPlanComisionesDS.getInstance() ;
		
		// QUERY sources are used directly; any other type is replaced by its getConsultaDS()
		// result.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		// Titles are set here rather than taken from the data source, with fixed widths of 100 and
		// 80 px and the type column left unsized.
		ListGridField car = new ListGridField(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "No. Planeación", 100) ;
		ListGridField vig = new ListGridField(ComPlanComisionesDS.Fields.vigencia.toString(), "Vigencia", 80) ;
		ListGridField prefijo = new ListGridField(ComPlanComisionesDS.Fields.descomi.toString(), "Tipo Comisión") ;
		
		car.setAlign(Alignment.CENTER) ;
		vig.setAlign(Alignment.CENTER) ;
		
		setPickListFields(car, vig, prefijo);

		// No sort field is set here, unlike the sibling selectors.
		setValueField(ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
		setDisplayField(ComPlanComisionesDS.Fields.completo_planea.toString());

		setShowPickerIcon(true);
		setPickListWidth(300) ;
		setWidth(300);
		setOnClickClear(true);

	}
	
}
