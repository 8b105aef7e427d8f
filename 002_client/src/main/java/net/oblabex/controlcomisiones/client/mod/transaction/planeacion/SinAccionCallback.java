/*
 * Provides a DSCallback for requests whose outcome needs no handling. execute ignores the
 * response, the raw data and the request, and the constructor only keeps the given object in
 * externo.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

// Callback que no procesa la respuesta.
class SinAccionCallback implements DSCallback {
    final Object externo;

    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
      
    }

    SinAccionCallback(Object externo) {
        super();
        this.externo = externo;
    }
}
