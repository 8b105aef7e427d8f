package net.oblabex.controlcomisiones.client.mod.transaction;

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
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoProgDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoServicio;

/**
 * Screen for the programming rows of one contracted land transport request. It is opened from the
 * request detail, so its filter form stays hidden and its rows are driven by the parent record.
 */
public class DetalleProgTransTR extends CompoundEditorTR {
  //--------------------------------------------------------------------------	
  // VARIABLES Internas
  //--------------------------------------------------------------------------	
  private final String titulo = "Control Programación de Transporte Terrestre";
  //--------------------------------------------------------------------------
  // ITEMS FILTRO
  //--------------------------------------------------------------------------
  private CcTextItem 		nombre_reporte;
  private CcProyectos	 	id_proyecto_interno;
  private CcTipoServicio 	id_tipo_servicio;
  private CcTextItem        id_trans_contratado;
  // Filtro Estado Plan Comisión
  private SelectItem 		selection;
  private DataSource 		ds;
  // Items de apoyo para el llenado de los combos del Filtro General por estado.  
  protected enum Estados {
	    /**
	     * Each id is the code stored in estado_prog. cambiaSelectedRecord compares these same
	     * codes as integers: 1 active, 2 executed, 0 cancelled.
	     */
	    ACTIVO("1", "Activo"),
	    EJECUTADO("2", "Ejecutado"), 
	    CANCELADO("0", "Cancelado");
	  
	    private String id;  // Identificador de la opcion
	    private String nombre;      // Descripcion que se muestra
	
	    Estados(String id, String nombre) 
	    {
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
   * Full set of state codes. The state filter uses it as its default, and the changed handler uses
   * it as its fallback.
   */
  private String[] estados = new String[]{};
  private CcTextItem null_estado_general; 
   
  //Records
  private ListGridSH adminGrid;
  private ListGridRecord record;


  /**
   * Constructor que indica el origen de datos.
   */
  public DetalleProgTransTR() {
	  super(ComTransporteContratadoProgDS.getInstance());
	  init();
  }
  
  private void init() 
  {
	  //#####################################
	  //###	CONFIGURACION BOTONERA		###
	  //#####################################
	  // Configura los botones negociados solo por esta transacción.
	  setTitulo(titulo);
	  setDrag(true);
		  
	  // BOTON 3
	  // Botón para establecer como transporte ejecutado.
	  getButton3().setVisible(true);	
	  getButton3().setTitle("Ejecutado");
	  getButton3().setIcon("./icon/ok.png");
	  getButton3().setWidth(180);
	  
	  // Botón para establecer como transporte cancelado.
	  getButton4().setVisible(true);	
	  getButton4().setTitle("Cancelado");
	  getButton4().setIcon("./icon/cancel.png");
	  getButton4().setWidth(180);
	
	  // Desactiva los botones genéricos de exportación a Excel y PDF.
	  getExcelButton().setVisible(false);
	  getPdfButton().setVisible(false);

	  //#####################################
	  //###	CONFIGURACION FILTRO		###
	  //#####################################	  
	  // Origen de datos para el menu genérico del Filtro General por estado.
	  ds = new DataSource();
	  DataSourceIntegerField pkField = new DataSourceIntegerField("id");
	  pkField.setPrimaryKey(true);	    
	  DataSourceTextField labelField = new DataSourceTextField("nombre");
	  ds.setFields(new DataSourceField[]{pkField, labelField});
	  // Client-only, so addData keeps the option records in the browser and makes no server
	  // request.
	  ds.setClientOnly(true);	
	  
	  // Carga por defecto los estados Cancelado, Activo y Ejecutado.
	  estados = new String[]{"0","1","2"};
	  // This relies on generarFilterItems having already created null_estado_general and
	  // selection, or these calls fail. Arrays.toString gives "[0, 1, 2]", and stripping the
	  // brackets leaves "0, 1, 2".
	  null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));	  	  
	  	 	    
	  //Recorre la tabla de Estados al inicio y genera un registro por cada opcion.	    
	  for(Estados est : Estados.values()){
		  //Agrega solo los estados incluidos en la carga por defecto
		  if (Arrays.asList(estados).contains(est.getid())){
			  // One option per enum constant whose code is in estados, in enum order: Activo,
			  // Ejecutado, Cancelado.
			  Record rec = new Record();	            
			  rec.setAttribute("id", est.getid());
			  rec.setAttribute("nombre", est.getNombre());
			  ds.addData(rec);
		  }
	  }	 
	  // Overwrites the previous value with the same three codes, here without spaces after the
	  // commas.
	  null_estado_general.setValue("0,1,2");	
	  
	  // One slot per default state code.
	  String[] defecto = new String[3];
	  defecto[0] = "0";
	  defecto[1] = "1";	
	  defecto[2] = "2";
	  
	  // Establece valores por defecto para el menu genérico del Filtro General por estado.
      selection.setValues(defecto);
      // Option values come from the "id" field of the local source, so the selected values are the
      // state codes as text.
      selection.setOptionDataSource(ds);
      selection.setValueField("id");
      selection.setDisplayField("nombre");

