/*
 * Exercises the planning screens outside the SGC flow: closing a registered plan, refusing a
 * rejection without observations, supervisor and VAF approvals, and the detailed report request.
 * recargar reloads the application before each test, and abrir opens a menu entry and selects a
 * seeded plan by id. aceptarConObservaciones types into the modal's real input through Selenium
 * instead of setting form values by script. Results are checked against the raw text of the /_stub
 * store, request and report endpoints.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/** Planeaci&oacute;n: registro, autorizaciones del supervisor y de VAF, informe. */
class PlaneacionTest extends UiTestBase {

	/**
	 * Menu group of every entry opened through abrir; the report test names its own group.
	 */
	private static final String GRUPO = "Planeaci\u00f3n";

	/**
	 * abrirAplicacion runs before every test, so abrir only needs to open the menu entry.
	 */
	@BeforeEach
	void recargar() {
		abrirAplicacion();
	}

	@Test
	void registroPlaneaLaPlaneacionAbierta() throws Exception {
		String p = abrir("Registro de Planeaci\u00f3n de Comisiones", "PlanRegisPlaneaComisTR", 702, false);
		// p_boton5 on the registration screen opens a confirmation Dialog, which okClick accepts.
		clic(p + "_boton5");
		esperar(10, () -> js("return buscar(function(c){return c.isA('Dialog') && c.isVisible();}) != null"));
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).okClick()");
		// The store must contain plan 702 before its text is searched for the expected codes.
		esperar(15, () -> get2("_stub/store/plan_regis_planea_comis").contains("\"id_plan_comisiones\":702"));
		String fila = get("_stub/store/plan_regis_planea_comis");
		// tipo_boton 2 with tipo_trans 1 is the same pair the SGC close test expects.
		assertTrue(fila.contains("\"tipo_boton\":2") && fila.contains("\"tipo_trans\":1"), fila);
	}

	@Test
	void rechazarSinObservacionesNoEnvia() throws Exception {
		String p = abrir("Registro de Planeaci\u00f3n de Comisiones", "PlanRegisPlaneaComisTR", 702, false);
		// Splitting on the update marker gives one more piece than there are updates (1 when there
		// are none), so equal lengths mean equal update counts.
		int antes = get("_stub/requests/plan_regis_planea_comis").split("\"op\":\"update\"").length;
		clic(p + "_boton6");
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		// Accepting with the observations field empty must leave the modal open.
		clic("winModal_aceptar");
		assertTrue((Boolean) js("return winModal.isVisible()"));
		assertEquals(antes, get("_stub/requests/plan_regis_planea_comis").split("\"op\":\"update\"").length);
	}

	@Test
	void supervisorApruebaConObservaciones() throws Exception {
		// Only the supervisor screen needs Filtrar; the other two entries list their rows on
		// opening, so they pass false.
		String p = abrir("Autorizaci\u00f3n del Supervisor", "PlanAutorPlaneaSuperTR", 701, true);
		aceptarConObservaciones(p + "_boton5", "Aprobado por el supervisor");
		esperar(15, () -> get2("_stub/store/plan_regis_planea_comis").contains("\"id_plan_comisiones\":701"));
		String fila = get("_stub/store/plan_regis_planea_comis");
		assertTrue(fila.contains("\"tipo_boton\":3") && fila.contains("\"tipo_trans\":2")
				&& fila.contains("Aprobado por el supervisor"), fila);
	}

	@Test
	void vafAutorizaLaPlaneacionAprobada() throws Exception {
		String p = abrir("Autorizaci\u00f3n de Planeaci\u00f3n por VAF", "PlanAutorVafTR", 703, false);
		aceptarConObservaciones(p + "_boton5", "Autorizado VAF");
		esperar(15, () -> get2("_stub/store/plan_regis_planea_comis").contains("\"id_plan_comisiones\":703"));
		String fila = get("_stub/store/plan_regis_planea_comis");
		assertTrue(fila.contains("\"tipo_boton\":4") && fila.contains("\"tipo_trans\":3"), fila);
	}

	@Test
	void informeDetalladoUsaSuPlantilla() throws Exception {
		// The report screen is reached from the Informes group and is awaited through its first
		// fetch to inf_com_plan_comisiones.
		abrirComando("Informes", "Informe de Planeaci\u00f3n de Comisiones");
		String p = "RePlanInfPlaneaComis";
		esperar(15, () -> get2("_stub/requests/inf_com_plan_comisiones").contains("fetch"));
		// Choosing Detallado must make the PDF button request the report service
		// inf_plan_comisiones_detallado.
		js(p + "_filtro.setValue('tipo', 'Detallado')");
		clic(p + "_pdf");
		esperar(15, () -> get2("_stub/reports").contains("\"servicio\":\"inf_plan_comisiones_detallado\""));
		// The export opens new windows; closing them returns the driver to the application.
		cerrarVentanasNuevas();
	}

	/** Abre la entrada, filtra si la pantalla no lo hace al abrir y selecciona la planeaci&oacute;n indicada. */
	private String abrir(String entrada, String p, int plan, boolean filtrar) {
		abrirComando(GRUPO, entrada);
		if (filtrar)
			clic(p + "_filtrar");
		// Polls until the row with id plan is present, selects it and returns true; plan is joined
		// into the script, so it must be a plain number.
		esperar(15, () -> js("var g = " + p + "_grilla.getMembers()[1]; for (var i = 0; i < g.getTotalRows(); i++)"
				+ "if (g.getRecord(i) && g.getRecord(i).id_plan_comisiones == " + plan + ") { g.selectRecord(i); return true; }"
				+ "return false"));
		return p;
	}

	/** Pulsa el bot&oacute;n, escribe las observaciones en la ventana y la acepta. */
	private void aceptarConObservaciones(String boton, String texto) {
		clic(boton);
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		((WebElement) js("return winModal.getHandle()")).findElement(By.name("observaciones")).sendKeys(texto);
		clic("winModal_aceptar");
	}

	/** Cierra las pesta&ntilde;as que abri&oacute; una exportaci&oacute;n y vuelve a la de la aplicaci&oacute;n. */
	private void cerrarVentanasNuevas() {
		// The main handle is kept first so every other window can be closed and the driver
		// switched back.
		String principal = driver.getWindowHandle();
		for (String v : driver.getWindowHandles())
			if (!v.equals(principal))
				driver.switchTo().window(v).close();
		driver.switchTo().window(principal);
	}
}
