package net.oblabex.controlcomisiones.ui;

import java.util.List;
import java.util.Map;

/** Pasos comunes de las pruebas del flujo de planeaci&oacute;n SGC (filas sembradas en com_plan_comisiones_sgc). */
abstract class PlaneacionSgcBase extends UiTestBase {

	/** Abre la entrada del men&uacute; en una aplicaci&oacute;n reci&eacute;n cargada y filtra la pantalla p. */
	protected void abrirYFiltrar(String grupo, String entrada, String p) {
		abrirAplicacion();
		abrirComando(grupo, entrada);
		esperar(20, () -> js("return window." + p + "_filtrar != null"));
		js(p + "_filtrar.click()");
		esperar(20, () -> js("var g = " + p + "_grilla.getMembers()[1]; return g.getTotalRows() > 0 && g.getRecord(0) != null"));
	}

	/** Marca la fila de la programaci&oacute;n id (null: la primera) en la grilla de p, cuando sus datos ya llegaron. */
	protected void seleccionar(String p, Integer id) {
		esperar(20, () -> js("var g = " + p + "_grilla.getMembers()[1], d = g.data;"
				+ " if (!d || !d.lengthIsKnown || !d.lengthIsKnown() || !d.allMatchingRowsCached()) return false;"
				+ " for (var i = 0; i < g.getTotalRows(); i++)"
				+ " if (arguments[0] == null || g.getRecord(i).id_plan_comisiones == arguments[0]) { g.selectRecord(i); return true; } return false;", id));
	}

	/** Pulsa el bot&oacute;n habilitado de p con ese t&iacute;tulo. */
	protected void pulsar(String p, String titulo) {
		esperar(10, () -> js("var b = " + boton(p) + "; return b != null && !b.isDisabled();", titulo));
		js("var b = " + boton(p) + "; b.click();", titulo);
	}

	protected boolean habilitado(String p, String titulo) {
		return (Boolean) js("var b = " + boton(p) + "; return b != null && !b.isDisabled();", titulo);
	}

	private static String boton(String p) {
		return "(function(t){ return buscar(function(c){ if (!c.isA('IButton') || c.getTitle() != t || !c.isVisible()) return false;"
				+ " for (var x = c; x; x = x.parentElement) if (x == window." + p + ") return true; return false; }); })(arguments[0])";
	}

	/** Pone valores en el formulario de la ventana modal abierta (winModal…) y pulsa Aceptar. */
	protected void aceptarModal(Map<String, Object> valores) {
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		js("var f = buscar(function(c){ return c.isA('DynamicForm') && c.topElement == winModal; });"
				+ " var v = arguments[0]; for (var k in v) f.setValue(k, v[k]); winModal_aceptar.click();", valores);
	}

	/** Las actualizaciones recibidas por el stand-in para ese servicio (params de cada una). */
	@SuppressWarnings("unchecked")
	protected List<Map<String, Object>> actualizaciones(String mod) {
		return (List<Map<String, Object>>) js("var x = new XMLHttpRequest(); x.open('GET', '/_stub/requests/' + arguments[0], false); x.send();"
				+ " return JSON.parse(x.responseText).filter(function(r){ return r.op == 'update'; }).map(function(r){ return r.params; });", mod);
	}
}
