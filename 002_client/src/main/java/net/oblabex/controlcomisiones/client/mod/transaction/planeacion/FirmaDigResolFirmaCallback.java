/*
 * Turns the server's reply to a single-resolution signing request into user feedback and then
 * refreshes the enclosing screen's results, whether or not the request succeeded.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

@SuppressWarnings("javadoc")
class FirmaDigResolFirmaCallback implements DSCallback {
	final FirmaDigResolFirmaModal dialog;

	FirmaDigResolFirmaCallback(FirmaDigResolFirmaModal dialog) {
		this.dialog = dialog;
	}

	public void execute(DSResponse response,Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response,rawData, request);
		// A status of 0 is treated as success and adds a confirmation alert. Any other status
		// relies on the message already shown by WinModalError. Both branches reload the owning
		// screen's grid.
		if (response.getStatus() != 0) {
			this.dialog.outer.eventoFiltrarTransaction();
		} else {
			AlertMessagePanel.getInstance().successfulMessage("Firmado Digital exitoso.");
			this.dialog.outer.eventoFiltrarTransaction();
		}
	}
}
