/*
 * UI tests for the commission and resolution reports. A @BeforeAll step opens the app and posts
 * seed rows to the stub services. Each test then opens one report, filters it, exports it and
 * reads the export back from the stub's list of received reports. Params arrive as strings, even
 * numbers and dates. elegir takes JavaScript literals such as "'5'" or an array, and row counts
 * depend on the seed rows posted here.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;

/** Informes de comisiones y resoluciones: filtrar, listar y exportar al servidor de reportes. */
class InformesComisionesTest extends InformesUiBase {

	@BeforeAll
	void datos() throws Exception {
		abrirAplicacion();
		// Seeds commissions 11, 12 and 13 with numbers 5, 7 and 9. The request day is "0" + (i +
		// 1), so i = 2 gives 2026-03-03.
		for (int i = 0; i < 3; i++)
			post("service/comision/add.json", "id_comision=" + (11 + i) + "&no_comision=" + (5 + 2 * i)
					+ "&id_anhos=2026&fecha_solicitud=2026-03-0" + (i + 1) + "&estado=1&activo=0&objeto=Visita " + i);
		// Commission 11 gets two commissioners with a departure date, which the detail grid must
		// show as two rows; 103 on commission 12 has no date.
		post("service/comisionado/add.json", "id_comisionado=101&id_comision=11&num_doc=52000001&nombre=Ana&fecha_salida=2026-03-10");
		post("service/comisionado/add.json", "id_comisionado=102&id_comision=11&num_doc=79000002&nombre=Luis&fecha_salida=2026-03-10");
		post("service/comisionado/add.json", "id_comisionado=103&id_comision=12&num_doc=80000003&nombre=Eva");
		// Each listed service gets one active row (estado=true, number 5) and one annulled row
		// (estado=false, number 7); the dependency consolidado test relies on 7 being the annulled
		// one.
		for (String s : new String[] { "inf_comisiones", "inf_com_pend_pago", "inf_registro_resol", "consol_dependencia", "consol_categoria" }) {
			post("service/" + s + "/add.json", "id_comision=1&id_resolucion=1&id_proyecto=1&no_comision=5&estado=true");
			post("service/" + s + "/add.json", "id_comision=2&id_resolucion=2&id_proyecto=2&no_comision=7&estado=false");
		}
		post("service/inf_comisiones_comisionado/add.json", "id_comisionado=1&nombre=Ana&liquida=true");
		post("service/inf_comisiones_comisionado/add.json", "id_comisionado=2&nombre=Ana&liquida=false");
	}

	@Test
	void solicitudDescargaPorComisionado() {
		String p = abrir("Solicitud de Comisión", "ReSolicitudComision");
		// Number 5 is commission 11 from the seed, whose detail lists Ana and Luis.
		elegir(p, "no_comision", "'5'");
		filtrar(p, 1);
		js(grilla(p) + ".selectRecord(0)");
		clic(p + "_boton1");
		String h = "ReDetalleSolicitudComision";
		// The detail counts as loaded only when its grid is visible, its data length is known and
		// it holds both commissioners.
		esperar(10, () -> js("var g = " + grilla(h) + "; return g.isVisible() && g.data.lengthIsKnown && g.data.lengthIsKnown() && g.getTotalRows() == 2"));
		// Finds the PDF ImgButton drawn inside the detail grid's body, then clicks the element
		// whose eventproxy attribute is that component's id.
		String boton = (String) js("return buscar(function(c){return c.isA('ImgButton') && c.prompt == 'PDF' && c.isDrawn()"
				+ " && c.isVisible() && c.parentElement.parentElement == " + grilla(h) + ".body;}).getID()");
		// Counting reports before the click lets the new report be read at index antes.
		int antes = reportes().size();
		driver.findElement(By.xpath("//div[@eventproxy='" + boton + "']")).click();
		esperar(10, () -> reportes().size() > antes);
		Map<String, Object> r = reportes().get(antes);
		assertEquals("solicitud_comision", r.get("servicio"));
		assertEquals("11", param(r, "id_comision"));
		// The name must equal whatever row 0 holds, so the check does not depend on row order.
		assertEquals(js("return " + grilla(h) + ".getRecord(0).nombre"), param(r, "nombre"));
		// The seeded departure date 2026-03-10 is sent as day/month/year.
		assertEquals("10/03/2026", param(r, "fecha_salida"));
		clic(h + "_volver");
		esperar(10, () -> js("return " + p + "_grilla.isDrawn() && " + p + "_grilla.isVisible() && !" + h + ".isDrawn()"));
	}

