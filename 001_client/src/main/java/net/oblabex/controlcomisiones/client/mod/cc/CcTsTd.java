/*
 * A picker for document types: it stores the record id, shows and sorts by the description, and
 * lists the document code and description in a 300-pixel pick list.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TsTdDS;

public class CcTsTd extends CcBasic {
	private TsTdDS consultaDS =TsTdDS.getInstance(); 

	public CcTsTd() {
		super(TsTdDS.Fields.id.toString(),"Tipo de Documento");
		
		// The data source is used directly only when its TYPE names the query kind; otherwise its
		// companion query data source supplies the options.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField documento = new ListGridField(TsTdDS.Fields.documento.toString(),80);
			documento.setAlign(Alignment.CENTER);
			
		ListGridField descripcion = new ListGridField(TsTdDS.Fields.descripcion.toString());
			
		setPickListFields(documento,descripcion);
		
		setValueField(TsTdDS.Fields.id.toString());
		setDisplayField(TsTdDS.Fields.descripcion.toString());
		setSortField(TsTdDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
	}

}
