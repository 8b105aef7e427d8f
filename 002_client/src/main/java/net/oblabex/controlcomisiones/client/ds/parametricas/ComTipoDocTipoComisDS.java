/*
 * A single CRUD data source for "com_tipo_doc_tipo_comis", which links a commission type code
 * (tipcomi) to a document type, with no report name attached. It declares id, tipcomi as TEXT and
 * id_tipo_doc as INTEGER. The grid shows the code together with the descomi and
 * descripcion_tipo_documento texts taken from the returned records. The form exposes only the
 * document type picker, so tipcomi is not set through these form items.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcComTipoDocumento;

public class ComTipoDocTipoComisDS extends BaseDataSource {

	public static enum Fields{
		id, //identification
		tipcomi, // comision type
		id_tipo_doc, // document type
	
		descomi,	descripcion_tipo_documento
	};
	
	private static ComTipoDocTipoComisDS instance; // instancia del singleton

	public static ComTipoDocTipoComisDS getInstance(){
		if(instance == null){
			// Built once on first use. The constructor is also public, so separate instances can
			// be created.
			instance= new ComTipoDocTipoComisDS(TypeDS.CRUD, "com_tipo_doc_tipo_comis", null);
		}
		return instance;
	}
	
	public ComTipoDocTipoComisDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	/**
	 * Helps to define data source fields.
	 */
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The id is a hidden primary key, yet it is still shown as an "ID" column in the grid.
		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id", 20);
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);
		
	    // The commission type is stored as a text code of length 20, not as a numeric id.
	    f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, "Tipcomi", 20);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "Tipo Documento");
	    fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	/**
	 * Helps to define list grid fields.
	 */
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();		
	
		ListGridField f = new ListGridField(Fields.id.toString(), "ID", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.tipcomi.toString(), "Tipo Comision", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
       
        // Both description columns are display-only and come from the records the server returns.
        f = new ListGridField(Fields.descomi.toString(), "Descripci\u00f3n");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.descripcion_tipo_documento.toString(), "Tipo Documento",250);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
       
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Helps to define parametric fields to save when using this datasource
	 */
	public FormItem[] defineReplaceFieldItem() {
		// Tipo documento
		CcComTipoDocumento id_tipo_doc = new CcComTipoDocumento();
		// The literal name must equal Fields.id_tipo_doc so that the picked value is saved into
		// that column.
		id_tipo_doc.setName("id_tipo_doc");
		id_tipo_doc.setTitle("Tipo Documento");
		id_tipo_doc.setOnClickClear(true);
	
		// The only form item is the document type picker.
		FormItem[] array = {id_tipo_doc};
		
		return array;
	}

}
