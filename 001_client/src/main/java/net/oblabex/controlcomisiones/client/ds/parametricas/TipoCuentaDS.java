/*
 * Describes the "tipo_cuenta" table as a lazily created data source of type QUERY rather than
 * CRUD, with no report name. Its records hold a hidden integer primary key and a required
 * 30-character description. Both the grid-column and the form-item definitions return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoCuentaDS extends BaseDataSource {

	private static TipoCuentaDS instance;
	public enum Fields{
		id, descripcion;
	}
	
	
	/**
	 * Builds the single instance on first use and returns it on every later call.
	 */
	public static TipoCuentaDS getInstance() {
		if (instance == null) {
			instance = new TipoCuentaDS(TypeDS.QUERY, "tipo_cuenta", null);
		}
		return instance;
	}
	
	public TipoCuentaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		/* campos */
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id TipoCuenta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 30);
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
