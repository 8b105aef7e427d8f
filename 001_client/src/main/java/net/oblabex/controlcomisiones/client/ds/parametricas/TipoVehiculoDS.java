/*
 * Defines the com_tipo_vehiculo CRUD data source as a single shared instance. It has two data
 * source fields: a hidden integer key and a required description. No grid columns or form items
 * are supplied; both of those methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoVehiculoDS extends BaseDataSource {

	public enum Fields {
		id_tipo_vehiculo, descripcion, estado;
	}

	private static TipoVehiculoDS instance;

	/**
	 * Built on the first call with no report name and reused afterwards; the private constructor
	 * leaves this as the only way to get one.
	 */
	public static TipoVehiculoDS getInstance() {
		if (instance == null) {
			instance = new TipoVehiculoDS(BaseDataSource.TypeDS.CRUD ,"com_tipo_vehiculo",null);
		}
		return instance;
	}

	private TipoVehiculoDS(BaseDataSource.TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The key is marked as the primary key and hidden.
		DataSourceField f = new DataSourceField(Fields.id_tipo_vehiculo.toString(), FieldType.INTEGER, "Id Tipo Vehiculo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required description, at most 64 characters.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",64);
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
