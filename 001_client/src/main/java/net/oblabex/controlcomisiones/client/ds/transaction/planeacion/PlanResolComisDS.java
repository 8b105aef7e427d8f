/*
 * Defines one data source for plan and resolution-commission records, used by SmartGWT widgets. It
 * has a shared instance built on first use, the typed fields it declares, the list-grid columns
 * that show its records, and no replacement form items. defineDataSourceFields declares only seven
 * of the Fields constants, while defineListGridFields refers to more of them by name, so the enum
 * serves as the shared list of attribute names for both. Every name comes from toString() on an
 * enum constant, so renaming a constant changes the attribute name the data source and the grid
 * look up.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PlanResolComisDS extends BaseDataSource {

	/**
	 * Constant names double as record attribute names through toString(). The order here does not
	 * set field or column order, which each define method fixes by its own sequence of add calls.
	 */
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

	private static PlanResolComisDS instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call. It
	 * is built as a CRUD data source with "com_plan_resol_comis" and "list_resol_plan_comis"
	 * passed to BaseDataSource.
	 */
	public static PlanResolComisDS getInstance() {
		if (instance == null) {
			instance = new PlanResolComisDS(TypeDS.CRUD, "com_plan_resol_comis", "list_resol_plan_comis");
		}
		return instance;
	}

	public PlanResolComisDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<>();

		DataSourceField f;

		// id_plan_comisiones and vigencia are both marked as primary key, so a record is
		// identified by the pair: plan 12 under two different vigencia values counts as two
		// records.
		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, Fields.id_plan_comisiones.toString());
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, Fields.vigencia.toString());
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_comisiones.toString(), FieldType.INTEGER, Fields.id_comisiones.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia_comisiones.toString(), FieldType.INTEGER, Fields.vigencia_comisiones.toString());
		f.setHidden(true);
		fieldsDS.add(f);

		// fecha_log and usuario_log stay visible, unlike the key and commission fields above them.
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, Fields.fecha_log.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, Fields.usuario_log.toString());
		fieldsDS.add(f);
		
		// Declared as DATE, which the "Fecha Planeación" column below shows as a short day-first
		// date.
		f = new DataSourceField(Fields.fecha_planea.toString(), FieldType.DATE, Fields.fecha_planea.toString());
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Columns appear in the order they are added, and widths are in pixels. fecha,
	 * desc_estado_general, resolucion, descomi, completo_proyecto and valor have no entry in
	 * defineDataSourceFields, so this data source gives them no declared type.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<>();
		CellFormat format = new CellFormat();

		ListGridField f;
		
		f = new ListGridField(Fields.id_comisiones.toString(), "No. Comisión", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.vigencia_comisiones.toString(), "Vig. Comisión", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Programación", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.resolucion.toString(), "Resolución", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.descomi.toString(), "Tipo comisión", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// No width is passed, so this column takes the grid's default sizing.
		f = new ListGridField(Fields.completo_proyecto.toString(), "Proyecto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Total Comisión", 120);
		f.setAlign(Alignment.RIGHT);
		// The formatter comes from the local CellFormat instance, with the MONEY and TOKEN_STRONG
		// formats combined.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);

		f = new ListGridField(Fields.id_plan_comisiones.toString(), "No. Planeación", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_planea.toString(), "Fecha Planeación", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null rather than an empty array, so this data source supplies no replacement form
	 * items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
