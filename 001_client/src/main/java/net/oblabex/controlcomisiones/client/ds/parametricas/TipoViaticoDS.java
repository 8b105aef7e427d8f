/*
 * Defines the tipo_viatico CRUD data source as a single shared instance. It has two data source
 * fields: a hidden integer key and a required description of up to 64 characters. It supplies no
 * grid columns or form items; both of those methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoViaticoDS extends BaseDataSource {

	public enum Fields {
		id_tipo_viatico, descripcion;
	}

	private static TipoViaticoDS instance;

	/**
	 * Created on the first call with no report name, then reused; the constructor is private, so
	 * callers must come through here.
	 */
	public static TipoViaticoDS getInstance() {
		if (instance == null) {
			instance = new TipoViaticoDS(BaseDataSource.TypeDS.CRUD ,"tipo_viatico",null);
		}
		return instance;
	}

	private TipoViaticoDS(BaseDataSource.TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The key is the primary key and is hidden.
		DataSourceField f = new DataSourceField(Fields.id_tipo_viatico.toString(), FieldType.INTEGER, "Id Tipo Viatico");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",64);
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Returns null instead of grid columns.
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
