/*
 * Handles each Repartir update response. WinModalError shows any message first, a zero status adds
 * a success notice, and the owning transaction's grid is refiltered in every case.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class RepartoSiifCallback implements DSCallback {
	
	final RepartoSiifAcciones acciones;
	
	RepartoSiifCallback(RepartoSiifAcciones acciones) {
		this.acciones = acciones;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		// Any nonzero status skips the success notice but still refreshes the grid.
		if (response.getStatus() != 0) {
			// Refrezcar nueva informacion
			acciones.transaccion.eventoFiltrarTransaction();
			return;
		}
		// generar mensaje de exito
		AlertMessagePanel.getInstance().successfulMessage("Reparto Exitoso.");
		// Refrezcar nueva informacion
		acciones.transaccion.eventoFiltrarTransaction();

	}

}
