/*
 * Declares a data source for the diferencia_entre_fechas module with no report name. It defines
 * only record fields: meses, anhos and dias. Both the grid and form methods return null, and
 * fecha_ini and fecha_fin exist only as enum names.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DiferenciaEntreFechasDS extends BaseDataSource {
	
	private static DiferenciaEntreFechasDS instance;
	
	public enum Fields {
		fecha_ini,
		fecha_fin,
		meses,
		anhos,
		dias
	}
	
	public static DiferenciaEntreFechasDS getInstance() {
		if (instance == null) {
			instance = new DiferenciaEntreFechasDS(TypeDS.CRUD, "diferencia_entre_fechas", null);
		}
		return instance;
	}
	
	private DiferenciaEntreFechasDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Each of the three counts is built the same way: integer type, primary-key flag and
		// hidden, with the same title and no length.
		DataSourceField f = new DataSourceField(Fields.meses.toString(),
				FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.anhos.toString(),
				FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.dias.toString(),
				FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

}
