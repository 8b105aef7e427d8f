/*
 * Builds a form item that shows a bold title over a gray bottom border, wrapped in a CanvasItem.
 * The title is inserted into the HTML as given.
 */
package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.fields.CanvasItem;

/**
 * L&iacute;nea separadora con t&iacute;tulo para un formulario.
 */
public class LineItem {

	private CanvasItem line;

	public LineItem(String name, String titulo) {
		Label etiqueta = new Label("<div style=\"border-bottom:1px solid #8c8c8c;font-weight:bold;\">"
				+ titulo + "</div>");
		etiqueta.setWidth("100%");
		etiqueta.setHeight(22);

		line = new CanvasItem(name);
		line.setShowTitle(false);
		// Starting and ending the row while spanning every column keeps the line alone on its row.
		line.setStartRow(true);
		line.setEndRow(true);
		line.setColSpan("*");
		line.setCanvas(etiqueta);
	}

	/** Item del formulario con la l&iacute;nea. */
	public CanvasItem getLine() {
		return line;
	}
}
