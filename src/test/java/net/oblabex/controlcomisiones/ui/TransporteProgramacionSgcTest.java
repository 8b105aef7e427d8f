package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Programaci&oacute;n de transporte contratado y de tiquetes a&eacute;reos SGC (solicitudes sembradas). */
class TransporteProgramacionSgcTest extends ResolucionesPasos {

	@Test
	void marcaEjecutadaUnaProgramacionDeTransporte() {
		String p = "CabeceraProgTransSgcTR", hijo = "DetalleProgTransSgcTR";
		abrir("Transporte", "Registro de Solicitud de Transporte Contratado SGC", p);
		filtrar(p);
		seleccionar(p, "id_trans_contratado", 1);
		pulsar(p, "Programación");
		esperar(20, () -> js("var g = " + grilla(hijo) + "; return g.isVisible() && " + CARGADA + " && g.getTotalRows() == 1"));
		assertTrue(texto().contains("TC-SGC-1"));
		seleccionar(hijo, "id_trans_contratado_prog", 1);
		pulsar(hijo, "Ejecutado");
		// The update is sent asynchronously, so the recorded requests are polled before the first
		// one is read.
		esperar(10, () -> !peticiones("com_trans_contratado_prog_sgc", "update").isEmpty());
		Map<String, Object> upd = peticiones("com_trans_contratado_prog_sgc", "update").get(0);
		assertEquals("1", upd.get("id_trans_contratado_prog"));
		// For a contracted-transport programming, Ejecutado must send estado_prog 2 and
		// bandera_editar 3, all as text.
		assertEquals("2", upd.get("estado_prog"));
		assertEquals("3", upd.get("bandera_editar"));
		js(hijo + "_volver.click()");
		esperar(10, () -> js("return " + grilla(p) + ".isVisible()"));
	}

	@Test
	void programaTiqueteEjecutadoYNoCancelaSinJustificacion() {
		String p = "CabeceraProgTransTASgcTR", hijo = "ComTransContraProgTaSgcTR";
		abrir("Transporte", "Pasajeros de Tiquetes Aéreos SGC", p);
		filtrar(p);
		seleccionar(p, "id_trans_contra_pasajero", 1);
		pulsar(p, "Programación");
		esperar(20, () -> js("var g = " + grilla(hijo) + "; return g.isVisible() && " + CARGADA + " && g.getTotalRows() == 1"));
		seleccionar(hijo, "id_trans_contra_prog_ta", 1);
		// Cancelar sin escribir la justificaci&oacute;n no env&iacute;a nada.
		pulsar(hijo, "Cancelado");
		// Cancelado opens a dialog; it is dismissed with its cancel action, or hidden when it has
		// none, so no justification is given.
		esperar(10, () -> js("return buscar(function(c){return c.isA('Dialog') && c.isVisible();}) != null"));
		js("var d = buscar(function(c){return c.isA('Dialog') && c.isVisible();}); d.cancelClick ? d.cancelClick() : d.hide();");
		pulsar(hijo, "Ejecutado");
		esperar(10, () -> !peticiones("com_trans_contra_prog_ta_sgc", "update").isEmpty());
		List<Map<String, Object>> upd = peticiones("com_trans_contra_prog_ta_sgc", "update");
		// A single update proves the dismissed cancel sent none; for tickets Ejecutado sends
		// estado_prog_ta 2 with bandera_editar 2, not the 3 of the transport case.
		assertEquals(1, upd.size());
		assertEquals("1", upd.get(0).get("id_trans_contra_prog_ta"));
		assertEquals("2", upd.get(0).get("estado_prog_ta"));
		assertEquals("2", upd.get(0).get("bandera_editar"));
	}
}
