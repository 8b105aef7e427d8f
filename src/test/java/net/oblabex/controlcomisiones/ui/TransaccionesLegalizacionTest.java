/*
 * End-to-end tests for settling a closed commission, one step per screen: resolution, account,
 * payment and, on the payment, completion, expenses and filing. Each test opens a header screen,
 * opens the detail of the row with the given key through abrirDetalle, creates a record with nuevo
 * and checks through peticion that the add request carries the header key before going back with
 * volver. A single test is rejected by validation: the payment whose date falls outside the
 * account's date, which sends no request.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Legalizaci&oacute;n de una comisi&oacute;n cerrada: resoluci&oacute;n, cuenta, pago y, sobre el pago, cumplido,
 * gastos y radicado. Cada cabecera abre el detalle de la fila elegida y Volver regresa.
 */
class TransaccionesLegalizacionTest extends TransaccionesPasos {

	@Test
	void resolucionDeComisionCerrada() {
		abrir("Resoluciones", "CabeceraResolucionTR");
		// Commission 2 is the closed one that the resolution is attached to; the other tests use
		// row 1 of their header.
		abrirDetalle("CabeceraResolucionTR", "id_comision", 2, "DetalleResolucionTR");
		nuevo("DetalleResolucionTR", "{no_resolucion: 7, fecha_resolucion: new Date(2026,2,5)}");
		Map<String, Object> add = peticion("resolucion", "add");
		assertEquals("2", add.get("id_comision"));
		assertEquals("7", add.get("no_resolucion"));
		volver("DetalleResolucionTR", "CabeceraResolucionTR");
	}

	@Test
	void cuentaDeLaResolucion() {
		abrir("Cuentas de Cobro", "CabeceraCuentaDS");
		// The account is attached to resolution 1 and is saved in the DetalleCuentaTR detail.
		abrirDetalle("CabeceraCuentaDS", "id_resolucion", 1, "DetalleCuentaTR");
		nuevo("DetalleCuentaTR", "{no_cuenta: 2, no_caja: 2, fecha_cuenta: new Date(2026,2,6), id_tercero: 1, observaciones: 'Cuenta por pagar'}");
		Map<String, Object> add = peticion("cuenta", "add");
		assertEquals("1", add.get("id_resolucion"));
		assertEquals("Cuenta por pagar", add.get("observaciones"));
		volver("DetalleCuentaTR", "CabeceraCuentaDS");
	}

	@Test
	void pagoDeLaCuenta() {
		abrir("Pagos y Egresos", "CabeceraPagoEgresoTR");
		abrirDetalle("CabeceraPagoEgresoTR", "id_cuenta", 1, "DetallePagoEgresoTR");
		nuevo("DetallePagoEgresoTR", "{no_pago: 2, fecha_pago: new Date(2026,2,6), valor_neto: 900000, observaciones: 'Egreso'}");
		Map<String, Object> add = peticion("pago_egreso", "add");
		assertEquals("1", add.get("id_cuenta"));
		assertEquals("Egreso", add.get("observaciones"));
		volver("DetallePagoEgresoTR", "CabeceraPagoEgresoTR");
	}

	/** La fecha del pago se compara con la fecha registrada en la cuenta (2026-03-06). */
	@Test
	void pagoFueraDeLaFechaDeLaCuentaSeRechaza() {
		abrir("Pagos y Egresos", "CabeceraPagoEgresoTR");
		abrirDetalle("CabeceraPagoEgresoTR", "id_cuenta", 1, "DetallePagoEgresoTR");
		// JavaScript Date months start at 0, so month 2 is the month of the account date shown
		// above, and day 20 falls after that date.
		nuevo("DetallePagoEgresoTR", "{no_pago: 3, fecha_pago: new Date(2026,2,20), valor_neto: 1, observaciones: 'Tarde'}");
		// The rejection shows up as a field error on fecha_pago, not as a dialog.
		esperar(10, () -> js("return DetallePagoEgresoTR_edicion.hasFieldErrors('fecha_pago')"));
		assertTrue(((String) js("return DetallePagoEgresoTR_edicion.getFieldErrors('fecha_pago') + ''")).contains("fecha registrada en la Cuenta"));
		// The stub's request log must not contain the payment with observation 'Tarde', so nothing
		// was sent.
		assertTrue(!get2("_stub/requests/pago_egreso").contains("Tarde"));
	}

	@Test
	void cumplidoDelPago() {
		abrir("Cumplidos", "CabeceraCumplidoTR");
		abrirDetalle("CabeceraCumplidoTR", "id_pago_egreso", 1, "DetalleCumplidoDS");
		// Counting the start and end days, the 10th, 11th and 12th make the 3 days sent in
		// dias_cumplido.
		nuevo("DetalleCumplidoDS", "{fecha_cumplido: new Date(2026,2,13), fecha_inicio: new Date(2026,2,10), fecha_fin: new Date(2026,2,12),"
				+ " dias_cumplido: 3, id_mae_ter: 1, observaciones: 'Cumplida'}");
		Map<String, Object> add = peticion("cumplido", "add");
		assertEquals("1", add.get("id_pago_egreso"));
		assertEquals("3", add.get("dias_cumplido"));
		volver("DetalleCumplidoDS", "CabeceraCumplidoTR");
	}

	@Test
	void gastoDelPago() {
		abrir("Registro de Gastos", "CabeceraRegistroGastoTR");
		abrirDetalle("CabeceraRegistroGastoTR", "id_pago_egreso", 1, "DetalleRegistroGastosTR");
		nuevo("DetalleRegistroGastosTR", "{}");
		// The expense item is chosen by its visible text "Alojamiento", and the request must carry
		// its id, 1.
		elegirOpcion("DetalleRegistroGastosTR", "id_elementos_gasto", "Alojamiento");
		guardar("DetalleRegistroGastosTR", "{fecha_gasto: new Date(2026,2,11), id_mae_ter: 2, no_documento: 100,"
				+ " vr_bruto: 100000, vr_iva: 19000, vr_retencion: 0, vr_neto: 119000, observaciones: 'Hotel'}");
		Map<String, Object> add = peticion("registro_gasto", "add");
		assertEquals("1", add.get("id_pago_egreso"));
		assertEquals("1", add.get("id_elementos_gasto"));
		assertEquals("119000", add.get("vr_neto"));
		// Waiting for the saved row in the detail grid before volver ensures the save has
		// finished.
		esperarFilasDetalle("DetalleRegistroGastosTR", 1);
		volver("DetalleRegistroGastosTR", "CabeceraRegistroGastoTR");
	}

	@Test
	void radicadoDelPago() {
		abrir("Radicados", "CabeceraRadicadoTR");
		abrirDetalle("CabeceraRadicadoTR", "id_pago_egreso", 1, "DetalleRadicadoTR");
		nuevo("DetalleRadicadoTR", "{fecha_radicado: new Date(2026,2,14), no_folios: 12, observaciones: 'Radicado'}");
		Map<String, Object> add = peticion("radicado", "add");
		assertEquals("1", add.get("id_pago_egreso"));
		assertEquals("12", add.get("no_folios"));
		volver("DetalleRadicadoTR", "CabeceraRadicadoTR");
	}
}
