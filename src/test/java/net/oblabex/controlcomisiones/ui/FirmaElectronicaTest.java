/*
 * Browser tests of the electronic-signature screens in the "Firma Electrónica" menu group. Each
 * test opens a screen and fills its forms through the inherited helpers. It then reads the stub's
 * _stub/store and _stub/requests JSON as raw text to check what was saved or sent. Picks match
 * visible text such as "JORGE" or "Cert", so the tests rely on records the stub already holds.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/** Firma Electr&oacute;nica: proveedores, firmas (con la imagen del grafo) y su asignaci&oacute;n a informes. */
class FirmaElectronicaTest extends ParametrizacionGeneralPasos {

	/**
	 * Menu group shared by every test here, passed as the first argument to abrirCeBasic and
	 * abrirPantalla.
	 */
	private static final String GRUPO = "Firma Electr\u00f3nica";

	@Test
	void proveedorAgregaYElimina() throws Exception {
		String p = abrirCeBasic(GRUPO, "Proveedores de Firma Electr\u00f3nica", "FirmaElecProvDS");
		clic(p + "_nuevo");
		escribir(p + "_edicion", "descripcion", "Prov X");
		escribir(p + "_edicion", "login", "usuario");
		escribir(p + "_edicion", "password", "secreto");
		clic(p + "_guardar");
		// The store is read as raw JSON text, so these checks are substring matches on key and
		// value; the password must come back exactly as typed.
		esperar(10, () -> get2("_stub/store/param_firma_elec_prov").contains("\"descripcion\":\"Prov X\""));
		assertTrue(get("_stub/store/param_firma_elec_prov").contains("\"password\":\"secreto\""));
		eliminarFila(p + "_grilla", p + "_eliminar", "Prov X");
		// After the delete, the description must vanish from the whole store text, not just from
		// the grid.
		esperar(10, () -> !get2("_stub/store/param_firma_elec_prov").contains("Prov X"));
	}

	@Test
	void firmaConGrafoCargadoYFiltroPorTercero() throws Exception {
		// The temp file gives the upload input a real path, and its bare name is what the form and
		// the file listing must later show.
		Path png = Files.createTempFile("grafo", ".png");
		Files.write(png, new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		String p = "FirmaElectronicaTR";
		abrirPantalla(GRUPO, "Firmas Electr\u00f3nicas", p);
		clic(p + "_boton1");
		elegir(p + "_edicion", "id_mae_ter", "1000000003", "JORGE");
		escribir(p + "_edicion", "serial", "SER-777");
		elegir(p + "_edicion", "id_firma_elec_prov", "Cert");
		elegir(p + "_edicion", "id_firma_rp", "Orden");
		// el icono del Grafo abre la ventana de carga
		WebElement f = (WebElement) js("return " + p + "_edicion.getHandle()");
		// Finds the image in the table row holding the grafo input inside the form's handle;
		// clicking it opens winModal, which the next line waits for.
		f.findElement(By.xpath(".//input[@name='grafo']/ancestor::tr[1]//img")).click();
		esperar(10, () -> js("return window.winModal != null && winModal.isVisible()"));
		driver.findElement(By.id("archivoCarga")).sendKeys(png.toString());
		clic("winModal_aceptar");
		String nombre = png.getFileName().toString();
		// The grafo value becomes the bare file name, not the full temp path.
		esperar(10, () -> nombre.equals(js("return " + p + "_edicion.getValue('grafo')")));
		// The modal is still open after accepting, so it is closed before the form is saved.
		clic("winModal_cancelar");
		clic(p + "_guardar");
		esperar(10, () -> get2("_stub/store/param_firma_elec").contains("\"serial\":\"SER-777\""));
		String s = get("_stub/store/param_firma_elec");
		// Ids are stored unquoted (3 and 1), while the serial is a string; the whole store text
		// serves as the failure message.
		assertTrue(s.contains("\"grafo\":\"" + nombre + "\"") && s.contains("\"id_mae_ter\":3") && s.contains("\"id_firma_rp\":1"), s);
		assertTrue(get("service/file/list.json?funcionalidad=firma").contains(nombre));
		elegir(p + "_filtro", "id_mae_ter", "1000000003", "JORGE");
		clic(p + "_filtrar");
		// The filter on tercero 3 must leave exactly one row in the container's second member, and
		// the request log must show id_mae_ter sent as the string "3".
		esperar(10, () -> js("return " + p + "_grilla.getMembers()[1].getTotalRows() == 1"));
		assertTrue(get("_stub/requests/param_firma_elec").contains("\"id_mae_ter\":\"3\""));
	}

	@Test
	void asignaFirmaActivaAInforme() throws Exception {
		String p = "FirmaElecAsignaTR";
		abrirPantalla(GRUPO, "Asignaci\u00f3n de Firma Electr\u00f3nica", p);
		clic(p + "_boton1");
		// A new assignment starts with estado set to true.
		assertTrue((Boolean) js("return " + p + "_edicion.getValue('estado')"));
		elegir(p + "_edicion", "id_firma_elec", "1000000002 - L", "LAURA");
		// la lista de firmas solo pide las activas
		assertTrue(get("_stub/requests/param_firma_elec").contains("\"estado\":\"1\""));
		elegir(p + "_edicion", "comando", "Informe de C");
		clic(p + "_guardar");
		// The combo shows the report title, but the store receives the command name
		// inf_comisiones.
		esperar(10, () -> get2("_stub/store/param_firma_elec_asign").contains("\"comando\":\"inf_comisiones\""));
		assertTrue(get("_stub/store/param_firma_elec_asign").contains("\"id_firma_elec\":1"));
		elegir(p + "_filtro", "comando_filtro", "Informe de C");
		clic(p + "_filtrar");
		esperar(10, () -> get2("_stub/requests/param_firma_elec_asign").contains("\"comando_filtro\":\"inf_comisiones\""));
		// The filter request also carries id_mod_filtro "20", which this test never sets.
		assertTrue(get("_stub/requests/param_firma_elec_asign").contains("\"id_mod_filtro\":\"20\""));
		seleccionar(p + "_grilla", "comando", "inf_comisiones");
		eliminarSeleccion(p + "_boton3");
		// Deleting the selected row through boton3 must leave the store as an empty JSON array.
		esperar(10, () -> get2("_stub/store/param_firma_elec_asign").equals("[]"));
	}

	@Test
	void firmaSinNombreSeRechaza() throws Exception {
		String p = "FirmaElectronicaTR";
		abrirPantalla(GRUPO, "Firmas Electr\u00f3nicas", p);
		clic(p + "_boton1");
		escribir(p + "_edicion", "serial", "SER-000");
		clic(p + "_guardar");
		// With only a serial typed, the save must flag id_mae_ter as a field error. The request
		// log must not contain SER-000, which proves nothing was sent.
		esperar(5, () -> js("return " + p + "_edicion.hasFieldErrors('id_mae_ter')"));
		assertFalse(get("_stub/requests/param_firma_elec").contains("SER-000"));
	}
}
