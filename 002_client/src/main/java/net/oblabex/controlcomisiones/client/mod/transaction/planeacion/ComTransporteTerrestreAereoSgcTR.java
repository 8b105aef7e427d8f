/*
 * Filter screen over commission schedules that leads into the contracted-transport transaction for
 * ground transport or air tickets, and also exports consolidated Excel reports. The constructor
 * registers the child transaction and then runs init, which dereferences filter items built in
 * generarFilterItems, so those items must exist before init runs. The grid row chosen in
 * cambiaSelectedRecord is kept in record; it decides which launch buttons are enabled and is what
 * eventoBoton3 and eventoBoton4 hand to the child. The picklist of states writes the chosen ids
 * into a hidden item, and that hidden item is the value the filter actually carries.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.ComTransporteContratadoSgcTR;

/**
 * Transaccion de asistente que lleva a la transaccion de transporte
 * contratado, terrestre y tiquetes aereos
 */
public class ComTransporteTerrestreAereoSgcTR extends CompoundEditorTR {

	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Registro Solicitud Transporte Contratado y Tiquetes Aéreos ";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini, fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcMaeTer programador;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private SelectItem selection;
	private DataSource ds;

	/**
	 * Maps each state code to its display name; init offers only the states whose code is in
	 * estados, and cambiaSelectedRecord compares grid text against the "Creado" and "Cerrado"
	 * names.
	 */
	protected enum Estados {
		CREADO("1", "Creado"), CERRADO("2", "Cerrado"), VOBO("3", "Vo. Bueno"), REVISORORDENADOR(
				"4", "Revisión Ordenador"), PRESUPUESTOPROGRAMACION("5",
				"Presupuesto Programación o Verificacion Presupuesto"), ELABORACIONPROGRAMACION(
				"6", "Elaboración Programación SIIF"), VERIFICACIONPROGRAMACION(
				"7", "Verificación Programación SIIF"), AUTORIZACIONPROGRAMACION(
				"8", "Revisión Secretaría General"), APROBADO("9", "Aprobado"), RECHAZADO(
				"0", "Rechazado"), RECHAZADOXDOCUMENTOS("10",
				"Rechazado por Documentos");

		private String id, nombre;

		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return this.nombre;
		}

