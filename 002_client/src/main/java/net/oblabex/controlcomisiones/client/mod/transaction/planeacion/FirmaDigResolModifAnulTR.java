/*
 * Provides a filter screen over resolutions from ComResolucionesDS, plus two modal windows: one to
 * digitally sign a batch of approved modification or annulment resolutions, and one to reject the
 * selected resolution. The constructor binds the base filter transaction to that data source, and
 * init then sets up the buttons and required dates. init also fills the state and type pick lists
 * from client-only data sources; each pick list has a hidden text item that mirrors its picks as
 * the real filter value. Selecting a result row sets which buttons are enabled; both windows send
 * an asynchronous update and re-run the filter when the response arrives. Report buttons in each
 * grid row choose a Jasper template from the resolution type and log date, or open the already
 * signed PDF.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComResolucionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTerBasic;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Filter transaction for modification (type 1) and annulment (type 2) resolutions; of the six
 * inherited buttons, only button 1 (sign) and button 6 (reject) are shown.
 */
public class FirmaDigResolModifAnulTR  extends FiltroGeneralTR {
	
	/**
	 * Used both as the screen title in init and as the default value of the hidden nombre_reporte
	 * item.
	 */
	private final String titulo = "Firma Digital Resolución Modificación Anulación";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcMaeTerBasic usuariolog;
	private CcTextItem resolucion_orig;
	/**
	 * Multi-select state picker used only for choosing; its changed handler copies the picks into
	 * null_estado_general, whose name estado_general is the criterion that is actually filtered
	 * on.
	 */
	SelectItem selection;
	/**
	 * Client-only option source for selection, filled in init from the Estados constants whose ids
	 * appear in estados.
	 */
	private DataSource ds;
	
	
	//Estados de la resolucion
	protected enum Estados {

		
		/**
		 * Each constant pairs the id stored in estado_general with its display label; id 4 is the
		 * state the signing window loads, and id 5 makes the report button open the signed file.
		 */
		BORRADOR("1", "Borrador"),
		APROBADO("4", "Aprobado"),
		FIRMADODIGITAL("5", "Firmado Digital"),
		RECHAZADO("0", "Rechazado")
		;

		private String id;
		private String nombre;
		
		private Estados(String id, String nombre){
			this.id = id;
			this.nombre = nombre;			
		}
		
		public String getNombre(){
			return nombre;
		}
		public String getid(){
			return id;
		}	   
	}	
	/**
	 * Ids offered in the state picker and used as the fallback filter when nothing is picked; init
	 * fills it.
	 */
	String[] estados = {};
	/**
	 * Hidden filter item named estado_general that holds the comma-separated state ids sent with
	 * the filter.
	 */
	CcTextItem null_estado_general;
	SelectItem selectionTipo;
	/**
	 * Client-only option source for selectionTipo, filled in init from TipoResol.
	 */
	private DataSource dsTipo;
	
	protected enum TipoResol {

		
		/**
		 * The report buttons pick the modification template for id 1 and the annulment template
		 * for any other id.
		 */
		MODIFICACION("1", "Modificación"),
		ANULACION("2", "Anulación");
		

		private String id;
		private String nombre;
		
		private TipoResol(String id, String nombre){
			this.id = id;
			this.nombre = nombre;			
		}
		
		public String getNombre(){
			return nombre;
		}
		public String getid(){
			return id;
		}	   
	}	
	String[] tiporesol = {};
	/**
	 * Hidden filter item named id_tipo_resol_in that carries the selected type ids, mirroring
	 * selectionTipo.
	 */
	CcTextItem null_tipo_resol;
	
	private ListGridSH adminGrid; 
	/**
	 * Sent as tipo_trans in the rejection request; the signing request sends the literal "1"
	 * instead.
	 */
	int tipo_trans = 2;
	boolean tag_peril_admin= false;
	String num_doc;

	
	/**
	 * Constructor
	 */
	public FirmaDigResolModifAnulTR() {
		// Binds the base filter transaction to the resolutions data source before init adjusts its
		// components.
		super(ComResolucionesDS.getInstance());

		// init dereferences the filter items, which are assigned only in generarFilterItems, so
		// those items must already exist when init runs.
		init();
	}
	
