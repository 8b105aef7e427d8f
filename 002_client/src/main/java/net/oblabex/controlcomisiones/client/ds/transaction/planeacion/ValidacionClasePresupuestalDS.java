/*
 * Read-only (QUERY) data source over pr_clases_presup_sgc with no report name. It defines no typed
 * fields and no replacement form items, returning null for both. Its grid shows a single
 * right-aligned id_clase_presup_num column, while Fields also names id_rubro and
 * id_elementos_gasto.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ValidacionClasePresupuestalDS extends BaseDataSource {

	public enum Fields {
		id_clase_presup_num, id_rubro , id_elementos_gasto
	}

	private static ValidacionClasePresupuestalDS instance = null;

	/**
	 * Lazy singleton; every caller after the first receives the same instance.
	 */
	public static ValidacionClasePresupuestalDS getInstance() {
		if (instance == null) {
			instance = new ValidacionClasePresupuestalDS(TypeDS.QUERY, "pr_clases_presup_sgc", null);
		}
		return instance;
	}

	/**
	 * Constructor.
	 * 
	 * @param typeDS Tipo de datasource (CRUD, QUERY)
	 * @param mod_name  Nombre de la vista
	 * @param jasper_name Nombre del reporte
	 */
	public ValidacionClasePresupuestalDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		// The column title is the raw column name id_clase_presup_num rather than a readable
		// label.
		f = new ListGridField(Fields.id_clase_presup_num.toString(), "id_clase_presup_num", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
