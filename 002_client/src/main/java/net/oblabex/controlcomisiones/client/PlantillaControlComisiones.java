/*
 * Builds the application's main tab frame: a footer with a centered, clickable credit label, a
 * header with a banner and a logo, an exit button, a central button that shows the user's
 * competence, and a hidden button that opens the application properties viewer. The constructor
 * reads the "versionMostrar", "versionPHP", "remove_header" and "remove_footer" properties from
 * AppPropertiesHolder once, so those properties must already be loaded before the first instance
 * is built. A lazily created shared instance is handed out by getInstance. The setters that follow
 * either store flags or change the visibility and titles of buttons the constructor created.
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

public class PlantillaControlComisiones extends PlantillaTab {

	private IButton cambiarperfil;
	private boolean variosPerfiles;
	private boolean mostrarVersion=false;
	private boolean variasCompetencias;
	private IButton cambiarCompetencia;
	private IButton competenciaUsuario;
	private IButton verPropiedadesAplicacion;
	private String message="No Hay Periodo. Favor Verificar";
	private String periodo;
	private String id_periodo;
	private String tipo;
	private IButton botonPeriodo;
	private int time=60000;
	private Timer timer;

	/**
	 * Shared instance filled on the first getInstance call. The constructor is public, so
	 * separately built instances do not share its state.
	 */
	private static PlantillaControlComisiones instance;

	public static PlantillaControlComisiones getInstance() {
		if (instance == null) {
			instance = new PlantillaControlComisiones();
		}
		return instance;
	}

	/**
	 * The footer is assembled first, so the header and footer checks below only decide whether the
	 * finished pieces get attached.
	 */
	public PlantillaControlComisiones() {
		HLayout principalPie = new HLayout();

		HLayout pie = new HLayout();

		Label labelCentral = new Label();
		labelCentral.setWidth("50%");
		labelCentral.setAlign(Alignment.CENTER);
		labelCentral.setIcon("buttons/favicon.ico");
		labelCentral.setContents(" Example Corp \u00a9 2024 ");

		// Clicking the credit label opens a fixed external site in a new browser window.
		labelCentral.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Window.open("http://www.vendor.example/", "", "");
			}
		});

		pie.setAlign(Alignment.CENTER);
		pie.addMember(labelCentral);

		// Manejo de versiones.
        // ----------------------------------------------------------------------------
		try {
			// The flag turns on only when the value is exactly "true". A null value or any other
			// text leaves it false. Any exception from the lookup chain is caught and logged, and
			// the version labels stay hidden.
			if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue() != null) {
				if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue().equals("true")) {
					mostrarVersion = true;
				}
			}
		} catch (Exception e) {
			System.out.println("No existen variables de manejo versiones.");
		}
		
		// When versions are shown, the left and right labels take 25% each around the 50% center
		// label, which fills the whole footer width. Otherwise only the centered credit is added.
		if (mostrarVersion) {
			Label labelIzq = new Label();
			labelIzq.setWidth("25%");
			labelIzq.setAlign(Alignment.LEFT);
			labelIzq.setContents(" Versi\u00f3n GWT 0.43.1 ");

			Label labelDer = new Label();
			labelDer.setWidth("25%");
			labelDer.setAlign(Alignment.RIGHT);
			// The server-side version text is appended as stored in the "versionPHP" property.
			labelDer.setContents(" Versi\u00f3n PHP " + AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionPHP").getValue());

			principalPie.addMember(labelIzq);
			principalPie.addMember(pie);
			principalPie.addMember(labelDer);
			principalPie.setLayoutMargin(3);
		} else {
			principalPie.addMember(pie);
		}

		// Header 
		String imagen = "controlcomisiones.png";
		
		// Banner size and margin are in pixels.
		int ancho = 620;
		int alto = 80;
		int margen = 7;

		Img banner = new Img(imagen);
		banner.setWidth(ancho);
		banner.setHeight(alto);
		banner.setMargin(margen);

		final Img logo = new Img("LogoEmpresa.png");
		logo.setWidth(300);
		logo.setHeight(90);

		// Exit reloads the whole page, which discards all client-side state of the application.
		IButton botonSalir = new IButton("<center>Salir</center>", new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				Window.Location.reload();
			}
		});
		botonSalir.setIcon("./icon/exit.png");

		// A value of "0" means show. If a property is absent, the piece is always attached. If it
		// is present, the piece is attached only when its value is exactly "0", so a value such as
		// "1" hides it.
		String remove_header="0";
		String remove_footer="0";
		
		// Validates how we should show header and footer.
		// ------------------------------------------------------------------------------------
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_header") != null) {
			remove_header = AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_header").getValue();
			if (remove_header.equals("0"))
			{
				setImagenTitulo(banner);
				setLogo(logo);
			}
		} else {
			setImagenTitulo(banner);
			setLogo(logo);
		}
		if (AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_footer") != null) {
			remove_footer = AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_footer").getValue();
			if (remove_footer.equals("0"))
			{
				setFootComponent(principalPie);
			}
		} else {
			setFootComponent(principalPie);
		}

		// The competence button starts with no title. Later calls to setCompetenciaTitulo and
		// setVisibleCompetencia fill it in and show or hide it.
		competenciaUsuario = new IButton();
		addCentralInfo(competenciaUsuario);

		addAuxiliarInfo(botonSalir);

		verPropiedadesAplicacion = new IButton("Propiedades Aplicaci\u00f3n", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				AppPropertiesHolder.getInstance().verAplicacionPropiedades();
			}
		});
		// Stays hidden until setVisiblePropiedadesAplicacion(true) is called.
		verPropiedadesAplicacion.setVisible(false);
		addAuxiliarInfo(verPropiedadesAplicacion);

	}

	public boolean isVariosPerfiles() {
		return variosPerfiles;
	}

	/**
	 * Stores the flag and makes the profile-change button's visibility match it.
	 */
	public void setVariosPerfiles(boolean variosPerfiles) {
		this.variosPerfiles = variosPerfiles;
		cambiarperfil.setVisible(variosPerfiles);
	}

	public boolean isVariasCompetencias() {
		return variasCompetencias;
	}

	/**
	 * Only records the flag. No widget is shown or hidden here.
	 */
	public void setVariasCompetencias(boolean variasCompetencias) {
		this.variasCompetencias = variasCompetencias;
	}
	
	public void setVisibleCompetencia(boolean visibleCompetencia) {
		competenciaUsuario.setVisible(visibleCompetencia);
	}
	
	public void setCompetenciaTitulo(String tituloCompetencia) {
		// The title is wrapped in center tags so the button renders it centered as HTML; for
		// example "Sistemas" becomes "<center>Sistemas</center>".
		competenciaUsuario.setTitle("<center>"+tituloCompetencia+"</center>");
	}
	
	public void setVisiblePropiedadesAplicacion(boolean visiblePropiedadesAplicacion) {
		verPropiedadesAplicacion.setVisible(visiblePropiedadesAplicacion);
	}
			
}
