/*
 * Exercises the general-settings CeBasic screens: signatures, report signatures, petty cash,
 * commissioner types and records, document and transport types, countries, departments and
 * municipalities. Each test adds, edits or deletes a row through the form and confirms the result
 * in the server's stored rows. Every test starts from abrir, which reloads the application and
 * returns the CeBasic_<DataSource> prefix that names the grid, form and buttons. Field filters are
 * checked by typing mixed input and reading the form value back. Combo choices are checked by
 * confirming that the stored row holds the option's key rather than its label.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Parametrizaci&oacute;n General: pantallas CeBasic (grilla + formulario sobre un DataSource). */
class ParametrizacionGeneralCeBasicTest extends ParametrizacionGeneralPasos {

	/**
	 * Menu group shared by every entry opened through abrir.
	 */
	private static final String GRUPO = "Parametrizaci\u00f3n General";

	@Test
	void admFirmaAgregaYEdita() throws Exception {
		String p = abrir("Administraci\u00f3n de Firmas", "FirmaDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "nombre", "Ana P\u00e9rez");
		escribir(p + "_edicion", "cargo", "Directora");
		// 12a3 is read back as 123 below: the field keeps only the digits.
		escribir(p + "_edicion", "documento", "12a3");
		escribir(p + "_edicion", "orden", "3");
		assertEquals("123", js("return " + p + "_edicion.getValue('documento')"));
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/firmas").contains("\"cargo\":\"Directora\""));
		// Clicking the row loads it into the form, so the next save edits that row in place.
		clicFila(p + "_grilla", "Ana P\u00e9rez");
		escribir(p + "_edicion", "cargo", "Subdirectora");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/firmas").contains("\"cargo\":\"Subdirectora\""));
		// The old cargo must be gone, which shows the save replaced the row rather than adding a
		// second one.
		assertFalse(get("_stub/store/firmas").contains("\"cargo\":\"Directora\""));
	}

	@Test
	void asigFirmaAsignaFirmaAInforme() throws Exception {
		String p = abrir("Asignaci\u00f3n de Firmas a Informes", "InformeFirmaDS");
		clic(p + "_nuevo");
		// Picking Ana María stores id_firma 1, and Informe de Comisiones stores the code
		// inf_comisiones, as checked below.
		elegir(p + "_edicion", "id_firma", "Ana Mar\u00eda");
		elegir(p + "_edicion", "comando", "Informe de Comisiones");
		escribir(p + "_edicion", "encabezado", "X");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/firma_informe").contains("\"encabezado\":\"X\""));
		String fila = get("_stub/store/firma_informe");
		assertTrue(fila.contains("\"id_firma\":1") && fila.contains("\"comando\":\"inf_comisiones\""), fila);
		// The grid fetches again after the saved notice, so selecting before the notice could hit
		// the old result.
		esperarGuardado();
		seleccionar(p + "_grilla", "encabezado", "X");
		eliminarSeleccion(p + "_eliminar");
		// An empty array means the only row added here has been deleted.
		esperar(10, () -> get2("_stub/store/firma_informe").equals("[]"));
	}

	@Test
	void cajaMenorAgregaConVigenciaYArea() throws Exception {
		String p = abrir("Cajas Menores", "CajaMenorDS");
		clic(p + "_nuevo");
		// A new record starts with ano_fiscal 2026 already filled in.
		assertEquals("2026", String.valueOf(js("return " + p + "_edicion.getValue('ano_fiscal')")));
		escribir(p + "_edicion", "codigo", "CM-02");
		escribir(p + "_edicion", "descripcion", "Caja de Prueba");
		// Types 200 - S to filter the combo, then clicks the row whose cell holds Secretaría; that
		// row is stored as id_area_lider 2.
		elegir(p + "_edicion", "id_area_lider", "200 - S", "Secretar\u00eda");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/caja_menor").contains("\"codigo\":\"CM-02\""));
		String s = get("_stub/store/caja_menor");
		assertTrue(s.contains("\"ano_fiscal\":2026") && s.contains("\"id_area_lider\":2"), s);
		esperarGuardado();
		seleccionar(p + "_grilla", "codigo", "CM-02");
		escribir(p + "_edicion", "descripcion", "Caja Regional");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/caja_menor").contains("\"descripcion\":\"Caja Regional\""));
	}

	@Test
	void tipoComisionadoAgregaYElimina() throws Exception {
		String p = abrir("Tipos de Comisionado", "TipoComisionadoDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "tipter", "ZZZ");
		escribir(p + "_edicion", "descripcion", "Prueba");
		escribir(p + "_edicion", "porcentaje_sueldo", "50");
		// ZZZ is cut to ZZ, so the field accepts at most two characters.
		assertEquals("ZZ", js("return " + p + "_edicion.getValue('tipter')"));
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/tipo_comisionado").contains("\"tipter\":\"ZZ\""));
		eliminarFila(p + "_grilla", p + "_eliminar", "Prueba");
		esperar(10, () -> !get2("_stub/store/tipo_comisionado").contains("\"tipter\":\"ZZ\""));
	}

	@Test
	void registroComisionadoAgrega() throws Exception {
		String p = abrir("Registro de Comisionados", "ComisionadoDS");
		clic(p + "_nuevo");
		elegir(p + "_edicion", "id_tipo_doc", "C\u00e9dula de Ciudadan\u00eda");
		elegir(p + "_edicion", "tipter", "01");
		escribir(p + "_edicion", "num_doc", "1000000009");
		escribir(p + "_edicion", "nombre", "MARTA ROJAS");
		escribir(p + "_edicion", "email", "marta@example.org");
		escribir(p + "_edicion", "sueldo", "3500000");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/tercero").contains("MARTA ROJAS"));
		String s = get("_stub/store/tercero");
		// estado is true although the form never set it, so a new record starts with estado true.
		assertTrue(s.contains("\"sueldo\":3500000") && s.contains("\"estado\":true"), s);
		esperarGuardado();
		seleccionar(p + "_grilla", "nombre", "MARTA ROJAS");
		eliminarSeleccion(p + "_eliminar");
		esperar(10, () -> !get2("_stub/store/tercero").contains("MARTA ROJAS"));
	}

	@Test
	void tipoDocumentoGuardaCodigoSiifComoTexto() throws Exception {
		String p = abrir("Tipos de Documento", "TipoDocumentoDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "abreviacion", "TI");
		escribir(p + "_edicion", "descripcion", "Tarjeta de Identidad");
		// 0a7 becomes 07 and is stored as the string 07, which keeps the leading zero.
		escribir(p + "_edicion", "codigo_siif", "0a7");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/tipo_documento").contains("\"codigo_siif\":\"07\""));
		// Waits for the new row to appear in the grid before selecting it.
		esperar(10, () -> texto().contains("Tarjeta de Identidad"));
		seleccionar(p + "_grilla", "abreviacion", "TI");
		eliminarSeleccion(p + "_eliminar");
		esperar(10, () -> !get2("_stub/store/tipo_documento").contains("Tarjeta de Identidad"));
	}

	@Test
	void transporteAgregaConTarifaYAuxilio() throws Exception {
		String p = abrir("Tipos de Transporte", "TipoTransporteDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "descripcion", "Mular");
		escribir(p + "_edicion", "abreviatura", "MUL");
		// tarifa_transporte is set through the form API to 2; the grid later shows that value as
		// Tarifa B.
		js(p + "_edicion.setValue('tarifa_transporte', 2)");
		escribir(p + "_edicion", "tope_max", "50");
		escribir(p + "_edicion", "valor_auxilio", "20000");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/tipo_transporte").contains("\"descripcion\":\"Mular\""));
		String s = get("_stub/store/tipo_transporte");
		assertTrue(s.contains("\"tope_max\":50") && s.contains("\"valor_auxilio\":20000"), s);
		esperar(10, () -> texto().contains("Tarifa B"));
		seleccionar(p + "_grilla", "descripcion", "Mular");
		escribir(p + "_edicion", "abreviatura", "MLR");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/tipo_transporte").contains("\"abreviatura\":\"MLR\""));
	}

	@Test
	void paisAgregaYElimina() throws Exception {
		String p = abrir("Pa\u00edses", "PaisDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "descripcion", "Per\u00fa");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/pais").contains("Per\u00fa"));
		eliminarFila(p + "_grilla", p + "_eliminar", "Per\u00fa");
		esperar(10, () -> !get2("_stub/store/pais").contains("Per\u00fa"));
	}

	@Test
	void departamentoAgregaConPais() throws Exception {
		String p = abrir("Departamentos", "DepartamentoDS");
		clic(p + "_nuevo");
		// 0x8 becomes 08 and is stored as text.
		escribir(p + "_edicion", "coddepto", "0x8");
		escribir(p + "_edicion", "descripcion", "Atl\u00e1ntico");
		elegir(p + "_edicion", "id_pais", "Colombia");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/departamento").contains("\"coddepto\":\"08\""));
		// Either key order in the stored JSON is accepted.
		assertTrue(get("_stub/store/departamento").contains("\"descripcion\":\"Atl\u00e1ntico\",\"id_pais\":1")
				|| get("_stub/store/departamento").contains("\"id_pais\":1,\"descripcion\":\"Atl\u00e1ntico\""));
		esperarGuardado();
		seleccionar(p + "_grilla", "coddepto", "08");
		eliminarSeleccion(p + "_eliminar");
		esperar(10, () -> !get2("_stub/store/departamento").contains("Atl\u00e1ntico"));
	}

	@Test
	void municipioZonaRojaSinObservacionesSeRechaza() throws Exception {
		String p = abrir("Municipios", "MunicipioDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "codmun", "5088");
		escribir(p + "_edicion", "municipio", "Bello");
		elegir(p + "_edicion", "id_pais", "Colombia");
		elegir(p + "_edicion", "depto", "Antioquia");
		marcar(p + "_edicion", "zona_roja");
		clic(p + "_guardar");
		// Marking zona_roja makes observaciones required, so the first save stops with a field
		// error and sends no add request.
		esperar(5, () -> js("return " + p + "_edicion.hasFieldErrors('observaciones')"));
		assertFalse(get("_stub/requests/municipio").contains("\"op\":\"add\""));
		escribir(p + "_edicion", "observaciones", "Orden p\u00fablico");
		js(p + "_guardar.click()"); // tras mostrar el error el clic real no siempre llega al bot\u00f3n
		esperar(10, () -> get2("_stub/store/municipio").contains("\"codmun\":5088"));
		assertTrue(get("_stub/store/municipio").contains("\"zona_roja\":true"));
		// Nuevo no conserva las observaciones requeridas por la zona roja del registro anterior
		clic(p + "_nuevo");
		// Waits until the form is clean, so the fields typed next belong to the new record.
		esperar(5, () -> js("return !" + p + "_edicion.isDirty()"));
		escribir(p + "_edicion", "codmun", "5266");
		escribir(p + "_edicion", "municipio", "Envigado");
		elegir(p + "_edicion", "id_pais", "Colombia");
		elegir(p + "_edicion", "depto", "Antioquia");
		// zona_roja is left unmarked here, so this save succeeds without observaciones.
		js(p + "_guardar.click()");
		esperar(10, () -> get2("_stub/store/municipio").contains("\"codmun\":5266"));
	}

	/**
	 * Fixes the menu group; abrirCeBasic reloads the application and waits for the grid before it
	 * returns the prefix.
	 */
	private String abrir(String entrada, String ds) {
		return abrirCeBasic(GRUPO, entrada, ds);
	}
}
