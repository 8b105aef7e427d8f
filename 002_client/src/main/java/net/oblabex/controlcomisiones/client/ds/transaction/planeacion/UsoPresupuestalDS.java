/*
 * Read-only (QUERY) data source over uso_presupuestal that displays expense codes with their
 * descriptions. It defines no typed fields, returning null from defineDataSourceFields. Only
 * codigo_gasto and descripcion are shown in the grid, although Fields also names the rubro,
 * expense object, fiscal year and usage columns.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class UsoPresupuestalDS extends BaseDataSource {

	public enum Fields {
		id_elementos_gasto, codigo_gasto, descripcion, id_rubro, id_objeto_gasto, codigo_obj, desc_obj, ano_fiscal, codigo_uso
	}

	private static UsoPresupuestalDS instance = null;

	/**
	 * Lazy singleton: the first call creates the QUERY instance named uso_presupuestal for both
	 * view and report, and later calls reuse it.
	 */
	public static UsoPresupuestalDS getInstance() {
		if (instance == null) {
			instance = new UsoPresupuestalDS(TypeDS.QUERY, "uso_presupuestal", "uso_presupuestal");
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
	public UsoPresupuestalDS(TypeDS typeDS, String mod_name, String jasper_name) {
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

		// The code column is centred at 180 pixels and the description is left-aligned at 220
		// pixels.
		f = new ListGridField(Fields.codigo_gasto.toString(), "Código Gasto", 180);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción", 220);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
