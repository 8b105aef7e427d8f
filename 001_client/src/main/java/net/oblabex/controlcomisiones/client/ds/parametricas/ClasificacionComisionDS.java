/*
 * Defines the "com_clasif_comision" records. Each has a hidden text key id_clasif_comision of
 * length 2, a required description of up to 150 characters, and a boolean state. The grid lists
 * all three, with the ID centred. The replacement form offers only description and state, so the
 * key is not among its editors. getInstance builds the single shared CRUD instance on its first
 * call, passing the module name again as the report name along with the admin report URL from
 * ServicesPropertiesHandler.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class ClasificacionComisionDS extends BaseDataSource {
	private static ClasificacionComisionDS instance;

	public static enum Fields {
		descripcion, estado, id_clasif_comision
	}

	public static ClasificacionComisionDS getInstance() {
		if (instance == null) {
			instance = new ClasificacionComisionDS(TypeDS.CRUD, "com_clasif_comision", "com_clasif_comision",
					ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		}
		return instance;
	}
	/**
	 * Only typeDS, mod_name and jasper_name are forwarded to the superclass constructor.
	 */
	private ClasificacionComisionDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna){
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The key is a text field of length 2, unlike the integer keys used by the other data
		// sources here.
		DataSourceField f = new DataSourceField(Fields.id_clasif_comision.toString(), FieldType.TEXT, "ID", 2);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 150);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// The ID column is fixed at 200 wide and centred. Description takes no width argument.
		ListGridField f = new ListGridField(Fields.id_clasif_comision.toString(), "ID", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "estado");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Campo Descripcion
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setLength(150);
		// The editor is given a fixed width of 300, and its length limit of 150 matches the
		// data-source field length.
		descripcion.setWidth(300);

		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		// The state editor starts as true, so a form opened with no value already has estado set.
		estado.setDefaultValue(Boolean.TRUE);

		FormItem[] array = { descripcion, estado };
		return array;
	}

}
