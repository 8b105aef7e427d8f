/*
 * A SmartGWT screen that lists commission resolutions filtered by commission dates, commission
 * type, supervisor, area, project, planning and commission numbers and state, exports a detailed
 * spreadsheet, and opens a modal to digitally sign selected resolutions. init configures the
 * filter items that generarFilterItems creates, fills a client-only data source with the state
 * options and runs the first search through eventoFiltrarTransaction. Signing sends one update to
 * FirmadoDigitalDS carrying comma-joined ids. Meanwhile a repeating timer, kept in field t, polls
 * a memory-cache data source under the key "firmadodigital" to move a progress bar. Each row's
 * report button in the admin grid either opens the signed file for state "5" or generates the
 * resolution PDF.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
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
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.controlcomisiones.client.ds.MemCacheHandlerDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Screen bound to PlanResolComisDS through the constructor; the parent class calls the
 * generar/define/evento hooks overridden below.
 */
public class PlanFirmaDigResolComisTR extends FiltroGeneralTR{
	private String titulo="Firma Digital Resolución de Comisiones";
	
	//Filtros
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
	/**
	 * Shared by every signing run so a new run can cancel the previous run's polling before
	 * starting its own.
	 */
	private Timer t;//timer
	/**
	 * Last progress text read from the cache record's "resultado" attribute; it is parsed as an
	 * int each time it is read.
	 */
	private String valor =""; //variable barra de progreso	
	/**
	 * Multi-value picker whose chosen state ids are copied into null_estado_general, which is the
	 * item that carries the state filter.
	 */
	SelectItem selection;
	/**
	 * Client-only option source for selection, filled in init with one record per enabled state.
	 */
	private DataSource ds;
		
	/**
	 * The ids are the estado_general codes used as filter values and compared against rows; only
	 * codes listed in estados get a picker entry.
	 */
	protected enum Estados{	
		AUTORIZADO("4","Aprobado"),
		RECHAZADO("5","Firmado Digital");
			
		private String id;
		private String nombre;
		Estados(String id,String nombre){
			this.id=id;
			this.nombre=nombre;
		}
		public String getNombre(){
			return this.nombre;
		}
		public String getid(){
			return this.id;
		}
	}
	/**
	 * Every state code the picker may offer; it is also the fallback filter value when the picker
	 * is emptied.
	 */
	String[] estados = {};
	/**
	 * Hidden item named "estado_general" whose value is the state filter actually submitted.
	 */
	CcTextItem null_estado_general;
	private ListGridSH adminGrid;
	private int tipo_trans=2;
	/**
	 * Set true by init when the user's profile id appears in the admin profile list.
	 */
	boolean tag_peril_admin=false;
	String num_doc;
	/**
	 * Row last selected in the admin grid, stored by cambiaSelectedRecord.
	 */
	private ListGridRecord record;
	
	/**
	 * The parent is built on PlanResolComisDS first, so init runs after the parent constructor has
	 * finished.
	 */
	public PlanFirmaDigResolComisTR(){
		super(PlanResolComisDS.getInstance());
		init();
	}
	
	/**
	 * Precondition: the filter item fields must already exist when this runs, because it calls
	 * methods on them directly; a null item would throw NullPointerException.
	 */
	private void init(){
		setTitulo(titulo);
		setDrag(true);
		
		
		getButton1().setVisible(true);
		getButton1().setTitle("Firmar Digitalmente");
		getButton1().setIcon("./icon/add.png");
		getButton1().setWidth(160);
				
		getButton2().setVisible(true);
		getButton2().setTitle("Excel Detallado");
		getButton2().setIcon("./buttons/xls.png");
		getButton2().setWidth(160);
		
		getButton3().setVisible(false);		
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		// Hidden, but still part of the form, so its default value (the screen title) stays
		// available as a filter value.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		//informacion del usuario logueado
		//id de tercero
		this.hideResultadosLayout(null);
		// Logged-in user's document number, read from the application properties.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		
		String id_perfil= AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// Comma-separated list of admin profile ids; for example "1,7" with id_perfil "7" sets the
		// flag. Matching ignores case and stops at the first hit.
		String peril_admin= AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}			
		
		// Integer primary key "id" and text "nombre" match the valueField and displayField set on
		// selection below; client-only, so addData stays in the browser.
		ds = new DataSource();  
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");    
		pkField.setPrimaryKey(true);    
		DataSourceTextField labelField = new DataSourceTextField("nombre");    
		ds.setFields(pkField, labelField);     
		ds.setClientOnly(true); 
		
