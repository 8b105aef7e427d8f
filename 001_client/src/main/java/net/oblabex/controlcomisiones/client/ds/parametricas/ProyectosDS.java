/*
 * Declares the project data source. getInstance lazily creates one shared CRUD instance for the
 * module "proyectos", and defineDataSourceFields lists the stored fields. Six of the enum's names
 * get a field, with readable titles for fiscal year, code and description. Code and description
 * are required and allow up to 64 characters. The grid and form definitions return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ProyectosDS extends BaseDataSource {

	 /**
	  * The constants after valor_proyecto, such as id_cdp_global, area, sigla and completo_cm, get
	  * no data source field below.
	  */
	 public enum Fields {

		 id_proyectos,
		 ano_fiscal, 
		 descripcion, 
		 id_area_lider,
		 valor_proyecto,
		 codigo,
		 estado,
		 func_inv,
		 jefe_proyecto,

		 id_cdp_global,  
		 area, 
		 sigla, 
		 completo_cm

	}

	 private static ProyectosDS 	instance;

	 public static ProyectosDS getInstance() {
		if (instance == null) {
			instance = new ProyectosDS(TypeDS.CRUD, "proyectos", null);
		}

		return instance;
	}

	public ProyectosDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Integer key, hidden.
		f = new DataSourceField(Fields.id_proyectos.toString(), FieldType.INTEGER, Fields.id_proyectos.toString());
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The fiscal year is an integer titled "Vigencia".
		f = new DataSourceField(Fields.ano_fiscal.toString(), FieldType.INTEGER, "Vigencia");
		fieldsDS.add(f); 

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_area_lider.toString(), FieldType.INTEGER, Fields.id_area_lider.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_proyecto.toString(), FieldType.INTEGER, Fields.valor_proyecto.toString());
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null instead of a column array.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
	
	
}
