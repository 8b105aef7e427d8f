/*
 * Lists and edits the passengers of one contracted transport using the Sgc data sources, and caps
 * additions by classification. actualizarEstadoItem calls initFields, which builds the header with
 * formatted dates, stores the classification in the static tipo, hides and defaults the transport
 * id, and filters. No plan or vigencia filter is pushed into the data source here. Selecting a row
 * enables buttons 2 and 3, and eventoBoton1 checks tipo and the grid's row count before adding.
 */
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
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoPasajerosTTSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoSgcDS;

public class ComTransporteContratadoPasajerosTTSgcTR extends CompoundEditorTR{
	
	private CcTextItem id_trans_contratado;
	private static String tipo ;
	private ListGridRecord record;
	
	public ComTransporteContratadoPasajerosTTSgcTR() {
	    super(ComTransporteContratadoPasajerosTTSgcDS.getInstance());
	    init();
	}
	
	private void init() {
	    setVisibleVolverButton(true);
	    getButton1().setVisible(true);
	    getButton2().setVisible(true);
	    getButton3().setVisible(true);
	    getButton4().setVisible(false);
	    getFilterForm().setVisible(false);
	    setTituloForm("Pasajeros Transporte Contratado ");
	    setTitulo("Pasajeros Transporte Contratado ");
	}

	/**
	 * All four buttons are disabled up front, so a null selection leaves them off. A record
	 * re-enables buttons 2 and 3.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
	    this.record = record;
	    
	    getButton2().disable();
	    getButton3().disable();
	    getButton4().disable();   
	    getButton5().disable();   
	    
	    if (record == null)
	        return;
	    
	    getButton2().enable();
	    getButton3().enable();	
	    
	}

	@Override
	public void actualizarEstadoItem() {
	    initFields();
	}

	/**
	 * The only filter item. initFields dereferences it, so the superclass must call this method
	 * first.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
	    id_trans_contratado = new CcTextItem("id_trans_contratado", "id_trans_contratado");
	    id_trans_contratado.setVisible(false);
	        
	    FormItem[] fi = {id_trans_contratado};
	    return fi;
	}

	@Override
	protected FormItem[] filterFechas() {
	    return null;
	}

	@Override
	protected String defineServicioJasper() {
	    return null;
	}

	private void initFields() {
		LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
		head.put("No Solicitud", ComTransporteContratadoSgcDS.Fields.num_solicitud.toString());
		head.put("Vehiculo", ComTransporteContratadoSgcDS.Fields.descripcion_vehiculo.toString());
		// Dates are formatted for display. The request number and vehicle entries are field names.
		Date date = getRecordItem().getAttributeAsDate(ComTransporteContratadoSgcDS.Fields.fecha_salida.toString());
		head.put("Fecha Salida", DateToolSH.formatDate(date));
		date = getRecordItem().getAttributeAsDate(ComTransporteContratadoSgcDS.Fields.fecha_llegada.toString());
		head.put("Fecha Llegada", DateToolSH.formatDate(date));
				
		createHtmlHead(head, 2);	
		// tipo is static, so the most recent initFields call across instances sets what
		// eventoBoton1 and getTipo read.
		tipo =  getRecordItem().getAttributeAsString("id_clasif_comision_s");
		
		// The transport id defaults from the current record and stays hidden, so the edit form
		// fills it without user input.
		FormItem id_t_c_ = (FormItem) editForm.getField(ComTransporteContratadoPasajerosTTSgcDS.Fields.id_trans_contratado.toString());
		id_t_c_.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoPasajerosTTSgcDS.Fields.id_trans_contratado.toString()));
		id_t_c_.setVisible(false);
		
		// The filter item is seeded last, right before eventoFiltrarTransaction, so the filter
		// uses this record's id.
		id_trans_contratado.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoPasajerosTTSgcDS.Fields.id_trans_contratado.toString()));
		eventoFiltrarTransaction();
	}
	
	@Override
	protected void eventoBoton1() {
		// Requires tipo to be non-null. Only rows held by the grid are counted. For example, tipo
		// "3" with 4 rows shows the message, while tipo "2" with 4 rows still adds.
		ListGrid lg = getListGrid() ;
		// Classification "2" has no passenger limit; the others allow at most 4
		if (!tipo.equals("2")){
		if (lg.getRecords().length < 4) 
			super.eventoBoton1();
		 else
			 SC.say("Solo se permite 4 pasajeros por transporte.");
		} else
			super.eventoBoton1();			
	}	
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
	}		

	/**
	 * Returns null until some instance has run initFields.
	 */
	public static String getTipo() {
		return tipo;
	} 

	

	
}
