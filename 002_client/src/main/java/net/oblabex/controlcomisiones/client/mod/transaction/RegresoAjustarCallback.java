/*
 * Dialog callback that, once the out-of-range message is dismissed, sets the return date to the
 * current departure date and refocuses the return field; the Boolean answer is ignored.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.client.util.cc.CcDateItem;

class RegresoAjustarCallback implements BooleanCallback {
	private final CcDateItem fecha_salida;
	private final CcDateItem fecha_regreso;

	RegresoAjustarCallback(CcDateItem fecha_salida, CcDateItem fecha_regreso) {
		this.fecha_salida = fecha_salida;
		this.fecha_regreso = fecha_regreso;
	}

	public void execute(final Boolean value) {
		fecha_regreso.setValue(fecha_salida.getValueAsDate());
		fecha_regreso.focusInItem();
	}
}