	@Test
	void resolucionUneLasComisionesElegidas() {
		String p = abrir("Resolución de Comisión", "ReResolucionComision");
		// -1 accepts whatever row count arrives.
		filtrar(p, -1);
		// Solo las activas sin abrir (estado=1, activo=0 ocultos en el filtro).
		assertEquals(0L, js("return " + grilla(p) + ".data.getAllRows().filter(function(r){return r.activo == 1;}).length"));
		// Las comisiones 5, 7 y 9 (las de la semilla tienen otros numeros).
		elegirComisiones("5,7,9");
		Map<String, Object> r = exportar(p + "_boton1");
		assertEquals("resolucion_comision", r.get("servicio"));
		assertEquals("pdf", r.get("format"));
		// The chosen numbers are joined with commas and a final "y", while their ids are plain
		// comma-separated: 11,12,13.
		assertEquals("5, 7 y 9", param(r, "array_comision"));
		assertEquals("11,12,13", param(r, "array_id_comision"));
		elegirComisiones("7");
		r = exportar(p + "_boton2");
		assertEquals("excel", r.get("format"));
		assertEquals("7", param(r, "array_comision"));
	}

	private void elegirComisiones(String numeros) {
		// Deselects all rows, then selects each row whose no_comision is in the list. The string
		// becomes a JavaScript array, so "5,7,9" is [5,7,9].
		js("var g = " + grilla("ReResolucionComision") + ", n = [" + numeros + "]; g.deselectAllRecords();"
				+ " for (var i = 0; i < g.getTotalRows(); i++) if (n.contains(g.getRecord(i).no_comision)) g.selectRecord(i);");
	}

	@Test
	void informeComisionesResumidoYDetallado() {
		String p = abrir("Informe de Comisiones", "ReInformeComisiones");
		// Sin ningun estado elegido el filtro se rechaza y no se consulta.
		js(p + "_filtro.getItem('estado_completo').clearValue()");
		clic(p + "_filtrar");
		assertEquals(true, js("return " + p + "_filtro.hasFieldErrors('estado_completo')"));
		assertEquals(0L, consultas("inf_comisiones"));
		elegir(p, "estado_completo", "['Activo', 'Anulado']");
		assertEquals(true, js("return " + p + "_filtro.validate()"));
		filtrar(p, 2);
		// The default tipo exports the summary service (_res); switching tipo to Detallado exports
		// _det instead.
		assertEquals("inf_comisiones_res", exportar(p + "_pdf").get("servicio"));
		elegir(p, "tipo", "'Detallado'");
		assertEquals("inf_comisiones_det", exportar(p + "_pdf").get("servicio"));
	}

	@Test
	void comisionesComisionadoSoloLiquidaViaticos() {
		String p = abrir("Comisiones por Comisionado", "ReInformeComisionesComisionado");
		elegir(p, "liquida_completo", "['1. Aplica']");
		filtrar(p, 1);
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("inf_comisiones_comisionado_res", r.get("servicio"));
		// Choosing "1. Aplica" sends liquida as the string "true".
		assertEquals("true", param(r, "liquida"));
		elegir(p, "tipo", "'Detallado'");
		assertEquals("inf_comisiones_comisionado_det", exportar(p + "_excel").get("servicio"));
	}

	@Test
	void registroResolucionConNombreDeCaja() {
		String p = abrir("Registro de Resoluciones", "ReInfRegistroResolucion");
		elegir(p, "id_proyecto", "1");
		filtrar(p, 1);
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("inf_registro_resol", r.get("servicio"));
		// The cash box name for project 1 travels as the nombre_caja param.
		assertEquals("Caja Menor de Viáticos", param(r, "nombre_caja"));
		elegir(p, "tipo", "'Informe Base General'");
		assertEquals("inf_registro_resol_base_gen", exportar(p + "_pdf").get("servicio"));
	}

	@Test
	void comisionesPendientesDePago() {
		String p = abrir("Comisiones Pendientes de Pago", "ReInformeComisionesPendientesPago");
		filtrar(p, 2);
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("inf_com_pend_pago", r.get("servicio"));
		assertEquals("todos", param(r, "pago"));
	}

	@Test
	void consolidadoDependenciaSoloAnulados() {
		String p = abrir("Consolidado por Dependencia", "ReConsolidadoDependencia");
		elegir(p, "estado_completo", "['Anulado']");
		filtrar(p, 1);
		// Only the annulled seed row, number 7, remains; Selenium returns the JavaScript number as
		// a Long, hence 7L.
		assertEquals(7L, js("return " + grilla(p) + ".data.getAllRows()[0].no_comision"));
		Map<String, Object> r = exportar(p + "_pdf");
		assertEquals("consol_dependencia", r.get("servicio"));
		// The Anulado choice maps to estado "false" and to the label "Anulados".
		assertEquals("false", param(r, "estado"));
		assertEquals("Anulados", param(r, "estado_nombre"));
	}

	@Test
	void consolidadoCategoriaPorTipo() {
		String p = abrir("Consolidado por Categoría", "ReConsolidadoCategoria");
		elegir(p, "tipter", "'01'");
		filtrar(p, 2);
		Map<String, Object> r = exportar(p + "_excel");
		assertEquals("consol_categoria", r.get("servicio"));
		// The tipter literal '01' is passed through unchanged.
		assertEquals("01", param(r, "tipter"));
	}
}
