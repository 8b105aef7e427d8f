/*
 * Builds the screen that lists resolutions and lets the user digitally sign approved ones. The
 * constructor hands the resolutions data source to the parent filter screen, then init sets up the
 * buttons, reads the profile to set the admin flag, fills the state picklist from a client-only
 * data source and runs a first filter. Selecting a row in the main grid enables the sign button.
 * Its handler opens a modal window with its own date filter, a checkbox grid of approved
 * resolutions and certificate fields, then sends the chosen ids to the digital-signature data
 * source and refreshes the main grid when the reply arrives. Both grids give each row a report
 * button that opens either a stored signed PDF or a Jasper report, chosen by date and resolution
 * type.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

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
import com.smartgwt.client.rpc.RPCResponse;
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
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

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
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * @brief Firma digital de Resoluci&oacute;n de Modificaci&oacute;n de Anulaci&oacute;n
 * */
public class FirmaDigResolModifAnulTR extends FiltroGeneralTR{

	/** T&iacute;tulo de la transacci&oacute;n*/
	private String titulo = "Firma Digital Resolución Modificación Anulación";
	/**
	 * Hidden filter item whose default value is the report name; init hides it.
	 */
	private CcTextItem nombre_reporte;
	/**
	 * Start date of the filter range; init makes it required, and generarFilterItems links it with
	 * fecha_fin through DateToolSH.validarRangoFechas.
	 */
	private CcDateItem fecha_ini;
	/**
	 * End date of the filter range; required as well.
	 */
	private CcDateItem fecha_fin;
	
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones,  id_comisiones;
	private CcCDP cdp;
	/**
	 * Multi-select picklist of states; its changed handler copies the chosen ids into
	 * null_estado_general.
	 */
	SelectItem selection;
	/**
	 * Client-only data source built in init with an integer primary key "id" and a text "nombre",
	 * used as the option source of selection.
	 */
	private DataSource ds;
	/**
	 * Estados posibles de plan de Comisionoes se usan para cuando se carguen por primera vez la transacci&oacute;n
	 */
	protected enum Estados{
		/**Estado Firmado de la TR		 */
		FIRMADO("2", "Firmado"),
		/**Estado Aprobado de la TR		 */
		APROBADO("4", "Aprobado"),
		/**Estado Rechazado de la TR		 */
		RECHAZADO("0", "Rechazado"),
		/**Estado Borrador de la TR		 */
		BORRADOR("1", "Borrador"),
		/**Estado FIRMADODIGITALDe la TR		 */
		FIRMADODIGITAL( "5", "Firmado Digital" );
		/**
		 * State code as text, as compared against the estado_general attribute of records.
		 */
		private String id;
		/**
		 * Label shown in the state picklist.
		 */
		private String nombre;
		Estados(String id, String nombre){
			this.id=id;
			this.nombre=nombre;
		}
		/**
		 * Obtiene nombre del Estado
		 * @return Nombre del estado
		 * */
		public String getNombre(){
			return this.nombre;
		}
		/**
		 * Obtiene id de estado
		 * @return id
		 * */
		public String getid(){
			// Returns the code, for example "4" for APROBADO.
			return this.id;
		}
		
	};
	/**
	 * Every state code, filled in init in the order RECHAZADO, BORRADOR, FIRMADO, APROBADO,
	 * FIRMADODIGITAL, so it becomes {"0","1","2","4","5"}.
	 */
	String [] estados ={};
	/**
	 * Hidden filter item named estado_general that carries the state codes sent with the filter;
	 * it falls back to the full list when the picklist is emptied.
	 */
	CcTextItem null_estado_general;
	/**Listdefinido*/
	private ListGridSH adminGrid;
	private int tipo_trans = 2;
	/**
	 *  por defecto en falso, si es administrador del aplicativo es en true
	 **/
	boolean tag_peril_admin = false;
	/**
	 * Document number of the current user, read from the "nitocc" property in init.
	 */
	String num_doc;
	/**
	 * Row last selected in the main grid, stored by cambiaSelectedRecord.
	 */
	private ListGridRecord record;

