/*
 * Defines a data source registered under the module name "vigencia" with one field: the hidden
 * integer primary key id_anhos. getInstance creates one shared CRUD instance on its first call and
 * returns it afterwards. Both the grid-column hook and the replacement-form hook return null, so
 * this class supplies no columns and no form items.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AnhoDS extends BaseDataSource {
	private static AnhoDS instance;

	public static enum Fields {
		id_anhos
	}

	/**
	 * No lock guards the null check. Every call after the first returns the same object.
	 */
	public static AnhoDS getInstance() {
		if (instance == null) {
			instance = new AnhoDS(TypeDS.CRUD, "vigencia", null);
		}
		return instance;
	}

	private AnhoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_anhos.toString(),
				FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
