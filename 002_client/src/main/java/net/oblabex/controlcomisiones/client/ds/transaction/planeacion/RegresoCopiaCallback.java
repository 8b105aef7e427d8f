/*
 * BooleanCallback that, whatever Boolean it receives, sets the return date equal to the current
 * departure date and focuses the return field.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.util.BooleanCallback;

class RegresoCopiaCallback implements BooleanCallback {

	final ComPlanComisionadosPlacomDS ds;

	RegresoCopiaCallback(ComPlanComisionadosPlacomDS ds) {
		this.ds = ds;
	}

	@Override
	public void execute(Boolean value) {
		ds.fecha_regreso.setValue(ds.fecha_salida.getValueAsDate());
		ds.fecha_regreso.focusInItem();
	}

}
