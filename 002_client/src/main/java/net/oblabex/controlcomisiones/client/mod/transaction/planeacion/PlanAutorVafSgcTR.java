/*
 * Builds a filter-and-grid screen over ComPlanComisionesSgcDS where commission plans in state "4"
 * (Aprobado Director) can be authorized or rejected. The superclass receives the data source and
 * the filter items from generarFilterItems, and init then sets up the buttons and fills the state
 * picklist, so init relies on those items already existing. Selecting a row through
 * cambiaSelectedRecord enables the detail buttons for any plan, but enables the authorize and
 * reject buttons only for state "4". Buttons 3 to 5 open child transactions for the selected plan.
 * Buttons 6 and 7 open modal windows that send an update to PlanRegisPlaneaComisSgcDS and then
 * re-run the filter.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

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
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

/*
 * Implementa Transaccion: Plan COmision
 * Formulario donde se autoriza el plan de comision
 */

public class PlanAutorVafSgcTR extends CompoundEditorTR {
	/**
	 * Used twice: as the screen title in init and as the default value of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo = "Aprobación Grupo de Planeación";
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
	

	/**
	 * Multi-select picklist of states whose choice is copied into null_estado_general, which is
	 * the item that carries the state criterion.
	 */
	private SelectItem selection;
	/**
	 * Client-only source of the picklist options, filled in init from Estados, restricted to the
	 * codes in estados.
	 */
	private DataSource ds;

	/**
	 * Each constant pairs a code stored in estado_general with its display name. Codes are not
	 * declared in numeric order: "0" and "10" come last. Declaration order is what sets the order
	 * of the picklist.
	 */
	protected enum Estados {
		CREADO("1", "Creado"), CERRADO("2", "Cerrado"), VOBO("3",
				"Vo. Bueno"), APROBADODIRECTOR("4", "Aprobado Director"), PRESUPUESTOPROGRAMACION(
				"5", "Presupuesto Programación o Verificacion Presupuesto"), ELABORACIONPROGRAMACION(
				"6", "Elaboración Programación SIIF"), VERIFICACIONPROGRAMACION(
				"7", "Verificación Programación SIIF"), AUTORIZACIONPROGRAMACION(
				"8", "Revisión Secretaría General"), APROBADO("9", "Aprobado"), GENERANDORP(
				"11", "Generando RP"), REVISIONRP("12", "Revisión RP"), TERMINADO(
				"13", "Terminado"), RECHAZADO("0", "Rechazado"), RECHAZADOXDOCUMENTOS(
				"10", "Rechazado por Documentos"); // Estado para rechazo
													// por documentos

		private String id;
		private String nombre;

