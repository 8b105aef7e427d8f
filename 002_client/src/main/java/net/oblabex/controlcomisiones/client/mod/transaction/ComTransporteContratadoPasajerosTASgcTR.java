/*
 * Lists and edits the passengers of one contracted transport under the air-ticket request title,
 * using the Sgc data sources. actualizarEstadoItem calls initFields, which builds the header from
 * the current record and stores its classification in the static tipo. It then seeds the hidden id
 * fields, pushes plan and vigencia filters from the parent editor's record into the shared
 * data-source instance, and filters. Selecting a row enables buttons 2 and 3. Buttons 1 and 2
 * defer to the inherited behavior, with no passenger limit.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoPasajerosTASgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoSgcDS;

public class ComTransporteContratadoPasajerosTASgcTR extends CompoundEditorTR{
	
	private CcTextItem id_trans_contratado;
	private static String tipo ;
	private ListGridRecord record;
	
	public ComTransporteContratadoPasajerosTASgcTR() {
	    super(ComTransporteContratadoPasajerosTASgcDS.getInstance());
	    init();
	}
	
	private void init() {
	    setVisibleVolverButton(true);
	    getButton1().setVisible(true);
	    getButton2().setVisible(true);
	    getButton3().setVisible(true);
	    getButton4().setVisible(false);
	    getFilterForm().setVisible(false);
	    setTituloForm("Registro Solicitud de Tiquetes Aéreos ");
	    setTitulo("Registro Solicitud de Tiquetes Aéreos ");
	}

	/**
	 * All four buttons are disabled first, so a null selection leaves them off. Only a real record
	 * turns buttons 2 and 3 back on.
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
	 * This is the only filter criterion. initFields sets its default, so this method must have run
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
		// Both dates are read as Date values and formatted for display. The first two header
		// entries carry field names.
		Date date = getRecordItem().getAttributeAsDate(ComTransporteContratadoSgcDS.Fields.fecha_salida.toString());
		head.put("Fecha Salida", DateToolSH.formatDate(date));
		date = getRecordItem().getAttributeAsDate(ComTransporteContratadoSgcDS.Fields.fecha_llegada.toString());
		head.put("Fecha Llegada", DateToolSH.formatDate(date));
				
		createHtmlHead(head, 2);	
		// tipo is static, so getTipo returns the classification from whichever instance of this
		// class ran initFields last.
		tipo =  getRecordItem().getAttributeAsString("id_clasif_comision_s");
		
		FormItem id_t_c_ = (FormItem) editForm.getField(ComTransporteContratadoPasajerosTASgcDS.Fields.id_trans_contratado.toString());
		id_t_c_.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoPasajerosTASgcDS.Fields.id_trans_contratado.toString()));
		id_t_c_.setVisible(false);
		
		// Plan and vigencia come from the parent editor's record, not from getRecordItem. They are
		// set on the singleton data source, so they apply to every user of that instance until
		// they are set again.
		ComTransporteContratadoPasajerosTASgcDS.getInstance().setComisionadoPlanIdPlanComisionesFilter(getPadre().getRecordItem().getAttribute(ComTransporteContratadoSgcDS.Fields.id_plan_comisiones.toString()));
		ComTransporteContratadoPasajerosTASgcDS.getInstance().setComisionadoPlanVigenciaFilter(getPadre().getRecordItem().getAttribute(ComTransporteContratadoSgcDS.Fields.vigencia.toString()));
		
		// The filter item is seeded just before filtering, so the filter call sees the current
		// record's id_trans_contratado.
		id_trans_contratado.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoPasajerosTASgcDS.Fields.id_trans_contratado.toString()));
		eventoFiltrarTransaction();
	}
	
	/**
	 * Adds through the inherited handler without checking how many passengers the grid already
	 * holds.
	 */
	@Override
	protected void eventoBoton1() {
		getListGrid() ;
			super.eventoBoton1();
		 
	}	
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
	}		

	/**
	 * Returns null until initFields has run in some instance of this class.
	 */
	public static String getTipo() {
		return tipo;
	} 

	
}
