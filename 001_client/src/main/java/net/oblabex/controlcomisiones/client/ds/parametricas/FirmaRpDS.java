/*
 * Declares the fields and grid columns for signature records under the firma_rp module, with no
 * report name and no custom form items. Five text fields are required; only the hidden id and
 * estado are optional.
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

public class FirmaRpDS extends BaseDataSource {
	public enum Fields {
		id, cargo, nombre, cargo2, normatividad, tipo_firma, estado
	}
	
	public FirmaRpDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	private static FirmaRpDS instance;

	public static FirmaRpDS getInstance() {
		if (instance == null) {
			// Passes null as the report name, where the other data sources here pass one.
			instance = new FirmaRpDS(TypeDS.CRUD, "firma_rp", null );
		}
		return instance;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER,
				"Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT, "cargo", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// cargo2 allows 500 characters, against 50 for the other text fields.
		f = new DataSourceField(Fields.cargo2.toString(), FieldType.TEXT, "Cargo_2", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.normatividad.toString(), FieldType.TEXT, "normatividad", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tipo_firma.toString(), FieldType.TEXT, "tipo_firma", 50);
		f.setRequired(true);
		fieldsDS.add(f);

		// estado has no required flag, so a record may be saved without it.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 50);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		// The id is hidden in the data source but is still listed as a 50-pixel grid column titled
		// Orden.
		f = new ListGridField(Fields.id.toString(), "Orden", 50);
		fields.add(f);
		f = new ListGridField(Fields.nombre.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.cargo.toString(), "Cargo");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Returning null means this data source supplies no replacement form items.
		return null;
	}

}
