/*
 * Boots the commission-control client: on module load it asks the shared properties holder to load
 * the application properties and passes itself as the callback. Once those are loaded, continuar
 * installs this application's module holder and starts the inherited run sequence. The define
 * hooks supply the base entry point's configuration: the main module singleton and a public entry
 * type, with no access data source, form, access attribute name or title.
 */
package net.oblabex.controlcomisiones.client;

import com.google.gwt.core.client.EntryPoint;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.widgets.form.DynamicForm;

import net.oblabex.client.util.entryPoints.IngresoPrincipalEP;
import net.oblabex.client.util.module.ModuleHolder;
import net.oblabex.client.util.plantillas.InterfazModulo;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.IaccionesPostCargaPropiedades;

/**
 * El controlador principal de la aplicaci&oacute;n de control de comisiones
 * 
 * @category Controlador
 */

public class ControlComisiones extends IngresoPrincipalEP implements EntryPoint,
		IaccionesPostCargaPropiedades {

	/**
	 * Day, then month, then a four-digit year, separated by slashes.
	 */
	public static final String FORMATO_DATE = "dd/MM/yyyy";

	public static final DateDisplayFormat DATE_DISPLAY_FORMAT = DateDisplayFormat.TOEUROPEANSHORTDATE;



	private DynamicForm form;

	private String admin;

	private String modulo;

	/**
	 * Only starts loading here; all further setup waits until the properties holder calls
	 * continuar on this object.
	 */
	public void onModuleLoad() {

		AppPropertiesHolder.getInstance().cargarPropiedadesAplicacion(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.oblabex.client.util.tools.interfaces.IaccionesPostCargaPropiedades
	 * #continuar()
	 */
	public void continuar() {
		// The module holder is set before run() so that it is already registered when the
		// inherited startup runs.
		ModuleHolder.getInstance().setmHolder(new ModuleHolderControlComisiones());
		run();
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.entryPoints.IngresoPrincipalEP#
	 * modificarAdicionalesApp(com.smartgwt.client.data.Record)
	 */
	protected void modificarAdicionalesApp(Record parametrosUrl) {

	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.entryPoints.IngresoPrincipalEP#
	 * defineDataSourceAcceso()
	 */
	protected DataSource defineDataSourceAcceso() {
		return null;
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.entryPoints.IngresoPrincipalEP#
	 * defineFormulario()
	 */
	protected DynamicForm defineFormulario() {

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.entryPoints.IngresoPrincipalEP#
	 * defineNombreAtributoAcceso()
	 */
	protected String defineNombreAtributoAcceso() {

		return null;
	}



	

	protected InterfazModulo defineModulo() {

		return ModuloControlComisiones.getInstance();
	}

	/**
	 * Returns false, which matches defineDataSourceAcceso returning null.
	 */
	protected boolean defineUsaDataSource() {
		
		
		return false;
	}

	protected String defineTitulo() {
		return null;
	}

	protected IngresoPrincipalEP.TipoIngreso defineTipoIngreso() {
		return TipoIngreso.INGRESO_PUBLICO;
	}

}
