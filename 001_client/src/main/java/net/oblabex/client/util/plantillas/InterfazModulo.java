package net.oblabex.client.util.plantillas;

import com.smartgwt.client.data.Record;

/**
 * M&oacute;dulo que arranca el punto de entrada.
 */
public interface InterfazModulo {

	/**
	 * Inicia el m&oacute;dulo.
	 * 
	 * @param info par&aacute;metros de la URL
	 * @param infoAutenticacion registro de acceso, null en el ingreso p&uacute;blico
	 */
	void iniciarModulo(Record info, Record infoAutenticacion);
}
