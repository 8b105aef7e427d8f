package net.oblabex.client.util.tools;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Formatos de celda para las columnas de las grillas.
 */
public class CellFormat {

	/** MONEY: valor en pesos ("$ 1,234.00"); TOKEN_STRONG: texto en negrilla. Se pueden combinar. */
	public enum Format {
		MONEY, TOKEN_STRONG
	}

	private static final NumberFormat MONEDA = NumberFormat.getFormat("$ #,##0.00");

	public CellFormat() {
	}

	/** Formateador que aplica los formatos dados: primero MONEY, luego TOKEN_STRONG. */
	public CellFormatter buildCellFormatter(Format... formats) {
		boolean money = false;
		boolean strong = false;
		for (Format f : formats) {
			money |= f == Format.MONEY;
			strong |= f == Format.TOKEN_STRONG;
		}
		final boolean esMoney = money;
		final boolean esStrong = strong;
		return new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (value == null) {
					return "";
				}
				String texto = value.toString();
				if (esMoney) {
					try {
						texto = MONEDA.format(value instanceof Number ? ((Number) value).doubleValue()
								: Double.parseDouble(texto));
					} catch (NumberFormatException e) {
						// no es un número: se muestra tal cual
					}
				}
				return esStrong ? "<strong>" + texto + "</strong>" : texto;
			}
		};
	}
}
