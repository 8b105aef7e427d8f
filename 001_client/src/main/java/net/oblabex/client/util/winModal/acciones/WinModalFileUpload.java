package net.oblabex.client.util.winModal.acciones;

import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Acciones de una ventana de carga de archivos: env&iacute;a el archivo elegido al servicio de
 * archivos (campo "archivo", carpeta <code>funcionalidad</code>) y escribe el nombre guardado en el
 * item destino.
 */
public class WinModalFileUpload implements WinModalAcciones {

	private final String funcionalidad;
	private final TextItem destino;
	/** Nombre con que se guarda el archivo (sin extensi&oacute;n); null conserva el del archivo. */
	private final String nombreArchivo;
	private boolean multiCarga;
	private String[] validExtensions;

	private VLayout cuerpo;
	private FormPanel form;
	private FileUpload archivo;
	private WinModal winModal;
	private String nombreCargado;

	public WinModalFileUpload(String funcionalidad, TextItem destino) {
		this(funcionalidad, destino, null);
	}

	public WinModalFileUpload(String funcionalidad, TextItem destino, String nombreArchivo) {
		this.funcionalidad = funcionalidad;
		this.destino = destino;
		this.nombreArchivo = nombreArchivo;
	}

	public String defineTituloWinModal() {
		return "Cargar Archivo";
	}

	public Canvas defineCuerpoWinModal() {
		archivo = new FileUpload();
		archivo.setName("archivo");
		archivo.getElement().setId("archivoCarga");

		form = new FormPanel();
		form.setEncoding(FormPanel.ENCODING_MULTIPART);
		form.setMethod(FormPanel.METHOD_POST);
		form.setWidget(archivo);
		form.addSubmitCompleteHandler(new FormPanel.SubmitCompleteHandler() {
			public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {
				cargaTerminada(event.getResults());
			}
		});

		cuerpo = new VLayout(8);
		cuerpo.setLayoutMargin(10);
		cuerpo.addMember(form);
		if (validExtensions != null) {
			Label ext = new Label("Extensiones permitidas: " + unir(validExtensions));
			ext.setHeight(20);
			cuerpo.addMember(ext);
		}
		return cuerpo;
	}

	/** Valida el archivo elegido y lo env&iacute;a. */
	public void eventoAceptar(WinModal winModal) {
		String elegido = archivo.getFilename();
		if (elegido == null || elegido.length() == 0) {
			SC.warn("Seleccione un archivo.");
			return;
		}
		// El navegador puede anteponer una ruta ficticia (C:\fakepath\).
		elegido = elegido.substring(Math.max(elegido.lastIndexOf('/'), elegido.lastIndexOf('\\')) + 1);
		int punto = elegido.lastIndexOf('.');
		String extension = punto < 0 ? "" : elegido.substring(punto + 1);
		if (validExtensions != null && !extensionValida(extension)) {
			SC.warn("Extensi\u00f3n no permitida. Use: " + unir(validExtensions));
			return;
		}
		this.winModal = winModal;
		nombreCargado = nombreArchivo == null ? elegido : nombreArchivo + (punto < 0 ? "" : "." + extension);
		form.setAction(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/upload.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF()
				+ "&funcionalidad=" + URL.encodeQueryString(funcionalidad) + "&file_name="
				+ URL.encodeQueryString(nombreCargado));
		form.submit();
	}

	/**
	 * Respuesta del servicio (<code>{"response":{"status":0,...}}</code>): escribe el nombre en el
	 * destino y cierra la ventana, o la deja lista para otro archivo si hay carga m&uacute;ltiple.
	 */
	private void cargaTerminada(String resultado) {
		String texto = resultado == null ? "" : resultado.replaceAll("<[^>]*>", "").trim();
		String error = "No fue posible cargar el archivo. " + texto;
		try {
			JSONObject json = JSONParser.parseStrict(texto).isObject();
			JSONObject resp = json.get("response").isObject();
			if (resp.get("status").isNumber().doubleValue() == 0) {
				error = null;
			} else {
				JSONValue data = resp.get("data");
				if (data != null && data.isString() != null) {
					error = data.isString().stringValue();
				}
			}
		} catch (RuntimeException e) {
			// Respuesta que no es JSON: se informa tal como llegó.
		}
		if (error != null) {
			SC.warn(error);
			return;
		}
		destino.setValue(nombreCargado);
		AlertMessagePanel.getInstance().successfulMessage("Archivo cargado: " + nombreCargado);
		if (multiCarga) {
			habilitarNuevaCarga();
		} else {
			winModal.getWindow().destroy();
		}
	}

	/** Cierra la ventana que contiene el formulario de carga. */
	public void eventoCancelar() {
		Canvas c = cuerpo;
		while (c != null && !(c instanceof Window)) {
			c = c.getParentElement();
		}
		if (c != null) {
			c.destroy();
		}
	}

	public boolean permiteCancelar() {
		return true;
	}

	public void postDraw() {
	}

	/** Permite cargar varios archivos sin cerrar la ventana. */
	public void setMultiCarga(boolean multiCarga) {
		this.multiCarga = multiCarga;
	}

	/** Extensiones aceptadas, sin punto (p.ej. {"pdf"}). */
	public void setValidExtensions(String[] validExtensions) {
		this.validExtensions = validExtensions;
	}

	/** Con true el usuario no puede escribir en el item destino; solo la carga le da valor. */
	public void setBloquedar_text(boolean bloquear) {
		if (bloquear) {
			destino.setKeyPressFilter("[]");
		}
	}

	/** Deja el formulario listo para una nueva carga. */
	public void habilitarNuevaCarga() {
		nombreCargado = null;
		if (form != null) {
			form.reset();
		}
	}

	private boolean extensionValida(String extension) {
		for (String v : validExtensions) {
			if (v.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	private static String unir(String[] valores) {
		String s = "";
		for (String v : valores) {
			s += (s.length() == 0 ? "" : ", ") + v;
		}
		return s;
	}
}
