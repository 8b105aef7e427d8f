/*
 * UI tests for header screens that open a detail screen, and for the commissioner report. A header
 * grid row is picked and its detail replaces the filter view. Detail rows are then added, edited
 * or deleted, and the stub store text is checked after each save.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Parametrizaci&oacute;n General: cabeceras (FiltroGeneralTR) con su detalle, y el reporte de comisionados. */
class ParametrizacionGeneralCabecerasTest extends ParametrizacionGeneralPasos {

	private static final String GRUPO = "Parametrizaci\u00f3n General";

	@Test
	void presupuestoTiquetesPorDependencia() throws Exception {
		String p = "CabeceraPresupTiqueteAreaTR", d = "DetallePresupTiqueteAreaTR";
		abrirPantalla(GRUPO, "Presupuesto de Tiquetes por Dependencia", p);
		escribir(p + "_filtro", "descripcion", "Secretar");
		clic(p + "_filtrar");
		// sin fila elegida no se puede abrir el detalle
		assertTrue((Boolean) js("return " + p + "_boton1.isDisabled()"));
		clicFila(p + "_grilla", "Secretar\u00eda General");
		clic(p + "_boton1");
		// The detail is open when it is visible and the header's Filtrar is hidden; its fetch must
		// ask for id_area 2.
		esperar(10, () -> js("return " + d + ".isVisible() && !" + p + "_filtrar.isVisible()"));
		esperar(10, () -> get2("_stub/requests/presup_tiquete_area").contains("\"id_area\":\"2\""));
		clic(d + "_boton1");
		escribir(d + "_edicion", "valor", "5000000");
		// JavaScript month 1 is February, so the date is 10 February 2026.
		js(d + "_edicion.setValue('fecha', new Date(2026, 1, 10))");
		clic(d + "_guardar");
		esperar(10, () -> get2("_stub/store/presup_tiquete_area").contains("\"valor\":5000000"));
		String s = get("_stub/store/presup_tiquete_area");
		// id_area 2 and vigencia 2026 reach the store even though neither was typed in the detail
		// form.
		assertTrue(s.contains("\"id_area\":2") && s.contains("\"vigencia\":2026"), s);
		eliminarFila(d + "_grilla", d + "_boton3", "5");
		esperar(10, () -> get2("_stub/store/presup_tiquete_area").equals("[]"));
		clic(d + "_volver");
		esperar(10, () -> js("return " + p + "_filtrar.isVisible()"));
	}

	@Test
	void proyectoViaticosAgregaDetalle() throws Exception {
		String p = "ProyectoViaticoTR", d = "ProyectoTR";
		abrirPantalla(GRUPO, "Proyectos de Vi\u00e1ticos", p);
		clic(p + "_filtrar");
		clicFila(p + "_grilla", "C-01");
		clic(p + "_boton1");
		esperar(10, () -> js("return " + d + ".isVisible()"));
		esperar(10, () -> texto().contains("Activo"));
		clic(d + "_boton1");
		escribir(d + "_edicion", "codigo", "PV-1");
		escribir(d + "_edicion", "descripcion", "Vi\u00e1ticos regionales");
		escribir(d + "_edicion", "id_cdp_global", "123");
		clic(d + "_guardar");
		esperar(10, () -> get2("_stub/store/proyectos_viatico").contains("\"codigo\":\"PV-1\""));
		String s = get("_stub/store/proyectos_viatico");
		// The saved project takes id_cpo 1 without it being typed, and id_cdp_global is stored as
		// a number.
		assertTrue(s.contains("\"id_cpo\":1") && s.contains("\"id_cdp_global\":123"), s);
		esperar(10, () -> texto().contains("PV-1"));
		seleccionar(d + "_grilla", "codigo", "PV-1");
		clic(d + "_boton2");
		escribir(d + "_edicion", "descripcion", "Vi\u00e1ticos de regionales");
		clic(d + "_guardar");
		esperar(10, () -> get2("_stub/store/proyectos_viatico").contains("\"descripcion\":\"Vi\u00e1ticos de regionales\""));
	}

	@Test
	void reporteComisionadosExporta() throws Exception {
		String p = "ReComTerceros";
		abrirPantalla("Informes", "Reporte de Comisionados", p);
		elegir(p + "_filtro", "tipter", "02 - C", "Contratista");
		clic(p + "_filtrar");
		esperar(10, () -> texto().contains("JORGE"));
		// Every row in the grid, the container's second member, must have tipter "02".
		assertTrue((Boolean) js("var g = " + p + "_grilla.getMembers()[1], d = g.data.getRange(0, g.getTotalRows());"
				+ " return d.length > 0 && d.every(function(r){return r.tipter == '02';})"));
		clic(p + "_pdf");
		clic(p + "_excel");
		// Both exports are clicked and the wait is on the Excel one; the report list must then
		// also hold the PDF, with tipter "02" somewhere in its text.
		esperar(10, () -> get2("_stub/reports").contains("\"format\":\"excel\""));
		String r = get("_stub/reports");
		assertTrue(r.contains("\"servicio\":\"com_terceros\"") && r.contains("\"format\":\"pdf\"")
				&& r.contains("\"tipter\":\"02\""), r);
	}
}