		private Estados(final String id, final String nombre) {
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
	 * Codes that can be filtered for this entity type. It stays empty until init fills it, and it
	 * is also the fallback criterion when the picklist is cleared.
	 */
	private String[] estados = new String[] {};
	
	// Campo oculto con los estados a filtrar, separados por coma
	private CcTextItem null_estado_general;
	
	

	/**
	 * Sent as "tipo_trans" with every authorize and reject update from this screen.
	 */
	private int tipo_trans = 4;
	/**
	 * Set to true in init only when the user's id_perfil appears in the perfilAdmin list.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	
	/**
	 * Child transactions are recreated on every button click, so these fields hold only the most
	 * recently opened one.
	 */
	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private GenericTransaction cabeceraVerDocumentosTR;

	private ListGridSH adminGrid;

	/**
	 * Last row handed to cambiaSelectedRecord; null after a deselection.
	 */
	private ListGridRecord record;

	/**
	 * Created in init rather than by the superclass, so it may still be null whenever
	 * cambiaSelectedRecord runs before init.
	 */
	private IButton button7;

	public PlanAutorVafSgcTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		// init dereferences nombre_reporte, fecha_ini, fecha_fin, null_estado_general and
		// selection, which only generarFilterItems creates. Those items must already exist at this
		// point, or init throws a NullPointerException.
		init();
	}
	private void init() {
		setTitulo(titulo);
		setDrag(true);
		
		// Buttons 1 and 2 are hidden, and buttons 3 to 6 are relabelled. cambiaSelectedRecord
		// later decides which of them are enabled.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setTitle("Detalles Programación");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(160);

		getButton4().setVisible(true);
		getButton4().setTitle("Detalles Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);

		getButton5().setVisible(true);
		getButton5().setTitle("Documentos");
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(180);

		getButton6().setVisible(true);
		getButton6().setTitle("Autorizar");
		getButton6().setIcon("./icon/start.png");
		getButton6().setWidth(100);

		// Extra reject button, appended to the filter button layout. It starts disabled until a
		// state "4" row is selected.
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
		getFilterButtonLayout().addMember(button7);

		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// The results grid stays hidden until the first filter; eventoFiltrarTransaction shows it
		// again.
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty(
				"id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();

		// Entries are compared as written, with no trimming, and case-insensitively. For example,
		// perfilAdmin "1,7" with id_perfil "7" sets the flag, but "1, 7" yields " 7", which does
		// not match.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// The records added below stay in the browser because the source is client-only; addData
		// makes no server call.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);

		// Throws NumberFormatException if entidad_cliente is not an integer. A value of 0 leaves
		// out states "6" and "7", the two SIIF programming steps.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());
		
		//no requiere planeación
		if (aplica_emp == 0) {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "8", "9",
					"11", "12", "13", "10" };
		//requiere planeación
		} else {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "10", "11", "12", "13" };
		}
		// Joins the codes into a comma list. For example, {"0","1","2"} becomes "[0, 1, 2]" and
		// then "0, 1, 2".
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		// Walks the enum in declaration order, so the picklist follows that order rather than the
		// order of estados. With aplica_emp 0, codes "6" and "7" are skipped, leaving 12 options.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				final Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		// The hidden criterion and the picklist both start at "4", so the first filter lists the
		// plans waiting for this approval step.
		null_estado_general.setValue("4");
		String[] defecto = new String[1];
		defecto[0] = "4";
		// The picklist starts with only "4" selected.
		selection.setValues(defecto);

		// Options come from ds; the picklist stores the code from "id" and shows the text from
		// "nombre".
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// Makes the results layout visible again after the superclass has run the filter, since
		// init hid it.
		showResultadosLayout(null);

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		// Every button is disabled first so that enables from the previous row never carry over. A
		// null row therefore leaves them all disabled.
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		if (button7 != null)
			button7.disable();

		if (listGridRecord == null)
			return;

		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		// Only estado_general "4" allows authorizing or rejecting. For example, a row in state "9"
		// still gets the three detail buttons but not buttons 6 and 7.
		if ("4".equals(record.getAttributeAsString(
				ComPlanComisionesSgcDS.Fields.estado_general.toString()))) {
			getButton6().enable();
			if (button7 != null) {
				button7.enable();
			}

		}

	}
	
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// The start and end dates are the two items also returned by filterFechas, and init marks
		// both as required.
		fecha_ini = new CcDateItem("fecha_ini",
				"Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Programación", false,
				true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		tipcomi = new CcTipoComisiones();
		
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Tercero Vo.Bo.");
		
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Restricts the project list to the fiscal year given by the current vigencia, and
		// registers the area item as a filter of the project item.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler
						.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both the area and the project, so a project picked under an
		// earlier area is not kept.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones",
				"No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digit keystrokes are accepted in the plan number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		// Hidden item named "estado_general" that carries the comma-separated state codes used as
		// the filter value.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist's string value into the hidden criterion. When that string is empty,
		// the hidden criterion falls back to the full list from estados, so clearing the picklist
		// filters on every allowed state.
		selection.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});

