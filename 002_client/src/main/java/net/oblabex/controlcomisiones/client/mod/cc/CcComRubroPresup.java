/*
 * Configures a budget-item picker, titled "Rubro", over ComRubroPresupDS records. The 500-pixel
 * drop-down lists the rubro code, centred, beside its description and sorted by rubro code. The
 * id_rubro, which is not a list column, is what gets stored, while the text box shows only the
 * description.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComRubroPresupDS;

public class CcComRubroPresup extends CcBasic {	
	
	private ComRubroPresupDS consultaDS;

	public CcComRubroPresup() {
		super( ComRubroPresupDS.Fields.id_rubro.toString(),"Rubro");
		
		consultaDS = ComRubroPresupDS.getInstance();		
		
		// QUERY-type sources are bound directly; any other type is replaced by the query source
		// that getConsultaDS returns.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
		
		ListGridField 	rubro = new ListGridField(ComRubroPresupDS.Fields.rubro.toString(), "Rubro", 200);
		rubro.setAlign(Alignment.CENTER);
		
		ListGridField descripcion = new ListGridField(ComRubroPresupDS.Fields.descripcion.toString(), "Descripción");
		descripcion.setAlign(Alignment.LEFT);	
	 
		setPickListFields( rubro, descripcion); 
		
		setValueField		( ComRubroPresupDS.Fields.id_rubro.toString() );
		setDisplayField		( ComRubroPresupDS.Fields.descripcion.toString() );
		setSortField        ( ComRubroPresupDS.Fields.rubro.toString() );
		setShowPickerIcon	(true);		
		// The list is wider than the 300-pixel box, so after the 200-pixel rubro column about 300
		// pixels remain for descriptions.
		setPickListWidth(500);		
		setWidth(300);
		setOnClickClear(true);
	}
	
}
