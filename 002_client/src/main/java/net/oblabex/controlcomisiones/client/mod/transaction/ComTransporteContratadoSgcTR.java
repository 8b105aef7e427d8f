/*
 * Lists the transport requests (land or air) of one programming and lets the user open their
 * destinations and passengers, close them or cancel them. The constructor runs init, which reads
 * the user's profile from the application properties and locks the "Programador" filter for
 * ordinary users; the parent screen then calls actualizarEstadoItem, whose initFields copies the
 * programming's keys into hidden edit and filter fields, picks land or air mode and refilters.
 * That mode, held in report, decides both the report name and which passengers editor eventoBoton4
 * opens. Close and cancel write a new estado on the selected record and refilter once the server
 * accepts it.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

/**
 * Registro de solicitudes de transporte contratado (terrestre o a&eacute;reo)
 * de una programaci&oacute;n.
 *
 */
public class ComTransporteContratadoSgcTR extends CompoundEditorTR{
	/**
	 * Titulo del maestro de la transaccion.
	 */
	private String titulo = "";

	/**
	 * Hidden filter field whose default is the current title.
	 */
	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini;
	
	private CcDateItem fecha_fin;
	
	private CcTextItem id_plan_comisiones;
	
	private CcTextItem id_clasif_comision;
	
	/**
	 * Filter item sent under the name "usuario_log"; for users outside the admin list and outside
	 * profiles 87 and 89 it is fixed to their own user id.
	 */
	private CcMaeTer programador;

	private CcTextItem vigencia;
	
	/**
	 * Lista de Valores de los estados posibles de los campos del maestro de la transaccion.
	 * 
	 */
	protected enum Estados {
		
		/**
		 * Each constant pairs the estado id stored in the record with its display name; the ids
		 * are strings, so compare them with getid rather than by ordinal.
		 */
		PENDIENTE ("1", "Abierto"),
		FIRMADO ("2", "Planeado"),
		APROBADO ("3", "Aprobado"),
		AUTORIZADO ("4", "Autorizado"),
		RECHAZADO ("0","Rechazado");
		
	    private String id;
	    private String nombre;

	    Estados(String id, String nombre) {
	        this.id = id;
	        this.nombre = nombre;
	    }		
		
	    public String getNombre(){
	    	return this.nombre;
	    }
	    
	    public String getid(){
	    	return this.id;
	    }
	}
	
	/**
	 * Set by init when the logged-in profile appears in the "perfilAdmin" application property.
	 */
	boolean tag_peril_admin=false;
	String num_doc, id_username;
	/**
	 * Identificaci&oacute;n perfil admin.
	 */
	String perfil_admin_cc ="";
	
	/**
	 * Identificaci&oacute;n perfil programador.
	 */
	String perfil_programador="";
	
	
	/**
	 * Profile id of the logged-in user, read once in init and used again in cambiaSelectedRecord.
	 */
	String id_perfil="";

	/**
	 * Child editors are created anew on each button press and kept only as the latest instance.
	 */
	private GenericTransaction comTransContratadoDestinosTR;
	private GenericTransaction comTransContratadoPasajerosTTTR;
	private GenericTransaction comTransContratadoPasajerosTATR;
	
	private ListGridSH adminGrid;
	
	/**
	 * Registro seleccionado del grid principal.
	 */
	private ListGridRecord record;
	
	/**
	 * Reporte a usar: 0 terrestre, 1 a&eacute;reo.
	 */
	private int report = 0;
	
	/**
	 * Constructor por defecto.
	 */
	public ComTransporteContratadoSgcTR(){
		// init dereferences nombre_reporte, fecha_ini, fecha_fin, programador and the hidden
		// filter items, so generarFilterItems must already have built them by the time this call
		// returns.
		super(ComTransporteContratadoSgcDS.getInstance());
		init();		
	}
	
