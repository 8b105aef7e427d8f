/*
 * Screen for reviewing commission resolutions. The user filters by commission dates, commission
 * type, supervisor, area, project, plan or commission number and state, and the matching
 * resolutions appear in a grid. From a selected row, the user can mark it as reviewed (button 3)
 * or reject it with observations (button 4). Both actions send an update through PlanResolComisDS
 * and then run the filter again. The constructor hands the data source to FiltroGeneralTR and then
 * calls init, which reads the filter items built in generarFilterItems. init sets up the buttons,
 * works out the admin flag and the state options, and runs the first query.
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
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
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
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class PlanResolComisTRCopia extends FiltroGeneralTR {

	private final String titulo = "Revisión Resolución de Comisiones";

	/**
	 * These items have no field initializers, so any values assigned to them while the superclass
	 * constructor runs are not overwritten once it returns.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_comisiones;
	private CcCDP cdp;

	private SelectItem selection;
	private DataSource ds;

	/**
	 * Maps each state id sent to the server to the label shown in the state picker. Ids are not in
	 * declaration order, and there is no id "3".
	 */
	protected enum Estados {
		PENDIENTE("1", "Borrador"), FIRMADO("2", "Firmado"),

		AUTORIZADO("4", "Aprobado"), RECHAZADO("0", "Rechazado");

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
	 * Ids offered in the state picker. It starts empty and is filled in init. The changed handler
	 * falls back to it when nothing is selected.
	 */
	private String[] estados = new String[] {};
	/**
	 * Hidden item whose value, a comma-separated list of state ids under the name
	 * "estado_general", carries the chosen states.
	 */
	private CcTextItem null_estado_general;

	private ListGridSH adminGrid;
	/**
	 * Sent as "tipo_trans" with both the review and the reject updates.
	 */
	private int tipo_trans = 2;
	/**
	 * True when the user's profile id appears in the "perfilAdmin" list. In the reject dialog, it
	 * decides whether the supervisor can be edited.
	 */
	boolean tag_peril_admin = false;
	String num_doc;

	private ListGridRecord record;

	public PlanResolComisTRCopia() {
		super(PlanResolComisDS.getInstance());
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setTitle("Revisar");
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		getButton4().setVisible(true);
		getButton4().setTitle("Rechazar");
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/run.png");

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Results stay hidden while the form is configured. eventoFiltrarTransaction at the end of
		// init shows them again.
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");

		// "perfilAdmin" is split on commas and compared ignoring case, with no trimming. With
		// "1,5" and profile "5", the flag becomes true. With "1, 5", the part is " 5" and does not
		// match.
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();

		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Client-only data source that feeds the state picker. Its "id" key holds the state id and
		// "nombre" the label.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);

		estados = (new String[] { "0", "1", "2", "4" });
		// Arrays.toString yields "[0, 1, 2, 4]", so this sets "0, 1, 2, 4". The assignment a few
		// steps later replaces it with the same ids without spaces.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Enum order sets the option order: Borrador, Firmado, Aprobado, Rechazado. A state is
		// added only if its id is in estados.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		null_estado_general.setValue("0,1,2,4");

		String[] defecto = new String[4];
		defecto[0] = "0";
		defecto[1] = "1";
		defecto[2] = "2";
		defecto[3] = "4";

		// Every state starts selected, matching the hidden value "0,1,2,4".
		selection.setValues(defecto);

		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		// Runs the first query as soon as the screen is built.
		eventoFiltrarTransaction();
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// Undoes the hideResultadosLayout done in init, so results are shown after every filter.
		showResultadosLayout(null);
	}

	/**
	 * Keeps the selected row for reference and recomputes the action buttons from its flags. All
	 * five buttons are disabled first, so a row that meets no rule, or a null selection, leaves
	 * every action off.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}

		// Revisar requires estado true with activo, autorizado and firmado all false. For example,
		// estado=true, activo=false, autorizado=false, firmado=true enables only Rechazar below.
		if ((Boolean) record.getAttributeAsBoolean(PlanResolComisDS.Fields.estado.toString())
				&& (!(Boolean) record.getAttributeAsBoolean(PlanResolComisDS.Fields.activo.toString()) && !(Boolean) record.getAttributeAsBoolean(PlanResolComisDS.Fields.autorizado.toString()))
				&& !(Boolean) record.getAttributeAsBoolean(PlanResolComisDS.Fields.firmado.toString()))
			getButton3().enable(); // revision
		// Rechazar only needs estado true and activo false, so it covers signed or authorised rows
		// that cannot be reviewed.
		if ((Boolean) record.getAttributeAsBoolean(PlanResolComisDS.Fields.estado.toString())
				&& (!(Boolean) record.getAttributeAsBoolean(PlanResolComisDS.Fields.activo.toString())))
			getButton4().enable(); // rechazar

	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Holds the screen title as its default value and is hidden in init.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Comisión", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Comisión", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();

		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		id_area = new CcAreas();

		id_proyectos = new CcProyectos();
		// Projects are limited to the fiscal year from getVigencia and to the area chosen in
		// id_area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);

		// Clicking the area clears both the area and the dependent project, so a project from a
		// previous area is not kept.
		id_area.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();

			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed, since the value is a numeric plan id.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		id_comisiones = new CcTextItem("id_comisiones", "No Comisión");
		id_comisiones.setOnClickClear(true);
		id_comisiones.setKeyPressFilter("[0-9]");
		id_comisiones.setWidth(100);
		id_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picker's comma-separated selection into the hidden item. An empty selection
		// falls back to every id in estados, e.g. "0, 1, 2, 4", so clearing the picker filters by
		// all states rather than none.
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// with no state selected, filter by all of them
				if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}

		});

		// The hidden state item is returned along with the visible ones, so its value is part of
		// the filter form.
		FormItem[] array = new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos, id_plan_comisiones, id_comisiones, selection,
				null_estado_general

		};

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {

		// Only the two commission dates, both marked required in init.
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin

		};

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void eventoBoton3() {
		Record rec = new Record();
		rec.setAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
		rec.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
		rec.setAttribute(PlanResolComisDS.Fields.id_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_comisiones.toString()));
		rec.setAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString()));

		rec.setAttribute(PlanResolComisDS.Fields.id_resol_comis.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));

		rec.setAttribute("tipo_boton", "2");
		rec.setAttribute("nivel_rechazo", "1");

		rec.setAttribute("tipo_trans", tipo_trans);

		PlanResolComisDS.getInstance().updateData(rec, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
					eventoFiltrarTransaction();
					return;
				}
				AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
				eventoFiltrarTransaction();
			}
		});

	}

	@Override
	protected void eventoBoton4() {

		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;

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
				// The supervisor is required, so acceptance stops here until one is set.
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
					rec.setAttribute(PlanResolComisDS.Fields.id_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_comisiones.toString()));
					rec.setAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString()));
					rec.setAttribute(PlanResolComisDS.Fields.id_resol_comis.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_supervisor", supervisor.getValue());

					// Observations are sent only when entered. The attribute name is the item
					// name, "observaciones".
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					PlanResolComisDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Rechazado.");
							eventoFiltrarTransaction();
						}
					});

					// The dialog closes right after the request is issued. The result arrives
					// later in the callback above.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Resolucion Plan de comisión";
			}

			// Assigned in defineCuerpoWinModal and read in eventoAceptar, so the body must be
			// built before accept is handled.
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcTerceros supervisor;

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				supervisor = new CcTerceros();
				supervisor.setName("id_supervisor");
				supervisor.setTitle("Jefe inmediato y/o supervisor");
				supervisor.setAutoFetchData(true);
				supervisor.setRequired(true);

				// Non-admins cannot choose the supervisor. It is copied from the vobo filter when
				// a value is selected there, and cleared otherwise. Admins get the row's "vobo"
				// prefilled and can change it.
				if (!tag_peril_admin) {
					supervisor.setDisabled(true);
					if (vobo.getSelectedRecord() != null) {
						supervisor.setValue(vobo.getValue());
					} else {
						supervisor.clearValue();
					}

				} else {
					supervisor.setValue(getSelectedRecord().getAttribute("vobo"));
				}

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, supervisor, observaciones });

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

		// Twelve grid columns. The array size must equal the number of assignments below, or the
		// i++ index overruns.
		int i = 0;
		String[] listFields = new String[12];
		listFields[i++] = "id_comisiones";
		listFields[i++] = "vigencia_comisiones";
		listFields[i++] = "fecha";
		listFields[i++] = "desc_estado_general";
		listFields[i++] = "resolucion";
		listFields[i++] = "descomi";
		listFields[i++] = "area";
		listFields[i++] = "completo_proyecto";
		listFields[i++] = "valor";
		listFields[i++] = "id_plan_comisiones";
		listFields[i++] = "vigencia";
		listFields[i++] = "fecha_planea";

		ListGridField[] fields = PlanResolComisDS.getInstance().getDefineListGridFields(listFields);
		adminGrid = new ListGridSH() {

		};
		adminGrid.setAdminFields(fields);
		// Rows are requested from the data source 500 at a time.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resolución");
		// Sets up each row's report button. It keys the report by vigencia, plan id and the row's
		// id_resol_comis, sent as "id_resolucion", and a click requests the "resolucion_comis"
		// report as a PDF.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// Built once per row and captured by the click handler, so each button prints its
				// own row's resolution.
				final Record rec = new Record();
				rec.setAttribute("vigencia", record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
				rec.setAttribute("id_plan_comisiones", record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute("id_resolucion", record.getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_comis", rec);
					}
				});
			}
		});
		return adminGrid;
	}
}
