package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.client.util.cc.CcDateItem;

/**
 * Confirmation handler that moves the departure onto the current return date. The same rule is
 * used by ComTransporteContratadoTR.
 */
class SalidaAjustarCallback implements BooleanCallback {
	private final CcDateItem fecha_salida;
	private final CcDateItem fecha_regreso;

	SalidaAjustarCallback(CcDateItem fecha_salida, CcDateItem fecha_regreso) {
		this.fecha_salida = fecha_salida;
		this.fecha_regreso = fecha_regreso;
	}

	/**
	 * The answer is ignored, so any reply moves the departure and focuses it.
	 */
	public void execute(final Boolean value) {
		fecha_salida.setValue(fecha_regreso.getValueAsDate());
		fecha_salida.focusInItem();
	}
}
