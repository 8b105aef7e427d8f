package net.oblabex.client.util.winModal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.LayoutSpacer;

/**
 * Ventana modal cuyo t&iacute;tulo, cuerpo y botones Aceptar/Cancelar define un
 * {@link WinModalAcciones}. Cada {@link #iniciarWinModal()} construye una ventana nueva; las
 * acciones la cierran con <code>getWindow().destroy()</code>.
 */
public class WinModal {

	private WinModalAcciones acciones;
	private int width = 500;
	private int height = 300;
	private String espacioTop;
	private String espacioBottom;
	private boolean verBotones = true;
	private boolean verCerrar = false;

	private Window window;
	private HLayout botones;

	/** Primer ID libre de la serie base, base_1, base_2... */
	static String idLibre(String base) {
		String id = base;
		for (int i = 1; Canvas.getById(id) != null; i++) {
			id = base + "_" + i;
		}
		return id;
	}

	/** Construye y muestra la ventana. */
	public void iniciarWinModal() {
		String id = idLibre("winModal");
		window = new Window();
		window.setID(id);
		window.setTitle(acciones.defineTituloWinModal());
		window.setWidth(width);
		window.setHeight(height);
		window.setIsModal(true);
		window.setShowModalMask(true);
		window.setShowMinimizeButton(false);
		window.setShowCloseButton(verCerrar);
		window.setAutoCenter(true);
		window.addCloseClickHandler(new CloseClickHandler() {
			public void onCloseClick(CloseClickEvent event) {
				window.destroy();
			}
		});

		if (espacioTop != null) {
			window.addItem(espaciador(espacioTop));
		}
		window.addItem(acciones.defineCuerpoWinModal());
		if (espacioBottom != null) {
			window.addItem(espaciador(espacioBottom));
		}

		IButton aceptar = new IButton("Aceptar", new ClickHandler() {
			public void onClick(ClickEvent event) {
				acciones.eventoAceptar(WinModal.this);
			}
		});
		aceptar.setID(id + "_aceptar");
		IButton cancelar = new IButton("Cancelar", new ClickHandler() {
			public void onClick(ClickEvent event) {
				acciones.eventoCancelar();
			}
		});
		cancelar.setID(id + "_cancelar");
		cancelar.setVisible(acciones.permiteCancelar());

		botones = new HLayout(10);
		botones.setHeight(34);
		botones.setLayoutMargin(5);
		botones.setAlign(Alignment.CENTER);
		botones.setMembers(aceptar, cancelar);
		botones.setVisible(verBotones);
		window.addItem(botones);

		window.show();
		acciones.postDraw();
	}

	private static LayoutSpacer espaciador(String alto) {
		LayoutSpacer espacio = new LayoutSpacer();
		espacio.setHeight(alto);
		return espacio;
	}

	/** Muestra u oculta los botones Aceptar/Cancelar, tambi&eacute;n en la ventana abierta. */
	public void setVerBotones(boolean verBotones) {
		this.verBotones = verBotones;
		if (window != null) {
			botones.setVisible(verBotones);
		}
	}

	/** Muestra u oculta el bot&oacute;n de cierre de la cabecera, tambi&eacute;n en la ventana abierta. */
	public void verBotonCerrar(boolean verCerrar) {
		this.verCerrar = verCerrar;
		if (window != null) {
			window.setShowCloseButton(verCerrar);
		}
	}

	/** La ventana de la &uacute;ltima apertura. */
	public Window getWindow() {
		return window;
	}

	public void setWinModalAcciones(WinModalAcciones acciones) {
		this.acciones = acciones;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** Espacio sobre el cuerpo, como tama&ntilde;o SmartGWT (p.ej. "5%"). */
	public void setEspacioTop(String espacioTop) {
		this.espacioTop = espacioTop;
	}

	/** Espacio bajo el cuerpo, como tama&ntilde;o SmartGWT (p.ej. "5%"). */
	public void setEspacioBottom(String espacioBottom) {
		this.espacioBottom = espacioBottom;
	}
}
