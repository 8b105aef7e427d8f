/*
 * Describes third-party records for the "mae_ter" module with type QUERY. It declares only data
 * fields: a hidden integer key, a required document number of up to 64 characters, a required
 * razon social of up to 256, and an optional completo text. The grid and form methods return null
 * instead of arrays.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDS extends BaseDataSource {
	public static enum Fields {
		id_mae_ter,
		razon_soc,
		num_doc,
		completo
	}
	
	private static TerceroDS instance;
	/**
	 * The first call creates the single QUERY instance with a null report name; later calls return
	 * the same object.
	 */
	public static TerceroDS getInstance(){
		if (instance == null) instance = new TerceroDS(TypeDS.QUERY, "mae_ter", null);
		return instance;
	}
	
	private TerceroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razón Social", 256);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Completo");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * Returns null rather than an empty array; defineReplaceFieldItem does the same.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
