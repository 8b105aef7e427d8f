/*
 * Runs the planning-settings screens from the menu after a full reload before each test. It uses
 * its own abrir, escribir and seleccionar helpers rather than the shared step class. Most tests
 * open a CeBasic screen, change or add a row, and poll the server's stored rows for that table
 * until the new value appears. editarPrimera packages that edit-first-row pattern for text fields.
 * Other tests cover compound-editor filters, a header-and-detail document screen, a PDF export
 * that opens a second window, and validation that blocks an incomplete regional record.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/** Parametrizaci&oacute;n Planeaci&oacute;n: administradores b&aacute;sicos, tarifas y documentos por tipo. */
class ParametrizacionPlaneacionTest extends UiTestBase {

	private static final String GRUPO = "Parametrizaci\u00f3n Planeaci\u00f3n";

	/**
	 * Reloads the application before every test, so abrir and the abrirComando calls below open
	 * menu entries without reloading first.
	 */
	@BeforeEach
	void recargar() {
		abrirAplicacion();
	}

	@Test
	void parametrosGeneralesEditaElUnicoRegistro() {
		String ce = abrir("Par\u00e1metros Generales", "ParametrosGeneralesCOMDS");
		// Both Nuevo and Eliminar are hidden, which leaves only the existing row to edit.
		assertFalse((Boolean) js("return " + ce + "_nuevo.isVisible() || " + ce + "_eliminar.isVisible()"));
		seleccionar(ce + "_grilla", 0);
		escribir(ce + "_edicion", "cant_dias_ini_mes_regis_planea", "8");
		// 0930 is typed into the helper field and stored as 09:30 under hora_max_regis_planea, as
		// the next assertion checks.
		escribir(ce + "_edicion", "hora_max_regis_planea_sel", "0930");
		clic(ce + "_guardar");
		esperar(15, () -> get2("_stub/store/com_param_gen").contains("\"cant_dias_ini_mes_regis_planea\":8"));
		// la hora escrita es la que se guarda, como la muestra el campo
		assertTrue(get2("_stub/store/com_param_gen").contains("\"hora_max_regis_planea\":\"09:30\""), get2("_stub/store/com_param_gen"));
		// el formulario no repite los items duplicados en el arreglo del DataSource
		assertEquals(1L, js("var n=0,it=" + ce + "_edicion.getItems();for(var i=0;i<it.length;i++)"
				+ "if(it[i].name=='hora_max_regis_planea_sel')n++;return n"));
	}

	@Test
	void objetosGastoPlaneacionFiltra() {
		abrirComando(GRUPO, "Objetos de Gasto (Planeaci\u00f3n)");
		clic("ObjetoGastoTR_filtrar");
		// The list grid is member 1 of the editor; the filter returns three rows, with OG-01
		// first.
		esperar(15, () -> js("return ObjetoGastoTR_grilla.getMembers()[1].getTotalRows() == 3"));
		assertEquals("OG-01", js("return ObjetoGastoTR_grilla.getMembers()[1].getRecord(0).codigo"));
	}

	@Test
	void elementosGastoPlaneacionFiltra() {
		abrirComando(GRUPO, "Elementos de Gasto (Planeaci\u00f3n)");
		clic("ElementoGastoTR_filtrar");
		// Only checks that a fetch request reached the server.
		esperar(15, () -> get2("_stub/requests/elemento_gasto").contains("fetch"));
	}

	@Test
	void paisesPlaneacionEdita() {
		editarPrimera("Pa\u00edses (Planeaci\u00f3n)", "PaisDS", "descripcion", "Colombia R", "pais");
	}

	@Test
	void departamentosPlaneacionEdita() {
		editarPrimera("Departamentos (Planeaci\u00f3n)", "DepartamentoDS", "descripcion", "Antioquia R", "departamento");
	}

	@Test
	void municipiosPlaneacionEdita() {
		editarPrimera("Municipios (Planeaci\u00f3n)", "MunicipioDS", "municipio", "Medell\u00edn R", "municipio");
	}

	@Test
	void controlProgramacionAgrega() {
		String ce = abrir("Control de Programaci\u00f3n", "ComControlProgramacionDS");
		clic(ce + "_nuevo");
		// id_tipo_comision is set as the text 01 and id_transporte as the number 2, and the stored
		// row keeps both types.
		js(ce + "_edicion.setValue('id_tipo_comision', '01'); " + ce + "_edicion.setValue('id_transporte', 2)");
		escribir(ce + "_edicion", "dias_min", "2");
		escribir(ce + "_edicion", "dias_max", "5");
		clic(ce + "_guardar");
		esperar(15, () -> get2("_stub/store/com_control_programacion").contains("\"dias_max\":5"));
		String fila = get2("_stub/store/com_control_programacion");
		assertTrue(fila.contains("\"id_tipo_comision\":\"01\"") && fila.contains("\"id_transporte\":2"), fila);
	}

