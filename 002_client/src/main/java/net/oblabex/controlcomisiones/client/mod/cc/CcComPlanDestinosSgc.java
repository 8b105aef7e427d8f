/*
 * Configures a municipality picker over ComPlanDestinosSgcDS records. The single drop-down column
 * and the text box both show the municipio name, and the list is sorted by that name, while the
 * codmun code is stored as the value.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosSgcDS;

public class CcComPlanDestinosSgc extends CcBasic {
	
	private ComPlanDestinosSgcDS consultaDS;

	public CcComPlanDestinosSgc() {
		super( ComPlanDestinosSgcDS.Fields.codmun.toString(),"Municipio");
		
		consultaDS = ComPlanDestinosSgcDS.getInstance();		
		
		// A QUERY-type source is bound directly; for any other type, the query source from
		// getConsultaDS is bound.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}	
		
		ListGridField descripcion = new ListGridField(ComPlanDestinosSgcDS.Fields.municipio.toString());
	 
		setPickListFields( descripcion); 
		
		setValueField		( ComPlanDestinosSgcDS.Fields.codmun.toString() );
		setDisplayField		( ComPlanDestinosSgcDS.Fields.municipio.toString() );
		setSortField        ( ComPlanDestinosSgcDS.Fields.municipio.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(300);
		setWidth(300);
	}
	
}
