/*
 * DSCallback for an authorization request. It shows the response through WinModalError and then
 * refilters the owning AprobSecGeneralTR grid whatever the status. The message "Autorizado
 * exitoso." is added only when the status is 0.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class AutorizadoDSCallback implements DSCallback {
    /**
     * Screen whose grid is refreshed after the reply.
     */
    final AprobSecGeneralTR principal;

    AutorizadoDSCallback(final AprobSecGeneralTR principal) {
      this.principal = principal;
    }

    @Override
    public void execute(DSResponse response, Object rawData,
        DSRequest request) {
      WinModalError.mostrarMensaje(response, rawData, request);
      if (response.getStatus() != 0) {
        principal.eventoFiltrarTransaction();
      } else {
        AlertMessagePanel.getInstance()
        .successfulMessage("Autorizado exitoso.");
        principal.eventoFiltrarTransaction();
      }
    }
  }
