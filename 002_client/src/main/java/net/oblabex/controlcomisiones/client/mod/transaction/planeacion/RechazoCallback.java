/*
 * Holds a RechazoAcciones reference for use as a data-source callback, but execute ignores the
 * response, raw data and request it receives.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class RechazoCallback implements DSCallback {
	
	final RechazoAcciones acciones;
	
	RechazoCallback(RechazoAcciones acciones) {
		this.acciones = acciones;
	}
	
	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
	}
	
}
