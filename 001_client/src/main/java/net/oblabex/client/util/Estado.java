package net.oblabex.client.util;

/**
 * Valor del filtro de estado de los informes: todos, activos (true) o inactivos (false).
 */
public enum Estado {

	TODOS("todos"), TRUE("true"), FALSE("false");

	private final String estado;

	private Estado(String estado) {
		this.estado = estado;
	}

	/** Valor que se env&iacute;a al servidor. */
	public String getEstado() {
		return estado;
	}
}
