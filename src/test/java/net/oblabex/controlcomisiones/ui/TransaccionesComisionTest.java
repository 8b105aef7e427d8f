/*
 * End-to-end tests for transactions on a commission or a petty cash fund, all using the steps of
 * TransaccionesPasos. Each test opens a header screen and opens the detail of the chosen row with
 * abrirDetalle. It then creates a record with nuevo, or with nuevo, elegirOpcion and guardar,
 * checks through peticion that the add request carries the header key and goes back with volver.
 * Two tests also go through closing, reopening or cancelling a record, re-selecting the row in the
 * grid before each check of its buttons.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Transacciones sobre una comisi&oacute;n o una caja menor: cada cabecera abre su detalle con la fila
 * elegida, el detalle registra atado a ella y Volver regresa a la cabecera.
 */
class TransaccionesComisionTest extends TransaccionesPasos {

	@Test
	void comisionRegistraCierraYAbre() {
		abrir("Comisiones", "CabeceraComisionTR");
		abrirDetalle("CabeceraComisionTR", "id_proyecto", 1, "DetalleComisionTR");
		nuevo("DetalleComisionTR", "{fecha_solicitud: new Date(2026,2,20), id_tipo_destino: 1, id_tipo_viatico: 1,"
				+ " objeto: 'Capacitación', agenda: 'Taller', fecha_inicio: new Date(2026,3,1), fecha_fin: new Date(2026,3,3),"
				+ " id_area: 1, id_tipo_comision: 1, id_jefe: 1, cargo_jefe: 'Director', trm: 1}");
		// peticion returns the sent add request as a map of strings, so numbers are compared as
		// text.
		Map<String, Object> add = peticion("comision", "add");
		assertEquals("1", add.get("id_proyecto"));
		assertEquals("Capacitación", add.get("objeto"));
		// el stand-in numera la comisi&oacute;n como el backend (la mayor sembrada es 2) y el mensaje da ese n&uacute;mero
		Object numero = js("var x = new XMLHttpRequest(); x.open('GET', '/_stub/store/comision', false); x.send();"
				+ " return JSON.parse(x.responseText).filter(function(r){ return r.objeto == 'Capacitaci\u00f3n'; })[0].no_comision;");
		// Selenium returns whole JavaScript numbers as Long, so the expected value is 3L; the
		// highest seeded number is 2, and the new commission gets 3.
		assertEquals(3L, numero);
		esperar(10, () -> mensaje().contains("Comisión número " + numero));

		// Cerrar la comisi&oacute;n reci&eacute;n creada (activa) y abrirla otra vez.
		String creada = "'Capacitaci\u00f3n'";
		// The check on g.data.find keeps the condition from failing while the grid data is not yet
		// ready.
		esperar(20, () -> js("var g = " + grilla("DetalleComisionTR") + "; return g.data.find && g.data.find('objeto', " + creada + ") != null"));
		// la grilla se vuelve a filtrar tras guardar y pierde la selecci&oacute;n: se elige hasta que Cerrar se habilita
		esperar(20, () -> {
			elegir("DetalleComisionTR", "objeto", "Capacitaci\u00f3n");
			return js("return !DetalleComisionTR_boton3.isDisabled()");
		});
		// Cerrar is pressed only after the loop above has seen it enabled.
		js("DetalleComisionTR_boton3.click()");
		assertEquals("false", peticion("comision", "update").get("activo"));
		// The closure goes to commission 3, the same number read from the store.
		assertEquals("3", peticion("comision", "update").get("id_comision"));
		// The wait ends only when the reloaded grid shows the created row as inactive, so the
		// buttons are then read for its new state.
		esperar(20, () -> js("var g = " + grilla("DetalleComisionTR") + "; return g.getTotalRows() >= 2 && g.getRecord(0) != null"
				+ " && g.data.find('objeto', " + creada + ") != null && g.data.find('objeto', " + creada + ").activo === false"));
		elegir("DetalleComisionTR", "objeto", "Capacitaci\u00f3n");
		// On an inactive row the reopen button, _boton5, is enabled and Cerrar, _boton3, is
		// disabled.
		esperar(10, () -> js("return !DetalleComisionTR_boton5.isDisabled() && DetalleComisionTR_boton3.isDisabled()"));
		js("DetalleComisionTR_boton5.click()");
		// The reopen request carries abrir true, and then activo true.
		esperar(20, () -> "true".equals(peticion("comision", "update").get("abrir")));
		assertEquals("true", peticion("comision", "update").get("activo"));
		volver("DetalleComisionTR", "CabeceraComisionTR");
	}

