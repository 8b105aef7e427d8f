/*
 * Builds the screen for the budget-verification stage of commission programmings: a filter form, a
 * grid of ComPlanComisionesSgcDS records and a row of action buttons. init, run from the
 * constructor, expects the filter items from generarFilterItems to exist; it adapts the inherited
 * buttons, adds a Rechazar button and fills a client-only DataSource with the states the picker
 * offers, preselecting state 5. Selecting a row through cambiaSelectedRecord decides which buttons
 * are live. Buttons 3 to 5 open child transactions on the selected record, while Verificar and
 * Rechazar open a modal, send an update to PlanRegisPlaneaComisSgcDS and refilter. The
 * entidad_cliente setting is parsed again in several methods and changes the state list, a hidden
 * filter default, the grid columns and which PDF each row prints.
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

public class VerificacionPresupuestoTR extends CompoundEditorTR {

	private final String titulo = "Verificación Presupuesto";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	String perfil_admin_cc = "0", perfil_vaf = "0";
	private SelectItem selection;

	/**
	 * Pairs each estado_general id with its label. Ids are strings so they can be matched against
	 * the estados array with contains. Picker records are added in declaration order, so RECHAZADO
	 * and RECHAZADOXDOCUMENTOS appear last even though their ids are 0 and 10.
	 */
	protected enum Estados {

		CREADO("1", "Creado"), CERRADO("2", "Cerrado"), VOBO("3", "Vo. Bueno"), APROBADODIRECTOR("4",
				"Aprobado Director"), PRESUPUESTOPROGRAMACION("5", "Verificacion Presupuesto"), ELABORACIONPROGRAMACION(
				"6", "Elaboración Programación SIIF"), VERIFICACIONPROGRAMACION("7", "Verificación Programación SIIF"), AUTORIZACIONPROGRAMACION(
				"8", "Revisión Secretaría General"), APROBADO("9", "Aprobado"), GENERANDORP("11",
				"Generando RP"), REVISIONRP("12","Revisión RP"), TERMINADO("13","Terminado"),RECHAZADO("0",
				"Rechazado"),RECHAZADOXDOCUMENTOS("10",
				"Rechazado por Documentos");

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
	 * State ids this screen may filter on. init fills it from entidad_cliente, and the picker's
	 * changed handler reuses it when nothing is selected.
	 */
	private String[] estados = {};
	private DataSource ds;
	/**
	 * Hidden item whose name is estado_general. It carries the state ids sent with the filter, and
	 * the visible picker only writes into it.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Sent as tipo_trans by both the verify and the reject update.
	 */
	private int tipo_trans = 5;

	boolean tag_peril_admin = false;
	String num_doc;

	/**
	 * Last row passed to cambiaSelectedRecord. Null after a deselection.
	 */
	private ListGridRecord record;

	public VerificacionPresupuestoTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Buttons 1 and 2 are hidden. Verificar starts disabled and is only enabled by
		// cambiaSelectedRecord.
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
		getButton6().setTitle("Verificar");
		getButton6().setIcon("./icon/start.png");
		getButton6().setDisabled(true);
		getButton6().setWidth(100);

		// Rechazar is not one of the inherited buttons, so it is built here and appended to the
		// filter button layout. It starts disabled like Verificar.
		button7 = new IButton();
		button7.setTitle("Rechazar");
		button7.setWidth(100);
		button7.setIcon("./icon/run.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		button7.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				eventoBoton7();
			}
		});
	

		getFilterButtonLayout().addMember(button7);

		// These items are created in generarFilterItems; if that method has not run yet, these
		// calls throw NullPointerException.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// Results stay hidden until the first filter, when eventoFiltrarTransaction shows them.
		hideResultadosLayout(null);
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		// The profile counts as admin when id_perfil equals, ignoring case, one comma-separated
		// entry of perfilAdmin. Example: "1,4" with id_perfil "4" gives true; entries are not
		// trimmed, so "1, 4" would not match.
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String perfil : parts) {
			if (id_perfil.equalsIgnoreCase(perfil)) {
				tag_peril_admin = true;
				break;
			}
		}
		
		
		// Client-only source keyed by id with a nombre label. Its options come only from the
		// addData calls below and are never fetched from a server.
		ds = new DataSource();

		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);

		DataSourceTextField labelField = new DataSourceTextField("nombre");

		this.ds.setFields(new DataSourceField[] { pkField, labelField });

		ds.setClientOnly(true);
		// parseInt throws NumberFormatException if the property is not an integer. A value of 0
		// leaves states 6 and 7 out; any other value loads all fourteen ids.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 0) {
			estados = new String[] { "0", "1", "2", "3", "4", "5", "8", "9",
					"11", "12", "13", "10" };
		} else {
			// CARGEM TODOS LOS ESTADOS
			estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "10", "11", "12", "13" };
		
		}

		null_estado_general.setValue(Arrays.toString(estados).replace("[", "")
				.replace("]", ""));

		// Adds one record per enum constant whose id is in estados. With entidad_cliente 0,
		// ELABORACIONPROGRAMACION ("6") and VERIFICACIONPROGRAMACION ("7") are skipped, leaving
		// twelve options.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		// Aligns the hidden state value with the preselected option below, so the first filter
		// asks only for state 5.
		null_estado_general.setValue("5");
		
		String[] defecto = new String[1];
		defecto[0] = "5";
		// The picker is multi-select, so its default is given as a one-element array.
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

	}

	@Override
	public void eventoFiltrarTransaction() {
		// The base class runs the filter first; the results layout hidden in init is then shown.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;

		// Every button is disabled before anything else, so a null record (a deselection) leaves
		// them all off.
		getButton1().disable();
		getButton2().disable();
		
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		// button7 is only assigned in init, so this check covers any call made before it exists.
		if(button7 != null)
			button7.disable();

		if (listGridRecord == null)
			return;

		// Viewing programming, commissioners and documents is allowed for any selected row,
		// whatever its state.
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		
		if(record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.estado_general.toString()) == Estados.PRESUPUESTOPROGRAMACION.getid()){
			int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
					.getPropiedadAplicacion("entidad_cliente").getValue());
			
			if (aplica_emp == 1 ){
				
				if(record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) == "1" && record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.valor.toString()) != "0"){
				
					return;
				}
			}
			
			// Verificar and Rechazar become usable only inside the estado_general branch above.
			// The early return for entidad_cliente 1 leaves both disabled.
			getButton6().enable();
			if(button7 != null)
				button7.enable();
		}
			


	}

	private IButton button7;

	/**
	 * Creates every filter item and stores those that init and filterFechas later use. The
	 * returned array holds the visible items and the hidden ones, which still carry their values.
	 */
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación",
				true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación",
				false, true);
		// Links the two dates so the range between them is validated.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Tercero Vo.Bo.");
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are restricted to the current vigencia and to the chosen area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		
		// Clicking the area clears both the area and its dependent project, so a project from the
		// previous area cannot stay selected.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}

		});
		
		
		id_plan_comisiones = new CcTextItem("id_plan_comisiones",
				"No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the programming number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general",
				"null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		// Copies the picker's value into the hidden estado_general item on every change. If the
		// result is null or empty, the hidden item gets all allowed ids joined as "0, 1, 2, …"
		// instead of filtering on none.
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {

				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				if (null_estado_general.getValueAsString() != null && !"".equals(null_estado_general.getValueAsString()))
					return;

				// Sin estados seleccionados se filtra por todos
				null_estado_general.setValue(Arrays.toString(estados)
						.replace("[", "").replace("]", ""));

			}
		});
		

		// Hidden items sent with the filter under these names; or_valor always defaults to 0.
		CcTextItem valor = new CcTextItem("or_valor","or_valor");
		valor.setDefaultValue(0);
		valor.setVisible(false);
		
		CcTextItem tipo_gasto= new CcTextItem("not_tipo_gasto","not_tipo_gasto");
		
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());
		
		// Only when entidad_cliente is 1 does not_tipo_gasto default to 1. Otherwise it stays
		// empty.
		if (aplica_emp == 1 ){
			tipo_gasto.setDefaultValue(1);	
		}
		tipo_gasto.setVisible(false);
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi,
				vobo,id_area,id_proyectos,id_plan_comisiones,
				 selection,null_estado_general,valor,tipo_gasto};

		return array;

	}

	
	/**
	 * Returns the two date items created in generarFilterItems, so it depends on that method
	 * having run first.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin};
		return array;
	}

	


	/**
	 * No report service is named here. The PDFs on this screen come from the per-row buttons set
	 * up in defineAdminGrid.
	 */
	protected String defineServicioJasper() {
		
		return null;
	}

	private GenericTransaction comPlanDestinos;
	/**
	 * Creates a new child transaction on each click, registers it and hands it the selected row.
	 * The child opens in update mode only when estado is true and firmado is false; otherwise it
	 * opens in initialize mode.
	 */
	protected void eventoBoton3() {
		
		comPlanDestinos = new ComPlanDestinosSgcTR();

		addTransaction(comPlanDestinos);

		setRecordItem(getSelectedRecord());
		if (getSelectedRecord().getAttributeAsBoolean(
				ComPlanComisionesSgcDS.Fields.estado.toString()) == true
				&& getSelectedRecord().getAttributeAsBoolean(
						ComPlanComisionesSgcDS.Fields.firmado.toString()) == false) {

			setAccionItem(ConstanteItem.ACTUALIZAR);

		} else {

			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanDestinos);

	}

	private GenericTransaction comPlanComisionadosPlacomTR;

	/**
	 * Same flow as eventoBoton3, but it opens the commissioners' details with the same estado and
	 * firmado rule.
	 */
	protected void eventoBoton4() {

		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();

		addTransaction(comPlanComisionadosPlacomTR);

		setRecordItem(getSelectedRecord());
		if (getSelectedRecord().getAttributeAsBoolean(
				ComPlanComisionesSgcDS.Fields.estado.toString()) == true
				&& getSelectedRecord().getAttributeAsBoolean(
						ComPlanComisionesSgcDS.Fields.firmado.toString()) == false) {

			setAccionItem(ConstanteItem.ACTUALIZAR);

		} else {

			setAccionItem(ConstanteItem.INICIALIZAR);
		}

		invocarHijo(comPlanComisionadosPlacomTR);

	}

	private GenericTransaction cabeceraVerDocumentosTR;

	/**
	 * Unlike buttons 3 and 4, the documents view always opens in initialize mode, whatever estado
	 * and firmado hold.
	 */
	protected void eventoBoton5() {

		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();

		addTransaction(cabeceraVerDocumentosTR);

		setRecordItem(getSelectedRecord());

		setAccionItem(ConstanteItem.INICIALIZAR);
		
		invocarHijo(cabeceraVerDocumentosTR);
	}
	
	private ListGridSH adminGrid;
	/**
	 * Opens the Verificar modal. On accept, it sends the selected row's id_plan_comisiones and
	 * vigencia with tipo_boton "6" and optional observations to PlanRegisPlaneaComisSgcDS.
	 */
	protected void eventoBoton6() {

		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcTerceros supervisor;

			public void postDraw() {
			}
			public boolean permiteCancelar() {
				return true;
			}

			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			public void eventoAceptar(WinModal winModal) {

				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones
							.toString(), getSelectedRecord().getAttribute(
							ComPlanComisionesSgcDS.Fields.id_plan_comisiones
									.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), getSelectedRecord()
							.getAttribute(
									ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					// "6" marks a verification; the reject flow sends "0" in the same attribute.
					rec.setAttribute("tipo_boton", "6");
					rec.setAttribute("tipo_trans", tipo_trans);

					// Observations are optional here and are sent only when present.
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(),
								observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec,
							new DSCallback() {
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {

									WinModalError.mostrarMensaje(response,
											rawData, request);

									// WinModalError has already shown any server message. A failed
									// update still refilters, so the grid reflects the server
									// state either way.
									if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
										eventoFiltrarTransaction();

										return;
									}

									AlertMessagePanel.getInstance().successfulMessage("Verificado exitoso.");
									
									eventoFiltrarTransaction();

								}
							});

					// The window closes as soon as the request is sent, without waiting for the
					// callback.
					win.getWindow().destroy();
					
				}
			

			}

			public String defineTituloWinModal() {
				return "Verificar Programación de comisión";
			}

			public Canvas defineCuerpoWinModal() {

				// The process date is disabled, so the user only sees it and cannot edit it.
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",
						false);
				fecha_proceso.setDisabled(true);
				

				observaciones = new TextAreaItem("observaciones",
						"Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, observaciones });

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
	 * Builds the results grid. It shows ten columns when entidad_cliente is 0 and eleven
	 * otherwise; the extra column is tipo_gasto, added after descomi.
	 */
	protected ListGridSH defineAdminGrid() {

		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());

	
		
		ListGridField[] fields;

		if (aplicap == 0) {

			int i = 0;
			// The array size equals the number of assignments below. Adding a column means growing
			// the array too, or the last assignment throws ArrayIndexOutOfBoundsException.
			String[] listFields = new String[10];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();

			fields = ComPlanComisionesSgcDS.getInstance()
					.getDefineListGridFields(listFields);
		} else {
			int i = 0;
			String[] listFields = new String[11];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.tipo_gasto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();

			fields = ComPlanComisionesSgcDS.getInstance()
					.getDefineListGridFields(listFields);

		}

		adminGrid = new ListGridSH(){
		};

		adminGrid.setAdminFields(fields);
		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Verificación Presupuesto");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");


		
		
		// Gives each row's Formato button a click handler that prints a PDF report for that row.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, Record record) {

				final Record finalRecord = record;
				// Only the two key fields are copied into the report parameters, and they are
				// captured when the row's button is configured.
				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), record
						.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
				button.addClickHandler(new ClickHandler() {
								@Override
					public void onClick(ClickEvent event) {
					
					// aplicap is read from the enclosing method, so it must stay effectively
					// final. With 0, every row prints comision_gastos_conexos.
					if (aplicap == 0) {
						
						jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos",
								rec);

						
					}else{
					
					
					// A missing tipo_gasto is treated as 0 and so falls to the default branch.
					int tipo_gasto = 0;
					if (finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto
							.toString()) != null) {
						tipo_gasto = finalRecord
								.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto
										.toString());

					}
					
					// Example: tipo_gasto 2 prints comision_gastos_conexos. Values 1, 0 and any
					// other value print formato_programacion_comision_sgc.
					switch (tipo_gasto) {

					case 1:

						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc",
								rec);

						break;

					case 2:

						jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos",
								rec);

						break;
						
					default:

						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc",
								rec);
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
	 * Opens the Rechazar modal. It sends the same keys as Verificar but with tipo_boton "0", the
	 * chosen nivel_rechazo and observations that must be filled in.
	 */
	public void eventoBoton7() {

		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;

			// Code sent as nivel_rechazo: "5" for a rejection asking for adjustments, "0" for a
			// rejection by documents.
			private String nivel_rechazo;
			private static final String rechazadoxdocumentos = "Rechazo por documentos";
			private static final String rechazadoxajustes = "Rechazo ajustes en la programación de comisión";
			private RadioGroupItem sel_nivel_rechazo;

			public void postDraw() {
			}

			public boolean permiteCancelar() {
				return true;
			}

			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			public void eventoAceptar(WinModal winModal) {

				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones
							.toString(), getSelectedRecord().getAttribute(
							ComPlanComisionesSgcDS.Fields.id_plan_comisiones
									.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), getSelectedRecord()
							.getAttribute(
									ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					rec.setAttribute("tipo_boton", "0");	
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("nivel_rechazo", nivel_rechazo);
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(),
								observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec,
							new DSCallback() {
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {

									WinModalError.mostrarMensaje(response,
											rawData, request);

									if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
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

			public String defineTituloWinModal() {
				return "Rechazar Programación";
			}

			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",
						false);
				fecha_proceso.setDisabled(true);
				
				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo.setValueMap(rechazadoxajustes,rechazadoxdocumentos);
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// The changed handler fires only when the user changes the choice, so the code
				// matching the default option is set here.
				nivel_rechazo = "5";
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {

					@Override
					public void onChanged(ChangedEvent event) {
						
						// Maps the chosen label to its code. A null value leaves the previous code
						// unchanged.
						if (sel_nivel_rechazo.getValueAsString() != null)

							if (sel_nivel_rechazo.getValueAsString()
									.equalsIgnoreCase(rechazadoxajustes)) {

								nivel_rechazo = "5";

							}
						if (sel_nivel_rechazo.getValueAsString() != null)
							if (sel_nivel_rechazo.getValueAsString()
									.equalsIgnoreCase(rechazadoxdocumentos)) {
								nivel_rechazo ="0";
							} 

					}
				});

				observaciones = new TextAreaItem("observaciones",
						"Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Unlike the verify modal, a rejection cannot pass validate without observations.
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso,sel_nivel_rechazo,observaciones });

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
