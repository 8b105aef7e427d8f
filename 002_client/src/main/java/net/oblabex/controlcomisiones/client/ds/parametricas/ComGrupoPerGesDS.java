/*
 * A single CRUD data source for "com_grupo_per_ges", also its report name, which keeps a list of
 * third parties acting as "Gestor RP", each with a boolean state. Only id, id_mae_ter and estado
 * are declared as data source fields. The grid additionally shows the document, the name and the
 * creation date, taken from the returned records. The form pairs a third-party picker with a
 * checkbox whose default is false.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class ComGrupoPerGesDS extends BaseDataSource {

	public static enum Fields{
		id,
		id_mae_ter,
		estado,
	
		id_usuario, fecha_sys, num_doc, razon_soc, estado_ter, completo
	};
	
	private static ComGrupoPerGesDS instance; // instancia del singleton

	public static ComGrupoPerGesDS getInstance(){
		if(instance == null){
			instance= new ComGrupoPerGesDS(TypeDS.CRUD, "com_grupo_per_ges", "com_grupo_per_ges");
		}
		return instance;
	}
	
	private ComGrupoPerGesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	/**
	 * Helps to define data source fields.
	 */
	public DataSourceField[] defineDataSourceFields() {		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The id is a hidden primary key, yet it is still shown as an "Id" column in the grid.
		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id", 20);
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);
		
	    f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Gestor RP", 20);
	    fieldsDS.add(f);
	    
	    // Declared BOOLEAN, so the grid's Estado column and the form's BooleanItem both work with
	    // true and false.
	    f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 20);
	    fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	/**
	 * Helps to define list grid fields.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();		
	
		ListGridField f = new ListGridField(Fields.id.toString(), "Id", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
        // Document, name and creation date are display-only columns read from the records the
        // server returns.
        f = new ListGridField(Fields.num_doc.toString(), "Documento", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
        f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
        f.setAlign(Alignment.LEFT);
        fields.add(f);	        

        f = new ListGridField(Fields.estado.toString(), "Estado", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);	
        
        f = new ListGridField(Fields.fecha_sys.toString(), "Fecha Creaci\u00f3n", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);	
		  
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Helps to define parametric fields to save when using this datasource
	 */
	public FormItem[] defineReplaceFieldItem() {
		// Gestor
		CcMaeTer id_mae_ter = new CcMaeTer();
		// The name comes from the Fields enum, so the picker stays bound to the id_mae_ter column.
		id_mae_ter.setName(ComGrupoPerGesDS.Fields.id_mae_ter.toString());
		id_mae_ter.setTitle("Gestor RP");
		id_mae_ter.setOnClickClear(true);
		
		// Estado
		BooleanItem estado = new BooleanItem();
		estado.setName(Fields.estado.toString());
		estado.setTitle("Estado");
		// New entries start as false unless the user ticks the box.
		estado.setDefaultValue(false);
		
		FormItem[] array = {id_mae_ter, estado};
		
		return array;
	}

}
