package net.oblabex.client.util.tools;

import java.util.LinkedHashMap;

import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.SelectItem;

/**
 * Construye listas de selecci&oacute;n con valores fijos.
 */
public class BuilSelectItem {

	private BuilSelectItem() {
	}

	/** Lista de una opci&oacute;n: clave = valor guardado, valor = texto mostrado. */
	public static SelectItem buildSelectItemMap(String name, String title, LinkedHashMap<String, String> valueMap,
			String defaultValue) {
		SelectItem item = new SelectItem(name, title);
		item.setValueMap(valueMap);
		if (defaultValue != null) {
			item.setDefaultValue(defaultValue);
		}
		return item;
	}

	/** Lista de varias opciones (con casillas) sobre los valores dados. */
	public static SelectItem buildSelectItemMultiplePickList(String name, String title, String[] values,
			String defaultValue) {
		SelectItem item = new SelectItem(name, title);
		item.setMultiple(true);
		item.setMultipleAppearance(MultipleAppearance.PICKLIST);
		item.setValueMap(values);
		if (defaultValue != null) {
			item.setDefaultValue(defaultValue);
		}
		return item;
	}
}
