/*
 * Declares the DataSource for SGC commission plans, on module "com_plan_comisiones_sgc" with the
 * report "formato_programacion_comision_sgc". It gives the server fields, the list columns and the
 * form items. Each call to defineReplaceFieldItem builds a new set of items and keeps several of
 * them in instance fields, so that its handlers can reach one another. Choosing an area filters
 * the project pickers, and choosing a viático project fills the hidden project id and the CDP. The
 * date handlers keep the return from falling before the departure, and genera_viatico controls
 * whether the viáticos rubro is required while setEdit is false.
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
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosViaticoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcClasificacionComision;
import net.oblabex.controlcomisiones.client.mod.cc.CcComRubroPresup;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectosViatico;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

/**
 * Programaciones de comisión SGC (módulo com_plan_comisiones_sgc): ComPlanComisionesDS más el
 * tipo de gasto, los rubros, el transporte y los datos del flujo SIIF. setEdit indica si el
 * formulario está editando (true) o creando (false).
 */
public class ComPlanComisionesSgcDS extends BaseDataSource {

	/**
	 * Appended to the end of the warning shown when the return falls before the departure.
	 */
	private static String texto_validar = "";

	/**
	 * Each constant's name is the attribute name, read through toString(). Renaming a constant
	 * therefore changes the field name that is sent and read.
	 */
	public static enum Fields {

		completo_planea,
		id_plan_comisiones,
		vigencia,
		id_area,
		tipcomi,
		id_proyectos,
		id_cdp,
		id_proyectos_viatico,
		fecha,
		objetivo,
		actividad,
		observaciones,
		fecha_log,
		usuario_log,
		justificacion,
		interrupcion,
		id_original,
		vobo,
		estado,
		fecha_estado,
		id_usuario_estado,
		observaciones_estado,
		nivel_rechazo,
		firmado,
		fecha_firmado,
		id_usuario_firmado,
		autorizado,
		fecha_autorizado,
		id_usuario_autorizado,
		observacion_aut,
		fecha_salida,
		fecha_regreso,
		cod_area,
		area,
		sigla,
		descomi,
		observ,
		dcomi,
		ano_fiscal,
		proyecto,
		estado_general,
		desc_estado_general,
		fecha_estado_general,
		usuario_estado_general,
		obs_estado_general,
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
		aprobado,
		fecha_aprobado,
		id_usuario_aprobado,
		observacion_aprobado,
		id_clasif_comision,
		clasificacion,
		username,
		desc_area,
		desc_proyec,
		valor_cdp,
		valor_rp_tot,
		valor_difi_cdp_rp,
		valor_pla_pen,
		cod_proyecto_via,
		proyecto_via,
		id_cdp_proyecto_via,
		adjunto, //indica cuando tiene adjuntos
		tipo_gasto,
		genera_viatico,
		id_rubro_viatico,
		id_rubro_extra,
		id_rubro_transporte,
		id_transporte,
		requiere_aereo,
		tipo_exterior,
		trm,
		aplica_funcionario,
		aplica_contratista,
		no_autorizacion,
		consecutivo_siif,
		fecha_aprobacion,
		completo_programador_siif,
		completo_verificador_siif,
		adjunto_siif,
		adjunto_siif_func,
		persona_gestiona_rp,
		jasper_excel;
	}

	/**
	 * Shared instance created by getInstance.
	 */
	private static ComPlanComisionesSgcDS instance;

	/**
	 * Created lazily on the first call, and every caller then shares this one instance. Each
	 * defineReplaceFieldItem call replaces its item fields, so handlers act on the most recent
	 * form.
	 */
	public static ComPlanComisionesSgcDS getInstance() {
		if (instance == null) {
			// Passes the CRUD type, the module name and the report name to BaseDataSource.
			instance = new ComPlanComisionesSgcDS(TypeDS.CRUD,"com_plan_comisiones_sgc", "formato_programacion_comision_sgc");
		}
		return instance;
	}

	/**
	 * Items of the latest form built by defineReplaceFieldItem. Each call replaces them, so the
	 * handlers and setEdit act on the newest items.
	 */
	private CcTextItem vigencia;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_cdp;
	private CcDateItem fecha_salida;
	private CcDateItem fecha_regreso;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcProyectosViatico id_proyectos_viatico;
	private BooleanItem genera_viatico;
	private CcComRubroPresup id_rubro_viatico;

