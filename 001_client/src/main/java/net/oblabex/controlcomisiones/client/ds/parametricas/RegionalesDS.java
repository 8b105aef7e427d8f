/*
 * Describes regional offices for a CRUD data source on the module "regionales". It has eleven text
 * fields keyed by codreg, a seven-column grid, and no form items. The enum names are the keys
 * shared by both definitions, and getInstance creates the single shared instance the first time it
 * is called.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class RegionalesDS extends BaseDataSource {

	/**
	 * Every constant here gets a TEXT field in defineDataSourceFields.
	 */
	public enum Fields {
		codreg, desreg, ciuced, departa, direccion, coddep, codmun, nitcaja, codcaj, razsoc, abreviatura
	}

	private static RegionalesDS instance;

	public static RegionalesDS getInstance() {
		if (instance == null) {
			// The first call creates the instance; later calls return the same object.
			instance = new RegionalesDS(TypeDS.CRUD, "regionales", null);
		}

		return instance;
	}

	public RegionalesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		// The text key codreg, up to 20 characters, is hidden in the data source but is still
		// listed as the first grid column.
		f = new DataSourceField(Fields.codreg.toString(), FieldType.TEXT, "Codigo Regional", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Every field after the key is required, so a regional record needs all ten of these
		// values.
		f = new DataSourceField(Fields.desreg.toString(), FieldType.TEXT, "Descripción Regional", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.ciuced.toString(), FieldType.TEXT, "CIUCED", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.departa.toString(), FieldType.TEXT, "Departamento", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Direccion", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.coddep.toString(), FieldType.TEXT, "Código Departamento", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "Código Municipio", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		// Lengths vary by field: 20 for codes, 50 for the NIT, 100 for names and addresses, and 10
		// for the abbreviation.
		f = new DataSourceField(Fields.nitcaja.toString(), FieldType.TEXT, "NIT Caja", 50);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codcaj.toString(), FieldType.TEXT, "Código Caja", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.razsoc.toString(), FieldType.TEXT, "Razon Social ", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, "Abreviatura ", 10);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// The grid leaves out ciuced, coddep, codmun and codcaj, which remain required data source
		// fields.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f;

		f = new ListGridField(Fields.codreg.toString(), "Código Regional", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.desreg.toString(), "Descripción Regional", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.departa.toString(), "Departamento", 220);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.direccion.toString(), "Dirección", 250);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.nitcaja.toString(), "NIT Caja", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Razon Social comes last and is the only column given no width.
		f = new ListGridField(Fields.razsoc.toString(), "Razon Social");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Supplies no replacement form items and returns null.
		return null;
	}

}
