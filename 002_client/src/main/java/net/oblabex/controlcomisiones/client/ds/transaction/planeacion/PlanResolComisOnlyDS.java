/*
 * Client-side CRUD data source for the com_resol_comis_only view, created once through getInstance
 * with the same name used for both the view and the report. The Fields enum names the view's
 * columns, but only four are declared as typed data source fields. All four are integer and
 * hidden, and id_plan_comisiones together with vigencia forms the key. The list grid shows a
 * single column, the commission number, and no replacement form items are supplied.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PlanResolComisOnlyDS extends BaseDataSource {

	/*
	 * Los campos de este datasource corresponden a com_resol_comis_only
	 * */

	public enum Fields {
		id_plan_comisiones, vigencia, id_comisiones, vigencia_comisiones, fecha_log,
		usuario_log, id_resol_comis, cdp, vigencia_cdp, completo_cdp, estado, fecha_estado,
		id_usuario_estado, observaciones_estado, nivel_rechazo, autorizado, fecha_autorizado,
		id_usuario_autorizado, observacion_aut, estado_general, desc_estado_general,
		fecha_estado_general, usuario_estado_general, obs_estado_general, id_area_planea,
		tipcomi_planea, id_proyectos, fecha_planea, observaciones, fecha_log_planea, usuario_log_planea,
		estado_planea, activo, fecha, cod_area, area, sigla, descomi, observ, dcomi, ano_fiscal, cod_proyecto,
		proyecto, valor, valor_gasto, viaticos, acumulado_gastos, taxis, tarifa, completo_proyecto, completo_supervisor, completo_programador,
		id_cdp_resol, resolucion, tipo_comisionado,firmado, firmado_digital, fecha_firmado_digital, adjunto_firmado_digital,
		id_resolucion, tipo_resolucion
	}

	private static PlanResolComisOnlyDS instance = null;

	/**
	 * Lazy singleton: the first call builds the instance and later calls return that same object,
	 * so every caller shares one data source configuration.
	 */
	public static PlanResolComisOnlyDS getInstance() {
		if (instance == null) {
			instance = new PlanResolComisOnlyDS(TypeDS.CRUD, "com_resol_comis_only", "com_resol_comis_only");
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

	public PlanResolComisOnlyDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_plan_comisiones and vigencia are both flagged as primary key, so a record is
		// identified by the pair rather than by either value alone; dropping either flag changes
		// which rows count as the same record.
		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

		// Hidden like the other declared fields, so key values travel with records without
		// appearing as visible columns.
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
        f.setPrimaryKey(true);
        f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_comisiones.toString(), FieldType.INTEGER, "id_comisiones");
        f.setHidden(true);
        fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia_comisiones.toString(), FieldType.INTEGER, "vigencia_comisiones");
        f.setHidden(true);
        fieldsDS.add(f);
		// Passing a zero-length array lets toArray allocate a result sized to the four fields
		// collected above.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		// The only grid column is id_comisiones, right-aligned in a 90-pixel column as suits a
		// number.
		f = new ListGridField(Fields.id_comisiones.toString(), "No. Comisión", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
		
	}

	/**
	 * Returns null rather than an array, so this data source contributes no replacement form
	 * items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
