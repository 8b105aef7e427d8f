/*
 * Describes the tipo_comisiones table to the shared data-source base. It defines a hidden text
 * key, a required description, a required boolean date-crossing flag and a required dcomi text
 * field. The grid shows two columns, key and description. getInstance hands out one lazily built
 * CRUD instance with no report name.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoComisionesDS extends BaseDataSource {
	
	/**
	 * Constant names double as column names through toString(), so renaming a constant changes the
	 * field name the data source reads and writes.
	 */
	public enum Fields {
		tipcomi, descomi, observ, dcomi, viaticos, 
		manutencion, taxis, objetos, destinos, fecha_ini, fecha_ant, cruce, completo_tipcomi
	}
	
	private static TipoComisionesDS instance;

	/**
	 * Built on the first call and reused afterwards, so every caller shares the same field
	 * definitions.
	 */
	public static TipoComisionesDS getInstance() {
		if (instance == null) {
			instance = new TipoComisionesDS(TypeDS.CRUD, "tipo_comisiones", null);
		}
		return instance;
	}

	public TipoComisionesDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, "Código");
		// The text key is marked primary and hidden, yet it is still listed as the centered Id
		// column in the grid.
		f.setPrimaryKey(true);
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
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.tipcomi.toString(), "Id", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descomi.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * No replacement form items are supplied for this table.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
