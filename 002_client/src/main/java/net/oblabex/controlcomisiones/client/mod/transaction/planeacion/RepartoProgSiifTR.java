/*
 * A filtered screen that lists commission plans from ComPlanComisionesSgcDS in a checkbox grid and
 * lets the user hand plans to a SIIF programmer or reject them. generarFilterItems builds the
 * filter items, including a state picklist whose value is mirrored into a hidden estado_general
 * item. init then configures the buttons, the admin flag and the allowed states from application
 * properties. Each selection change re-enables Documentos, Repartir and Rechazar according to the
 * rows' desc_estado_general text. Repartir and Rechazar open modal windows that send one
 * PlanRegisPlaneaComisSgcDS update per selected row and then refilter the grid. Documentos opens a
 * CabeceraVerDocumentosTR child transaction for the selected record.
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
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

@SuppressWarnings("unused")
public class RepartoProgSiifTR extends FiltroGeneralTR {

	// informacion para validar los roles/perfiles en la aplicacion
	String perfil_admin_cc = "0"; 
	String perfil_vaf ="0";
	private SelectItem selection;
	/**
	 * Used as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Reparto para Programación SIIF ";
	private CcTextItem nombre_reporte; 
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	/**
	 * Client-only list of the states the picklist offers, filled in init from Estados.
	 */
	private DataSource          ds;

	/**
	 * Workflow states, each with a string id and a display name. Ids do not follow declaration
	 * order (RECHAZADO is "0", RECHAZADOXDOCUMENTOS is "10"), so anything built by iterating
	 * values() is in a different order from the ids.
	 */
	protected enum Estados	{
			CREADO("1","Creado"),
			CERRADO("2","Cerrado"),
			VOBO("3","Vo. Bueno"),
			APROBADODIRECTOR("4","Aprobado Director"),
			PRESUPUESTOPROGRAMACION("5","Presupuesto Programación"),
			ELABORACIONPROGRAMACION("6","Elaboración Programación SIIF"),
			VERIFICACIONPROGRAMACION("7","Verificación Programación SIIF"),
			AUTORIZACIONPROGRAMACION("8","Revisión Secretaría General"),
			APROBADO("9","Aprobado"),
			GENERANDORP("11","Generando RP"),
			REVISIONRP("12","Revisión RP"),
			TERMINADO("13","Terminado"),
			RECHAZADO("0","Rechazado"),
			RECHAZADOXDOCUMENTOS("10","Rechazado por Documentos");
		
			private String id;
			private String nombre;
	
			Estados(String id, String nombre){
				this.id = id ;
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
	 * Ids of the states this installation may show, chosen in init from entidad_cliente; also the
	 * fallback value when the picklist is emptied.
	 */
	private String[] estados = new String[]{};
	/**
	 * Hidden item bound to the estado_general field that carries the comma-separated state ids;
	 * the visible picklist uses the separate name select_estado_general.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Sent as tipo_trans with every reparto and rejection update; RepartoSiifAcciones reads it
	 * directly.
	 */
	int tipo_trans = 5;
	
	/**
	 * Set to true in init when the user's id_perfil is one of the perfilAdmin entries.
	 */
	boolean tag_peril_admin =false;
	String num_doc;

	/**
	 * Built by defineAdminGrid; package-visible because RepartoSiifAcciones reads its selection.
	 */
	ListGridSH adminGrid;
	/**
	 * Last record passed to cambiaSelectedRecord; may be null.
	 */
	private ListGridRecord record;
	
	/**
	 * init calls methods on nombre_reporte, the two date items, null_estado_general and selection,
	 * so generarFilterItems must already have created them when this body runs.
	 */
	public RepartoProgSiifTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}

	private void init()	{
		// informacion de la transaccion
		this.setTitulo(this.titulo);
		this.setDrag(true);
		
		// Filtering stays available, while the first generic button is hidden and never used.
		this.getFiltrarButton().setVisible(true);
		
		// boton 1
		this.getButton1().setVisible(false);

				
		// boton 2
		this.getButton2().setVisible(true);
		this.getButton2().setTitle("Documentos");
		this.getButton2().setIcon("./icon/view.png");
		this.getButton2().setWidth(180);
		
		// boton 3
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Repartir");
		this.getButton3().setIcon("./icon/start.png");
		this.getButton3().setWidth(160);
		// Repartir and Rechazar start disabled until cambiaSelectedRecord finds a suitable
		// selection.
		this.getButton3().setDisabled(true);

		// boton 4
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Rechazar");
		this.getButton4().setIcon("./icon/run.png");
		this.getButton4().setWidth(160);
		this.getButton4().setDisabled(true);
		
		//Item con el nombre del reporte
		nombre_reporte.setVisible(false);
		
		//Items de fecha obligatorios
		fecha_ini.setRequired(true);
		// Both dates are required, so the filter form cannot validate without a programming date
		// range.
		fecha_fin.setRequired(true);

		// informacion para validar los roles/perfiles en la aplicacion
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
			
        // informacion para validar los roles/perfiles en la aplicacion
        String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();

		// Splits on plain commas and compares each entry with id_perfil, ignoring case and without
		// trimming. For example, "2,5" with id_perfil "5" sets the flag, but "2, 5" leaves the
		// entry as " 5", which does not match.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string))	{
				this.tag_peril_admin = true;
				break;
			}
		}

        // Two-field in-memory data source: an integer primary key id and a text nombre.
        // setClientOnly keeps its records in the browser.
        ds = new DataSource();  
        DataSourceIntegerField pkField      = new DataSourceIntegerField("id");  
        pkField.setPrimaryKey(true); 
        DataSourceTextField        labelField   = new DataSourceTextField("nombre");    
        ds.setFields(pkField, labelField);   
        ds.setClientOnly(true);  
        
		// entidad_cliente must parse as an integer or parseInt throws. The value 0 selects eleven
		// states, leaving out 5, 6 and 7. Any other value selects all fourteen ids from 0 to 13.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp==0){
			estados = new String[] { "0", "1", "2", "3", "4", "8", "9", "11","12","13","10"};			
		}else{
			estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11","12","13"};
		}
		// Arrays.toString with the brackets removed gives a comma-and-space list. For
		// entidad_cliente 0 this yields "0, 1, 2, 3, 4, 8, 9, 11, 12, 13, 10".
		null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));

		
        // Adds one record per enum constant whose id is in estados, in declaration order. The
        // picklist therefore lists ids as 1 to 9, 11, 12, 13, then 0 and 10 last, whatever the
        // order of estados.
        for (Estados est : Estados.values()){
        	//Establece los estados que puede visualizar el usuario en la transacción de acuerdo al parametro de configuracion de la aplicación
			if(Arrays.asList(estados).contains(est.getid())){
	        	Record rec = new Record();
				rec.setAttribute("id",est.getid());
				rec.setAttribute("nombre",est.getNombre());
				ds.addData(rec);
			}
		}

		
		if (!tag_peril_admin){
		}

		
		// The starting filter is state 5 alone, replacing the full list set above. The picklist is
		// preselected with the same "5" so the two items agree until the user changes the
		// picklist.
		null_estado_general.setValue("5");
		String[] defecto = new String[1];
		defecto[0]= "5";
		selection.setValues(defecto);
		
		// The picklist stores each option's id and shows its nombre.
		selection.setOptionDataSource(ds);  
		selection.setValueField("id");  
		selection.setDisplayField("nombre"); 


	}

	/**
	 * Runs the parent filter and then redraws the grid; reparto and rejection responses also call
	 * it.
	 */
	@Override
	public void eventoFiltrarTransaction(){
		
		super.eventoFiltrarTransaction();
		this.adminGrid.getListGrid().redraw();
		 
	}
	
	
 	/**
 	 * Recomputes the button states from the grid's whole selection, not only from the record
 	 * passed in.
 	 */
 	@SuppressWarnings("rawtypes")
    protected void cambiaSelectedRecord(ListGridRecord record){
        this.record = record;
        ListGrid list = this.adminGrid.getListGrid();
    	// All buttons are disabled first, so either early return below leaves every button off.
    	getButton1().disable();
        getButton2().disable();
        getButton3().disable();
        getButton4().disable();
        
        if (record == null) {
            return;
        }
        if (list == null) {
            return;
        }
                
        if (list.getSelection().length >0 ){

 		  // Documentos needs exactly one selected row. Rechazar additionally needs that row's
 		  // desc_estado_general to equal "En Presupuesto para Programación SIIF", ignoring case.
 		  if ( list.getSelection().length ==1 ){
 			  getButton2().enable();
				  if (list.getSelectedRecord().getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString()).equalsIgnoreCase("En Presupuesto para Programación SIIF")){
					  getButton4().enable();
		 			}else{
		 			  getButton4().disable();
		 		}
 		  }else{
 			  getButton2().disable();
 			  getButton4().disable();
 		  }
 		
		  // Repartir is enabled only when every selected row shows that same state text. For
		  // example, three such rows enable Repartir while Documentos and Rechazar stay off, and
		  // adding one row in any other state turns Repartir off.
		  boolean activar = true;	
  		  for (ListGridRecord item : list.getSelection() ) {
  			  if (!item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString()).equalsIgnoreCase("En Presupuesto para Programación SIIF")){
  				activar =false;
	  		   }
  		  }
  		  if (activar){
  		  	getButton3().enable();
  		  }else{
  			getButton3().disable();
  		  }  		
        } 
    }

	/**
	 * Creates every filter item and returns them in the order of the array at the end. It also
	 * assigns the fields that init and filterFechas later rely on.
	 */
	protected FormItem[] generarFilterItems() {
		// Definicion nombre del reporte
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		this.nombre_reporte.setDefaultValue(titulo);

		//Definicion de la fecha inicial
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);

		//Definicion de la fecha final
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);
		
		// agregar validador de rango fechas
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		//Definicion del tipo de comision
		tipcomi = new CcTipoComisiones();

		//Definicion del VoBo
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		//Nuevo objeto de areas
		id_area = new CcAreas();
		//Definiendo el Objeto CcProyectos
		id_proyectos = new CcProyectos();
		// Project choices are limited to the current fiscal year from ServicesPropertiesHandler
		// and linked to the area item.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		
		// Clicking the area clears both the area and the project, so a project chosen under
		// another area is not left selected.
		this.id_area.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				//Limpiando los valores de los objetos CcAreas y CcProyectos cuando se hace clic en el area
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		
		//Definiendo la id de plan_comisiones
		this.id_plan_comisiones = new CcTextItem(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), "No Programación");
		this.id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the plan number.
		this.id_plan_comisiones.setKeyPressFilter("[0-9]");
		this.id_plan_comisiones.setWidth(100);
		this.id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		//Objeto con lista de estados.
		null_estado_general = new CcTextItem(ComPlanComisionesSgcDS.Fields.estado_general.toString(), "null_"+ComPlanComisionesSgcDS.Fields.estado_general.toString());
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_"+ComPlanComisionesSgcDS.Fields.estado_general.toString(), "Estado");
		selection.setMultiple(true);  
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);  
		
		// Copies the picklist's value string into the hidden item. When that string is empty, the
		// full allowed list from estados is restored, so an emptied picklist still filters by
		// every allowed state.
		selection.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				

				if ("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));				}
			}
		});
	

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos, id_plan_comisiones, selection,null_estado_general};

		return array;
	}

	/**
	 * Returns the two date items; they are null until generarFilterItems has run.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		ListGridField[] fields;
		// Columns depend on entidad_cliente, as the state list does: 0 gives ten columns, and any
		// other value gives eleven, with tipo_gasto after descomi. Each array is sized to its
		// exact count, so adding a column without enlarging the array throws
		// ArrayIndexOutOfBoundsException.
		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		if (aplicap==0 ){
			int i = 0;
			String [] listFields = new String[10];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString(); 
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador_siif.toString();
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}else{
			int i = 0;
			String [] listFields = new String[11];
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
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador_siif.toString();
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}
				
		this.adminGrid = new ListGridSH() {
		};
		
        // Simple checkbox selection lets a click toggle one row without clearing the others, which
        // is how several plans are selected for Repartir.
        this.adminGrid.getListGrid().setSelectionType(SelectionStyle.SIMPLE);  
        this.adminGrid.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX); 
		
   
		// generar grilla
		this.adminGrid.setAdminFields(fields);
		return this.adminGrid;
	}

	/**
	 * Opens the rejection window; its accept action sends one update per selected row, even though
	 * Rechazar is only enabled for a single row.
	 */
	protected void eventoBoton4() {
		// Creaar la nueva ventan modal
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones(){
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			// Value sent as nivel_rechazo: "5" for the adjustments choice, "0" for the documents
			// choice.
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
				// When validation fails, nothing is sent and the window stays open; the window is
				// destroyed only after a valid submit.
				if (dyn.validate()) {
					Record rec = new Record();
					ListGrid list = adminGrid.getListGrid();
					if (list.getSelection().length >0 ) {
					  for (ListGridRecord item : list.getSelection() ) {
						String id_plan_comisiones = item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
						String vigencia = item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());
						// Each row supplies its id_plan_comisiones and vigencia. tipo_boton "0",
						// tipo_trans and nivel_rechazo are sent as they stand.
						rec.setAttribute("id_plan_comisiones", id_plan_comisiones);
						rec.setAttribute("vigencia", vigencia);
						rec.setAttribute("tipo_boton", "0");
						rec.setAttribute("tipo_trans", tipo_trans);
						rec.setAttribute("nivel_rechazo",nivel_rechazo);
						
						// observaciones is sent under its own item name only when it has a value.
						if (observaciones.getValueAsString()!=null){
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						}

						// The grid is refiltered once right after the loop, before any response
						// arrives, and again from each callback.
						PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response, rawData, request);
									// This callback refreshes the grid whatever the status and
									// confirms the rejection only when the status is zero.
									if (response.getStatus() != 0) {
										// Refrezcar nueva informacion
										eventoFiltrarTransaction();
										return;
									}
									// generar mensaje de exito
									AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
									eventoFiltrarTransaction();
								}
							});
						}
					
					// Refrezcar nueva informacion
					eventoFiltrarTransaction();
				}
			    win.getWindow().destroy();
			      	
			}
		}
			
		public String defineTituloWinModal(){
			return "Rechazar Programación";
		}
		
		public Canvas defineCuerpoWinModal(){
				// Display-only date; it is disabled and never copied into the sent record.
				this.fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				this.fecha_proceso.setDisabled(true);
				
				this.sel_nivel_rechazo = new RadioGroupItem("rechazo","Rechazo por: ");
				this.sel_nivel_rechazo.setValueMap(rechazadoxajustes, rechazadoxdocumentos);
				// The radio starts on adjustments and nivel_rechazo is set to "5" to match,
				// because the changed handler runs only when the user changes the choice.
				this.sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				this.nivel_rechazo = "5";
				// When the radio value is null, neither branch runs and nivel_rechazo keeps its
				// previous value.
				this.sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {	
				public void onChanged(ChangedEvent event) {
					if (sel_nivel_rechazo.getValueAsString() !=null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)){
						nivel_rechazo = "5";
					}
					
					if (sel_nivel_rechazo.getValueAsString() !=null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)){
						nivel_rechazo = "0";
					}
				  }
				});
				
				this.observaciones = new TextAreaItem("observaciones", "Observaciones");
				// Caps observaciones at 4000 characters; setRequired makes it mandatory for
				// dyn.validate.
				this.observaciones.setLength(4000);
				this.observaciones.setWidth(600);
				this.observaciones.setColSpan(4);
				this.observaciones.setRequired(true);
				
				
				// dyn is created only here, and eventoAceptar validates it, so the body must be
				// built before accept is used.
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso,sel_nivel_rechazo,observaciones);
				return dyn;
		}
	};
		// Both dialogs use the same 800 by 350 window, placed 5% from the top.
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	
	/**
	 * Opens the Repartir window. RepartoSiifAcciones receives this transaction, to read the grid
	 * selection and refilter, and the window, to close it.
	 */
	protected void eventoBoton3() {
		// Creaar la nueva ventan modal
		WinModal win = new WinModal();
		WinModalAcciones acc = new RepartoSiifAcciones(this, win);
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	/**
	 * Reassigned on every Documentos click.
	 */
	private GenericTransaction cabeceraVerDocumentosTR;

	/**
	 * Builds a new document-view child on every click and registers it. It then hands over the
	 * selected record and the INICIALIZAR action before invoking the child.
	 */
	protected void eventoBoton2() {
		// Crear la transaccion de hijo o detalles si la hay
		this.cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
		// Adicionar una referencia a la transaccion hija
		this.addTransaction(this.cabeceraVerDocumentosTR);
		// Obtener el recod selecionado
		this.setRecordItem(this.getSelectedRecord());
		// Indicar que debe inicar el hijo
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		// Mandar a invocar al trasaccion de hijo o detalle
		invocarHijo(this.cabeceraVerDocumentosTR);

	}
	
}
