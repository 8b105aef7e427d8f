/*
 * Configures a budget-item picker, titled "Rubro", over ComRubroPresupObjsDS records, showing
 * vigencia (taken from id_anhos), rubro code and description in a 700-pixel drop-down. The
 * id_rubro of the chosen row is stored and its description shown in the box. This code sets no
 * sort field.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComRubroPresupObjsDS;

public class CcComRubroPresupObjs extends CcBasic {	
	
	private ComRubroPresupObjsDS consultaDS;

	public CcComRubroPresupObjs() {
		super(ComRubroPresupObjsDS.Fields.id_rubro.toString(),"Rubro");
		
		consultaDS = ComRubroPresupObjsDS.getInstance();
		
		// A QUERY-type source is bound itself; otherwise the query source from getConsultaDS is
		// bound.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
		
		ListGridField 	vigencia = new ListGridField(ComRubroPresupObjsDS.Fields.id_anhos.toString(), "Vigencia", 80);
		vigencia.setAlign(Alignment.CENTER);

		ListGridField 	rubro = new ListGridField(ComRubroPresupObjsDS.Fields.rubro.toString(), "Rubro", 210);
		rubro.setAlign(Alignment.CENTER);
		
		ListGridField descripcion = new ListGridField(ComRubroPresupObjsDS.Fields.descripcion.toString(), "Descripción");
		descripcion.setAlign(Alignment.LEFT);	
	 
		setPickListFields(vigencia, rubro, descripcion); 
		
		setValueField		( ComRubroPresupObjsDS.Fields.id_rubro.toString() );
		setDisplayField		( ComRubroPresupObjsDS.Fields.descripcion.toString() );
		setShowPickerIcon	(true);		
		// The fixed columns take 80 plus 210 pixels, which leaves about 410 pixels of the
		// 700-pixel list for the description.
		setPickListWidth(700);		
		setWidth(300);
		setOnClickClear(true);
	}
	
}
