/*
 * Defines the record layout for the "areas" module. It repeats the area field set: a hidden
 * integer key id_area, then required code, description, acronym, dependency and level fields, in
 * that order. getInstance lazily builds one shared CRUD instance. The constructor is public, so
 * other code can also create separate instances with other settings. Grid columns and replacement
 * form items are not defined here, because both hooks return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AreasDS extends BaseDataSource {
	private static AreasDS instance;

	/**
	 * Each constant's toString() is used as the field name. Renaming a constant therefore renames
	 * the data-source field it produces.
	 */
	public static enum Fields {
		id_area,
		descripcion,
		sigla,
		id_dependencia,
		codigo,
		id_nivel,
		id_ordenador,
		cargo_ordenador,
		valor_tope
	}

	public static AreasDS getInstance() {
		if (instance == null) {
			instance = new AreasDS(TypeDS.CRUD, "areas", null);
		}
		return instance;
	}

	public AreasDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "Id Area");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Campo Codigo
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Descripcion
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Sigla
		f = new DataSourceField(Fields.sigla.toString(), FieldType.TEXT, "Sigla", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Dependencia
		f = new DataSourceField(Fields.id_dependencia.toString(), FieldType.BOOLEAN, "Dependencia", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Nivel
		f = new DataSourceField(Fields.id_nivel.toString(), FieldType.TEXT, "Nivel", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Passing a zero-length array lets toArray allocate an array of the right type and size.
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
