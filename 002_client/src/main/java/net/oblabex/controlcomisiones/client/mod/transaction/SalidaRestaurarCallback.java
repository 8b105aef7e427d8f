/*
 * Dialog callback that puts the departure field back to the plan departure date captured when the
 * handler was built, then refocuses it, whatever Boolean the dialog passes.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.util.BooleanCallback;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;

class SalidaRestaurarCallback implements BooleanCallback {
	private final CcDateItem fecha_salida;
	private final Date fecha_sal;

	SalidaRestaurarCallback(CcDateItem fecha_salida, Date fecha_sal) {
		this.fecha_salida = fecha_salida;
		this.fecha_sal = fecha_sal;
	}

	public void execute(final Boolean value) {
		fecha_salida.setValue(fecha_sal);
		fecha_salida.focusInItem();
	}
}
