/*
 * Area-director review screen for commission programmings, built on a SmartGWT compound editor.
 * The filter items created in generarFilterItems are configured in init, so they must exist by the
 * time the constructor reaches init. The user picks states in a multi-select picklist, and its
 * change handler copies them into a hidden estado_general item. Filtering fills the admin grid,
 * and cambiaSelectedRecord enables the action buttons for the chosen row. Those buttons either
 * open child transactions on that row or open modal windows whose authorize or reject update goes
 * to PlanRegisPlaneaComisSgcDS, after which the grid is filtered again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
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
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS.Fields;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

/**
 * Editor backed by ComPlanComisionesSgcDS; the base class supplies buttons 1 to 6 and the filter
 * form, and this class adds a seventh button for rejection.
 */
public class RevOrdGastoTR extends CompoundEditorTR {

	// Titulo particular de la transaccion
	private final String titulo = "Revisión Director del Área ";

	// Captura de datos
	private CcTextItem nombre_reporte; // 0
	private CcDateItem fecha_ini; // 1
	private CcDateItem fecha_fin; // 2
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	/**
	 * Programming number filter; only digit keystrokes are accepted and the value is cleared on
	 * click.
	 */
	private CcTextItem id_plan_comisiones;
	/**
	 * Director filter; for users outside the admin profiles init fixes it to their own id_username
	 * and disables it.
	 */
	private CcMaeTer id_dir_area;
	String perfil_admin_cc = "0";
	String perfil_vaf = "0";
	// Estado general de la programacion
	private SelectItem selection;
	/**
	 * Client-only data source filled in init with one record per allowed state and used as the
	 * picklist's option source.
	 */
	private DataSource ds;

	/**
	 * State catalogue whose id strings are compared with the estado_general attribute; only "3"
	 * (Vo. Bueno) enables authorizing and rejecting. Ids are not in declaration order, e.g.
	 * RECHAZADO is "0" and GENERANDORP is "11".
	 */
	protected enum Estados {
		CREADO("1", "Creado"), CERRADO("2", "Cerrado"), VOBO("3", "Vo. Bueno"), APROBADODIRECTOR("4",
				"Aprobado Director"), PRESUPUESTOPROGRAMACION("5",
						"Presupuesto Programación o Verificacion Presupuesto"), ELABORACIONPROGRAMACION(
								"6", "Elaboración Programación SIIF"), VERIFICACIONPROGRAMACION("7",
										"Verificación Programación SIIF"), AUTORIZACIONPROGRAMACION("8",
												"Revisión Secretaría General"), APROBADO("9", "Aprobado"), GENERANDORP(
														"11", "Generando RP"), REVISIONRP("12", "Revisión RP"), TERMINADO(
																"13", "Terminado"), RECHAZADO("0", "Rechazado"), RECHAZADOXDOCUMENTOS(
																		"10", "Rechazado por Documentos");

		private String id, nombre;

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
	 * State ids allowed for the current client, set in init from entidad_cliente; also the
	 * fallback filter when the picklist is emptied.
	 */
	private String[] estados = new String[0];
	/**
	 * Hidden filter item named estado_general; its value, not the picklist's, is the state filter
	 * value the form holds.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Transaction type sent with every authorize and reject update.
	 */
	private int tipo_trans = 3;
	/**
	 * True when the user's id_perfil matches any entry of the perfilAdmin application property.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	String id_username;
	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private GenericTransaction cabeceraVerDocumentosTR;
	private ListGridSH adminGrid;
	/**
	 * Last record handed to cambiaSelectedRecord, null after a deselection.
	 */
	private ListGridRecord record;
	/**
	 * Created in init rather than by the base class, so cambiaSelectedRecord checks it for null
	 * before touching it.
	 */
	private IButton button7;

	public RevOrdGastoTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Buttons 1 and 2 are hidden; this screen only reviews, it never creates or edits.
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

		button7 = new IButton();
		button7.setTitle("Rechazar");
		button7.setWidth(100);
		button7.setIcon("./icon/run.png");
		// Starts disabled and is enabled only when the selected row is in state "3".
		button7.setDisabled(true);
		button7.setVisible(true);
		button7.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(button7);

