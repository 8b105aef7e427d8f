/*
 * Read-only (QUERY) data source over pr_clases_presup that lists rows by id, code and description.
 * It declares no typed fields of its own, and defineDataSourceFields returns null. tipo_gasto is
 * named in Fields but is not shown in the grid.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class PrClasesPresupDS extends BaseDataSource {

	public enum Fields {
		id, codigo, descripcion, tipo_gasto
	}

	private static PrClasesPresupDS instance = null;

	/**
	 * Lazy singleton shared by all callers; the first call fixes the type as QUERY and uses
	 * pr_clases_presup as both the view and the report name.
	 */
	public static PrClasesPresupDS getInstance() {
		if (instance == null) {
			instance = new PrClasesPresupDS(TypeDS.QUERY, "pr_clases_presup", "pr_clases_presup");
		}
		return instance;
	}

	/**
	 * Constructor.
	 * 
	 * @param typeDS     Tipo de datasource (CRUD, QUERY)
	 * @param mod_name   Nombre de la vista
	 * @param jasper_name Nombre del reporte
	 */
	public PrClasesPresupDS(TypeDS typeDS, String mod_name, String jasper_name) {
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

		f = new ListGridField(Fields.id.toString(), "ID", 180);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.codigo.toString(), "Código", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Unlike the fixed 180- and 140-pixel columns before it, the description column has no
		// width set and is left-aligned for free text.
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
