/*
 * Editor for air-ticket issuance rows from ComTransContraProgTaDS, with a ComTransContraProLogTR
 * history child added in the constructor. Selecting a row stores it and enables buttons 2 to 4
 * based on estado_prog_ta. Button 3 prompts for a justification and saves state 0, and button 4
 * saves state 2; after a successful update, either refreshes the grid. Button 5 hands the stored
 * row to the history child. When the editor is itself opened from a parent, actualizarEstadoItem
 * puts the parent's ids into the header, the edit form and the hidden filters.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.util.ValueCallback;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransContraProgTaDS;

public class ComTransContraProgTaTR extends CompoundEditorTR {
	private String titulo ;
	private CcTextItem id_trans_contratado;
	private CcTextItem id_trans_contra_pasajero;
	private ListGridSH adminGrid ;
	private ListGridRecord record;
	/**
	 * Created and registered once, before init; button 5 opens it.
	 */
	private ComTransContraProLogTR comTransContraProLogTR ;
	
	public ComTransContraProgTaTR() {
		super(ComTransContraProgTaDS.getInstance());
		this.titulo  = " Control Expedición de  Tiquetes Aéreos " ;
		comTransContraProLogTR = new ComTransContraProLogTR();
		this.addTransaction(comTransContraProLogTR);
		init();
	}
	private void init() {
		this.setTitulo(titulo);
		this.setDrag(true);
		
		// Button 3 cancels (eventoBoton3), button 4 marks as executed (eventoBoton4) and button 5
		// shows history (eventoBoton5).
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Cancelado");
		this.getButton3().setIcon("./icon/cancel.png");
		this.getButton3().setWidth(180);
		
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Ejecutado");
		this.getButton4().setIcon("./icon/ok.png");
		this.getButton4().setWidth(180);
		
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Historico");
		this.getButton5().setIcon("./icon/ok.png");
		this.getButton5().setWidth(180);
		
		this.getExcelButton().setVisible(false);
		this.getPdfButton().setVisible(false);
		this.getFilterForm().setVisible(false);
		this.setVisibleVolverButton(true);
		
		this.eventoFiltrarTransaction();
		
	}
	/**
	 * Disabling buttons 2, 3 and 4 first means a null selection leaves them all off. Button 2 is
	 * re-enabled only when id_trans_contra_prog_ta is present.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();
		
		if (listGridRecord == null) {
			return;
		}
		
		if (record.getAttributeAsInt(ComTransContraProgTaDS.Fields.id_trans_contra_prog_ta.toString())!= null) {
			this.getButton2().enable();
		}
		
		// estado_prog_ta: 0 = cancelado, 2 = ejecutado
		if (record.getAttributeAsInt(ComTransContraProgTaDS.Fields.estado_prog_ta.toString()) == 0){
			this.getButton3().disable();
			this.getButton4().enable();
		}
		// State 0 leaves 3 off and 4 on; state 1 turns on 3 and 4; state 2 turns button 2 off
		// again while 4 stays off from the reset. Any other state keeps 3 and 4 disabled.
		if (record.getAttributeAsInt(ComTransContraProgTaDS.Fields.estado_prog_ta.toString()) == 1){
			this.getButton3().enable();
			this.getButton4().enable();
		}
		if (record.getAttributeAsInt(ComTransContraProgTaDS.Fields.estado_prog_ta.toString()) == 2){
			this.getButton2().disable();
			this.getButton3().disable();
		}
	}
	/**
	 * initFields runs only with a parent, the INICIALIZAR action and a record item; the grid is
	 * refiltered in every case.
	 */
	public void actualizarEstadoItem() {
		if ((this.getPadre() != null)
				&& (getAccionItem().equals(ConstanteItem.INICIALIZAR))) {

			if ((getRecordItem() != null)) {
				initFields();
			}

		}
		this.eventoFiltrarTransaction();

	}

	/**
	 * A label is added only when the attribute is non-null, and LinkedHashMap keeps them in the
	 * order added; num_solicitud and razsoc alone produce Número Solicitud then Nombre.
	 */
	private void initFields(){
		LinkedHashMap<String, String> mapaLabels = new LinkedHashMap<String, String>();
		
		if (getRecordItem().getAttributeAsString("num_solicitud") != null) {
			mapaLabels.put("Número Solicitud", "num_solicitud");
		}
		if (getRecordItem().getAttributeAsString("razsoc") != null) {
			mapaLabels.put("Nombre", "razsoc");
		}
		if (getRecordItem().getAttributeAsString("nitocc") != null) {
			mapaLabels.put("Nitocc", "nitocc");
		}		
		createHtmlHead(mapaLabels, 1);

		// The ids go to the edit form as hidden defaults and to the filter items from
		// generarFilterItems; those items must already exist or these calls hit null.
		this.editForm.getField("id_trans_contratado").setDefaultValue(getRecordItem().getAttribute("id_trans_contratado"));
		this.editForm.getField("id_trans_contratado").setVisible(false);
		this.editForm.getField("id_trans_contra_pasajero").setDefaultValue(getRecordItem().getAttribute("id_trans_contra_pasajero"));
		this.editForm.getField("id_trans_contra_pasajero").setVisible(false);
		id_trans_contratado.setDefaultValue(getRecordItem().getAttribute("id_trans_contratado"));
		id_trans_contra_pasajero.setDefaultValue(getRecordItem().getAttribute("id_trans_contra_pasajero"));
	}							
	
	@Override
	protected FormItem[] generarFilterItems() {
		id_trans_contratado = new CcTextItem("id_trans_contratado", "Solicitud");
		id_trans_contratado.setVisible(false);
		
		id_trans_contra_pasajero = new CcTextItem("id_trans_contra_pasajero", "Pasajero");
		id_trans_contra_pasajero.setVisible(false);
		
		final FormItem[] items = { id_trans_contratado, id_trans_contra_pasajero };
		return items;
	}
	
	private Timer t ;
	int c = 0;

	@Override
	protected void eventoGuardar() {
		
		super.eventoGuardar();
		
		// Only a save whose form group title is not Editar closes the edit layout and triggers the
		// delayed refreshes.
		if (!this.editForm.getGroupTitle().equals("Editar")) {
			
			hideEditLayout(getEffectDefault());
			// refresh the grid a couple more times while the new record is saved
			if (t != null) {
				t.cancel();
			}
			c = 0;
			t = new Timer() {
				@Override
				public void run() {
					c++;
					if (c <= 2) {
						eventoFiltrarTransaction();
					}
					if (c >= 2) {
						cancel();
					}
				}
			};
			// With a 3000 ms period, run refilters at c=1 (about 3 s) and c=2 (about 6 s), then
			// cancels, adding two reloads to the immediate one.
			t.scheduleRepeating(3000); 
			this.eventoFiltrarTransaction();
		}
		
	}

	@Override
	protected void eventoBoton3() {
		
		// The value entered is stored as justificacion_cancelado with estado_prog_ta "0" and
		// bandera_editar "1" on the selected record.
		SC.askforValue("Justificación de Cancelación", "Escriba la Justificación de Cancelación", new ValueCallback() {
			
			@Override
			public void execute(String value) {
				// A null value means the prompt was dismissed, so nothing is saved; an empty
				// string is still sent.
				if (value == null) {
					return;
				}
				
				Record rec = getSelectedRecord();
				rec.setAttribute("estado_prog_ta", "0");
				rec.setAttribute("bandera_editar", "1");
				rec.setAttribute("justificacion_cancelado", value);
				ComTransContraProgTaDS.getInstance().updateData(rec, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// Every response is shown with mostrarMensaje; success adds a message and
						// a refresh.
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
						eventoFiltrarTransaction();
					}
				});
			}
		});

	}

	@Override
	protected void eventoBoton4() {
		// Sets estado_prog_ta and bandera_editar to "2" with no prompt; the response is handled as
		// in button 3.
		Record rec = getSelectedRecord();
		rec.setAttribute("estado_prog_ta", "2");
		rec.setAttribute("bandera_editar", "2");
		
		ComTransContraProgTaDS.getInstance().updateData(rec, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
				eventoFiltrarTransaction();
			}
		});
	}

	@Override
	protected void eventoBoton5() {
		
		// The row from cambiaSelectedRecord and INICIALIZAR are set first, matching the checks in
		// ComTransContraProLogTR.actualizarEstadoItem, then invocarHijo opens it.
		setRecordItem(record);							
		setAccionItem(ConstanteItem.INICIALIZAR);		
		invocarHijo(comTransContraProLogTR);
		
	}

	@Override
	protected String defineServicioJasper() {
		// Both hooks return null: no report service and no date filter items.
		return null;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
}
