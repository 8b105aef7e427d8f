/*
 * Configures a document-type picker over ComTipoDocumentoDS records. One drop-down column and the
 * text box both show the descripcion, the list is sorted by it, and the record id is stored as the
 * value.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComTipoDocumentoDS;

public class CcComTipoDocumento extends CcBasic {	
	
	private ComTipoDocumentoDS consultaDS;

	public CcComTipoDocumento() {
		super(				ComTipoDocumentoDS.Fields.id.toString(),"Tipo Documento");
		
		consultaDS = ComTipoDocumentoDS.getInstance();		
		
		// A QUERY-type source is bound as it is; other types bind the query source from
		// getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
			
		ListGridField descripcion = new ListGridField(ComTipoDocumentoDS.Fields.descripcion.toString(), "Descripción");	
	 
		setPickListFields(  descripcion); 
		
		setValueField		( ComTipoDocumentoDS.Fields.id.toString() );
		setDisplayField		( ComTipoDocumentoDS.Fields.descripcion.toString() );
		setSortField        ( ComTipoDocumentoDS.Fields.descripcion.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(400);
		setWidth(300);
	}
	
}
