package net.oblabex.controlcomisiones.ui;

import java.util.List;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.json.Json;

/** Pasos comunes de las pruebas de informes: abrir, filtrar, listar y exportar. */
abstract class InformesUiBase extends UiTestBase {

	/** Abre la entrada del grupo Informes y devuelve el ID de la pantalla. */
	protected String abrir(String entrada, String pantalla) {
		abrirComando("Informes", entrada);
		esperar(20, () -> js("return window." + pantalla + " != null && " + pantalla + ".isDrawn()"));
		return pantalla;
	}

	/** Pulsa Filtrar y espera las filas dadas en la grilla (-1: las que lleguen). */
	protected void filtrar(String p, int filas) {
		// tras un error de validacion SmartClient redibuja el formulario y un clic real puede perderse
		js(p + "_filtrar.click()");
		esperar(20, () -> js("var g = " + grilla(p) + "; return g.data != null && g.data.lengthIsKnown != null"
				+ " && g.data.lengthIsKnown() && (" + filas + " < 0 || g.getTotalRows() == " + filas + ")"));
	}

	/**
	 * Elige valores en un item del filtro como lo hace el usuario: en una lista de un DataSource
	 * espera a que el registro elegido se cargue, y luego lanza el evento de cambio.
	 */
	protected void elegir(String p, String campo, String valorJs) {
		String it = p + "_filtro.getItem('" + campo + "')";
		js(it + ".setValue(" + valorJs + ")");
		esperar(10, () -> js("var it = " + it + "; return it.optionDataSource == null || it.getSelectedRecord() != null"));
		js("var it = " + it + "; if (it.changed) it.changed(it.form, it, it.getValue());");
	}

	/** Pulsa el bot&oacute;n y devuelve el informe que lleg&oacute; al servidor de reportes. */
	protected Map<String, Object> exportar(String boton) {
		int antes = reportes().size();
		clic(boton);
		esperar(20, () -> reportes().size() > antes);
		List<Map<String, Object>> l = reportes();
		return l.get(l.size() - 1);
	}

	protected List<Map<String, Object>> reportes() {
		return new Json().toType(get2("_stub/reports"), List.class);
	}

	@SuppressWarnings("unchecked")
	protected static String param(Map<String, Object> reporte, String nombre) {
		return (String) ((Map<String, Object>) reporte.get("params")).get(nombre);
	}

	/** Cantidad de consultas (fetch) recibidas por el servicio. */
	protected long consultas(String servicio) {
		return ((List<?>) new Json().toType(get2("_stub/requests/" + servicio), List.class)).stream()
				.filter(r -> "fetch".equals(((Map<?, ?>) r).get("op"))).count();
	}
}