	/**
	 * Seteos iniciales (datos y controles).
	 */
	private void init(){
		// 1) Haciendo visible (o no) los botones estandares.
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton2().setVisible(true);//Editar
		this.getButton3().setVisible(true);//Destinos
		this.getButton3().setTitle("Destinos Transporte");
		this.getButton3().setIcon("./icon/view.png");
		this.getButton3().setWidth(160);
		this.getButton4().setVisible(true);//Pasajeros
		this.getButton4().setTitle("Pasajeros");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(130);
		this.getButton4().setDisabled(false);
		this.getButton5().setVisible(true);//Cerrar
		this.getButton5().setTitle("Cerrar");
		this.getButton5().setIcon("./icon/cancel.png");
		this.getButton5().setWidth(100);
		this.getButton5().setDisabled(false);
		this.getButton6().setVisible(true);//Cancelar
		this.getButton6().setTitle("Cancelar");
		this.getButton6().setIcon("./buttons/cancel.png");
		this.getButton6().setWidth(100);
		this.getButton6().setDisabled(false);
         
		// User data comes from application properties filled in at login, not from the record.
		num_doc		 =AppPropertiesHolder.getInstance().getProperty("nitocc");
	    id_username	 =AppPropertiesHolder.getInstance().getProperty("id_username");
		 // Perfil del usuario logueado
		  id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		  
		  String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		  // "perfilAdmin" holds a comma-separated list of profile ids; with "5,7" a user whose
		  // id_perfil is "7" matches the second entry, so the loop sets the flag and stops.
		  String[] parts = peril_admin.split(",");
		  
		  for (String string : parts) {
			  
			  if(id_perfil.equalsIgnoreCase(string)){
				  tag_peril_admin=true;
				  break;
			  }
		  }
		  if(!tag_peril_admin){
		  	 // These two profile ids are assigned only on the non-admin path; cambiaSelectedRecord
		  	 // compares against them to decide who may edit a closed request.
		  	 perfil_admin_cc		=	"87";
			 perfil_programador	=	"89";
			if(!id_perfil.equalsIgnoreCase(perfil_admin_cc) && !id_perfil.equalsIgnoreCase(perfil_programador)){		  
				// An ordinary user can only list their own requests because the programmer filter
				// is frozen to their user id.
				programador.setDisabled(true);
				programador.setValue(id_username);
			}
		  }
		  
		
		nombre_reporte.setVisible(false);
		// Both ends of the date range are mandatory before filtering.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		
		// These filter items carry keys copied from the parent record, so the user never edits
		// them.
		id_plan_comisiones.setVisible(false);
		id_clasif_comision.setVisible(false);
		vigencia.setVisible(false);
		
		this.hideResultadosLayout(null);
		this.getFilterForm().setVisible(false);
		
		setVisibleVolverButton(true);
		this.getFiltrarButton().setVisible(false);
		// Loads the grid immediately, before any parent record has been applied by
		// actualizarEstadoItem.
		this.eventoFiltrarTransaction();
	}
	
	/**
	 * Habilita o deshabilita los botones seg&uacute;n el registro seleccionado en el grid.
	 * @param listGridRecord 
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Kept so later code can see the current selection.
		record = listGridRecord;
    	
    	// Every action button starts disabled so that an empty selection leaves nothing clickable.
    	this.getButton2().disable();
    	this.getButton3().disable();
    	this.getButton4().disable();
    	this.getButton5().disable();
    	this.getButton6().disable();
    	
    	if (listGridRecord == null) {
    		return;//Nadie selecciono ningun record.
    	}
     	// Destinations, passengers and cancel are available for any selected request.
     	this.getButton2().enable();
     	this.getButton3().enable();
		this.getButton4().enable();
		this.getButton6().enable();
    	
    	//Solo se podrá cerrar si el estado de esta solicitud esta diferente de 0.
    	if (record.getAttributeAsInt(ComTransporteContratadoSgcDS.Fields.estado.toString()) == 0) {
    		// A request with estado 0 is already closed, so closing is blocked and editing stays
    		// open only to the two profile ids set in init; for example a user with profile "87"
    		// can still edit it, while profile "12" cannot.
    		this.getButton5().disable();
			
			if (id_perfil.equalsIgnoreCase(perfil_admin_cc)|| id_perfil.equalsIgnoreCase(perfil_programador)) {
				this.getButton2().enable();
			} else {
				this.getButton2().disable();
			}
			
    	} else {
    		// Any estado other than 0 can be closed and edited.
    		this.getButton5().enable();
    		this.getButton2().enable();
    	}
	}
	
	/**
	 * M&eacute;todo que construye los {@link FormItem} que aparecen en ventana
	 * de b&uacute;squeda de la Transacci&oacute;n.
	 * 
	 */
	protected FormItem[] generarFilterItems() {
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Takes whatever titulo holds when the filter items are built.
		nombre_reporte.setDefaultValue(this.titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta",false, true);
		// Links the two date items so the range between them is validated together.
		DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);
		
		programador     = new CcMaeTer();
		this.programador.setName("usuario_log");
		this.programador.setTitle("Programador");
		
		//Vigencia
	    vigencia = new CcTextItem("vigencia",    "vigencia");
		
		//id_plan_comisiones: número de programacion.
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the programming number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);		
		
