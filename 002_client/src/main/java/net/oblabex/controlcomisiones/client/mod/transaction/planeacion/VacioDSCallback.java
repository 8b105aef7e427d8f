/*
 * DSCallback that does nothing when the request completes, for calls whose reply needs no
 * handling; it only holds the WinModalAcciones passed to it.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalAcciones;

class VacioDSCallback implements DSCallback {
     final WinModalAcciones acciones;

    VacioDSCallback(final WinModalAcciones acciones) {
         this.acciones = acciones;
    }

    @Override
    public void execute(DSResponse response, Object rawData,
        DSRequest request) {
    }
  }
