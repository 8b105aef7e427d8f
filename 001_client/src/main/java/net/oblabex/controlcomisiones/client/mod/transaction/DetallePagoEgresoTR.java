/*
 * Lists the payments (PagoDS) of one parent account inside a compound editor, filtered by a hidden
 * account-id filter item. When the parent initialises it, actualizarEstadoItem copies the
 * account's id and year into hidden edit-form defaults and builds the header. It also checks the
 * payment date against the account date, then runs the filter. Buttons 2 and 3 are enabled only
 * for selected rows whose estado is true. Button 3 opens a modal that collects a cancellation date
 * and reason and sends the record as an update with estado false.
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

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.CuentaDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;

public class DetallePagoEgresoTR extends CompoundEditorTR {
	/**
	 * Hidden filter item created in generarFilterItems. actualizarEstadoItem sets it to the parent
	 * account id, so it must already exist when that method runs.
	 */
	private CcTextItem idCuenta;
	/**
	 * Recreated each time the cancellation modal body is built, and read back in eventoAceptar of
	 * the same modal.
	 */
	private DateItem fecha_anu;
	private TextAreaItem motivo_anu;
	/**
	 * fecha_ini is the edit form's payment-date field. fecha_fin holds the account date that
	 * validarRangoFechas compares it with.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	public DetallePagoEgresoTR() {
		super(PagoDS.getInstance());
		init();
	}

	/**
	 * Runs on a grid selection change and closes any open edit layout first. With no row, both
	 * buttons are disabled. Otherwise the selected record's estado decides: true enables buttons 2
	 * and 3, false or cancelled rows keep them disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.hideEditLayout(null);
		if (record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			return;
		}
		System.out.println(this.getSelectedRecord().getAttributeAsBoolean(PagoDS.Fields.estado.toString()));
		if (this.getSelectedRecord().getAttributeAsBoolean(PagoDS.Fields.estado.toString())) {
			this.getButton2().enable();
			this.getButton3().enable();
		} else {
			this.getButton2().disable();
			this.getButton3().disable();
		}
	}

	/**
	 * Called from the constructor and again after a successful cancellation, which puts back the
	 * title, icon and visibility of button 3.
	 */
	private void init() {
		this.setTitulo("Registrar Pago");
		this.setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Anular");
		this.getButton3().setIcon("./icon/cancel.png");
	}

	@Override
	public void actualizarEstadoItem() {
		// Does nothing unless the editor has a parent and the pending action is INICIALIZAR.
		if (this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				// Header labels keep insertion order. Only the account date is formatted from the
				// parent record here.
				LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
				data.put("Vigencia", CuentaDS.Fields.id_anhos.toString());
				data.put("Comisión No.", CuentaDS.Fields.no_comision.toString());
				data.put("Cuenta No.", CuentaDS.Fields.no_cuenta.toString());
				Date temp = this.getRecordItem().getAttributeAsDate(CuentaDS.Fields.fecha_cuenta.toString());
				data.put("Fecha Cuenta", DateToolSH.formatDate(temp));
				createHtmlHead(data, 2);
				// New payments take the parent's account id and year as defaults. Both fields are
				// hidden, so they are set only from the parent.
				this.editForm.getField(PagoDS.Fields.id_cuenta.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(CuentaDS.Fields.id_cuenta.toString()));
				this.editForm.getField(PagoDS.Fields.id_cuenta.toString()).setVisible(false);
				this.editForm.getField(PagoDS.Fields.id_anhos.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(CuentaDS.Fields.id_anhos.toString()));
				this.editForm.getField(PagoDS.Fields.id_anhos.toString()).setVisible(false);
				idCuenta.setValue(this.getRecordItem().getAttribute(CuentaDS.Fields.id_cuenta.toString()));
				// Cast assumes the fecha_pago field is a CcDateItem; any other item type throws
				// ClassCastException.
				this.fecha_ini = (CcDateItem) this.editForm.getField(PagoDS.Fields.fecha_pago.toString());
				fecha_fin = new CcDateItem("fecha_ini", "Fecha Inicial Cuenta", false, false);
				fecha_fin.setValue(temp);
				DateToolSH.validarRangoFechas(fecha_ini, fecha_fin, ", fecha registrada en la Cuenta.");
			}
			// Runs even without a parent record, in which case idCuenta keeps its previous value.
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idCuenta = new CcTextItem(PagoDS.Fields.id_cuenta.toString(), "Cuenta");
		idCuenta.setVisible(false);

		FormItem[] retorno = { idCuenta };
		return retorno;
	}

	/**
	 * No date filter items, and defineServicioJasper below returns no report service.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	protected void eventoBoton3() {
		// The selected record is captured when the button is clicked, and the modal's callbacks
		// update that same object.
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
				fecha_anu = new DateItem(PagoDS.Fields.fecha_anulacion.toString(), PagoDS.Fields.fecha_anulacion.toString());
				fecha_anu.setColSpan(4);
				fecha_anu.setRequired(true);
				fecha_anu.setTitle("Fecha de Anulación");
				motivo_anu = new TextAreaItem(PagoDS.Fields.motivo_anulacion.toString(),
						PagoDS.Fields.motivo_anulacion.toString());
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
				// Both items are required, so an empty date or reason fails validation and the
				// modal stays open.
				if (dyn.validate()) {
					record.setAttribute(PagoDS.Fields.fecha_anulacion.toString(),
							DateToolSH.formatDate(fecha_anu.getValueAsDate()));
					record.setAttribute(PagoDS.Fields.motivo_anulacion.toString(), motivo_anu.getValue());
					// estado is set false before the update. The callback sets it back to true
					// when the server reports a non-success status.
					record.setAttribute("estado", Boolean.FALSE);
					PagoDS.getInstance().updateData(record, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								record.setAttribute("estado", Boolean.TRUE);
								return;
							} else {
								// On success the filter is re-run to reload the grid, and init
								// restores the button setup.
								eventoFiltrarTransaction();
								init();
							}
						}

					});
					// The window is destroyed as soon as the request is sent, without waiting for
					// the callback. The result is shown through WinModalError.mostrarMensaje.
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
		// Actions must be attached before iniciarWinModal builds the window.
		win.setWinModalAcciones(acc);
		win.setWidth(500);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

}
