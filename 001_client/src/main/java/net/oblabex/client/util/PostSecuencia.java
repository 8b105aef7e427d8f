package net.oblabex.client.util;

/**
 * Acciones que una transacci&oacute;n ejecuta en un punto de su secuencia (antes de guardar,
 * despu&eacute;s de una operaci&oacute;n CRUD).
 */
public interface PostSecuencia {

	void accionesPostSecuencia();
}
