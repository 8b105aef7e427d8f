/*
 * Lists the radicados of one parent payment record. On INICIALIZAR it copies the payment id and
 * year into hidden edit-form defaults and the payment id into a hidden filter item. It then shows
 * a header with vigencia, payment number and commissioned person, and filters. Button 2 is hidden,
 * and button 3 is enabled whenever a row is selected, without checking any state.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.RadicadoDS;

public class DetalleRadicadoTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the parent payment id. It is created in generarFilterItems and
	 * set in actualizarEstadoItem.
	 */
	CcTextItem idResol;

	public DetalleRadicadoTR() {
		super(RadicadoDS.getInstance());
		init();
	}

	/**
	 * Closes any open edit layout. Button 3 follows only whether a row is selected.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.hideEditLayout(null);
		if (record == null) {
			this.getButton3().disable();
			return;
		}
		this.getButton3().enable();
	}

	private void init() {
		this.setTitulo("Registrar Radicado");
		this.setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(true);
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when there is a parent and the action is INICIALIZAR.
		if (this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
				data.put("Vigencia", PagoDS.Fields.id_anhos.toString());
				data.put("No. Pago", PagoDS.Fields.no_pago.toString());
				data.put("Comisionado", PagoDS.Fields.nombre.toString());
				createHtmlHead(data, 1);
				// New radicados inherit the parent payment id and year. The fields are hidden, so
				// they come only from the parent.
				this.editForm.getField(RadicadoDS.Fields.id_pago_egreso.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
				this.editForm.getField(RadicadoDS.Fields.id_pago_egreso.toString()).setVisible(false);
				this.editForm.getField(RadicadoDS.Fields.id_anhos.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_anhos.toString()));
				this.editForm.getField(RadicadoDS.Fields.id_anhos.toString()).setVisible(false);
				idResol.setValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
			}
			// Filters by idResol, so the grid shows only radicados of this payment.
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idResol = new CcTextItem(RadicadoDS.Fields.id_pago_egreso.toString(), "Pago");
		idResol.setVisible(false);
		FormItem[] retorno = { idResol };
		return retorno;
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
