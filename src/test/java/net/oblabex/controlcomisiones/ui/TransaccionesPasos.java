package net.oblabex.controlcomisiones.ui;

import java.util.List;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * Pasos comunes de las pruebas del grupo Transacciones: una cabecera (filtro y grilla) que abre
 * una pantalla de detalle con la fila elegida, y el regreso a la cabecera.
 */
abstract class TransaccionesPasos extends UiTestBase {

	/** Abre la entrada en una aplicaci&oacute;n reci&eacute;n cargada y espera la cabecera p. */
	protected void abrir(String entrada, String p) {
		abrirAplicacion();
		abrirComando("Transacciones", entrada);
		esperar(20, () -> js("return window." + p + "_filtrar != null && " + p + "_filtrar.isVisible()"));
	}

	/** Filtra la cabecera p, elige la fila cuyo campo vale v y pulsa su bot&oacute;n 1: se abre el detalle h. */
	protected void abrirDetalle(String p, String campo, Object v, String h) {
		js(p + "_filtrar.click()");
		esperarFilas(p);
		elegir(p, campo, v);
		esperar(10, () -> js("return !" + p + "_boton1.isDisabled()"));
		js(p + "_boton1.click()");
		esperar(10, () -> js("return window." + h + " != null && " + h + ".isVisible() && !" + p + "_filtrar.isVisible()"));
	}

	/** Selecciona en la grilla de p la fila cuyo campo vale v. */
	protected void elegir(String p, String campo, Object v) {
		js("var g = " + grilla(p) + "; g.deselectAllRecords(); for (var i = 0; i < g.getTotalRows(); i++)"
				+ " if (g.getRecord(i)[arguments[0]] == arguments[1]) { g.selectRecord(i); return; } throw 'sin fila ' + arguments[1];",
				campo, v);
	}

	/** Espera la grilla de p cargada y con filas. */
	protected void esperarFilas(String p) {
		esperar(20, () -> js("var g = " + grilla(p) + "; return g.data != null && g.data.lengthIsKnown != null"
				+ " && g.data.lengthIsKnown() && g.getTotalRows() > 0 && !Array.isLoading(g.getRecord(0))"));
	}

	/**
	 * Nuevo en el detalle h: pone los valores (literal JS: las fechas como new Date(...)) y pulsa
	 * Guardar.
	 */
	protected void nuevo(String h, String valores) {
		js(h + "_boton1.click()");
		esperar(10, () -> js("return " + h + "_edicion.isVisible()"));
		guardar(h, valores);
	}

	/** Pone los valores en el formulario abierto del detalle h y pulsa Guardar. */
	protected void guardar(String h, String valores) {
		js("var f = " + h + "_edicion, v = " + valores + "; for (var k in v) f.setValue(k, v[k]); " + h + "_guardar.click();");
	}

	/** Abre la lista del campo en el formulario de h y pulsa, como el usuario, la opci&oacute;n con ese texto. */
	protected void elegirOpcion(String h, String campo, String texto) {
		String lista = h + "_edicion.getItem('" + campo + "').pickList";
		js(h + "_edicion.getItem('" + campo + "').showPicker()");
		esperar(10, () -> js("var l = " + lista + "; return l != null && l.isVisible() && l.getTotalRows() > 0 && !Array.isLoading(l.getRecord(0))"));
		By celda = By.xpath(".//td[contains(normalize-space(.),'" + texto + "')]");
		esperar(10, () -> !((WebElement) js("return " + lista + ".getHandle()")).findElements(celda).isEmpty());
		((WebElement) js("return " + lista + ".getHandle()")).findElement(celda).click();
		esperar(5, () -> js("return " + h + "_edicion.getValue('" + campo + "') != null"));
	}

	/** Volver del detalle h: la cabecera p se muestra otra vez. */
	protected void volver(String h, String p) {
		js(h + "_volver.click()");
		esperar(10, () -> js("return " + p + "_filtrar.isVisible() && !" + h + ".isDrawn()"));
	}

	/** Espera una petici&oacute;n op al servicio mod y devuelve los par&aacute;metros de la &uacute;ltima. */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> peticion(String mod, String op) {
		esperar(20, () -> !ultimas(mod, op).isEmpty());
		List<Map<String, Object>> l = ultimas(mod, op);
		return (Map<String, Object>) l.get(l.size() - 1).get("params");
	}

	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> ultimas(String mod, String op) {
		return (List<Map<String, Object>>) js("var op = arguments[1], x = new XMLHttpRequest();"
				+ " x.open('GET', '/_stub/requests/' + arguments[0], false); x.send();"
				+ " return JSON.parse(x.responseText).filter(function(r){ return r.op == op; });", mod, op);
	}

	/** Espera que el detalle h liste al menos n filas. */
	protected void esperarFilasDetalle(String h, int n) {
		esperar(20, () -> js("var g = " + grilla(h) + "; return g.data != null && g.data.lengthIsKnown != null"
				+ " && g.data.lengthIsKnown() && g.getTotalRows() >= " + n));
	}
}
