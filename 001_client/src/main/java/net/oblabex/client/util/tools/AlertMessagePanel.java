/*
 * Shows a short message in one shared, non-modal label at the top center of the browser window,
 * then hides it with a timer. The label is built on the first message and reused after that, so
 * each call only swaps its text and colors. Scheduling the GWT timer again cancels any pending
 * hide, so the newest message always gets the full duration.
 */
package net.oblabex.client.util.tools;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;

/**
 * Aviso flotante, no modal, que se oculta solo despu&eacute;s de {@link #setTime(int)} milisegundos.
 */
public class AlertMessagePanel {

	/**
	 * Width in pixels, also used to center the label; for a window 1280 wide the left edge is
	 * (1280 - 420) / 2 = 430.
	 */
	private static final int ANCHO = 420;

	private static AlertMessagePanel instance;

	/**
	 * Read each time a message is shown, so a change affects only messages shown afterwards.
	 */
	private int time = 2000;
	private Label panel;
	/**
	 * Only scheduled from mostrar, after the label exists, so it never runs while panel is null.
	 */
	private final Timer ocultar = new Timer() {
		public void run() {
			panel.hide();
		}
	};

	public static AlertMessagePanel getInstance() {
		if (instance == null) {
			instance = new AlertMessagePanel();
		}
		return instance;
	}

	private AlertMessagePanel() {
	}

	/** Duraci&oacute;n de los avisos siguientes, en milisegundos. */
	public void setTime(int time) {
		this.time = time;
	}

	/** Aviso de operaci&oacute;n exitosa. */
	public void successfulMessage(String mensaje) {
		mostrar(mensaje, "#dff0d8", "#3c763d");
	}

	/** Aviso de advertencia. */
	public void importantMessage(String mensaje) {
		mostrar(mensaje, "#fcf8e3", "#b9770e");
	}

	private void mostrar(String mensaje, String fondo, String borde) {
		if (panel == null) {
			panel = new Label();
			panel.setID("alertMessagePanel");
			panel.setWidth(ANCHO);
			panel.setAutoHeight();
			panel.setPadding(10);
			panel.setAlign(Alignment.CENTER);
			panel.setTop(12);
		}
		panel.setContents(mensaje);
		panel.setBackgroundColor(fondo);
		panel.setBorder("2px solid " + borde);
		// Recomputed on every message, so the label stays centered after the window is resized.
		panel.setLeft((Window.getClientWidth() - ANCHO) / 2);
		panel.show();
		panel.bringToFront();
		ocultar.schedule(time);
	}
}
