package net.oblabex.controlcomisiones.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Pasos comunes de las pruebas de resoluciones, programaci&oacute;n e informes de planeaci&oacute;n. */
abstract class ResolucionesPasos extends UiTestBase {

	/** Abre la entrada del men&uacute; en una aplicaci&oacute;n reci&eacute;n cargada y espera la pantalla p. */
	protected void abrir(String grupo, String entrada, String p) {
		abrirAplicacion();
		abrirComando(grupo, entrada);
		esperar(20, () -> js("return window." + p + "_filtrar != null"));
	}

	/** Pulsa Filtrar en p y espera al menos una fila. */
	protected void filtrar(String p) {
		js(p + "_filtrar.click()");
		esperarFilas(p);
	}

	/** Espera la grilla de p cargada (sin filas pendientes) y con filas. */
	protected void esperarFilas(String p) {
		esperar(20, () -> js("var g = " + grilla(p) + "; return " + CARGADA + " && g.getTotalRows() > 0"));
	}

	/** Condici&oacute;n JS: la grilla g termin&oacute; de cargar. */
	protected static final String CARGADA = "g.data != null && g.data.lengthIsKnown != null && g.data.lengthIsKnown()"
			+ " && (g.getTotalRows() == 0 || !Array.isLoading(g.getRecord(0)))";

	/** Tras guardar: espera la consulta n+1 del servicio y la grilla de p otra vez con filas. */
	protected void esperarRefiltrado(String p, String mod, int consultasAntes) {
		esperar(20, () -> peticiones(mod, "fetch").size() > consultasAntes
				&& (Boolean) js("var g = " + grilla(p) + "; return " + CARGADA + " && g.getTotalRows() > 0"));
	}

	/** Selecciona en la grilla de p la fila cuyo campo vale v. */
	protected void seleccionar(String p, String campo, Object v) {
		js("var g = " + grilla(p) + "; for (var i = 0; i < g.getTotalRows(); i++)"
				+ " if (g.getRecord(i)[arguments[0]] == arguments[1]) { g.deselectAllRecords(); g.selectRecord(i); return; } throw 'sin fila ' + arguments[1];",
				campo, v);
	}

	/** Pulsa el bot&oacute;n visible y habilitado de p con ese t&iacute;tulo. */
	protected void pulsar(String p, String titulo) {
		esperar(10, () -> js("var b = " + boton(p) + "; return b != null && !b.isDisabled();", titulo));
		js("var b = " + boton(p) + "; b.click();", titulo);
	}

	private static String boton(String p) {
		return "(function(t){ return buscar(function(c){ if (!c.isA('IButton') || c.getTitle() != t || !c.isVisible()) return false;"
				+ " for (var x = c; x; x = x.parentElement) if (x == window." + p + ") return true; return false; }); })(arguments[0])";
	}

	/** Pulsa el bot&oacute;n PDF de la fila (de cualquier grilla visible) cuyo campo vale v. */
	protected void pdfDeFila(String campo, Object v) {
		esperar(10, () -> js(PDF + "return b != null;", campo, v));
		js(PDF + "b.click();", campo, v);
	}

	private static final String PDF = "var k = arguments[0], v = arguments[1]; var b = buscar(function(c){ var r = c.parentElement"
			+ " && c.parentElement.embeddedRecord; return c.isA('ImgButton') && c.prompt == 'PDF' && c.isDrawn() && r && r[k] == v; });";

	/** Pone valores en el formulario de la ventana modal abierta y pulsa Aceptar. */
	protected void aceptarModal(Map<String, Object> valores) {
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		js("var f = buscar(function(c){ return c.isA('DynamicForm') && c.topElement == winModal; });"
				+ " var v = arguments[0]; for (var k in v) f.setValue(k, v[k]); winModal_aceptar.click();", valores);
	}

	/** Par&aacute;metros de las operaciones op recibidas por el stand-in para ese servicio. */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> peticiones(String mod, String op) {
		return (List<Map<String, Object>>) js("var op = arguments[1], x = new XMLHttpRequest(); x.open('GET', '/_stub/requests/' + arguments[0], false);"
				+ " x.send(); return JSON.parse(x.responseText).filter(function(r){ return r.op == op; }).map(function(r){ return r.params; });", mod, op);
	}

	/** Par&aacute;metros de la &uacute;ltima operaci&oacute;n op recibida por el stand-in para ese servicio. */
	protected Map<String, Object> ultima(String mod, String op) {
		List<Map<String, Object>> l = peticiones(mod, op);
		return l.get(l.size() - 1);
	}

	/** Los informes pedidos al stand-in con ese nombre (par&aacute;metros de cada uno). */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> informes(String servicio) {
		return (List<Map<String, Object>>) js("var s = arguments[0], x = new XMLHttpRequest(); x.open('GET', '/_stub/reports', false); x.send();"
				+ " return JSON.parse(x.responseText).filter(function(r){ return r.servicio == s; }).map(function(r){ return r.params; });", servicio);
	}

	/** Espera un informe con ese nombre y devuelve los par&aacute;metros del &uacute;ltimo. */
	protected Map<String, Object> esperarInforme(String servicio) {
		esperar(20, () -> !informes(servicio).isEmpty());
		List<Map<String, Object>> l = informes(servicio);
		return l.get(l.size() - 1);
	}

	/** Espera una ventana nueva, devuelve su URL y la cierra. */
	protected String ventanaNueva(Set<String> antes) {
		String principal = driver.getWindowHandle();
		esperar(20, () -> driver.getWindowHandles().size() > antes.size());
		List<String> nuevas = new ArrayList<>(driver.getWindowHandles());
		nuevas.removeAll(antes);
		driver.switchTo().window(nuevas.get(0));
		String url = driver.getCurrentUrl();
		driver.close();
		driver.switchTo().window(principal);
		return url;
	}

	/** Mensaje del di&aacute;logo (SC.say/warn) visible, o null. */
	protected String dialogo() {
		return (String) js("var d = buscar(function(c){return c.isA('Dialog') && c.isVisible();}); return d ? d.message : null;");
	}
}
