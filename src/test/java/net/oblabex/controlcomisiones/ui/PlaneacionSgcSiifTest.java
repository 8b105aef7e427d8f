package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Reparto, programaci&oacute;n y autorizaci&oacute;n SIIF del flujo SGC. */
class PlaneacionSgcSiifTest extends PlaneacionSgcBase {

	private static final String MOD = "plan_regis_planea_comis_sgc";

	/**
	 * Repartir env&iacute;a una actualizaci&oacute;n por fila marcada con el programador elegido; el
	 * &eacute;xito se informa al responder el servidor (RepartoSiifCallback), no si este falla.
	 */
	@Test
	void repartirAProgramadorSiif() {
		String p = "RepartoProgSiifTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Reparto de Programaci\u00f3n SIIF", p);
		seleccionar(p, 5);
		seleccionar(p, 6);
		// Con el servicio de actualizaci\u00f3n roto, no hay mensaje de \u00e9xito.
		romperActualizaciones();
		pulsar(p, "Repartir");
		aceptarModal(Map.of("id_mae_ter", 2));
		esperar(10, () -> js("return buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }) != null"));
		assertFalse(mensaje().contains("Reparto Exitoso."));
		cerrarDialogos();
		js("XMLHttpRequest.prototype.open = window.abrir;");
		esperar(10, () -> js("return RepartoProgSiifTR_grilla.getMembers()[1].getRecord(0) != null"));
		seleccionar(p, 5);
		seleccionar(p, 6);
		int antes = actualizaciones(MOD).size();
		pulsar(p, "Repartir");
		aceptarModal(Map.of("id_mae_ter", 2));
		esperar(10, () -> mensaje().contains("Reparto Exitoso."));
		List<Map<String, Object>> l = actualizaciones(MOD);
		assertEquals(antes + 2, l.size());
		for (Map<String, Object> r : l.subList(antes, l.size())) {
			assertEquals("6", r.get("tipo_boton"));
			assertEquals("5", r.get("tipo_trans"));
			assertEquals("2", r.get("programador_siif"));
			assertEquals("1", r.get("tipo_gasto"));
		}
		assertEquals("5,6", l.get(antes).get("id_plan_comisiones") + "," + l.get(antes + 1).get("id_plan_comisiones"));
	}

	/** Programar Siif exige el verificador; con &eacute;l env&iacute;a consecutivos, adjuntos y verificador. */
	@Test
	void programarSiif() {
		String p = "ProgramacionSiifTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Programaci\u00f3n SIIF", p);
		seleccionar(p, 7);
		int antes = actualizaciones(MOD).size();
		pulsar(p, "Programar Siif");
		Map<String, Object> v = Map.of("consecutivo_siif", "1201", "consecutivo_siif_func", "1202",
				"adjunto_siif", "siif_7.pdf", "adjunto_siif_func", "siif_7_func.pdf");
		aceptarModal(v);
		assertTrue((Boolean) js("return winModal.isVisible()"));
		assertEquals(antes, actualizaciones(MOD).size());
		aceptarModal(Map.of("verificador_siif", 1));
		esperar(10, () -> mensaje().contains("Programaci\u00f3n Exitosa."));
		List<Map<String, Object>> l = actualizaciones(MOD);
		Map<String, Object> r = l.get(l.size() - 1);
		assertEquals("7", r.get("id_plan_comisiones"));
		assertEquals("7", r.get("tipo_boton"));
		assertEquals("6", r.get("tipo_trans"));
		assertEquals("1", r.get("verificador_siif"));
		for (Map.Entry<String, Object> e : v.entrySet())
			assertEquals(e.getValue(), r.get(e.getKey()));
	}

	/** Autorizar SIIF espera la notificaci&oacute;n al autorizador (tipo_boton 8, tipo_trans 100). */
	@Test
	void notificarAutorizadorSiif() {
		String p = "AprobRadPresuTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Verificador y Autorizador SIIF", p);
		// Con entidad_cliente 0 la lista de estados deja fuera el 7: se filtra por \u00e9l en el campo oculto.
		js(p + "_filtro.setValue('estado_general', '7'); " + p + "_filtrar.click();");
		seleccionar(p, 9);
		esperar(10, () -> habilitado(p, "Autorizar SIIF"));
		assertFalse(habilitado(p, "Notificar Autorizador"));
		seleccionar(p, 8);
		esperar(10, () -> habilitado(p, "Notificar Autorizador"));
		assertFalse(habilitado(p, "Autorizar SIIF"));
		int antes = actualizaciones(MOD).size();
		pulsar(p, "Notificar Autorizador");
		aceptarModal(Map.of("observaciones", "Listo para autorizar"));
		esperar(10, () -> actualizaciones(MOD).size() > antes);
		List<Map<String, Object>> l = actualizaciones(MOD);
		Map<String, Object> r = l.get(l.size() - 1);
		assertEquals("8", r.get("id_plan_comisiones"));
		assertEquals("8", r.get("tipo_boton"));
		assertEquals("100", r.get("tipo_trans"));
		assertEquals("Listo para autorizar", r.get("observaciones"));
	}

	/**
	 * Con el servicio de actualizaci&oacute;n roto, Autorizar SIIF, Rechazar y Notificar Autorizador
	 * no informan &eacute;xito: el mensaje llega con la respuesta del servidor.
	 */
	@Test
	void siifConServicioRotoNoInformaExito() {
		String p = "AprobRadPresuTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Verificador y Autorizador SIIF", p);
		js(p + "_filtro.setValue('estado_general', '7'); " + p + "_filtrar.click();");
		romperActualizaciones();
		String[][] pasos = { { "9", "Autorizar SIIF", "Autorizado exitoso." }, { "9", "Rechazar", "Rechazo exitoso." },
				{ "8", "Notificar Autorizador", "Notificado exitoso." } };
		for (String[] paso : pasos) {
			seleccionar(p, Integer.valueOf(paso[0]));
			pulsar(p, paso[1]);
			aceptarModal(Map.of("observaciones", "Sin servicio"));
			esperar(10, () -> js("return buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }) != null"));
			assertFalse(mensaje().contains(paso[2]), paso[1]);
			cerrarDialogos();
		}
		js("XMLHttpRequest.prototype.open = window.abrir;");
	}

	/** Desv&iacute;a las actualizaciones de MOD a un servicio que no existe; window.abrir guarda el original. */
	private void romperActualizaciones() {
		js("window.abrir = XMLHttpRequest.prototype.open; XMLHttpRequest.prototype.open = function(m, u) {"
				+ " arguments[1] = String(u).replace('" + MOD + "/update.json', '" + MOD + "/nada.json'); return window.abrir.apply(this, arguments); };");
	}

	private void cerrarDialogos() {
		js("var d; while ((d = buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }))) d.hide();");
	}
}
