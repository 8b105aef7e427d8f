/*
 * Declares the report catalogue for a CRUD screen under the informes module, keyed by its text
 * command. Every field is required, and no custom form items are supplied.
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

public class InformesDS extends BaseDataSource {
	public enum Fields {
		comando, nombre, descripcion, id_mod
	}
	
	public InformesDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	private static InformesDS instance;

	public static InformesDS getInstance() {
		if (instance == null) {
			instance = new InformesDS(TypeDS.CRUD, "informes", "informes");
		}
		return instance;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT,
				"Comando");
		// The key is text rather than a number and is hidden in the data source, yet the grid
		// below lists it as a 50-pixel Comando column.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// id_mod is required but has no grid column.
		f = new DataSourceField(Fields.id_mod.toString(), FieldType.TEXT, "id_mod", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.comando.toString(), "Comando", 50);
		fields.add(f);
		f = new ListGridField(Fields.nombre.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// null: no replacement form items.
		return null;
	}

}
