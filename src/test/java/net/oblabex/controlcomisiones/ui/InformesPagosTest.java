/*
 * UI tests for the payment, cash-box and legalization reports. A @BeforeAll step seeds stub
 * services by POST. Each test opens a report from Informes, filters it, checks rows or totals and
 * exports it. Two private helpers cover grouped grids and summary rows, which the base class does
 * not handle. Expected totals are sums of the seeded rows, so changing a seed value changes them.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;

/** Informes de pagos, cajas y legalizaciones: filtrar, listar y exportar al servidor de reportes. */
class InformesPagosTest extends InformesUiBase {

	@BeforeAll
	void datos() throws Exception {
		abrirAplicacion();
		post("service/cumplido/add.json", "id_cumplido=1&no_pago=3&no_comision=5&nombre=Ana");
		// Two cash boxes with one payment each; the Estado de Caja Menor test filters project 1
		// and expects Ana.
		post("service/inf_estado_cm/add.json", "id_proyecto=1&no_pago=3&nombre=Ana&ejecutado=120000");
		post("service/inf_estado_cm/add.json", "id_proyecto=2&no_pago=4&nombre=Luis&ejecutado=50000");
		post("service/inf_relacion_pagos/add.json", "no_pago=3&id_proyecto=1&nombre=Ana");
		// Both legalization services get the same two rows. viaticos sum to 100000 + 50000 =
		// 150000 and total to 120000 + 50000 = 170000, the totals checked later.
		for (String s : new String[] { "estado_legalizacion", "inf_vencimiento_legalizacion" }) {
			post("service/" + s + "/add.json", "id_proyecto=1&no_comision=5&nombre=Ana&viaticos=100000&otros=20000&total=120000&estado_cumplido=RADICADO");
			post("service/" + s + "/add.json", "id_proyecto=2&no_comision=6&nombre=Luis&viaticos=50000&otros=0&total=50000&estado_cumplido=RADICADO");
		}
		// Credits are 0 and 500000, so the Libro de Bancos credit total is 500000.
		post("service/libro_bancos/add.json", "doc_siif=1001&reembolso=1&nombre=Ana&debito=120000&credito=0");
		post("service/libro_bancos/add.json", "doc_siif=1002&reembolso=1&nombre=Caja&debito=0&credito=500000");
		// Both budget rows share completo_cm CM-01; only row 2 (300000) is annulled.
		post("service/inf_control_presup/add.json", "id_detalle_presup=1&completo_cm=CM-01&valor_asignado=900000&estado=true");
		post("service/inf_control_presup/add.json", "id_detalle_presup=2&completo_cm=CM-01&valor_asignado=300000&estado=false");
		post("service/inf_reembolso/add.json", "id_reembolso=1&no_reembolso=1&completo_cm=CM-01&estado=true");
		post("service/inf_reembolso/add.json", "id_reembolso=2&no_reembolso=2&completo_cm=CM-01&estado=false");
	}

	@Test
	void cumplidoComisionListaYExporta() {
		String p = abrir("Cumplido de Comisión", "ReCumplidoComision");
		filtrar(p, 1);
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("informe_cumplido", r.get("servicio"));
		// id_anhos comes from the loaded year 2026, not from the filter.
		assertEquals("2026", param(r, "id_anhos"));
		assertEquals("Informe Cumplido de Comisión", param(r, "nombre_reporte"));
		// el boton Descargar de la fila pide el cumplido de esa fila
		int antes = reportes().size();
		// The row's PDF button is the drawn ImgButton whose parent carries an embeddedRecord; it
		// is clicked through its eventproxy element.
		String boton = (String) js("return buscar(function(c){ return c.isA('ImgButton') && c.prompt == 'PDF' && c.isDrawn()"
				+ " && c.parentElement && c.parentElement.embeddedRecord; }).getID()");
		driver.findElement(By.xpath("//div[@eventproxy='" + boton + "']")).click();
		esperar(10, () -> reportes().size() > antes);
		// The row button uses the cumplido service, while the toolbar export uses
		// informe_cumplido.
		assertEquals("cumplido", reportes().get(antes).get("servicio"));
	}

	@Test
	void estadoCajaMenorPideCajaYExporta() {
		String p = abrir("Estado de Caja Menor", "ReInformeEstadoCM");
		// Sin caja el filtro se rechaza y no se consulta.
		clic(p + "_filtrar");
		// Without a cash box the filter reports an id_proyecto error, and consultas must find no
		// fetch to inf_estado_cm.
		assertEquals(true, js("return " + p + "_filtro.hasFieldErrors('id_proyecto')"));
		assertEquals(0L, consultas("inf_estado_cm"));
		elegir(p, "id_proyecto", "1");
		// Con la caja elegida el formulario ya es valido (el error desaparece).
		assertEquals(true, js("return " + p + "_filtro.validate()"));
		filtrar(p, 1);
		assertEquals("Ana", js("return " + grilla(p) + ".getRecord(0).nombre"));
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("inf_est_caja", r.get("servicio"));
		// Params are strings, so project 1 is sent as "1".
		assertEquals("1", param(r, "id_proyecto"));
	}

