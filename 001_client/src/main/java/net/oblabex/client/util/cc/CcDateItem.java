package net.oblabex.client.util.cc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.Validator;

import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * Fecha dd/MM/yyyy con campo de texto. Empieza en el primer d&iacute;a del mes (inicio de un rango)
 * o en hoy (fin de un rango). Si se recuerda, el valor elegido se guarda en
 * {@link AppPropertiesHolder} con el nombre del item (milisegundos) y se restaura al crearlo.
 */
@SuppressWarnings("deprecation")
public class CcDateItem extends DateItem {

	private final List<Validator> validadores = new ArrayList<Validator>();

	public CcDateItem(String name, String title, boolean inicio) {
		this(name, title, inicio, false);
	}

	public CcDateItem(String name, String title, boolean inicio, boolean remember) {
		super(name, title);
		setUseTextField(true);
		setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		setInputFormat("DMY");
		setStartDate(new Date(30, 0, 1));
		setEndDate(new Date(150, 11, 31));

		Date hoy = new Date();
		Date valor = new Date(hoy.getYear(), hoy.getMonth(), inicio ? 1 : hoy.getDate());
		if (remember) {
			String recordado = AppPropertiesHolder.getInstance().getProperty(name);
			if (recordado != null && recordado.length() > 0) {
				valor = new Date(Long.valueOf(recordado));
			}
			addChangedHandler(new ChangedHandler() {
				public void onChanged(ChangedEvent event) {
					if (event.getValue() instanceof Date) {
						AppPropertiesHolder.getInstance().putProperty(getName(),
								String.valueOf(((Date) event.getValue()).getTime()));
					}
				}
			});
		}
		asignar(valor);
	}

	private void asignar(Date fecha) {
		setDefaultValue(fecha);
		setValue(fecha);
	}

	/** La fecha en el formato de la aplicaci&oacute;n (dd/MM/yyyy); "" si no hay fecha. */
	public String getValueAsStringOblaBex() {
		return DateToolSH.formatDate(getValueAsDate());
	}

	/** Primer d&iacute;a del mes (1-12) del a&ntilde;o dado. */
	public void updateFirstDay(int year, int month) {
		asignar(new Date(year - 1900, month - 1, 1));
	}

	/** &Uacute;ltimo d&iacute;a del mes (1-12) del a&ntilde;o dado. */
	public void updateLastDay(int year, int month) {
		asignar(new Date(year - 1900, month, 0));
	}

	/** Primero de enero del a&ntilde;o actual. */
	public void updateYearFirstDay() {
		asignar(new Date(new Date().getYear(), 0, 1));
	}

	/** Si es true, el item empieza (y se reinicia) en el primero de enero del a&ntilde;o actual. */
	public void updateYearFirstDayTag(boolean tag) {
		if (tag) {
			updateYearFirstDay();
		}
	}

	/** Agrega un validador a los que ya tiene el item (lo usa DateToolSH.validarRangoFechas). */
	public void agregarValidador(Validator validador) {
		validadores.add(validador);
		setValidators(validadores.toArray(new Validator[0]));
	}
}
