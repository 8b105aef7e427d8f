/*
 * End-to-end browser tests for four planning screens, sharing the steps of ResolucionesPasos:
 * creating a commission programme within the CDP balance, approving a plan, reviewing and
 * approving a resolution, and signing one digitally. Each test opens a screen from the menu,
 * selects a seeded row, presses a button and, where one appears, fills or accepts the modal
 * window. It then waits for the success message and checks the request the screen sent, read back
 * through peticiones or ultima. Most steps run JavaScript in the page through js, and esperar
 * repeats a condition until it holds or its time limit runs out.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Programaci&oacute;n, aprobaci&oacute;n, revisi&oacute;n y firma digital de resoluciones de comisi&oacute;n (planes sembrados 601-641). */
class ResolucionesPlaneacionTest extends ResolucionesPasos {

	/**
	 * JavaScript lookups passed to buscar that match only the grid or form whose topElement is
	 * winModal, so a grid or form on the screen behind the modal is never matched.
	 */
	private static final String MODAL_GRILLA = "buscar(function(c){ return c.isA('ListGrid') && c.topElement == winModal; })",
			MODAL_FORM = "buscar(function(c){ return c.isA('DynamicForm') && c.topElement == winModal; })";

	@Test
	void creaProgramacionDentroDelSaldoDelCdp() {
		String p = "PlanPrograComisPlaneaTR";
		abrir("Planeación", "Programación de Comisiones", p);
		pulsar(p, "Crear Programación");
		// The modal window is built after the button is pressed, so both its existence and its
		// visibility are checked before its form is used.
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		// La planeaci&oacute;n elegida trae su CDP y su saldo (1.000.000).
		js("var it = " + MODAL_FORM + ".getItem('id_plan_comisiones'); it.showPicker();");
		// The pick list must have finished loading and must hold exactly one plan before a value
		// is picked, otherwise pickValue could act on an empty list.
		esperar(10, () -> js("var g = " + MODAL_FORM + ".getItem('id_plan_comisiones').pickList; return g != null && " + CARGADA
				+ " && g.getTotalRows() == 1"));
		js(MODAL_FORM + ".getItem('id_plan_comisiones').pickValue(621)");
		// The form returns the balance as a number, and js brings it back as the string "1000000";
		// the total of the two commissioners later has to be compared against it.
		assertEquals("1000000", js("return " + MODAL_FORM + ".getValue('saldo_cdp')"));
		js("buscar(function(c){ return c.isA('IButton') && c.getTitle() == 'Filtrar' && c.topElement == winModal; }).click()");
		// Filtrar loads the commissioners of plan 621 into the modal grid; exactly two rows are
		// expected.
		esperar(10, () -> js("var g = " + MODAL_GRILLA + "; return " + CARGADA + " && g.getTotalRows() == 2"));

		// Los dos comisionados (1.150.000) superan el saldo: no se genera.
		js(MODAL_GRILLA + ".selectAllRecords(); winModal_aceptar.click();");
		// String.valueOf guards against dialogo() returning null while no dialog is showing yet.
		esperar(10, () -> String.valueOf(dialogo()).contains("supera el saldo"));
		// The total is shown formatted as 1,150,000.00 and is greater than the balance of
		// 1,000,000, so generation is refused.
		assertTrue(dialogo().contains("El total de comisiones(1,150,000.00)"), dialogo());
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).okClick()");
		// After the refusal no add request may have reached com_plan_program_comis.
		assertTrue(peticiones("com_plan_program_comis", "add").isEmpty());

