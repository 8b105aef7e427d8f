/*
 * Describes, for a SmartGWT client, the commission plans listed for scheduling: the field schema,
 * the grid columns and (as null) the form replacement items. getInstance builds one shared CRUD
 * data source bound to the module name com_plan_program_comis with a null report name. The
 * BaseDataSource superclass takes the three define methods as overrides to obtain the fields.
 * Field names come from the enum constants, so the schema and the grid refer to the same names.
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

public class PlanPrograComisPlaneaDS extends BaseDataSource {

	// Singleton
	private static PlanPrograComisPlaneaDS instance;

	/**
	 * Each constant's name, through the default enum toString, is the field name used in the
	 * schema and the grid; the third-party and project constants are declared but not used by the
	 * methods below.
	 */
	public enum Fields {
		// Fajas
		id_plan_comisiones, vigencia,
		// Nivel 1
		id_comisiones, vigencia_comisiones, fecha_log, usuario_log, 
		//Presupuesto
		cdp, vigencia_cdp, completo_cdp,
		// Nivel 2
		id_area, tipcomi, id_proyectos,
		fecha, objetivo, actividad, observaciones, fecha_log_planea, usuario_log_planea, 
		justificacion, interrupcion, id_original, vobo, estado, fecha_estado, id_usuario_estado,
		observaciones_estado, nivel_rechazo, firmado, fecha_firmado, id_usuario_firmado,
		autorizado, fecha_autorizado, id_usuario_autorizado, observacion_aut, 
		// Nivel 3
		fecha_salida, fecha_regreso,
		// Fajas
		cod_area, area, sigla, descomi, observ, dcomi, ano_fiscal, proyecto,
		// Estado comisión
		estado_general, desc_estado_general, fecha_estado_general, usuario_estado_general,
		obs_estado_general, 
		// Fajas Terceros
		num_doc_terlog, razon_soc_terlog, num_doc_tersup, razon_soc_tersup, correo, 
		correo_tersup, num_doc_terest, razon_soc_terest, num_doc_terfir, 
		razon_soc_terfir, num_doc_teraut, razon_soc_teraut, nitocc, 
		// Fajas Proyecto
		codobj,
		// Valor movimiento
		valor, 
		// Valor detalle gastos
		valor_gasto, viaticos, acumulado_gastos, taxis, tarifa, 
		// Completos
		completo_proyecto, completo_supervisor, completo_programador
	}

	/**
	 * Creates the instance on the first call only, with a null report name; later calls return the
	 * same object regardless of any other instance built through the public constructor.
	 */
	public static PlanPrograComisPlaneaDS getInstance() {
		if (instance == null) {
			instance = new PlanPrograComisPlaneaDS(TypeDS.CRUD,
					"com_plan_program_comis", null);

		}
		return instance;
	}

	public PlanPrograComisPlaneaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Collects the schema in a list and converts it to an array; the array keeps the order of the
	 * adds.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// id_plan_comisiones and vigencia are both primary key fields, so the plan number alone
		// does not identify a record without its year; both are hidden.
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
		// The commission number and year are carried but hidden in generated views.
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
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds the grid columns in display order, the third argument being the width; plan key
	 * columns come first here, followed by the commission key. Columns like descomi,
	 * completo_proyecto, fecha, desc_estado_general and valor have no entry in
	 * defineDataSourceFields.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// One formatter builder, used by the total column.
		CellFormat format = new CellFormat();
		// LISTGRID NIVEL 1
		f = new ListGridField(Fields.id_plan_comisiones.toString(), "No. Planeación", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.id_comisiones.toString(), "No. Comisión", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.vigencia_comisiones.toString(), "Vig. Comisión", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Programación", 120);
		f.setAlign(Alignment.CENTER);
		// Dates display in SmartGWT's European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.cdp.toString(), "No. CDP", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.vigencia_cdp.toString(), "Vig. CDP", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descomi.toString(), "Tipo comisión", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.completo_proyecto.toString(), "Proyecto", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		// fecha is titled as the planning date, separate from fecha_log, which is the scheduling
		// date above.
		f = new ListGridField(Fields.fecha.toString(), "Fecha Planeación", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.valor.toString(), "Total Planeación", 100);
		f.setAlign(Alignment.RIGHT);
		// The total is formatted by combining the MONEY and TOKEN_STRONG formats, in that order.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,
				CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so no replacement form items are supplied.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
