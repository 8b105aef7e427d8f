/*
 * End-to-end tests for the transactions on a payment: closing, refund, full completion and full
 * closing. Each test opens a header screen, opens the detail of the row with id_pago_egreso 1
 * through abrirDetalle, saves there and checks through peticion the add request for that payment.
 * Closing and refund go back with volver; full completion and full closing save with the detail's
 * Filtrar button and are expected to return to the header on their own. The last test checks that
 * required fields block saving.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Cierre, reintegro, cumplido total y cierre total de un pago. */
class TransaccionesCierreTest extends TransaccionesPasos {

	@Test
	void cierreDelPago() {
		abrir("Cierre de Comisiones", "CabeceraCierreTR");
		abrirDetalle("CabeceraCierreTR", "id_pago_egreso", 1, "DetalleCierreTR");
		// nuevo receives a JavaScript object literal with the field values; the payment id is not
		// in it.
		nuevo("DetalleCierreTR", "{fecha_cierre: new Date(2026,2,20), no_folios: 5, observaciones: 'Cerrada'}");
		Map<String, Object> add = peticion("cierre", "add");
		// id_pago_egreso comes from the header row chosen in abrirDetalle, which shows that the
		// detail saves tied to that row.
		assertEquals("1", add.get("id_pago_egreso"));
		assertEquals("5", add.get("no_folios"));
		volver("DetalleCierreTR", "CabeceraCierreTR");
	}

	@Test
	void reintegroDelPago() {
		abrir("Reintegros", "CabeceraReintegroTR");
		abrirDetalle("CabeceraReintegroTR", "id_pago_egreso", 1, "DetalleReintegroTR");
		// The form is opened empty so that the document type can be chosen by its visible text
		// before the remaining fields are saved.
		nuevo("DetalleReintegroTR", "{}");
		elegirOpcion("DetalleReintegroTR", "id_td", "Recibo de Caja");
		guardar("DetalleReintegroTR", "{doc_siif: 'R-1', fecha_reintegro: new Date(2026,2,21), valor_total: 50000, observaciones: 'Sobrante'}");
		Map<String, Object> add = peticion("reintegro", "add");
		assertEquals("1", add.get("id_pago_egreso"));
		// Choosing "Recibo de Caja" must send the option's id, 1.
		assertEquals("1", add.get("id_td"));
		assertEquals("50000", add.get("valor_total"));
		volver("DetalleReintegroTR", "CabeceraReintegroTR");
	}

	/** El formulario muestra los vi&aacute;ticos y los gastos de viaje del pago y Guardar regresa a la cabecera. */
	@Test
	void cumplidoTotalDelPago() {
		abrir("Cumplido Total", "CabeceraCumplidoTotalTR");
		abrirDetalle("CabeceraCumplidoTotalTR", "id_pago_egreso", 1, "DetalleCumplidoTotalTR");
		String tabla = texto();
		// The page text must show both amounts of the payment before anything is entered.
		assertTrue(tabla.contains("$750,000") && tabla.contains("$150,000"), tabla);
		// On this screen the fields belong to the _filtro form, and its Filtrar button does the
		// saving.
		js("var f = DetalleCumplidoTotalTR_filtro; f.setValue('fecha_cumplido', new Date(2026,2,13)); f.setValue('id_mae_ter', 1);"
				+ " f.setValue('observaciones', 'Cumplido total'); DetalleCumplidoTotalTR_filtrar.click();");
		Map<String, Object> add = peticion("cumplido_total", "add");
		assertEquals("1", add.get("id_pago_egreso"));
		// The number of days is not set by the test, so the 3 sent comes from the screen itself.
		assertEquals("3", add.get("dias_cumplido"));
		// After saving, the screen returns to the header, whose Filtrar button becomes visible
		// again.
		esperar(10, () -> js("return CabeceraCumplidoTotalTR_filtrar.isVisible()"));
	}

	@Test
	void cierreTotalDelPago() {
		abrir("Cierre Total", "CabeceraCierreTotalTR");
		abrirDetalle("CabeceraCierreTotalTR", "id_pago_egreso", 1, "DetalleCierreTotalTR");
		// No month JavaScript receives is one-based: Date months start at 0. The fields go into
		// the _filtro form and _filtrar saves them, as in full completion.
		js("var f = DetalleCierreTotalTR_filtro; f.setValue('fecha_cierre', new Date(2026,2,22)); f.setValue('no_folios', 9);"
				+ " f.setValue('observaciones', 'Cierre total'); DetalleCierreTotalTR_filtrar.click();");
		Map<String, Object> add = peticion("cierre_total", "add");
		assertEquals("1", add.get("id_pago_egreso"));
		assertEquals("9", add.get("no_folios"));
		esperar(10, () -> js("return CabeceraCierreTotalTR_filtrar.isVisible()"));
	}

	/** Sin los campos requeridos Guardar no env&iacute;a nada y el formulario sigue abierto. */
	@Test
	void cierreTotalSinFoliosNoGuarda() {
		abrir("Cierre Total", "CabeceraCierreTotalTR");
		abrirDetalle("CabeceraCierreTotalTR", "id_pago_egreso", 1, "DetalleCierreTotalTR");
		// The count of earlier add requests is taken first, so the check does not depend on
		// requests left by other tests.
		int antes = ultimas("cierre_total", "add").size();
		js("DetalleCierreTotalTR_filtrar.click()");
		// With no fields filled in, the form's validation must report errors.
		esperar(10, () -> js("return DetalleCierreTotalTR_filtro.hasErrors()"));
		assertTrue((Boolean) js("return DetalleCierreTotalTR.isVisible()"));
		// No new add request may appear, and the detail stays visible.
		assertEquals(antes, ultimas("cierre_total", "add").size());
	}
}
