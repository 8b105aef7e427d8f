/*
 * Builds the Secretaría General review screen for commission programmings. It shows a filtered
 * grid over ComPlanComisionesSgcDS and adds buttons for the document viewer, a bulk
 * digital-signing modal and a rejection modal. init works on the filter items that
 * generarFilterItems creates, so that method has to run first. The state picklist writes its
 * choice into a hidden estado_general item, and that item is the state criterion the filter
 * actually sends. The entidad_cliente property decides the state list, the grid columns and which
 * PDF report a row button asks for. Signing sends one update request and polls a progress record
 * every second through the shared timer t until the server reports 100; rejecting sends one
 * update, and both end by refiltering the grid.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.controlcomisiones.client.ds.MemCacheHandlerDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

public class AprobSecGeneralTR extends CompoundEditorTR {
	/**
	 * Used as the screen title, as the default value of the hidden report-name item and as the
	 * admin grid title.
	 */
	private final String titulo = "Aprobación Secretaria General ";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;

	String perfil_admin_cc="0";
	String perfil_vaf="0";
	private SelectItem selection;
	private DataSource ds;

	/**
	 * Workflow states of a programming. Each has the string id stored in estado_general and a
	 * display name. Declaration order also fixes the order of the state picklist options, because
	 * init walks values() in this order.
	 */
	protected enum Estados {

		CREADO("1","Creado"), CERRADO("2","Cerrado"), VOBO("3","Vo. Bueno"), APROBADODIRECTOR("4","Aprobado Director"), 
		PRESUPUESTOPROGRAMACION("5","Presupuesto Programación o Verificacion Presupuesto"),ELABORACIONPROGRAMACION("6","Elaboración Programación SIIF"),
		VERIFICACIONPROGRAMACION("7","Verificación Programación SIIF"),AUTORIZACIONPROGRAMACION("8","Revisión Secretaría General"), APROBADO("9","Aprobado"),
		GENERANDORP("11","Generando RP"), REVISIONRP("12","Revisión RP"), TERMINADO("13","Terminado"), 
	    RECHAZADO("0","Rechazado"), RECHAZADOXDOCUMENTOS("10","Rechazado por Documentos");

		private String id,nombre;
		Estados(String id, String nombre)
		{
			this.id=id;
			this.nombre=nombre;
		}
		
		public String getNombre()
		{
			return this.nombre;
		}
		
		public String getid ()
		{
			return this.id;
		}

	};

	/**
	 * Ids of the states this screen can filter by. init fills it according to entidad_cliente, and
	 * it feeds both the picklist options and the "all states" filter value.
	 */
	private String estados[] = new String[0];
	/**
	 * Hidden filter item named estado_general that holds the comma-separated state ids sent with
	 * the filter; the picklist only feeds it.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Last progress value returned by the signing poll, kept as text.
	 */
	private String valor = "";
	/**
	 * Repeating poll timer for signing progress, kept in a field so a new signing run can cancel
	 * the one before it.
	 */
	private Timer t ;
	/**
	 * Set once the auxiliary result URL has been opened, so it opens at most once per signing run;
	 * it is reset when progress reaches 100.
	 */
	private boolean open_aux_flag = false;
	/**
	 * Transaction type sent with every rejection request.
	 */
	private int tipo_trans=8;

	boolean tag_peril_admin=false;
	String num_doc;
	

	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private GenericTransaction cabeceraVerDocumentosTR;
	private ListGridSH adminGrid;
	/**
	 * Last record passed to cambiaSelectedRecord; null when the selection was cleared.
	 */
	private ListGridRecord record;
	private IButton button7;

	public AprobSecGeneralTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}

	/**
	 * Sets up the toolbar, the filter defaults and the state picklist. It uses nombre_reporte,
	 * fecha_ini, fecha_fin, null_estado_general and selection, which generarFilterItems creates,
	 * so it fails if those items do not exist yet.
	 */
	private void init() {
		setTitulo(this.titulo);
		setDrag(true);

		// Buttons 1 to 4 are hidden. Button 5 opens the documents and button 6 starts signing.
		getButton1().setVisible(false);
		getButton2().setVisible(false);

		getButton3().setVisible(false);
		getButton3().setTitle("Detalles Programación");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(160);

		getButton4().setVisible(false);
		getButton4().setTitle("Detalles Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);

		getButton5().setVisible(true);
		getButton5().setTitle("Documentos");
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(180);
		
		getButton6().setVisible(true);
		getButton6().setTitle("Firmar");
		getButton6().setIcon("./icon/start.png");
		getButton6().setWidth(100);
		
		
		// Rechazar is an extra button added to the filter button layout. It starts disabled, and
		// cambiaSelectedRecord enables it only for rows in state 8.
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

		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		
		// perfilAdmin is a comma-separated list of profile ids. The user counts as admin when
		// id_perfil equals one entry, ignoring case but not spaces, so the list "1, 2" does not
		// match profile "2".
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string))
			{
				tag_peril_admin=true;
				break;
			}
		}
		
		// Client-only data source holding id/name pairs for the state picklist, so its options
		// need no server fetch.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
	    pkField.setPrimaryKey(true);
	    DataSourceTextField labelField = new DataSourceTextField("nombre");
	    ds.setFields(pkField, labelField);
	    ds.setClientOnly(true);

	    // With entidad_cliente 0, ELABORACIONPROGRAMACION (6) and VERIFICACIONPROGRAMACION (7) are
	    // left out, giving 12 ids; any other value gives all 14. A non-numeric property value
	    // throws NumberFormatException here.
	    int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
	    if(aplica_emp==0) {
			estados = new String[] { Estados.RECHAZADO.getid(), Estados.CREADO.getid(), Estados.CERRADO.getid(),
					Estados.VOBO.getid(), Estados.APROBADODIRECTOR.getid(), Estados.PRESUPUESTOPROGRAMACION.getid(),
					Estados.AUTORIZACIONPROGRAMACION.getid(), Estados.APROBADO.getid(), Estados.GENERANDORP.getid(),
					Estados.REVISIONRP.getid(), Estados.TERMINADO.getid(), Estados.RECHAZADOXDOCUMENTOS.getid() };
		}else {
			estados = new String[] { Estados.RECHAZADO.getid(), Estados.CREADO.getid(), Estados.CERRADO.getid(),
					Estados.VOBO.getid(), Estados.APROBADODIRECTOR.getid(), Estados.PRESUPUESTOPROGRAMACION.getid(),
					Estados.ELABORACIONPROGRAMACION.getid(),Estados.VERIFICACIONPROGRAMACION.getid(),Estados.AUTORIZACIONPROGRAMACION.getid(), Estados.APROBADO.getid(), Estados.RECHAZADOXDOCUMENTOS.getid(), Estados.GENERANDORP.getid(),
					Estados.REVISIONRP.getid(), Estados.TERMINADO.getid() };
		}
	    
	    // Arrays.toString gives "[0, 1, 2, ...]", and removing the brackets leaves "0, 1, 2, ..."
	    // as the all-states filter value.
	    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
	    
		// Options are added in enum declaration order, not in the order of estados, and only for
		// ids that appear in estados.
		for (AprobSecGeneralTR.Estados est :  AprobSecGeneralTR.Estados.values())
		{
		   if(Arrays.asList(estados).contains(est.getid()))
			{
				Record rec = new Record();
			    rec.setAttribute("id", est.getid());
			    rec.setAttribute("nombre", est.getNombre());
			    ds.addData(rec);
			}
		}
		
		if(tag_peril_admin==false) {
		}
	
	    // The screen opens filtered to state 8 (AUTORIZACIONPROGRAMACION), which replaces the
	    // all-states value set above. The picklist is preset to the same id so the two agree.
	    hideResultadosLayout(null);
		null_estado_general.setValue("8");
	    String[] defecto = new String[1];
	    defecto[0] = "8";
	    selection.setValues(defecto);
	    selection.setOptionDataSource(ds);
	    selection.setValueField("id");
	    selection.setDisplayField("nombre");

	    
	    
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Every action button is first disabled and then re-enabled for the new record. Firmar is
		// enabled even with no record, because the signing modal picks its rows from its own grid.
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().enable();
		
		// button7 is created in init, so it can still be null if this runs before init.
		if (button7 != null)
		button7.disable();

		// With no record, only Firmar stays enabled.
		if (listGridRecord == null)
			return;
		getButton5().enable();
		// Solo se puede rechazar en estado "Revisión Secretaría General"
		if (listGridRecord.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.estado_general.toString()) == 8
				&& button7 != null) {
			button7.enable();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates the filter items in the order they are returned below. init later hides
		// nombre_reporte and makes both dates required.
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
		// Projects are limited to the current fiscal year and to the chosen area.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both area and project, so the project does not keep a value
		// from the previous area.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the programming number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
		
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Each change rewrites the hidden estado_general item from the picklist's string
				// value.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// Sin selección se filtra por todos los estados
				if(null_estado_general.getValueAsString()==null||null_estado_general.getValueAsString().isEmpty()) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
				
				
	
			}
		});
		
		
		// This order is the order of the filter form; null_estado_general comes last and stays
		// hidden.
		FormItem[] array = new FormItem[] { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.tipcomi,
				this.vobo, this.id_area, this.id_proyectos,this.id_plan_comisiones,this.selection, this.null_estado_general };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { this.fecha_ini, this.fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Opens the programming details child. The child is registered, given the selected record and
	 * an action, and then invoked. The action is ACTUALIZAR only when estado is true and firmado
	 * is false; otherwise it is INICIALIZAR.
	 */
	protected void eventoBoton3() {
		
		
		comPlanDestinos = new ComPlanDestinosSgcTR();
		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());
		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())==true&&getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString())==false) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		invocarHijo(comPlanDestinos);
		

	}

	protected void eventoBoton4() {
		
		// Same flow as eventoBoton3, but for the commissioned-persons child transaction.
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();
		addTransaction(comPlanComisionadosPlacomTR);
		setRecordItem(getSelectedRecord());
		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())==true&&getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString())==false) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		invocarHijo(comPlanComisionadosPlacomTR);
		
	}

	protected void eventoBoton5() {
		
		// Opens the document viewer for the selected record, always in INICIALIZAR mode.
		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(cabeceraVerDocumentosTR);
	}

	/**
	 * Opens the bulk signing modal. Its grid lists programmings in state 8; the user checks rows
	 * and gives the signer, certificate user and password. Accepting sends one signing request for
	 * all checked ids, while a timer polls the server for progress.
	 */
	protected void eventoBoton6() {
		
		 // Read once when the modal opens; it decides which report each row's PDF button requests.
		 int aplicap=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

		WinModal win = new WinModal();

		// Limits only the first grid fetch; later fetches use the vigencia item in the modal.
		int year = ServicesPropertiesHandler.getInstance().getVigencia();
		WinModalAcciones acc = new WinModalAcciones() {

			private VLayout ccLayout;
			HLayout filtroLayout;
			HLayout buttonLayout;
			HLayout gridLayout;
			DynamicForm dyn;
			CcAnho vigencia;
			private CanvasItem linea1, linea2;
			CcTipoComisiones tipcomi;
			CcTerceros vobo;
			CcAreas id_area;
			CcProyectos id_proyectos;
			CcTextItem id_plan_comisiones;
			CcTextItem id_comisiones;
			private CcFirmaElec firmante;
			private PasswordItem cert_password;
			private CcTextItem cert_usuario;
			final String[] extention = { "cer", "p12", "crt", "pfx" };

			ListGridSH creditoList;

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
				
				ListGrid list=creditoList.getListGrid();
				
				String texto = "";
				String ids_resol = "";
				boolean tag =false;
				String texto3 = ",";
		
				
				
				// Certificate user, password and signer are checked for null here by hand, and at
				// least one row must be checked.
				if (dyn.validate()) {
					if (cert_usuario.getValue() != null && cert_password.getValue() != null
							&& firmante.getValue() != null) {						
						if(list.getSelection().length>0) {
							// Ids de las programaciones seleccionadas separados por comas
							for (ListGridRecord item : list.getSelection()) {

								// tag skips the separator before the first id, so checked rows 15
								// and 22 give texto "15,22" with no spaces.
								if (tag) {
									texto = texto.concat(texto3);
									ids_resol = ids_resol.concat(texto3);
								} else {
									tag=true;
								}
								texto=texto + item.getAttributeAsString(PlanResolComisDS.Fields.id_plan_comisiones.toString());
								ids_resol=ids_resol + item.getAttributeAsString(PlanResolComisDS.Fields.id_resol_comis.toString());
								
							}
							// Values are copied into locals because the modal is destroyed as soon
							// as SC.confirm returns, before the user answers, and the confirm
							// callback still needs them.
							String ftexto = texto;
							String fids_resol = ids_resol;
							Object fcert_password = cert_password.getValue();
							Object fcert_usuario = cert_usuario.getValue();
							Object ffirmante = firmante.getValue();
							Object fvigencia = vigencia.getValue();

							SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() {
								public void execute(Boolean value) {
									if (value) {

										// A grid that is never drawn, bound to MemCacheHandlerDS,
										// used only to fetch the progress record stored under
										// progress_key firmadodigital.
										ListGrid fantasma = new ListGrid();
										fantasma.setDataSource(MemCacheHandlerDS.getInstance());

										Criteria cri2 = new Criteria();
										cri2.addCriteria("progress_key", "firmadodigital");

										Criteria cri = new Criteria();
										cri = getFilterForm().getValuesAsCriteria();
										cri.addCriteria("progress_key", "firmadodigital");

										WinModalProgressBar progreso = new WinModalProgressBar();
										// The progress bar is scaled to 100, the same threshold at
										// which polling stops.
										progreso.progressBarInit("Firmado Digital", "Espere un momento por favor", 100,
												true, false);

										// Consulta cada segundo el avance del firmado en el servidor
										if (t != null) {
											t.cancel();
										}
										t = new Timer() {
											public void run() {
												// Invalidating on each tick makes fetchData go to
												// the server instead of returning the cached record.
												fantasma.invalidateCache();
												fantasma.fetchData(cri2, new DSCallback() {
													public void execute(DSResponse response, Object rawData,
															DSRequest request) {
														if (response.getStatus() == 0) {
															ListGridRecord[] arr = fantasma.getRecords();
															if (arr != null && arr.length > 0) {
																Record temp = arr[0];
																// Only the first record is read. Ticks where it has
																// no resultado yet change nothing.
																if (temp.getAttribute("resultado") != null) {

																	// resultado_aux holds a URL that is opened in a new
																	// window at most once per run.
																	if (temp.getAttribute("resultado_aux") != null&& !open_aux_flag) {
																		String url = temp.getAttributeAsString("resultado_aux");
																		Window.open(url, "", "");
																		open_aux_flag = true;
																	}

																	valor = temp.getAttributeAsString("resultado");
																	// resultado must parse as an integer. For example,
																	// "45" shows "Firmado Digital: 45" at 45, while
																	// "100" or more stops the timer, shows success,
																	// refilters the grid and resets the open flag.
																	progreso.progressBarIncremento(
																			"Firmado Digital: " + valor,
																			Integer.parseInt(valor));
																	if (Integer.parseInt(valor) >= 100) {
																		t.cancel();
																		AlertMessagePanel.getInstance()
																				.successfulMessage("Proceso Terminado.");
																		eventoFiltrarTransaction();
																		open_aux_flag = false;
																	}

																}
															}
														}
													}
												});

											}
										};
										t.scheduleRepeating(1000);

										// The update carries the certificate data, the signer,
										// vigencia, the comma-separated ids and the progress_key
										// the timer polls, so both name the same progress record.
										Record rec = new Record();
										rec.setAttribute("cert_password", fcert_password);
										rec.setAttribute("cert_usuario", fcert_usuario);
										rec.setAttribute("id_firma", ffirmante);
										rec.setAttribute("vigencia", fvigencia);
										rec.setAttribute("id_plan_comisiones", ftexto);
										rec.setAttribute("progress_key", "firmadodigital");
										rec.setAttribute("firmar_digitalmente", "1");

										FirmadoDigitalSgcDS.getInstance().updateData(rec, new DSCallback() {
											public void execute(DSResponse response, Object rawData,
													DSRequest request) {
												WinModalError.mostrarMensaje(response, rawData, request);
												// On failure the poll is cancelled at once. On
												// success the timer keeps running until the polled
												// value reaches 100. Both branches refilter the main
												// grid.
												if (response.getStatus() != 0) {
													t.cancel();
													eventoFiltrarTransaction();
												} else {
													AlertMessagePanel.getInstance()
															.successfulMessage("Firmado Digital Exitoso.");
													eventoFiltrarTransaction();
												}
											}
										});

									}
								}
							});
							// The modal closes right away; the signing flow continues in the
							// confirm callback.
							win.getWindow().destroy();
						}else {
							SC.say("Debe seleccionar al menos un registro.");
						}
						
					} else {
						SC.say("Debe establecer el certificado a utilizar con su contraseña.");
					}

				}
				

			}

			@Override
			public String defineTituloWinModal() {
				return "Firmar digital de Autorización de Comisión";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Column names for the signing grid, filled through a running index into an array
				// of exactly eight.
				int i = 0;
				String[] listFields = new String[8];
				listFields[i++] = "id_plan_comisiones";
				listFields[i++] = "fecha";
				listFields[i++] = "resolucion";
				listFields[i++] = "descomi";
				listFields[i++] = "area";
				listFields[i++] = "completo_proyecto";
				listFields[i++] = "valor";
				listFields[i++] = "vigencia";
				ListGridField[] fields = ComPlanComisionesSgcDS.getInstance()
						.getDefineListGridFields(listFields);

				// The first fetch shows state 8 (AUTORIZACIONPROGRAMACION) in the services
				// vigencia.
				Criteria criteria = new Criteria();
				criteria.setAttribute(ComPlanComisionesSgcDS.Fields.estado_general.toString(),
						Estados.AUTORIZACIONPROGRAMACION.getid());
				criteria.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
						String.valueOf(year));

				
				
				  // When the record selected in the main grid has tipo_gasto "2", the list is
				  // limited to tipo_gasto 2; otherwise every expense type is listed.
				  if(getSelectedRecord()!=null&&getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString
				  ())!=null&&getSelectedRecord().getAttributeAsString(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString
				  ()).equalsIgnoreCase("2")) { criteria.setAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString(), "2"); }
				 

				// validarEstadoPDF returning true gives every row a PDF button.
				creditoList = new ListGridSH() {

					@Override
					public boolean validarEstadoPDF(ListGridRecord record) {
						return true;
					}

				};

				creditoList.setVisibleColJasperButtons(true);
				creditoList.setVisibleEXCEL(false);
				creditoList.setTituloColJasper("Programación");
				creditoList.setJasperConfiguration(new JasperRecordComponent() {

					@Override
					public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
						final Record finalRecord = record;
						Record rec = new Record();
						rec.setAttribute("vigencia",
								record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
						rec.setAttribute("id_plan_comisiones", record
								.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
						button.addClickHandler(new ClickHandler() {
							
							@Override
							public void onClick(ClickEvent event) {
								// With entidad_cliente 0 the button always uses
								// comision_gastos_conexos. Otherwise tipo_gasto 2 uses
								// comision_gastos_conexos, and 1, a missing value (read as 0) or
								// any other value uses formato_programacion_comision_sgc.
								if(aplicap==0) {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
								}else {
									int tipo_gasto = 0;
									if (finalRecord
											.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null)
										tipo_gasto = finalRecord.getAttributeAsInt(
												ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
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

				creditoList.getListGrid()
						.setDataSource(ComPlanComisionesSgcDS.getInstance());
				creditoList.getListGrid().setHeight("250");
				creditoList.getListGrid().setWidth("990");
				creditoList.getListGrid().setTop("20");
				creditoList.getListGrid().setFields(fields);
				// Auto fetch is off, so the explicit fetchData below loads the first criteria.
				creditoList.getListGrid().setAutoFetchData(false);
				creditoList.getListGrid().setCanDrag(true);
				creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
				creditoList.getListGrid().fetchData(criteria);
				creditoList.getListGrid().setShowAllRecords(true);
				creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
				// Checkbox selection lets several rows be checked at once, and eventoAceptar joins
				// them into one request.
				creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
				creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);

				linea1 = new LineItem("linea1", "Filtros").getLine();
				linea1.setVisible(true);

				vigencia = new CcAnho();
				vigencia.setName("vigencia");
				// Required, so dyn.validate() fails without a vigencia both when filtering and
				// when accepting.
				vigencia.setRequired(true);

				vobo = new CcTerceros();
				vobo.setName("vobo");
				vobo.setTitle("Jefe inmediato y/o supervisor");
				id_area = new CcAreas();
				id_proyectos = new CcProyectos();
				// Projects are limited by the services vigencia, not by the vigencia chosen in
				// this form.
				id_proyectos.addAttributeFilter("ano_fiscal",
						String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
				id_proyectos.addItemFiltro(id_area);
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
				id_plan_comisiones.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
				

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setIsGroup(true);
				dyn.setGroupTitle("Filtro/Variables de Autorización de Comisión");
				dyn.setWidth("80%");
				dyn.setWrapItemTitles(false);
				
				linea2 = new LineItem("linea2", "Formulario para Firmar").getLine();
				linea2.setVisible(true);

				
				firmante = new CcFirmaElec();
				firmante.setName("id_firma");
				firmante.setTitle("Usuario Firma");
				// Only signers with estado 1 are offered.
				firmante.addAttributeFilter("estado", "1");


				cert_usuario = new CcTextItem("cert_usuario", "Usuario");
				
				cert_password = new PasswordItem();
				cert_password.setName("cert_password");
				cert_password.setTitle("Contraseña");
				

				dyn.setFields(linea1,vigencia,vobo,id_area,id_proyectos,id_plan_comisiones,linea2, firmante, cert_usuario,cert_password);

				IButton filtrar = new IButton("Filtrar");
				filtrar.setIcon("./icon/search.png");
				filtrar.setWidth(200);
				filtrar.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// Criteria start from the form values, then state is forced to 8 and area,
						// project and number are set explicitly. Unlike the first fetch, no
						// tipo_gasto limit is added.
						if (dyn.validate()) {
							Criteria out = dyn.getValuesAsCriteria();
							out.setAttribute(ComPlanComisionesSgcDS.Fields.estado_general.toString(),
									 Estados.AUTORIZACIONPROGRAMACION.getid());
							out.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
									vigencia.getValue());
							out.setAttribute("id_area", id_area.getValue());
							out.setAttribute(ComPlanComisionesSgcDS.Fields.id_proyectos.toString(), id_proyectos.getValue());
							out.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones.getValue());
							// Invalidating first makes the fetch reach the server even if the
							// criteria match cached ones.
							creditoList.getListGrid().invalidateCache();
							creditoList.getListGrid().setCriteria(out);
							creditoList.getListGrid().fetchData(out);

							
						}

					}
				});

			

				ccLayout = new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);

				filtroLayout = new HLayout();
				filtroLayout.setHeight("80%");
				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();
				gridLayout = new HLayout();

				// Spacer as tall as the filter button, placed between the buttons and the grid.
				VLayout espacio = new VLayout();
				espacio.setHeight(filtrar.getHeight());

				filtroLayout.addMember(dyn);
				buttonLayout.addMember(filtrar);
				gridLayout.addMember(creditoList.getListGrid());

				filtroLayout.setAlign(com.smartgwt.client.types.Alignment.CENTER);
				buttonLayout.setAlign(com.smartgwt.client.types.Alignment.CENTER);
				gridLayout.setAlign(com.smartgwt.client.types.Alignment.CENTER);
				
				ccLayout.addMember(filtroLayout);
				ccLayout.addMember(buttonLayout);
				ccLayout.addMember(espacio);
				ccLayout.addMember(gridLayout);

				return ccLayout;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(1040);
		win.setHeight(600);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();
		win.setVerBotones(true);
		win.verBotonCerrar(true);

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		// Builds the main result grid. With entidad_cliente 0 it shows 11 columns; any other value
		// adds tipo_gasto after descomi, giving 12.
		int aplicap=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

		ListGridField[] fields;
		if (aplicap==0) {
			int i = 0;
			String[] listFields = new String[11];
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
			
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}else {
			int i = 0;
			String[] listFields = new String[12];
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
			
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}

		adminGrid = new ListGridSH() {
		  };
		adminGrid.setAdminFields(fields);
		// Up to 500 rows are fetched per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla(titulo);
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// Row report button using the same rule as the signing grid; it sends the row's
				// id_plan_comisiones and vigencia.
				final Record finalRecord = record;
				Record rec = new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						if(aplicap==0) {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
						}else {
							int tipo_gasto = 0;
							if (finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null)
								tipo_gasto = finalRecord
										.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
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
	 * Opens the rejection modal for the grid's selected record. Accepting sends one update to
	 * PlanRegisPlaneaComisSgcDS and closes the modal without waiting for the reply.
	 */
	public void eventoBoton7() {
		WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private String nivel_rechazo;
			private final static String rechazadoxdocumentos = "Rechazo por documentos";
			private final static String rechazadoxajustes = "Rechazo ajustes en la programación de comisión";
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
				// Validation enforces the required observaciones.
				if (dyn.validate()) {
					Record rec = new Record();
					// The selected record is read when the user accepts, not when the modal opens.
					String id_plan_comisiones = AprobSecGeneralTR.this.getSelectedRecord()
							.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
					String vigencia = AprobSecGeneralTR.this.getSelectedRecord()
							.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());
					rec.setAttribute("id_plan_comisiones", id_plan_comisiones);
					rec.setAttribute("vigencia", vigencia);
					// tipo_boton 0 and tipo_trans 8 go with every rejection. nivel_rechazo is "5"
					// for adjustments or "0" for documents.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("nivel_rechazo", nivel_rechazo);
					if (observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());

					// Both outcomes refilter the main grid; the success message appears only for
					// status 0.
					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != 0) {
								eventoFiltrarTransaction();
							} else {
								AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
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

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				// Shown for display only; it is not added to the request.
				fecha_proceso.setDisabled(true);

				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo
						.setValueMap(new String[] { rechazadoxajustes, rechazadoxdocumentos});
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// Matches the default radio choice, so accepting without touching the radio sends
				// "5".
				nivel_rechazo = "5";

				// El nivel de rechazo define a qué estado regresa la programación
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {
					@Override
					public void onChanged(ChangedEvent event) {
						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes))
							nivel_rechazo = "5";

						if (sel_nivel_rechazo.getValueAsString() != null
								&& sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos))
							nivel_rechazo = "0";
					}
				});

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				// Observations may be up to 4000 characters.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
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
	
	
	/**
	 * Public override that only delegates to the parent; AutorizadoDSCallback calls it to refresh
	 * the grid.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
}
