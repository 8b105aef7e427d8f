package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Construye el componente propio de una celda de la grilla.
 */
public interface RecordComponent {

	/**
	 * Devuelve el componente del campo para el registro, o null si el campo no lleva componente.
	 */
	Canvas recordComponentConfiguration(String fieldName, ListGridRecord record);
}
