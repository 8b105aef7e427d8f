/*
 * Covers the RP steps of the SGC flow: sharing rows out to a manager, rejecting a commissioned
 * person's RP, and assigning an RP number and file. Each test opens a screen, selects seeded rows
 * and drives a modal. It then checks the newest update recorded for com_reparto_prog_siif through
 * ultima. The sharing test also checks the per-row updates sent to plan_regis_planea_comis_sgc.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Gesti&oacute;n de RP del flujo SGC: reparto a gestores y revisi&oacute;n de RP. */
class PlaneacionSgcRpTest extends PlaneacionSgcBase {

	/**
	 * Service that receives the combined reparto or RP update in all three tests.
	 */
	private static final String REPARTO = "com_reparto_prog_siif";

	/**
	 * Returns the newest recorded update for mod, and throws if none exists, so callers first wait
	 * for a success message.
	 */
	private Map<String, Object> ultima(String mod) {
		List<Map<String, Object>> l = actualizaciones(mod);
		return l.get(l.size() - 1);
	}

	/** Repartir a un gestor: cada fila pasa a tipo_boton 9 y el reparto lleva los ids, vigencias y el gestor. */
	@Test
	void repartirAGestorRp() {
		String p = "GestoresRpTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Reparto a Colaboradores que Gestionan RP", p);
		// seleccionar never clears the selection, so rows 11 and 12 end up selected together and
		// two updates are expected.
		seleccionar(p, 11);
		seleccionar(p, 12);
		int antes = actualizaciones("plan_regis_planea_comis_sgc").size();
		pulsar(p, "Repartir");
		aceptarModal(Map.of("persona_gestiona_rp", 1));
		esperar(10, () -> mensaje().contains("Reparto Exitoso."));
		List<Map<String, Object>> l = actualizaciones("plan_regis_planea_comis_sgc");
		// One update per selected row goes to the planning service.
		assertEquals(antes + 2, l.size());
		for (Map<String, Object> r : l.subList(antes, l.size())) {
			assertEquals("9", r.get("tipo_boton"));
			assertEquals("9", r.get("tipo_trans"));
		}
		Map<String, Object> r = ultima(REPARTO);
		// The reparto request joins the selected rows into comma lists: ids 11 and 12 give
		// "11,12", and their years give "2026,2026".
		assertEquals("11,12", r.get("id_plan_comisiones"));
		assertEquals("2026,2026", r.get("vigencia"));
		assertEquals("1", r.get("persona_gestiona_rp"));
		assertEquals("3", r.get("bandera_prog_siif"));
	}

	/** Rechazar un RP exige observaciones y las env&iacute;a con nivel_rechazo (aprobacion 2). */
	@Test
	void rechazoRpEnviaObservaciones() {
		String p = "AprobRechaProgramacionTR", d = "AprobRechaProgramacionDetalleTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Revisi\u00f3n RP", p);
		seleccionar(p, 14);
		pulsar(p, "Ver Comisionados");
		// Ver Comisionados opens a detail screen with prefix d; the wait polls until its grid
		// exists and has a first record.
		esperar(20, () -> js("return window." + d + "_grilla != null && " + d + "_grilla.getMembers()[1].getRecord(0) != null"));
		// null makes seleccionar pick the first detail row.
		seleccionar(d, null);
		int antes = actualizaciones(REPARTO).size();
		pulsar(d, "Rechazar");
		// An empty accept must keep the modal open and add nothing to REPARTO.
		aceptarModal(Map.of());
		assertTrue((Boolean) js("return winModal.isVisible()"));
		assertEquals(antes, actualizaciones(REPARTO).size());
		aceptarModal(Map.of("observaciones", "RP con valor errado"));
		esperar(10, () -> mensaje().contains("Rechazo exitoso."));
		Map<String, Object> r = ultima(REPARTO);
		assertEquals("14", r.get("id_plan_comisiones"));
		// The test never types nitocc, so the value must come from the selected detail row.
		assertEquals("1000000002", r.get("nitocc"));
		assertEquals("5", r.get("bandera_prog_siif"));
		assertEquals("2", r.get("aprobacion"));
		assertEquals("8", r.get("nivel_rechazo"));
		assertEquals("RP con valor errado", r.get("observaciones"));
	}

	/** Agregar Rp a un comisionado env&iacute;a su n&uacute;mero, el adjunto y la bandera 4. */
	@Test
	void asignarRpAComisionado() {
		String p = "AsignarRpComisionadosTR", d = "AsignarRpDetalleTR";
		abrirYFiltrar("Planeaci\u00f3n SGC", "Asignaci\u00f3n de RP a Comisionados", p);
		seleccionar(p, 13);
		pulsar(p, "Asignar");
		// Only the grid's existence is awaited here; seleccionar then waits until its data is
		// fully cached.
		esperar(20, () -> js("return window." + d + "_grilla != null"));
		seleccionar(d, null);
		pulsar(d, "Agregar Rp");
		// The RP number and attachment name typed here must come back unchanged in the request.
		aceptarModal(Map.of("num_rp", "4521", "adjunto_rp", "rp_13.pdf"));
		esperar(10, () -> mensaje().contains("Asignaci\u00f3n Exitosa."));
		Map<String, Object> r = ultima(REPARTO);
		assertEquals("13", r.get("id_plan_comisiones"));
		assertEquals("2026", r.get("vigencia"));
		assertEquals("1000000002", r.get("nitocc"));
		assertEquals("4521", r.get("num_rp"));
		assertEquals("rp_13.pdf", r.get("adjunto_rp"));
		assertEquals("4", r.get("bandera_prog_siif"));
	}
}
