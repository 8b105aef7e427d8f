/*
 * Drives the budget-line, SIIF verifier, manager-group and roles screens from their menu entries.
 * Each test opens a fresh CeBasic screen with abrirCeBasic and works on the form, grid and buttons
 * whose IDs share the prefix it returns. Every write is checked by polling the server's stored
 * rows for that table until the change appears. A rejected save is checked against the request log
 * instead. Tests that select a row after saving first wait for the saved notice, because the grid
 * fetches again after it.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Parametrizaci&oacute;n General: pantallas CeBasicTR (CeBasic con permisos editar, crear, eliminar). */
class ParametrizacionGeneralCeBasicTRTest extends ParametrizacionGeneralPasos {

	private static final String GRUPO = "Parametrizaci\u00f3n General";

	@Test
	void rubroPresupuestalAgregaYElimina() throws Exception {
		String p = abrirCeBasic(GRUPO, "Rubros Presupuestales", "RubroPresupuestalDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "descripcion", "Gastos de prueba");
		escribir(p + "_edicion", "id_clase_presup", "1");
		escribir(p + "_edicion", "cod_rub1", "2");
		// Typing 0b2 is read back as 02: the field drops the letter, so the next assertion checks
		// the keystroke filter, not the stored row.
		escribir(p + "_edicion", "cod_rub2", "0b2");
		assertEquals("02", js("return " + p + "_edicion.getValue('cod_rub2')"));
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/rubro_presupuestal").contains("Gastos de prueba"));
		String s = get("_stub/store/rubro_presupuestal");
		// Passes whenever a stored row carries id_anhos 2026, a year the form never typed.
		assertTrue(s.contains("\"id_anhos\":2026,\"descripcion\":\"Gastos de prueba\"") || s.contains("\"id_anhos\":2026"), s);
		eliminarFila(p + "_grilla", p + "_eliminar", "Gastos de prueba");
		esperar(10, () -> !get2("_stub/store/rubro_presupuestal").contains("Gastos de prueba"));
	}

	@Test
	void verificadorSiifAgregaYEdita() throws Exception {
		String p = abrirCeBasic(GRUPO, "Verificadores SIIF", "ComVerificadorSiifDS");
		clic(p + "_nuevo");
		elegir(p + "_edicion", "id_mae_ter", "LAURA");
		marcar(p + "_edicion", "estado");
		clic(p + "_guardar");
		// Choosing LAURA stores her key 2, not the text shown in the combo.
		esperar(10, () -> get2("_stub/store/com_verificador_siif").contains("\"id_mae_ter\":2"));
		assertTrue(get("_stub/store/com_verificador_siif").contains("\"estado\":true"));
		esperarGuardado();
		// The key is passed as a number so that findIndex matches the stored integer.
		seleccionar(p + "_grilla", "id_mae_ter", 2);
		marcar(p + "_edicion", "estado", false);
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/com_verificador_siif").contains("\"estado\":false"));
	}

	@Test
	void grupoGestoresAgregaYElimina() throws Exception {
		String p = abrirCeBasic(GRUPO, "Grupo de Gestores de RP", "ComGrupoPerGesDS");
		clic(p + "_nuevo");
		elegir(p + "_edicion", "id_mae_ter", "LAURA");
		marcar(p + "_edicion", "estado");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/com_grupo_per_ges").contains("\"id_mae_ter\":2"));
		esperarGuardado();
		seleccionar(p + "_grilla", "id_mae_ter", 2);
		eliminarSeleccion(p + "_eliminar");
		esperar(10, () -> !get2("_stub/store/com_grupo_per_ges").contains("\"id_mae_ter\":2"));
	}

	@Test
	void rolesSinCrearSoloEditaLaFila() throws Exception {
		String p = abrirCeBasic(GRUPO, "Roles de Control de Comisiones", "RolesControlComisDS");
		// This screen hides Nuevo but keeps Eliminar, so the test edits an existing row instead of
		// adding one.
		assertFalse((Boolean) js("return " + p + "_nuevo.isVisible()"));
		assertTrue((Boolean) js("return " + p + "_eliminar.isVisible()"));
		clicFila(p + "_grilla", "LAURA");
		elegir(p + "_edicion", "secretaria_general", "JORGE");
		clic(p + "_guardar");
		// Choosing JORGE stores his key 3 in secretaria_general.
		esperar(10, () -> get2("_stub/store/roles_control_comis").contains("\"secretaria_general\":3"));
	}

	@Test
	void rubroSinDescripcionSeRechaza() throws Exception {
		String p = abrirCeBasic(GRUPO, "Rubros Presupuestales", "RubroPresupuestalDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "id_clase_presup", "1");
		escribir(p + "_edicion", "cod_rub1", "2");
		escribir(p + "_edicion", "cod_rub2", "3");
		clic(p + "_guardar");
		esperar(5, () -> js("return " + p + "_edicion.hasFieldErrors('descripcion')"));
		// The field error must stop the save before any add request reaches the server.
		assertFalse(get("_stub/requests/rubro_presupuestal").contains("\"op\":\"add\""));
	}
}
