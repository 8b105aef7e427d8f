/*
 * Describes the "tipo_comisiones" table as a lazily created CRUD data source with no report name.
 * It declares four data-source fields: a hidden text primary key, a required 64-character
 * description, a required boolean date-crossing flag and a required 64-character dcomi field. Both
 * the grid-column and the form-item definitions return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoComisionesDS extends BaseDataSource {

	private static TipoComisionesDS instance;
	public enum Fields{
		tipcomi, descomi, observ, dcomi, viaticos, manutencion, taxis, objetos, destinos, fecha_ini, fecha_ant, cruce, completo_tipcomi;
	}
	
	/**
	 * The first call creates the instance and later calls return it unchanged.
	 */
	public static TipoComisionesDS getInstance() {
		if (instance == null) {
			instance = new TipoComisionesDS(TypeDS.CRUD, "tipo_comisiones", null);
		}
		return instance;
	}
	
	
	/**
	 * This constructor is public, unlike those in the sibling classes, so code other than
	 * getInstance can build separate instances with other module or report names.
	 */
	public TipoComisionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		/* campos */
		f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, "Código");
		f.setPrimaryKey(true);
		// The key stays in each record but is hidden, so the description is the first visible
		// field.
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descomi.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cruce.toString(), FieldType.BOOLEAN, "Cruce de Fecha", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.dcomi.toString(), FieldType.TEXT, "dcomil", 64);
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
