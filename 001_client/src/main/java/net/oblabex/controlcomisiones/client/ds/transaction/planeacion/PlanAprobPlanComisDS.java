/*
 * Describes, for a SmartGWT client, commission plans awaiting approval: the field schema, the grid
 * columns that list them, and (as null) the form replacement items. getInstance builds one shared
 * CRUD data source bound to the module name com_plan_aprob_plan_comis and the report name
 * prog_plan_comis. The BaseDataSource superclass takes the three define methods as overrides to
 * obtain its fields. Every field name is an enum constant turned into text, so the schema and the
 * grid share one set of names.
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

public class PlanAprobPlanComisDS extends BaseDataSource {

	// Singleton
	private static PlanAprobPlanComisDS instance;

	/**
	 * Each constant's name, through the default enum toString, is the exact field name used in the
	 * schema and the grid, so renaming a constant renames the field; many constants are declared
	 * here but not used by the methods below.
	 */
	public enum Fields {
		// Fajas
		id_plan_comisiones, vigencia,
		// Nivel 1
		id_comisiones, vigencia_comisiones, fecha_log, usuario_log, 
		//Presupuesto
		cdp, vigencia_cdp, completo_cdp,
		// Nivel 2
		estado, fecha_estado, id_usuario_estado, observaciones_estado, nivel_rechazo, 
		autorizado, fecha_autorizado, id_usuario_autorizado, observacion_aut,
		// Estado comisión
		estado_general, desc_estado_general, fecha_estado_general, usuario_estado_general,
		obs_estado_general,
		// Plan General
		id_area_planea, tipcomi_planea, id_proyectos,
		fecha_planea, observaciones, fecha_log_planea, usuario_log_planea, 
		estado_planea, activo, 
		// Fajas
		fecha, cod_area, area, sigla, descomi, observ, 
		dcomi, ano_fiscal, cod_proyecto, proyecto,
		// Valor movimiento
		valor, 
		// Valor detalle gastos
		valor_gasto, viaticos, acumulado_gastos, taxis, tarifa,
		// Terceros
		completo_proyecto, completo_supervisor, completo_programador
	}

	/**
	 * Creates the instance on the first call only; later calls return the same object, so the
	 * module and report names given here are fixed from that first call on.
	 */
	public static PlanAprobPlanComisDS getInstance() {
		if (instance == null) {
			instance = new PlanAprobPlanComisDS(TypeDS.CRUD,
					"com_plan_aprob_plan_comis", "prog_plan_comis");

		}
		return instance;
	}

	public PlanAprobPlanComisDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Collects the schema in a list and converts it to an array; the order of the adds is the
	 * order of the returned fields.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// id_plan_comisiones and vigencia are both marked as primary key, so a record is
		// identified by plan number plus year together; both stay hidden in generated views.
		f = new DataSourceField(Fields.id_plan_comisiones.toString(),
				FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER,
				"vigencia");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// The commission number and its year travel with each record but are hidden.
		f = new DataSourceField(Fields.id_comisiones.toString(),
				FieldType.INTEGER, "id_comisiones");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vigencia_comisiones.toString(),
				FieldType.INTEGER, "vigencia_comisiones");
		f.setHidden(true);
		fieldsDS.add(f);
		// Nivel 1
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,
				"fecha_log");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.usuario_log.toString(),
				FieldType.INTEGER, "usuario_log");
		fieldsDS.add(f);
		// CDP
		f = new DataSourceField(Fields.cdp.toString(), FieldType.INTEGER,
				"cdp");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vigencia_cdp.toString(),
				FieldType.INTEGER, "vigencia_cdp");
		fieldsDS.add(f);
		// Plan General
		f = new DataSourceField(Fields.fecha_planea.toString(),
				FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds the grid columns in display order; the third constructor argument is the column
	 * width. Several columns, such as fecha, desc_estado_general, descomi, completo_proyecto and
	 * valor, have no matching entry in defineDataSourceFields.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// One formatter builder, used by the money column below.
		CellFormat format = new CellFormat();
		// LISTGRID NIVEL 1
		f = new ListGridField(Fields.id_comisiones.toString(), "No. Comisión",50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.vigencia_comisiones.toString(), "Vig. Comisión", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha.toString(), "Fecha Programación", 90);
		f.setAlign(Alignment.CENTER);
		// Dates display in SmartGWT's European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.cdp.toString(), "No. CDP", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.vigencia_cdp.toString(), "Vig. CDP",50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descomi.toString(), "Tipo comisión", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.completo_proyecto.toString(), "Proyecto", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.valor.toString(), "Total Comisión", 90);
		f.setAlign(Alignment.RIGHT);
		// The total value cells are formatted by combining the MONEY and TOKEN_STRONG formats, in
		// that order.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,
				CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		// LISTGRID NIVEL 4
		f = new ListGridField(Fields.id_plan_comisiones.toString(), "No. Planeación", 50);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_planea.toString(), "Fecha Planeación", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
