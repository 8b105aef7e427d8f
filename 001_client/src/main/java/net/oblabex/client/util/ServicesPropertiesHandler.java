package net.oblabex.client.util;

import java.util.Date;

import com.google.gwt.http.client.URL;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * Acceso a las propiedades de los servicios: vigencia, periodo y URL de los m&oacute;dulos.
 * Las lee de {@link AppPropertiesHolder}, ya cargado.
 */
public class ServicesPropertiesHandler {

	private static ServicesPropertiesHandler instance;

	public static ServicesPropertiesHandler getInstance() {
		if (instance == null) {
			instance = new ServicesPropertiesHandler();
		}
		return instance;
	}

	private ServicesPropertiesHandler() {
	}

	private static String aplicacion(String key) {
		return AppPropertiesHolder.getInstance().getPropiedadAplicacion(key).getValue();
	}

	/** A&ntilde;o fiscal vigente (propiedad "vigencia"). */
	public int getVigencia() {
		return Integer.parseInt(aplicacion("vigencia"));
	}

	/** Periodo (mes 1-12) vigente (propiedad "periodo"). */
	public int getPeriodo() {
		return Integer.parseInt(aplicacion("periodo"));
	}

	/** URL del servidor de informes de administraci&oacute;n. */
	public String getJasper_url_admin() {
		return aplicacion("jasper_url_admin");
	}

	/** Par&aacute;metros de sesi&oacute;n para el servicio de archivos; abre la cadena de consulta ("?..."). */
	public String getAdicionalesSF() {
		AppPropertiesHolder app = AppPropertiesHolder.getInstance();
		return "?username=" + URL.encodeQueryString(String.valueOf(app.getProperty("username")))
				+ "&ip_address=" + URL.encodeQueryString(String.valueOf(app.getProperty("ip_address")));
	}

	/** URL JSON de una operaci&oacute;n de un m&oacute;dulo: service_url + modulo/operacion.json */
	public String getJsonUrlModule(DSOperationType operationType, String module) {
		return aplicacion("service_url") + module + "/" + operationType.getValue() + ".json";
	}

	/**
	 * Valores del formulario (los de cada item, no el texto que muestra) como criterios; los campos
	 * de <code>dateItems</code> (puede ser null) van como fecha formateada.
	 */
	public Criteria mapDateToCriteria(DynamicForm form, FormItem[] dateItems) {
		Criteria criteria = new Criteria(JSOHelper.convertMapToJavascriptObject(form.getValues()));
		if (dateItems != null) {
			for (FormItem item : dateItems) {
				Object valor = form.getValue(item.getName());
				if (valor instanceof Date) {
					criteria.setAttribute(item.getName(), DateToolSH.formatDate((Date) valor));
				}
			}
		}
		return criteria;
	}
}
