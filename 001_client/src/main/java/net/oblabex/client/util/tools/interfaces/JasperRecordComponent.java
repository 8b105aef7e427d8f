package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;

/**
 * Configura el bot&oacute;n de reporte de cada fila de una grilla.
 */
public interface JasperRecordComponent {

	/**
	 * Se llama una vez por fila y formato para asociar el bot&oacute;n con el reporte del registro.
	 */
	void jasperRecordConfiguration(ImgButton button, FormatJasper format, Record record);
}
