/*
 * Describes a commission-planning record to the SmartGWT data layer in three views: the fields the
 * data source declares, the columns shown in listings, and the form items used for editing.
 * getInstance lazily builds one shared CRUD instance bound to the "com_plan_comisiones" module and
 * report name. defineReplaceFieldItem keeps some items in instance fields so that its change and
 * click handlers can read and reset the departure and return dates and clear the area and project
 * pickers together. Several grid columns, such as descomi, completo_proyecto, valor and the
 * supervisor and programmer names, are not declared as data source fields and appear only in the
 * grid.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcClasificacionComision;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class ComPlanComisionesDS extends BaseDataSource {

	/**
	 * Text appended to the return-date warning message; it is static, so one value serves every
	 * instance of this class.
	 */
	private static String texto_validar = "";

	/**
	 * These items are created in defineReplaceFieldItem and kept as fields so the date handlers
	 * can reach one another; each call to that method replaces them with new items.
	 */
	private CcTextItem vigencia;							//Vigencia de comisión
	private CcTextItem id_plan_comisiones;					//Identificador comisión
	private CcDateItem fecha_salida;								//Fecha de salida
	private CcDateItem fecha_regreso;							//Fecha de regreso

	/**
	 * Area and project pickers: the project picker is filtered by the area item, and clicking the
	 * area clears both.
	 */
	private CcAreas id_area;
	private CcProyectos id_proyectos;

	/**
	 * Each constant's toString() is used as a record attribute name, so renaming a constant
	 * changes the key written to and read from records; only some constants are declared as data
	 * source fields, others are used only as grid columns or not at all here.
	 */
	public static enum Fields {
		completo_planea,										//Combinación de identificador y fecha

		id_plan_comisiones,				//Identificador comisión
		vigencia,										//Vigencia de comisión
		id_area,										//Identificador de la tabla com_areas
		tipcomi,										//Tipo de comisión
		id_proyectos,								//Identificador de proyecto
		fecha,											//Fecha de la comisión
		objetivo,										//Objetivo de la comisión
		actividad,									//Actividades a desarrollar
		observaciones,							//Observaciones generales de la actividad
		fecha_log,									//Fecha de modificación
		usuario_log,								//Usuario modificación
		justificacion,							//Justificación para modificar comisión
		interrupcion,								//Comisión con interrupcion
		id_original,								//Identificador original en caso de modificar comisión
		vobo,												//Vobo supervisor
		estado,											//Estado en funcionamiento S, No N
		fecha_estado,								//Inicio fecha estado
		id_usuario_estado,					//Usuario estado
		observaciones_estado,				//Inicio observaciones estado
		nivel_rechazo,							//Nivel rechazo
		firmado,										//Firmado programador
		fecha_firmado,							//Inicio fecha firmado
		id_usuario_firmado,					//Usuario firmado
		autorizado,									//Autorizado supervisor
		fecha_autorizado,						//Inicio fecha autorizado
		id_usuario_autorizado,			//Usuario autoriza
		observacion_aut,						//Observación autoriza
		fecha_salida,								//Fecha de salida
		fecha_regreso,							//Fecha de regreso
		cod_area,										//Identificador de la tabla com_areas
		area,												//Nombre del área que elabora la planeación
		sigla,											//Sigla del área que elabora la planeación
		descomi,										//Descripción tipo de comisión
		observ,											//Observación para tipo de comisión
		dcomi,											//Descripción corta tipo de comisión
		ano_fiscal,									//Vigencia de la comisión
		proyecto,
		estado_general,							//Estado de la comisión
		desc_estado_general,
		fecha_estado_general,				//Fecha del estado
		usuario_estado_general,			//Usuario del estado
		obs_estado_general,					//Observación del estado

		num_doc_terlog,
		razon_soc_terlog,

		num_doc_tersup,
		razon_soc_tersup,
		correo,
		correo_tersup,

		num_doc_terest,
		razon_soc_terest,

		num_doc_terfir,
		razon_soc_terfir,

		num_doc_teraut,
		razon_soc_teraut,

		nitocc,
		codobj,
		valor,
		valor_gasto,
		viaticos,
		acumulado_gastos,
		taxis,
		tarifa,

		completo_proyecto,

		completo_supervisor,
		completo_programador,
		
		id_cdp_proyecto,
		aprobado,						//Aprobado para supervisor
		fecha_aprobado,							//Fecha aprobado
		id_usuario_aprobado,			//Usuario aprueba
		observacion_aprobado,			//Observación aprobado
		
		id_clasif_comision,			//Identificador de clasificación de comisión
		clasificacion
	}

	/**
	 * Created on the first call to getInstance and returned on every later call.
	 */
	private static ComPlanComisionesDS instance = null;

	/**
	 * The constructor is public, so other instances with different module or report names can
	 * still be built alongside this shared one.
	 */
	public static ComPlanComisionesDS getInstance() {
		if(instance == null) {
			instance = new ComPlanComisionesDS(TypeDS.CRUD, "com_plan_comisiones", "com_plan_comisiones");
		}
		return instance;
	}

	public ComPlanComisionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * The primary key is the pair id_plan_comisiones and vigencia, so any record updated or
	 * removed through this data source must carry both values.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, Fields.id_plan_comisiones.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, Fields.vigencia.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, Fields.tipcomi.toString());
		// tipcomi, id_area, id_proyectos, fecha, fecha_salida and fecha_regreso are the only
		// fields marked required at data source level.
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.interrupcion.toString(), FieldType.BOOLEAN, Fields.interrupcion.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, Fields.id_area.toString());
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_proyectos.toString(), FieldType.INTEGER, Fields.id_proyectos.toString());
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, Fields.fecha.toString());
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.objetivo.toString(), FieldType.TEXT, Fields.objetivo.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.actividad.toString(), FieldType.TEXT, Fields.actividad.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, Fields.observaciones.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.justificacion.toString(), FieldType.TEXT, Fields.justificacion.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, Fields.fecha_salida.toString());
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, Fields.fecha_regreso.toString());
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vobo.toString(), FieldType.INTEGER, Fields.vobo.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, Fields.estado.toString());
		fieldsDS.add(f);

		// The signed, authorized and approved flags are declared but hidden, so bound components
		// do not show them by default.
		f = new DataSourceField(Fields.firmado.toString(), FieldType.BOOLEAN, Fields.firmado.toString());
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.autorizado.toString(), FieldType.BOOLEAN, Fields.autorizado.toString());
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aprobado.toString(), FieldType.BOOLEAN, Fields.aprobado.toString());
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, Fields.usuario_log.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_original.toString(), FieldType.TEXT, Fields.id_original.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_comision.toString(), FieldType.INTEGER, Fields.id_clasif_comision.toString());
		fieldsDS.add(f);
		
		// Fields are returned in the order they were added.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// One CellFormat instance is used to build the formatter for the Total column.
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.id_plan_comisiones.toString(), "No. Planeaci\u00f3n", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descomi.toString(), "Tipo comisi\u00f3n", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_proyecto.toString(), "Proyecto", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Planeaci\u00f3n", 100);
		f.setAlign(Alignment.CENTER);
		// Shown as a European short date, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.interrupcion.toString(), "Interrupci\u00f3n", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Total reads the valor attribute, which is not a declared data source field.
		f = new ListGridField(Fields.valor.toString(), "Total", 100);
		f.setAlign(Alignment.RIGHT);
		// The cell text goes through the MONEY and TOKEN_STRONG formats, in that order.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);

		f = new ListGridField(Fields.completo_supervisor.toString(), "Supervisor", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_programador.toString(), "Programador", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Every call builds fresh items and overwrites the instance fields, so the date handlers and
	 * the area click handler always act on the items from the most recent call.
	 */
	public FormItem[] defineReplaceFieldItem() {

		vigencia = new CcTextItem(Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);
		
		id_plan_comisiones = new CcTextItem(Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		
		final CcTipoComisiones tipcomi = new CcTipoComisiones();
		// The commission-type picker is limited by the tipcomiin attribute filter to codes 01, 02
		// and 07.
		tipcomi.addAttributeFilter("tipcomiin", "01,02,07"); 
		
		BooleanItem interrupcion = new BooleanItem(Fields.interrupcion.toString(), "Con interrupci\u00f3n?");
		interrupcion.setDefaultValue(false);

		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are filtered to the fiscal year from ServicesPropertiesHandler and, through
		// addItemFiltro, by the value of the area item.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		
		// Clicking the area clears both area and project, so a project chosen under one area is
		// not left paired with a newly chosen area.
		id_area.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		// Objectives and activities are required only on this form, not at data source level, and
		// each is capped at 3000 characters.
		TextAreaItem objetivo = new TextAreaItem(Fields.objetivo.toString(), "Objetivos");
		objetivo.setLength(3000);
		objetivo.setHeight(70);
		objetivo.setWidth(300);
		objetivo.setRequired(true);
		
		TextAreaItem actividad = new TextAreaItem(Fields.actividad.toString(), "Actividades");
		actividad.setLength(3000);
		actividad.setHeight(70);
		actividad.setWidth(300);
		actividad.setRequired(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones Generales");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
	
		// The planning date item is hidden, yet fecha is a required data source field.
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha fecha", true, true);
		fecha.setVisible(false);
		
		fecha_salida = new CcDateItem(Fields.fecha_salida.toString(), "Fecha Salida", true, true);
		fecha_regreso = new CcDateItem(Fields.fecha_regreso.toString(), "Fecha Regreso", false, true);
		
		// When the departure moves past the return date, the return date is set to the departure
		// and focused; for example, with a return of 10 March and a departure changed to 12 March,
		// the return becomes 12 March.
		fecha_salida.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
					// The comparison runs only when a return date is already set.
					if(fecha_regreso.getValueAsDate() != null && fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) > 0) {
						
						fecha_regreso.setValue(fecha_salida.getValueAsDate());
						fecha_regreso.focusInItem();
					}
			}
		});
		
		// When the return date falls before the departure, a confirm dialog names the departure
		// date; its callback ignores the answer and resets the return date to the departure, so a
		// return of 8 March against a departure of 12 March becomes 12 March.
		fecha_regreso.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
								
				if (fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0) {
					
					SC.confirm(fecha_regreso.getTitle(), 
							"Fecha no puede ser menor a " +fecha_salida.getValueAsStringOblaBex() + texto_validar,
							new BooleanCallback(){
									
								@Override
								public void execute(Boolean value) {
									fecha_regreso.setValue(fecha_salida.getValueAsDate());
									fecha_regreso.focusInItem();
								}});
								
				}
			}
		});
	
		// The supervisor picker is named "vobo" to match Fields.vobo, which the data source
		// declares as an integer.
		final CcTerceros vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		vobo.setRequired(true);
		
		// Hidden and defaulting to true, so new plans are saved with estado set.
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "estado");
		estado.setDefaultValue(true);
		estado.setVisible(false);
		
		// These hidden text items keep id_original, usuario_log and justificacion in the form
		// values without showing them.
		CcTextItem id_original = new CcTextItem(Fields.id_original.toString(), "id_original");
		id_original.setVisible(false);
		
		CcTextItem usuario_log = new CcTextItem(Fields.usuario_log.toString(), "usuario_log");
		usuario_log.setVisible(false);
		
		CcTextItem justificacion = new CcTextItem(Fields.justificacion.toString(), "justificacion");
		justificacion.setVisible(false);
		
		// The classification is required on the form, though id_clasif_comision is not required at
		// data source level.
		CcClasificacionComision id_clasif_comision = new CcClasificacionComision();
		id_clasif_comision.setName(Fields.id_clasif_comision.toString());
		id_clasif_comision.setTitle("Clasificaci\u00f3n");
		id_clasif_comision.setRequired(true);
		
		// Only items in this array are returned; the area and project pickers are included through
		// the instance fields set above.
		FormItem[] array = new FormItem[] { vigencia, id_plan_comisiones, interrupcion, tipcomi, id_area, id_proyectos, objetivo, actividad, observaciones,
				vobo, fecha_salida, fecha_regreso, estado, id_original, usuario_log, justificacion, fecha, id_clasif_comision};

		return array;
	}
}
