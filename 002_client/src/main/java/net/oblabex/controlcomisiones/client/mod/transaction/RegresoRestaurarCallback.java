/*
 * Dialog callback that puts the return field back to the plan return date captured when the
 * handler was built, then refocuses it, whatever Boolean the dialog passes.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.util.BooleanCallback;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;

class RegresoRestaurarCallback implements BooleanCallback {
	private final CcDateItem fecha_regreso;
	private final Date fecha_reg;

	RegresoRestaurarCallback(CcDateItem fecha_regreso, Date fecha_reg) {
		this.fecha_regreso = fecha_regreso;
		this.fecha_reg = fecha_reg;
	}

	public void execute(final Boolean value) {
		fecha_regreso.setValue(fecha_reg);
		fecha_regreso.focusInItem();
	}
}
