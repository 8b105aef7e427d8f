package net.oblabex.client.util.winModal;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.util.SC;

/**
 * Muestra el error que devuelve el servidor en una operaci&oacute;n de DataSource.
 */
public class WinModalError {

	private WinModalError() {
	}

	/**
	 * No hace nada si la respuesta es exitosa; si no, muestra el mensaje del servidor ("data" como
	 * texto, o el "mensaje" del primer registro).
	 */
	public static void mostrarMensaje(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
			return;
		}
		String mensaje = mensajeServidor(response.getJsObj());
		if (mensaje == null && rawData instanceof String) {
			mensaje = (String) rawData;
		}
		if (mensaje == null) {
			mensaje = "Error en la operaci\u00f3n (estado " + response.getStatus() + ").";
		}
		SC.warn(mensaje);
	}

	private static native String mensajeServidor(JavaScriptObject respuesta) /*-{
		var d = respuesta.data;
		if (d == null) return null;
		if (typeof d == "string") return d;
		if (d.length > 0 && d[0] != null && d[0].mensaje != null) return "" + d[0].mensaje;
		if (d.mensaje != null) return "" + d.mensaje;
		return null;
	}-*/;
}
