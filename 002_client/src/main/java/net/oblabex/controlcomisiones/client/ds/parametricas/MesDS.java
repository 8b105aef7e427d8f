/*
 * Declares the data source for the meses module with only an integer key and a text description.
 * The private constructor leaves getInstance, which creates one instance lazily, as the only way
 * to get it. No grid columns or form items are defined: both of those methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MesDS extends BaseDataSource
{
	private static MesDS instance;

	public static MesDS getInstance()
	{
		if (instance == null)
		{
			// Passes null as the report name, so this source is set up without one.
			instance = new MesDS(TypeDS.CRUD, "meses", null);
		}
		return instance;
	}

	public static enum Fields
	{
		id_meses, descripcion
	}

	private MesDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields()
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		// The id_meses key is hidden, so only the description is shown by default.
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields()
	{
		return null;
	}

	public FormItem[] defineReplaceFieldItem()
	{
		return null;
	}
}