		// Hidden item that still carries the screen title as its default value.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Results stay hidden until the first filter run.
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin is a comma-separated list matched case-insensitively; with "1,5" and
		// id_perfil "5" the user counts as admin.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		// Data Source para el select item del estado
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		// Parsed as an integer, so a non-numeric entidad_cliente value throws
		// NumberFormatException here.
		int aplica_emp = Integer
				.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// With entidad_cliente 0 the SIIF steps 6 and 7 are left out, giving 12 states instead of
		// 14.
		if (aplica_emp == 0) {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "8", "9", "11", "12", "13", "10" };
		} else {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };
		}
		// Arrays.toString joins with comma and space, so stripping the brackets yields e.g. "0, 1,
		// 2, 3".
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Options follow the enum's declaration order, not the order of estados, and any state
		// whose id is not in estados is skipped.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		// Non-admins can only see programmings where they are the area director.
		if (!tag_peril_admin) {
			id_dir_area.setValue(id_username);
			id_dir_area.setDisabled(true);
		}

		// Por defecto se filtran las programaciones en Vo. Bueno
		null_estado_general.setValue("3");
		String[] defecto = new String[1];
		defecto[0] = "3";

		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

	}

	@Override
	public void eventoFiltrarTransaction() {
		// Runs the parent's filtering, then reveals the results layout hidden in init.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// All buttons are disabled first, so a null record leaves every action off. Any row
		// enables buttons 3 to 5, but authorize and reject need estado_general "3". For example, a
		// row in state "4" shows details and documents only.
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		if (button7 != null) {
			button7.disable();
		}

		if (listGridRecord == null) {
			return;
		}

		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		if ("3".equals(record.getAttributeAsString(Fields.estado_general.toString()))) {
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
		// Both dates are required by init, and validarRangoFechas ties them together as a range.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are limited to the current fiscal year and to the area selected in id_area.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);

		// Clicking the area clears both area and project, so a project from a previous area never
		// stays selected.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();

			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		// Hidden carrier for the real state filter; its name matches the data field while the
		// picklist has a different name.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist's value into the hidden item. When the result is the empty string,
		// it falls back to every state in estados, so clearing the picklist means "all allowed
		// states", not "none".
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

		id_dir_area = new CcMaeTer();
		id_dir_area.setName("id_dir_area");
		id_dir_area.setTitle("Director del Área");
		id_dir_area.setVisible(true);

		// Array order is the order of the filter form's items.
		FormItem[] array = { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.tipcomi, this.vobo,
				this.id_dir_area, this.id_area, this.id_proyectos, this.id_plan_comisiones, this.selection,
				this.null_estado_general };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { this.fecha_ini, this.fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Returns null for the transaction-level report; reports are launched per row from the
		// grid's Formato column instead.
		return null;
	}

	/**
	 * Opens the destinations child transaction on the selected row. The child is in update mode
	 * only when estado is true and firmado is false. With estado true and firmado true, or with
	 * estado false, it opens as INICIALIZAR.
	 */
	protected void eventoBoton3() {
		comPlanDestinos = new ComPlanDestinosSgcTR();
		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());
		if (getSelectedRecord().getAttributeAsBoolean(Fields.estado.toString())) {
			if (!getSelectedRecord().getAttributeAsBoolean(Fields.firmado.toString())) {
				setAccionItem(ConstanteItem.ACTUALIZAR);
			} else {
				setAccionItem(ConstanteItem.INICIALIZAR);
			}
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		invocarHijo(comPlanDestinos);

	}

	/**
	 * Same mode rules as eventoBoton3, applied to the commissioned-people child transaction.
	 */
	protected void eventoBoton4() {
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();
		addTransaction(comPlanComisionadosPlacomTR);
		setRecordItem(getSelectedRecord());
		if (getSelectedRecord().getAttributeAsBoolean(Fields.estado.toString())) {
			if (!getSelectedRecord().getAttributeAsBoolean(Fields.firmado.toString())) {
				setAccionItem(ConstanteItem.ACTUALIZAR);
			} else {
				setAccionItem(ConstanteItem.INICIALIZAR);
			}
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		invocarHijo(comPlanComisionadosPlacomTR);

	}

	/**
	 * Document view always opens in INICIALIZAR mode, whatever the row's state.
	 */
	protected void eventoBoton5() {
		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(cabeceraVerDocumentosTR);

	}

	/**
	 * Builds and opens the authorization modal; its anonymous handler object holds the form items
	 * created in defineCuerpoWinModal.
	 */
	protected void eventoBoton6() {
		WinModal win = new WinModal();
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
				// If validation fails, the window stays open and nothing is sent.
				if (dyn.validate()) {
					// The update record holds only the key, fiscal year, action codes and optional
					// observations taken from the selected row.
					Record rec = new Record();
					rec.setAttribute(Fields.id_plan_comisiones.toString(),
							getSelectedRecord().getAttribute(Fields.id_plan_comisiones.toString()));
					rec.setAttribute(Fields.vigencia.toString(),
							getSelectedRecord().getAttribute(Fields.vigencia.toString()));
					// "4" marks an authorization; the rejection path sends "0" for the same
					// attribute.
					rec.setAttribute("tipo_boton", "4");
					rec.setAttribute("tipo_trans", tipo_trans);

					// Observations are optional here, so the attribute is set only when the text
					// area has a value.
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// Any non-zero status skips the success message, but the grid is
							// filtered again in both branches.
							if (response.getStatus() != 0) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
							eventoFiltrarTransaction();
						}
					});

					// The window closes right after the request is sent, without waiting for the
					// server response.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Autorizar Programación de comisión";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				// Display-only date; it is disabled, so the user cannot change it.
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

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridField[] fields;
		int aplicap = Integer
				.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplicap == 0) {
			int i = 0;
			String[] listFields = new String[10];
			listFields[i++] = Fields.id_plan_comisiones.toString();
			listFields[i++] = Fields.vigencia.toString();
			listFields[i++] = Fields.descomi.toString();
			listFields[i++] = Fields.completo_proyecto.toString();
			listFields[i++] = Fields.fecha.toString();
			listFields[i++] = Fields.desc_estado_general.toString();
			listFields[i++] = Fields.interrupcion.toString();
			listFields[i++] = Fields.valor.toString();
			listFields[i++] = Fields.completo_supervisor.toString();
			listFields[i++] = Fields.completo_programador.toString();
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		} else {
			int i = 0;
			String[] listFields = new String[11];
			listFields[i++] = Fields.id_plan_comisiones.toString();
			listFields[i++] = Fields.vigencia.toString();
			listFields[i++] = Fields.descomi.toString();
			listFields[i++] = Fields.tipo_gasto.toString();
			listFields[i++] = Fields.completo_proyecto.toString();
			listFields[i++] = Fields.fecha.toString();
			listFields[i++] = Fields.desc_estado_general.toString();
			listFields[i++] = Fields.interrupcion.toString();
			listFields[i++] = Fields.valor.toString();
			listFields[i++] = Fields.completo_supervisor.toString();
			listFields[i++] = Fields.completo_programador.toString();
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		}

		adminGrid = new ListGridSH() {

		};

		adminGrid.setAdminFields(fields);

		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);

		adminGrid.setTituloGrilla(titulo);
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Called once per row to wire its Formato button. The report record holds only
		// id_plan_comisiones and vigencia, copied when the button is configured.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button, FormatJasper format, Record record) {
				Record finalRecord = record;
				Record rec = new Record();
				rec.setAttribute(Fields.id_plan_comisiones.toString(),
						record.getAttribute(Fields.id_plan_comisiones.toString()));
				rec.setAttribute(Fields.vigencia.toString(), record.getAttribute(Fields.vigencia.toString()));
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						// With entidad_cliente 0 the gastos conexos report always runs. Otherwise
						// tipo_gasto 2 picks it too, while 1, a missing value (read as 0) or any
						// other number picks formato_programacion_comision_sgc.
						if (aplicap == 0) {
							jasperService(FormatJasper.PDF, "comision_gastos_conexos", rec);
						} else {
							int tipo_gasto = 0;

							if (finalRecord.getAttribute(Fields.tipo_gasto.toString()) != null)
								tipo_gasto = finalRecord.getAttributeAsInt(Fields.tipo_gasto.toString());

							switch (tipo_gasto) {
							case 1:
								jasperService(FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
								break;
							case 2:
								jasperService(FormatJasper.PDF, "comision_gastos_conexos", rec);
								break;
							default:
								jasperService(FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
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
	 * Builds and opens the rejection modal; its flow mirrors eventoBoton6 but also sends a
	 * rejection level.
	 */
	public void eventoBoton7() {
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			// Rejection level sent to the server: "4" for adjustments to the programming, "0" for
			// documents.
			private String nivel_rechazo;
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
					Record rec = new Record();
					rec.setAttribute(Fields.id_plan_comisiones.toString(),
							getSelectedRecord().getAttribute(Fields.id_plan_comisiones.toString()));
					rec.setAttribute(Fields.vigencia.toString(),
							getSelectedRecord().getAttribute(Fields.vigencia.toString()));
					// "0" marks a rejection, as opposed to "4" for authorization.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("nivel_rechazo", nivel_rechazo);

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != 0) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
							eventoFiltrarTransaction();
						}
					});
					// Closed immediately after sending, as in the authorize window.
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
				sel_nivel_rechazo.setValueMap(new String[] { rechazadoxajustes, rechazadoxdocumentos });
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// Set to match the radio's default, because the changed handler only runs when the
				// user changes the choice.
				nivel_rechazo = "4";
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {

					@Override
					public void onChanged(ChangedEvent event) {
						// Matching is case-insensitive; a null value leaves the previous level in
						// place.
						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
							nivel_rechazo = "4";
						}
						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)) {
							nivel_rechazo = "0";
						}
					}
				});
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Unlike authorization, a rejection cannot be sent without observations, since
				// validate fails on an empty text area.
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, sel_nivel_rechazo, observaciones);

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
