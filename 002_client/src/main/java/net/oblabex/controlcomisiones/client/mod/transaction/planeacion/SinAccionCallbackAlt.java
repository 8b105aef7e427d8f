/*
 * Gives a DSCallback whose execute leaves the response, raw data and request untouched.
 * Construction only stores the supplied object in the externo field.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

// Callback que no procesa la respuesta.
class SinAccionCallbackAlt implements DSCallback {
    final Object externo;

    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {

    }

    SinAccionCallbackAlt(Object externo) {
        super();
        this.externo = externo;
    }
}
