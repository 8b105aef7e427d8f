/*
 * Starts the commission-control module. getInstance creates the single instance on first use.
 * iniciarModulo takes the template singleton, clears its main menu, hides the competence button
 * and copies ip_address into the ADICIONALES group. It then starts three asynchronous fetches
 * (tercero lookup, box check, module start) around drawing the template. These fetches are not
 * chained, so their callbacks may run in any order after the first draw. The tercero callback
 * stores id_username and then starts a nested profile fetch that stores id_perfil, so code reading
 * either property must wait for those callbacks.
 */
package net.oblabex.controlcomisiones.client;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.menu.Menu;

import net.oblabex.client.MenuDS;
import net.oblabex.client.MenuRootDS;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.menu.MainMenu;
import net.oblabex.client.util.plantillas.InterfazModulo;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.GruposHolder;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.ingreso.InicioModuloDS;
import net.oblabex.controlcomisiones.client.ds.ingreso.UsuarioPerfilDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.TerceroDS;
import net.oblabex.controlcomisiones.client.ds.transaction.comprobarCajaDS;

/** 
 * Clase principal del m&oacute;dulo de control de comisiones.
 * 
 * @see PlantillaControlComisiones, InterfazModulo
 */

public class ModuloControlComisiones implements InterfazModulo {

	/**
	 * Assigned in iniciarModulo, and mostrarPlantilla dereferences it, so iniciarModulo must run
	 * before any mostrarPlantilla call.
	 */
	private PlantillaControlComisiones plantilla;
	private static ModuloControlComisiones instance;
	
	private WinModal modalAccesoPublico;
	
	
	/**
	 * Lazily creates the instance without synchronization; GWT client code runs on a single
	 * JavaScript thread.
	 */
	public static ModuloControlComisiones getInstance() {
        if (instance == null) {
        	instance = new ModuloControlComisiones();
        }
        return instance;
	}

	/**
	 * Constructor. no tiene par&aacute;metros.
	 */
	private ModuloControlComisiones() {
	}
	
	public void iniciarModulo(Record info, Record infoAutenticacion) {		
		// The template must be obtained first, because both cargarIdUsername's callback and
		// mostrarPlantilla use it; the menu cleared here is set again in mostrarPlantilla.
		plantilla = PlantillaControlComisiones.getInstance();
		plantilla.setMenuPrincipal(null);
		plantilla.setVisibleCompetencia(false);
		
		
		// Reads ip_address and writes the same value back under the ADICIONALES group, so it is
		// also listed among the additional properties.
		String ip_address = AppPropertiesHolder.getInstance().getProperty("ip_address");
		AppPropertiesHolder.getInstance().putProperty(
				"ip_address", ip_address, GruposHolder.ADICIONALES.toString());

		// Only starts the request, so mostrarPlantilla on the next line draws before id_username
		// or id_perfil is stored.
		cargarIdUsername();
		mostrarPlantilla();
		comprobarCajas();
		inicioModulo();
		
	}
	
	/**
	 * Finds the tercero whose num_doc equals the nitocc property and stores its id_mae_ter as
	 * id_username, then fetches the profile for the username property.
	 */
	private void cargarIdUsername() {
		Criteria cri = new Criteria();
		cri.addCriteria("num_doc", AppPropertiesHolder.getInstance()
				.getProperty("nitocc"));
		TerceroDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {				
				// Errors are shown before the status check; on failure neither id_username nor the
				// profile fetch happens.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
					return;
				}
				final Record[] datos = response.getData();
				// Zero matches warns and reloads the page when the dialog closes; break only
				// leaves the switch, so the profile fetch below still starts.
				switch (datos.length) {
				case 0:
					SC.warn("No existe tercero en el sistema"
							+ "por favor comuníquese con su administrador "
							+ "para que este inconveniente le sea solucionado",
							new BooleanCallback() {
								public void execute(Boolean value) {
									Window.Location.reload();
								}
							});
					break;
				// Exactly one match stores its id and redraws the template, which was already
				// drawn once in iniciarModulo.
				case 1:
					AppPropertiesHolder.getInstance().putProperty("id_username",
							(datos[0].getAttributeAsString("id_mae_ter")),
							GruposHolder.ADICIONALES.toString());
					mostrarPlantilla();
					break;
				// Two or more matches take the first record's id and do not redraw.
				default:
					AppPropertiesHolder
							.getInstance()
							.putProperty(
									"id_username",
									(datos[0]
											.getAttributeAsString("id_mae_ter")),
									GruposHolder.ADICIONALES.toString());
					break;
				}
				
				// Recuperar el perfil del usuario ingresado
				Criteria cri_user = new Criteria();
				cri_user.addCriteria("username",
						AppPropertiesHolder.getInstance().getProperty("username"));
				// Nested so it starts only after a successful tercero response, whatever the match
				// count.
				UsuarioPerfilDS.getInstance().fetchData(cri_user, new DSCallback() {
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
							return;
						}

						Record[] datos = response.getData();
						// An empty result stores id_perfil as "0"; with several records, the first
						// one's id_perfil is used.
						if (datos.length > 0) {
							AppPropertiesHolder.getInstance().putProperty(
									"id_perfil", (datos[0].getAttributeAsString("id_perfil")),
									GruposHolder.ADICIONALES.toString());
						} else {
							AppPropertiesHolder.getInstance().putProperty(
									"id_perfil", "0", GruposHolder.ADICIONALES.toString());
						}
					}
				});				

			}
		});	
	}
	
	/**
	 * Checks the boxes for the current vigencia year; a successful status means nothing to report,
	 * otherwise the first record's mensaje is shown.
	 */
	private void comprobarCajas() {
		Criteria cri = new Criteria();
		cri.addCriteria("id_anho", Integer.toString(ServicesPropertiesHandler
				.getInstance().getVigencia()));
		comprobarCajaDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
					return;
				}
				Record[] datos = response.getData();
				// The alert duration is set to 5000 for this message and then set to 2000 once it
				// has been issued.
				AlertMessagePanel.getInstance().setTime(5000);
				AlertMessagePanel.getInstance().importantMessage(
						datos[0].getAttributeAsString("mensaje"));
				AlertMessagePanel.getInstance().setTime(2000);
			}
		});
	}
	
	private void inicioModulo() {
		// Fetches with null criteria; the response is used only to display errors.
		InicioModuloDS.getInstance().fetchData(null, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
					return;
				}
			}
		});
	}
	
	/**
	 * Called from iniciarModulo and again from the one-match case; each call sets the menu and
	 * draws.
	 */
	protected void mostrarPlantilla() {
		plantilla.setMenuPrincipal(getMenuPerfil());
		plantilla.draw();
	}
	
	private Menu getMenuPerfil(){
		Menu menuPerfil = null;		
		// The menu is built from the root-menu and menu-item data sources.
		menuPerfil = MainMenu.getInstance(MenuRootDS.getInstance(), MenuDS.getInstance());		
		return menuPerfil; 
	}

}
