/*
 * Declares a CRUD data source for module "com_plan_anular_comis" that defines no fields, grid
 * columns or form items, because each of the three hooks returns null. The constructor is private,
 * so getInstance, which builds the instance on its first call, is the only way to obtain one.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class ComPlanAnularComisDS extends BaseDataSource {
	public enum Fields {
		id_comisiones;
	}

	private static ComPlanAnularComisDS instance = null;

	public static ComPlanAnularComisDS getInstance() {
		if (instance == null) {
			instance = new ComPlanAnularComisDS(TypeDS.CRUD, "com_plan_anular_comis", null);
		}
		return instance;
	}

	private ComPlanAnularComisDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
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
