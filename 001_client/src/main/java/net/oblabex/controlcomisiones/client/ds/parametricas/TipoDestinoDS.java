/*
 * Describes the "tipo_destino" table as a lazily created CRUD data source with no report name. It
 * holds a hidden integer primary key and a required 64-character description. Both the grid-column
 * and the form-item definitions return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoDestinoDS extends BaseDataSource {

	private static TipoDestinoDS instance;
	
	public enum Fields{
		id_tipo_destino, descripcion;
	}
	
	/**
	 * The first call creates the instance and every later call returns it.
	 */
	public static TipoDestinoDS getInstance() {
		if (instance == null) {
			instance = new TipoDestinoDS(TypeDS.CRUD, "tipo_destino", null);
		}
		return instance;
	}

	/**
	 * The constructor is private, so getInstance is the only way to obtain this data source.
	 */
	private TipoDestinoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		/* campos */
		f = new DataSourceField(Fields.id_tipo_destino.toString(), FieldType.INTEGER, "Id Tipo Destino");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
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