		estados = new String[]{"4","5"};
		// Arrays.toString of {"4","5"} yields "[4, 5]"; removing the brackets leaves "4, 5" as the
		// comma-joined state filter.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		//Carga el dataSource del SelectItem
		for (Estados est : Estados.values()) {
			// Both enum codes are in estados, so both AUTORIZADO and RECHAZADO get an option
			// record here.
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();  
				rec.setAttribute("id", est.getid());  
				rec.setAttribute("nombre", est.getNombre());  
				ds.addData(rec);
			}
		}
		
		// Overrides the "4, 5" set above so the hidden filter matches the picker's preselected
		// value "4" before the first search.
		null_estado_general.setValue("4");
		String [] defecto = new String[1];
		defecto[0] = "4";
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		// Runs the initial search with the state filter "4" and shows the results that were hidden
		// above.
		this.eventoFiltrarTransaction();
	}
	
	/**
	 * Runs the parent's filtering and then reveals the results layout; it is also called after
	 * every signing run to refresh the grid.
	 */
	public void eventoFiltrarTransaction()
	{
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	}
	
	/**
	 * Buttons 1 and 2 become usable once a row is chosen; 3 to 5 are disabled, matching their
	 * hidden state from init.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{
		record =listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();		
		
	}
	
	@Override
	protected FormItem[] generarFilterItems() {		

		nombre_reporte=new CcTextItem("nombre_reporte","nombre_reporte"); 
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini=new CcDateItem("fecha_ini","Fecha Inicial Comisión", true, true);
		fecha_fin=new CcDateItem("fecha_fin","Fecha Final Comisión", false, true);
		// Links the two date items for range checking; eventoBoton2 calls it again before
		// exporting.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi=new CcTipoComisiones();		
		vobo=new CcTerceros(); vobo.setName("vobo"); vobo.setTitle("Jefe inmediato y/o supervisor");
		id_area=new CcAreas();
		
		id_proyectos=new CcProyectos();
		// Project choices are limited to the current fiscal year and to the selected area item.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both area and project, so a project never stays selected for an
		// area it was not filtered by.
		id_area.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();				
			}			
		});
		id_plan_comisiones=new CcTextItem("id_plan_comisiones","No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed, so the value is a plain numeric id or empty.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		id_comisiones=new CcTextItem("id_comisiones","No Comisión");
		id_comisiones.setOnClickClear(true);
		id_comisiones.setKeyPressFilter("[0-9]");
		id_comisiones.setWidth(100);
		id_comisiones.setTextAlign(Alignment.RIGHT);		
		
		
		
		
		// The name "estado_general" is the key the filter sends; the item is hidden and only set
		// in code.
		null_estado_general=new CcTextItem("estado_general","null_estado_general"); 
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general","Estado");  
		selection.setMultiple(true);  
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST); 
		// Copies the picker's value into the hidden filter; when the picker is emptied the result
		// is "", which is replaced by all codes ("4, 5") so the state filter is never empty.
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				if("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
		// Order of the items in the filter form; the hidden items still submit their values.
		FormItem[] array =  {
				nombre_reporte,fecha_ini,fecha_fin,
				tipcomi, vobo, id_area,id_proyectos, id_plan_comisiones, id_comisiones, selection, null_estado_general
		};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array =  {
				fecha_ini,fecha_fin
		};
		return array;
	}
	
	@Override
	protected String defineServicioJasper()
	{
		// Report service name the parent uses for its report requests.
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}	

	
	/**
	 * Builds the export parameters. Dates are always included, even when null; every other filter
	 * is added only when set, and the supervisor goes under the key "nitocc". For example, with
	 * only area 3 and state "4" chosen, the record holds fecha_ini, fecha_fin, id_area and
	 * estado_general.
	 */
	protected void eventoBoton2(){

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		Record rec = new Record();  
		rec.setAttribute("fecha_ini", fecha_ini.getValue());
		rec.setAttribute("fecha_fin", fecha_fin.getValue());
		if(tipcomi.getValue()!=null) rec.setAttribute("tipcomi", tipcomi.getValue());
		if(vobo.getValue()!=null) rec.setAttribute("nitocc", vobo.getValue());
		if(id_area.getValue()!=null) rec.setAttribute("id_area", id_area.getValue());
		if(id_proyectos.getValue()!=null) rec.setAttribute("id_proyectos", id_proyectos.getValue());
		if(id_comisiones.getValue()!=null) rec.setAttribute("id_comisiones", id_comisiones.getValue());
		if(id_plan_comisiones.getValue()!=null) rec.setAttribute("id_plan_comisiones", id_plan_comisiones.getValue());
		if(null_estado_general.getValue()!=null) rec.setAttribute("estado_general",null_estado_general.getValue());


		// Runs the "list_resol_plan_comis_del" report in XLS format with those parameters.
		jasperService(ConsultaGenerica.FormatJasper.XLS, "list_resol_plan_comis_del", rec);		
	}
	
	
	//ventana para firmar digitalmente las resoluciones seleccionadas
	protected void eventoBoton1(){
		// The modal's body comes from defineCuerpoWinModal and its accept button calls
		// eventoAceptar in the acciones object below.
		final WinModal win = new WinModal();		
		
		// Vigencia captured once, used for the signing grid's initial criteria.
		final int year = ServicesPropertiesHandler.getInstance().getVigencia();
		
		WinModalAcciones acc = new WinModalAcciones() {
			
			
			private VLayout ccLayout;
			HLayout filtroLayout;
			HLayout buttonLayout;
			HLayout gridLayout;
			DynamicForm dyn;
			CcAnho vigencia;	
			private CanvasItem linea1;
			private CanvasItem linea2;
			CcTipoComisiones tipcomi;
			CcTerceros vobo;
			CcAreas id_area;
			CcProyectos id_proyectos;
			CcTextItem id_plan_comisiones;
			CcTextItem id_comisiones;
			private CcFirmaElec firmante;
			private PasswordItem cert_password;
			private CcTextItem cert_usuario;
			private CcFirmaRp firma_rp;
			
			final String [] extention = { "cer","p12","crt","pfx" };
			ListGridSH creditoList;
			
			public void postDraw(){		
				
			}
			public boolean permiteCancelar(){
				return true;
			}
			
			public void eventoCancelar(){
				win.getWindow().destroy();
			}
			
			// Checks run in order: the form validates, then user, password and signer are
			// non-null, then at least one row is checked. Each failing check stops with a message,
			// and nothing is sent until the confirmation is accepted.
			public void eventoAceptar(final WinModal winModal){
				
				final ListGrid list = creditoList.getListGrid();
				String texto = "";
				String ids_resol = "";
				boolean tag=false;
				String texto3 =		",";
				
			
				if(dyn.validate())
				{
					
					if(cert_usuario.getValue()!=null && cert_password.getValue()!=null && firmante.getValue() != null){
						if(list.getSelection().length>0){
							//Unificar las id comisiones seleccionadas
							for(ListGridRecord item:list.getSelection()){
								if(tag){
									texto=texto+texto3;
									ids_resol=ids_resol+texto3;
								}
								else{
									tag=true;
								}
								texto = texto+item.getAttributeAsString(PlanResolComisDS.Fields.id_plan_comisiones.toString()) ;
								ids_resol  = ids_resol+item.getAttributeAsString(PlanResolComisDS.Fields.id_resol_comis.toString()) ;
							}
							
							final String ftexto = texto;
							final String fids_resol = ids_resol;
							// Declining the confirmation leaves the modal open and sends nothing.
							SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() {
							 
								@Override
								public void execute(Boolean value) {
									if(value){
										
										//barra de progreso																			
										final ListGrid fantasma = new ListGrid();
										fantasma.setDataSource(MemCacheHandlerDS.getInstance());
										Criteria cri2 = new Criteria();
										// Poll criteria: the same progress key the update request
										// carries, so both refer to the same progress entry.
										cri2.addCriteria("progress_key", "firmadodigital");
										
										Criteria cri = new Criteria();
										cri = getFilterForm().getValuesAsCriteria();
										cri.addCriteria("progress_key", "firmadodigital");
										
										final WinModalProgressBar progreso=new WinModalProgressBar();
										progreso.progressBarInit("Firmado Digital", "Espere un momento por favor", 100,true, false);
										
										int i=0;
										// The timer is kept in field t so a later signing run can
										// cancel it; the fetch callback cancels it once the
										// progress reaches 100.
										if(t!=null) t.cancel();
										t=new Timer() {
											
											@Override
											public void run() {
												
												// Invalidating on every tick makes each fetch reach
												// the data source instead of reusing the previous
												// record.
												fantasma.invalidateCache();
												fantasma.fetchData(cri2 ,new DSCallback(){

													@Override
													public void execute(
															DSResponse response,
															Object rawData,
															DSRequest request) {
														// Reads the first record's "resultado"; for example
														// "40" moves the bar to 40. At 100 or more the timer
														// cancels itself, shows a completion message and
														// refreshes the screen's grid.
														if(response.getStatus()==DSResponse.STATUS_SUCCESS)
														{
															ListGridRecord[] arr = fantasma.getRecords();
															if(arr!=null&&arr.length>0)
															{
																Record temp = arr[0];
																if(temp.getAttribute("resultado")!=null){
																	valor = temp.getAttributeAsString("resultado");
																	progreso.progressBarIncremento("Firmado Digital: "+valor,Integer.parseInt(valor));
																	if(Integer.parseInt(valor)>=100){
																		cancel();
																		AlertMessagePanel.getInstance().successfulMessage("Proceso Terminado.");
																		eventoFiltrarTransaction();
																	}
																}	
															}
														}
													}});
												
											}
										};
										// Polls once every 1000 ms until cancelled here or in the
										// update callback.
										t.scheduleRepeating(1000);									
										
										// Signing request: certificate credentials, signer,
										// signing position, vigencia, the joined id lists and the
										// progress key that the polling uses.
										Record rec = new Record();	
										rec.setAttribute("cert_password",cert_password.getValue());
										rec.setAttribute("cert_usuario",cert_usuario.getValue());										
										rec.setAttribute("id_firma",firmante.getValue());
										rec.setAttribute("firma_rp",firma_rp.getValue());
										rec.setAttribute("vigencia",vigencia.getValue());
										rec.setAttribute("id_plan_comisiones", ftexto);
										rec.setAttribute("ids_resol_comis", fids_resol);
										rec.setAttribute("progress_key", "firmadodigital");
										// The selection window closes before the update is sent,
										// so only the progress bar stays on screen.
										win.getWindow().destroy();
										// Local copy so this callback cancels this run's timer
										// even if a later run has replaced t.
										final Timer timer = t;
										
										FirmadoDigitalDS.getInstance().updateData(rec, new DSCallback() {											
											@Override
											public void execute(DSResponse response, Object rawData,
													DSRequest request) {
												
												// Shows any error carried in the response and stops
												// polling. Failure only refreshes the grid; success
												// forces the bar to 100 before refreshing.
												WinModalError.mostrarMensaje(response, rawData, request);
												timer.cancel();
												//CONTROL DEL ESTADO DE OK
												if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
													eventoFiltrarTransaction();
													return;
												}else{
												progreso.progressBarIncremento("Firmado Digital: 100",100);
												AlertMessagePanel.getInstance().successfulMessage("Firmado Digital Exitoso.");
												eventoFiltrarTransaction();
												
												}
											}
										});
										
									}
								}
							});
						}else{
							SC.say("Debe seleccionar al menos un registro.");
						}
					}else{	
						SC.say("Debe establecer el certificado a utilizar con su contraseña.");
					}
				}
			}
			
			public String defineTituloWinModal(){
				return "Firmar digital de Resolución de Comisión";
			}			

			// Body of the modal: a grid preloaded with state "4" rows for the current vigencia, a
			// form holding the filters and the signing fields, and a Filtrar button that refetches
			// the grid.
			public Canvas defineCuerpoWinModal(){	
				int i = 0;
				final String [] listFields = 
					{	
					"id_comisiones",
					"vigencia_comisiones",
					"fecha",
					"resolucion",
					"descomi",
					"area",
					"completo_proyecto",
					"valor",
					"vigencia"
					};
				 ListGridField[] fields = PlanResolComisDS.getInstance().getDefineListGridFields(listFields);
				 
				 //creditoList
				 Criteria criteria = new Criteria();
				 // Only state "4" rows are offered for signing, both initially and after each
				 // filter.
				 criteria.setAttribute(PlanResolComisDS.Fields.estado_general.toString(), "4");
				 criteria.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), String.valueOf(year));
				  
				 // validarEstadoPDF returns true for every row.
				 creditoList = new ListGridSH(){
						public boolean validarEstadoPDF(ListGridRecord record)
						{
							return true;
						}
					};
					
					
					creditoList.setVisibleColJasperButtons(true);
					creditoList.setVisibleEXCEL(false);
					creditoList.setTituloColJasper("Inf. Resolución");
					
					// Each row's button runs the "resolucion_comis" PDF with vigencia, plan id and
					// the resolution id sent as "id_resolucion".
					creditoList.setJasperConfiguration(new JasperRecordComponent()
					{									
							
						@Override
						public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {
							
							
							final Record rec = new Record();
							rec.setAttribute("vigencia", record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
							rec.setAttribute("id_plan_comisiones",record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString())); 
							rec.setAttribute("id_resolucion",record.getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString())); 
																						
							button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
								
								@Override
								public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {									
									
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_comis", rec);										
									
								}
							});						
							
						}
					
				});
				 creditoList.getListGrid().setDataSource(PlanResolComisDS.getInstance());
				 creditoList.getListGrid().setHeight("250");
				 creditoList.getListGrid().setWidth("990");
				 creditoList.getListGrid().setTop("20");
				 creditoList.getListGrid().setFields(fields);
				 // Auto-fetch is off, so the grid loads only through the explicit fetchData calls
				 // with criteria.
				 creditoList.getListGrid().setAutoFetchData(false);
				 creditoList.getListGrid().setCanDrag(true);
				 creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
				 creditoList.getListGrid().fetchData(criteria);				
				 creditoList.getListGrid().setShowAllRecords(true);
				 creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				 creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
				 // Checkbox selection in SIMPLE style lets several rows be toggled; eventoAceptar
				 // reads them through getSelection.
				 creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
				 creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
				 
				
				//-----------------------------------
				//Filtros
				
				linea1= new LineItem("linea1", "Filtros").getLine();
				linea1.setVisible(true);
				 	
				vigencia=new CcAnho(); vigencia.setName("vigencia");
				vigencia.setRequired(true);
				
				tipcomi=new CcTipoComisiones();
				
				vobo=new CcTerceros(); 
				vobo.setName("vobo");
				vobo.setTitle("Jefe inmediato y/o supervisor");
				
				id_area=new CcAreas(); 
				
				id_proyectos=new CcProyectos();
				id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
				id_proyectos.addItemFiltro(id_area);
				id_area.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						id_area.clearValue();
						id_proyectos.clearValue();				
					}
				});
				
				id_plan_comisiones=new CcTextItem("id_plan_comisiones","No Planeación");
				id_plan_comisiones.setOnClickClear(true);
				id_plan_comisiones.setKeyPressFilter("[0-9]");
				id_plan_comisiones.setWidth(100);
				id_plan_comisiones.setTextAlign(Alignment.RIGHT);
				
				id_comisiones=new CcTextItem("id_comisiones","No Comisión");
				id_comisiones.setOnClickClear(true);
				id_comisiones.setKeyPressFilter("[0-9]");
				id_comisiones.setWidth(100);
				id_comisiones.setTextAlign(Alignment.RIGHT);
				
				 
				 dyn=new DynamicForm();
				dyn.setNumCols(4);
				dyn.setIsGroup(true);
				dyn.setGroupTitle("Filtro/Variables de resolución de Comisión");
				dyn.setWidth("80%");
				dyn.setWrapItemTitles(false);
				
				linea2=new LineItem("linea2", "Formulario para Firmar").getLine();
				linea2.setVisible(true);
				
				// Signer and signing position lists offer only entries with estado "1".
				firmante = new CcFirmaElec();
				firmante.setName("id_firma");
				firmante.setTitle("Usuario Firma");
				firmante.addAttributeFilter("estado", "1");
				
				firma_rp = new CcFirmaRp();
				firma_rp.setName("firma_rp");
				firma_rp.setTitle("Cargo Firma");
				firma_rp.addAttributeFilter("estado", "1");
				
				cert_usuario = new CcTextItem("cert_usuario", "Usuario");
				
				cert_password = new PasswordItem();
				cert_password.setName("cert_password");
				cert_password.setTitle("Contraseña");
				dyn.setFields(
						linea1,
						vigencia,
						tipcomi, 
						vobo, 
						id_area,
						id_proyectos,
						id_plan_comisiones, 
						id_comisiones,
						linea2,
						firmante, 
						firma_rp,
						cert_usuario,
						cert_password
						
				);
				
				IButton filtrar=new IButton("Filtrar");
				filtrar.setIcon("./icon/search.png");
				filtrar.setWidth(200);
				filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						// The credential values are deleted from the criteria so they are not sent
						// as grid filters. State "4" and the chosen vigencia are always set, and
						// the other filters are set even when null.
						if(dyn.validate())
						{
							Criteria out = dyn.getValuesAsCriteria();
							JSOHelper.deleteAttribute(out.getJsObj(), "cert_password");
							JSOHelper.deleteAttribute(out.getJsObj(), "cert_usuario");
							out.setAttribute(PlanResolComisDS.Fields.estado_general.toString(), "4");
							out.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), vigencia.getValue());
							
							out.setAttribute(PlanResolComisDS.Fields.tipcomi_planea.toString(), tipcomi.getValue());
							out.setAttribute("id_area", id_area.getValue());
							out.setAttribute(PlanResolComisDS.Fields.id_proyectos.toString(), id_proyectos.getValue());
							
							out.setAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString(),id_plan_comisiones.getValue());
							out.setAttribute(PlanResolComisDS.Fields.id_comisiones.toString(),id_comisiones.getValue());
													
							// Invalidating the cache makes the fetch with the new criteria go back
							// to the data source.
							creditoList.getListGrid().invalidateCache();
							creditoList.getListGrid().setCriteria(out);
							creditoList.getListGrid().fetchData(out);
						}
					}
				});
				
				// Stacks the form, the Filtrar button, a spacer as tall as that button, and the
				// grid, each row centered.
				ccLayout=new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);
								
				filtroLayout=new HLayout();
				filtroLayout.setHeight("80%");				
				
				buttonLayout=new HLayout();
				buttonLayout.setAutoHeight();
				
				gridLayout=new HLayout();
				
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
		win.setWinModalAcciones(acc);
		win.setWidth(1040);
		win.setHeight(600);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();
		win.setVerBotones(true);	
		win.verBotonCerrar(true);
	}
  
	
	/**
	 * Main results grid for the screen, with a per-row report button whose action depends on the
	 * row's state.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		
		int i = 0;
		final String [] listFields = 
			{	
			"id_comisiones",
			"vigencia_comisiones",
			"fecha",
			"desc_estado_general",
			"resolucion",
			"descomi",
			"area",
			"completo_proyecto",
			"valor",
			"id_plan_comisiones",
			"vigencia",
			"fecha_planea"
			};
		 
		 ListGridField[] fields = PlanResolComisDS.getInstance().getDefineListGridFields(listFields);
		 
		 adminGrid = new ListGridSH(){}; 
		 
		 
		 adminGrid.setAdminFields(fields);
		 // Rows are requested 500 per page.
		 adminGrid.getListGrid().setDataPageSize(500);
		 adminGrid.setTituloGrilla("Resoluciones");
		 adminGrid.setVisibleColJasperButtons(true);
		 adminGrid.setVisibleEXCEL(false);
		 adminGrid.setTituloColJasper("Inf. Resolución");
		
		 adminGrid.setJasperConfiguration(new JasperRecordComponent(){
					// Besides the PDF parameters, the record keeps the row's state and signed
					// attachment name so the click handler can choose between them.
					public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
						final Record rec = new Record();
						rec.setAttribute("vigencia", record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
						rec.setAttribute("id_plan_comisiones",record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString())); 
						rec.setAttribute("id_resolucion",record.getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString())); 
						rec.setAttribute("estado_general",record.getAttribute(PlanResolComisDS.Fields.estado_general.toString())); 
						rec.setAttribute("adjunto_firmado_digital",record.getAttribute(PlanResolComisDS.Fields.adjunto_firmado_digital.toString())); 
						button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
								String url =AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
								// State "5" opens the stored signed file in a new browser window,
								// built from the "service_url" property, "file/list.json", the
								// extra service parameters and the attachment name; any other
								// state generates the PDF.
								if("5".equals(rec.getAttribute("estado_general"))){
									url += "&funcionalidad=resolucionsignedPDF&file_name="+rec.getAttributeAsString("adjunto_firmado_digital");
									Window.open(url, "", "");
								}
								else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_comis", rec);								
								}
							}
						});						
							
					}

				}
		 );	
		 
		 return adminGrid;
	}	
	
	
	
}
