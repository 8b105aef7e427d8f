package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Transporte del flujo SGC: solicitud de transporte contratado y tiquetes, y cronograma. */
class TransporteSgcTest extends PlaneacionSgcBase {

	@SuppressWarnings("unchecked")
	private Map<String, Object> ultimoReporte() {
		// Fetched synchronously inside the page so the JSON comes back through Selenium as Java
		// lists and maps.
		List<Map<String, Object>> l = (List<Map<String, Object>>) js("var x = new XMLHttpRequest(); x.open('GET', '/_stub/reports', false); x.send(); return JSON.parse(x.responseText);");
		return l.get(l.size() - 1);
	}

	/** Una programaci&oacute;n cerrada de clasificaci&oacute;n 3 habilita terrestre y a&eacute;reo; el consolidado TT sale en Excel. */
	@Test
	@SuppressWarnings("unchecked")
	void solicitudTransporteSgc() {
		String p = "ComTransporteTerrestreAereoSgcTR";
		abrirYFiltrar("Transporte", "Solicitud de Transporte Contratado y Tiquetes A\u00e9reos SGC", p);
		seleccionar(p, 2);
		// Both branch buttons must be enabled for the selected programming before anything is
		// pressed.
		esperar(10, () -> habilitado(p, "Transporte Terrestre") && habilitado(p, "Tiquetes A\u00e9reo"));
		pulsar(p, "Excel Consolidado TT");
		esperar(10, () -> get2("_stub/reports").contains("list_trans_contratado_consol"));
		Map<String, Object> r = ultimoReporte();
		assertEquals("list_trans_contratado_consol", r.get("servicio"));
		assertEquals("excel", r.get("format"));
		assertEquals("2026", ((Map<String, Object>) r.get("params")).get("vigencia"));

		// Going into the terrestrial screen hides the header filter, and going back must redraw it
		// and undraw the child's back button, checking navigation both ways.
		pulsar(p, "Transporte Terrestre");
		esperar(10, () -> js("return ComTransporteContratadoSgcTR_volver.isVisible() && !" + p + "_filtrar.isVisible()"));
		js("ComTransporteContratadoSgcTR_volver.click()");
		esperar(10, () -> js("return " + p + "_filtrar.isVisible() && !ComTransporteContratadoSgcTR_volver.isDrawn()"));
	}

	/** Pasajeros de una solicitud terrestre: con cuatro pasajeros, Nuevo avisa y no abre el formulario. */
	@Test
	void pasajerosTerrestresSgcHastaCuatro() throws Exception {
		String p = "ComTransporteTerrestreAereoSgcTR", t = "ComTransporteContratadoSgcTR", h = "ComTransporteContratadoPasajerosTTSgcTR";
		abrirYFiltrar("Transporte", "Solicitud de Transporte Contratado y Tiquetes A\u00e9reos SGC", p);
		// Seeds request 5 and four passengers for it, ids 11 to 14 with nitocc 1000000001 to
		// 1000000004, so the limit is already reached when the grid loads.
		post("service/com_trans_contratado_sgc/add.json", "id_trans_contratado=5&id_plan_comisiones=2&vigencia=2026&id_clasif_comision=1&estado=1&num_solicitud=TC-SGC-5");
		for (int i = 1; i <= 4; i++)
			post("service/com_trans_contra_pasajero_sgc/add.json", "id_trans_contra_pasajero=1" + i + "&id_trans_contratado=5&nitocc=100000000" + i);
		seleccionar(p, 2);
		pulsar(p, "Transporte Terrestre");
		seleccionar(t, 2);
		pulsar(t, "Pasajeros");
		// The fourth record must no longer be a loading placeholder, so the count of four that
		// Nuevo checks against is complete.
		esperar(20, () -> js("var g = " + grilla(h) + "; return g.data != null && g.data.lengthIsKnown != null && g.data.lengthIsKnown()"
				+ " && g.getTotalRows() == 4 && !Array.isLoading(g.getRecord(3))"));
		js(h + "_boton1.click()");
		esperar(10, () -> js("var d = buscar(function(c){ return c.isA('Dialog') && c.isVisible(); });"
				+ " return d != null && d.message.indexOf('Solo se permite 4 pasajeros') >= 0"));
		// The warning alone is not enough: the edit form must also stay hidden.
		assertFalse((Boolean) js("return " + h + "_edicion.isVisible()"));
	}

