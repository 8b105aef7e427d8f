package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoPasajerosTTDS;

public class ComTransporteContratadoPasajerosTTTR extends CompoundEditorTR {
	
	private CcTextItem id_trans_contratado;
	/**
	 * Static, so all instances share it. The last initFields call decides the value that
	 * eventoBoton1 and getTipo see.
	 */
	private static String tipo;
	private ListGridRecord record;
	
	/**
	 * Constructor por defecto. 
	 */
	public ComTransporteContratadoPasajerosTTTR() {
		super(ComTransporteContratadoPasajerosTTDS.getInstance());
		init();
	}
	
	/**
	 * Seteos iniciales (datos y controles).
	 * 
	 */
	private void init(){
		// 1) Haciendo visible (o no) los botones estandares.
		
		this.setVisibleVolverButton(true);
		this.getButton1().setVisible(true);//Agregar
		this.getButton2().setVisible(true);//Editar
		this.getButton3().setVisible(true);//Eliminar
		this.getButton4().setVisible(false);
		
		this.getFilterForm().setVisible(false);
		setTituloForm("Pasajeros Transporte Contratado");
		setTitulo("Pasajeros Transporte Contratado");
	}
	
	/**
	 * Habilita o deshabilita los botones seg&uacute;n el registro seleccionado en el grid.
	 * 
	 * @param listGridRecord
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord){
		record = listGridRecord;
		// All selection buttons are disabled first and re-enabled only for a non-null record.
		// Button 1 (add) is never changed here.
		this.getButton2().disable();
		this.getButton3().disable();
    	this.getButton4().disable();
    	this.getButton5().disable();
    	
    	if(listGridRecord == null) {
    		return;//Nadie selecciono ningun record.
    	}
      	this.getButton2().enable();
      	this.getButton3().enable();
	}
	
	//Inicializa los campos a partir del record item del padre.
	public void actualizarEstadoItem() {
		// Unlike ComTransporteContratadoSgcTR, this always reinitializes, so a record item must
		// already be set.
		this.initFields();
	}
		
	/**
	 * M&eacute;todo que construye los {@link FormItem} que aparecen en ventana
	 * de b&uacute;squeda de la Transacci&oacute;n.
	 * 
	 */
	protected FormItem[] generarFilterItems() {
		id_trans_contratado = new CcTextItem("id_trans_contratado","id_trans_contratado");
		id_trans_contratado.setVisible(false);
		FormItem[] array__FormItem = {id_trans_contratado};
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
		return null;
	}
	
	protected String defineServicioJasper(){
		return null;
	}	
	
	/**
	 * Inicializacion de los valores de los campos.
	 */
	private void initFields(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		
		map.put("No Solicitud", ComTransporteContratadoDS.Fields.num_solicitud.toString());
		map.put("Vehiculo", ComTransporteContratadoDS.Fields.descripcion_vehiculo.toString());
		
		Date fecha_salida = this.getRecordItem().getAttributeAsDate(ComTransporteContratadoDS.Fields.fecha_salida.toString());
		map.put("Fecha Salida", DateToolSH.formatDate(fecha_salida));

		Date fecha_llegada = this.getRecordItem().getAttributeAsDate(ComTransporteContratadoDS.Fields.fecha_llegada.toString());
		map.put("Fecha Llegada", DateToolSH.formatDate(fecha_llegada));

		createHtmlHead(map, 2);
		
		tipo = this.getRecordItem().getAttributeAsString("id_clasif_comision_s");
		//Campo oculto en la pantalla y que se usa para realizar el filtro.
		FormItem item = this.editForm.getField(ComTransporteContratadoPasajerosTTDS.Fields.id_trans_contratado.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComTransporteContratadoPasajerosTTDS.Fields.id_trans_contratado.toString()));
		item.setVisible(false);
		
		//id_trans_contratado del filtro
		id_trans_contratado.setDefaultValue(this.getRecordItem().getAttribute(ComTransporteContratadoPasajerosTTDS.Fields.id_trans_contratado.toString()));
		// Both defaults are set before filtering. The grid then lists only this transport's
		// passengers, and new rows carry its id.
		this.eventoFiltrarTransaction();
	}
	
	/**
	 * Agrega un pasajero; para transporte terrestre se limita a 4 pasajeros.
	 * 
	 */
	@Override
	protected void eventoBoton1 () {
	  ListGrid listgrid = this.getListGrid();
	  // tipo is assigned only in initFields, so adding requires the parent record to be loaded
	  // first. Any value other than "2" gets the passenger cap.
	  if(!tipo.equals("2")){//Terrestre
		  // Counts the rows currently loaded in the grid. With 4 passengers shown, a fifth add is
		  // refused with a message.
		  if(listgrid.getRecords().length < 4){//Solo puede ingresar 4 pasajeros.
			super.eventoBoton1();
		  }else{
			SC.say("Solo se permite 4 pasajeros por transporte.");
		  }
	  }else{//Aereo
		  super.eventoBoton1();
	  }
	}
	
	/**
	 * Edita el pasajero seleccionado.
	 * 
	 */
	@Override
	protected void eventoBoton2 () {
	  super.eventoBoton2();
	}	
	
	public static String getTipo(){
		return tipo;
	}
}
