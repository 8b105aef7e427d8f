/*
 * Defines the record layout for the "area" module as a CRUD data source. It has a hidden integer
 * key, id_area, followed by five required fields. Each field is built, flagged and appended to a
 * list, and the list is then converted to an array. getInstance creates one shared instance
 * through the private constructor. No grid columns or replacement form items are supplied, because
 * both hooks return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AreaDS extends BaseDataSource {

	/**
	 * Shared instance, which stays null until the first getInstance call.
	 */
	private static AreaDS instance;

	public static enum Fields {
		id_area, codigo, descripcion, sigla, id_dependencia, id_nivel, completo_area
	}

	public static AreaDS getInstance() {
		if (instance == null) {
			instance = new AreaDS(TypeDS.CRUD, "area", null);
		}
		return instance;
	}

	private AreaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The key is marked hidden, so it identifies records without being offered as a regular
		// visible field.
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

		// The fields come out in insertion order: key, code, description, acronym, dependency,
		// then level.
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