		final FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, tipcomi,
				vobo, id_area, id_proyectos, id_plan_comisiones, selection, null_estado_general };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		final FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton3() {
		// A fresh child is created and registered, and the selected record and action are set
		// before invocarHijo, so the child opens with them.
		comPlanDestinos = new ComPlanDestinosSgcTR();
		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());

		// The choice between ACTUALIZAR and INICIALIZAR uses the estado and firmado flags. estado
		// true with firmado false gives ACTUALIZAR. Any other combination, such as estado true
		// with firmado true, gives INICIALIZAR.
		if (getSelectedRecord().getAttributeAsBoolean(
				ComPlanComisionesSgcDS.Fields.estado.toString())
				&& !getSelectedRecord().getAttributeAsBoolean(
						ComPlanComisionesSgcDS.Fields.firmado.toString())) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanDestinos);
	}
	
	@Override
	protected void eventoBoton4() {
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();
		addTransaction(comPlanComisionadosPlacomTR);
		setRecordItem(getSelectedRecord());
	
		// Uses the same estado/firmado rule as eventoBoton3, applied to the commissioned-people
		// child.
		if (getSelectedRecord().getAttributeAsBoolean(
				ComPlanComisionesSgcDS.Fields.estado.toString())
				&& !getSelectedRecord().getAttributeAsBoolean(
						ComPlanComisionesSgcDS.Fields.firmado.toString())) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanComisionadosPlacomTR);
	}

	@Override
	protected void eventoBoton5() {
		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(getSelectedRecord());

		// The documents child always opens with INICIALIZAR, whatever the plan's estado or firmado
		// values.
		setAccionItem(ConstanteItem.INICIALIZAR);

		invocarHijo(cabeceraVerDocumentosTR);
	}

	@Override
	protected void eventoBoton6() {
		// defineCuerpoWinModal builds dyn. eventoAceptar validates it and sends the update.
		final WinModal win = new WinModal();
		final WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcTerceros supervisor;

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
				// Observations are not required here, so validation passes even when the text area
				// is empty.
				if (dyn.validate()) {
					// actualiza estado
					final Record rec = new Record();
					// The plan key and vigencia come from the row selected at the moment Aceptar
					// is pressed.
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones
									.toString(), getSelectedRecord()
									.getAttribute(
											ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia
									.toString(), getSelectedRecord()
									.getAttribute(
											ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					// "5" marks an authorization; the reject window sends "0" under the same key.
					rec.setAttribute("tipo_boton", "5");
					rec.setAttribute("tipo_trans", tipo_trans);

					// Observations are attached only when present, so an empty text area sends no
					// observaciones attribute.
					if (observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(),
								observaciones.getValueAsString());

					PlanRegisPlaneaComisSgcDS.getInstance()
							.updateData(rec, new DSCallback() {
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {
									// The error helper runs for every response before the status
									// check.
									WinModalError.mostrarMensaje(response,
											rawData, request);
									// Both branches re-run the filter, so the grid shows the
									// server's current state after either outcome; only success
									// shows the message.
									if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
										AlertMessagePanel.getInstance()
												.successfulMessage(
														"Autorizado exitoso.");
										eventoFiltrarTransaction();
									} else {
										eventoFiltrarTransaction();
									}
								}
							});
					// The window is destroyed right after the request is issued, without waiting
					// for the callback.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Autorizar Programación de comisión";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Disabled and never read in eventoAceptar, so its value is not sent.
				fecha_proceso = new CcDateItem(
						"fecha_proceso", "Fecha Proceso", false);

				fecha_proceso.setDisabled(true);

			
				observaciones = new TextAreaItem("observaciones",
						"Observaciones");
				// Caps observations at 4000 characters. A column span of 4 fills the whole row of
				// the 4-column form.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] {fecha_proceso, observaciones });
				return dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridField[] fields;
		// Read again here and never reassigned, so the report click handler below can still use
		// it.
		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());
		
		if (aplicap == 0) { //no requiere planeación
			int i = 0;
			// The array is sized exactly for the ten names assigned below. Adding a column without
			// growing it throws ArrayIndexOutOfBoundsException.
			final String[] listFields = new String[10];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador
					.toString();
			
			fields = ComPlanComisionesSgcDS.getInstance()
					.getDefineListGridFields(listFields);
		} else { //  requiere planeación
			int i = 0;
			// Eleven slots, because this branch adds tipo_gasto after descomi.
			final String[] listFields = new String[11];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.tipo_gasto
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor
					.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador
					.toString();

			fields = ComPlanComisionesSgcDS.getInstance()
					.getDefineListGridFields(listFields);
		}

		adminGrid = new ListGridSH() {

		};
		adminGrid.setAdminFields(fields);
		// Fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programaciónes de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Runs once per row button. rec captures that row's plan id and vigencia, so a click
		// reports on its own row even if the selection changes.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, Record record) {
				final Record finalRecord = record;
				final Record rec = new Record();

				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones
						.toString(), record
						.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones
								.toString()));

				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia
						.toString(), record
						.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia
								.toString()));

				button.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						// Entity type 0 always gets comision_gastos_conexos. Otherwise tipo_gasto
						// 2 also gets comision_gastos_conexos, while 1, a missing value or any
						// other number gets formato_programacion_comision_sgc.
						if (aplicap == 0) {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
						} else {
							int tipo_gasto = 0;
							// A missing tipo_gasto keeps the value 0 and goes to the default case.
							// For example, a null tipo_gasto requests
							// formato_programacion_comision_sgc.
							if (finalRecord
									.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto
											.toString()) != null) {
								tipo_gasto = finalRecord
										.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto
												.toString());
							}

							switch (tipo_gasto) {
							case 1:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
								break;
							case 2:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
								break;
							default:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
								break;
							}
						
						}
					}
				});
			}
		});

		return adminGrid;
	}
	
	/**
	 * Called from button7's click handler. It mirrors eventoBoton6 but sends a rejection with a
	 * level code.
	 */
	public void eventoBoton7() {

		final WinModal win = new WinModal();
		final WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			// Rejection level code sent to the server: "3" for adjustments, "0" for documents.
			private String nivel_rechazo;
			
			// The labels also serve as the radio values that the change handler compares against,
			// so editing a label changes both at once.
			private static final String rechazadoxdocumentos = "Rechazo por documentos";
			private static final String rechazadoxajustes = "Rechazo ajustes en la programación de comisión";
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

					final Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones
									.toString(), getSelectedRecord()
									.getAttribute(
											ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia
									.toString(), getSelectedRecord()
									.getAttribute(
											ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					// "0" marks a rejection, and nivel_rechazo adds which kind.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("nivel_rechazo", nivel_rechazo);

					if (observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(),
								observaciones.getValueAsString());

					PlanRegisPlaneaComisSgcDS.getInstance()
							.updateData(rec, new DSCallback() {
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response,
											rawData, request);
									if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
										AlertMessagePanel.getInstance()
												.successfulMessage(
														"Rechazo exitoso.");
										eventoFiltrarTransaction();
									} else {
										eventoFiltrarTransaction();
									}
									
								}
							});
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Programación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem(
						"fecha_proceso", "Fecha Proceso", false);

				fecha_proceso.setDisabled(true);

				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo.setValueMap(new String[] {
						rechazadoxajustes,
						rechazadoxdocumentos,
								});
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// Set to "3" together with the radio default, so accepting without touching the
				// radio still sends "3".
				nivel_rechazo = "3";
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {
					public void onChanged(ChangedEvent event) {
						// Matches the chosen label case-insensitively. A null value leaves the
						// previous code unchanged.
						if (sel_nivel_rechazo.getValueAsString() != null) {
							if (sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
								nivel_rechazo = "3";			
							}
						}
						if (sel_nivel_rechazo.getValueAsString() != null) {
							if (sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)) {
								nivel_rechazo = "0";				
							}
						}
						
					}
				});

			
				observaciones = new TextAreaItem("observaciones",
						"Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Unlike authorization, rejection requires observations, so dyn.validate fails
				// until a reason is typed.
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, sel_nivel_rechazo,
						 observaciones });
				return dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	
	}
	
}
