package net.oblabex.client.util.tools.interfaces;

/**
 * Grupos de propiedades de usuario que se agregan a los cargados del servidor.
 * 
 * @see net.oblabex.client.util.tools.AppPropertiesHolder#putProperty(String, String, String)
 */
public enum GruposHolder {
	/** Propiedades adicionales de la sesi&oacute;n (id_perfil, id_username, ip_address). */
	ADICIONALES
}
