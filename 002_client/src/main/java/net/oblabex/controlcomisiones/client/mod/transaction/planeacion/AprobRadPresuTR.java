/*
 * Builds the SIIF verification and authorization screen for commission plans, made of a filter
 * form, a grid of ComPlanComisionesSgcDS records and buttons that act on the selected row.
 * generarFilterItems creates the filter items that init then configures, so it has to have run
 * before init. cambiaSelectedRecord stores the selected row in record and enables each button from
 * that row's estado_general and notificar_autorizado. The authorize, reject and notify dialogs
 * read that stored row and send an update through PlanRegisPlaneaComisSgcDS, then refresh the grid
 * through eventoFiltrarTransaction whatever the outcome. The grid columns, the state options and
 * the report choice all depend on the numeric entidad_cliente application property.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

public class AprobRadPresuTR extends CompoundEditorTR {
	/**
	 * Used as the window title and also as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private final String titulo = "Verificador y Autorizador SIIF";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;

	String perfil_admin_cc = "0";
	String perfil_vaf = "0";

	// CONSTANTES DE ESTADOS DE UN PLAN DE COMISION

	protected enum Estados {

		/**
		 * Each constant pairs the state id stored in estado_general with its display label. Ids
		 * are not in declaration order: RECHAZADO is "0" and RECHAZADOXDOCUMENTOS is "10". init
		 * adds the states to the picklist in this declaration order, so reordering the constants
		 * reorders the picklist.
		 */
		CREADO("1", "Creado"), CERRADO("2", "Cerrado"), VOBO("3", "Vo. Bueno"), APROBADODIRECTOR("4",
				"Aprobado Director"), PRESUPUESTOPROGRAMACION("5", "Presupuesto Programación"), ELABORACIONPROGRAMACION(
						"6",
						"Elaboración Programación SIIF"), VERIFICACIONPROGRAMACION("7", "Verificación Programación SIIF"), AUTORIZACIONPROGRAMACION(
								"8",
								"Revisión Secretaría General"), APROBADO("9",
										"Aprobado"), GENERANDORP("11", "Generando RP"), REVISIONRP("12",
												"Revisión RP"), TERMINADO("13", "Terminado"), RECHAZADO("0",
														"Rechazado"), RECHAZADOXDOCUMENTOS("10", "Rechazado por Documentos");
		private String id;
		private String nombre;

		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}
	}

	/**
	 * Holds the state ids the filter allows for the current entidad_cliente. init fills it, and
	 * the picklist handler falls back to it when nothing is selected.
	 */
	private String[] estados = {};
	/**
	 * Hidden filter item named estado_general that carries the comma-separated ids actually used
	 * as the state filter. The visible selection only feeds it.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Sent as tipo_trans by the authorize and reject dialogs. The notify dialog sends its own
	 * value instead.
	 */
	private int tipo_trans = 7;

	/**
	 * Set in init when the user's id_perfil appears in the perfilAdmin list.
	 */
	boolean tag_peril_admin = false;
	String num_doc;

	private SelectItem selection;

	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private GenericTransaction cabeceraVerDocumentosTR;
	private ListGridSH adminGrid;
	/**
	 * Holds the row last passed to cambiaSelectedRecord, or null when there is none. It is
	 * package-private so the notify dialog classes can read its id and vigencia. The dialogs read
	 * it without a null check, which works because their buttons are only enabled while a row is
	 * selected.
	 */
	ListGridRecord record;
	/**
	 * Extra buttons created in init and added to the filter button layout. cambiaSelectedRecord
	 * checks them for null because they only exist once init has run.
	 */
	private IButton button7;
	private IButton button8;

	/**
	 * The superclass is given the commission plan data source. init then adjusts the items built
	 * for it, so it must come after super.
	 */
	public AprobRadPresuTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}

	/**
	 * Client-only data source that holds id/name pairs for the state picklist and is filled once
	 * in init.
	 */
	private DataSource ds;

	private void init() {

		this.setTitulo(titulo);
		this.setDrag(true);

		// Buttons 1 and 2 are hidden, and 3 and 4 stay hidden even though they are relabelled. Of
		// the inherited buttons, only 5 and 6 are shown.
		getButton1().setVisible(false);
		getButton2().setVisible(false);

		this.getButton3().setVisible(false);
		this.getButton3().setTitle("Detalles Programación");
		this.getButton3().setIcon("./icon/view.png");
		this.getButton3().setWidth(150);

		this.getButton4().setVisible(false);
		this.getButton4().setTitle("Detalles Comisionados");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(150);
		this.getButton4().setDisabled(false);

		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Documentos");
		this.getButton5().setIcon("./icon/view.png");
		this.getButton5().setWidth(110);

		this.getButton6().setVisible(true);
		this.getButton6().setTitle("Autorizar SIIF");
		this.getButton6().setIcon("./icon/start.png");
		this.getButton6().setWidth(140);

		// The reject button starts disabled. cambiaSelectedRecord enables it for a row whose
		// estado_general is below 8.
		button7 = new IButton();
		button7.setTitle("Rechazar");
		button7.setWidth(100);
		button7.setIcon("./icon/run.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		this.getFilterButtonLayout().addMember(button7);

		// BOTON 8 -
		button8 = new IButton();
		// The notify button also starts disabled. It is enabled only for a row whose
		// notificar_autorizado is not "1".
		button8.setTitle("Notificar Autorizador");
		button8.setWidth(150);
		button8.setIcon("./icon/start.png");
		button8.setDisabled(true);
		button8.setVisible(true);
		button8.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton8();
			}
		});
		this.getFilterButtonLayout().addMember(button8);

		// Hidden item that only carries the report name set in generarFilterItems.
		nombre_reporte.setVisible(false);

		// Both dates must be filled before the filter form validates.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");

		// perfilAdmin is a comma-separated list of profile ids, and the loop sets tag_peril_admin
		// on the first case-insensitive match with id_perfil. Entries are not trimmed, so with "1,
		// 5" the entry " 5" does not match a profile "5".
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();

		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Picklist options come from this local data source, with id as primary key and nombre as
		// the label, so no server request is made for them.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);

		// entidad_cliente selects between the two state sets, and parseInt throws if the property
		// is not numeric. The same property drives the grid columns in defineAdminGrid.
		int aplica_emp = Integer.parseInt(
				AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

		// With 0, states 5, 6 and 7 are left out. Any other value allows all fourteen ids.
		if (aplica_emp == 0) {
			estados = new String[] { "0", "1", "2", "3", "4", "8", "9", "11", "12", "13", "10" };
		} else {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };

		}

		// The default filter is every allowed state. In the 0 case Arrays.toString gives "[0, 1,
		// 2, 3, 4, 8, 9, 11, 12, 13, 10]", and stripping the brackets leaves "0, 1, 2, 3, 4, 8, 9,
		// 11, 12, 13, 10", with a space after each comma.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		// Options are added in enum order, not estados order, and only for ids listed in estados.
		// In the 0 case the picklist therefore ends with Terminado, Rechazado, Rechazado por
		// Documentos.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		if (tag_peril_admin == false) {
		}

		// For any nonzero entidad_cliente the full list is replaced by state 7 alone, and the
		// picklist shows 7 preselected. The screen therefore opens filtered to Verificación
		// Programación SIIF.
		if (aplica_emp != 0) {
			null_estado_general.setValue("7");
			String[] defecto = new String[1];
			defecto[0] = "7";
			selection.setValues(defecto);
		}
		
		// Values stored in the picklist are the ids, and the labels shown are the nombre
		// attribute.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

	}

	/**
	 * Called with the newly selected row, or with null. Every button is disabled first so that
	 * nothing carries over from the previous row. For a non-null row, Documentos is always
	 * enabled. Autorizar SIIF is enabled only when estado_general is 7 and notificar_autorizado is
	 * "1". Notificar Autorizador is enabled only when notificar_autorizado is not "1". Rechazar is
	 * enabled only when estado_general is below 8. For example, a row in state 7 not yet notified
	 * enables Documentos, Rechazar and Notificar, and Autorizar stays off until the notification
	 * is recorded.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;

		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();

		// The extra buttons only exist after init, hence the null checks.
		if (button7 != null)
			button7.disable();
		if (button8 != null)
			button8.disable();

		if (listGridRecord == null) {
			return;
		}

		getButton5().enable();

		if (record.getAttributeAsInt("estado_general") == 7
				&& record.getAttributeAsString("notificar_autorizado").equalsIgnoreCase("1")) {
			getButton6().enable();
		}

		if (record.getAttributeAsString("notificar_autorizado").equalsIgnoreCase("1")) {
			if (button8 != null) {
				button8.disable();
			}
		} else {

			if (button8 != null) {
				button8.enable();
			}
		}

		if (record.getAttributeAsInt("estado_general") >= 8) {
			if (button7 != null) {
				button7.disable();
			}
		} else {
			if (button7 != null) {
				button7.enable();
			}
		}

	}

	/**
	 * Builds the filter items and keeps them in fields that init and filterFechas use later. The
	 * returned order is the order of the filter form. null_estado_general comes last and is
	 * hidden, and its name, estado_general, is the one that carries the state filter.
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");

		vobo.setTitle("Jefe inmediato y/o supervisor");
		id_area = new CcAreas();

		id_proyectos = new CcProyectos();

		// Projects are limited to the current fiscal year from ServicesPropertiesHandler and are
		// given the area item as a filter item.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));

		id_proyectos.addItemFiltro(id_area);

		// Clicking the area clears both the area and the project, so a project chosen under
		// another area is not kept.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the plan number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		// SELECCION DE ESTADOS
		selection = new SelectItem("select_estado_general", "Estado");

		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist value into the hidden estado_general item on every change. If the
		// selection is emptied, the copied value is "" and the handler restores the full allowed
		// list, so an empty picklist means all states, not none.
		selection.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				// Sin estados seleccionados se filtra por todos
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(
							Arrays.toString(estados).replace("[", "").replace("]", ""));
				}

			}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos,
				id_plan_comisiones, selection, null_estado_general };
		return array;
	}

	/**
	 * Returns the two date items built in generarFilterItems, so it only works after that method
	 * has run.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * No Jasper service is defined for the whole screen. Reports are launched per row from the
	 * grid's Formato column instead.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Opens the destinations child editor for the selected row. It opens in ACTUALIZAR mode only
	 * when the row's estado is true and firmado is false, and in INICIALIZAR for every other
	 * combination. The child is registered and given the record and the action before invocarHijo
	 * is called.
	 */
	@Override
	protected void eventoBoton3() {

		comPlanDestinos = new ComPlanDestinosSgcTR();

		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());

		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())
				&& !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString())) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanDestinos);
	}

	/**
	 * Applies the same selection rule as eventoBoton3 to the child editor for the commissioned
	 * people.
	 */
	@Override
	protected void eventoBoton4() {

		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();

		addTransaction(comPlanComisionadosPlacomTR);
		setRecordItem(getSelectedRecord());

		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())
				&& !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString())) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanComisionadosPlacomTR);
	}

	/**
	 * Opens the documents child editor for the selected row, always in INICIALIZAR mode.
	 */
	@Override
	protected void eventoBoton5() {

		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();

		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);

		invocarHijo(cabeceraVerDocumentosTR);
	}

	/**
	 * 
	 * Autorizar en SIIF la programación de comisión seleccionada
	 * 
	 */
	@Override
	protected void eventoBoton6() {

		// The dialog is an anonymous WinModalAcciones whose form fields are created in
		// defineCuerpoWinModal. eventoAceptar therefore depends on the body having been built
		// first.
		WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			@SuppressWarnings("unused")
			private CcTerceros supervisor;
			private CcTextItem nombre_archivo;
			private CcTextItem nombre_archivo_func;

			@Override
			public void postDraw() {

			}

			@Override
			public boolean permiteCancelar() {

				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(WinModal winModal) {

				// Nothing is sent while the form fails validation. The row's id_plan_comisiones
				// and vigencia come from the record field set by cambiaSelectedRecord.
				if (dyn.validate()) {

					Record rec = new Record();

					String id_plan_comisiones = record
							.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
					String vigencia = record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());

					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones);
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), vigencia);

					// Authorization sends tipo_boton "8" together with the tipo_trans field (7)
					// and the two uploaded file names. observaciones is only added when it has a
					// value.
					rec.setAttribute("tipo_boton", "8");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("adjunto_doc_plan", nombre_archivo.getValueAsString());
					rec.setAttribute("adjunto_doc_plan_func", nombre_archivo_func.getValueAsString());

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					// The callback shows the response messages and refreshes the grid on both
					// failure and success. Only success adds the confirmation message.
					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {

							// Seguimiento Mensajes de Salida
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
							eventoFiltrarTransaction();
						}
					});

					// The dialog is destroyed right after the request is issued, without waiting
					// for the callback, so the grid refresh happens after the dialog has closed.
					win.getWindow().destroy();

				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Autorizar Programación de comisión";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Uploaded files are named with a time-log code for the current moment. Both
				// attachments sent from one dialog share that prefix and differ only in their
				// suffix.
				String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());

				String nombre_adj = codigoTimeLog;
				String[] extention = { "pdf" };

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				// Contractor attachment: the text item holds the uploaded file name, and its icon
				// opens a separate upload window that accepts a single pdf file.
				nombre_archivo = new CcTextItem("adjunto_doc_plan", "Adjunto Contratista");
				nombre_archivo.setShowIfCondition(new FormItemIfFunction() {
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {

						return true;
					}
				});

				final WinModalFileUpload archivo = new WinModalFileUpload("autorizacion_programacion_siif",
						nombre_archivo, nombre_adj + " Adjunto_Documento_Planeacion");

				// This local win shadows the outer dialog window. It is the upload window, while
				// eventoAceptar and eventoCancelar still destroy the outer one.
				final WinModal win = new WinModal();

				// Define tipo y extensiones de archivo.
				win.setHeight(250);
				archivo.setMultiCarga(false);
				nombre_archivo.setOnClickClear(true);
				archivo.habilitarNuevaCarga();

				win.setWinModalAcciones(archivo);

				archivo.setValidExtensions(extention);
				archivo.setBloquedar_text(false);

				nombre_archivo.setIcons(new FormItemIcon());
				nombre_archivo.addIconClickHandler(new IconClickHandler() {

					@Override
					public void onIconClick(IconClickEvent event) {
						win.iniciarWinModal();

					}
				});
				nombre_archivo.setKeyPressFilter("[]");

				archivo.setValidExtensions(extention);

				nombre_archivo.setWidth(200);

				// The official's attachment repeats the same setup with its own upload window and
				// its own file-name suffix.
				nombre_archivo_func = new CcTextItem("adjunto_doc_plan_func", "Adjunto funcionario");
				nombre_archivo_func.setShowIfCondition(new FormItemIfFunction() {
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {

						return true;
					}
				});

				final WinModalFileUpload archivo_func = new WinModalFileUpload("autorizacion_programacion_siif",
						nombre_archivo_func, nombre_adj + " Adjunto_Documento_Planeacion_func");

				final WinModal winModal_func = new WinModal();

				// Define tipo y extensiones de archivo.
				winModal_func.setHeight(250);
				archivo_func.setMultiCarga(false);
				nombre_archivo_func.setOnClickClear(true);
				archivo_func.habilitarNuevaCarga();

				winModal_func.setWinModalAcciones(archivo_func);

				archivo_func.setValidExtensions(extention);
				archivo_func.setBloquedar_text(false);

				nombre_archivo_func.setIcons(new FormItemIcon());
				nombre_archivo_func.addIconClickHandler(new IconClickHandler() {

					@Override
					public void onIconClick(IconClickEvent event) {
						winModal_func.iniciarWinModal();

					}
				});
				nombre_archivo_func.setKeyPressFilter("[]");

				archivo_func.setValidExtensions(extention);

				nombre_archivo_func.setWidth(200);

				dyn = new DynamicForm();

				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, observaciones, nombre_archivo, nombre_archivo_func });
				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	/**
	 * The column set depends on entidad_cliente. The value 0 gives twelve columns, and any other
	 * value gives thirteen by adding tipo_gasto after descomi. The same value, captured as
	 * aplicap, picks the report in the Formato column.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {

		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());

		ListGridField[] fields;
		if (aplicap == 0) {
			int i = 0;

			String[] listFields = new String[12];

			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.no_autorizacion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.adjunto.toString();

			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		

		} else {
			int i = 0;
			String[] listFields = new String[13];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.no_autorizacion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.tipo_gasto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.adjunto.toString();

			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		}

		adminGrid = new ListGridSH() {
		};

		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Verificador SIIF");

		adminGrid.setVisibleColJasperButtons(true);
		// No genera Excel en esta transaccion.
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Each row's Formato button requests a PDF keyed by that row's id_plan_comisiones and
		// vigencia. The key record is built once, when the button is configured.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper tipo,
					final Record record) {

				final Record finalRecord = record;
				Record rec = new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));

				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {

						// With entidad_cliente 0 the report is always comision_gastos_conexos.
						// Otherwise tipo_gasto chooses: 2 gives comision_gastos_conexos, while 1,
						// any other number, or a missing value (treated as 0) give
						// formato_programacion_comision_sgc.
						if (aplicap == 0) {

							jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);

						} else {

							int tipo_gasto = 0;
							if (finalRecord
									.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null) {
								tipo_gasto = finalRecord
										.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
							}

							switch (tipo_gasto) {
							case 1:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc",
										rec);
								break;
							case 2:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
								break;
							default:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc",
										rec);
							}
						}
					}
				});
			}
		});

		// Only the adjunto column gets a custom cell, made of two 16-pixel PDF buttons. One is for
		// the contractor file in adjunto_siif and the other for the official's file in
		// adjunto_siif_func. Every other column gets no component.
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {

				final Record finalRecord = record;

				if (fieldName.equalsIgnoreCase(ComPlanComisionesSgcDS.Fields.adjunto.toString())) {

					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);

					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./buttons/pdf.png");

					pdf.setPrompt("Adjunto Cont");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.setDisabled(false);

					// The button is disabled when the row has no adjunto_siif, so its click
					// handler only runs when a file name is present.
					if (finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.adjunto_siif.toString()) == null) {
						pdf.setDisabled(true);
					}

					pdf.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {

							Record rec = new Record();
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
									finalRecord.getAttribute(
											ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), finalRecord
									.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));

							// The download URL is service_url followed by "file/list.json", the
							// extra parameters from getAdicionalesSF, then funcionalidad=adj_siif
							// and the row's file name. The URL is opened in a new browser window.
							String url = AppPropertiesHolder.getInstance()
									.getPropiedadAplicacion("service_url").getValue() + "file/list.json"
									+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

							url = url + "&funcionalidad=" + "adj_siif";
							url = url + "&file_name=" + finalRecord
									.getAttributeAsString(ComPlanComisionesSgcDS.Fields.adjunto_siif.toString());
							Window.open(url, "", "");

						}
					});

					ImgButton pdfFunc = new ImgButton();
					pdfFunc.setShowDown(false);
					pdfFunc.setShowRollOver(false);
					pdfFunc.setLayoutAlign(Alignment.CENTER);
					pdfFunc.setSrc("./buttons/pdf.png");

					pdfFunc.setPrompt("Adjunto Func");
					pdfFunc.setHeight(16);
					pdfFunc.setWidth(16);
					pdfFunc.setDisabled(false);

					// Disabled when adjunto_siif_func is missing. The URL below differs from the
					// contractor button only in taking file_name from adjunto_siif_func.
					if (finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.adjunto_siif_func.toString()) == null) {
						pdfFunc.setDisabled(true);
					}

					pdfFunc.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {

							Record rec = new Record();
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
									finalRecord.getAttribute(
											ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), finalRecord
									.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));

							String url = AppPropertiesHolder.getInstance()
									.getPropiedadAplicacion("service_url").getValue() + "file/list.json"
									+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

							url = url + "&funcionalidad=" + "adj_siif";
							url = url + "&file_name=" + finalRecord.getAttributeAsString(
									ComPlanComisionesSgcDS.Fields.adjunto_siif_func.toString());
							Window.open(url, "", "");
						}
					});

					jasperCanvas.addMember(pdf);
					jasperCanvas.addMember(pdfFunc);
					return jasperCanvas;
				}

				return null;

			}
		});

		return adminGrid;
	}

	/**
	 * 
	 * Rechazar la programación de comisión seleccionada
	 * 
	 */
	public void eventoBoton7() {

		// Rejection dialog: the user picks a rejection level and must write observaciones. That
		// item is required, so validate blocks acceptance without it.
		WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;

			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;

			// Value sent as nivel_rechazo. It starts as "7" in defineCuerpoWinModal to match the
			// radio group's default, so the two must be changed together.
			private String nivel_rechazo;

			private final static String rechazadoxdocumentos = "Rechazo por documentos";
			private final static String rechazadoxajustes = "Rechazo ajustes en la programación de comisión";

			private final static String rechazadosiif = "Rechazo SIIF";

			private RadioGroupItem sel_nivel_rechazo;

			@Override
			public void postDraw() {

			}

			@Override
			public boolean permiteCancelar() {

				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(WinModal winModal) {

				if (dyn.validate()) {

					Record rec = new Record();

					String id_plan_comisiones = record
							.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
					String vigencia = record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());

					rec.setAttribute("id_plan_comisiones", id_plan_comisiones);
					rec.setAttribute("vigencia", vigencia);

					// Rejection sends tipo_boton "0" together with the tipo_trans field and the
					// chosen nivel_rechazo.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("nivel_rechazo", nivel_rechazo);

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					// Response handling is the same as in the authorization dialog, with its own
					// success message.
					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {

							// Seguimiento Mensajes de Salida
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
							eventoFiltrarTransaction();
						}
					});

					// The dialog closes right after sending, before the response arrives.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Programación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");

				sel_nivel_rechazo.setValueMap(rechazadoxajustes, rechazadoxdocumentos, rechazadosiif);
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);

				nivel_rechazo = "7";

				// Maps the selected label to nivel_rechazo: the adjustments option gives "7",
				// documents gives "0" and SIIF gives "100". A null or unmatched value leaves the
				// previous level in place.
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {

					@Override
					public void onChanged(ChangedEvent event) {

						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
							nivel_rechazo = "7";
						}

						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)) {
							nivel_rechazo = "0";
						}

						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadosiif)) {
							nivel_rechazo = "100";
						}

					}

				});

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true);

				dyn = new DynamicForm();

				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, sel_nivel_rechazo, observaciones });
				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

	/**
	 * The dialog actions live in NotificarAutorizadorAcciones. That class gets this screen, to
	 * read record and refresh the grid, and the window, so it can destroy it.
	 */
	public void eventoBoton8() {

		final WinModal win = new WinModal();

		WinModalAcciones acc = new NotificarAutorizadorAcciones(this, win);

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

	/**
	 * The public override delegates unchanged. The notify dialog classes call it on their
	 * AprobRadPresuTR reference to refresh the grid after their update.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}

}
