/*
 * Turns a completed data-source request into a refresh of the SGC resolutions screen: it ignores
 * the response and raw data and calls that screen's filter event.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class FiltrarCallback implements DSCallback {
        
		final ModifAnulResolComisionSGCTR transaccion;
		
		FiltrarCallback(ModifAnulResolComisionSGCTR transaccionp){
			transaccion=transaccionp;
		        
		}
	@Override
	    public void execute(DSResponse response, Object rawData, DSRequest request) {		    
				
		transaccion.eventoFiltrarTransaction();
	        
	    }
	}