	/**
	 * Anular pide fecha y motivo: sin ellos la ventana sigue abierta y no se env&iacute;a nada. Cancelar
	 * deja la comisi&oacute;n activa.
	 */
	@Test
	void comisionAnularSinMotivoNoEnvia() {
		abrir("Comisiones", "CabeceraComisionTR");
		abrirDetalle("CabeceraComisionTR", "id_proyecto", 1, "DetalleComisionTR");
		esperarFilasDetalle("DetalleComisionTR", 2);
		// Commission 2 is selected and _boton4 opens the cancellation window.
		elegir("DetalleComisionTR", "id_comision", 2);
		js("DetalleComisionTR_boton4.click()");
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		// Aceptar is pressed with the date and reason left empty.
		js("winModal_aceptar.click()");
		assertTrue((Boolean) js("return winModal.isVisible()"));
		// The stub's request log must not contain any request with anular true.
		assertTrue(!get2("_stub/requests/comision").contains("\"anular\":\"true\""));
		clic("winModal_cancelar");
		// Selecting another row and then commission 2 again reads its state once more after
		// Cancelar.
		elegir("DetalleComisionTR", "id_comision", 1);
		elegir("DetalleComisionTR", "id_comision", 2);
		// After Cancelar the commission is still active and can still be cancelled.
		assertEquals(true, js("return " + grilla("DetalleComisionTR") + ".getSelectedRecord().estado"));
		assertEquals(false, js("return DetalleComisionTR_boton4.isDisabled()"));
	}

	@Test
	void comisionadoSeRegistraEnLaComision() {
		abrir("Comisionados por Comisión", "CabeceraRegistraComisionadoTR");
		abrirDetalle("CabeceraRegistraComisionadoTR", "id_comision", 1, "DetalleRegistraComisionadoTR");
		nuevo("DetalleRegistraComisionadoTR", "{id_tercero: 2, fecha_salida: new Date(2026,2,10), fecha_regreso: new Date(2026,2,12)}");
		Map<String, Object> add = peticion("comisionado", "add");
		assertEquals("1", add.get("id_comision"));
		assertEquals("2", add.get("id_tercero"));
		// The return value is not used; the call only checks that a mensaje_reg_comis fetch
		// followed the registration.
		peticion("mensaje_reg_comis", "fetch");
		volver("DetalleRegistraComisionadoTR", "CabeceraRegistraComisionadoTR");
	}

	@Test
	void destinoSeRegistraEnLaComision() {
		abrir("Destinos", "CabeceraDestinoTR");
		abrirDetalle("CabeceraDestinoTR", "id_comision", 1, "DetalleDestinoTR");
		nuevo("DetalleDestinoTR", "{id_tercero: 1, id_pais_ini: 1, destino_ini: 11001, id_pais_fin: 1, destino_fin: 5001,"
				+ " id_tipo_transporte: 1, observaciones: 'Vuelo directo'}");
		Map<String, Object> add = peticion("destino", "add");
		assertEquals("1", add.get("id_comision"));
		assertEquals("5001", add.get("destino_fin"));
		volver("DetalleDestinoTR", "CabeceraDestinoTR");
	}

	@Test
	void tiqueteGuardaLasHorasUnidas() {
		abrir("Tiquetes", "CabeceraTiqueteTR");
		abrirDetalle("CabeceraTiqueteTR", "id_comision", 1, "DetalleTiqueteTR");
		nuevo("DetalleTiqueteTR", "{id_tercero: 1, fecha_ini: new Date(2026,2,10), fecha_fin: new Date(2026,2,12), valor_tiquete: 450000}");
		Map<String, Object> add = peticion("tiquete", "add");
		assertEquals("1", add.get("id_comision"));
		// hora_ini is not in the data that was entered, so the screen fills it in, in the h:mm AM
		// or PM format, for example "9:05 AM".
		assertTrue(String.valueOf(add.get("hora_ini")).matches("\\d{1,2}:\\d{2} [AP]M"), String.valueOf(add.get("hora_ini")));
		// Saving a ticket also makes the screen fetch estado_presup_tiquete_area.
		peticion("estado_presup_tiquete_area", "fetch");
		volver("DetalleTiqueteTR", "CabeceraTiqueteTR");
	}