	/**
	 * true mientras el formulario edita una programación; lo fija la pantalla en Agregar/Editar.
	 */
	private boolean edit = false;

	public ComPlanComisionesSgcDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// id_plan_comisiones and vigencia are both primary keys, so a record is identified by its
		// plan number together with its year.
		DataSourceField f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, Fields.id_plan_comisiones.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, Fields.vigencia.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, Fields.tipcomi.toString());
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.interrupcion.toString(), FieldType.BOOLEAN, Fields.interrupcion.toString());
		fieldsDS.add(f);

		// foranea
		f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, Fields.id_area.toString());
		// Required fields here are id_area, id_proyectos_viatico, id_proyectos, fecha,
		// fecha_salida and fecha_regreso, besides tipcomi above.
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cdp.toString(), FieldType.TEXT, Fields.id_cdp.toString());
		fieldsDS.add(f);

		// foranea
		f = new DataSourceField(Fields.id_proyectos_viatico.toString(), FieldType.INTEGER, Fields.id_proyectos_viatico.toString());
		f.setRequired(true);
		fieldsDS.add(f);

		// foranea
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

		f = new DataSourceField(Fields.firmado.toString(), FieldType.BOOLEAN, Fields.firmado.toString());
		// firmado, autorizado and aprobado are hidden, so generated editors and grids leave them
		// out unless they name them.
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

		// The fields from tipo_gasto through trm hold the SGC expense type, the rubros, the
		// transport data and the exchange rate. Each of them has a matching form item below.
		f = new DataSourceField(Fields.tipo_gasto.toString(), FieldType.INTEGER, Fields.tipo_gasto.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.genera_viatico.toString(), FieldType.BOOLEAN, Fields.genera_viatico.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_rubro_viatico.toString(), FieldType.INTEGER, Fields.id_rubro_viatico.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_rubro_extra.toString(), FieldType.INTEGER, Fields.id_rubro_extra.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_rubro_transporte.toString(), FieldType.INTEGER, Fields.id_rubro_transporte.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, Fields.id_transporte.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.requiere_aereo.toString(), FieldType.BOOLEAN, Fields.requiere_aereo.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_exterior.toString(), FieldType.TEXT, Fields.tipo_exterior.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.trm.toString(), FieldType.FLOAT, Fields.trm.toString());
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		// Most columns, such as descomi, completo_proyecto, desc_estado_general and the SIIF
		// columns, have no declared DataSource field. They show whatever attribute each returned
		// record carries.
		ListGridField f = new ListGridField(Fields.id_plan_comisiones.toString(), "No. Planeación", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descomi.toString(), "Tipo comisión", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_proyecto.toString(), "Dependencia(CPO)", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Planeación", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.interrupcion.toString(), "Interrupción", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Total", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);

		f = new ListGridField(Fields.completo_supervisor.toString(), "Supervisor", 400);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_programador.toString(), "Programador");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Columnas que las pantallas SGC piden por nombre (getDefineListGridFields).
		f = new ListGridField(Fields.tipo_gasto.toString(), "Tipo Gasto", 100);
		// The grid shows the label instead of the stored code, for example "2" as "Gastos
		// Conexos". It uses the same map as the form's select.
		f.setValueMap(tiposGasto());
		fields.add(f);

		f = new ListGridField(Fields.no_autorizacion.toString(), "No. Autorización", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.consecutivo_siif.toString(), "Consecutivo SIIF", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_aprobacion.toString(), "Fecha Aprobación", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.completo_programador_siif.toString(), "Programador SIIF");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_verificador_siif.toString(), "Verificador SIIF");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// La pantalla pone aquí el botón de Excel SIIF Nación (setRecordComponent).
		f = new ListGridField(Fields.jasper_excel.toString(), "SIIF Nación", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {

		// Reassigns the instance fields, so from now on the handlers and setEdit act on this new
		// form's items.
		vigencia = new CcTextItem("vigencia", "vigencia");
		vigencia.setVisible(false);

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);

		CcTipoComisiones tipcomi = new CcTipoComisiones();

		// filtrar los tipos de comisiones por NIT
		String num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		if (num_doc == "51575690" || num_doc == "800189921" || num_doc == "80932931") {
			tipcomi.addAttributeFilter("tipcomiin", "01,02,07");
		} else {
			tipcomi.addAttributeFilter("tipcomiin", "01,02");
		}

		BooleanItem interrupcion = new BooleanItem("interrupcion", "Con interrupción?");
		interrupcion.setDefaultValue(false);

		// setRedrawOnChange makes the form redraw when the area changes, so the items filtered by
		// area can refresh.
		id_area = new CcAreas();
		id_area.setWidth(300);
		id_area.setRedrawOnChange(true);

		id_cdp = new CcTextItem(Fields.id_cdp.toString(), "CDP");
		id_cdp.setVisible(true);
		id_cdp.setWidth(300);
		id_cdp.setRequired(false);
		id_cdp.setOnClickClear(true);
		// Disabled, because its value comes only from the selected viático project in the handler
		// below.
		id_cdp.setDisabled(true);

		id_proyectos_viatico = new CcProyectosViatico();
		// Both project pickers are filtered by the session vigencia, by estado "1" and by the
		// chosen area, through addItemFiltro.
		id_proyectos_viatico.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos_viatico.addAttributeFilter("estado", "1");
		id_proyectos_viatico.addItemFiltro(id_area);
		id_proyectos_viatico.setColSpan(4);
		id_proyectos_viatico.setWidth(700);

		id_proyectos = new CcProyectos();
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addAttributeFilter("estado", "1");
		id_proyectos.addItemFiltro(id_area);
		// Hidden; its value is copied from the selected viático project.
		id_proyectos.setVisible(false);

		// Clicking the area clears the area and both projects, so a newly chosen area never keeps
		// projects that belong to the old one.
		id_area.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
				id_proyectos_viatico.clearValue();
			}
		});

		id_proyectos_viatico.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				// Copies id_proyectos and the global CDP from the selected viático project. When
				// nothing is selected, both keep their previous values.
				if (id_proyectos_viatico.getSelectedRecord() != null) {
					id_proyectos.setValue(id_proyectos_viatico.getSelectedRecord().getAttribute(ProyectosViaticoDS.Fields.id_proyectos.toString()));
					id_cdp.setValue(id_proyectos_viatico.getSelectedRecord().getAttribute(ProyectosViaticoDS.Fields.id_cdp_global.toString()));
				}
			}
		});

		id_proyectos_viatico.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				// Clearing the hidden project on click leaves it empty until a new viático project
				// is chosen.
				id_proyectos.clearValue();
			}
		});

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

		CcDateItem fecha = new CcDateItem("fecha", "Fecha fecha", true, true);
		fecha.setVisible(false);

		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida", true, true);
		fecha_regreso = new CcDateItem("fecha_regreso", "Fecha Regreso", false, true);

		fecha_salida.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				// If the return is set and comes before the new departure, the return is moved to
				// the departure and focused. For example, with the return on day 10 and the
				// departure changed to day 12, the return becomes day 12.
				if (fecha_regreso.getValueAsDate() != null && fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) > 0) {
					fecha_regreso.setValue(fecha_salida.getValueAsDate());
					fecha_regreso.focusInItem();
				}
			}
		});

		fecha_regreso.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				// When the return comes before the departure, a confirm dialog appears. Its
				// callback ignores the answer, so for example a return on day 9 with a departure
				// on day 12 becomes day 12 whichever button is pressed.
				if (fecha_salida.getValueAsDate() != null && fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0) {
					SC.confirm(fecha_regreso.getTitle(), "Fecha no puede ser menor a " + fecha_salida.getValueAsStringOblaBex() + texto_validar, new BooleanCallback() {
						public void execute(Boolean value) {
							fecha_regreso.setValue(fecha_salida.getValueAsDate());
							fecha_regreso.focusInItem();
						}
					});
				}
			}
		});

		CcTerceros vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		// The supervisor is a required third-party picker stored as vobo.
		vobo.setRequired(true);

		// nuevos campos ocultos
		BooleanItem estado = new BooleanItem("estado", "estado");
		// Hidden items carry their values with the form; estado defaults to true.
		estado.setDefaultValue(true);
		estado.setVisible(false);

		CcTextItem id_original = new CcTextItem("id_original", "id_original");
		id_original.setVisible(false);

		CcTextItem usuario_log = new CcTextItem("usuario_log", "usuario_log");
		usuario_log.setVisible(false);

		CcTextItem justificacion = new CcTextItem("justificacion", "justificacion");
		justificacion.setVisible(false);

		CcClasificacionComision id_clasif_comision = new CcClasificacionComision();
		id_clasif_comision.setName("id_clasif_comision");
		id_clasif_comision.setTitle("Clasificación");
		id_clasif_comision.setRequired(true);

		// Tipo de gasto, rubros y transporte propios de SGC. La pantalla bloquea tipo_gasto y
		// id_rubro_viatico al editar.
		FormItem tipo_gasto = BuilSelectItem.buildSelectItemMap(Fields.tipo_gasto.toString(), "Tipo de Gasto", tiposGasto(), null);
		// The select options come from tiposGasto, so the stored values are "1" or "2".
		tipo_gasto.setRequired(true);

		// Kept in a field so that the genera_viatico handler can change whether it is required.
		id_rubro_viatico = new CcComRubroPresup();
		id_rubro_viatico.setName(Fields.id_rubro_viatico.toString());
		id_rubro_viatico.setTitle("Rubro Viáticos");
		id_rubro_viatico.setRequired(true);

		CcComRubroPresup id_rubro_extra = new CcComRubroPresup();
		id_rubro_extra.setName(Fields.id_rubro_extra.toString());
		id_rubro_extra.setTitle("Rubro Gastos Extra");

		CcComRubroPresup id_rubro_transporte = new CcComRubroPresup();
		id_rubro_transporte.setName(Fields.id_rubro_transporte.toString());
		id_rubro_transporte.setTitle("Rubro Transporte");

		genera_viatico = new BooleanItem(Fields.genera_viatico.toString(), "Genera viáticos?");
		// Defaults to true, matching the viáticos rubro, which starts out required.
		genera_viatico.setDefaultValue(true);
		genera_viatico.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				// Al crear, el rubro de viáticos se exige solo si la programación genera viáticos.
				// Al editar el rubro está bloqueado y opcional (setEdit), así que no se toca.
				if (!edit) {
					// A null value counts as false. For example, while creating, unchecking makes
					// the rubro optional and clears it, and checking it again makes the rubro
					// required with no value restored.
					boolean genera = Boolean.TRUE.equals(genera_viatico.getValueAsBoolean());
					id_rubro_viatico.setRequired(genera);
					if (!genera) {
						id_rubro_viatico.clearValue();
					}
				}
			}
		});

		CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName(Fields.id_transporte.toString());

		BooleanItem requiere_aereo = new BooleanItem(Fields.requiere_aereo.toString(), "Requiere tiquete aéreo?");
		requiere_aereo.setDefaultValue(false);

		// Solo lleva el valor guardado de la programación.
		CcTextItem tipo_exterior = new CcTextItem(Fields.tipo_exterior.toString(), "tipo_exterior");
		tipo_exterior.setVisible(false);

		// The TRM is a money text item that accepts only digits and dots and starts at 0.
		CcTextItem trm = new CcTextItem(Fields.trm.toString(), "TRM");
		trm.setMoney(true);
		trm.setKeyPressFilter("[0-9.]");
		trm.setDefaultValue(0);
		
		// Hidden items are included so that their values travel with the record the form edits.
		FormItem[] array = { vigencia, id_plan_comisiones, interrupcion, tipcomi, id_area, id_proyectos, id_cdp, id_proyectos_viatico, objetivo, actividad, observaciones, vobo, fecha_salida, fecha_regreso, estado, 
				id_original, usuario_log, justificacion, fecha, id_clasif_comision, tipo_gasto, genera_viatico, id_rubro_viatico, id_rubro_extra,
				id_rubro_transporte, id_transporte, requiere_aereo, tipo_exterior, trm };
		return array;
	}

	/**
	 * true al editar y false al crear. Con true, marcar o desmarcar genera_viatico no cambia el
	 * rubro de viáticos.
	 */
	public void setEdit(boolean edit) {
		// The genera_viatico handler reads this field on each change, so the new value applies
		// without rebuilding the items.
		this.edit = edit;
	}

	// 1 comisión (formato de programación), 2 gastos conexos.
	private static LinkedHashMap<String, String> tiposGasto() {
		// LinkedHashMap keeps insertion order, so the options always list "1" first and then "2".
		// Each call returns a new map.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("1", "Comisión");
		map.put("2", "Gastos Conexos");
		return map;
	}
}