	/** Cronograma SGC: Proyectar Mes env&iacute;a la fila elegida con el a&ntilde;o y el mes escogidos. */
	@Test
	void cronogramaSgcProyectaElMes() throws Exception {
		String p = "ComCronogramaTransporteSgcTR", mod = "com_cronograma_transporte_sgc";
		abrirAplicacion();
		// The schedule row with id 7 for March 2026 is seeded before the command opens, so the
		// screen's fetch after filtering finds it.
		post("service/" + mod + "/add.json", "id=7&id_anho=2026&id_mes=3");
		abrirComando("Transporte", "Cronograma de Transporte SGC");
		esperar(20, () -> js("return window." + p + "_filtrar != null"));
		js(p + "_filtro.setValue('id_anho', 2026); " + p + "_filtro.setValue('id_mes', 3); " + p + "_filtrar.click();");
		seleccionar(p, null);
		pulsar(p, "Proyectar Mes");
		proyectarAbril(mod);
		Map<String, Object> upd = actualizaciones(mod).get(0);
		assertEquals("7", upd.get("id"));
		assertEquals("4", upd.get("id_meses_n"));
		// The success text reaches the message panel after the update is answered, so it is polled
		// as well.
		esperar(10, () -> mensaje().contains("Proyecci\u00f3n Exitosa."));
	}

	/** Cronograma SGC: un mes nuevo se guarda, se exporta en Excel por su id y se elimina. */
	@Test
	@SuppressWarnings("unchecked")
	void cronogramaTransporteSgc() {
		String p = "ComCronogramaTransporteSgcTR", mod = "com_cronograma_transporte_sgc";
		abrirAplicacion();
		abrirComando("Transporte", "Cronograma de Transporte SGC");
		esperar(20, () -> js("return window." + p + "_boton1 != null"));
		js(p + "_boton1.click()");
		esperar(10, () -> js("return " + p + "_edicion.isVisible()"));
		js(p + "_edicion.setValue('id_anho', 2026); " + p + "_edicion.setValue('id_mes', 3); " + p + "_guardar.click();");
		esperar(10, () -> get2("_stub/store/" + mod).contains("\"id_mes\":3"));
		js(p + "_filtro.setValue('id_anho', 2026); " + p + "_filtro.setValue('id_mes', 3); " + p + "_filtrar.click();");
		// The fetched row needs an id before selection, since that id is what the Excel request
		// must carry.
		esperar(10, () -> js("var g = " + p + "_grilla.getMembers()[1]; return g.getTotalRows() > 0 && g.getRecord(0) != null && g.getRecord(0).id != null"));
		seleccionar(p, null);
		long id = ((Number) js("return " + p + "_grilla.getMembers()[1].getSelectedRecord().id")).longValue();
		esperar(10, () -> js("return !" + p + "_excel.isDisabled()"));
		js(p + "_excel.click()");
		esperar(10, () -> get2("_stub/reports").contains("com_cronograma"));
		Map<String, Object> r = ultimoReporte();
		assertEquals("com_cronograma", r.get("servicio"));
		// Report parameters are recorded as text, so the id is compared as its string.
		assertEquals(String.valueOf(id), ((Map<String, Object>) r.get("params")).get("id"));
		pulsar(p, "Eliminar");
		// Removal is confirmed on the store: the wait ends once no held row of the service has
		// id_mes 3.
		esperar(10, () -> !get2("_stub/store/" + mod).contains("\"id_mes\":3"));
	}
}