	@Test
	void relacionPagosAbreRelacionCaja() {
		String p = abrir("Relación de Pagos", "ReInfRelacionPagos");
		elegir(p, "id_proyecto", "1");
		elegir(p, "id_firma", "2");
		filtrar(p, 1);
		Map<String, Object> r = exportar(p + "_boton1");
		assertEquals("relacion_caja", r.get("servicio"));
		assertEquals("pdf", r.get("format"));
		assertEquals("1", param(r, "id_proyecto"));
		assertEquals("2", param(r, "id_firma"));
		assertEquals("2026", param(r, "id_anhos"));
		// fecha_ini defaults to the first day of 2026 and is sent as day/month/year.
		assertEquals("01/01/2026", param(r, "fecha_ini"));
		// boton2 exports the same report in Excel format.
		assertEquals("excel", exportar(p + "_boton2").get("format"));
	}

	@Test
	void estadoLegalizacionConTotalesYPdf() {
		String p = abrir("Estado de Legalización", "ReEstadoLegalizacion");
		elegir(p, "estado_cumplido", "'RADICADO'");
		filtrar(p, 2);
		// The summary row adds viaticos of both RADICADO rows: 100000 + 50000 = 150000.
		assertEquals(150000L, totales(p, "viaticos"));
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("estado_legalizacion", r.get("servicio"));
		assertEquals("RADICADO", param(r, "estado_cumplido"));
	}

	@Test
	void libroBancosConTotalesYPdf() {
		String p = abrir("Libro de Bancos", "ReLibroBancos");
		filtrar(p, 2);
		// The credit column sums 0 + 500000.
		assertEquals(500000L, totales(p, "credito"));
		assertEquals("libro_bancos", exportar(p + "_pdf").get("servicio"));
	}

	@Test
	void controlPresupuestalSoloAnulados() {
		String p = abrir("Control Presupuestal", "ReInfControlPresup");
		elegir(p, "estado_completo", "['Anulado']");
		// Only the annulled budget row passes, so the ungrouped data holds one record.
		filtrarAgrupado(p, 1);
		// The row is read from originalData because data holds group nodes.
		assertEquals(300000L, js("return " + grilla(p) + ".originalData.getAllRows()[0].valor_asignado"));
		// agrupado por caja, con el subtotal del grupo
		assertEquals("CM-01|300000", js("var n = " + grilla(p) + ".data.getAllNodes();"
				+ " return n[0].groupValue + '|' + n.find('isGroupSummary', true).valor_asignado"));
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("inf_control_presup", r.get("servicio"));
		assertEquals("false", param(r, "estado"));
	}

	@Test
	void reembolsoDetalladoEnExcel() {
		String p = abrir("Informe de Reembolsos", "ReInfReembolso");
		filtrarAgrupado(p, 2);
		// Both reimbursements share CM-01, so exactly one group node has that value.
		assertEquals(1L, js("return " + grilla(p) + ".data.getAllNodes().filter(function(n){ return n.groupValue == 'CM-01'; }).length"));
		elegir(p, "tipo", "'Detallado'");
		Map<String, Object> r = exportar(p + "_excel");
		// Detallado switches the service to inf_reembolso_det.
		assertEquals("inf_reembolso_det", r.get("servicio"));
		assertEquals("excel", r.get("format"));
	}

	@Test
	void vencimientoLegalizacionConTotalesYPdf() {
		String p = abrir("Vencimiento de Legalizaciones", "ReInfVencimientoLegalizacion");
		filtrar(p, 2);
		// total sums 120000 + 50000 = 170000.
		assertEquals(170000L, totales(p, "total"));
		assertEquals("inf_vencimiento_legalizacion", exportar(p + "_pdf").get("servicio"));
	}

	/** Filtra un informe agrupado por caja y espera sus filas (sin contar grupos ni subtotales). */
	private void filtrarAgrupado(String p, int filas) {
		// Clicks through JavaScript like the base filtrar. The row count is checked on
		// originalData, which excludes group headers and subtotals.
		js(p + "_filtrar.click()");
		esperar(20, () -> js("var g = " + grilla(p) + ", d = g.originalData; return g.isGrouped && d != null"
				+ " && d.lengthIsKnown != null && d.lengthIsKnown() && d.getLength() == " + filas));
	}

	/** Valor de la fila de totales (del DataSource SUM) de la grilla. */
	private Object totales(String p, String campo) {
		// The condition holds only when the summary row has one record with the field filled, so
		// the value is not read before the sum arrives.
		esperar(10, () -> js("var s = " + grilla(p) + ".summaryRow; return s != null && s.getTotalRows() == 1"
				+ " && s.getRecord(0) != null && s.getRecord(0)." + campo + " != null"));
		Object v = js("return " + grilla(p) + ".summaryRow.getRecord(0)." + campo);
		// Fails unless the total is numeric; Selenium returns JavaScript integers as Long, which
		// callers compare with long literals.
		assertTrue(v instanceof Number);
		return v;
	}
}
