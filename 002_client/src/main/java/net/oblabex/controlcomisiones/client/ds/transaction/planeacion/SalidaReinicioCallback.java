/*
 * BooleanCallback that, whatever Boolean it receives, moves departure to the return date, focuses
 * it, sets dias to 0, and hides and clears the percentage justification.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.util.BooleanCallback;

class SalidaReinicioCallback implements BooleanCallback {

	final ComPlanComisionadosPlacomDS ds;

	SalidaReinicioCallback(ComPlanComisionadosPlacomDS ds) {
		this.ds = ds;
	}

	@Override
	public void execute(Boolean value) {
		ds.fecha_salida.setValue(ds.fecha_regreso.getValueAsDate());
		ds.fecha_salida.focusInItem();
		ds.dias.setValue(0);
		ds.porcentaje_dia.setVisible(false);
		ds.justificacion_por.setVisible(false);
		ds.justificacion_por.clearValue();
	}

}