	/**
	 * Construye la TR de firma digital de resoluciones
	 */
	public FirmaDigResolModifAnulTR(){
		// The parent works on the resolutions data source, so the main grid and its filter target
		// resolutions.
		super(PrResolucionesDS.getInstance());
		init();
	}

	/**
	 * Configures the screen after construction; it uses the filter items created by
	 * generarFilterItems, so those must exist before it runs.
	 */
	private void init() {
		setTitulo(titulo);
		setDrag(true);
		// Only the first button is shown and used, relabelled as the signing action; buttons 2 to
		// 5 are hidden.
		getButton1().setVisible(true);
		getButton1().setTitle("Firmar Digitalmente");
		getButton1().setIcon("./icon/add.png");
		getButton1().setWidth(160);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// The results area stays hidden until eventoFiltrarTransaction shows it again at the end
		// of this method.
		this.hideResultadosLayout(null);
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// The admin profile property is a comma-separated list of profile ids; the match ignores
		// case but does not trim, so with "1,3" a profile "3" sets the flag, while with "1, 3" it
		// would not.
		String parts[] = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		// A client-only data source holds the state options locally, so the picklist needs no
		// server fetch.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		// Arrays.toString of this array gives "[0, 1, 2, 4, 5]", and stripping the brackets leaves
		// "0, 1, 2, 4, 5" as the text value of the hidden state item.
		estados =  new String[]{Estados.RECHAZADO.getid(), Estados.BORRADOR.getid(), Estados.FIRMADO.getid(), Estados.APROBADO.getid(), Estados.FIRMADODIGITAL.getid() } ; 
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		// Every enum constant's code is in estados, so all five states are added as picklist
		// options with their labels.
		for (Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())){
			Record rec = new Record();
			rec.setAttribute("id", est.getid());
			rec.setAttribute("nombre", est.getNombre());
			ds.addData(rec);
			}
		}
		// The hidden state item then holds only the approved code "4", so the first filter lists
		// approved resolutions.
		null_estado_general.setValue(Estados.APROBADO.getid());
		String [] defecto = new String[5];
		defecto [4] = Estados.APROBADO.getid();
		selection.setValues(defecto);
		// Options come from ds, storing the "id" code and showing the "nombre" label.
		selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre"); 
		// Runs the first filter right away so the grid is filled when the screen opens.
		eventoFiltrarTransaction();
	}

	/**
	 * @brief definicion de evento de filtrar transaccion
	 */
	@Override
	public void eventoFiltrarTransaction(){
		// Runs the parent filter first, then shows the results area that init hid.
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	}
	
	/**
	 * Called with the newly selected main-grid row: remembers it and leaves only the signing
	 * button enabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().enable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
	}
	
	/**
	 * @brief Definici&oacute;n de los item del filtro
	 */
	protected FormItem[] generarFilterItems() {

		// Builds the filter items; init later sets their visibility and requirements, and the
		// changed handler below keeps the hidden state item in step with the picklist.
		nombre_reporte = new CcTextItem("nombre_reporte" , "nombre_reporte");
		nombre_reporte.setDefaultValue("Firma Digital Resolución Modificación Anulación");
		fecha_ini = new CcDateItem("fecha_ini" , "Fecha Desde" , true, true);
		fecha_fin = new CcDateItem("fecha_fin" , "Fecha Hasta" , false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		// The hidden item's name, estado_general, is what the filter sends; the visible picklist
		// has a different name.
		null_estado_general = new CcTextItem( "estado_general" , "null_estado_general" );
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Clears first, so the new selection replaces the previous value instead of adding
				// to it.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// When nothing is selected the text is empty, and the hidden item goes back to all
				// codes "0, 1, 2, 4, 5" so the filter still has a state value.
				if("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
        });
		final FormItem[] array = {
				nombre_reporte ,
				fecha_ini , 
				fecha_fin,
				selection,
				null_estado_general,
				};
		return array;
	}

	/**
	 * @brief definicion de las fechas a filtrar plan de comisiones
	 */
	protected FormItem[] filterFechas(){
		// Returns the two date items of the range.
		final FormItem[] array = { fecha_ini , fecha_fin, };
		return array;
	}

	/**
	 * @brief la URL de comunicaci&oacute;n que se usar&aacute; en la TR
	 */
	protected String defineServicioJasper() {
		// Returns null, so no transaction-level report URL is defined; the row report buttons name
		// their reports directly.
		return null;
	}
	
	/**
	 * @Brief Atrapa Boton 1, abre la ventana de firmado digital de las resoluciones
	 * */
	protected void eventoBoton1() {
		// Opens the signing window; everything it shows and sends is defined in the anonymous
		// actions object below.
		final WinModal win = new WinModal();
		final WinModalAcciones acc = new WinModalAcciones() {
		private VLayout ccLayout;
		HLayout filtroLayout, buttonLayout, gridLayout;
		private DynamicForm dyn;
		CcAnho vigencia;
		/** Linea de Separador */
		private  CanvasItem linea1, linea2;
		CcTipoComisiones tipcomi;
		CcTerceros vobo;
		CcAreas id_area;
		CcProyectos id_proyectos;
		CcTextItem id_plan_comisiones, id_comisiones;
		final String[] extention = {"cer","p12", "crt", "pfx"};
		/**Vigencia actual */
		final int year = ServicesPropertiesHandler.getInstance().getVigencia();
		ListGridSH creditoList;
		private CcFirmaElec firmante;
		private PasswordItem cert_password;
		private CcTextItem cert_usuario;
		private CcFirmaRp firma_rp;

		// After drawing, widens the grid columns at positions 3 and 4 to 450 and 150 pixels and
		// redraws the grid.
		@Override
			public void postDraw(){
			ListGrid list = creditoList.getListGrid();
			list.resizeField(3, 450);
			list.resizeField(4, 150);
			list.redraw();
			}
		// The modal can be cancelled; cancelling destroys the window.
		public boolean permiteCancelar(){
			return true;
		}
		public void eventoCancelar(){
			win.getWindow().destroy();
		}
		// Sends a signing request only when the form validates, certificate user, password and
		// signer are all set, and at least one row is checked; each failing case shows its own
		// message instead.
		public void eventoAceptar(WinModal winModal){
			ListGrid list = creditoList.getListGrid();
			String texto = "";
			String ids_resol = "";
			boolean tag = false;
			String texto3 = ",";
			if(dyn.validate()){
				if(cert_usuario.getValue() != null && cert_password.getValue() != null && firmante.getValue() != null){
					if(list.getSelection().length>0) {
						// Joins the ids of the checked rows with commas: the flag adds a comma
						// before every id but the first, so rows with ids 7, 9 and 12 give
						// "7,9,12".
						for (ListGridRecord item : list.getSelection()) { 
						    if(tag){
						    	texto =  texto + texto3;
						    	ids_resol = ids_resol +texto3;
						    }else{
						    	tag = true;
						    }
						    //Records your selected text
						    texto = texto +  item.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString());
						}
						// The record sent for signing holds the certificate credentials, the
						// chosen signer and position, and the joined resolution ids.
						Record rec = new Record();
						rec.setAttribute("cert_password", cert_password.getValue());
				        rec.setAttribute("cert_usuario", cert_usuario.getValue());
				        rec.setAttribute("id_firma", firmante.getValue());
				        rec.setAttribute("firma_rp", firma_rp.getValue());
				        rec.setAttribute("id_resoluciones", texto);
				        rec.setAttribute("tipo_trans", "1");
				        
				        // An update on the digital-signature data source carries out the signing;
				        // the callback first shows any error message from the reply.
				        FirmadoDigitalDS.getInstance().updateData(rec, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								// On failure the main grid is still refreshed before returning, so
								// it matches the server state; only success shows the
								// confirmation.
								if(response.getStatus() != RPCResponse.STATUS_SUCCESS) {
									eventoFiltrarTransaction();
									return;
								}
								AlertMessagePanel.getInstance().successfulMessage("Firmado Digital exitoso.");
								eventoFiltrarTransaction();//Actualizar Grilla General
								
							}
						});
				        
				        
				        // The window closes as soon as the request is sent, without waiting for
				        // the reply; the callback then refreshes the main grid.
				        win.getWindow().destroy();
					}else {
						SC.say("Debe seleccionar al menos un registro.");
					}
				}else {
					SC.say("Debe establecer el certificado a utilizar con su contrase\u00f1a.");
				}
			}
			
		}
		
		// Title shown on the signing window.
		public String defineTituloWinModal() { 
			return "Firmar digital de Resolución de Modificación Anulación";
		}

		// Builds the window body: the form with dates and certificate fields, a filter button and
		// a checkbox grid of resolutions.
		public Canvas defineCuerpoWinModal() {
			int i = 0;
			String listFields[] = new String[8];
			listFields[i++] = "tipo_resol";
			listFields[i++] = "resolucion";
			// The grid columns come from the resolutions data source for the field names
			// tipo_resol and resolucion.
			final ListGridField fields[] = PrResolucionesDS.getInstance().getDefineListGridFields(listFields);
			Criteria criteria = new Criteria();
			// The first load of the grid is limited to resolutions in the approved state "4".
			criteria.setAttribute(PlanResolComisDS.Fields.estado_general.toString(), Estados.APROBADO.getid());
			creditoList = new ListGridSH(){
				// Accepts every row, so each row gets its report button.
				public boolean validarEstadoPDF(ListGridRecord record) {
					return true;
				}
			};
			creditoList.setVisibleColJasperButtons(true);
			creditoList.setVisibleEXCEL(false);
			creditoList.setTituloColJasper("Inf. Resolución");
		    creditoList.setJasperConfiguration(new JasperRecordComponent() {
				
				@Override
				public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

					Record rec = new Record();
					rec.setAttribute("id_resoluciones", record.getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
					rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesDS.Fields.id_tipo_resol.toString()));
					rec.setAttribute("id_resolucion", record.getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
					Date date;
					// A row with no fechalog is treated as 2020-01-01.
					if(record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null){
					String v = record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());
					 date = DateToolSH.invertFormat(v.toString());
					}else {
					 date = DateToolSH.invertFormat("2020-01-01");	
					}
					
					// The click picks the report template: a date after 2020-01-02 selects the
					// "_2020" template, and type "1" picks the modification report while any other
					// type picks the annulment report. For example, a row with no date and type
					// "2" falls to 2020-01-01, which is not later, and gets "resol_anul_comis".
					button.addClickHandler(new ClickHandler() {
						@Override
						public void onClick(ClickEvent event) {
							// Read on every click; Integer.parseInt throws if the property is not
							// numeric, and only the values 2 and 3 produce any report.
							int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
							Date m = DateToolSH.invertFormat("2020-01-02");
							
							if(date.compareTo(m) > 0){
								if (aplica_emp == 2 || aplica_emp == 3) {
									if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
									}else {
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
									}
								}
							}else {
								if (aplica_emp == 2 || aplica_emp == 3) {
									if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
									}else {
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
									}
								}
							}
						}
					});
					
				}
			});
			creditoList.getListGrid().setDataSource(PrResolucionesDS.getInstance());
			creditoList.getListGrid().setHeight("250");
			creditoList.getListGrid().setWidth("900");
			creditoList.getListGrid().setTop("20");
			creditoList.getListGrid().setFields(fields);
			// Auto fetch is off, and rows are loaded only by the explicit fetch with the approved
			// criteria below.
			creditoList.getListGrid().setAutoFetchData(false);
			creditoList.getListGrid().setCanDrag(true);
			creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
			creditoList.getListGrid().fetchData(criteria);
			creditoList.getListGrid().setShowAllRecords(true);
			creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
			creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
			// Simple selection with checkboxes lets the user tick several rows, which
			// eventoAceptar reads through getSelection.
			creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
			creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
			/**
			 * Linea y Encabezado de los Filtros
			 */
			linea1 = new LineItem("linea1", "Filtros").getLine();
			linea1.setVisible(true);
			// Fresh date items for the window form, again linked so the start date cannot follow
			// the end date.
			fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
			fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
			DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
			dyn = new DynamicForm(); 
			dyn.setNumCols(4);
			dyn.setIsGroup(true);
			dyn.setGroupTitle("Filtro/Variables de resolución de Comisión");
			dyn.setWidth("80%");
			dyn.setWrapItemTitles(false);
			linea2 = new LineItem("linea2", "Formulario para Firmar").getLine();
			linea2.setVisible(true);
			firmante = new CcFirmaElec();
			firmante.setName("id_firma");
			firmante.setTitle("Usuario Firma");
			// Only signers whose estado attribute is "1" are offered; the same filter applies to
			// the position list below.
			firmante.addAttributeFilter("estado", "1");
			firma_rp = new CcFirmaRp();
			firma_rp.setName("firma_rp");
			firma_rp.setTitle("Cargo Firma");
			firma_rp.addAttributeFilter("estado", "1");
			cert_usuario = new CcTextItem("cert_usuario","Usuario");
			cert_password= new PasswordItem ();
			cert_password.setName("cert_password");
			cert_password.setTitle("Contraseña");
			
			// All of these fields go in one form, so dyn.validate checks the dates together with
			// the certificate data.
			dyn.setFields(linea1,fecha_ini, fecha_fin,linea2,firmante,firma_rp,cert_usuario,cert_password );
			final IButton filtrar = new IButton("Filtrar");
			filtrar.setIcon("./icon/search.png");
			filtrar.setWidth(200);
			filtrar.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// Filters only when the form validates, which includes the required start
					// date.
					if(dyn.validate()){
						Criteria out = dyn.getValuesAsCriteria();
						// The approved state is forced in, whatever other form values are sent, so
						// only approved resolutions can be picked for signing.
						out.setAttribute(PrResolucionesDS.Fields.estado_general.toString(), Estados.APROBADO.getid());
						// The "T" between date and time is replaced by a space in both dates
						// before they are sent.
						String fecha_ini_t = fecha_ini.getValueAsStringOblaBex().replace("T", " ");
						String fecha_fin_t = fecha_fin.getValueAsStringOblaBex().replace("T", " ");
						out.setAttribute("fecha_ini", fecha_ini_t);
						out.setAttribute("fecha_fin", fecha_fin_t);
						// Clearing the cache makes the fetch go back to the server with the new
						// criteria and not reuse rows already loaded.
						creditoList.getListGrid().invalidateCache();
						creditoList.getListGrid().setCriteria(out);
						creditoList.getListGrid().fetchData(out);
					}
				}
			});
			// Stacks the form, the filter button, a spacer as tall as the button and the grid from
			// top to bottom, each row centred.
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
		adminGrid = new ListGridSH(){
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resolución");
	    adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

				Record rec = new Record();
				rec.setAttribute("vigencia", record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
				rec.setAttribute("id_plan_comisiones", record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute("id_resolucion", record.getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
				rec.setAttribute("estado_general", record.getAttribute(PlanResolComisDS.Fields.estado_general.toString())); 
				rec.setAttribute("adjunto_firmado_digital", record.getAttribute(PlanResolComisDS.Fields.adjunto_firmado_digital.toString())); 
				rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesDS.Fields.id_tipo_resol.toString()));
				Date date;
				if(record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null){
				String v = record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());
				 date = DateToolSH.invertFormat(v.toString());
				}else {
				 date = DateToolSH.invertFormat("2020-01-01");	
				}
				
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
						// Built on every click from the service_url property and the extra
						// parameters of ServicesPropertiesHandler, with "file/list.json" as the
						// path.
						final String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" +ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						String url;
						// A digitally signed resolution (state "5") opens its stored signed PDF in
						// a new browser window through the file service; this path does not depend
						// on the entidad_cliente value.
						if(Estados.FIRMADODIGITAL.getid().equals(rec.getAttribute("estado_general"))) {
							url = serviceURL + "&funcionalidad=resolucionsignedPDF&file_name=" + rec.getAttributeAsString("adjunto_firmado_digital");
							Window.open(url, "", "");
						}else {
						// Any other state falls back to the Jasper report, picked by date and type
						// exactly as in the signing window.
						Date m = DateToolSH.invertFormat("2020-01-02");
						if(date.compareTo(m) > 0){
							if (aplica_emp == 2 || aplica_emp == 3) {
								if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
								}else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
								}
							}
						}else {
							if (aplica_emp == 2 || aplica_emp == 3) {
								if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
								}else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
								}
							}
						}
					}
					}
				});
				
			}
		});
		// Returns the grid configured above to the parent screen.
		return adminGrid;
	}

}
