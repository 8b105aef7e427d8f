package net.oblabex.client.util.winModal;

import com.smartgwt.client.widgets.Canvas;

/**
 * Contenido y acciones de una ventana {@link WinModal}.
 */
public interface WinModalAcciones {

	String defineTituloWinModal();

	/** Se llama en cada apertura de la ventana. */
	Canvas defineCuerpoWinModal();

	/** Bot&oacute;n Aceptar; la ventana queda abierta hasta que la acci&oacute;n la destruya. */
	void eventoAceptar(WinModal winModal);

	/** Bot&oacute;n Cancelar. */
	void eventoCancelar();

	/** Indica si se muestra el bot&oacute;n Cancelar. */
	boolean permiteCancelar();

	/** Se llama despu&eacute;s de dibujar la ventana. */
	void postDraw();
}
