/*
 * Builds the screen for scheduling commission plans. It holds a filter form over the
 * PlanPrograComisPlaneaDS results, a modal window that creates a schedule from an authorized plan,
 * and two actions that close or cancel the selected row. The filter items are built in
 * generarFilterItems, and init then configures them, so they must exist before init runs. Choosing
 * a row in the results runs cambiaSelectedRecord, which decides which toolbar buttons are enabled.
 * Each create, close or cancel request refreshes the results through eventoFiltrarTransaction in
 * its callback, whether the server reports success or an error.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.CdpDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanAnularComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanCerrarComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanPrograComisPlaneaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcComPlanComisiones;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Programación de comisiones por Planeación
 */
public class PlanPrograComisPlaneaTR extends FiltroGeneralTR {

	/**
	 * Used both as the screen title and as the default value of the hidden report-name item.
	 */
	private final String titulo = "Programación de Comisiones por Planeación";
	
	/* Datos Generales */
	/* Items del Formulario */
	// Nombre Reporte PDF y EXCEL
	private CcTextItem nombre_reporte;

	/**
	 * Both dates are marked required in init and are linked as a start/end range in
	 * generarFilterItems.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;

	/**
	 * The selected area also filters the project picker, through addItemFiltro.
	 */
	private CcAreas id_area;
	private CcProyectos id_proyectos;

	private CcTextItem id_plan_comisiones;
	private CcTextItem id_comisiones;

	/**
	 * Limited to CDPs of the current fiscal year from ServicesPropertiesHandler.
	 */
	private CcCDP cdp;

	/**
	 * Multi-select picklist of states; its options come from the client-only ds built in init.
	 */
	private SelectItem selection;
	/**
	 * Client-only data source; it holds one record per allowed Estados value and feeds the state
	 * picklist.
	 */
	private DataSource ds;
	/**
	 * Maps the estado_general codes to labels; the values() order (Abierto, Cerrado, Autorizado,
	 * Rechazado) is the order the picklist options are added.
	 */
	protected enum Estados {
		// 0-Rechazado, 1-Abierto, 2-Cerrado, 4-Autorizado
		PENDIENTE ("1", "Abierto"),
		FIRMADO ("2", "Cerrado"),
		AUTORIZADO ("4", "Autorizado"),
		RECHAZADO ("0", "Rechazado");

		private String id;
		private String nombre;
		Estados (String id, String nombre) {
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
	 * State ids offered in the picklist; joined with commas, they are also the fallback filter
	 * when nothing is selected.
	 */
	private String[] estados = new String[]{};

	// Estados seleccionados, separados por coma
	private CcTextItem null_estado_general;

	// Registro seleccionado en la lista de resultados
	private ListGridRecord record;
	
	// Definición de la lista de Adminitración
	private ListGridSH adminGrid;

	
	/**
	 * The superclass receives the DS singleton that drives the results grid, and init then
	 * dereferences the filter items, so they must already be built at that point.
	 */
	public PlanPrograComisPlaneaTR() {
		super(PlanPrograComisPlaneaDS.getInstance());
		init();
	}

	private void init() {

		setTitulo(titulo);
		setDrag(true);

		// Button 1 always opens the creation window; buttons 2 and 3 close and cancel, and their
		// enabled state is later driven by cambiaSelectedRecord.
		getButton1().setVisible(true);
		getButton1().setTitle("Crear Programación");
		getButton1().setIcon("./icon/add.png");
		getButton1().setWidth(160);

		getButton2().setVisible(true);
		getButton2().setTitle("Cerrar");

		getButton3().setVisible(true);	
		getButton3().setTitle("Anular");
		getButton3().setWidth(120);
		// Anular starts disabled because no row is selected yet.
		getButton3().setDisabled(true);	
		getButton3().setIcon("./icon/run.png");
		
		getButton4().setVisible(false);
		
		// Stays in the form so that it still carries the report name, but the user never sees it.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// Ocultar opcionalmente el listgrid de resultados del Filtro General
		this.hideResultadosLayout(null);

		// Trabajar el selectitem de estados.....
		ds = new DataSource();
	    // Integer "id" is the primary key and "nombre" is the label, matching the valueField and
	    // displayField set on the picklist below.
	    DataSourceIntegerField pkField = new DataSourceIntegerField("id");
	    pkField.setPrimaryKey(true);  
	    DataSourceTextField labelField = new DataSourceTextField("nombre");  
	    ds.setFields(pkField, labelField);  
	    ds.setClientOnly(true);

	    // Each of the four enum ids is listed, so every state appears in the picklist.
	    estados = new String[]{"0", "1", "2", "4"};  //Definir si se requeren todos o algunos
	    // Arrays.toString gives "[0, 1, 2, 4]", and stripping the brackets leaves "0, 1, 2, 4"
	    // (with spaces) in the hidden field.
	    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
    	// Adds a record only for the enum constants whose id is in estados, so shrinking that
    	// array removes options from the picklist.
    	for (PlanPrograComisPlaneaTR.Estados est : PlanPrograComisPlaneaTR.Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())){ 
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);	
			} 
		}

