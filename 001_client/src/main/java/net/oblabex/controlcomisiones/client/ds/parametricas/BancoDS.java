/*
 * Defines the record layout for the "banco" module. It is the only data source here whose shared
 * instance is built with TypeDS.QUERY rather than TypeDS.CRUD. The fields are a hidden integer key
 * id_bn, a required code and description, and an optional state flag, abbreviation and ACH code.
 * They are added one by one to a list that is returned as an array. getInstance creates the
 * instance on first use, and the constructor is public. Both hooks return null, so no grid columns
 * or form items are defined.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class BancoDS extends BaseDataSource {
	private static BancoDS instance;

	public static enum Fields {
		id_bn, codigo, descripcion, estado, abreviatura, codigo_ach, completo;

	}

	public static BancoDS getInstance() {
		if (instance == null) {
			instance = new BancoDS(TypeDS.QUERY, "banco", null);
		}
		return instance;
	}

	public BancoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
	    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

	    DataSourceField f = new DataSourceField(Fields.id_bn.toString(),
	            FieldType.INTEGER, "Id Banco");
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);

	    // Campo Codigo
	    f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,
	            "Código");
	    f.setRequired(true);
	    fieldsDS.add(f);

	    // Campo Descripcion
	    f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
	            "Descripción", 180);
	    f.setRequired(true);
	    fieldsDS.add(f);

	    // State, abbreviation and ACH code have no setRequired call, so only code and description
	    // are mandatory.
	    f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
	             "Estado");
	     fieldsDS.add(f);

	    f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT,
	            "Abreviatura");
	    fieldsDS.add(f);

	    f = new DataSourceField(Fields.codigo_ach.toString(), FieldType.TEXT,
	            "Codigo Ach",10);
	    fieldsDS.add(f);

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
