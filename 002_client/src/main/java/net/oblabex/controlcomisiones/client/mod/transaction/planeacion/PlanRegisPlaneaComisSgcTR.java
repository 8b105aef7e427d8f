/*
 * Drives a screen for searching, editing, closing and rejecting commission programming records. A
 * filter form built by generarFilterItems feeds the admin grid from defineAdminGrid. init then
 * fills in defaults, a client-only list of states for the multi-select, and an extra reject
 * button. Selecting a grid row passes through cambiaSelectedRecord, which enables only the buttons
 * allowed for that row's state description. Each button handler reads the selected record to open
 * a child transaction, send a close or reject update through PlanRegisPlaneaComisSgcDS, or print a
 * report. The constructor relies on the filter items existing before init runs.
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
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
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
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraDocumentoPlaneacionTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

public class PlanRegisPlaneaComisSgcTR extends CompoundEditorTR {
	
	/**
	 * Shown as the screen title by init, used as the default of the hidden nombre_reporte item,
	 * and sent as the report name with the XLS export.
	 */
	private final String titulo="Registro de Programación de Comisiones";
	private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcTipoComisiones tipcomi;
    private CcTerceros vobo;
    private CcMaeTer programador;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
    private CcTextItem id_plan_comisiones;
	private SelectItem selection;
	private DataSource ds;
	/**
	 * Maps each workflow state id to its display name; the id is kept as a string to match the
	 * select item's values, and the 14 constants cover ids 0 to 13 once each. init lists a
	 * constant in the state picker only when its id is in estados, and in the enum's declaration
	 * order, so reordering constants reorders the picker.
	 */
	protected enum Estados {
		CREADO("1","Creado"),
		CERRADO("2","Cerrado"),
		VOBO("3","Vo. Bueno"),
		APROBADODIRECTOR("4","Aprobado Director"),
		PRESUPUESTOPROGRAMACION("5","Presupuesto Programación o Verificacion Presupuesto"),
		ELABORACIONPROGRAMACION("6","Elaboración Programación SIIF"),
		VERIFICACIONPROGRAMACION("7","Verificación Programación SIIF"),
		AUTORIZACIONPROGRAMACION("8","Revisión Secretaría General"),
		APROBADO("9","Aprobado"), GENERANDORP("11","Generando RP"), REVISIONRP("12","Revisión RP"),
		TERMINADO("13","Terminado"), RECHAZADO("0","Rechazado"), RECHAZADOXDOCUMENTOS("10","Rechazado por Documentos");
		
		private String id;
		private String nombre;
		
		Estados(String id,String nombre){
			this.id=id;
			this.nombre=nombre;
		}
		
		public String getNombre(){
			return nombre;
		}
		public String getid(){
			return id;
		}
	}
	/**
	 * Ids of the states available for this client, filled by init from entidad_cliente; the state
	 * filter falls back to all of them when the user clears the selection. Empty until init runs.
	 */
	private String[] estados= new String[0];
	/**
	 * Hidden item named estado_general that carries the chosen state ids as one string; the
	 * selection's changed handler keeps it in step.
	 */
	private CcTextItem null_estado_general; 
	/**
	 * Sent as tipo_trans with both the close and the reject updates; nothing in this class changes
	 * it.
	 */
	private int tipo_trans =1;
	/**
	 * Set by init when the user's profile id appears in the perfilAdmin list; users who are not
	 * admins get the programmer filter preset to themselves.
	 */
	boolean tag_peril_admin=false;
	String num_doc;
	String id_username;
	String perfil_admin_cc="";
	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private GenericTransaction cabeceraDocumentoTR;
	private GenericTransaction cabeceraVerDocumentosTR;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, null after a deselect; eventoBoton5 reads the row's
	 * state from here instead of calling getSelectedRecord.
	 */
	private ListGridRecord record;
	
	//=========================================================================
	//CONSTRUCTOR
	//=========================================================================
	public PlanRegisPlaneaComisSgcTR() {
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}
	
	//=========================================================================
	// Iniciación de conectores
	//=========================================================================
	private void init() {	
		// Completes the screen after the super constructor: configures the inherited buttons, adds
		// the reject button, applies user defaults and builds the state list. It dereferences
		// nombre_reporte, fecha_ini, programador, null_estado_general and selection, so
		// generarFilterItems must already have run. Those fields have no initializers, so field
		// initialization after super returns does not reset the values it set.
		this.setTitulo(titulo);	
		setDrag(true);		
		
		this.getButton2().setVisible(true);
		
		// Buttons 3 to 6 are only relabeled here; cambiaSelectedRecord decides when each one is
		// enabled.
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Detalles Destinos");
		this.getButton3().setIcon("./icon/view.png");
		this.getButton3().setWidth(160);
		
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Detalles Comisionados");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(false);
		
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Documentos");
		this.getButton5().setIcon("./icon/view.png");
		this.getButton5().setWidth(180);
		
		this.getButton6().setVisible(true);
		this.getButton6().setTitle("Cerrar");
		this.getButton6().setIcon("./icon/start.png");
		this.getButton6().setWidth(100);
		
		// Extra button not provided by the base class; it starts disabled and only
		// cambiaSelectedRecord enables it, for rows in a state that allows rejection.
		button7 = new IButton();
		button7.setTitle("Rechazar");
		button7.setWidth(100);
		button7.setIcon("./icon/run.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(button7);
		
		// Kept hidden; its default value is the screen title.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		num_doc =  AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username =  AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil =  AppPropertiesHolder.getInstance().getProperty("id_perfil");
		
		// perfilAdmin is a comma-separated list of profile ids, compared case-insensitively and
		// without trimming. For example, with "3,7" a user with profile 7 is an admin, while "3,
		// 7" yields " 7" and does not match.
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
	    String[]  parts = peril_admin.split(",");
		
	    for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}
	    
		// Presets the programmer filter to the logged-in user id, so users who are not admins
		// start filtered by themselves; admins start with no programmer filter.
		if(!tag_peril_admin){
		 programador.setValue(id_username);
		}
		
		
		// Client-only DataSource holding id/nombre pairs; its only use is as the option source of
		// the state multi-select.
		ds = new DataSource();          
		 
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);

        DataSourceTextField labelField = new DataSourceTextField("nombre");

        ds.setFields(pkField, labelField);
        ds.setClientOnly(true);
        
        // entidad_cliente must parse as an integer or parseInt throws. The value 0 leaves out
        // states 6 and 7, giving 12 states; any other value gives all 14.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        if(aplica_emp==0){
        	estados= new String[] {"0","1","2","3","4","5","8","9","11","12","13","10"};
        }else{
        	estados= new String[] {"0","1","2","3","4","5","6","7","8","9","10","11","12","13"};
        }
        
        
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
        
		// Adds one record per enum constant whose id is in estados, so with entidad_cliente 0 the
		// picker gets 12 entries.
		for (Estados est : Estados.values()){
			if(Arrays.asList(estados).contains(est.getid())){
		 Record rec = new Record();
	      rec.setAttribute("id", est.getid());
	      rec.setAttribute("nombre", est.getNombre());
	      ds.addData(rec);
			}
      }
		
		 // Default filter is state 1 only, matching the selection default set next, so the hidden
		 // filter and the visible selection agree.
		 null_estado_general.setValue("1");
		
         String[] defecto = new String[1];
		 defecto[0] = "1";
		 // The value "1" shows as its state name once the option DataSource with id as value field
		 // and nombre as display field is attached.
		 selection.setValues(defecto);
		 selection.setOptionDataSource(ds);
		 selection.setValueField("id");
		 selection.setDisplayField("nombre");
		 
		hideResultadosLayout(null);	
    }
	
	/**
	 * Declared without an initializer, so it stays null until init creates it;
	 * cambiaSelectedRecord checks for null before touching it.
	 */
	private IButton button7;
	
	/**
	 * Resets every action button to disabled and the close button's title to Cerrar, then
	 * re-enables buttons for the row. Any row enables destinations, commissioned and documents. A
	 * desc_estado_general of Creado also enables edit, close and reject; Rechazo por Documentos
	 * enables close, retitled Subsanar, and reject. A null row leaves everything disabled. Doing
	 * the reset first keeps a Subsanar title or enabled buttons from a previous row from carrying
	 * over.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record=listGridRecord;
		
		getButton6().setTitle("Cerrar");
		getButton6().setRedrawOnStateChange(true);
	
		
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		
		if(button7!=null){
			button7.disable();
		}
		
		if (listGridRecord == null) {
				return;
		}	
		
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
	
		// The comparison uses the server-supplied description, case-insensitively, not the
		// estado_general id.
		if (record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString()).equalsIgnoreCase("Creado")) {		
			getButton2().enable();
			getButton6().enable();
			if(button7!=null){
				button7.enable();
			}
		}
		// In this state the edit button stays disabled; only close, as Subsanar, and reject become
		// available.
		if (record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString()).equalsIgnoreCase("Rechazo por Documentos")) {		
			getButton6().enable();
			if(button7!=null){
				button7.enable();
			}
			getButton6().setTitle("Subsanar");
			getButton6().setRedrawOnStateChange(true);
		}
		
	}
	
	 //=========================================================================
     // METODOS DE IMPLEMENTACION REQUERIDOS
     //=========================================================================
	@Override
	protected FormItem[] generarFilterItems() {
		// Creates every filter item and stores each in its field for init and the handlers to use.
		// The returned array fixes the form order, ending with the multi-select and the hidden
		// estado_general item it feeds.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación",true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación",false, true);
		// Registers the date pair with DateToolSH's range check; init later makes both dates
		// required.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);	
		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		// Item names set here are the keys under which these values appear in the form's values.
		vobo.setName("vobo");
		vobo.setTitle("Tercero Vo.Bo.");
		programador = new CcMaeTer();				
		programador.setName("usuario_log");
		programador.setTitle("Programador");
		id_area = new CcAreas();
		
		id_proyectos = new CcProyectos();
		// Projects are limited to the current fiscal year from ServicesPropertiesHandler and,
		// through addItemFiltro, to the chosen area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both area and project, so a project picked under the old area
		// cannot stay selected for a new one.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {			
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
					id_area.clearValue();	
					id_proyectos.clearValue();					
			}
		});
		
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digit keystrokes are accepted; setOnClickClear empties the field when it is
		// clicked.
		id_plan_comisiones.setKeyPressFilter("[0-9]");	
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);		
		
		// Named estado_general, so the form carries the selected states under that key; its title
		// is never shown because the item is hidden.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		
		selection= new SelectItem("select_estado_general", "Estado" );
		// setMultiple with the PICKLIST appearance lets the user tick several states in one
		// drop-down.
		selection.setMultiple(true);  
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {							
		
				// Copies the selection into the hidden item on every change; clearing first
				// ensures no earlier value survives.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
			// Sin estados seleccionados se filtra por todos los estados disponibles
			if(null_estado_general.getValueAsString()==null||null_estado_general.getValueAsString().isEmpty()) {
				// Arrays.toString gives "[0, 1, ...]", and stripping the brackets leaves ids
				// separated by comma and space, for example "0, 1, 2, 3, 4, 5, 8, 9, 11, 12, 13,
				// 10" when entidad_cliente is 0.
				null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			}										
			}
		});
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, id_plan_comisiones , vobo, programador, id_area, id_proyectos, selection, null_estado_general};
		
		
		return array;
	}
	
	/**
	 * Hands the base class the same date item instances used in the filter form, start date first.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = {fecha_ini, fecha_fin};
		return array;
	}
	
	/**
	 * No screen-level Jasper service; the grid's row buttons call jasperService with their own
	 * report names.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Prepares the shared edit form for editing an existing record before the base class opens it.
	 * tipo_gasto, id_original and id_rubro_viatico are locked, id_rubro_viatico is no longer
	 * required, and the DataSource singleton is flagged as in edit mode. eventoBoton1 reverses
	 * these settings, so each mode sets all of them rather than relying on the previous mode.
	 */
	@Override
	protected void eventoBoton2() {
		editForm.getItem(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()).setDisabled(true);
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_original.toString()).setDisabled(true);
		ComPlanComisionesSgcDS.getInstance().setEdit(true);
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString()).setRequired(false);
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString()).setDisabled(true);
		// Called last so the form opens with these settings already applied.
		super.eventoBoton2();
	}
	
	/**
	 * Sets the same fields as eventoBoton2, this time for a new record: tipo_gasto and
	 * id_rubro_viatico become editable and id_rubro_viatico required, while id_original stays
	 * locked in both modes.
	 */
	@Override
	protected void eventoBoton1() {		
		editForm.getItem(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()).setDisabled(false);
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_original.toString()).setDisabled(true);
		ComPlanComisionesSgcDS.getInstance().setEdit(false);
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString()).setRequired(true);
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString()).setDisabled(false);
		super.eventoBoton1();
	}
	
	/**
	 * Saves only when the form validates. In edit mode, detected by the group title Editar, it
	 * rebuilds the form contents from a fixed set of fields, delegates to the base save and then
	 * re-runs the search. In any other mode it saves and re-runs the search directly.
	 */
	@Override
	protected void eventoGuardar() {
	
		
		if(editForm.validate()){
			
			if(editForm.getGroupTitle().equals("Editar")){
				

				// This local shadows the record field that holds the grid selection; the selection
				// itself is untouched.
				Record record = new Record();
				
				
					// These fields are copied even when null; the optional ones below are copied
					// only when set, so they are left out of the record rather than carried as
					// null.
					record.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.vigencia.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.id_area.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_area.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.tipcomi.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.tipcomi.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.id_proyectos.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_proyectos.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.id_proyectos_viatico.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_proyectos_viatico.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.fecha.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.fecha.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.objetivo.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.objetivo.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.actividad.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.actividad.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.observaciones.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.observaciones.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.usuario_log.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.usuario_log.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.justificacion.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.justificacion.toString()).getValue());  
					record.setAttribute(ComPlanComisionesSgcDS.Fields.interrupcion.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.interrupcion.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.id_original.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_original.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.vobo.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.vobo.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.estado.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.estado.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.fecha_salida.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.fecha_salida.toString()).getValue());
					record.setAttribute(ComPlanComisionesSgcDS.Fields.fecha_regreso.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.fecha_regreso.toString()).getValue());

		 			
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.id_clasif_comision.toString()).getValue()!=null){
		 				record.setAttribute(ComPlanComisionesSgcDS.Fields.id_clasif_comision.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_clasif_comision.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.genera_viatico.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.genera_viatico.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.genera_viatico.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_viatico.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_extra.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.id_rubro_extra.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_extra.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_transporte.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.id_rubro_transporte.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_rubro_transporte.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.id_transporte.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.id_transporte.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.requiere_aereo.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.requiere_aereo.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.requiere_aereo.toString()).getValue());
					}
					if(editForm.getItem(ComPlanComisionesSgcDS.Fields.tipo_exterior.toString()).getValue()!=null){
						record.setAttribute(ComPlanComisionesSgcDS.Fields.tipo_exterior.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.tipo_exterior.toString()).getValue());
					}
					
					record.setAttribute(ComPlanComisionesSgcDS.Fields.trm.toString(), editForm.getItem(ComPlanComisionesSgcDS.Fields.trm.toString()).getValue());
									

					// Reassigned because mapDateToRecord returns the record to use, with its dates
					// processed by DateToolSH.
					record = DateToolSH.mapDateToRecord(record);	

				editForm.clearErrors(true);
				// editRecord loads this record into the form, so afterwards the form holds only
				// the fields copied above.
				editForm.editRecord(record);
				
				showEditLayout(null);
				super.eventoGuardar();
				eventoFiltrarTransaction();
								
			}else{
				super.eventoGuardar();
				eventoFiltrarTransaction();
			}
			
		}
		
	}

	
	/**
	 * Opens the destinations child for the selected row. The child gets ACTUALIZAR only when the
	 * row's estado is true and firmado is false. Otherwise it gets INICIALIZAR, as it also does
	 * when estado_general is 10 or tipo_gasto is 2, since those later checks override the first.
	 * For example, estado true, firmado false and tipo_gasto 2 gives INICIALIZAR. tipo_gasto stays
	 * 0 when the attribute is absent.
	 */
	protected void eventoBoton3() {		
		comPlanDestinos = new ComPlanDestinosSgcTR();
		// The child is registered and given the selected record and action before invocarHijo
		// opens it.
		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());		
		
		int tipo_gasto = 0;
		if(getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())!=null){
			tipo_gasto = getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
		}
		
		if(getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())&&!getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString())){
			
			setAccionItem(ConstanteItem.ACTUALIZAR);
		}else{
			
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		
		// 10 is the id of RECHAZADOXDOCUMENTOS in Estados.
		if(getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.estado_general.toString())==10){
			setAccionItem(ConstanteItem.INICIALIZAR);
		}		
		if(tipo_gasto==2){
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		
		
		invocarHijo(comPlanDestinos);		
		
	}
	
	
	/**
	 * Applies the same registration and action rules as eventoBoton3 to the commissioned-people
	 * child; change both together to keep them consistent.
	 */
	protected void eventoBoton4() {		
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();
		addTransaction(comPlanComisionadosPlacomTR);
		setRecordItem(getSelectedRecord());
		
		int tipo_gasto = 0;
		if(getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())!=null){
			tipo_gasto = getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
		}
		
		if(getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())&&!getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString())){
			
			setAccionItem(ConstanteItem.ACTUALIZAR);
		}else{
			
			setAccionItem(ConstanteItem.INICIALIZAR);
			
		}
		if(getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.estado_general.toString())==10){
			setAccionItem(ConstanteItem.INICIALIZAR);
		}		
		if(tipo_gasto==2){
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		
		invocarHijo(comPlanComisionadosPlacomTR);		
		
	}
	
	
	 /**
	  * Opens the editable document header for rows whose state description is Creado or Rechazo
	  * por Documentos, and the document viewer for every other state; both start with INICIALIZAR.
	  * The state comes from the record field saved by cambiaSelectedRecord, so a row must have
	  * been selected.
	  */
	 protected void eventoBoton5() {
	        
		    if (record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString()).equalsIgnoreCase("Creado")||record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString()).equalsIgnoreCase("Rechazo por Documentos")) {
				
				cabeceraDocumentoTR = new CabeceraDocumentoPlaneacionTR();
		        addTransaction(cabeceraDocumentoTR);
		        setRecordItem(getSelectedRecord());
		       		       
		        setAccionItem(ConstanteItem.INICIALIZAR);
		        invocarHijo(cabeceraDocumentoTR);
			}else{
					 cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
				        addTransaction(cabeceraVerDocumentosTR);
				        setRecordItem(getSelectedRecord());
				       		       
				        setAccionItem(ConstanteItem.INICIALIZAR);
				        invocarHijo(cabeceraVerDocumentosTR);
			
			}
		  }
	
	 
	/**
	 * Closes the selected programming after confirmation. The request record is built before the
	 * dialog, from the row selected at click time. It sends id, vigencia, tipcomi, tipo_boton 2
	 * and tipo_trans as an update through PlanRegisPlaneaComisSgcDS.
	 */
	protected void eventoBoton6() {
		
		final Record rec = new Record();
		rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
 	  	rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
 	  	rec.setAttribute(ComPlanComisionesSgcDS.Fields.tipcomi.toString(), getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipcomi.toString()));
 	  	rec.setAttribute("tipo_boton", "2");
  	  	rec.setAttribute("tipo_trans", tipo_trans);
 	  	
  	  	
  	  	 SC.confirm("AVISO: Esta seguro de Cerrar la Programación.", new BooleanCallback() {
		 	   		        
		        public void execute(Boolean value) {
		            if (value) {
		            	
		            	PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								// Runs for every response so any error reaches the user. A
								// non-zero status means failure in SmartGWT, so the success
								// message is skipped, but the grid is still refreshed.
								WinModalError.mostrarMensaje(response, rawData, request);
								if (response.getStatus() != 0) {
									eventoFiltrarTransaction();
									return;
								}
								AlertMessagePanel.getInstance().successfulMessage("Cerrado exitoso.");
								eventoFiltrarTransaction();
							}
						});			           
		            }
		        }
		    });
 	  	
	}
	
		/**
		 * Builds the results grid. Columns depend on entidad_cliente: 0 shows 11 columns, and any
		 * other value shows 12, adding tipo_gasto after descomi. Each row gets a PDF button
		 * through the Jasper configuration, and the jasper_excel column gets a PDF and an XLS
		 * button from the record component.
		 */
		protected ListGridSH defineAdminGrid() {
		
		
		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		ListGridField[] fields;
		
		if(aplicap==0){
			int i =0;
			// Sized to the exact number of assignments below; adding a column needs a larger
			// array, or the index runs past the end.
			String[] listFields = new String[11];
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
			listFields[i++] = ComPlanComisionesSgcDS.Fields.jasper_excel.toString();
			
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}else{
			int i =0;
			String[] listFields = new String[12];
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
			listFields[i++] = ComPlanComisionesSgcDS.Fields.jasper_excel.toString();
			
			
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		}
		
		adminGrid = new ListGridSH() {			
		};
		
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Rows are fetched 500 per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programación de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		
		
		// Called per row with that row's PDF button; the request record with id and vigencia is
		// built here from that row and captured by the click handler.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton pdf, final ConsultaGenerica.FormatJasper format, Record record) {
				
				final Record finalRecord=record;				
			
				
				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
				
				pdf.addClickHandler(new ClickHandler() {
				
				@Override
				public void onClick(ClickEvent event) {
					
					// Entity 0 always prints comision_gastos_conexos. For other entities,
					// tipo_gasto 2 prints that same report, while 1, any other value or a missing
					// tipo_gasto (read as 0) print formato_programacion_comision_sgc.
					if(aplicap==0){
						jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
					}else{					
						int tipo_gasto = 0;
						if(finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())!=null){
							tipo_gasto = finalRecord.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
						}
						
						switch(tipo_gasto) {
							  case 1:
								  jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
							    break;
							  case 2:
								  jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
							    break;
							  default:
								  jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
						}

					}
					
				}
			});
				
			}
		});
		
		

	
	// Supplies an embedded canvas for each cell; only the jasper_excel column gets one, and every
	// other field returns null.
	adminGrid.setRecordComponent(new RecordComponent() {
 		
 		@Override
 		public Canvas recordComponentConfiguration(String fieldName,
 				ListGridRecord record) {
 			
 			final Record finalRecord=record;
 		 		
 	        if (fieldName.equalsIgnoreCase(ComPlanComisionesSgcDS.Fields.jasper_excel.toString())) {
 	           
 	        	 HLayout jasperCanvas = new HLayout(3);
 	            
 	            jasperCanvas.setHeight(16);
 	            jasperCanvas.setAlign(Alignment.CENTER);
 	 
 	           
 	            
 	            ImgButton excel = new ImgButton();
 	            excel.setShowDown(false);
 	            excel.setShowRollOver(false);
 	            excel.setLayoutAlign(Alignment.CENTER);
 	            excel.setSrc("./buttons/xls.png");
 	            excel.setPrompt("Siif Nación");
 	            excel.setHeight(16);
 	            excel.setWidth(16);
 	            excel.addClickHandler(new ClickHandler() {
 	                public void onClick(ClickEvent event) {
 	                	final Record rec = new Record();
						// This report takes the id under id_comision, plus the entity code and the
						// screen title as report name.
						rec.setAttribute("id_comision", finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
						rec.setAttribute("vigencia", finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
						rec.setAttribute("entidad", AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
						rec.setAttribute("nombre_reporte", titulo.toString()); 	 
						
						jasperService(ConsultaGenerica.FormatJasper.XLS, "formato_carga_comis", rec);
 	                }
 	            });
 	           
 	           
 	            ImgButton pdf = new ImgButton();
 	            pdf.setShowDown(false);
 	            pdf.setShowRollOver(false);
 	            pdf.setLayoutAlign(Alignment.CENTER);
 	            pdf.setSrc("./buttons/pdf.png".toString());
 	            pdf.setPrompt("Certificado de Disponibilidad Presupuestal");
 	            pdf.setHeight(16);
 	            pdf.setWidth(16);
 	           // The budget-certificate PDF button starts disabled and is enabled only by the
 	           // rules below.
 	           pdf.setDisabled(true);
 	            pdf.addClickHandler(new ClickHandler() {
 	                public void onClick(ClickEvent event) {
 	                 
 	                	final Record rec = new Record();
         				rec.setAttribute("id_plan_comisiones", finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
         				rec.setAttribute("vigencia", finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
         				
 	                 	jasperService(ConsultaGenerica.FormatJasper.PDF, "certificado_disponibilidad_presupuestal_comision", rec);
 	                }
 	            });
 	            
 	            int tipo_gasto = 0;
 				if(finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())!=null){
 					tipo_gasto = finalRecord.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
 				}
 	            
 				// Enabled for entity 0 or 3 whatever the tipo_gasto, and for any other non-zero
 				// entity only when tipo_gasto is 2; for example, entity 1 with tipo_gasto 1 leaves
 				// it disabled.
 				if(aplicap==0||aplicap==3){
 	            	pdf.setDisabled(false);
 	            }  
 				if((aplicap!=0)&&(tipo_gasto==2)){
 					pdf.setDisabled(false);
 				}
 				
 	          
 	           
 	            // Adding pdf first puts it to the left of the Excel button in the horizontal
 	            // layout.
 	            jasperCanvas.addMember(pdf);
 	            jasperCanvas.addMember(excel);
 	            
 	            return jasperCanvas;
 	            
 	        }
 	 
 	        return null;
 	    }
 	});
		
		
		return adminGrid;
	
	}
	
	/**
	 * Rejects the selected programming through a modal form that requires observaciones. Accept
	 * sends id, vigencia, tipo_boton 0, tipo_trans and nivel_rechazo 1 as an update through
	 * PlanRegisPlaneaComisSgcDS, adding the observations when present.
	 */
	private void eventoBoton7() {		
		final WinModal win=new WinModal();
			
		 WinModalAcciones acc= new WinModalAcciones() {

				// These are created in defineCuerpoWinModal, so eventoAceptar works only after the
				// window body has been built.
				DynamicForm dyn;
			    private CcDateItem fecha_proceso;
			    private TextAreaItem observaciones;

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
					if(dyn.validate()){
			        	final Record rec = new Record();
			        	rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
			        	rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
		  	  		
				        rec.setAttribute("tipo_boton", "0");
				        rec.setAttribute("tipo_trans", tipo_trans);
				        rec.setAttribute("nivel_rechazo", 1);
				  	    if(observaciones.getValueAsString()!=null){ 
				  	    	rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
				  	    }	  	  	
				  	    // The callback shows any error and then refreshes the grid; on status 0 it
				  	    // also shows a success message.
				  	    PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {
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
						
						// The window is destroyed right after the request is sent, without waiting
						// for the response.
						win.getWindow().destroy();
					}
					
				}
				
				@Override
				public String defineTituloWinModal() {
					return "Rechazar Programación";
				}
				
				@Override
				public Canvas defineCuerpoWinModal() {
				
					// Disabled and used for display only; its value is not sent with the
					// rejection.
					fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",false);
		            fecha_proceso.setDisabled(true); 
					 
					observaciones = new TextAreaItem("observaciones", "Observaciones");
					// Takes up to 4000 characters and is required, so validate blocks a rejection
					// with empty observations.
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
											 
					
					dyn = new DynamicForm();
					dyn.setNumCols(4);		
					dyn.setFields(new FormItem[] { fecha_proceso, observaciones });
					
					return dyn;
				}
				
			};		
		
		// Actions, size and top offset are all set before iniciarWinModal opens the window.
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	/**
	 * Hides id_clasif_comision again after the base cancel runs.
	 */
	@Override
	protected void eventoCancelar() {
		super.eventoCancelar();
		editForm.getItem(ComPlanComisionesSgcDS.Fields.id_clasif_comision.toString()).setVisible(false);
	}
	
}
