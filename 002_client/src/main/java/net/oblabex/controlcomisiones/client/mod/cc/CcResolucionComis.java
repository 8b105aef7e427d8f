/*
 * Builds a drop-down selector of resolutions from PlanResolComisOnlyDS with a two-column pick
 * list. It stores id_resol_comis, shows the resolution text and sorts by that id.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisOnlyDS;

public class CcResolucionComis extends CcBasic{

	/**
	 * Field initializers run right after super(...) returns, so this is assigned before the
	 * constructor body checks its TYPE.
	 */
	private PlanResolComisOnlyDS consultaDS=PlanResolComisOnlyDS.getInstance();

	public CcResolucionComis()
	{
		super(PlanResolComisOnlyDS.Fields.id_resol_comis.toString(),"Resolucion");
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField nombre=new ListGridField(PlanResolComisOnlyDS.Fields.resolucion.toString(),"Resolución",210);
		// With no width set, this column fills what the 210-pixel name column leaves of the
		// 330-pixel pick list, about 120 pixels.
		ListGridField vigencia=new ListGridField(PlanResolComisOnlyDS.Fields.vigencia.toString(), "Vigencia");
		vigencia.setAlign(Alignment.CENTER);
		//PickList
		setPickListFields(nombre,vigencia);
		setValueField(PlanResolComisOnlyDS.Fields.id_resol_comis.toString());
		setDisplayField(PlanResolComisOnlyDS.Fields.resolucion.toString());
		this.setSortField(PlanResolComisOnlyDS.Fields.id_resol_comis.toString());
		setShowPickerIcon(true);
		setPickListWidth(330);
		setWidth(300);
		setOnClickClear(true);

	}
}
