/*
 * Declares a query-type data source with module name memCacheHandler and no report name. Its only
 * field, resultado, is a hidden text primary key. It returns null for both grid columns and
 * replacement form items. getInstance creates one shared instance on first use.
 */
package net.oblabex.controlcomisiones.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/** 
 * DataSource del manejador de memcache.
 * 
 * @see BaseDataSource
 */

public class MemCacheHandlerDS extends BaseDataSource {
	
	private static MemCacheHandlerDS instance;
	
	public enum Fields{
		resultado
	}
	
	public static MemCacheHandlerDS getInstance() {
        if (instance == null) {
        	// The report name is passed as null.
        	instance = new MemCacheHandlerDS(BaseDataSource.TypeDS.QUERY, "memCacheHandler", null);
        }
        return instance;
	}

	public MemCacheHandlerDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        // As the sole field, resultado is also the primary key, and it is hidden from display.
        DataSourceField f = new DataSourceField(Fields.resultado.toString(), FieldType.TEXT, "Resultado");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
    	return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {	
		// Returning null means no grid columns are defined for this source.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