		//id_clasif_comision: clasificación.
		id_clasif_comision = new CcTextItem("id_clasif_comision", "Clasificación");
		id_clasif_comision.setOnClickClear(true);
		id_clasif_comision.setKeyPressFilter("[0-9]");
		id_clasif_comision.setWidth(100);
		id_clasif_comision.setTextAlign(Alignment.RIGHT);
		
		// Array order is the order the items appear on the filter form.
		FormItem[] array__FormItem = {nombre_reporte, fecha_ini, fecha_fin,programador,id_plan_comisiones,vigencia,id_clasif_comision};
		return array__FormItem;
	}
	
	/**
	 * M&eacute;todo que se debe usar para dar a conocer los {@link FormItem}
	 * que ser&aacute;n considerados campos de "fecha" para el instance de la transacci&oacute;n,
	 * cuando se requiera definir un intervalo en la ventana de b&uacute;squeda
	 * de la Transacci&oacute;n.
	 * 
	 */
	protected FormItem[] filterFechas(){
		// These two items form the date interval for the search.
		FormItem[] array__FormItem = {fecha_ini, fecha_fin};
		return array__FormItem;
	}
	
	/**
	 * Reporte seg&uacute;n el tipo de transporte.
	 */
	protected String defineServicioJasper(){
		// report 0 (land) uses the data source's report name, report 1 (air) the air passenger
		// list, and any other value yields null.
		if (getReport() == 0) {
			return ComTransporteContratadoSgcDS.getInstance().JASPER_NAME;
		} else if (getReport() == 1) {
			return "list_trans_contratado_ta";
		}
		return null;
	}
	
	//Inicializa los campos a partir del record item del padre y filtra.
	public void actualizarEstadoItem() {
		// Fields are initialised only when opened from a parent with the INICIALIZAR action and a
		// record item; the refilter below runs in every case.
		if (this.getPadre()!=null) { 
			if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if(this.getRecordItem()!=null){
					this.initFields();
				}
			}			
		}
		this.eventoFiltrarTransaction();
	}
	
	/**
	 * Inicializacion de los valores de los campos.
	 */
	private void initFields() {
		// Insertion order fixes the order of the header entries; most values are field names of
		// the parent record, while the three dates are put in as already formatted text.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
		Date temp = this.getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
		map.put("Fecha Solicitud",DateToolSH.formatDate(temp));
		Date fecha_sal = this.getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_salida.toString());
		map.put("Fecha Salida", DateToolSH.formatDate(fecha_sal));
		Date fecha_reg = this.getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_regreso.toString());
		map.put("Fecha Regreso", DateToolSH.formatDate(fecha_reg));
		
		// Optional header rows are added only when the parent record has a value for them.
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.username.toString()) != null) {
			map.put("Responsable de Solicitud", ComPlanComisionesSgcDS.Fields.username.toString());
		}
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString()) != null) {
			map.put("Area", ComPlanComisionesSgcDS.Fields.area.toString());
		}
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto.toString()) != null) {
			map.put("Proyecto", ComPlanComisionesSgcDS.Fields.proyecto.toString());
		}
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.objetivo.toString()) != null) {
			map.put("Objeto", ComPlanComisionesSgcDS.Fields.objetivo.toString());
		}
		createHtmlHead(map, 2);
		
		
		//id_plan_comisiones (programacion)
		this.editForm.getField(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()));
		this.editForm.getField(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()).setVisible(false);
		
		//id_clasif_comision (clasificacion del servicio)
		this.editForm.getField(ComTransporteContratadoSgcDS.Fields.id_clasif_comision.toString()).setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
		this.editForm.getField(ComTransporteContratadoSgcDS.Fields.id_clasif_comision.toString()).setVisible(false);

		//vigencia
		this.editForm.getField(ComTransporteContratadoSgcDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute("vigencia"));
		this.editForm.getField(ComTransporteContratadoSgcDS.Fields.vigencia.toString()).setVisible(false);
		
		//id_plan_comisiones (programacion)
		this.id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
		//id_clasif_comision (clasificacion del servicio)
		this.id_clasif_comision.setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
		//vigencia
		this.vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
		
		// Classification 2 means air: fields that only apply to land transport are hidden and
		// report becomes 1, which later drives defineServicioJasper and eventoBoton4.
		if (getRecordItem().getAttributeAsInt("id_clasif_comision_s") == 2) {//Aereo.
			this.editForm.getField(ComTransporteContratadoSgcDS.Fields.id_tipo_vehiculo.toString()).setVisible(false);
			this.editForm.getField(ComTransporteContratadoSgcDS.Fields.traslada_equipos.toString()).setVisible(false);
			this.editForm.getField(ComTransporteContratadoSgcDS.Fields.id_tipo_servicio.toString()).setVisible(false);
			this.editForm.getField(ComTransporteContratadoSgcDS.Fields.id_coordinador_zonal.toString()).setVisible(false);
			this.editForm.getField(ComTransporteContratadoSgcDS.Fields.pernocta.toString()).setVisible(false);
			this.titulo = "Registro Solicitud de Tiquetes Aéreos ";
			this.setTitulo(this.titulo);
			this.setReport(1);
		} else {//Terrestre.
			this.titulo = "Registro Solicitud de Transporte Terrestre ";
			this.setTitulo(this.titulo);
			this.setReport(0);
		}
		
		// The filter date range is taken from the parent record's fecha_ini and fecha_fin.
		fecha_ini.setValue(getRecordItem().getAttributeAsDate("fecha_ini"));
		fecha_fin.setValue(getRecordItem().getAttributeAsDate("fecha_fin"));
	}

	/**
	 * Abre los destinos del transporte seleccionado.
	 * 
	 */
	protected void eventoBoton3(){
		// The record item must be set before invocarHijo so the child editor reads the selected
		// request when it initialises.
		this.comTransContratadoDestinosTR = new ComTransporteContratadoDestinosSgcTR();
		this.addTransaction(this.comTransContratadoDestinosTR);
		this.setRecordItem(this.getSelectedRecord());
		this.invocarHijo(this.comTransContratadoDestinosTR);
	}
	
	/**
	 * Abre los pasajeros del transporte seleccionado.
	 * 
	 */
	protected void eventoBoton4(){
		// The passengers editor is chosen by the mode set in initFields, not by the selected row.
		if (this.getReport() == 1) {//Aereo
			this.comTransContratadoPasajerosTATR = new ComTransporteContratadoPasajerosTASgcTR();		
			Record d = this.getSelectedRecord();
			// The classification is written on the selected record before it becomes the record
			// item handed to the child editor. The air path sets "2" and the land path sets "1".
			d.setAttribute("id_clasif_comision_s", "2");
			this.addTransaction(this.comTransContratadoPasajerosTATR);
			this.setRecordItem(d);
			this.invocarHijo(this.comTransContratadoPasajerosTATR);
		} else {//Terrestre
			this.comTransContratadoPasajerosTTTR = new ComTransporteContratadoPasajerosTTSgcTR();		
			Record d = this.getSelectedRecord();
			d.setAttribute("id_clasif_comision_s", "1");
			this.addTransaction(this.comTransContratadoPasajerosTTTR);
			this.setRecordItem(d);
			this.invocarHijo(this.comTransContratadoPasajerosTTTR);
		}
	}
	
	/**
	 * Cierra la solicitud seleccionada (estado 0).
	 * 
	 */
	protected void eventoBoton5() {
		// Marks the selected request as closed; bandera_editar is sent only on this path, not when
		// cancelling.
		final Record rec = getSelectedRecord();
		rec.setAttribute("estado", "0");
		rec.setAttribute("bandera_editar", "1");
		ComTransporteContratadoSgcDS.getInstance().updateData(rec, new DSCallback(){
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				WinModalError.mostrarMensaje(response,rawData, request);
				// The grid is refreshed only after a successful update; on failure the error
				// message above is all the user sees.
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)return;
				AlertMessagePanel.getInstance().successfulMessage("Cerrado.");
				eventoFiltrarTransaction();
			}					
		});		
	}
	
	/**
	 * Cancela la solicitud seleccionada (estado 2).
	 * 
	 */
	protected void eventoBoton6(){
		// Writes estado "2" on the selected request and saves it asynchronously.
		final Record rec = getSelectedRecord();
		rec.setAttribute("estado", "2");
		ComTransporteContratadoSgcDS.getInstance().updateData(rec, new DSCallback(){
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				WinModalError.mostrarMensaje(response,rawData, request);
				// As with closing, a failed update stops here without refiltering.
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)return;
				AlertMessagePanel.getInstance().successfulMessage("Cancelado.");
				eventoFiltrarTransaction();
			}					
		});
	}

	/**
	 * @return the report
	 */
	public int getReport() {
		// 0 for land transport, 1 for air, as set by initFields.
		return report;
	}

	/**
	 * @param report the report to set
	 */
	public void setReport(int report) {
		this.report = report;
	}

}
