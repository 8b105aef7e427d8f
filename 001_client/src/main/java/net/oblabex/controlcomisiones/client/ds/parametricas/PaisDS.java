/*
 * Defines a small CRUD data source whose records hold a hidden integer key and one required
 * description. The description is shown as the single "País" column and edited through one text
 * item. getInstance creates the only instance lazily on the "pais" module and report name. The
 * private constructor keeps other code from creating a second one.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PaisDS extends BaseDataSource {

	/**
	 * Each constant's declared name, obtained through toString(), is the attribute name used for
	 * its field, column and item.
	 */
	public enum Fields {
		id_pais,

		descripcion
	};

	private static PaisDS instance = null;

	public static PaisDS getInstance() {
		if (instance == null) {
			instance = new PaisDS(BaseDataSource.TypeDS.CRUD, "pais", "pais",ServicesPropertiesHandler.getInstance().getJasper_url_admin());

		}
		return instance;
	}

	private PaisDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Defines the fields in the DataSource
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_pais is the hidden primary key and appears in neither the grid nor the form.
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER,
				"Id Pais");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// descripcion is required text of at most 64 characters, the same limit the form item
		// sets.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();

		ListGridField f;

		f = new ListGridField(Fields.descripcion.toString(), "País");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(),
				"Pais");
		// This matches the 64-character limit of the descripcion field.
		descripcion.setLength(64);
		descripcion.setWidth(450);
	
		// colSpan 4 lets the single item stretch across four form columns.
		descripcion.setColSpan(4);
		FormItem[] array = new FormItem[] { descripcion  };
		return array;
	}
}
