package net.oblabex.client.util.transactions;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.JSOHelper;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * Base de las consultas: genera los informes (PDF o Excel) del servidor de reportes.
 */
public abstract class ConsultaGenerica {

	/**
	 * Formato del informe.
	 */
	public enum FormatJasper {
		PDF, XLS
	}

	/** Usar la URL de reportes del administrador en lugar de serviceHtml_url. */
	private boolean urlAdmin;

	/**
	 * Indica si los informes usan la URL de reportes del administrador.
	 */
	public void setUrlAdmin(boolean urlAdmin) {
		this.urlAdmin = urlAdmin;
	}

	/**
	 * Abre el informe servicio en el formato dado; los atributos del registro son sus parametros.
	 */
	protected void jasperService(FormatJasper formato, String servicio, Record parametros) {
		abrirReporte(formato, servicio, parametros);
	}

	/**
	 * Arma la URL base + servicio + "/pdf" o "/excel" + "?k=v&..." y la abre en otra ventana. Se
	 * omiten los atributos internos (los que empiezan por "_" o "$") y los vacios.
	 */
	void abrirReporte(FormatJasper formato, String servicio, DataClass parametros) {
		String url = urlAdmin ? ServicesPropertiesHandler.getInstance().getJasper_url_admin()
				: AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
		url += servicio + (formato == FormatJasper.PDF ? "/pdf" : "/excel");
		String separador = "?";
		for (String nombre : parametros.getAttributes()) {
			if (parametros.getAttributeAsObject(nombre) == null || nombre.startsWith("_") || nombre.startsWith("$")) {
				continue;
			}
			url += separador + nombre + "=" + URL.encodeQueryString(texto(parametros, nombre));
			separador = "&";
		}
		Window.open(url, "_blank", "");
	}

	/**
	 * Texto de un atributo; una fecha (en el registro, un objeto JS) en el formato de la
	 * aplicaci&oacute;n.
	 */
	static String texto(DataClass registro, String nombre) {
		Object valor = registro.getAttributeAsObject(nombre);
		if (valor instanceof JavaScriptObject) {
			valor = JSOHelper.convertToJava((JavaScriptObject) valor);
		}
		return valor instanceof Date ? DateToolSH.formatDate((Date) valor) : registro.getAttribute(nombre);
	}
}
