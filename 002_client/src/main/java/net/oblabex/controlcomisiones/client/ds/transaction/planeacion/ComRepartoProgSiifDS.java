/*
 * Declares a client data source for the "com_reparto_prog_siif" module, with field names for plan,
 * vigencia, programador_siif and bandera_prog_siif, reached through a lazily created shared CRUD
 * instance. Its three define methods return null rather than arrays, so this class builds no data
 * source fields, grid columns or form items itself.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class ComRepartoProgSiifDS extends BaseDataSource
{
	
	public enum Fields{
		id_plan_comisiones,
		vigencia,
		programador_siif,
		bandera_prog_siif		
	}
	
	private static ComRepartoProgSiifDS instance = null;
	
	public static ComRepartoProgSiifDS getInstance()
	{
		if (instance == null)
			instance = new ComRepartoProgSiifDS(TypeDS.CRUD, "com_reparto_prog_siif", null);
		return instance;
	}

	public ComRepartoProgSiifDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields()
	{
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields()
	{
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem()
	{
		return null;
	}

}
