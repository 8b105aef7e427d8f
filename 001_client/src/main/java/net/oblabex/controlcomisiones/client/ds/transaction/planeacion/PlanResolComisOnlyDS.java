/*
 * Provides a trimmed variant of the plan and resolution data source. It reuses the same Fields
 * name list but declares only the key pair and the commission pair, and it offers a single grid
 * column. A shared instance is built on the first getInstance call and reused afterwards. Field
 * and column names come from the enum constants' toString(), so they must match the attribute
 * names carried by the records.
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

	public static enum Fields {
		id_plan_comisiones,
		vigencia,
		id_comisiones,
		vigencia_comisiones,
		fecha_log, 
		usuario_log,
		id_resol_comis,
		cdp,
		vigencia_cdp,
		completo_cdp,
		estado,
		fecha_estado,
		id_usuario_estado,
		observaciones_estado,
		nivel_rechazo,
		autorizado,
		fecha_autorizado,
		id_usuario_autorizado,
		observacion_aut,
		estado_general,
		desc_estado_general,
		fecha_estado_general,
		usuario_estado_general,
		obs_estado_general,
		id_area_planea,
		tipcomi_planea,
		id_proyectos,
		fecha_planea, 
		observaciones, 
		fecha_log_planea,
		usuario_log_planea,
		estado_planea,
		activo,
		fecha,
		cod_area,
		area,
		sigla,
		descomi,
		observ,
		dcomi,
		ano_fiscal,
		cod_proyecto,
		proyecto,
		valor,
		valor_gasto,
		viaticos,
		acumulado_gastos,
		taxis,
		tarifa,
		completo_proyecto,
		completo_supervisor,
		completo_programador,
		id_cdp_resol,
		resolucion,
		tipo_comisionado,
		firmado,
		firmado_digital,
		fecha_firmado_digital,
		adjunto_firmado_digital
	}

	private static PlanResolComisOnlyDS instance;
	/**
	 * Returns the one instance, created on the first call with "com_resol_comis_only" passed as
	 * both of the names the base class takes.
	 */
	public static PlanResolComisOnlyDS getInstance() {
		if (instance == null) {
			instance = new PlanResolComisOnlyDS(TypeDS.CRUD, "com_resol_comis_only", "com_resol_comis_only");
		}
		return instance;
	}

	public PlanResolComisOnlyDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<>();

		DataSourceField f;

		// The two primary-key fields make each record unique by the combination of
		// id_plan_comisiones and vigencia, not by either one alone.
		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, Fields.id_plan_comisiones.toString());
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, Fields.vigencia.toString());
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Hidden at the data source level, yet the grid below still lists id_comisiones as its
		// only column.
		f = new DataSourceField(Fields.id_comisiones.toString(), FieldType.INTEGER, Fields.id_comisiones.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia_comisiones.toString(), FieldType.INTEGER, Fields.vigencia_comisiones.toString());
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds a one-column grid: only id_comisiones is shown, right-aligned at 90 pixels.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<>();
		CellFormat format = new CellFormat();

		ListGridField f;
		
		f = new ListGridField(Fields.id_comisiones.toString(), "No. Comisión", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so no replacement form items come from this class.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
