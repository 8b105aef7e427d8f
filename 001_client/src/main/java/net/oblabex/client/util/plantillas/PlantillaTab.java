package net.oblabex.client.util.plantillas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.menu.IMenuButton;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

import net.oblabex.client.util.module.ModuleHolder;

/**
 * Plantilla de p&aacute;gina completa: cabecera (imagen de t&iacute;tulo, informaci&oacute;n central,
 * informaci&oacute;n auxiliar y logo), bot&oacute;n del men&uacute; principal, pesta&ntilde;as
 * donde se abren las transacciones del men&uacute; y pie.
 */
public class PlantillaTab extends VLayout {

	private static PlantillaTab plantillaActual;

	private final HLayout cabecera;
	private final HLayout centralInfo;
	private final HLayout auxiliarInfo;
	private final IMenuButton botonMenu;
	private final TabSet tabPrincipal;

	public PlantillaTab() {
		plantillaActual = this;
		setID("plantillaPrincipal");
		setWidth100();
		setHeight100();

		centralInfo = new HLayout(5);
		centralInfo.setWidth("*");
		centralInfo.setHeight(40);
		centralInfo.setAlign(Alignment.CENTER);
		centralInfo.setDefaultLayoutAlign(VerticalAlignment.CENTER);

		auxiliarInfo = new HLayout(5);
		auxiliarInfo.setAutoWidth();
		auxiliarInfo.setHeight(40);
		auxiliarInfo.setLayoutRightMargin(10);
		auxiliarInfo.setDefaultLayoutAlign(VerticalAlignment.CENTER);

		cabecera = new HLayout();
		cabecera.setWidth100();
		cabecera.setAutoHeight();
		cabecera.setDefaultLayoutAlign(VerticalAlignment.CENTER);
		cabecera.setMembers(centralInfo, auxiliarInfo);

		botonMenu = new IMenuButton("Men\u00fa");
		botonMenu.setID("botonMenu");
		botonMenu.setWidth(140);
		botonMenu.setVisible(false);

		HLayout areaMenu = new HLayout();
		areaMenu.setHeight(28);
		areaMenu.setLayoutLeftMargin(5);
		areaMenu.addMember(botonMenu);

		tabPrincipal = new TabSet();
		tabPrincipal.setID("tabPrincipal");
		tabPrincipal.setWidth100();
		tabPrincipal.setHeight("*");

		setMembers(cabecera, areaMenu, tabPrincipal);
	}

	/** Plantilla construida m&aacute;s recientemente; en ella abre el men&uacute; sus transacciones. */
	public static PlantillaTab getPlantillaActual() {
		return plantillaActual;
	}

	/** Imagen del t&iacute;tulo, a la izquierda de la cabecera. */
	public void setImagenTitulo(Canvas imagen) {
		cabecera.addMember(imagen, 0);
	}

	/** Logo, a la derecha de la cabecera. */
	public void setLogo(Canvas logo) {
		cabecera.addMember(logo);
	}

	/** Pie de p&aacute;gina. */
	public void setFootComponent(Canvas pie) {
		pie.setAutoHeight();
		addMember(pie);
	}

	public void addCentralInfo(Canvas info) {
		centralInfo.addMember(info);
	}

	public void addAuxiliarInfo(Canvas info) {
		auxiliarInfo.addMember(info);
	}

	/** Pone el men&uacute; principal en el bot&oacute;n "Men&uacute;"; null lo quita. */
	public void setMenuPrincipal(Menu menu) {
		if (menu != null) {
			botonMenu.setMenu(menu);
		}
		botonMenu.setVisible(menu != null);
	}

	/**
	 * Abre en una pesta&ntilde;a cerrable la transacci&oacute;n del comando, o selecciona la que ya
	 * est&aacute; abierta.
	 */
	public void abrirTransaccion(String titulo, String comando) {
		String id = "tab_" + comando.replaceAll("[^A-Za-z0-9_]", "_");
		if (tabPrincipal.getTabNumber(id) >= 0) {
			tabPrincipal.selectTab(id);
			return;
		}
		Canvas pantalla;
		try {
			pantalla = ModuleHolder.getInstance().getmHolder().getTransactionByCommand(comando);
		} catch (RuntimeException e) {
			SC.warn(e.getMessage());
			return;
		}
		if (pantalla == null) {
			return;
		}
		Tab tab = new Tab(titulo);
		tab.setID(id);
		tab.setCanClose(true);
		tab.setPane(pantalla);
		tabPrincipal.addTab(tab);
		tabPrincipal.selectTab(id);
	}

	/** Un segundo draw() sobre la plantilla ya dibujada no hace nada. */
	@Override
	public void draw() {
		if (!isDrawn()) {
			super.draw();
		}
	}
}
