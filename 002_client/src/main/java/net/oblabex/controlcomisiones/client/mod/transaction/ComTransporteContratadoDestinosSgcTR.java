/*
 * Edits the destinations of one contracted-transport record inside a compound editor. The
 * constructor binds the editor to the destinations data source, hides the filter buttons and the
 * filter form, and sets the titles. When actualizarEstadoItem runs, initFields builds the header
 * from the current record, seeds the hidden id fields of the edit form and the hidden filter item,
 * and then filters. The admin grid is bound to the planned commissioned-destinations data source
 * and is edited in place. Leaving through the back button discards the grid's pending edits.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.types.ListGridEditEvent;
import com.smartgwt.client.types.RowEndEditAction;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.events.FocusChangedEvent;
import com.smartgwt.client.widgets.events.FocusChangedHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDestinosSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosSgcDS;

public class ComTransporteContratadoDestinosSgcTR extends CompoundEditorTR{
	/**
	 * Grid wrapper built by defineAdminGrid. eventoVolverTransaction reads it, so defineAdminGrid
	 * must have run before the user goes back.
	 */
	private ListGridSH aux;
	private CcTextItem id_trans_contratado;
	private ListGridRecord record;
	
	public ComTransporteContratadoDestinosSgcTR() {
	    super(ComTransporteContratadoDestinosSgcDS.getInstance());
	    init();
	}
	
	/**
	 * Only the back button stays visible. Buttons 1 to 4, the filter button and the filter form
	 * are hidden, and rows are edited in the grid itself.
	 */
	private void init() {
	    setVisibleVolverButton(true);
	    getFiltrarButton().setVisible(false);
	    getButton1().setVisible(false);
	    getButton2().setVisible(false);
	    getButton3().setVisible(false);
	    getButton4().setVisible(false);
	    getFilterForm().setVisible(false);
	    setTituloForm("Destinos Transporte Contratado ");
	    setTitulo("Destinos Transporte Contratado ");
	}

	/**
	 * Stores the clicked record and disables buttons 2 to 5. Nothing in this class enables them
	 * again, so they stay off whatever is selected.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
	    this.record = record;
	    
	    getButton2().disable();
	    getButton3().disable();
	    getButton4().disable();   
	    getButton5().disable();   
	}

	@Override
	public void actualizarEstadoItem() {
	    initFields();
	}

	/**
	 * The hidden id_trans_contratado item is the only filter criterion. initFields dereferences
	 * this field, so this method must run before actualizarEstadoItem.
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

	/**
	 * Each header label maps to a field name of the contracted-transport data source. The two
	 * dates are passed as field names, as are the first two entries, not as formatted values.
	 */
	private void initFields() {
		LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
		head.put("No Solicitud", ComTransporteContratadoSgcDS.Fields.num_solicitud.toString());
		head.put("Vehiculo", ComTransporteContratadoSgcDS.Fields.descripcion_vehiculo.toString());
		head.put("Fecha Salida", ComTransporteContratadoSgcDS.Fields.fecha_salida.toString());
		head.put("Fecha Llegada", ComTransporteContratadoSgcDS.Fields.fecha_llegada.toString());
				
		createHtmlHead(head, 2);
		
		// Both ids are copied from the current record into hidden fields, so a row started in the
		// edit form defaults to the parent transport and destination without the user typing them.
		FormItem id_t_c_ = (FormItem) editForm.getField(ComTransporteContratadoDestinosSgcDS.Fields.id_trans_contratado.toString());
		id_t_c_.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoDestinosSgcDS.Fields.id_trans_contratado.toString()));
		id_t_c_.setVisible(false);
		
		FormItem id_t_cd_ = (FormItem) editForm.getField(ComTransporteContratadoDestinosSgcDS.Fields.id_trans_contra_destino.toString());
		id_t_cd_.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoDestinosSgcDS.Fields.id_trans_contra_destino.toString()));
		id_t_cd_.setVisible(false);
		
		// The filter item is seeded last, right before filtering, so the filter call sees the
		// current record's id_trans_contratado.
		id_trans_contratado.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoDestinosSgcDS.Fields.id_trans_contratado.toString()));
		eventoFiltrarTransaction();
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
	    aux =  new ListGridSH();
	    
	    // The grid uses the planned-destinations data source and its labelled fields, not the data
	    // source passed to the constructor.
	    aux.getListGrid().setDataSource(ComPlanDestinosComisionadosSgcDS.getInstance());
	    aux.getListGrid().setFields(ComPlanDestinosComisionadosSgcDS.getInstance().getFieldsLabel());
	    // With auto-fetch off, rows arrive only through eventoFiltrarTransaction, from initFields
	    // or the focus handler. Rows are drawn incrementally and requested 200 at a time.
	    aux.getListGrid().setAutoFetchData(false);
	    aux.getListGrid().setShowRecordComponents(true);
	    aux.getListGrid().setShowRecordComponentsByCell(true);
	    aux.getListGrid().setShowAllRecords(false);
	    aux.getListGrid().setShowRowNumbers(true);
	    aux.getListGrid().setSelectionType(SelectionStyle.SINGLE);
	    aux.getListGrid().setDataPageSize(200);
	    
	    // A click hands the grid's current single selection to cambiaSelectedRecord, which only
	    // stores it and disables buttons.
	    aux.getListGrid().addRecordClickHandler(new RecordClickHandler() {
	    
	        @Override
	        public void onRecordClick(RecordClickEvent event) {
	        	cambiaSelectedRecord(aux.getListGrid().getSelectedRecord());
	        }
	    });
	    
	    // One click opens a row for modal editing. Finishing the last row continues editing onto a
	    // new row (RowEndEditAction.NEXT).
	    aux.getListGrid().setCanEdit(true);
	    aux.getListGrid().setModalEditing(true);       
	    aux.getListGrid().setEditEvent(ListGridEditEvent.CLICK);
	    aux.getListGrid().setListEndEditAction(RowEndEditAction.NEXT);
	    
	    // Each focus change on the grid calls eventoFiltrarTransaction again, re-running the
	    // filter with whatever id the filter item currently holds.
	    aux.getListGrid().addFocusChangedHandler(new FocusChangedHandler() {
	
	        @Override
	        public void onFocusChanged(FocusChangedEvent event) {
	        	eventoFiltrarTransaction();
	        }
	    });
	
	    return aux;
	}
	
	/**
	 * Pending grid edits are discarded before the inherited back handling, so unsaved in-place
	 * changes do not carry over after leaving the view.
	 */
	@Override
	public void eventoVolverTransaction() {
		aux.getListGrid().discardAllEdits();
	    super.eventoVolverTransaction();
	}
	
}