	/**
	 * Inicializacion de componentes
	 */
	private void init() {
        setTitulo(titulo);
        setDrag(true);
        
        //Enable botones de la transaccion
        getButton1().setVisible(true);
        // Button 1 opens the signing window (eventoBoton1), and button 6 opens the rejection
        // window (eventoBoton6).
        getButton1().setTitle("Firmar Digitalmente");
        getButton1().setIcon("./icon/add.png");
        getButton1().setWidth(160);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton5().setVisible(false);
        getButton6().setVisible(true);
        getButton6().setTitle("Rechazar");
        getButton6().setIcon("./icon/run.png");
        getButton6().setWidth(100);
        
        // Kept in the form only for its default value, the screen title.
        nombre_reporte.setVisible(false);
        
        // Both dates are marked required, so form validation rejects an empty range.
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
       
        // Results stay hidden until the first filter; eventoFiltrarTransaction reveals them.
        hideResultadosLayout(null);
        
        //Define el numero de documento del tercero 
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        
        String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        
        //perfiles que tiene acceso de administracion
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
        String[] parts = peril_admin.split(",");
    	
        for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin = true;
				break;
			}
		}        
         
        // Client-only data source; the records added below live only in the browser and serve as
        // the options for selection.
        ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
	    
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
	    
	    // Id 3 has no Estados constant, so the loop adds four records (ids 1, 4, 5, 0), while the
	    // fallback string lists all five ids.
	    estados = new String[] {"0","1","3","4","5"};
	    // Arrays.toString yields "[0, 1, 3, 4, 5]", and stripping the brackets leaves "0, 1, 3, 4,
	    // 5"; the default set a few lines below replaces this value.
	    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
	    
	    // Walks the constants in declaration order, so records are added in the order 1, 4, 5, 0.
	    for(Estados est :Estados.values() ){ 
	    	if(Arrays.asList(estados).contains(est.getid())){
	    		Record rec = new Record();
		    	rec.setAttribute("id", est.getid());
		    	rec.setAttribute("nombre", est.getNombre());
		    	ds.addData(rec);
	    	}
		}
	    
	    // The default filter is state 4 (Aprobado), which matches the value pre-selected on the
	    // picker below so that both agree before any change.
	    null_estado_general.setValue("4");
	    
		String defecto[] = new String[1];
		defecto[0] = "4";
		selection.setValues(defecto);	
	    selection.setOptionDataSource(ds);
	    selection.setValueField("id");
	    selection.setDisplayField("nombre");
	    
	    // Same pattern for the type picker: a client-only source holding both TipoResol entries.
	    dsTipo = new DataSource();
		DataSourceIntegerField pkFieldTipo = new DataSourceIntegerField("id");
		pkFieldTipo.setPrimaryKey(true);
	    
		DataSourceTextField labelFieldTipo = new DataSourceTextField("nombre");
		dsTipo.setFields(pkFieldTipo, labelFieldTipo);
		dsTipo.setClientOnly(true);
	    
	    tiporesol = new String[] {"1","2"};
	    null_tipo_resol.setValue(Arrays.toString(tiporesol).replace("[", "").replace("]", ""));
	    
	    for(TipoResol est : TipoResol.values() ){ 
	    	if(Arrays.asList(tiporesol).contains(est.getid())){
	    		Record rec = new Record();
		    	rec.setAttribute("id", est.getid());
		    	rec.setAttribute("nombre", est.getNombre());
		    	dsTipo.addData(rec);
	    	}
		}
	    
	    // Both types are filtered by default, using the same literal "1,2" that the signing window
	    // sends.
	    null_tipo_resol.setValue("1,2");
	    
		String defectoTipo[] = new String[2];
		defectoTipo[0] = "1";
		defectoTipo[1] = "2";
		// Pre-selects both types so that the picker agrees with the hidden item's default.
		selectionTipo.setValues(defectoTipo);	
	    selectionTipo.setOptionDataSource(dsTipo);
	    selectionTipo.setValueField("id");
	    selectionTipo.setDisplayField("nombre");
	}


	/**
	 * Para pintar datos.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		// Runs the inherited filter, then shows the results area that init hid.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	/**
	 * Permite pasar el mensaje al listener de los botones para seleccionar el
	 * registro con los checkbox
	 */
	private ListGridRecord record;

	/**
	 * Called with the newly selected row or null; it enables button 1 and disables buttons 2 to 6
	 * on every call. As a result, button 6 is enabled only for a row whose estado and firmado
	 * attributes are both true.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		
		getButton1().enable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		
		if (record == null) {
			return;
		}
		
		if (this.record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
				&& this.record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			getButton6().enable();
		}
	}
	

	/**
	 * Builds the filter items; init later configures several of them, so each field assigned here
	 * must be created before init touches it.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		 
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		 
		usuariolog = new CcMaeTerBasic();
		usuariolog.setName("id_mae_ter");
		usuariolog.setTitle("Programador");
		usuariolog.setOnClickClear(true);
		
		resolucion_orig = new CcTextItem("resolucion_orig_like","Resolución Original");
		
		null_estado_general= new CcTextItem("estado_general","null_estado_general");
		null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general","Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.setWidth(300);
		
		//Definir on changed
		selection.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
            	// Clears and then copies the picker's value, so the hidden filter follows the
            	// current picks.
            	null_estado_general.clearValue();
            	null_estado_general.setValue(selection.getValueAsString());
            	
            	// When nothing is picked the value is null or empty, and the filter falls back to
            	// every listed id, "0, 1, 3, 4, 5", instead of sending an empty state.
            	if(null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())){
            		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
            	}
            }
        });
		
		//TipoResol
		null_tipo_resol= new CcTextItem("id_tipo_resol_in","null_tipo_resol");
		null_tipo_resol.setVisible(false);
		
		selectionTipo = new SelectItem("select_tipo_resol","Tipo");
		selectionTipo.setMultiple(true);
		selectionTipo.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selectionTipo.setWidth(300);
		
		//Definir on changed
		selectionTipo.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
            	null_tipo_resol.clearValue();
            	null_tipo_resol.setValue(selectionTipo.getValueAsString());
            	
            	// Same fallback for types: with no pick, the hidden item becomes "1, 2".
            	if(null_tipo_resol.getValueAsString() == null || "".equals(null_tipo_resol.getValueAsString())){
            		null_tipo_resol.setValue(Arrays.toString(tiporesol).replace("[", "").replace("]", ""));
            	}
            }
        });
		
		CcTextItem resolucion = new CcTextItem("resolucion_like","Resolución");
		resolucion.setOnClickClear(true);
		
		
		// The hidden items are returned together with the visible ones, so they belong to the same
		// filter form and their values travel with it.
		return new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, usuariolog, resolucion_orig,
				selection, null_estado_general,selectionTipo,null_tipo_resol,resolucion};
	}
	
	//Campos de fecha del filtro
	@Override
	protected FormItem[] filterFechas() {

		// Returns the same date items built in generarFilterItems, so the base class works with
		// the values currently in the form.
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		// No transaction-level report name is given here; the row buttons name their templates
		// when they call jasperService.
		return null;
	}
	
	/**
	 * Ventana para rechazar la resolucion seleccionada
	 */
	@Override
	protected void eventoBoton6() {
		// Builds the rejection window; eventoAceptar validates the form created in
		// defineCuerpoWinModal, so the body must be built before accept can work.
		WinModal win = new WinModal();
		
		WinModalAcciones acc = new WinModalAcciones() {
			
			@Override
			public void postDraw() {
				
			}
			
			@Override
			public boolean permiteCancelar() {
				return true;
			}
			
			@Override
			public void eventoCancelar() {
				// Cancel only closes the window; nothing is sent.
				win.getWindow().destroy();
			}
			
			@Override
			public void eventoAceptar(WinModal winModal) {
				// Validation fails while observaciones is empty because that item is required, and
				// the window then stays open.
				if (dyn.validate()) {
					
					Record rec = new Record();
					// The id comes from getSelectedRecord at accept time, not from the record
					// field saved by cambiaSelectedRecord.
					rec.setAttribute("id_resolucion", getSelectedRecord().getAttribute("id_resolucion"));
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					// tipo_rechazo holds "1" for an adjustment rejection or "0" for a total
					// rejection, as set by the radio handler.
					rec.setAttribute("tipo_rechazo", tipo_rechazo);
					
					// Observations are copied only when present; validation has already required
					// them.
					if(observaciones.getValueAsString() != null){
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}
					
					// The update is asynchronous; the callback shows any error through
					// WinModalError and re-runs the filter both on a non-zero status and after the
					// success message, so the grid is refreshed either way.
					ComResolucionesDS.getInstance().updateData(
							rec, new DSCallback() {

								@Override
								public void execute(
										DSResponse response, Object rawData,
										DSRequest request) {
									
									WinModalError.mostrarMensaje(response,
											rawData, request);
									
									if(response.getStatus() != 0){
										eventoFiltrarTransaction();
										return;
									}
									
									AlertMessagePanel.getInstance().successfulMessage("Rechazado ..");
									eventoFiltrarTransaction();
									
								}
					});

					// The window closes as soon as the request is sent, without waiting for the
					// response.
					win.getWindow().destroy();
				}
			}
			
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			String tipo_rechazo;
			
			// These labels serve both as the radio values and as the strings the changed handler
			// compares against.
			private static final String rechazadototal = "Rechazo Total";
			private static final String rechazadoxajustes = "Rechazo ajustes en la programación";
			RadioGroupItem sel_nivel_rechazo;
			DynamicForm dyn;
			
			@Override
			public String defineTituloWinModal() {
				return "Rechazar Planeación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				// Shown disabled and never read when the request is built.
				fecha_proceso.setDisabled(true);
				sel_nivel_rechazo =new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo.setValueMap(rechazadoxajustes, rechazadototal);
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				
				// Starts at "1" to match the radio's default, since the changed handler runs only
				// when the user changes the choice.
				tipo_rechazo = "1";
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {
					
					@Override
					public void onChanged(ChangedEvent event) {
						// The two checks are independent and case-insensitive; a value that
						// matches neither label leaves tipo_rechazo unchanged.
						if(sel_nivel_rechazo.getValueAsString() != null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)){
							tipo_rechazo = "1";
						}
						
						if(sel_nivel_rechazo.getValueAsString() != null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadototal)){
							tipo_rechazo = "0";
						}
						
					}
				});
				
				observaciones = new TextAreaItem("observaciones", "Observaciones");					
				// Caps the typed observations at 4000 characters.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true);
				
				
				
				// Stored in the field dyn so that eventoAceptar can validate it later.
				dyn= new DynamicForm();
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
	 * Evento boton 1 
	 */
	@Override  
	protected void eventoBoton1() {
		// Builds the signing window: a form with the year and signer credentials, a Filtrar
		// button, and a checkbox grid of approved resolutions; accept signs every checked row in a
		// single request.
		WinModal win = new WinModal();    	 
		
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
			
			final String[] extention = { "cer", "p12", "crt", "pfx" };

			final int year = ServicesPropertiesHandler.getInstance().getVigencia();		
			
			ListGridSH creditoList;
			
			@Override
			public void postDraw() {
				// Column widths are set by position after drawing, so reordering the grid fields
				// changes which columns receive 450 and 150.
				ListGrid list = creditoList.getListGrid();

				list.resizeField(3, 450);
				list.resizeField(4, 150);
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
				ListGrid list = creditoList.getListGrid();
				// Accumulates the comma-joined id_resolucion values of the checked rows.
				String texto ="";
				String ids_resol = "";
				boolean tag = false;
				//Limitador
				String texto3 = ",";
				
				// Form validation covers the required vigencia and firma_rp; credentials and
				// selection are checked only after it passes.
				if (dyn.validate()) {
				
					// The certificate user, password and signer must all be set; otherwise a
					// message appears and nothing is sent.
					if(cert_usuario.getValue() == null || cert_password.getValue() == null  || firmante.getValue() == null) {
						SC.say("Debe establecer el certificado a utilizar con su contraseña.");
						return;
					}
					
					// With no checked rows a message is shown and the window stays open.
					if(list.getSelection().length > 0){
						
						for (ListGridRecord item : list.getSelection()) {
							// The flag puts a comma before every id except the first; for checked
							// ids 12, 15 and 20, texto becomes "12,15,20".
							if (tag) {
								texto += texto3;
								ids_resol += texto3;
							} else {
								tag = true;
							}
							texto += item.getAttributeAsString(PrResolucionesDS.Fields.id_resolucion.toString());
						}
						
						// A single request carries the whole batch: certificate user and password,
						// signer, signing position from firma_rp, the joined ids, and tipo_trans
						// "1".
						Record rec = new Record();
						rec.setAttribute("cert_password", cert_password.getValue());
						rec.setAttribute("cert_usuario",cert_usuario.getValue());
						rec.setAttribute("id_firma",firmante.getValue());
						rec.setAttribute("firma_rp",firma_rp.getValue());						
						rec.setAttribute("id_resoluciones",texto);					
						rec.setAttribute("tipo_trans", "1");
						
						// Asynchronous; the callback re-runs the filter whatever the outcome, so
						// signed rows show their new state, and the success message appears only
						// for status 0.
						FirmadoDigitalDS.getInstance().updateData(
								rec, new DSCallback() {

									@Override
									public void execute(
											DSResponse response, Object rawData,
											DSRequest request) {
										
										WinModalError.mostrarMensaje(response,
												rawData, request);
										
										if(response.getStatus() != 0){
											eventoFiltrarTransaction();
											return;
										}
										
										AlertMessagePanel.getInstance().successfulMessage("Firmado Digital exitoso.");
										eventoFiltrarTransaction();
										
									}
						});
						
						
						// The window closes right after sending, without waiting for the result.
						win.getWindow().destroy();
					}else {
						SC.say("Debe seleccionar al menos un registro.");
					}
				}
			}

			public String defineTituloWinModal() {
				return "Firmar digital de Resolución de Modificación Anulación";
			}
			
			/**
			 * <<<<<<<<<<<<<<<CONTRUIR LA DEFINICION PRIMERO EL GRID SEGUN EL LAYOT>>>>>>>>>>>>>>>
			 */
		@Override
			public Canvas defineCuerpoWinModal() {
				
				int i = 0;
				// The array size must equal the number of names assigned below; one more name
				// would make the index run past its end.
				String[] listFields = new String[2];
				listFields[i++] = "tipo_resolucion";//Campo de tipo de resolucion
				listFields[i++] = "resolucion_original";
				
				ListGridField[] fields = ComResolucionesDS.getInstance().getDefineListGridFields(listFields);
				
				// Initial load uses state 4 and types 1,2, the same values Filtrar forces later,
				// so only approved modification or annulment resolutions are offered for signing.
				Criteria criteria = new Criteria();
				criteria.setAttribute("estado_general","4");
				criteria.setAttribute("id_tipo_resol_in","1,2");
				
				// validarEstadoPDF answers true for every record in this grid.
				creditoList = new ListGridSH(){
					@Override
					public boolean validarEstadoPDF(
							ListGridRecord record) {						
						return true;
					}};

				creditoList.setVisibleColJasperButtons(true);
				creditoList.setVisibleEXCEL(false);
				creditoList.setTituloColJasper("Inf. Resolución");
				// Called for each row with that row's button; it copies the type and id into a new
				// record and fixes the log date once, and the click handler reuses those values.
				creditoList.setJasperConfiguration(new JasperRecordComponent() {
					
					@Override
					public void jasperRecordConfiguration(ImgButton button,
							ConsultaGenerica.FormatJasper format, final Record record) {
						
						Record rec = new Record();
				    	
						rec.setAttribute("id_tipo_resol",record.getAttribute(ComResolucionesDS.Fields.id_tipo_resol.toString()));
						rec.setAttribute("id_resolucion",record.getAttribute(ComResolucionesDS.Fields.id_resolucion.toString()));
						
						Date date;
						// A missing fecha_log counts as 2020-01-01, which is before the 2020-01-02
						// cutoff, so such rows get the older templates.
						if (record.getAttributeAsString(ComResolucionesDS.Fields.fecha_log.toString()) != null) {
							String v = record.getAttributeAsString(ComResolucionesDS.Fields.fecha_log.toString());
							date = DateToolSH.invertFormat(v.toString());
					     } else {
					    	date = DateToolSH.invertFormat("2020-01-01");
					     }
						  
						  
						  button.addClickHandler(new ClickHandler() {
								
								@Override
								public void onClick(ClickEvent event) {
									
									// entidad_cliente is parsed on every click; a non-numeric
									// value makes Integer.parseInt throw NumberFormatException.
									int aplica_emp = Integer
											.parseInt(AppPropertiesHolder
													.getInstance()
													.getPropiedadAplicacion(
															"entidad_cliente")
													.getValue());
									
									Date m = DateToolSH.invertFormat("2020-01-02");											
									
									// Rows logged after 2020-01-02 use the _2020 templates, and
									// rows on or before that date use the older ones; in both
									// branches a report is requested only when entidad_cliente is
									// 2 or 3, and any other value makes the click do nothing.
									if(date.compareTo(m) > 0){
										
										if (aplica_emp == 2 || aplica_emp == 3) {
								
											// Type id "1" selects the modification report; any
											// other id selects the annulment report.
											if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
											}else{
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
											}
											
										}
										
									}else{
										
										if (aplica_emp == 2 || aplica_emp == 3) {
											
											if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
											}else{
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
											}
											
										}									
									}									
								}
							});						

					}
				});
				
				// Bound to resolutions with auto-fetch turned off, so rows arrive only through the
				// explicit fetchData calls with criteria.
				creditoList.getListGrid().setDataSource(ComResolucionesDS.getInstance());
				creditoList.getListGrid().setHeight("250");
				creditoList.getListGrid().setWidth("950");
				creditoList.getListGrid().setTop("20");
				creditoList.getListGrid().setFields(fields);
				creditoList.getListGrid().setAutoFetchData(false);
				
				//Para poder arrastrar datos.
				creditoList.getListGrid().setCanDrag(true);
				// Dragging copies rows instead of removing them from this grid.
				creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
				
				// Loads approved resolutions as soon as the window body is built, before any
				// Filtrar click.
				creditoList.getListGrid().fetchData(criteria);
				creditoList.getListGrid().setShowAllRecords(true);
				creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
				// SIMPLE selection with checkboxes lets each click toggle one row, so several rows
				// can be checked for one signing batch.
				creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
				creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
				
				linea1 = new LineItem("linea1", "Filtros").getLine();
				linea1.setVisible(true);

				vigencia = new CcAnho();
				vigencia.setName("vigencia");
				// Required, so both Filtrar and accept need a year.
				vigencia.setRequired(true);
				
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
				// Only signers whose estado is "1" are offered.
				firmante.addAttributeFilter("estado", "1");
				
				firma_rp = new CcFirmaRp();
				firma_rp.setName("firma_rp");
				firma_rp.setTitle("Cargo Firma");
				firma_rp.addAttributeFilter("estado", "1");
				// Disabled, so its value comes only from the firmante change handler below.
				firma_rp.setDisabled(true);
				firma_rp.setRequired(true);

				firmante.addChangedHandler(new ChangedHandler() {

					@Override
					public void onChanged(ChangedEvent event) {
						// Clearing the signer does nothing; firma_rp keeps its earlier filter and
						// value.
						if (firmante.getSelectedRecord() == null) {
							return;
						}
						// Filters the positions by the selected signer's id_firma_rp before
						// fetching.
						firma_rp.addAttributeFilter("id_resoluciones",firmante.getSelectedRecord().getAttributeAsString("id_firma_rp"));
						
						firma_rp.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record[] datos = response.getData();

								// The first returned record's id becomes the value; with no
								// records, firma_rp is left unchanged.
								if (datos.length > 0) {
									firma_rp.setValue(datos[0].getAttributeAsInt("id"));
								}
							}
						});
						
					}
				});
				
				cert_usuario = new CcTextItem("cert_usuario", "Usuario");

				cert_password = new PasswordItem();
				cert_password.setName("cert_password");
				cert_password.setTitle("Contraseña");

				dyn.setFields(new FormItem[] { linea1, vigencia, linea2, firmante, firma_rp, cert_usuario, cert_password});

				final IButton filtrar = new IButton("Filtrar");
				filtrar.setIcon("./icon/search.png");
				filtrar.setWidth(200);
				
				//Definir el event handler
				filtrar.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {

						// Runs the same validation as accept, so a year must be chosen before
						// filtering.
						if (dyn.validate()) {
															
							//Mezcla de criterios
							Criteria out = dyn.getValuesAsCriteria();  
							
							// Form values are merged with fixed criteria: state 4 and types "1,2"
							// override whatever the form holds, and the year is added under the
							// vigencia field name.
							out.setAttribute(PrResolucionesDS.Fields.estado_general.toString(), "4");
							out.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), vigencia.getValueAsString());
							out.setAttribute("id_tipo_resol_in", "1,2");
							
							//Refrescar el grid
							creditoList.getListGrid().invalidateCache();
							
							//Asignar nuevos criterios
							creditoList.getListGrid().setCriteria(out);
																			
							// The cache was invalidated and the criteria set just before this
							// call, so the grid asks the server again instead of filtering rows it
							// already holds.
							creditoList.getListGrid().fetchData(out);
						}
					}
				});

				// Stacks the form, the Filtrar button, a blank spacer and the grid from top to
				// bottom.
				ccLayout = new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);
				ccLayout.setWidth(900);
				ccLayout.setHeight(300);

				filtroLayout = new HLayout();
				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();
				gridLayout = new HLayout();
				gridLayout.setAutoHeight();

				/*
				 * Añadir una linea en blanco.
				 */
				VLayout espacio = new VLayout();
				// The spacer takes the button's height to leave one blank row above the grid.
				espacio.setHeight(filtrar.getHeight());

				filtroLayout.setAlign(Alignment.CENTER);
				buttonLayout.setAlign(Alignment.CENTER);
				gridLayout.setAlign(Alignment.CENTER);

				filtroLayout.addMember(dyn);
				buttonLayout.addMember(filtrar);
				gridLayout.addMember(creditoList.getListGrid());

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
	 * Retorna el panel administrado del grid 
	 */
	@Override
    protected ListGridSH defineAdminGrid() {
        // Main results grid that fetches automatically in pages of 500 rows; its row button opens
        // either the signed PDF or a generated report.
        adminGrid = new ListGridSH(){};
        //Activar paginacion
        adminGrid.setAutoFetchData(true);
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Resoluciones");
        adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resolución");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, final Record record) {
				
				  // The state and attachment name are copied as well, because this button also
				  // decides whether to open the stored signed file.
				  Record rec = new Record();
				
				  rec.setAttribute("id_resolucion",record.getAttribute(ComResolucionesDS.Fields.id_resolucion.toString()));
				  rec.setAttribute("estado_general",record.getAttribute(ComResolucionesDS.Fields.estado_general.toString()));
				  rec.setAttribute("adjunto_firmado_digital",record.getAttribute(ComResolucionesDS.Fields.adjunto_firmado_digital.toString()));
				  rec.setAttribute("id_tipo_resol",record.getAttribute(ComResolucionesDS.Fields.id_tipo_resol.toString()));
				  
				  Date date;
					if (record.getAttributeAsString(ComResolucionesDS.Fields.fecha_log.toString()) != null) {
						String v = record.getAttributeAsString(ComResolucionesDS.Fields.fecha_log.toString());
						date = DateToolSH.invertFormat(v.toString());
				     } else {
				    	date = DateToolSH.invertFormat("2020-01-01");
				     }
					  
					  button.addClickHandler(new ClickHandler() {

							@Override
							public void onClick(ClickEvent event) {
								
								int aplica_emp = Integer
										.parseInt(AppPropertiesHolder
												.getInstance()
												.getPropiedadAplicacion(
														"entidad_cliente")
												.getValue());
								
								// Built from the service_url property, the file listing path and
								// the extra parameters from ServicesPropertiesHandler; the
								// signed-file branch appends its own query parameters.
								String url = AppPropertiesHolder
										.getInstance()
										.getPropiedadAplicacion(
												"service_url").getValue()
										+ "file/list.json"
										+ ServicesPropertiesHandler
												.getInstance()
												.getAdicionalesSF();
								
								// State "5" (Firmado Digital) opens the stored signed file, named
								// by adjunto_firmado_digital, in a new browser window.
								if(rec.getAttributeAsString("estado_general").equals("5")){
									
									url += "&funcionalidad=resolucionsignedPDF"
											+ "&file_name=" + rec.getAttributeAsString("adjunto_firmado_digital");

									Window.open(url, "", "");
								}else {
									
									// Other states fall back to a generated report, with the same
									// date cutoff, entity check and type choice as the signing
									// window's row button.
									Date m = DateToolSH.invertFormat("2020-01-02");
									
									if(date.compareTo(m) > 0){
									
										if (aplica_emp == 2 || aplica_emp == 3) {
											
											if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
											}else{
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
											}
											
										}
									}else{
										
										if (aplica_emp == 2 || aplica_emp == 3) {
											
											if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
											}else{
												jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
											}
											
										}									
									}									
								}															
							}
				  });						

			}
		});
        return adminGrid;
    }

}
