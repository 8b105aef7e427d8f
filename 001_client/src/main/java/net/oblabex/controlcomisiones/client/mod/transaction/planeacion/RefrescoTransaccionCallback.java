/*
 * DSCallback that ignores the response and only reruns the filter of the PlanAprobResolComisTR it
 * was built with, so that screen's grid reloads whenever a data request finishes.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

// Vuelve a filtrar la transaccion al terminar la peticion
class RefrescoTransaccionCallback implements DSCallback
        {
            final PlanAprobResolComisTR transaccion;

            RefrescoTransaccionCallback(final PlanAprobResolComisTR o) {
                transaccion = o;
            }

            public void execute(DSResponse response, Object rawData,
                                DSRequest request)
            {

                transaccion.eventoFiltrarTransaction();
            }
        }
