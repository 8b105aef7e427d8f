/*
 * Describes commission-type records for the CRUD module "tipo_comision": a hidden integer key plus
 * four required fields, codigo, descripcion, the boolean cruce and the text original. The grid and
 * form methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoComisionDS extends BaseDataSource {
	public static enum Fields {
		id_tipo_comision,
		codigo,
		descripcion,
		cruce,
		original
	}
	
	private static TipoComisionDS instance;
	public static TipoComisionDS getInstance(){
		// The first call creates the shared instance with a null report name; later calls return
		// that same object.
		if (instance == null) instance = new TipoComisionDS(TypeDS.CRUD, "tipo_comision", null);
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private TipoComisionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_tipo_comision.toString(), FieldType.INTEGER, "Id Tipo Comision");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		// cruce is a boolean yet is given length 64, as are all four non-key fields here.
		f = new DataSourceField(Fields.cruce.toString(), FieldType.BOOLEAN, "Cruce de Fecha", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.original.toString(), FieldType.TEXT, "Aplica Comisión Original", 64);
		f.setRequired(true);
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
