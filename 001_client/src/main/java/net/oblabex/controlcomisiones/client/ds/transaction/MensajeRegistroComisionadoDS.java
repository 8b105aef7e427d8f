/*
 * Declares a query data source for "mensaje_reg_comis" with one hidden integer key,
 * id_comisionado, and no grid columns or replacement form items. getInstance builds it once and
 * reuses it.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MensajeRegistroComisionadoDS extends BaseDataSource {
	private static MensajeRegistroComisionadoDS instance = null;	
	/**
	 * Only id_comisionado becomes a field below; id_comision and id_tercero are used by neither
	 * list here.
	 */
	public enum Fields {
		id_comisionado,
		id_comision,
		id_tercero,
		
		
	}
	
	public static MensajeRegistroComisionadoDS getInstance() {
		if (instance == null) {
			// Passes null as the third constructor argument instead of a report name.
			instance = new MensajeRegistroComisionadoDS (
				TypeDS.QUERY,"mensaje_reg_comis",null
				);
		}
		return instance;
	}

	public MensajeRegistroComisionadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_comisionado.toString(), 
		                                        FieldType.INTEGER, 
		                                        "id Comisionado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		

		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null rather than a column array.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
