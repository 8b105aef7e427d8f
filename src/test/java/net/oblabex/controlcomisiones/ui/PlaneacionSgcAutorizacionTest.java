/*
 * Drives the SGC approval screens in a browser and checks the parameters the application sent,
 * read back from the requests recorded under /_stub. The helper aprobar holds the path shared by
 * the four approvals: open and filter the screen, select a seeded row, press the button and accept
 * the modal with observations. It then waits for a new update and returns it so each test can
 * check its own tipo_boton and tipo_trans. The reject and sign tests repeat these steps by hand
 * because they need an empty accept or a second grid inside the modal.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Autorizaciones del flujo SGC: Vo.Bo., Director del &Aacute;rea, Grupo de Planeaci&oacute;n y Verificaci&oacute;n de presupuesto. */
class PlaneacionSgcAutorizacionTest extends PlaneacionSgcBase {

	/**
	 * Service whose recorded updates the approval and reject tests read; the signing test reads
	 * firmado_digital_sgc instead.
	 */
	private static final String MOD = "plan_regis_planea_comis_sgc";

	/** Aprueba la fila id con el bot&oacute;n dado y devuelve la actualizaci&oacute;n que recibi&oacute; el stand-in. */
	private Map<String, Object> aprobar(String entrada, String p, int id, String boton, String exito) {
		// entrada is the menu entry, p the prefix of the screen's global widgets (p_filtrar,
		// p_grilla), and id the id_plan_comisiones of the seeded row to act on.
		abrirYFiltrar("Planeaci\u00f3n SGC", entrada, p);
		seleccionar(p, id);
		// Counting updates before the click lets the wait below notice the new request even when
		// earlier tests left updates for this service.
		int antes = actualizaciones(MOD).size();
		pulsar(p, boton);
		// Observations are always "Conforme " plus the id, so row 2 sends "Conforme 2", which
		// voBoSupervisor checks.
		aceptarModal(Map.of("observaciones", "Conforme " + id));
		esperar(10, () -> actualizaciones(MOD).size() > antes);
		List<Map<String, Object>> l = actualizaciones(MOD);
		// The newest update is taken as the one this click produced; the id check below confirms
		// it belongs to the selected row.
		Map<String, Object> r = l.get(l.size() - 1);
		assertEquals(String.valueOf(id), r.get("id_plan_comisiones"));
		assertEquals("2026", r.get("vigencia"));
		// Waiting for the success text last means the screen has finished handling the reply
		// before the parameters are returned.
		esperar(10, () -> mensaje().contains(exito));
		return r;
	}

	/**
	 * In the four approval tests tipo_trans equals the row id and tipo_boton is one more: 2→3,
	 * 3→4, 4→5, 5→6.
	 */
	@Test
	void voBoSupervisor() {
		Map<String, Object> r = aprobar("Autorizaci\u00f3n del Supervisor SGC", "PlanAutorPlaneaSuperSgcTR", 2, "VoBo", "Autorizado exitoso.");
		assertEquals("3", r.get("tipo_boton"));
		assertEquals("2", r.get("tipo_trans"));
		assertEquals("Conforme 2", r.get("observaciones"));
	}

	@Test
	void revisionDirectorArea() {
		Map<String, Object> r = aprobar("Revisi\u00f3n Director del \u00c1rea", "RevOrdGastoTR", 3, "Autorizar", "Autorizado exitoso.");
		assertEquals("4", r.get("tipo_boton"));
		assertEquals("3", r.get("tipo_trans"));
	}

	@Test
	void aprobacionGrupoPlaneacion() {
		Map<String, Object> r = aprobar("Autorizaci\u00f3n de Planeaci\u00f3n por VAF SGC", "PlanAutorVafSgcTR", 4, "Autorizar", "Autorizado exitoso.");
		assertEquals("5", r.get("tipo_boton"));
		assertEquals("4", r.get("tipo_trans"));
	}

	@Test
	void verificacionPresupuesto() {
		// This is the only step that uses Verificar, and it expects "Verificado exitoso." rather
		// than "Autorizado exitoso.".
		Map<String, Object> r = aprobar("Verificaci\u00f3n de Presupuesto", "VerificacionPresupuestoTR", 5, "Verificar", "Verificado exitoso.");
		assertEquals("6", r.get("tipo_boton"));
		assertEquals("5", r.get("tipo_trans"));
	}