	@Test
	void gastoDeViajeSeRegistra() {
		abrir("Gastos de Viaje", "CabeceraGastoViajeTR");
		abrirDetalle("CabeceraGastoViajeTR", "id_comision", 1, "DetalleGastoViajeTR");
		nuevo("DetalleGastoViajeTR", "{id_tercero: 1, id_obj_gasto: 2, valor: 85000, observaciones: 'Transporte'}");
		// Travel expenses are saved through comisionado_obj, the same service used by other
		// expenses below.
		Map<String, Object> add = peticion("comisionado_obj", "add");
		assertEquals("1", add.get("id_comision"));
		assertEquals("2", add.get("id_obj_gasto"));
		volver("DetalleGastoViajeTR", "CabeceraGastoViajeTR");
	}

	@Test
	void otroGastoSeRegistra() {
		abrir("Otros Gastos", "CabeceraOtrosGastosTR");
		abrirDetalle("CabeceraOtrosGastosTR", "id_comision", 1, "DetalleOtrosGastosTR");
		nuevo("DetalleOtrosGastosTR", "{id_tercero: 1, id_obj_gasto: 3, valor: 20000, observaciones: 'Peajes'}");
		Map<String, Object> add = peticion("comisionado_obj", "add");
		// Since both expense screens share comisionado_obj, this check relies on the observaciones
		// value to tell the request apart.
		assertEquals("Peajes", add.get("observaciones"));
		assertEquals("1", add.get("id_comision"));
		volver("DetalleOtrosGastosTR", "CabeceraOtrosGastosTR");
	}

	@Test
	void detallePresupuestalDeLaCaja() {
		abrir("Detalle Presupuestal", "CabeceraDetallePresupTR");
		abrirDetalle("CabeceraDetallePresupTR", "id_proyecto", 1, "DetalleDetallePresupTR");
		nuevo("DetalleDetallePresupTR", "{id_rubro: 1, id_obj_gasto: 1, valor_asignado: 1000000}");
		Map<String, Object> add = peticion("detalle_presupuestal", "add");
		assertEquals("1", add.get("id_proyecto"));
		assertEquals("1000000", add.get("valor_asignado"));
		volver("DetalleDetallePresupTR", "CabeceraDetallePresupTR");
	}

	@Test
	void reembolsoDeLaCaja() {
		abrir("Reembolsos", "CabeceraReembolsoTR");
		abrirDetalle("CabeceraReembolsoTR", "id_proyecto", 1, "DetalleReembolsoTR");
		nuevo("DetalleReembolsoTR", "{no_reembolso: 1, fecha_reembolso: new Date(2026,2,15), doc_siif: '123', observaciones: 'Primer reembolso'}");
		Map<String, Object> add = peticion("reembolso", "add");
		assertEquals("1", add.get("id_proyecto"));
		assertEquals("Primer reembolso", add.get("observaciones"));
		// Anular y luego Cancelar deja el reembolso activo y anulable.
		esperarFilasDetalle("DetalleReembolsoTR", 1);
		elegir("DetalleReembolsoTR", "no_reembolso", 1);
		js("DetalleReembolsoTR_boton3.click()");
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		clic("winModal_cancelar");
		elegir("DetalleReembolsoTR", "no_reembolso", 1);
		// After Cancelar the refund keeps estado true and its cancel button stays enabled.
		assertEquals(true, js("return " + grilla("DetalleReembolsoTR") + ".getSelectedRecord().estado"));
		assertEquals(false, js("return DetalleReembolsoTR_boton3.isDisabled()"));
		volver("DetalleReembolsoTR", "CabeceraReembolsoTR");
	}
}
