package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/** Transporte: solicitudes de transporte contratado y tiquetes, cronograma y programaci&oacute;n. */
class TransporteTest extends UiTestBase {

	private static final String GRUPO = "Transporte";

	@BeforeEach
	void recargar() {
		abrirAplicacion();
	}

	@Test
	void solicitudAereaAjustaLaSalidaTrasElAviso() {
		String h = abrirSolicitudAerea();
		clic(h + "_boton1");
		// The date is typed into the field's own DOM input, as a user would, so the widget's
		// change handling runs on TAB.
		WebElement salida = (WebElement) js("return " + h + "_edicion.getItem('fecha_salida').dateTextField.getDataElement()");
		salida.sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.DELETE);
		salida.sendKeys("20/03/2026", Keys.TAB);
		// el aviso llega primero; la salida se ajusta a la fecha de regreso al aceptarlo
		esperar(10, () -> js("var d = buscar(function(c){return c.isA('Dialog') && c.isVisible();});"
				+ "return d != null && d.message.indexOf('no se encuentra en el rango') >= 0"));
		// Until the dialog is accepted the typed 20/03/2026 stays in place; accepting must turn it
		// into 15/03/2026.
		assertTrue("20/03/2026".equals(js("return " + h + "_edicion.getItem('fecha_salida').dateTextField.getValue()")));
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).okClick()");
		esperar(10, () -> "15/03/2026".equals(js("return " + h + "_edicion.getItem('fecha_salida').dateTextField.getValue()")));
	}

	@Test
	void cronogramaProyectaSinAbrirVehiculoYExporta() throws Exception {
		String p = cronogramaDeMarzo();
		clic(p + "_boton4");
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		// Counts earlier fetches by splitting the recorded JSON on "fetch": three occurrences give
		// four pieces, so the count is 3; the refetch after projecting must raise it.
		int consultas = get("_stub/requests/com_cronograma_transporte").split("\"fetch\"", -1).length - 1;
		proyectarAbril("com_cronograma_transporte");
		assertTrue(get("_stub/store/com_cronograma_transporte").contains("\"id_meses_n\":4"));
		// tras la proyecci&oacute;n la pantalla vuelve a filtrar; se espera esa consulta antes de elegir la fila
		esperar(15, () -> get2("_stub/requests/com_cronograma_transporte").split("\"fetch\"", -1).length - 1 > consultas);
		// After the refetch the grid must know its length and have a loaded first record before
		// the row is selected again.
		esperar(15, () -> js("var g = " + p + "_grilla.getMembers()[1]; return g.data.lengthIsKnown() && !Array.isLoading(g.getRecord(0))"));
		// la proyecci&oacute;n vuelve a filtrar: se selecciona otra vez la fila cuando llega
		esperar(15, () -> js("var g = " + p + "_grilla.getMembers()[1]; if (g.getRecord(0) && g.getRecord(0).id) { g.deselectAllRecords(); g.selectRecord(0); }"
				+ "return !" + p + "_excel.isDisabled()"));
		// la grilla se redibuja al llegar los datos: el bot&oacute;n se pulsa por JS
		js(p + "_excel.click()");
		esperar(15, () -> get2("_stub/reports").contains("\"servicio\":\"com_cronograma\""));
		// The export must carry id 1, quoted because report parameters are kept as text.
		assertTrue(get("_stub/reports").contains("\"id\":\"1\""));
		// The export opens extra tabs, and the browser is shared with later tests.
		cerrarVentanasNuevas();
	}

	@Test
	void solicitudSinOrigenNoSeGuarda() throws Exception {
		String h = abrirSolicitudAerea();
		clic(h + "_boton1");
		clic(h + "_guardar");
		esperar(5, () -> js("return " + h + "_edicion.hasErrors()"));
		assertTrue((Boolean) js("var e = " + h + "_edicion.getErrors(); return e.codmun_origen != null && e.id_depto_origen != null"));
		assertFalse(get("_stub/requests/com_trans_contratado").contains("\"op\":\"add\""));
	}

	@Test
	void programacionTerrestreMarcaEjecutado() throws Exception {
		abrirComando(GRUPO, "Registro de Solicitud de Transporte Contratado");
		String p = "CabeceraProgTransTR";
		// This command fills its grid without pressing Filtrar; exactly one row is expected.
		esperar(15, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 1"));
		js(p + "_grilla.getMembers()[1].selectRecord(0)");
		// boton3 opens the programming detail of the selected header row; in the detail, boton3
		// marks the selected programming as executed.
		clic(p + "_boton3");
		String h = "DetalleProgTransTR";
		esperar(15, () -> js("return " + h + "_grilla.getMembers()[1].getTotalRows() == 1"));
		js(h + "_grilla.getMembers()[1].selectRecord(0)");
		clic(h + "_boton3");
		// The update is asynchronous, so the store is polled; typed() stores the digits as
		// numbers, hence "estado_prog":2 unquoted.
		esperar(15, () -> get2("_stub/store/com_trans_contratado_prog").contains("\"estado_prog\":2"));
		assertTrue(get("_stub/store/com_trans_contratado_prog").contains("\"bandera_editar\":3"));
	}

	@Test
	void tiqueteAereoCanceladoConJustificacion() throws Exception {
		abrirComando(GRUPO, "Pasajeros de Tiquetes A\u00e9reos");
		String p = "CabeceraProgTransTATR";
		esperar(15, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 1"));
		js(p + "_grilla.getMembers()[1].selectRecord(0)");
		clic(p + "_boton3");
		String h = "ComTransContraProgTaTR";
		esperar(15, () -> js("return " + h + "_grilla.getMembers()[1].getTotalRows() == 1"));
		js(h + "_grilla.getMembers()[1].selectRecord(0)");
		clic(h + "_boton3");
		// The cancellation dialog is told apart from plain messages by having form items; its
		// first input takes the justification and ENTER submits it.
		esperar(10, () -> js("return buscar(function(c){return c.isA('Dialog') && c.isVisible() && c.items != null;}) != null"));
		WebElement entrada = (WebElement) js("var d = buscar(function(c){return c.isA('Dialog') && c.isVisible() && c.items != null;});"
				+ "return d.getHandle().querySelector('input')");
		entrada.sendKeys("Viaje aplazado", Keys.ENTER);
		esperar(15, () -> get2("_stub/store/com_trans_contra_prog_ta").contains("\"justificacion_cancelado\":\"Viaje aplazado\""));
		String fila = get("_stub/store/com_trans_contra_prog_ta");
		// A cancelled ticket must store estado_prog_ta 0 and bandera_editar 1; the stored text is
		// the failure message.
		assertTrue(fila.contains("\"estado_prog_ta\":0") && fila.contains("\"bandera_editar\":1"), fila);
	}

	/** Solicitudes de la planeaci&oacute;n 701 (solo a&eacute;rea): Tiquetes A&eacute;reo abre la pantalla de sus solicitudes. */
	private String abrirSolicitudAerea() {
		abrirComando(GRUPO, "Solicitud de Transporte Contratado y Tiquetes A\u00e9reos");
		String p = "ComTransporteTerrestreAereoTR";
		clic(p + "_filtrar");
		esperar(15, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 1"));
		js(p + "_grilla.getMembers()[1].selectRecord(0)");
		// solo a&eacute;reo: se habilita Tiquetes A&eacute;reo, no Transporte Terrestre
		assertTrue((Boolean) js("return " + p + "_boton3.isDisabled() && !" + p + "_boton4.isDisabled()"));
		clic(p + "_boton4");
		String h = "ComTransporteContratadoTR";
		esperar(10, () -> js("return " + h + "_boton1.isVisible()"));
		// The title confirms boton4 opened the ticket variant of the request screen.
		assertTrue(texto().contains("Registro Solicitud de Tiquetes A\u00e9reos"));
		return h;
	}

	/** Cierra las pesta&ntilde;as que abri&oacute; una exportaci&oacute;n y vuelve a la de la aplicaci&oacute;n. */
	private void cerrarVentanasNuevas() {
		// The application's window is remembered first, because after closing the others the
		// driver must switch back to it.
		String principal = driver.getWindowHandle();
		for (String v : driver.getWindowHandles())
			if (!v.equals(principal))
				driver.switchTo().window(v).close();
		driver.switchTo().window(principal);
	}

	/** Cronograma filtrado por marzo (el filtro propone el mes en curso), con su fila seleccionada. */
	private String cronogramaDeMarzo() {
		abrirComando(GRUPO, "Cronograma de Transporte");
		String p = "ComCronogramaTransporteTR";
		// Setting the month before Filtrar keeps the result independent of the day the tests run;
		// one row must come back.
		js(p + "_filtro.setValue('id_mes', 3)");
		clic(p + "_filtrar");
		esperar(15, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 1"));
		js(p + "_grilla.getMembers()[1].selectRecord(0)");
		return p;
	}

}
