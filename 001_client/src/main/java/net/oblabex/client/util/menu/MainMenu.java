/*
 * Builds the single main menu asynchronously. It fetches the root groups sorted by orden, then
 * fetches the entries sorted by orden inside that callback. It fills its items only when both
 * fetches succeed, so until then the menu is empty. Entries are attached to the group with the
 * same id_menu_root. A group with entries gets a submenu, and a group without entries behaves as a
 * leaf. Clicking an item with a command opens that command as a tab in the current PlantillaTab.
 * The ModuleHolder resolver must be set before construction, because the constructor reads the
 * command attribute name from it.
 */
package net.oblabex.client.util.menu;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.SortSpecifier;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.SortDirection;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.menu.MenuItem;
import com.smartgwt.client.widgets.menu.events.ClickHandler;
import com.smartgwt.client.widgets.menu.events.MenuItemClickEvent;

import net.oblabex.client.MenuDS;
import net.oblabex.client.MenuRootDS;
import net.oblabex.client.util.module.ModuleHolder;
import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Men&uacute; principal: un item por grupo de {@link MenuRootDS} con un submen&uacute; de sus
 * entradas de {@link MenuDS}. Cada entrada abre, en la plantilla, la transacci&oacute;n de su
 * comando.
 */
public class MainMenu extends Menu {

	private static MainMenu instance;

	private final String atributoComando;

	/** El men&uacute; se construye una sola vez; las llamadas siguientes devuelven el mismo. */
	public static MainMenu getInstance(MenuRootDS raiz, MenuDS entradas) {
		// Arguments passed after the first call are ignored.
		if (instance == null) {
			instance = new MainMenu(raiz, entradas);
		}
		return instance;
	}

	private MainMenu(MenuRootDS raiz, final MenuDS entradas) {
		setID("menuPrincipal");
		atributoComando = ModuleHolder.getInstance().getmHolder().getCommandAttributeName();
		// The entry fetch is nested in this callback so that grupos is available; if the groups
		// fail, the entries are never requested.
		raiz.fetchData(null, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// The server message is shown before the status is checked, so it appears for
				// failures too.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
					return;
				}
				final Record[] grupos = response.getData();
				entradas.fetchData(null, new DSCallback() {
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
							construir(grupos, response.getData());
						}
					}
				}, porOrden(MenuDS.Fields.orden.toString()));
			}
		}, porOrden(MenuRootDS.Fields.orden.toString()));
	}

	private static DSRequest porOrden(String campo) {
		DSRequest req = new DSRequest();
		req.setSortBy(new SortSpecifier[] { new SortSpecifier(campo, SortDirection.ASCENDING) });
		return req;
	}

	private void construir(Record[] grupos, Record[] hojas) {
		String idGrupo = MenuRootDS.Fields.id_menu_root.toString();
		List<MenuItem> items = new ArrayList<MenuItem>();
		for (Record grupo : grupos) {
			List<MenuItem> hijos = new ArrayList<MenuItem>();
			for (Record hoja : hojas) {
				// Entries arrive already sorted, so a group with id 3 lists its entries with
				// id_menu_root 3 in ascending orden.
				if (grupo.getAttribute(idGrupo).equals(hoja.getAttribute(idGrupo))) {
					hijos.add(crearItem(hoja, true));
				}
			}
			// A group that has a submenu gets abre = false, so clicking it opens nothing even if
			// it has a command.
			MenuItem item = crearItem(grupo, hijos.isEmpty());
			if (!hijos.isEmpty()) {
				Menu submenu = new Menu();
				submenu.setItems(hijos.toArray(new MenuItem[0]));
				item.setSubmenu(submenu);
			}
			items.add(item);
		}
		setItems(items.toArray(new MenuItem[0]));
	}

	/** Item con el t&iacute;tulo y el comando del registro; si abre, su clic abre la transacci&oacute;n. */
	private MenuItem crearItem(Record registro, boolean abre) {
		final MenuItem item = new MenuItem(registro.getAttribute(MenuDS.Fields.titulo.toString()));
		final String comando = registro.getAttribute(atributoComando);
		item.setAttribute(atributoComando, comando);
		// A missing or empty command leaves the item with no click action.
		if (abre && comando != null && comando.length() > 0) {
			item.addClickHandler(new ClickHandler() {
				public void onClick(MenuItemClickEvent event) {
					// The current plantilla and the command attribute are read at click time, not
					// when the item is built.
					PlantillaTab.getPlantillaActual().abrirTransaccion(item.getTitle(),
							item.getAttribute(atributoComando));
				}
			});
		}
		return item;
	}
}
