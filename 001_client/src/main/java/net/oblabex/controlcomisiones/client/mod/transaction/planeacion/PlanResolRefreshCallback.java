/*
 * DSCallback that ignores the response and runs the owning screen's filter again, so its grid
 * reloads after any data source request, whether it succeeded or failed.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class PlanResolRefreshCallback implements DSCallback {
	final PlanResolComisTR tr;

	PlanResolRefreshCallback(PlanResolComisTR tr) {
		this.tr = tr;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		tr.eventoFiltrarTransaction();
	}
}