	@Test
	void tipoDocumentoPlaneacionAgregaSinEliminar() {
		String ce = abrir("Documentos de Planeaci\u00f3n", "ComTipoDocumentoDS");
		// Eliminar is hidden on this screen, so only the add path is checked; after the save the
		// grid must hold three rows.
		assertFalse((Boolean) js("return " + ce + "_eliminar.isVisible()"));
		clic(ce + "_nuevo");
		escribir(ce + "_edicion", "descripcion", "C\u00e9dula escaneada");
		clic(ce + "_guardar");
		esperar(15, () -> js("return " + ce + "_grilla.getTotalRows() == 3"));
		assertTrue(get2("_stub/store/com_tipo_documento").contains("C\u00e9dula escaneada"));
	}

	@Test
	void documentosPorTipoComisionAgregaEnElDetalle() {
		abrirComando(GRUPO, "Documentos por Tipo de Comisi\u00f3n");
		clic("CabeceraTipoComisionTR_filtrar");
		String grilla = "CabeceraTipoComisionTR_grilla.getMembers()[1]";
		// Two header rows are expected; selecting row 0 and pressing boton1 opens that row's
		// detail.
		esperar(15, () -> js("return " + grilla + ".getTotalRows() == 2"));
		js(grilla + ".selectRecord(0)");
		clic("CabeceraTipoComisionTR_boton1");
		esperar(10, () -> js("return DetalleDocumentoTR_boton1.isVisible()"));
		assertTrue(texto().contains("Comisi\u00f3n de servicios"));
		clic("DetalleDocumentoTR_boton1");
		js("DetalleDocumentoTR_edicion.setValue('id_tipo_doc', 2)");
		clic("DetalleDocumentoTR_guardar");
		// The stored detail row also carries tipcomi 01, which the form never set, so that key
		// comes from the selected header.
		esperar(15, () -> get2("_stub/store/com_tipo_doc_tipo_comis").contains("\"id_tipo_doc\":2"));
		assertTrue(get2("_stub/store/com_tipo_doc_tipo_comis").contains("\"tipcomi\":\"01\""));
		esperar(10, () -> js("return DetalleDocumentoTR_grilla.getMembers()[1].getTotalRows() == 1"));
		// Volver must bring the header editor back.
		clic("DetalleDocumentoTR_volver");
		esperar(10, () -> js("return CabeceraTipoComisionTR_boton1.isVisible()"));
	}

	@Test
	void tiposComisionadoPlaneacionEdita() {
		editarPrimera("Tipos de Comisionado (Planeaci\u00f3n)", "TipoComisionadoDS", "descripcion", "Funcionario R", "tipo_comisionado");
	}

	@Test
	void tiposTransportePlaneacionEdita() {
		editarPrimera("Tipos de Transporte (Planeaci\u00f3n)", "TipoTransporteDS", "abreviatura", "AER2", "tipo_transporte");
	}

	@Test
	void tiposDocumentoPlaneacionEdita() {
		editarPrimera("Tipos de Documento (Planeaci\u00f3n)", "TipoDocumentoDS", "descripcion", "C\u00e9dula R", "tipo_documento");
	}

	@Test
	void tarifasViaticosAbreConActivasYExportaPdf() throws Exception {
		abrirComando(GRUPO, "Tarifas de Vi\u00e1ticos (Planeaci\u00f3n)");
		String grilla = "NviaticoTR_grilla.getMembers()[1]";
		esperar(15, () -> js("return " + grilla + ".getTotalRows() == 2"));
		// The first fetch already filters on estado true without any filter being set, and the PDF
		// export carries the same criterion.
		assertTrue(get("_stub/requests/nviatico").contains("\"estado\":\"true\""));
		clic("NviaticoTR_pdf");
		esperar(15, () -> get2("_stub/reports").contains("\"servicio\":\"nviatico\""));
		assertTrue(get("_stub/reports").contains("\"estado\":\"true\""));
		// la exportaci&oacute;n abre otra pesta&ntilde;a: se cierra y se vuelve a la aplicaci&oacute;n
		String principal = driver.getWindowHandle();
		for (String v : driver.getWindowHandles())
			if (!v.equals(principal))
				driver.switchTo().window(v).close();
		// Without this switch the driver would stay on a window that has just been closed.
		driver.switchTo().window(principal);
	}

