/*
 * Defines the com_tipo_documento records for a SmartGWT CRUD screen. A single instance, created
 * lazily, passes its module and report name to the base class and supplies three field sets named
 * after the Fields enum: data source fields, list grid columns and edit form items. The names must
 * match across the three so that columns and form items bind to the same record attributes.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class ComTipoDocumentoDS extends BaseDataSource {

	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static ComTipoDocumentoDS instance;

	public enum Fields {
		id, 
		descripcion
	}

	public static ComTipoDocumentoDS getInstance() {
		if (instance == null) {
			instance = new ComTipoDocumentoDS(TypeDS.CRUD, "com_tipo_documento", "com_tipo_documento");
		}
		return instance;
	}

	private ComTipoDocumentoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * The id is the hidden primary key, and descripcion allows up to 250 characters.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id.toString(),
				FieldType.INTEGER, "Id", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 250);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f = new ListGridField(Fields.id.toString(), "Id", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Only descripcion can be edited, and its 150-character input limit is below the 250 the data
	 * source field allows.
	 */
	public FormItem[] defineReplaceFieldItem() {

		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(),
				"Descripción");
		descripcion.setLength(150);
		descripcion.setWidth(300);

		FormItem[] array = { descripcion };

		return array;
	}
}
