/*
 * Shows a read-only history list for one record passed in by a parent screen. The only filter is a
 * hidden id_trans_contra_prog_ta item. init hides the action buttons and the filter form, shows
 * the back button and filters at once. When the parent opens it with INICIALIZAR and a record,
 * actualizarEstadoItem builds a header from that record, copies its id into the hidden filter and
 * refilters.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransContraProgLogSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransContraProgTaSgcDS;

public class ComTransContraProLogSgcTR extends CompoundEditorTR {
	
	private String titulo = " Historico de Cancelaciones ";

	/**
	 * Hidden filter item that limits the list to a single id_trans_contra_prog_ta; its default
	 * value is set in initFields.
	 */
	private CcTextItem id_trans_contra_prog_ta;
	
	private ListGridSH adminGrid;
	
	private ListGridRecord record;
	

	public ComTransContraProLogSgcTR() {
		super(ComTransContraProgLogSgcDS.getInstance());			
		init();
				
	}

	private void init() {		
	
		   setTitulo(titulo);
		   setDrag(true);
		   
		   getButton1().setVisible(false);		   
		   getButton2().setVisible(false);
		   
		   getExcelButton().setVisible(false);
		   getPdfButton().setVisible(false);
		   getFilterForm().setVisible(false);
		   
		   setVisibleVolverButton(true);
		   
		   // Runs before any parent record is set, so this first load has no id default.
		   eventoFiltrarTransaction();
	}
	
	public void actualizarEstadoItem(){
		if(getPadre() != null){
			// The header and filter are rebuilt only for INICIALIZAR with a non-null record; in
			// other cases the list is refiltered with its current values.
			if(getAccionItem().equals(ConstanteItem.INICIALIZAR) && getRecordItem() != null){
				initFields();
			}
		}
		eventoFiltrarTransaction();
	}
	
	private void initFields(){		
		   
		   // A LinkedHashMap keeps insertion order, so header entries appear as request number,
		   // ticket and airline. Entries whose attribute is null are left out, so a record with
		   // only a ticket number gives a one-entry header.
		   LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
		   if(getRecordItem().getAttributeAsString("num_solicitud") != null)
			   items.put("N\u00famero Solicitud", ComTransContraProgTaSgcDS.Fields.num_solicitud.toString());
		   if(getRecordItem().getAttributeAsString(ComTransContraProgTaSgcDS.Fields.num_tiquete.toString()) != null)
			   items.put("N\u00famero Tiquete",ComTransContraProgTaSgcDS.Fields.num_tiquete.toString());
		   if(getRecordItem().getAttributeAsString(ComTransContraProgTaSgcDS.Fields.aerolinea.toString()) != null)
			   items.put("Aerolinea", ComTransContraProgTaSgcDS.Fields.aerolinea.toString());
		   createHtmlHead(items, 1);		     	
		   
		   // Copies the parent record's id into the hidden filter before actualizarEstadoItem
		   // refilters.
		   id_trans_contra_prog_ta.setDefaultValue(getRecordItem().getAttribute(ComTransContraProgTaSgcDS.Fields.id_trans_contra_prog_ta.toString()));
		   
		  
	}
		
	@Override
	protected FormItem[] generarFilterItems() {		
		

		id_trans_contra_prog_ta = new CcTextItem(ComTransContraProgLogSgcDS.Fields.id_trans_contra_prog_ta.toString(),"Expedici\u00f3n");			
		id_trans_contra_prog_ta.setVisible(false);
		   		
		FormItem [] items = 
	    {		
			id_trans_contra_prog_ta 	   				   			
		};
	    	
	   return items;
	}
	

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}	

}
