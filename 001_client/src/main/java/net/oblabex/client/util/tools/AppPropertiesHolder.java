/*
 * Keeps the session's key/value properties in a singleton that is created lazily and filled once
 * from "propiedades.json" beside the host page. The response's "usuario" object fills the user
 * group and its "aplicacion" object fills a separate map; the caller's continuation runs only
 * after both are stored. getProperty walks the groups in insertion order, so the user group,
 * created in the constructor, is consulted before any group that putProperty adds later.
 * verAplicacionPropiedades lists every group and then the application values in one modal grid.
 */
package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.interfaces.IaccionesPostCargaPropiedades;

/**
 * Propiedades de la sesi&oacute;n (usuario y grupos adicionales) y de la aplicaci&oacute;n,
 * cargadas del servidor en "propiedades.json".
 */
public class AppPropertiesHolder {

	/** Grupo por defecto: propiedades del usuario. */
	private static final String USUARIO = "usuario";
	/**
	 * JSON key of the application section, and also the group label shown for those rows in the
	 * grid.
	 */
	private static final String APLICACION = "aplicacion";

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static AppPropertiesHolder instance;

	/** Grupos de propiedades de la sesi&oacute;n; el primero es el del usuario. */
	private final Map<String, Map<String, String>> grupos = new LinkedHashMap<String, Map<String, String>>();
	/**
	 * Kept apart from grupos, so getProperty never returns application values; these are read
	 * through getPropiedadAplicacion.
	 */
	private final Map<String, String> aplicacion = new LinkedHashMap<String, String>();
	/**
	 * A later call to setKeyTituloAlterno with the same key replaces the stored value.
	 */
	private final Map<String, String> titulosAlternos = new LinkedHashMap<String, String>();

	/** Propiedad de la aplicaci&oacute;n. */
	public static class Propiedad {
		private final String key;
		private final String value;

		public Propiedad(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	public static AppPropertiesHolder getInstance() {
		if (instance == null) {
			instance = new AppPropertiesHolder();
		}
		return instance;
	}

	private AppPropertiesHolder() {
		// Created here so it is first in iteration order and exists before any load or putProperty
		// call writes to it.
		grupos.put(USUARIO, new LinkedHashMap<String, String>());
	}

	/**
	 * Carga las propiedades del usuario y de la aplicaci&oacute;n y despu&eacute;s llama una vez a
	 * <code>acciones.continuar()</code>.
	 */
	public void cargarPropiedadesAplicacion(final IaccionesPostCargaPropiedades acciones) {
		// GET request relative to the host page's base URL.
		RequestBuilder rb = new RequestBuilder(RequestBuilder.GET, GWT.getHostPageBaseURL() + "propiedades.json");
		rb.setCallback(new RequestCallback() {
			public void onResponseReceived(Request request, Response response) {
				// A non-200 status only shows a warning and does not call continuar, so nothing
				// that waits on it runs. The same holds for onError and for a RequestException
				// thrown by send.
				if (response.getStatusCode() != Response.SC_OK) {
					SC.warn("No fue posible cargar las propiedades de la aplicaci\u00f3n (" + response.getStatusCode()
							+ ").");
					return;
				}
				JSONObject json = JSONParser.parseStrict(response.getText()).isObject();
				// Values are merged with put, so a second load overwrites matching keys and keeps
				// the others.
				leer(json.get(USUARIO), grupos.get(USUARIO));
				leer(json.get(APLICACION), aplicacion);
				acciones.continuar();
			}

			public void onError(Request request, Throwable exception) {
				SC.warn("No fue posible cargar las propiedades de la aplicaci\u00f3n: " + exception.getMessage());
			}
		});
		try {
			rb.send();
		} catch (RequestException e) {
			SC.warn(e.getMessage());
		}
	}

	private static void leer(JSONValue valor, Map<String, String> destino) {
		// A missing section, or one that is not an object, leaves the destination map unchanged.
		JSONObject obj = valor == null ? null : valor.isObject();
		if (obj == null) {
			return;
		}
		for (String k : obj.keySet()) {
			JSONString s = obj.get(k).isString();
			// Values that are not strings are kept as their JSON text: the number 5 becomes "5",
			// true becomes "true", and a nested object becomes its JSON source.
			destino.put(k, s != null ? s.stringValue() : obj.get(k).toString());
		}
	}

	/** Busca en el grupo del usuario y luego en los dem&aacute;s grupos; null si no existe. */
	public String getProperty(String key) {
		// Uses containsKey, so the first group holding the key wins even if its value is null. For
		// example, a key present in both "usuario" and a later group returns the user's value.
		for (Map<String, String> grupo : grupos.values()) {
			if (grupo.containsKey(key)) {
				return grupo.get(key);
			}
		}
		return null;
	}

	/** Guarda en el grupo del usuario. */
	public void putProperty(String key, String value) {
		putProperty(key, value, USUARIO);
	}

	/**
	 * An unknown group name creates a new group appended after the existing ones, so getProperty
	 * consults it last.
	 */
	public void putProperty(String key, String value, String grupo) {
		Map<String, String> g = grupos.get(grupo);
		if (g == null) {
			g = new LinkedHashMap<String, String>();
			grupos.put(grupo, g);
		}
		g.put(key, value);
	}

	/** Propiedad de la aplicaci&oacute;n, o null si no existe. */
	public Propiedad getPropiedadAplicacion(String key) {
		// Builds a new Propiedad on each call. A key stored with a null value still yields a
		// Propiedad.
		return aplicacion.containsKey(key) ? new Propiedad(key, aplicacion.get(key)) : null;
	}

	/** Registra el atributo que da el t&iacute;tulo alterno de las transacciones abiertas. */
	public void setKeyTituloAlterno(String key, String value) {
		titulosAlternos.put(key, value);
	}

	/** Abre una ventana con todas las propiedades cargadas. */
	public void verAplicacionPropiedades() {
		// Rows follow group insertion order, with the application values added last.
		List<ListGridRecord> filas = new ArrayList<ListGridRecord>();
		for (Map.Entry<String, Map<String, String>> g : grupos.entrySet()) {
			agregar(filas, g.getKey(), g.getValue());
		}
		agregar(filas, APLICACION, aplicacion);

		ListGrid grilla = new ListGrid();
		grilla.setWidth100();
		grilla.setHeight100();
		grilla.setFields(new ListGridField("grupo", "Grupo", 110), new ListGridField("clave", "Clave", 150),
				new ListGridField("valor", "Valor"));
		grilla.setData(filas.toArray(new ListGridRecord[0]));

		final Window ventana = new Window();
		ventana.setTitle("Propiedades Aplicaci\u00f3n");
		ventana.setWidth(600);
		ventana.setHeight(400);
		// Closing destroys the window, so each call builds a fresh window and grid.
		ventana.setIsModal(true);
		ventana.setShowModalMask(true);
		ventana.setShowMinimizeButton(false);
		ventana.setAutoCenter(true);
		ventana.addItem(grilla);
		ventana.addCloseClickHandler(new CloseClickHandler() {
			public void onCloseClick(CloseClickEvent event) {
				ventana.destroy();
			}
		});
		ventana.show();
	}

	private static void agregar(List<ListGridRecord> filas, String grupo, Map<String, String> valores) {
		for (Map.Entry<String, String> e : valores.entrySet()) {
			ListGridRecord r = new ListGridRecord();
			r.setAttribute("grupo", grupo);
			r.setAttribute("clave", e.getKey());
			r.setAttribute("valor", e.getValue());
			filas.add(r);
		}
	}
}
