/*
 * Lists the reimbursements (ReembolsoDS) of one parent petty-cash record, filtered by the parent's
 * id_proyecto through a hidden item. On INICIALIZAR it copies id_proyecto and ano_fiscal into
 * hidden edit-form defaults and shows a header. Buttons 2 (Editar) and 3 (Anular) are enabled only
 * for rows whose estado is true. Anular opens a modal for a date and reason, then updates the
 * record with estado false, anular true and the parent's id_proyecto.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ReembolsoDS;

public class DetalleReembolsoTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the parent's id_proyecto. It is created in generarFilterItems and
	 * set in actualizarEstadoItem.
	 */
	CcTextItem idResol;
	/**
	 * Recreated each time the cancellation modal body is built, and read in eventoAceptar.
	 */
	private DateItem fecha_anu;
	private TextAreaItem motivo_anu;

	public DetalleReembolsoTR() {
		super(ReembolsoDS.getInstance());
		init();
	}

	/**
	 * Closes the edit layout. With no row, both buttons are disabled; otherwise the selected
	 * record's estado enables them when true and disables them when false.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.hideEditLayout(null);
		if (record == null) {
			this.getButton3().disable();
			this.getButton2().disable();
			return;
		}
		if(getSelectedRecord().getAttributeAsBoolean(ReembolsoDS.Fields.estado.toString())){
			this.getButton3().enable();
			this.getButton2().enable();
		}else{
			this.getButton3().disable();
			this.getButton2().disable();
		}
	}

	/**
	 * Called from the constructor and again after a successful cancellation to restore button
	 * titles, icons and visibility.
	 */
	private void init() {
		this.setTitulo("Registrar Reembolso");
		this.setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		this.getButton3().setTitle("Anular");
		this.getButton3().setIcon("./buttons/cancel.png");
		this.getButton3().setVisible(true);
		this.getButton2().setVisible(true);
		this.getButton2().setTitle("Editar");
		this.getButton2().setIcon("./icon/edit.png");
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when there is a parent and the action is INICIALIZAR.
		if (this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
				data.put("Vigencia", CajaMenorDS.Fields.ano_fiscal.toString());
				data.put("Caja Menor",CajaMenorDS.Fields.completo_cm.toString());
				createHtmlHead(data, 1);
				// The parent's ano_fiscal becomes the id_anhos default. Both fields are hidden, so
				// they come only from the parent.
				this.editForm.getField(ReembolsoDS.Fields.id_proyecto.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
				this.editForm.getField(ReembolsoDS.Fields.id_proyecto.toString()).setVisible(false);
				this.editForm.getField(ReembolsoDS.Fields.id_anhos.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(CajaMenorDS.Fields.ano_fiscal.toString()));
				this.editForm.getField(ReembolsoDS.Fields.id_anhos.toString()).setVisible(false);
				idResol.setValue(this.getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
			}
			// Filters even without a parent record, using idResol's previous value.
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idResol = new CcTextItem(ReembolsoDS.Fields.id_proyecto.toString(), "Pago");
		idResol.setVisible(false);
		FormItem[] retorno = { idResol };
		return retorno;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	protected void eventoBoton3() {
		// The record is captured at click time, and the accept handler changes that object.
		final Record record = getSelectedRecord();
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;

			@Override
			public String defineTituloWinModal() {
				return "Datos para la Anulación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				fecha_anu = new DateItem(ReembolsoDS.Fields.fecha_anulacion.toString(), ReembolsoDS.Fields.fecha_anulacion.toString());
				fecha_anu.setColSpan(4);
				fecha_anu.setRequired(true);
				fecha_anu.setTitle("Fecha de Anulación");
				motivo_anu = new TextAreaItem(ReembolsoDS.Fields.motivo_anulacion.toString(),
						ReembolsoDS.Fields.motivo_anulacion.toString());
				motivo_anu.setRequired(true);
				motivo_anu.setTitle("Motivo Anulacion");
				motivo_anu.setWidth(250);
				dyn = new DynamicForm();
				dyn.setNumCols(1);
				dyn.setFields(fecha_anu, motivo_anu);
				return dyn;
			}

			@Override
			public void eventoAceptar(WinModal winModal) {
				// Both items are required, so a missing date or reason keeps the modal open.
				if (dyn.validate()) {
					// The update carries estado false and anular true, plus id_proyecto taken from
					// the parent record at accept time.
					record.setAttribute("estado", Boolean.FALSE);
					record.setAttribute("anular", Boolean.TRUE);
					record.setAttribute(ReembolsoDS.Fields.fecha_anulacion.toString(),
							DateToolSH.formatDate(fecha_anu.getValueAsDate()));
					record.setAttribute(ReembolsoDS.Fields.motivo_anulacion.toString(), motivo_anu.getValue());
					record.setAttribute(ReembolsoDS.Fields.id_proyecto.toString(),getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
					ReembolsoDS.getInstance().updateData(record, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// On a non-success status nothing is done beyond the message from
							// mostrarMensaje.
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								return;
							} else {
								// On success the grid is reloaded and init restores the buttons.
								eventoFiltrarTransaction();
								init();
							}
						}

					});
					// The window closes right after the request is sent, before the callback runs.
					win.getWindow().destroy();
				}
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void postDraw() {
			}
		};
		// Actions must be set before iniciarWinModal opens the 500 by 250 window.
		win.setWinModalAcciones(acc);
		win.setWidth(500);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
