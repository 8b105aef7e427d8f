/*
 * Text item with three optional behaviours. A click can clear it. Its value can be remembered in
 * AppPropertiesHolder under the item name; it is restored in the constructor, and a changed
 * handler writes it back. It can also be shown as money. The money formatter and parser work as a
 * pair: the formatter displays a number in the MONEDA pattern, and the parser turns the typed text
 * back into a Double.
 */
package net.oblabex.client.util.cc;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.FormItemValueParser;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.client.util.tools.AppPropertiesHolder;

/**
 * Campo de texto. Si se recuerda, el valor escrito se guarda en {@link AppPropertiesHolder} con
 * el nombre del item y se restaura al crearlo.
 */
public class CcTextItem extends TextItem {

	private static final NumberFormat MONEDA = NumberFormat.getFormat("$ #,##0.00");

	/**
	 * False by default, so clicks leave the value alone until setOnClickClear(true).
	 */
	private boolean onClickClear;

	public CcTextItem(String name, String title) {
		this(name, title, false);
	}

	public CcTextItem(String name, String title, boolean remember) {
		super(name, title);
		addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (onClickClear && getValue() != null) {
					clearValue();
				}
			}
		});
		if (remember) {
			String recordado = AppPropertiesHolder.getInstance().getProperty(name);
			if (recordado != null && recordado.length() > 0) {
				setValue(recordado);
			}
			addChangedHandler(new ChangedHandler() {
				public void onChanged(ChangedEvent event) {
					Object valor = event.getValue();
					// A null value is stored as "", and the restore step skips empty strings, so
					// clearing the field means nothing is restored next time.
					AppPropertiesHolder.getInstance().putProperty(getName(), valor == null ? "" : valor.toString());
				}
			});
		}
	}

	/** Muestra el valor como moneda ("$ 1,234.00") y lo lee como n&uacute;mero. */
	public void setMoney(boolean money) {
		// Passing false does nothing; it does not remove a formatter or parser set by an earlier
		// call with true.
		if (!money) {
			return;
		}
		setTextAlign(Alignment.RIGHT);
		setEditorValueFormatter(new FormItemValueFormatter() {
			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
				if (value == null) {
					return "";
				}
				try {
					// A Number or numeric text is formatted; for example 1234.5 shows as "$
					// 1,234.50". Text that is not a number is shown unchanged.
					return MONEDA.format(value instanceof Number ? ((Number) value).doubleValue()
							: Double.parseDouble(value.toString()));
				} catch (NumberFormatException e) {
					return value.toString();
				}
			}
		});
		setEditorValueParser(new FormItemValueParser() {
			public Object parseValue(String value, DynamicForm form, FormItem item) {
				// Keeps only digits, dots and minus signs, so "$ 1,234.50" becomes "1234.50" and
				// parses to 1234.5. Empty text gives null, and text such as "1.2.3" fails to parse
				// and also gives null.
				String numero = value == null ? "" : value.replaceAll("[^0-9.\\-]", "");
				try {
					return numero.length() == 0 ? null : Double.valueOf(numero);
				} catch (NumberFormatException e) {
					return null;
				}
			}
		});
	}

	/** Si es true, un clic sobre el campo borra su valor. */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}
}
