/*
 * Shows the destinations of one contracted-transport request as a child screen.
 * actualizarEstadoItem is the entry point: it builds an HTML header from the parent record, copies
 * the parent's ids into hidden edit-form and filter items, and then refetches. The grid is bound
 * to ComPlanDestinosComisionadosDS rather than to the constructor's data source. It is edited
 * inline on click and does not fetch on its own, so rows appear only through
 * eventoFiltrarTransaction. Leaving with the back button first discards unsaved grid edits.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDestinosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosDS;

public class ComTransporteContratadoDestinosTR extends CompoundEditorTR {
	/**
	 * Grid built in defineAdminGrid; eventoVolverTransaction needs it in order to discard edits.
	 */
	private ListGridSH aux;
	/**
	 * Hidden filter item that carries the parent's id into the refetch.
	 */
	private CcTextItem id_trans_contratado; 
	private ListGridRecord record;
	
	
	public ComTransporteContratadoDestinosTR() {
		super(ComTransporteContratadoDestinosDS.getInstance());
		init();

	}
	
	private void init() {
		setVisibleVolverButton(true);
		// The filter button, buttons 1 to 4 and the filter form are all hidden, leaving inline
		// editing and the back button.
		getFiltrarButton().setVisible(false);

		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		getFilterForm().setVisible(false);
		
		setTituloForm("Destinos Transporte Contratado");
		setTitulo("Destinos Transporte Contratado");
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		
		// Buttons 2 to 5 are disabled on every selection change, and nothing here enables them
		// again.
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		
	}
	
	@Override
	public void actualizarEstadoItem() {
		initFields();
	}
	@Override
	protected FormItem[] generarFilterItems() {
		id_trans_contratado = new CcTextItem("id_trans_contratado", "id_trans_contratado");
		id_trans_contratado.setVisible(false);
		final FormItem[] fields = { id_trans_contratado };
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	private void initFields(){
		
		// LinkedHashMap keeps insertion order, so the header labels appear in the order they are
		// put here.
		LinkedHashMap <String, String > lLabelCampoHtml = new LinkedHashMap<String, String>();
		
		lLabelCampoHtml.put("No Solicitud", ComTransporteContratadoDS.Fields.num_solicitud.toString());
		lLabelCampoHtml.put("Vehiculo", ComTransporteContratadoDS.Fields.descripcion_vehiculo.toString());
		lLabelCampoHtml.put("Fecha Salida", ComTransporteContratadoDS.Fields.fecha_salida.toString());
		lLabelCampoHtml.put("Fecha Llegada", ComTransporteContratadoDS.Fields.fecha_llegada.toString());


		createHtmlHead(lLabelCampoHtml, 2);
	
		// Defaults come from the record item set before this screen was invoked; both id fields
		// are hidden, so edit-form rows get the parent's ids without showing them.
		FormItem ef = editForm.getField(ComTransporteContratadoDestinosDS.Fields.id_trans_contratado.toString()); 
		ef.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoDestinosDS.Fields.id_trans_contratado.toString()));
		ef.setVisible(false);

		ef = editForm.getField(ComTransporteContratadoDestinosDS.Fields.id_trans_contra_destino.toString()); 
		ef.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoDestinosDS.Fields.id_trans_contra_destino.toString()));
		ef.setVisible(false);

		
		// The filter item must hold the id before eventoFiltrarTransaction runs, or the refetch
		// would not carry it.
		id_trans_contratado.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoDestinosDS.Fields.id_trans_contratado.toString()));

		eventoFiltrarTransaction();

	}


	@Override
	protected ListGridSH defineAdminGrid() {
		aux = new ListGridSH();

		aux.getListGrid().setDataSource(ComPlanDestinosComisionadosDS.getInstance());
		aux.getListGrid().setFields(ComPlanDestinosComisionadosDS.getInstance().getFieldsLabel());
		
		// With auto fetch off, data loads only through eventoFiltrarTransaction.
		aux.getListGrid().setAutoFetchData(false);
		aux.getListGrid().setShowRecordComponents(true);
		aux.getListGrid().setShowRecordComponentsByCell(true);
		aux.getListGrid().setShowAllRecords(false);
		aux.getListGrid().setShowRowNumbers(true);
		aux.getListGrid().setSelectionType(SelectionStyle.SINGLE);

		// At most 200 rows are requested per page.
		aux.getListGrid().setDataPageSize(200);

		aux.getListGrid().addRecordClickHandler(new RecordClickHandler() {
			@Override
			public void onRecordClick(RecordClickEvent event) {
				// Clicks are forwarded so that the stored record follows the grid's single
				// selection.
				cambiaSelectedRecord(aux.getListGrid().getSelectedRecord());
			}
		});
		
		// A click starts modal inline editing, and finishing the last row moves on to a next row
		// as set by RowEndEditAction.NEXT.
		aux.getListGrid().setCanEdit(true);
		aux.getListGrid().setModalEditing(true);
		aux.getListGrid().setEditEvent(ListGridEditEvent.CLICK);	
		aux.getListGrid().setListEndEditAction(RowEndEditAction.NEXT);    
		
		
		aux.getListGrid().addFocusChangedHandler(new FocusChangedHandler()
        {
            @Override
            public void onFocusChanged(FocusChangedEvent event)
            {
            	// Every focus change on the grid triggers a refetch.
            	eventoFiltrarTransaction();
            }
        });

		return aux;
	}
	
	@Override
	public void eventoVolverTransaction() {
        // Pending edits are dropped before returning, so they do not stay in the grid once the
        // parent is shown.
        aux.getListGrid().discardAllEdits();
		super.eventoVolverTransaction();
	}
	
}