	@Test
	void tarifasTaxisAgrega() {
		String ce = abrir("Tarifas de Taxis", "TarifasTaxisDS");
		clic(ce + "_nuevo");
		// codmun is set as the text 11001 and stored as the number 11001.
		js(ce + "_edicion.setValue('codmun', '11001'); " + ce + "_edicion.setValue('tipo_tarifa', 1)");
		escribir(ce + "_edicion", "tarifa", "25000");
		clic(ce + "_guardar");
		esperar(15, () -> get2("_stub/store/tarifas_taxis").contains("\"tarifa\":25000"));
		assertTrue(get2("_stub/store/tarifas_taxis").contains("\"codmun\":11001"));
		assertTrue(get2("_stub/store/tarifas_taxis").contains("\"tipo_tarifa\":1"));
	}

	@Test
	void clasificacionComisionEdita() {
		editarPrimera("Clasificaci\u00f3n de Comisiones", "ClasificacionComisionDS", "descripcion", "Terrestre", "com_clasif_comision");
	}

	@Test
	void regionalesAgrega() {
		String ce = abrir("Regionales", "RegionalesDS");
		clic(ce + "_nuevo");
		// Fills all ten fields with their own names in upper case, so razsoc becomes RAZSOC.
		String[] campos = { "desreg", "ciuced", "departa", "direccion", "coddep", "codmun", "nitcaja", "codcaj", "razsoc", "abreviatura" };
		for (String c : campos)
			escribir(ce + "_edicion", c, c.toUpperCase());
		clic(ce + "_guardar");
		esperar(15, () -> get2("_stub/store/regionales").contains("\"razsoc\":\"RAZSOC\""));
	}

	@Test
	void regionalesIncompletoNoSeGuarda() throws Exception {
		String ce = abrir("Regionales", "RegionalesDS");
		// The count is taken before the attempt; only the before and after values are compared, so
		// any offset from split cancels out.
		int antes = get("_stub/requests/regionales").split("\"op\":\"add\"").length;
		clic(ce + "_nuevo");
		escribir(ce + "_edicion", "desreg", "Regional Norte");
		clic(ce + "_guardar");
		esperar(5, () -> js("return " + ce + "_edicion.hasErrors()"));
		// The nine errors match the ten fields of regionalesAgrega minus the desreg typed here.
		assertEquals(9L, js("var e=" + ce + "_edicion.getErrors(),n=0;for(var k in e)n++;return n"));
		assertEquals(antes, get("_stub/requests/regionales").split("\"op\":\"add\"").length);
	}

	/** Abre la entrada del grupo y espera la grilla del administrador b&aacute;sico del DataSource. */
	private String abrir(String entrada, String ds) {
		abrirComando(GRUPO, entrada);
		String ce = "CeBasic_" + ds;
		// Waits until the grid holds a ResultSet whose length is known, which means the first
		// fetch has returned.
		esperar(15, () -> js("var g = window." + ce + "_grilla; return g != null && isc.isA.ResultSet(g.data) && g.data.lengthIsKnown()"));
		return ce;
	}

	/** Edita la primera fila de un administrador b&aacute;sico y comprueba lo guardado en el stand-in. */
	private void editarPrimera(String entrada, String ds, String campo, String valor, String mod) {
		String ce = abrir(entrada, ds);
		seleccionar(ce + "_grilla", 0);
		escribir(ce + "_edicion", campo, valor);
		clic(ce + "_guardar");
		// The match puts the value in quotes, so this check works for text fields only.
		esperar(15, () -> get2("_stub/store/" + mod).contains("\"" + campo + "\":\"" + valor + "\""));
	}

	private void seleccionar(String grilla, int fila) {
		// Selects by index without waiting; callers reach this through abrir, which has already
		// waited for the data.
		js(grilla + ".selectRecord(" + fila + ")");
	}

	private void escribir(String formulario, String campo, String texto) {
		WebElement entrada = ((WebElement) js("return " + formulario + ".getHandle()")).findElement(By.name(campo));
		// Ctrl+A then Delete empties the field through key events before the new text is typed;
		// TAB then leaves the field.
		entrada.sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.DELETE);
		entrada.sendKeys(texto, Keys.TAB);
	}
}