		// Overwrites the all-states value so that the hidden filter starts in step with the
		// picklist default "Abierto".
		null_estado_general.setValue("1");  
		String[] defecto= new String [1];
		defecto[0]= "1";// id_estado, que corresponde al nombre que se desea mostrar por defecto
		// The default is set before the option data source is attached; the "1" is resolved to its
		// label "Abierto" once ds supplies it.
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		// Shows the results layout that was hidden above, straight after setup.
		eventoFiltrarTransaction();
	}

	@Override
	/**
	 * Al dar click en filtrar, adicionalmente a realizar la consulta del ds
	 * se debe mostrar el layout que contienen los resultados de éste ListGrid
	 */
	public void eventoFiltrarTransaction() {
		// Runs the superclass filtering first and then makes the results visible, because init
		// hides them.
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	}

	/* Cambia los estado de los enable/disables de los botones del tablero */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps the row for later use, resets the toolbar to create-only, and then re-enables one
		// action depending on the row's estado_general.
		record = listGridRecord;
		
		getButton1().enable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		// Cerrar (button 2) is for rows in state "1" (Abierto) and Anular (button 3) for state "2"
		// (Cerrado); rows in any other state leave both disabled.
		if (record.getAttribute("estado_general") == "1") {
			getButton2().enable();
		}

		if (record.getAttribute("estado_general") == "2") {
			getButton3().enable();
		}
	}
	
	/* Items del formulario de filtro */
	protected FormItem[] generarFilterItems() {
		
		// Nombre Reporte PDF
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Seeds the hidden item with the screen title, which serves as the report name.
		nombre_reporte.setDefaultValue(titulo);

		// Fechas de Programación
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);
		// Ties the two dates together as a start/end range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		tipcomi = new CcTipoComisiones();
		
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
	
		id_area= new CcAreas();

		id_proyectos = new CcProyectos();
		// Filtrar por el año de la vigencia actual
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		
		// Projects are filtered both by the fiscal year and by the area chosen in id_area.
		id_proyectos.addItemFiltro(id_area);	
		// Clicking the area clears it together with the dependent project, so a project from
		// another area can't stay selected.
		id_area.addClickHandler(new ClickHandler() {
			
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();					
			}
		});
			
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed; the same setup is repeated for id_comisiones.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		id_comisiones = new CcTextItem("id_comisiones", "No Comisión");
		id_comisiones.setOnClickClear(true);
		id_comisiones.setKeyPressFilter("[0-9]");
		id_comisiones.setWidth(100);
		id_comisiones.setTextAlign(Alignment.RIGHT);

		// Campo oculto con los estados seleccionados, separados por coma.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		// This hidden item carries the name "estado_general" sent to the server, while the visible
		// picklist only feeds it.
		null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general", "Estado");
	    selection.setMultiple(true);  
	    selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist value into the hidden estado_general item each time the selection
		// changes.
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// With an empty selection the filter falls back to all states, "0, 1, 2, 4",
				// rather than sending an empty state list.
				if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}						
			}
		});
		
		cdp = new CcCDP();
		// Restricts the CDP picker to the current fiscal year through CdpDS's vigencia field.
		cdp.addAttributeFilter(CdpDS.Fields.vigencia.toString(), String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));	
		
		// This array sets the order in which the items appear in the filter form; the hidden items
		// travel with the form values.
		FormItem array[] = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos, id_plan_comisiones, cdp, id_comisiones, selection, null_estado_general };
		return array;
	}
	/**
	 * Returns the two date items, the ones init marks as required.
	 */
	protected FormItem[] filterFechas() {
		FormItem array[] = { fecha_ini, fecha_fin };
		return array;
	}
	
	/* No se define un servicio Jasper propio */
	protected String defineServicioJasper() {
		return null;
	}
	
	/* Nuevo registro */
	protected void eventoBoton1() {
		// Builds a modal window whose actions object owns its own form and grid; nothing it
		// selects is written to the outer screen's fields.
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			private VLayout ccLayout;
			HLayout filtroLayout;
			HLayout buttonLayout;
			HLayout gridLayout;
			DynamicForm dyn;


			CcAnho vigencia;
			CcComPlanComisiones id_plan_comisiones;
			CcTextItem cdp;
			CcTextItem vigencia_cdp;
			CcTextItem saldo_cdp;
			
			ListGridSH creditoList;
			// Fiscal year captured once when the window is built; it is used for the initial grid
			// query and the filter button.
			final int year = ServicesPropertiesHandler.getInstance().getVigencia();
			
			public void postDraw() {}
			public boolean permiteCancelar() {
				return true;
			}	
			public void eventoCancelar() {
				win.getWindow().destroy();
			}
			// Checks run in this order: form validity, a CDP present, at least one checked row,
			// then the total against the CDP balance. Only when all pass is the addData request
			// sent.
			public void eventoAceptar(WinModal winModal) {
				ListGrid list = this.creditoList.getListGrid();
				double valor = 0.0;
				String texto = "";
				boolean tag = false;
				String texto1 = "@";
				String texto2 = ";";
				String texto3 = ",";
				// Each failed check shows a message and leaves the window open; an invalid form
				// shows its own validation errors.
				if (this.dyn.validate()){
					if (cdp.getValue() != null){
						if (list.getSelection().length > 0){
							// An empty balance becomes 0, so Double.valueOf below gets a number
							// and any positive total is rejected.
							if (this.saldo_cdp.getValue() == null){
								this.saldo_cdp.setValue(0);
							}
							// Sums the valor of each checked row and joins their nitocc values
							// with commas, putting a comma before every item except the first.
							for (ListGridRecord item : list.getSelection()) {
								if (tag){
									texto += texto3;
								} else {
									tag = true;
								}
								// Double.parseDouble throws when a row has no numeric valor, so
								// each selectable row must carry one.
								valor += Double.parseDouble(item.getAttributeAsString(ComPlanComisionadosPlacomDS.Fields.valor.toString()));
								texto += item.getAttributeAsString(ComPlanComisionadosPlacomDS.Fields.nitocc.toString());
							}

							// Rounds before comparing; for example, 1200.4 + 300.3 = 1500.7 rounds
							// to 1501, which fails against a balance of 1500.
							valor = Math.round(valor);
							// The total may equal the balance exactly; only going over it is
							// refused.
							if ( valor <= Double.valueOf(saldo_cdp.getValueAsString()) ){
								Record record = new Record();
								record.setAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones.getValueAsString());
								record.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString(), vigencia.getValueAsString());
								record.setAttribute(PlanPrograComisPlaneaDS.Fields.cdp.toString(), cdp.getValueAsString());
								record.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia_cdp.toString(), vigencia_cdp.getValueAsString());
								// The checked beneficiaries reach the server as one
								// comma-separated string, e.g. "800123,900456".
								record.setAttribute("texto_comisionados_placom", texto);
		
								// The window is destroyed only on success; on an error status the
								// results are refreshed and the window stays open for another try.
								PlanPrograComisPlaneaDS.getInstance().addData(record, new DSCallback() {
									@Override
									public void execute(DSResponse response, Object rawData,DSRequest request) {									  
										WinModalError.mostrarMensaje(response, rawData,request);
		
										// Status 0 means success here; WinModalError has already
										// been shown the response either way.
										if (response.getStatus() != 0) {
											PlanPrograComisPlaneaTR.this.eventoFiltrarTransaction();
											return;
										}
										AlertMessagePanel.getInstance().successfulMessage(
												"Generación exitosa.");
		
										PlanPrograComisPlaneaTR.this.eventoFiltrarTransaction();
										win.getWindow().destroy();
									}
								});
							} else {
								// The total is shown with thousands separators and two decimals,
								// next to the balance and the CDP number.
								NumberFormat nf = NumberFormat.getFormat("#,##0.00");
								SC.say("El total de comisiones(" + nf.format(valor) + ") supera el saldo(" + this.saldo_cdp.getDisplayValue() + ") del CDP("+this.cdp.getValueAsString()+").");
							}
						} else {
							SC.say("Debe seleccionar al menos un registro.");
						}
					} else {
						SC.say("Debe seleccionar un CDP con Saldo.");
					}
				}
			}
			
			public String defineTituloWinModal() {
				return "Crear Programación de Comisión";
			}
			public Canvas defineCuerpoWinModal() {
				int i = 0;
				// The array holds exactly nine entries: tipoter_text must stay first and valor
				// last, because valor is the column that gets totalled.
				String[] listFields = new String[9];
				listFields[i++] = "tipoter_text"; // No cambiar de posición
				listFields[i++] = "nitocc";
				listFields[i++] = "razsoc";
				listFields[i++] = "sueldo";
				listFields[i++] = "codreg";
				listFields[i++] = "viaticos";
				listFields[i++] = "valor_gasto";
				listFields[i++] = "acumulado_gastos";
				// Guardar como último el campo que se totalizará
				listFields[i++] = "valor";  // No cambiar de posición
		
				// Builds the grid columns from the ComPlanComisionadosPlacomDS definitions, in the
				// order of listFields.
				ListGridField[] fields = ComPlanComisionadosPlacomDS.getInstance()
						.getDefineListGridFields(listFields);
		
				// Se informa criterio de búsqueda
				final Criteria criteria = new Criteria();
				// The opening query asks for the current year with plan id "0", before the user
				// has chosen any plan.
				criteria.setAttribute(ComPlanComisionadosPlacomDS.Fields.vigencia.toString(), this.year);
				criteria.setAttribute(ComPlanComisionadosPlacomDS.Fields.id_plan_comisiones.toString(), "0");
		
				// Anonymous subclass whose validarEstadoPDF returns false for every record.
				creditoList = new ListGridSH() {
					// No hay configuración especial de al ToJasper 
					public boolean validarEstadoPDF(ListGridRecord record) {
						return false;
					}
				};
		
				/**
				 * Se puede indicar si se debe mostrar o no los otros botones de
				 * XLS
				 */
				creditoList.setVisibleColJasperButtons(false);
				creditoList.setVisibleEXCEL(false);
				creditoList.setTituloColJasper("Descargar");
				/**
				 * fin de opciones para mostrar los botones de EXCEL
				 */
		
				creditoList.getListGrid().setDataSource(
						ComPlanComisionadosPlacomDS.getInstance());
		
				creditoList.getListGrid().setHeight("250");
				creditoList.getListGrid().setWidth("990");
				creditoList.getListGrid().setTop("20");
				creditoList.getListGrid().setFields(fields);
				// Auto-fetch is turned off, so the only loads are the explicit fetch with the
				// initial criteria and the ones run by the filter button.
				creditoList.getListGrid().setAutoFetchData(false);
				creditoList.getListGrid().setCanDrag(true);
				// Rows can be dragged out as copies; the source grid keeps its records.
				creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		
				// --------------------
				// Fin manejo ListGrid Creditos
				// ---------------------
					
				creditoList.getListGrid().fetchData(criteria);
				
				// Campos para la Selección del registro
				creditoList.getListGrid().setShowAllRecords(true);
				creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
				
				// Para multiple Rows
				creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
				creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
				
				vigencia = new CcAnho();	
				vigencia.setName("vigencia");
				vigencia.setRequired(true);
				
				// Lists only plans for the chosen vigencia with estado 1, autorizado 1 and
				// programado 0; the plan is required for the form to validate.
				id_plan_comisiones = new CcComPlanComisiones();
				id_plan_comisiones.setRequired(true);
				id_plan_comisiones.setRedrawOnChange(true) ;
				id_plan_comisiones.addItemFiltro(vigencia);
				id_plan_comisiones.addAttributeFilter("estado", "1");
				id_plan_comisiones.addAttributeFilter("autorizado", "1");
				id_plan_comisiones.addAttributeFilter("programado", "0");
				// Clicking the year clears it and every value that depends on it, and resets the
				// balance to 0 rather than leaving it empty.
				vigencia.addClickHandler(new ClickHandler() {					
					@Override
					public void onClick(ClickEvent event) {
						vigencia.clearValue();
						id_plan_comisiones.clearValue();
						cdp.clearValue();
						saldo_cdp.setValue(0);
						vigencia_cdp.clearValue();
					}
				});		
				
				// Read-only; it is filled only from the chosen plan, and eventoAceptar requires it
				// to be non-null.
				cdp = new CcTextItem("cdp", "CDP");
				cdp.setDisabled(true);
				cdp.setWidth(150);
				cdp.setDefaultValue("");
				
				vigencia_cdp = new CcTextItem("vigencia_cdp", "Vigencia CDP");
				vigencia_cdp.setDisabled(true);
				vigencia_cdp.setWidth(150);
				vigencia_cdp.setDefaultValue("");
				vigencia_cdp.setVisible(false);
				
				// Read-only money field; the float validator runs during dyn.validate() in
				// eventoAceptar.
				saldo_cdp = new CcTextItem("saldo_cdp", "Saldo CDP");
				saldo_cdp.setTextAlign(Alignment.RIGHT);
				saldo_cdp.setWidth(150);
				saldo_cdp.setMoney(true);
				saldo_cdp.setValidators(new IsFloatValidator());
				saldo_cdp.setDefaultValue(0);
				saldo_cdp.setDisabled(true);
				
				// Copies id_cdp_proyecto, vigencia_cdp and saldo_cdp from the chosen plan's
				// record, and clears all three when no record is selected.
				id_plan_comisiones.addChangedHandler(new ChangedHandler() {
						
						@Override
						public void onChanged(ChangedEvent event) {
							saldo_cdp.setValue(0);
							if (id_plan_comisiones.getSelectedRecord() != null){
								cdp.setValue(id_plan_comisiones.getSelectedRecord().getAttributeAsString("id_cdp_proyecto"));
								vigencia_cdp.setValue(id_plan_comisiones.getSelectedRecord().getAttributeAsString("vigencia_cdp"));
								saldo_cdp.setValue(id_plan_comisiones.getSelectedRecord().getAttributeAsString("saldo_cdp"));
							} else {
								cdp.clearValue();
								vigencia_cdp.clearValue();
								saldo_cdp.clearValue();
							}
						}
				});
				
				// Hidden constant 0 that stays in the form values used as fetch criteria by the
				// filter button.
				CcTextItem programado = new CcTextItem("programado", "programado"); 
				programado.setValue(0);
				programado.setVisible(false);
				programado.setDisabled(true);
				
				//Definición de Filtro
				dyn = new DynamicForm();
				// Four columns lay out the visible items as two title/value pairs per row.
				dyn.setNumCols(4);
				dyn.setIsGroup(true);
				dyn.setGroupTitle("Filtro/Variables de Programación de Comisión");
		        dyn.setWidth("80%");
				dyn.setWrapItemTitles(false);
		        dyn.setFields(vigencia, id_plan_comisiones, cdp, saldo_cdp, vigencia_cdp, programado);

				IButton filtrar = new IButton("Filtrar");
		        filtrar.setIcon("./icon/search.png");
				filtrar.setWidth(200);
															
				// Runs only when the form validates, then reloads the grid using the form values
				// as criteria.
				filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
		        public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
			    	if (dyn.validate()){
			        	// Realizar la consulta segun el filtro contra el servidor
			        	final Criteria out =  dyn.getValuesAsCriteria();
			        	
						criteria.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString(), year);
						criteria.setAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString(), "0");
						criteria.setAttribute(PlanPrograComisPlaneaDS.Fields.cdp.toString(), "0");
						criteria.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia_cdp.toString(), year);
									
			        	// Clears the cache first, so the fetch goes back to the server even when
			        	// the criteria match what is already loaded.
			        	creditoList.getListGrid().invalidateCache();
			        	creditoList.getListGrid().setCriteria(out);
			        	creditoList.getListGrid().fetchData(out);
			    	}
				  }
				});
		
				// Stacks the form, the filter button, a spacer as tall as the button, and the grid
				// from top to bottom.
				ccLayout = new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);
		
				filtroLayout = new HLayout();
				filtroLayout.setHeight("80%");
				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();
				gridLayout = new HLayout();
				VLayout espacio = new VLayout();
				espacio.setHeight(filtrar.getHeight());
		
				filtroLayout.addMember(dyn);
				buttonLayout.addMember(filtrar);
				gridLayout.addMember(creditoList.getListGrid());
		
				filtroLayout.setAlign(Alignment.CENTER);
				buttonLayout.setAlign(Alignment.CENTER);
				gridLayout.setAlign(Alignment.CENTER);
		
				ccLayout.addMember(filtroLayout);
				ccLayout.addMember(buttonLayout);
				ccLayout.addMember(espacio);
				ccLayout.addMember(gridLayout);
		
				return ccLayout;
				
			}
		};

		// The actions object is attached before iniciarWinModal, which then builds the window from
		// it.
		win.setWinModalAcciones(acc);
		win.setWidth(1040);
		win.setHeight(500);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();
		
		// Button visibility is set after iniciarWinModal has run.
		win.setVerBotones(true);
		win.verBotonCerrar(true);
		
	}
	/* Cerrar registro */
	protected void eventoBoton2() {
		// Sends the selected row's plan, year and commission keys, with the commission id also
		// under "id_comision", to the close data source.
		Record rec = new Record();
		rec.setAttribute("id_comision", this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia_comisiones.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.vigencia_comisiones.toString()));
		
		// updateData goes to ComPlanCerrarComisDS, not to the screen's own DS; either outcome
		// refreshes the results.
		ComPlanCerrarComisDS.getInstance().updateData(rec,
						new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response, rawData, request);
									// A non-zero status means an error: the results are refreshed
									// and the success message is skipped.
									if (response.getStatus() != 0) {
										PlanPrograComisPlaneaTR.this.eventoFiltrarTransaction();
										return;
									}
										AlertMessagePanel.getInstance().successfulMessage("Comisión Cerrada Exitosamente.");
									PlanPrograComisPlaneaTR.this.eventoFiltrarTransaction();
							}

						});
	}
	/* Anular registro */
	protected void eventoBoton3() {
		// Builds the same key record as eventoBoton2 but sends it to the cancel data source.
		Record rec = new Record();
		rec.setAttribute("id_comision", this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString()));
		rec.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia_comisiones.toString(), this.getSelectedRecord().getAttribute(PlanPrograComisPlaneaDS.Fields.vigencia_comisiones.toString()));
		
		// The callback mirrors the close flow, differing only in its success message.
		ComPlanAnularComisDS.getInstance().updateData(rec,
						new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response, rawData, request);
									if (response.getStatus() != 0) {
										PlanPrograComisPlaneaTR.this.eventoFiltrarTransaction();
										return;
									}
										AlertMessagePanel.getInstance().successfulMessage("Comisión Anulada Exitosamente.");
									PlanPrograComisPlaneaTR.this.eventoFiltrarTransaction();
							}

						});
	}
	/* Personalización del Listgrid de resultados */
	@Override
	protected ListGridSH defineAdminGrid() {
		// Shows one report button per row in a column titled "Formato de comision Detallado"; the
		// Excel option is hidden.
		adminGrid = new ListGridSH() {
		};
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		
		adminGrid.setTituloColJasper("Formato de comision Detallado");
		
		// Called for each row's button, with that row's record.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// Copies the row's keys when the button is configured, so each button keeps its
				// own plan, year and commission ids.
				final Record rec = new Record();
				rec.setAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString(), record.getAttribute(PlanPrograComisPlaneaDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString(), record.getAttribute(PlanPrograComisPlaneaDS.Fields.vigencia.toString()));
				rec.setAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString(), record.getAttribute(PlanPrograComisPlaneaDS.Fields.id_comisiones.toString()));
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						// Requests the PDF format of the "com_program_comisiones" report, whatever
						// format value was passed in.
						PlanPrograComisPlaneaTR.this.jasperService(ConsultaGenerica.FormatJasper.PDF, "com_program_comisiones", rec);
					};
				});
	}

		});
		
		return adminGrid;
	}
}
