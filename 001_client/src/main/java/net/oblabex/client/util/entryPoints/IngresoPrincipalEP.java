package net.oblabex.client.util.entryPoints;

import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;

import net.oblabex.client.util.plantillas.InterfazModulo;

/**
 * Punto de entrada base de las aplicaciones. La subclase carga las propiedades y despu&eacute;s
 * llama a {@link #run()}, que inicia el m&oacute;dulo seg&uacute;n el tipo de ingreso.
 */
public abstract class IngresoPrincipalEP implements EntryPoint {

	/** Tipos de ingreso a la aplicaci&oacute;n. */
	public static enum TipoIngreso {
		/** Sin formulario de acceso: el m&oacute;dulo inicia con los par&aacute;metros de la URL. */
		INGRESO_PUBLICO
	}

	/**
	 * Inicia la aplicaci&oacute;n. En el ingreso p&uacute;blico arma un registro con los
	 * par&aacute;metros de la URL, lo pasa a {@link #modificarAdicionalesApp(Record)} e inicia el
	 * m&oacute;dulo sin informaci&oacute;n de autenticaci&oacute;n.
	 */
	protected void run() {
		if (defineTitulo() != null) {
			Window.setTitle(defineTitulo());
		}
		if (defineTipoIngreso() == TipoIngreso.INGRESO_PUBLICO) {
			Record info = new Record();
			for (Map.Entry<String, List<String>> p : Window.Location.getParameterMap().entrySet()) {
				info.setAttribute(p.getKey(), p.getValue().get(0));
			}
			modificarAdicionalesApp(info);
			defineModulo().iniciarModulo(info, null);
		}
	}

	/** Ajusta las propiedades adicionales con los par&aacute;metros de la URL. */
	protected abstract void modificarAdicionalesApp(Record parametrosUrl);

	/** DataSource que valida el acceso; null si no se usa. */
	protected abstract DataSource defineDataSourceAcceso();

	/** Formulario de acceso; null si no se usa. */
	protected abstract DynamicForm defineFormulario();

	/** Atributo del registro de acceso que identifica al usuario; null si no se usa. */
	protected abstract String defineNombreAtributoAcceso();

	/** M&oacute;dulo que se inicia. */
	protected abstract InterfazModulo defineModulo();

	/** Indica si el acceso se valida con {@link #defineDataSourceAcceso()}. */
	protected abstract boolean defineUsaDataSource();

	/** T&iacute;tulo de la p&aacute;gina; null conserva el de la p&aacute;gina anfitriona. */
	protected abstract String defineTitulo();

	protected abstract TipoIngreso defineTipoIngreso();
}
