package net.oblabex.client.util.transactions;

/**
 * Accion que una transaccion padre entrega a la transaccion hija al invocarla.
 */
public enum ConstanteItem {

	/** Pivote de comparacion. */
	ACCION,
	/** Abrir la hija inicializandola desde el registro del padre. */
	INICIALIZAR,
	/** Abrir la hija para actualizar. */
	ACTUALIZAR
}
