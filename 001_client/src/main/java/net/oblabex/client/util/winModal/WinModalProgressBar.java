package net.oblabex.client.util.winModal;

import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Progressbar;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;

/**
 * Ventana con barra de progreso; se cierra sola cuando el avance llega al m&aacute;ximo.
 */
public class WinModalProgressBar {

	private int max;
	private Window window;
	private Label mensaje;
	private Progressbar barra;

	/**
	 * Abre la ventana.
	 * 
	 * @param modal bloquea la pantalla mientras dura el proceso
	 * @param cerrar muestra el bot&oacute;n de cierre
	 */
	public void progressBarInit(String titulo, String texto, int max, boolean modal, boolean cerrar) {
		this.max = max;
		String id = WinModal.idLibre("winProgreso");
		window = new Window();
		window.setID(id);
		window.setTitle(titulo);
		window.setWidth(420);
		window.setHeight(130);
		window.setIsModal(modal);
		window.setShowModalMask(modal);
		window.setShowMinimizeButton(false);
		window.setShowCloseButton(cerrar);
		window.setAutoCenter(true);
		window.addCloseClickHandler(new CloseClickHandler() {
			public void onCloseClick(CloseClickEvent event) {
				window.destroy();
				window = null;
			}
		});

		mensaje = new Label(texto);
		mensaje.setHeight(30);
		mensaje.setMargin(5);
		barra = new Progressbar();
		barra.setID(id + "_barra");
		barra.setVertical(false);
		barra.setLength(390);
		barra.setBreadth(22);
		barra.setMargin(5);
		barra.setPercentDone(0);

		window.addItem(mensaje);
		window.addItem(barra);
		window.show();
	}

	/** Actualiza texto y avance; al llegar al m&aacute;ximo cierra la ventana. */
	public void progressBarIncremento(String texto, int valor) {
		if (window == null) {
			return;
		}
		mensaje.setContents(texto);
		barra.setPercentDone(max > 0 ? Math.min(100, valor * 100 / max) : 100);
		if (valor >= max) {
			window.destroy();
			window = null;
		}
	}
}