	/** Rechazar sin observaciones no env&iacute;a nada; con ellas llegan junto con nivel_rechazo. */
	@Test
	void rechazoExigeYEnviaObservaciones() {
		String p = "PlanAutorPlaneaSuperSgcTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Autorizaci\u00f3n del Supervisor SGC", p);
		seleccionar(p, 2);
		int antes = actualizaciones(MOD).size();
		pulsar(p, "Rechazar");
		// Accepting with no values must leave the modal open and send nothing, because a rejection
		// needs observations.
		aceptarModal(Map.of());
		assertTrue((Boolean) js("return winModal.isVisible()"));
		assertEquals(antes, actualizaciones(MOD).size());
		// The second accept fills the same modal that is still open, this time with observations.
		aceptarModal(Map.of("observaciones", "Faltan los destinos"));
		esperar(10, () -> actualizaciones(MOD).size() > antes);
		List<Map<String, Object>> l = actualizaciones(MOD);
		Map<String, Object> r = l.get(l.size() - 1);
		// A rejection sends tipo_boton 0, with the same tipo_trans 2 as the supervisor approval,
		// plus nivel_rechazo 2.
		assertEquals("0", r.get("tipo_boton"));
		assertEquals("2", r.get("tipo_trans"));
		assertEquals("2", r.get("nivel_rechazo"));
		assertEquals("Faltan los destinos", r.get("observaciones"));
	}

	/** Firmar (Secretar&iacute;a General): las filas marcadas en la ventana van con el certificado y el firmante. */
	@Test
	void firmaSecretariaGeneral() {
		String p = "AprobSecGeneralTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Aprobaci\u00f3n de Secretar\u00eda General", p);
		// Row 10 is selected in the main grid, but the rows to sign are picked again inside the
		// modal's grid.
		seleccionar(p, 10);
		pulsar(p, "Firmar");
		// Polls until the DataSource-bound ListGrid inside winModal knows its full length, then
		// selects the record with id 10; returning false keeps the wait going while data loads or
		// the row is missing.
		esperar(10, () -> js("var g = buscar(function(c){ return c.isA('ListGrid') && c.topElement == window.winModal && c.getDataSource && c.getDataSource() != null; });"
				+ " if (!g || !g.data || !g.data.lengthIsKnown || !g.data.lengthIsKnown()) return false;"
				+ " for (var i = 0; i < g.getTotalRows(); i++) if (g.getRecord(i).id_plan_comisiones == 10) { g.selectRecord(i); return true; } return false;"));
		aceptarModal(Map.of("id_firma", 1, "cert_usuario", "sgeneral", "cert_password", "clave123"));
		esperar(10, () -> js("return buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }) != null"));
		// Clicks the first toolbar button of the visible dialog, the button this test presses to
		// go on with signing.
		js("buscar(function(c){ return c.isA('Dialog') && c.isVisible(); }).toolbar.getMembers()[0].click()");
		// Signing is sent to firmado_digital_sgc and gets a 15 limit; the first recorded update is
		// read, so an earlier signing in the same run would be read instead.
		esperar(15, () -> actualizaciones("firmado_digital_sgc").size() > 0);
		Map<String, Object> r = actualizaciones("firmado_digital_sgc").get(0);
		assertEquals("10", r.get("id_plan_comisiones"));
		assertEquals("sgeneral", r.get("cert_usuario"));
		assertEquals("clave123", r.get("cert_password"));
		assertEquals("1", r.get("id_firma"));
		assertEquals("2026", r.get("vigencia"));
		// The test does not set progress_key or firmar_digitalmente, so the screen must add them
		// itself.
		assertEquals("firmadodigital", r.get("progress_key"));
		assertEquals("1", r.get("firmar_digitalmente"));
		// Either message counts as a finished signing.
		esperar(15, () -> mensaje().contains("Proceso Terminado.") || mensaje().contains("Firmado Digital Exitoso."));
	}
}