		public String getid() {
			return this.id;
		}
	}

	/**
	 * Allowed state codes; empty until init fills it according to entidad_cliente.
	 */
	private String[] estados = {};
	/**
	 * Hidden text item named estado_general that carries the selected state codes as one
	 * comma-separated string.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Becomes true when the user's profile id appears in the perfilAdmin application property.
	 */
	boolean tag_peril_admin = false;
	/**
	 * perfil_admin_cc and perfil_programador stay empty for admins and are set to "87" and "89"
	 * otherwise.
	 */
	String num_doc, id_username, id_perfil = "", perfil_admin_cc = "",
			perfil_programador = ""; // id_perfil cc

	private ListGridSH adminGrid;
	private ListGridRecord record;
	/**
	 * Created at field initialisation, so it already exists when the constructor registers it.
	 */
	private ComTransporteContratadoSgcTR comTransporteContratadoTR = new ComTransporteContratadoSgcTR();

	public ComTransporteTerrestreAereoSgcTR() {
		super(ComPlanComisionesSgcDS.getInstance());

		addTransaction(comTransporteContratadoTR);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Buttons 1 and 2 are unused here; 3 and 4 open the child transaction, and 5 and 6 export
		// the Excel reports.
		getButton1().setVisible(false);
		getButton1().setDisabled(true);

		getButton2().setVisible(false);
		getButton2().setDisabled(true);

		getButton3().setVisible(true);
		getButton3().setTitle("Transporte Terrestre");
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(180);
		getButton3().setDisabled(false);

		getButton4().setVisible(true);
		getButton4().setTitle("Tiquetes Aéreo");
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);

		getButton5().setVisible(true);
		getButton5().setTitle("Excel Consolidado TT");
		getButton5().setIcon("./buttons/xls.png");
		getButton5().setWidth(180);
		getButton5().setDisabled(false);

		getButton6().setVisible(true);
		getButton6().setTitle("Excel Consolidado TA");
		getButton6().setIcon("./buttons/xls.png");
		getButton6().setWidth(180);
		getButton6().setDisabled(false);
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty(
				"id_username");
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");

		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();
		// Split on commas without trimming, so spaces in the property prevent a match. Example:
		// perfilAdmin "1,5" with id_perfil "5" marks the user as admin.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Non-admins get the programmer filter preset to their own username. Only profiles 87 and
		// 89 may change it; admins get no preset.
		if (!tag_peril_admin) {
			perfil_admin_cc = "87";
			perfil_programador = "89";

			if (id_perfil.equalsIgnoreCase(perfil_admin_cc)
					|| id_perfil.equalsIgnoreCase(perfil_programador)) {
				programador.setDisabled(false);
			} else {
				programador.setDisabled(true);
			}
			programador.setValue(id_username);
		}

		// Estados disponibles segun la propiedad entidad_cliente de la
		// aplicacion
		ds = new DataSource();
		// Client-only data source with id and nombre fields that feeds the state picklist, so no
		// server fetch happens.
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		// parseInt throws NumberFormatException when entidad_cliente is not an integer.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());

		// A value of 0 leaves out codes 5, 6 and 7 (the budget and SIIF programming steps); any
		// other value keeps all eleven codes.
		if (aplica_emp == 0) {
			estados = new String[] { "0", "1", "2", "3", "4", "8", "9", "10" };
		} else {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "10" };
		}

		null_estado_general.setValue(Arrays.toString(estados)
				.replace("[", "").replace("]", ""));

		// Iterates in enum declaration order, so the picklist follows the enum (Creado first,
		// Rechazado after Aprobado) rather than the order of estados.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) { // Crear solo
																// las del array
																// estados
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		// The initial filter is Cerrado ("2"), which matches the value preselected in the picklist
		// below.
		null_estado_general.setValue("2");

		String[] defecto = new String[1];
		defecto[0] = "2";
		selection.setValues(defecto);

		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Kept so that eventoBoton3 and eventoBoton4 can fill in and forward this row.
		record = listGridRecord;
		// Launch buttons start disabled and Excel buttons enabled, because the exports need only
		// the dates and not a row.
		getButton3().disable();
		getButton4().disable();
		getButton5().enable();
		getButton6().enable();
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().enable();
			getButton6().enable();
			return;
		}

		// Classification 1 enables ground transport, 2 enables air tickets and 3 enables both.
		// Each case also requires the row to be Cerrado or Creado, or the user to be an admin or
		// profile 89. The states are matched by their display text.
		if (record.getAttributeAsInt("id_clasif_comision") == 1
				&& (record.getAttributeAsString("desc_estado_general").equals(
						"Cerrado")
						|| record.getAttributeAsString("desc_estado_general")
								.equals("Creado")
						|| tag_peril_admin || id_perfil
							.equalsIgnoreCase(perfil_programador))) {
			getButton3().enable();
		}

		if (record.getAttributeAsInt("id_clasif_comision") == 2
				&& (record.getAttributeAsString("desc_estado_general").equals(
						"Cerrado")
						|| record.getAttributeAsString("desc_estado_general")
								.equals("Creado")
						|| tag_peril_admin || id_perfil
							.equalsIgnoreCase(perfil_programador))) {
			getButton4().enable();
		}

		if (record.getAttributeAsInt("id_clasif_comision") == 3
				&& (record.getAttributeAsString("desc_estado_general").equals(
						"Cerrado")
						|| record.getAttributeAsString("desc_estado_general")
								.equals("Creado")
						|| tag_peril_admin || id_perfil
							.equalsIgnoreCase(perfil_programador))) {
			getButton3().enable();
			getButton4().enable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden in init; it carries the report name as a filter value.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini",
				"Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación",
				false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Tercero Vo.Bo.");

		programador = new CcMaeTer();
		programador.setName("usuario_log");
		programador.setTitle("Programador");

		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are limited to the current fiscal year and to the area chosen in id_area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		
		// Clearing both items on click means the project can never keep a value that belongs to a
		// previously chosen area.
		id_area.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem(
				"id_plan_comisiones",
				"No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the schedule number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		// Seleccion de multiples estados
		null_estado_general = new CcTextItem(
				"estado_general",
				"null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist selection into the hidden item. An empty selection falls back to
		// every allowed code. Example: with entidad_cliente 0 the fallback is "0, 1, 2, 3, 4, 8,
		// 9, 10", because Arrays.toString gives "[0, 1, ...]" and the brackets are then stripped.
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados)
							.replace("[", "").replace("]", ""));
				}
			}
		});

		FormItem[] array = new FormItem[] { nombre_reporte, fecha_ini,
				fecha_fin, tipcomi, id_plan_comisiones, vobo, programador,
				id_area, id_proyectos, selection, null_estado_general };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton3() {
		// Code 1 tells the child transaction to handle ground transport. The filter dates are
		// written onto the grid row itself before it is handed over with INICIALIZAR. This relies
		// on record being non-null, which the button state in cambiaSelectedRecord ensures.
		record.setAttribute("id_clasif_comision_s", 1);
		record.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		record.setAttribute("fecha_fin", fecha_fin.getValueAsDate());
		setRecordItem(record);
		
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(comTransporteContratadoTR);
	}

	@Override
	protected void eventoBoton4() {
		// Same flow as eventoBoton3, but code 2 selects air tickets.
		record.setAttribute("id_clasif_comision_s", 2);
		record.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		record.setAttribute("fecha_fin", fecha_fin.getValueAsDate());
		setRecordItem(record);
		
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(comTransporteContratadoTR);
	}

	@Override
	protected void eventoBoton6() {
		// Air-ticket consolidated export for the current fiscal year and the filter date range; it
		// does not use the selected row.
		Record rec = new Record();
		rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		rec.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		rec.setAttribute("fecha_fin", fecha_fin.getValueAsDate());

		jasperService(ConsultaGenerica.FormatJasper.XLS,
				"list_trans_contratado_ta_consol", rec);
	}

	@Override
	protected void eventoBoton5() {
		// Ground-transport consolidated export, built the same way as eventoBoton6 but with its
		// own report name.
		Record rec = new Record();
		rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		rec.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		rec.setAttribute("fecha_fin", fecha_fin.getValueAsDate());

		jasperService(ConsultaGenerica.FormatJasper.XLS,
				"list_trans_contratado_consol", rec);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		int i = 0;
		// The array is sized for exactly the ten fields below, so adding a column means enlarging
		// it or the next assignment overflows.
		String[] listFields = new String[10];
		listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones
				.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto
				.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general
				.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor
				.toString();
		listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador
				.toString();

		ListGridField[] fields = ComPlanComisionesSgcDS.getInstance()
				.getDefineListGridFields(listFields);
		adminGrid = new ListGridSH() {
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Rows are fetched 500 per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programaciónes de Comisión");
		// The per-row report column is hidden, so the configuration below has an effect only if
		// that column is shown.
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		adminGrid
				.setJasperConfiguration(new JasperRecordComponent() {

					@Override
					public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper formato, final Record record) {
						// The schedule id and fiscal year are copied when the button is
						// configured. The click handler captures this copy and requests the row's
						// PDF with it.
						final Record rec = new Record();
						rec.setAttribute(
								ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
								record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
						rec.setAttribute(
								ComPlanComisionesSgcDS.Fields.vigencia.toString(),
								record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
						button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
								jasperService(ConsultaGenerica.FormatJasper.PDF,
									ComPlanComisionesSgcDS.getInstance().JASPER_NAME,
									rec);
							}
						});
					}
				});

		return adminGrid;
	}
}