	  // Permite mostrar el boton de volver.
	  setVisibleVolverButton(true);	  
      // La zona de filtro no es visible ya que es llamada desde el detalle de una solicitud.
      getFilterForm().setVisible(false);
      // Ejecuta una consulta inicial.
      eventoFiltrarTransaction();
  }
  
  
//---------------------------------------------------------------------------------------
 
 /**
  * Inicializa la pantalla con el registro recibido del padre.
  */ 
 public void actualizarEstadoItem() {
    // Reacts only when a parent opened this screen with the INICIALIZAR action and passed a
    // record; otherwise nothing is refreshed.
    if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
    	if (getRecordItem()!=null){
    		//Objetos Globales que dan una cierta actualización a la pantalla
    		initFields();
    		// Ejecuta una consulta inicial.
      		eventoFiltrarTransaction();  		
    	}
    }
  }
  
  /**
   * Llena la cabecera y los valores por defecto a partir del registro recibido.
   */
  private void initFields() {
    // Obtiene los datos del registro recibido
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    // A header entry is added only for attributes present in the parent record. The key is the
    // label and the value is the field name. LinkedHashMap keeps this insertion order in the
    // header.
    if (getRecordItem().getAttribute(ComTransporteContratadoDS.Fields.num_solicitud.toString()) != null) 
      map.put("Num. Solicitud", ComTransporteContratadoDS.Fields.num_solicitud.toString());
          
    if (getRecordItem().getAttribute(ComTransporteContratadoDS.Fields.id_plan_comisiones.toString()) != null) 
      map.put("No. Planificación", ComTransporteContratadoDS.Fields.id_plan_comisiones.toString());

    if (getRecordItem().getAttribute(ComTransporteContratadoDS.Fields.descripcion_servicio.toString()) != null) 
      map.put("Tipo Servicio", ComTransporteContratadoDS.Fields.descripcion_servicio.toString());

    // inserta todos los datos en cabecera.    
    createHtmlHead(map, 2);
    
    //Ingreso de los valores por defecto para todos los Formularios
    editForm.getField(ComTransporteContratadoProgDS.Fields.id_trans_contratado.toString()).setDefaultValue( 
        getRecordItem().getAttributeAsInt(ComTransporteContratadoDS.Fields.id_trans_contratado.toString()));
    // The parent's request id becomes the default for new rows, and the user cannot edit it.
    editForm.getField(ComTransporteContratadoProgDS.Fields.id_trans_contratado.toString()).setVisible(false);
    // Copies the same id into the hidden filter item, so the query carries the parent's request.
    id_trans_contratado.setValue(getRecordItem().getAttributeAsInt(ComTransporteContratadoDS.Fields.id_trans_contratado.toString()));
  }
  
 /**
  * Cambia el registro seleccionado.
  */
 protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	 // The record is stored before the null check, so it becomes null when nothing is selected.
	 // All buttons start disabled, and only estado_prog 1 re-enables them. Rows with 0, 2 or any
	 // other value keep them disabled, so eventoBoton3 and eventoBoton4 run only on an active row.
	 record = listGridRecord;
	 getButton2().disable();
	 getButton3().disable();
     getButton4().disable();

     if (listGridRecord == null) 
    	 return;
     
     if (record.getAttributeAsInt("estado_prog") == 1){
    	 getButton2().enable();
		 getButton3().enable();
		 getButton4().enable();
     }
     if (record.getAttributeAsInt("estado_prog") == 0){
		 getButton2().disable();
		 getButton3().disable();
		 getButton4().disable();
     }
     if (record.getAttributeAsInt("estado_prog") == 2){
    	 getButton2().disable();
		 getButton3().disable();
		 getButton4().disable();
     }
 }
 
  //--------------------------------------------------------------------------
  // MENU FILTROS
  //--------------------------------------------------------------------------
  /**
   * Permite generar los items (componentes) para los filtros.
   * @return El arreglo de items definido.
   */
  protected FormItem[] generarFilterItems() {
	    nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
	    nombre_reporte.setDefaultValue(titulo);
	    nombre_reporte.setVisible(false);
	 
	    // Menu para el Proyecto.
	    id_proyecto_interno = new CcProyectos();
	    id_proyecto_interno.setName("id_proyecto_interno");
	    id_proyecto_interno.setTitle("Centro Costo");
	    id_proyecto_interno.setOnClickClear(true);
	 
	    // Menu para el Tipo de Servicio.
	    id_tipo_servicio = new CcTipoServicio();
	    id_tipo_servicio.setName("id_tipo_servicio");    
	    id_tipo_servicio.setTitle("Tipo Servicio");
	    id_tipo_servicio.setOnClickClear(true);
	    
	    // Texto que almacena el identificador de la solicitud.
	    id_trans_contratado = new CcTextItem(ComTransporteContratadoProgDS.Fields.id_trans_contratado.toString(), "Solcitud");
	    id_trans_contratado.setOnClickClear(true);
	    // Only digits can be typed into the request id.
	    id_trans_contratado.setKeyPressFilter("[0-9]");
	    id_trans_contratado.setWidth(100);
	    id_trans_contratado.setTextAlign(Alignment.RIGHT);
	    id_trans_contratado.setRedrawOnChange(true);
	    id_trans_contratado.setVisible(false);	    
	    
	    // Texto que almacena los estados seleccionados para consultar
	    null_estado_general = new CcTextItem("estado_general", "null_estado_general");
	    null_estado_general.setVisible(false);

	    // Creación del SelectItem Estados
	    selection = new SelectItem( "select_estado_general" , "Estado");
	    selection.setMultiple(true);
	    selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
	    selection.addChangedHandler(new ChangedHandler() {	    	
	    	public void onChanged(ChangedEvent event){
	    		null_estado_general.clearValue();
	    		// Copies the multi-select value into the hidden item, replacing whatever it held
	    		// before.
	    		null_estado_general.setValue(selection.getValueAsString());
	    		if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())){
	    			// Fallback text is the default codes joined with ", ", for example "0, 1, 2".
	    			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
	    		}		    	
	    	}	    
	    });
	    
	    // Hidden items are returned too, so their values belong to the filter form alongside the
	    // visible ones.
	    FormItem[] array = { nombre_reporte, id_proyecto_interno, id_tipo_servicio, id_trans_contratado, selection, null_estado_general};
	    return array;
	}

 
  /**
   * Permite generar los filtros para fechas.
   * @return El arreglo de filtros para las fechas con los que cuenta
   *         la transacción.
   */
  protected FormItem[] filterFechas() {
    return null;
  }


  /**
   * Método que obtiene la definición del servicio Jasper que se utilizará.
   * @return null, no se define un servicio propio.
   */
  protected String defineServicioJasper() {
    return null;
  }

 //--------------------------------------------------------------------------
  // METODOS PARA OPERAR SOBRE LA GRILLA DE CONSULTA
  //--------------------------------------------------------------------------
  /**
  * Evento que ejecuta la acción del botón Ejecutado.
  */
  protected void eventoBoton3()
  {
	  // Cambia al nuevo estado.
	  record.setAttribute("estado_prog",2);
	  // Define la bandera de edición.
	  record.setAttribute("bandera_editar",3);
	  // Actualiza el dato en la base de datos.
	  ComTransporteContratadoProgDS.getInstance().updateData(record, new DSCallback(){
	      // The server response is shown first. Any status other than 0 (success) stops here,
	      // without the success message or a refresh.
	      public void execute(DSResponse response, Object rawData, DSRequest request){
	    	  WinModalError.mostrarMensaje(response, rawData, request);
	          if(response.getStatus() != 0){
	            return;
	          }
	          // Muestra mensaje al usuario para informar de la actualización.
	          AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
	          // Re-queries so the row shows its new state and the buttons are recomputed on the
	          // next selection.
	          eventoFiltrarTransaction();
	    }});
  }
  
  /**
   * Evento que ejecuta la acción del botón Cancelado.
   */
  protected void eventoBoton4()
  {
	  // Cambia al nuevo estado.
	  record.setAttribute("estado_prog",0);
	  // Define la bandera de edición.
	  record.setAttribute("bandera_editar",4);
	  // Actualiza el dato en la base de datos.
	  ComTransporteContratadoProgDS.getInstance().updateData(record, new DSCallback(){
	      // Same flow as the Ejecutado callback. A non-zero status skips the message and the
	      // refresh.
	      public void execute(DSResponse response, Object rawData, DSRequest request){
	    	  WinModalError.mostrarMensaje(response, rawData, request);
	          if(response.getStatus() != 0){
	            return;
	          }
	          // Muestra mensaje al usuario para informar de la actualización.
	          AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
	          eventoFiltrarTransaction();
	    }});
  }
  
  // --------------------------------------------------------------------------
  // PANEL DE ADMINISTRACION GRILLA
  // --------------------------------------------------------------------------
  /**
  * Define el contenido de la grilla de administración para la
  * transacción.
  * @return El componente definido.
  */
  
  protected ListGridSH defineAdminGrid() 
  {
	  // Define la grilla y autofetch de la grilla
	  adminGrid = new ListGridSH(){};    
	  // The grid loads its data on its own when drawn, without waiting for a filter action.
	  adminGrid.setAutoFetchData(true);

	  // Define la cantidad de registro que se podran mostrar por página.
	  adminGrid.getListGrid().setDataPageSize(500);

	  // Define el titulo de la grilla.
	  adminGrid.setTituloGrilla("Programación de Solicitudes");
	  
	  // Establece que la grilla no tendrá los iconos para generar el reporte formulario.
	  adminGrid.setVisibleColJasperButtons(false);
	  
	  // Oculta la exportación a Excel de la grilla.
	  adminGrid.setVisibleEXCEL(false);
	  
	  // Establece el título para los botones de generación de fomularios.
	  adminGrid.setTituloColJasper("Formato");
	  
	  return adminGrid;
  }
}