		// The selection is cleared and only the first row is chosen, so the total now fits within
		// the balance and generation goes ahead.
		js("var g = " + MODAL_GRILLA + "; g.deselectAllRecords(); g.selectRecord(0); winModal_aceptar.click();");
		esperar(10, () -> mensaje().contains("Generación exitosa."));
		Map<String, Object> add = peticiones("com_plan_program_comis", "add").get(0);
		assertEquals("621", add.get("id_plan_comisiones"));
		assertEquals("15", add.get("cdp"));
		// The chosen commissioner's identifier travels in texto_comisionados_placom, together with
		// plan 621 and CDP 15 taken from the selected plan.
		assertEquals("1000000002", add.get("texto_comisionados_placom"));
	}

	@Test
	void apruebaUnPlanCerrado() throws Exception {
		String p = "PlanAprobPlanComisTR";
		abrir("Planeación", "Aprobación de la Planeación de Comisiones", p);
		esperarFilas(p);
		seleccionar(p, "id_plan_comisiones", 641);
		pulsar(p, "Aprobar");
		aceptarModal(Map.of("observaciones", "Plan conforme"));
		esperar(10, () -> mensaje().contains("Aprobado exitoso."));
		// get(0) is the first update, which is the one sent by this approval.
		Map<String, Object> upd = peticiones("com_plan_aprob_plan_comis", "update").get(0);
		assertEquals("641", upd.get("id_plan_comisiones"));
		assertEquals("4", upd.get("tipo_boton"));
		assertEquals("Plan conforme", upd.get("observaciones"));
		// tras la acci&oacute;n cada fila, tambi&eacute;n una nueva, tiene su bot&oacute;n PDF con su informe
		post("service/com_plan_aprob_plan_comis/add.json", "id_plan_comisiones=642&vigencia=2026&id_comisiones=65&estado_general=2");
		js(p + "_filtrar.click()");
		esperar(20, () -> js("var g = " + grilla(p) + "; return " + CARGADA + " && g.getTotalRows() == 2"));
		pdfDeFila("id_plan_comisiones", 642);
		// The PDF of row 642 must open the com_program_comisiones report with that plan's id.
		assertEquals("642", esperarInforme("com_program_comisiones").get("id_plan_comisiones"));
	}

	/** Tras No Aprobar ninguna fila queda elegida: Aprobar espera otra fila y entonces aprueba. */
	@Test
	void noApruebaYLuegoApruebaOtraVez() {
		String p = "PlanAprobPlanComisTR";
		abrir("Planeación", "Aprobación de la Planeación de Comisiones", p);
		esperarFilas(p);
		seleccionar(p, "id_plan_comisiones", 641);
		// The number of fetches so far is recorded so that esperarRefiltrado can tell when the
		// grid has reloaded after No Aprobar.
		int consultas = peticiones("com_plan_aprob_plan_comis", "fetch").size();
		pulsar(p, "No Aprobar");
		aceptarModal(Map.of("observaciones", "Plan incompleto"));
		esperar(10, () -> mensaje().contains("No Aprobado exitoso."));
		esperarRefiltrado(p, "com_plan_aprob_plan_comis", consultas);
		// After the reload nothing is selected, and _boton3 stays disabled until a row is chosen
		// again.
		assertTrue((Boolean) js("return " + grilla(p) + ".getSelectedRecord() == null && " + p + "_boton3.isDisabled()"));
		seleccionar(p, "id_plan_comisiones", 641);
		pulsar(p, "Aprobar");
		aceptarModal(Map.of("observaciones", "Plan completo"));
		// "No Aprobado exitoso." also contains "Aprobado exitoso.", so the check also requires
		// that "No" is absent; without it the earlier message would end the wait at once.
		esperar(10, () -> mensaje().contains("Aprobado exitoso.") && !mensaje().contains("No"));
		// ultima takes the most recent update, the approval, instead of the earlier rejection.
		assertEquals("4", ultima("com_plan_aprob_plan_comis", "update").get("tipo_boton"));
	}

	@Test
	void revisaYApruebaUnaResolucion() {
		String p = "PlanResolComisTR";
		abrir("Planeación", "Resoluciones de Comisión", p);
		esperarFilas(p);
		seleccionar(p, "id_plan_comisiones", 601);
		pulsar(p, "Revisar");
		// Revisar first asks for confirmation, and yesClick on the visible dialog confirms it.
		esperar(10, () -> String.valueOf(dialogo()).contains("Esta seguro de Revisar"));
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).yesClick()");
		esperar(10, () -> mensaje().contains("Revisado exitoso."));
		Map<String, Object> upd = peticiones("com_plan_resol_comis", "update").get(0);
		// Row 601 is the plan, and the update carries the id of its resolution, 71, instead of the
		// plan id.
		assertEquals("71", upd.get("id_resol_comis"));
		assertEquals("2", upd.get("tipo_boton"));
		assertEquals("1", upd.get("nivel_rechazo"));
		// El PDF de la fila es el informe de la resoluci&oacute;n.
		pdfDeFila("id_plan_comisiones", 601);
		assertEquals("71", esperarInforme("resolucion_comis").get("id_resolucion"));

		String a = "PlanAprobResolComisTR";
		// The approval screen is opened with abrirComando and without its id, and its rows are
		// then awaited under the id held in a.
		abrirComando("Planeación", "Aprobación de Resoluciones de Comisión");
		esperarFilas(a);
		seleccionar(a, "id_plan_comisiones", 602);
		pulsar(a, "Aprobar");
		aceptarModal(Map.of("observaciones", "Resolución conforme"));
		esperar(10, () -> mensaje().contains("Aprobado exitoso."));
		List<Map<String, Object>> l = peticiones("com_plan_resol_comis", "update");
		// The last update is taken because the first one in the list came from Revisar on the
		// earlier screen.
		Map<String, Object> aprob = l.get(l.size() - 1);
		assertEquals("72", aprob.get("id_resol_comis"));
		assertEquals("4", aprob.get("tipo_boton"));
		// Approval also sends the supervisor's identifier, which does not appear on the screen.
		assertEquals("1000000002", aprob.get("id_supervisor"));
	}

	@Test
	void firmaDigitalmenteConCertificadoYSigueElProgreso() {
		String p = "PlanFirmaDigResolComisTR";
		abrir("Firma Electrónica", "Firma Digital de Resoluciones de Comisión", p);
		esperarFilas(p);
		pulsar(p, "Firmar Digitalmente");
		// The signing modal lists the resolutions that can be signed; exactly one is expected once
		// it has loaded.
		esperar(20, () -> js("var g = " + MODAL_GRILLA + "; return g != null && " + CARGADA + " && g.getTotalRows() == 1"));
		js(MODAL_GRILLA + ".selectRecord(0)");
		// The row is selected before the form is accepted, and the certificate user and password
		// go in through the modal form.
		aceptarModal(Map.of("id_firma", 1, "firma_rp", 1, "cert_usuario", "firmante", "cert_password", "secreto"));
		// Before signing starts, a dialog warns that the process may take several minutes, and it
		// must be confirmed.
		esperar(10, () -> String.valueOf(dialogo()).contains("puede tardar varios minutos"));
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).yesClick()");
		// El avance se consulta en memCacheHandler hasta llegar a 100.
		esperar(20, () -> mensaje().contains("Proceso Terminado."));
		Map<String, Object> upd = peticiones("firmado_digital", "update").get(0);
		assertEquals("601", upd.get("id_plan_comisiones"));
		assertEquals("firmante", upd.get("cert_usuario"));
		assertEquals("secreto", upd.get("cert_password"));
		assertEquals("1", upd.get("id_firma"));
		// The update and the progress query carry the same progress_key, which links the progress
		// polling to this signing.
		assertEquals("firmadodigital", upd.get("progress_key"));
		assertEquals("firmadodigital", peticiones("memCacheHandler", "fetch").get(0).get("progress_key"));
	}
}
