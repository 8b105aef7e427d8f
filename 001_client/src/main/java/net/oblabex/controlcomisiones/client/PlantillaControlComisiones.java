/*
 * Builds the application frame on top of PlantillaTab. The constructor assembles the footer,
 * banner, logo and header buttons and passes them to the base class through setImagenTitulo,
 * setLogo, setFootComponent, addCentralInfo and addAuxiliarInfo. One shared instance is obtained
 * through getInstance, although the constructor is public. Application properties are read during
 * construction, so they must be loaded before the first getInstance call. The remaining setters
 * only change the visibility or title of buttons created in the constructor.
 */
package net.oblabex.controlcomisiones.client;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.tools.AppPropertiesHolder;

/** 
 * Plantilla de la aplicaci&oacute;n, define el dise&ntilde;o del panel principal de la aplicaci&oacute;n.
 */

public class PlantillaControlComisiones extends PlantillaTab {
	
	private IButton cambiarperfil;
	private boolean variosPerfiles;	
	
	/**
	 * <p>Indica si se muestra la versión de la aplicación en el pie de página.</p>
	 * <p>Se toma de las propiedades de aplicación:</p>
	 * <ul>
	 *  <li>clave = versionMostrar, valor = true|false (para mostrar o no)</li>
	 *  <li>clave = versionPHP, valor = #.#.#</li>
	 * </ul>
	 */
	private boolean mostrarVersion = false;
	
	private boolean variasCompetencias;
	private IButton cambiarCompetencia;
	private IButton competenciaUsuario;
	private IButton verPropiedadesAplicacion;
	
	private String message = "No Hay Periodo. Favor Verificar";
	private String periodo, id_periodo, tipo;
	private IButton botonPeriodo;
	private int time = 60000;
	private Timer timer;
	
	private static PlantillaControlComisiones instance;
	
	/**
	 * Implementaci&oacute;n del patr&oacute;n Singleton.
	 * @return PlantillaControlComisiones
	 */
	public static PlantillaControlComisiones getInstance() {
        if (instance == null) {
        	instance = new PlantillaControlComisiones();
        }
        return instance;
	}
	
	
	/**
	 * Widgets are built first and handed to the base class afterward, so the base constructor runs
	 * before any footer or header exists.
	 */
	public PlantillaControlComisiones() {
		super();		
		// Informacion de pie de pagina en las plantillas
		HLayout principalPie = new HLayout();
		HLayout pie = new HLayout();
		Label labelCentral = new Label();
		labelCentral.setWidth("50%");
		labelCentral.setAlign(Alignment.CENTER);
		labelCentral.setIcon("buttons/favicon.ico");
		labelCentral.setContents(" Empresa Ejemplo S.A.S. © 2014 ");
		labelCentral.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				Window.open("http://www.empresa-ejemplo.example/", "", "");				
			}
		});
		pie.setAlign(Alignment.CENTER);
		pie.addMember(labelCentral);

		// Mostrar información en el pie de página
		try {
			// The version labels are enabled only when versionMostrar's value is exactly the
			// string "true"; any exception thrown while reading it leaves mostrarVersion false and
			// prints a notice.
			if (AppPropertiesHolder.getInstance()
					.getPropiedadAplicacion("versionMostrar").getValue() != null
					&& AppPropertiesHolder.getInstance()
							.getPropiedadAplicacion("versionMostrar").getValue()
							.equals("true")) {
				mostrarVersion = true;
			}
		} catch (Exception e) {
			System.out.println("No existen variables de manejo versiones.");
		}

		// With version display on, the footer has three parts at 25%, 50% and 25% width: left
		// label, centered pie, right label; otherwise it has only the centered pie.
		if (mostrarVersion) {
			Label labelIzq = new Label();
			labelIzq.setWidth("25%");
			labelIzq.setAlign(Alignment.LEFT);
			labelIzq.setContents(" Versión GWT 0.43.1 ");

			Label labelDer = new Label();
			labelDer.setWidth("25%");
			labelDer.setAlign(Alignment.RIGHT);
			// The versionPHP application property value is appended to the right-hand label.
			labelDer.setContents(" Versión PHP "
					+ AppPropertiesHolder.getInstance()
							.getPropiedadAplicacion("versionPHP").getValue());

			principalPie.addMember(labelIzq);
			principalPie.addMember(pie);
			principalPie.addMember(labelDer);
			principalPie.setLayoutMargin(3);
		} else {
			principalPie.addMember(pie);
		}

		// Informacion sobre la plantilla
		String imagen = "controlcomisiones.png";
		int ancho = 620;
		int alto = 80;
		int margen = 7;
		
		// The banner becomes the title image at 620 by 80 with a margin of 7 on each side.
		Img banner = new Img(imagen);
		banner.setWidth(ancho);
		banner.setHeight(alto);
		banner.setMargin(margen);

		Img logo = new Img("LogoEmpresa.png");
		logo.setWidth(300);
		logo.setHeight(90);
		
		IButton botonSalir = new IButton("<center>Salir</center>", new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Salir only reloads the page, which discards all client-side state, including the
				// singletons.
				Window.Location.reload();
			}
		});
		botonSalir.setIcon("./icon/exit.png");
		
		setImagenTitulo(banner);
		setLogo(logo);
		setFootComponent(principalPie);
		// Created empty and placed in the central header area; setVisibleCompetencia and
		// setCompetenciaTitulo act on this button.
		competenciaUsuario = new IButton();
		
		addCentralInfo(competenciaUsuario);
		addAuxiliarInfo(botonSalir);
		
		verPropiedadesAplicacion = new IButton("Propiedades Aplicación",
				new ClickHandler() {
					public void onClick(ClickEvent event) {
						AppPropertiesHolder.getInstance()
								.verAplicacionPropiedades();
					}
				});
		// Hidden by default; setVisiblePropiedadesAplicacion shows it, and clicking it opens the
		// application properties view.
		verPropiedadesAplicacion.setVisible(false);
		addAuxiliarInfo(verPropiedadesAplicacion);
		
	}

	
	//FUNCIONES GETTER Y SETTER
	public boolean isVariosPerfiles() {
		return variosPerfiles;
	}

	public void setVariosPerfiles(boolean variosPerfiles) {
		this.variosPerfiles = variosPerfiles;
		cambiarperfil.setVisible(variosPerfiles);
	}
	
	public boolean isVariasCompetencias() {
		return variasCompetencias;
	}

	public void setVariasCompetencias(boolean variasCompetencias) {
		// Stores the flag only; no widget is changed.
		this.variasCompetencias = variasCompetencias;
	}

	//FUNCIONES SETTER DE PROPIEDADES DE COMPETENCIA Y PROPIEDADES APLICACION
	public void setVisibleCompetencia(boolean visibleCompetencia) {
		competenciaUsuario.setVisible(visibleCompetencia);
	}

	public void setCompetenciaTitulo(String tituloCompetencia){
		// Wraps the given title in center tags so it displays centered; the text becomes part of
		// the button title markup.
		competenciaUsuario.setTitle("<center>"+tituloCompetencia+"</center>");
	}
	
	public void setVisiblePropiedadesAplicacion(boolean visiblePropiedadesAplicacion){
		verPropiedadesAplicacion.setVisible(visiblePropiedadesAplicacion);
	} 
		
}
