/*
 * Describes the "com_tipo_servicio" table as a lazily created CRUD data source with no report
 * name. It declares a hidden integer primary key and a required 64-character description. Both the
 * grid-column and the form-item definitions return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoServicioDS extends BaseDataSource {

	private static TipoServicioDS instance;
	
	public enum Fields{
		id_tipo_servicio, descripcion, estado;
	}
	
	
	/**
	 * Builds the instance on the first call and returns the same object on every later one.
	 */
	public static TipoServicioDS getInstance() {
		if (instance == null) {
			instance = new TipoServicioDS(TypeDS.CRUD, "com_tipo_servicio", null);
		}
		return instance;
	}

	/**
	 * The constructor is private, so the only way to get this data source is through getInstance.
	 */
	private TipoServicioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		/* campos */
		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "Id Tipo Servicio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
