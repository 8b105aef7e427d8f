package net.oblabex.client.util.module;

import com.smartgwt.client.widgets.Canvas;

/**
 * Resuelve los comandos del men&uacute; en las pantallas del m&oacute;dulo.
 */
public interface InterfazModuleHolder {

	/** Nombre del atributo de los registros del men&uacute; que lleva el comando. */
	String getCommandAttributeName();

	/** Construye la pantalla del comando, o null si el comando no existe. */
	Canvas getTransactionByCommand(String commandValue);
}
