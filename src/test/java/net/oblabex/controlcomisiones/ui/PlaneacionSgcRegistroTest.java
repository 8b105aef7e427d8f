/*
 * Checks two actions of the SGC planning registration screen: closing a seeded programming row and
 * creating a new one. The close test reads parsed update requests through actualizaciones. The
 * creation test instead searches the raw JSON text that get2 returns from the /_stub request and
 * store endpoints for com_plan_comisiones_sgc.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Registro de planeaci&oacute;n SGC. */
class PlaneacionSgcRegistroTest extends PlaneacionSgcBase {

	/** Cerrar una programaci&oacute;n creada pide confirmaci&oacute;n y env&iacute;a tipo_boton 2, tipo_trans 1. */
	@Test
	void cerrarProgramacion() {
		String p = "PlanRegisPlaneaComisSgcTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Registro de Planeaci\u00f3n de Comisiones SGC", p);
		seleccionar(p, 1);
		// Counting first lets the test require exactly one new update from the close.
		int antes = actualizaciones("plan_regis_planea_comis_sgc").size();
		pulsar(p, "Cerrar");
		// Cerrar asks for confirmation in a Dialog, which is accepted through the dialog's first
		// toolbar button.
		esperar(10, () -> js("return buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }) != null"));
		js("buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }).toolbar.getMembers()[0].click()");
		esperar(10, () -> mensaje().contains("Cerrado exitoso."));
		List<Map<String, Object>> l = actualizaciones("plan_regis_planea_comis_sgc");
		// Exactly antes + 1 rules out a missing or duplicated send.
		assertEquals(antes + 1, l.size());
		Map<String, Object> r = l.get(l.size() - 1);
		assertEquals("1", r.get("id_plan_comisiones"));
		assertEquals("2026", r.get("vigencia"));
		assertEquals("2", r.get("tipo_boton"));
		assertEquals("1", r.get("tipo_trans"));
	}

	/** Nuevo exige los campos (tipo de gasto, rubro de vi&aacute;ticos...); completos, la programaci&oacute;n se guarda con su rubro. */
	@Test
	void nuevaProgramacionConRubro() {
		String p = "PlanRegisPlaneaComisSgcTR", mod = "com_plan_comisiones_sgc";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Registro de Planeaci\u00f3n de Comisiones SGC", p);
		// p_boton1 opens the empty edit form for a new programming.
		js(p + "_boton1.click()");
		esperar(10, () -> js("return " + p + "_edicion.isVisible()"));
		js(p + "_guardar.click()");
		// Saving the empty form must fail validation, at least on id_rubro_viatico.
		assertTrue((Boolean) js("return " + p + "_edicion.hasErrors() && " + p + "_edicion.getErrors().id_rubro_viatico != null"));
		// No add request may exist yet; the check looks for the quoted text "add" in the raw
		// request log.
		assertFalse(get2("_stub/requests/" + mod).contains("\"add\""));
		js("var f = " + p + "_edicion, v = arguments[0]; for (var k in v) f.setValue(k, v[k]);", Map.of("tipcomi", "1", "id_area", 1,
				"id_proyectos_viatico", 1, "id_proyectos", 1, "objetivo", "Auditor\u00eda regional", "actividad", "Visitas de campo",
				"vobo", "1000000002", "id_clasif_comision", "01", "tipo_gasto", "1", "id_rubro_viatico", 1));
		// Waits until the rubro combo shows its display text, so the option for id 1 has loaded
		// before saving.
		esperar(10, () -> String.valueOf(js("return " + p + "_edicion.getItem('id_rubro_viatico').getDisplayValue()")).contains("Vi\u00e1ticos de los funcionarios"));
		js(p + "_guardar.click()");
		esperar(10, () -> get2("_stub/store/" + mod).contains("Auditor\u00eda regional"));
		String store = get2("_stub/store/" + mod);
		// Cuts the store text from the last '{' before the objective, so fila starts at the new
		// row's object; numbers are stored unquoted, hence "id_rubro_viatico":1.
		String fila = store.substring(store.lastIndexOf('{', store.indexOf("Auditor\u00eda regional")));
		assertTrue(fila.contains("\"id_rubro_viatico\":1"), fila);
		assertTrue(fila.contains("\"tipo_gasto\":1"), fila);
	}
}
