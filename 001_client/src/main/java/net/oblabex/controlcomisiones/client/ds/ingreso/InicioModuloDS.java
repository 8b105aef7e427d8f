/*
 * Declares a query data source for the module named inicio_modulo that has a single field,
 * resultado, a hidden text primary key. Grid columns and replacement form items are both returned
 * as null, so only the data source field is defined here.
 */
package net.oblabex.controlcomisiones.client.ds.ingreso;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/** 
 * DataSource de inicio del m&oacute;dulo. Se consulta sin criterios al ingresar; solo se
 * informan los errores y la respuesta no se usa.
 * 
 * @see BaseDataSource
 */

public class InicioModuloDS extends BaseDataSource {
	
	private static InicioModuloDS instance;
	
	public enum Fields {
		resultado
	}
	
	/**
	 * Created lazily on the first call and shared by every later caller; it uses TypeDS.QUERY and
	 * passes no jasper name.
	 */
	public static InicioModuloDS getInstance() {
		if (instance == null) {
			instance = new InicioModuloDS(BaseDataSource.TypeDS.QUERY, "inicio_modulo", null);
		}
		return instance;
	}

	public InicioModuloDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.resultado.toString(), FieldType.TEXT, "Resultado");
		// Resultado is the only declared field, and it is both the key and hidden.
		f.setPrimaryKey(true);
		f.setHidden(true);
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
