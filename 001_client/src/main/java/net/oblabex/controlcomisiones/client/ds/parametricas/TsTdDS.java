/*
 * Defines the ts_td CRUD data source as a single shared instance. It declares four data source
 * fields: a hidden integer key and three required text fields. documento is titled Codigo and
 * holds 30 characters, descripcion holds 30, and desccorta, titled Abreviación, holds 10. It
 * supplies no grid columns or form items; both of those methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TsTdDS extends BaseDataSource {

	public enum Fields {
		id, documento , descripcion, desccorta, codsiif;
	}

	private static TsTdDS instance;

	/**
	 * Built on the first call with no report name and reused; the private constructor makes this
	 * the only entry point.
	 */
	public static TsTdDS getInstance() {
		if (instance == null) {
			instance = new TsTdDS(BaseDataSource.TypeDS.CRUD, "ts_td", null);
		}
		return instance;
	}

	private TsTdDS(BaseDataSource.TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		// The key is the primary key and is hidden.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		
		// Stored under documento but shown with the title Codigo; required, 30 characters at most.
		f = new DataSourceField(Fields.documento.toString(), FieldType.TEXT, "Codigo",30);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",30);
		f.setRequired(true);
		fieldsDS.add(f);

		// Short form of the description, limited to 10 characters and required.
		f = new DataSourceField(Fields.desccorta.toString(), FieldType.TEXT, "Abreviación",10);
		f.setRequired(true);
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
