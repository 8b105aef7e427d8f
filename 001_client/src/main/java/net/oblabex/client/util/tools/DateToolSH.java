package net.oblabex.client.util.tools;

import java.util.Date;
import java.util.Map;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.validator.CustomValidator;

import net.oblabex.client.util.cc.CcDateItem;

/**
 * Utilidades de fechas. El formato de la aplicaci&oacute;n es "dd/MM/yyyy"; el del servidor,
 * "yyyy-MM-dd".
 */
@SuppressWarnings("deprecation")
public class DateToolSH {

	private static final String FORMATO_DATE = "dd/MM/yyyy";
	private static final String FORMATO_SERVIDOR = "yyyy-MM-dd";

	private DateToolSH() {
	}

	/** La fecha en el formato de la aplicaci&oacute;n; "" si es null. */
	public static String formatDate(Date date) {
		return formatDate(date, FORMATO_DATE);
	}

	/** La fecha con el patr&oacute;n dado; "" si es null. */
	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : DateTimeFormat.getFormat(pattern).format(date);
	}

	/**
	 * Convierte un texto "yyyy-M-d" o "yyyy-MM-dd[ hh:mm:ss]" (o "d/M/yyyy") en la fecha de ese
	 * d&iacute;a.
	 */
	public static Date invertFormat(String fecha) {
		String[] partes = fecha.trim().split("[^0-9]+");
		int a = Integer.parseInt(partes[0]);
		int m = Integer.parseInt(partes[1]);
		int d = Integer.parseInt(partes[2]);
		if (partes[0].length() != 4) {
			int t = a;
			a = d;
			d = t;
		}
		return new Date(a - 1900, m - 1, d);
	}

	/** D&iacute;a del mes (1-31). */
	public static int getDay(Date date) {
		return date.getDate();
	}

	/** Mes (1-12). */
	public static int getMonth(Date date) {
		return date.getMonth() + 1;
	}

	/** A&ntilde;o con cuatro d&iacute;gitos. */
	public static int getYear(Date date) {
		return date.getYear() + 1900;
	}

	/** Una fecha nueva <code>days</code> d&iacute;as despu&eacute;s (o antes), sin mover la hora. */
	public static Date addDaysToDateSafe(Date date, int days) {
		Date nueva = CalendarUtil.copyDate(date);
		CalendarUtil.addDaysToDate(nueva, days);
		return nueva;
	}

	/** C&oacute;digo de fecha y hora (yyyyMMddHHmmssSSS) para nombrar archivos cargados. */
	public static String getcodigoTimeLog(Date date) {
		return DateTimeFormat.getFormat("yyyyMMddHHmmssSSS").format(date);
	}

	/** Pasa los atributos de tipo fecha del registro al formato del servidor. */
	public static Record mapDateToRecord(Record record) {
		Map<?, ?> valores = record.toMap();
		for (Map.Entry<?, ?> valor : valores.entrySet()) {
			if (valor.getValue() instanceof Date) {
				record.setAttribute(valor.getKey().toString(), formatDate((Date) valor.getValue(), FORMATO_SERVIDOR));
			}
		}
		return record;
	}

	/** Valida que <code>ini</code> no sea posterior a <code>fin</code>. */
	public static void validarRangoFechas(CcDateItem ini, CcDateItem fin) {
		validarRangoFechas(ini, fin, "");
	}

	/**
	 * Valida que <code>ini</code> no sea posterior a <code>fin</code>; <code>mensaje</code> se
	 * agrega al texto del error. Los validadores se suman a los que ya tengan los items.
	 */
	public static void validarRangoFechas(final CcDateItem ini, final CcDateItem fin, String mensaje) {
		CustomValidator validarIni = new CustomValidator() {
			protected boolean condition(Object value) {
				return !(value instanceof Date) || ordenados((Date) value, fin.getValueAsDate());
			}
		};
		validarIni.setErrorMessage("La fecha no puede ser mayor a " + fin.getTitle() + mensaje);
		ini.agregarValidador(validarIni);

		CustomValidator validarFin = new CustomValidator() {
			protected boolean condition(Object value) {
				return !(value instanceof Date) || ordenados(ini.getValueAsDate(), (Date) value);
			}
		};
		validarFin.setErrorMessage("La fecha no puede ser menor a " + ini.getTitle() + mensaje);
		fin.agregarValidador(validarFin);
	}

	/** true si falta alguna fecha o si el d&iacute;a de <code>ini</code> no es posterior al de <code>fin</code>. */
	private static boolean ordenados(Date ini, Date fin) {
		return ini == null || fin == null || dia(ini) <= dia(fin);
	}

	private static int dia(Date date) {
		return date.getYear() * 10000 + date.getMonth() * 100 + date.getDate();
	}
}
