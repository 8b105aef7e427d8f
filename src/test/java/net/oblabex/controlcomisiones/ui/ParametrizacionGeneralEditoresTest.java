/*
 * Covers the compound editors for spending objects, spending elements, travel-allowance rates and
 * programmers by area. Each editor has a filter form, a grid and an edit form under one shared
 * prefix. Each test opens its screen fresh with abrirPantalla. It uses boton1 to add, boton2 to
 * edit the selected row and boton3 to delete, then checks the stored rows, the request log or the
 * export log. The list grid inside these editors is getMembers()[1] of the grid container, and the
 * row counts are read from it.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Parametrizaci&oacute;n General: editores compuestos (CompoundEditorTR: filtro, grilla y formulario). */
class ParametrizacionGeneralEditoresTest extends ParametrizacionGeneralPasos {

	private static final String GRUPO = "Parametrizaci\u00f3n General";

	@Test
	void objetoGastoFiltraAgregaYExportaPdf() throws Exception {
		String p = "ObjetoGastoTR";
		abrirPantalla(GRUPO, "Objetos de Gasto", p);
		clic(p + "_filtrar");
		esperar(10, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 3"));
		clic(p + "_boton1");
		escribir(p + "_edicion", "codigo", "2.1.2");
		escribir(p + "_edicion", "descripcion", "Materiales");
		escribir(p + "_edicion", "abreviatura", "MAT");
		// tipo is set as the string '2' and stored as the number 2, as checked below.
		js(p + "_edicion.setValue('tipo', '2')");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/objeto_gasto").contains("\"codigo\":\"2.1.2\""));
		String s = get("_stub/store/objeto_gasto");
		assertTrue(s.contains("\"tipo\":2") && s.contains("\"ano_fiscal\":2026"), s);
		// Leaves the form before selecting the saved row and editing it with boton2.
		clic(p + "_cancelar");
		seleccionar(p + "_grilla", "codigo", "2.1.2");
		clic(p + "_boton2");
		escribir(p + "_edicion", "descripcion", "Materiales y suministros");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/objeto_gasto").contains("\"descripcion\":\"Materiales y suministros\""));
		clic(p + "_pdf");
		// The PDF export sends its service name and the current ano_fiscal, which arrives as the
		// text 2026.
		esperar(10, () -> get2("_stub/reports").contains("\"servicio\":\"objeto_gasto\""));
		assertTrue(get("_stub/reports").contains("\"ano_fiscal\":\"2026\""), get("_stub/reports"));
	}

	@Test
	void elementoGastoViaticoExigeTipoComisionado() throws Exception {
		String p = "ElementoGastoTR";
		abrirPantalla(GRUPO, "Elementos de Gasto", p);
		clic(p + "_filtrar");
		clic(p + "_boton1");
		escribir(p + "_edicion", "codigo_gasto", "EG-1");
		escribir(p + "_edicion", "descripcion_gasto", "Alojamiento");
		elegir(p + "_edicion", "id_objeto_gasto", "OG-01");
		marcar(p + "_edicion", "viatico");
		clic(p + "_guardar");
		// Marking viatico makes id_tipo_comisionado required, so the save stops with a field error
		// and sends no add request.
		esperar(5, () -> js("return " + p + "_edicion.hasFieldErrors('id_tipo_comisionado')"));
		assertFalse(get("_stub/requests/elemento_gasto").contains("\"op\":\"add\""));
		elegir(p + "_edicion", "id_tipo_comisionado", "01");
		js(p + "_guardar.click()");
		esperar(10, () -> get2("_stub/store/elemento_gasto").contains("\"codigo_gasto\":\"EG-1\""));
		String s = get("_stub/store/elemento_gasto");
		// OG-01 maps to id_objeto_gasto 1.
		assertTrue(s.contains("\"id_objeto_gasto\":1") && s.contains("\"viatico\":true"), s);
		// Nuevo no conserva el requerido que puso el vi&aacute;tico del registro anterior
		clic(p + "_boton1");
		esperar(5, () -> js("return !" + p + "_edicion.isDirty()"));
		escribir(p + "_edicion", "codigo_gasto", "EG-2");
		escribir(p + "_edicion", "descripcion_gasto", "Papeleria");
		// No commissioner type is chosen and viatico stays unmarked, so this save must go through.
		elegir(p + "_edicion", "id_objeto_gasto", "OG-02");
		js(p + "_guardar.click()");
		esperar(10, () -> get2("_stub/store/elemento_gasto").contains("\"codigo_gasto\":\"EG-2\""));
		// Al editar un elemento con vi&aacute;tico, su tipo de comisionado se puede cambiar aunque el
		// formulario lo haya deshabilitado antes
		clic(p + "_boton1");
		marcar(p + "_edicion", "viatico", true);
		marcar(p + "_edicion", "viatico", false);
		clic(p + "_cancelar");
		seleccionar(p + "_grilla", "codigo_gasto", "EG-1");
		clic(p + "_boton2");
		// The field must be enabled once the saved EG-1, which has viatico, is opened for editing.
		esperar(5, () -> js("return !" + p + "_edicion.getItem('id_tipo_comisionado').isDisabled()"));
		clic(p + "_excel");
		esperar(10, () -> get2("_stub/reports").contains("\"servicio\":\"elemento_gasto\""));
		// The Excel export is identified by the excel format in the export log.
		assertTrue(get("_stub/reports").contains("\"format\":\"excel\""));
	}

	@Test
	void tarifaViaticoAgregaYElimina() throws Exception {
		String p = "TarifaViaticosTR";
		abrirPantalla(GRUPO, "Tarifas de Vi\u00e1ticos", p);
		clic(p + "_filtrar");
		clic(p + "_boton1");
		elegir(p + "_edicion", "tipter", "01");
		escribir(p + "_edicion", "rango_ini", "1");
		escribir(p + "_edicion", "rango_fin", "2");
		escribir(p + "_edicion", "tarifa", "100000");
		elegir(p + "_edicion", "id_tipo_viatico", "Con");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/tarifa_viatico").contains("\"tarifa\":100000"));
		String s = get("_stub/store/tarifa_viatico");
		// tipter keeps its leading zero as the text 01, while the Con option stores
		// id_tipo_viatico 1.
		assertTrue(s.contains("\"tipter\":\"01\"") && s.contains("\"id_tipo_viatico\":1"), s);
		// el filtro env&iacute;a el valor del combo, no su texto: la tarifa del tipo 01 no sale con el 02
		elegir(p + "_filtro", "tipter", "02");
		clic(p + "_filtrar");
		esperar(10, () -> get2("_stub/requests/tarifa_viatico").contains("\"tipter\":\"02\""));
		// Waits until the fetch has finished with no rows; a count of zero means something only
		// once the length is known.
		esperar(10, () -> js("var g = " + grilla(p) + "; return g.data.lengthIsKnown() && g.getTotalRows() == 0"));
		// Clearing the filter brings the 01 rate back so it can be clicked and deleted.
		js(p + "_filtro.clearValue('tipter')");
		clic(p + "_filtrar");
		// Clicks the first cell containing 100, which matches the 100000 rate.
		eliminarFila(p + "_grilla", p + "_boton3", "100");
		esperar(10, () -> get2("_stub/store/tarifa_viatico").equals("[]"));
	}

	@Test
	void programadorPorAreaAgregaFiltraYExporta() throws Exception {
		String p = "ComAreasProgramadorTR";
		// This editor sits under the planning group, not general settings.
		abrirPantalla("Parametrizaci\u00f3n Planeaci\u00f3n", "Programadores por \u00c1rea", p);
		clic(p + "_boton1");
		elegir(p + "_edicion", "id_area", "Secre");
		elegir(p + "_edicion", "id_mae_ter", "LAURA");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/com_areas_programador").contains("\"id_mae_ter\":2"));
		assertTrue(get("_stub/store/com_areas_programador").contains("\"id_area\":2"));
		elegir(p + "_filtro", "id_area", "Secre");
		clic(p + "_filtrar");
		// The filter sends id_area as the string 2, not the label typed into the combo.
		esperar(10, () -> get2("_stub/requests/com_areas_programador").contains("\"id_area\":\"2\""));
		esperar(10, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 1"));
		clic(p + "_excel");
		esperar(10, () -> get2("_stub/reports").contains("\"servicio\":\"com_areas_programador\""));
		assertTrue(get("_stub/reports").contains("\"id_area\":\"2\""));
		seleccionar(p + "_grilla", "id_mae_ter", 2);
		eliminarSeleccion(p + "_boton3");
		esperar(10, () -> get2("_stub/store/com_areas_programador").equals("[]"));
	}
}
