package net.oblabex.client.util.tools.interfaces;

/**
 * Acciones que se ejecutan una vez cargadas las propiedades de la aplicaci&oacute;n.
 */
public interface IaccionesPostCargaPropiedades {

	/** Se llama una sola vez, cuando todas las propiedades ya est&aacute;n guardadas. */
	void continuar();
}
