/*
 * Builds a form bound to CierreTotalDS where the user records a closure date, folio count and
 * remarks for a payment, with the filter button relabeled as Guardar. When a parent opens it with
 * the INICIALIZAR action and a record, actualizarEstadoItem builds a header from the payment's
 * identifying fields. It then copies the payment and year keys from that record into hidden form
 * fields.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.cierretotal;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.controlcomisiones.client.ds.transaction.CierreDS;
import net.oblabex.controlcomisiones.client.ds.transaction.CierreTotalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDetaDS;

public class DetalleCierreTotalTR extends FormularioDataSourceTR {

	public DetalleCierreTotalTR() {
		super(CierreTotalDS.getInstance());
		init();
	}

	private void init() {
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Registrar Radicado y Cierre");

	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		// Field names come from CierreDS.Fields even though the form is bound to CierreTotalDS.
		CcDateItem fecha_cierre = new CcDateItem(CierreDS.Fields.fecha_cierre.toString(), "Fecha Registro", false);

		CcTextItem no_folios = new CcTextItem(CierreDS.Fields.no_folios.toString(), "No. Folios");
		no_folios.setWidth(50);

		TextAreaItem observaciones = new TextAreaItem(CierreDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);

		FormItem[] arr = { fecha_cierre, no_folios, observaciones };
		return arr;
	}

	@Override
	public void actualizarEstadoItem() {

		// All three checks must pass before the header is built or the keys are copied. Without a
		// parent, without the INICIALIZAR action or without a record, the form is left unchanged.
		if (this.getPadre() != null) {
			if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (this.getRecordItem() != null) {
					// Keys are display labels and values are record field names. The LinkedHashMap
					// keeps the header in the order the entries are added.
					LinkedHashMap<String, String> htmlhead = new LinkedHashMap<String, String>();
					htmlhead.put("Vigencia", PagoDS.Fields.id_anhos.toString());
					htmlhead.put("No. Resolución", PagoDS.Fields.no_resolucion.toString());
					htmlhead.put("No. Comisión", PagoDetaDS.Fields.no_comision.toString());
					htmlhead.put("No. Pago", PagoDS.Fields.no_pago.toString());
					htmlhead.put("Comisionado", PagoDS.Fields.nombre.toString());
					createHtmlHead(htmlhead, 1);

					// Copies the selected payment's id into the form so the saved closure is
					// linked to that payment.
					this.getFilterForm()
							.getField("id_pago_egreso")
							.setValue(getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
					// Hidden after being filled, so the key is part of the form values but the
					// user cannot edit it.
					this.getFilterForm().getField("id_pago_egreso").hide();

					this.getFilterForm()
							.getField("id_anhos")
							.setValue(getRecordItem().getAttribute(PagoDS.Fields.id_anhos.toString()));
					this.getFilterForm().getField("id_anhos").hide();

				}
			}
		}

	}

}
