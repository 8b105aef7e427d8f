/*
 * Twelve-hour time item built from three selects: hour 01-12, minutes 00-59 and AM/PM. They sit in
 * a three-column DynamicForm that serves as the item's canvas. Every select's changed handler
 * rebuilds the text "hh:mm AM" from all three current values and stores it as this item's value.
 * Before any change the value is "08:00 AM", which matches the selects' defaults.
 */
package net.oblabex.client.util.cc;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

/**
 * Hora de 12 horas: hora, minutos y AM/PM en un DynamicForm. El valor del item es la hora
 * compuesta, "hh:mm AM".
 */
public class CcHoraMin extends CanvasItem {

	private static final String HORA = "08";
	private static final String MINUTOS = "00";
	private static final String HORARIO = "AM";

	private final SelectItem hora;
	private final SelectItem minutos;
	private final SelectItem horario;

	public CcHoraMin(String name, String title) {
		super(name, title);
		String[] horas = new String[12];
		// Uses i + 1 so the list runs 01 to 12, with no 00 hour.
		for (int i = 0; i < horas.length; i++) {
			horas[i] = dosDigitos(i + 1);
		}
		String[] mins = new String[60];
		for (int i = 0; i < mins.length; i++) {
			mins[i] = dosDigitos(i);
		}
		hora = crear(name + "_hora", horas, HORA);
		minutos = crear(name + "_minutos", mins, MINUTOS);
		horario = crear(name + "_horario", new String[] { "AM", "PM" }, HORARIO);

		DynamicForm form = new DynamicForm();
		form.setNumCols(3);
		form.setItems(hora, minutos, horario);
		setCanvas(form);
		// Matches the three default values, so the item's value agrees with what the selects show
		// before the user changes anything.
		setValue(HORA + ":" + MINUTOS + " " + HORARIO);
	}

	private SelectItem crear(String name, String[] valores, String valorInicial) {
		SelectItem item = new SelectItem(name);
		item.setShowTitle(false);
		item.setWidth(55);
		item.setValueMap(valores);
		item.setDefaultValue(valorInicial);
		item.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Rebuilds from all three selects, so changing only the minutes to 30 gives "08:30
				// AM".
				setValue(componer());
			}
		});
		return item;
	}

	private String componer() {
		return hora.getValue() + ":" + minutos.getValue() + " " + horario.getValue();
	}

	private static String dosDigitos(int n) {
		// Pads to two characters: 7 becomes "07" and 12 stays "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public FormItem getHora() {
		return hora;
	}

	public FormItem getMinutos() {
		return minutos;
	}

	public FormItem getHorario() {
		return horario;
	}
}
