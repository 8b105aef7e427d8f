/*
 * Runs a supervisor screen for reviewing commission plans. Filter items built in
 * generarFilterItems feed a query on ComPlanComisionesDS. init then sets the state filter to "2"
 * and, for users outside the perfilAdmin profiles, pins the supervisor filter to the logged-in
 * document number and starts the first search. Selecting a grid row through cambiaSelectedRecord
 * enables buttons from the row's estado, firmado, aprobado and autorizado flags. Buttons 3 and 4
 * open child transactions on the selected plan, while buttons 5 and 6 open modal forms that send
 * an approve or reject update to PlanRegisPlaneaComisDS and refilter afterwards.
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
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class PlanAutorPlaneaSuperTR extends CompoundEditorTR {
	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Aprobación de Planeación por Supervisor";
	/**
	 * These filter items stay null until generarFilterItems creates them, and init dereferences
	 * them.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;

	/**
	 * Profile ids allowed to change the supervisor filter. They stay "0" for admin users and are
	 * set to "87" and "110" in init only for other users.
	 */
	String perfil_admin_cc = "0";
	String perfil_vaf = "0";

	private SelectItem selection;

	private DataSource ds;

	/**
	 * Maps each plan state id, as sent in the estado_general filter, to the label shown in the
	 * state picklist. Ids are strings, and RECHAZADO uses "0".
	 */
	protected enum Estados {
		PENDIENTE("1", "Abierto"),
		FIRMADO("2", "Planeado"),
		APROBADO("3", "Aprobado"),
		AUTORIZADO("4", "Autorizado"),
		FIRMADODIGITAL("5", "Firmado Digital"),
		RECHAZADO("0", "Rechazado");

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
	 * State ids offered in the picklist and used as the all-states fallback. init fills it with
	 * all six enum ids.
	 */
	private String[] estados = {};
	/**
	 * Hidden item named estado_general that carries the state filter actually sent, as a
	 * comma-separated id list. The visible selection item only feeds it.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Sent unchanged as tipo_trans with both the approve and the reject updates.
	 */
	private int tipo_trans = 2;

	/**
	 * Set in init when the user's profile appears in the perfilAdmin list. Admins skip the
	 * supervisor restriction and the automatic first search.
	 */
	boolean tag_peril_admin = false;
	/**
	 * Document number of the logged-in user, read from the nitocc property and used to look up the
	 * supervisor record.
	 */
	String num_doc;

	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;

	private ListGridSH adminGrid;

	/**
	 * Last row passed to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;

	public PlanAutorPlaneaSuperTR() {
		super(ComPlanComisionesDS.getInstance(), true);
		init();
	}

	/**
	 * Must run after the filter items exist, because almost every step below dereferences fields
	 * that generarFilterItems assigns.
	 */
	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Buttons 1 and 2 are hidden. Buttons 3 and 4 become detail viewers, 5 approves and 6
		// rejects.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setTitle("Detalles Planeación");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(160);
		getButton4().setVisible(true);
		getButton4().setTitle("Detalles Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);
		getButton5().setVisible(true);
		getButton5().setTitle("Aprobar");
		getButton5().setIcon("./icon/start.png");
		getButton5().setWidth(100);
		getButton6().setVisible(true);
		getButton6().setTitle("Rechazar");
		getButton6().setIcon("./icon/run.png");
		getButton6().setWidth(100);

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Each comma-separated part of perfilAdmin is compared with id_perfil, ignoring case, and
		// one match is enough. For example, perfilAdmin "1,5" with id_perfil "5" sets the flag on
		// the second part.
		String[] parts = peril_admin.split(",");

		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Client-only datasource with an integer primary key and a label, filled locally below to
		// feed the state picklist without a server call.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");

		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);

		estados = new String[] { "0", "1", "2", "3", "4", "5" };

		// Arrays.toString gives "[0, 1, 2, 3, 4, 5]", and stripping the brackets leaves "0, 1, 2,
		// 3, 4, 5", the all-states value. Further down it is replaced by "2" before any search
		// runs.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Adds one picklist row per enum constant whose id is listed in estados, in enum
		// declaration order. With all six ids listed, the picklist shows Abierto first and
		// Rechazado last.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		if (!tag_peril_admin) {
			// Solo estos perfiles pueden cambiar el supervisor del filtro
			perfil_admin_cc = "87";
			perfil_vaf = "110";

			// Only profiles 87 and 110 may change the supervisor. Any other non-admin user gets
			// the item disabled and locked to the value found below.
			if ((id_perfil.equalsIgnoreCase(perfil_admin_cc) || id_perfil.equalsIgnoreCase(perfil_vaf))) {
				vobo.setDisabled(false);
			} else {
				vobo.setDisabled(true);
			}

			vobo.addAttributeFilter("num_doc", num_doc);

			// The first fetch looks the user up by num_doc. With no match, the raw document number
			// is still set as the filter value and a warning is shown, but no search starts. With
			// a match, the first record's num_doc is used, and a second fetch is issued whose
			// callback runs the search.
			vobo.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
					Record[] datos = dsResponse.getData();

					if (datos.length == 0) {
						vobo.setValue(num_doc);
						SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
					} else {
						vobo.setValue(datos[0].getAttributeAsString("num_doc"));
						vobo.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
								// This callback runs only after the server replies, so by then
								// init has already set estado_general to "2", and the first search
								// is limited to Planeado plans.
								eventoFiltrarTransaction();
							}
						});
					}

				}
			});
		}

		// Overrides the all-states list set above, so the default filter is state "2" (Planeado),
		// matching the preselected picklist value.
		null_estado_general.setValue("2");

		// The picklist opens with "2"
		// as its single preselected value.
		String[] defecto = new String[1];

		defecto[0] = "2";

		selection.setValues(defecto);
		// The picklist reads its ids and labels from the client-only ds built above.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}

	/**
	 * Starts with every button disabled so nothing from the previous row carries over. A null row,
	 * meaning no selection, leaves them all disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();

		if (listGridRecord == null) {
			return;
		}

		// Both detail buttons work for any selected row.
		getButton3().enable();
		getButton4().enable();

		// Aprobar needs an active, signed plan that is not yet approved. For example, estado=true,
		// firmado=true, aprobado=false enables it.
		if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) == true
				&& record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()) == true
				&& record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.aprobado.toString()) != true) {
			getButton5().enable();
		}

		// Rechazar needs only an active, signed plan, so an approved but not yet authorized plan
		// can still be rejected.
		if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) == true
				&& record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()) == true) {
			getButton6().enable();
		}

		// An authorized plan can be neither approved nor rejected, and this check overrides both
		// checks above.
		if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.autorizado.toString()) == true) {
			getButton5().disable();
			getButton6().disable();
		}
	}

	/**
	 * Builds every filter item. init later configures several of these instances, so they must be
	 * created here first.
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planeación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación", false, true);
		// Links the two dates so the filter range is checked as a pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		id_area = new CcAreas();
		id_proyectos = new CcProyectos();

		// Projects are limited to the current fiscal year and filtered by the area chosen in
		// id_area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);

		// Clicking the area clears both area and project, so no project from a previously chosen
		// area stays selected.
		id_area.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digit keys are accepted for the plan number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		// Visible multi-select picklist. Its value is copied into null_estado_general, which is
		// the item the filter actually uses.
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		// Copies the picklist value into the hidden estado_general item. When that value reads as
		// the empty string, the filter falls back to all ids "0, 1, 2, 3, 4, 5" instead of sending
		// an empty state list.
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos,
				id_plan_comisiones, selection, null_estado_general };

		return array;
	}

	/**
	 * Returns only the two date items, which are required in init.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Returns null. PDF output is produced by the per-row buttons configured in defineAdminGrid.
	 */
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Opens the destinations child transaction on the selected row. The record and the action must
	 * be set before invocarHijo so that the child receives them.
	 */
	@Override
	protected void eventoBoton3() {
		comPlanDestinos = new ComPlanDestinosTR();
		addTransaction(comPlanDestinos);

		setRecordItem(getSelectedRecord());

		// ACTUALIZAR is chosen only for an active plan that is not yet signed, and any other plan
		// opens with INICIALIZAR. For example, estado=true, firmado=true gives INICIALIZAR.
		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) == true && getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()) != true) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanDestinos);
	}

	/**
	 * Same flow as eventoBoton3, but opens the commissioned-people child transaction.
	 */
	protected void eventoBoton4() {
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomTR();
		addTransaction(comPlanComisionadosPlacomTR);

		setRecordItem(getSelectedRecord());

		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) == true && getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()) != true) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanComisionadosPlacomTR);
	}

	/**
	 * Shows a modal with a disabled process date and optional observations. Accepting sends the
	 * approval update for the selected plan.
	 */
	@Override
	protected void eventoBoton5() {

		final WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {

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

				// The plan is identified by id_plan_comisiones and vigencia from the selected row.
				// tipo_boton "3" marks approval, while the reject form sends "0".
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
					rec.setAttribute("tipo_boton", "3");
					rec.setAttribute("tipo_trans", tipo_trans);

					// Observations are added only when the field has a value. The disabled date is
					// never sent.
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					// The callback refilters on both success and failure so the grid reflects the
					// server state either way. Only the success branch shows a confirmation.
					PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
							eventoFiltrarTransaction();
						}
					});
					// The window is destroyed right after the request is issued, without waiting
					// for the server reply.
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return ("Autorizar Planeación de comisión");
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, observaciones);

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
	 * Shows a modal where the user picks the kind of rejection and must give observations.
	 * Accepting sends the rejection update for the selected plan.
	 */
	protected void eventoBoton6() {
		final WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			// Rejection kind sent with the update: "1" for adjustments and "0" for total
			// rejection.
			private String tipo_rechazo;
			private final static String rechazadototal = "Rechazo total";
			private final static String rechazadoxajustes = "Rechazo ajustes en la programación";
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
					rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
					// tipo_boton "0" marks rejection, and tipo_rechazo carries the kind chosen in
					// the radio group.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("tipo_rechazo", tipo_rechazo);

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}
					// Same refilter-on-any-outcome callback as the approval form. The window is
					// also closed without waiting for the reply.
					PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
							eventoFiltrarTransaction();
						}
					});
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return ("Rechazar Planeación");
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo.setValueMap(rechazadoxajustes, rechazadototal);
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// Set together with the default radio value, so accepting without touching the
				// radio sends "1".
				tipo_rechazo = "1";

				// Maps the chosen label to its code. A null value leaves the last code unchanged.
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {
					@Override
					public void onChanged(ChangedEvent event) {
						if (sel_nivel_rechazo.getValueAsString() != null) {
							if (sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
								tipo_rechazo = "1";
							}
						}
						if (sel_nivel_rechazo.getValueAsString() != null) {
							if (sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadototal)) {
								tipo_rechazo = "0";
							}
						}
					}
				});

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Observations are required here, unlike in the approval form, so dyn.validate()
				// blocks a rejection with no reason.
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, sel_nivel_rechazo, observaciones);

				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(500);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	/**
	 * Builds the result grid, with pages of 500 rows, Excel output hidden and a "Formato" column
	 * of per-row buttons.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {
		};

		adminGrid.getListGrid().setDataPageSize(500);

		adminGrid.setTituloGrilla("Planeaciones de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Each row's button gets its own record holding only id_plan_comisiones and vigencia,
		// copied when the button is configured. Clicking it requests the PDF named by JASPER_NAME
		// for that plan.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));

				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, ComPlanComisionesDS.getInstance().JASPER_NAME, rec);
					}
				});
			}
		});

		return adminGrid;
	}

}
