/*
 * Declares a query-type data source for module "comprobar_cajas" with no report name, shared
 * through a lazily created instance. Only id_anho is declared as a field, as a hidden integer
 * primary key. The grid and form hooks return null, and the enum also lists id_proyecto and codigo
 * without declaring them.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class comprobarCajaDS extends BaseDataSource {
	public enum Fields {
		// Campos que existen atabla en base de datos

		id_anho, id_proyecto, codigo;
	}

	private static comprobarCajaDS instance = null;

	public static comprobarCajaDS getInstance() {
		if (instance == null)
			instance = new comprobarCajaDS(TypeDS.QUERY, "comprobar_cajas", null);
		return instance;
	}

	public comprobarCajaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Campos que existen atabla en base de datos

		f = new DataSourceField(Fields.id_anho.toString(), FieldType.INTEGER, "Año");
		// The year is the key and is hidden, so it does not show in default views of this source.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});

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
