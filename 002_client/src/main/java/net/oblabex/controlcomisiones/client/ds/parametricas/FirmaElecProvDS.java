/*
 * Defines the param_firma_elec_prov records for a SmartGWT CRUD screen. Each record has a hidden
 * integer key and three 50-character text fields: descripcion, login and password. getInstance
 * lazily creates one instance and reuses it, but the constructor is public, so other code can also
 * create separate instances. The grid lists the id, descripcion and login, and the form supplies
 * no items.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class FirmaElecProvDS extends BaseDataSource {
	private static FirmaElecProvDS instance;

	public enum Fields {
		id_firma_elec_prov, 
		descripcion, 
		login, 
		password
	}

	public static FirmaElecProvDS getInstance() {
		if (instance == null) {
			instance = new FirmaElecProvDS(TypeDS.CRUD, "param_firma_elec_prov", "param_firma_elec_prov");
		}
		return instance;
	}

	public FirmaElecProvDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_firma_elec_prov.toString(), FieldType.INTEGER, "Id Firma");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "Descripcion", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.login.toString(),FieldType.TEXT, "Login", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.password.toString(),FieldType.TEXT, "Password", 50);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// password is declared in the data source but gets no grid column, so it does not appear
		// in the list.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();

		// The data source hides the key, but the grid shows the id as its first column.
		ListGridField f = new ListGridField(Fields.id_firma_elec_prov.toString(), "Id Proveedor", 100);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		fields.add(f);

		f = new ListGridField(Fields.login.toString(), "Login");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// An empty array rather than null, so callers receive zero form items to iterate.
		FormItem[] array = { };
		return array;
	}

}
