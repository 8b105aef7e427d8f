/*
 * UI tests for the resolution and planning reports. Each test uses the ResolucionesPasos helpers
 * to open a screen under Informes, sets filter values straight through JavaScript and clicks an
 * export button. It then waits for the report record and compares its fields, including values
 * this test never sets, such as state lists and the year.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Informes de resoluciones y de programaci&oacute;n: trazabilidad, general, consolidado y saldo de CDP por rubro. */
class InformesPlaneacionResolucionesTest extends ResolucionesPasos {

	@Test
	void trazabilidadFiltraYExportaYSinFechaNoExporta() {
		String p = "InfTrazabilidadResolModifAnulTR";
		abrir("Informes", "Trazabilidad de Resoluciones de Modificación o Anulación", p);
		esperarFilas(p);
		// The traceability grid starts with three rows from the stub data.
		assertEquals(3L, js("return " + grilla(p) + ".getTotalRows()"));
		// Sin fecha inicial (requerida) no se exporta.
		js(p + "_filtro.setValue('fecha_ini', ''); " + p + "_excel.click();");
		assertTrue(informes("inf_traz_resol_modif_anul").isEmpty());
		// JavaScript months start at zero, so new Date(2026, 11, 1) is 1 December 2026, sent as
		// 01/12/2026.
		js(p + "_filtro.setValue('fecha_ini', new Date(2026, 11, 1)); " + p + "_filtro.setValue('resolucion', 'RM-081'); " + p + "_excel.click();");
		Map<String, Object> inf = esperarInforme("inf_traz_resol_modif_anul");
		assertEquals("01/12/2026", inf.get("fecha_ini"));
		assertEquals("RM-081", inf.get("resolucion"));
		// The state list 0,1,2,4,5 arrives in the report without being set here.
		assertEquals("0,1,2,4,5", inf.get("estado_general"));
	}

	@Test
	void informeGeneralSoloExporta() {
		String p = "InfGeneralResolucionesComTR";
		abrir("Informes", "Informe General de Resoluciones de Comisión", p);
		// This screen shows no Filtrar button, so only the export is exercised.
		assertEquals(false, js("return " + p + "_filtrar.isVisible()"));
		js(p + "_filtro.setValue('fecha_ini', new Date(2026, 0, 1)); " + p + "_pdf.click();");
		Map<String, Object> inf = esperarInforme("inf_gen_resoluciones_comis");
		assertEquals("01/01/2026", inf.get("fecha_ini"));
		assertEquals("0,1,2", inf.get("id_tipo_resol_in"));
	}

	@Test
	void consolidadoDeProgramacionPorFechaDeSalida() {
		String p = "InfConsolidadoProgramComisTR";
		abrir("Informes", "Consolidado de Programación de Comisiones", p);
		// With filtro_rango set to 1, the report must carry vigencia, fechas and consolidado_fecha
		// as "1", plus year 2026 and fecha_ini 01/01/2026.
		js(p + "_filtro.setValue('filtro_rango', '1');");
		pulsar(p, "Consolidado");
		Map<String, Object> inf = esperarInforme("inf_consol_comis");
		assertEquals("1", inf.get("vigencia"));
		assertEquals("1", inf.get("fechas"));
		assertEquals("1", inf.get("consolidado_fecha"));
		assertEquals("2026", inf.get("id_anhos"));
		assertEquals("01/01/2026", inf.get("fecha_ini"));
	}

	@Test
	void saldoDelCdpDelProyecto() {
		String p = "InfSalCertificadoDisPreCDPTR";
		// Format pattern for a filter item, filled with the field name.
		String item = p + "_filtro.getItem('%s')";
		abrir("Informes", "Saldo de Certificados de Disponibilidad", p);
		js(String.format(item, "id_proyectos") + ".showPicker()");
		// Opening the project picker and waiting until it holds rows lets pickValue(1) find its
		// record.
		esperar(10, () -> js("var g = " + String.format(item, "id_proyectos") + ".pickList; return g != null && " + CARGADA + " && g.getTotalRows() > 0"));
		js(String.format(item, "id_proyectos") + ".pickValue(1)");
		// El proyecto deja en la lista de CDP solo su CDP global (15).
		js(String.format(item, "cdp") + ".showPicker()");
		// Once project 1 is picked, the CDP list must hold exactly one row, CDP 15.
		esperar(10, () -> js("var g = " + String.format(item, "cdp") + ".pickList; return g != null && " + CARGADA
				+ " && g.getTotalRows() == 1 && g.getRecord(0).cdp == 15"));
		js(String.format(item, "cdp") + ".pickValue(15); " + p + "_pdf.click();");
		Map<String, Object> inf = esperarInforme("inf_cdp_saldo_rubro");
		assertEquals("1", inf.get("id_proyectos"));
		assertEquals("15", inf.get("cdp"));
	}
}
