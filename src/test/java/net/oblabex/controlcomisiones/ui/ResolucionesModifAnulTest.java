/*
 * Tests three resolution screens for modification or cancellation against seeded rows 81 to 83.
 * The tests cover editing a draft and opening only the signed PDF, approving a draft, and signing
 * digitally with a certificate. They use the ResolucionesPasos steps, which read recorded requests
 * by operation, and they compare the URLs of windows the application opens.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Resoluciones de modificaci&oacute;n o anulaci&oacute;n: registro, revisi&oacute;n y firma digital (filas sembradas 81-83 en com_resoluciones). */
class ResolucionesModifAnulTest extends ResolucionesPasos {

	/**
	 * Relative URL of the file service for signed resolution PDFs; the file name is appended, and
	 * the tests prefix it with base.
	 */
	private static final String ARCHIVO = "service/file/list.json?username=admin&ip_address=127.0.0.1&funcionalidad=resolucionsignedPDF&file_name=";

	@Test
	void editaUnBorradorYAbreSoloLaResolucionFirmada() {
		String p = "ModifiAnulResolComisionCopyTR";
		abrir("Planeación", "Modificación o Anulación de Resoluciones", p);
		filtrar(p);
		seleccionar(p, "id_resolucion", 81);
		pulsar(p, "Editar");
		js(p + "_edicion.setValue('motivo_resol', 'Cambio de fechas y destino'); " + p + "_guardar.click();");
		esperar(10, () -> get2("_stub/store/com_resoluciones").contains("Cambio de fechas y destino"));
		assertEquals("81", ultima("com_resoluciones", "update").get("id_resolucion"));
		// solo los campos del registro, sin las marcas de la grilla
		assertFalse(ultima("com_resoluciones", "update").toString().contains("_selection"));

		// Con entidad_cliente 0 la resoluci&oacute;n sin firmar no abre nada; la firmada abre su archivo.
		js(p + "_filtro.setValue('estado_general', '1,5'); " + p + "_filtrar.click()");
		// Filtering by states 1 and 5 must leave exactly two rows: the unsigned 81 and the signed
		// 83.
		esperar(20, () -> js("var g = " + grilla(p) + "; return " + CARGADA + " && g.getTotalRows() == 2"));
		// Window handles are saved before the two clicks so ventanaNueva can find the single new
		// one.
		Set<String> antes = new HashSet<>(driver.getWindowHandles());
		seleccionar(p, "id_resolucion", 81);
		// Pressing Resolución on 81 must open nothing; only the click on 83 opens a window.
		pulsar(p, "Resolución");
		seleccionar(p, "id_resolucion", 83);
		pulsar(p, "Resolución");
		assertEquals(base + ARCHIVO + "resol_83.pdf", ventanaNueva(antes));
		// The count back at the saved size shows that ventanaNueva closed the only new window and
		// that 81 opened none.
		assertEquals(antes.size(), driver.getWindowHandles().size());
		// Neither report service may have been requested, so the PDF came from the file service
		// and not from a generated report.
		assertTrue(informes("resolucion_modif_comis").isEmpty() && informes("resolucion_modif_comis_2020").isEmpty());
	}

	@Test
	void apruebaUnBorrador() {
		String p = "RevisResolModifAnulTR";
		abrir("Planeación", "Revisión de Resoluciones de Modificación o Anulación", p);
		esperarFilas(p);
		seleccionar(p, "id_resolucion", 81);
		// Aprobar needs no modal; the update must carry tipo_boton 2, tipo_trans 2 and
		// nivel_rechazo 1.
		pulsar(p, "Aprobar");
		esperar(10, () -> mensaje().contains("Aprobado exitoso."));
		Map<String, Object> upd = ultima("com_resoluciones", "update");
		assertEquals("81", upd.get("id_resolucion"));
		assertEquals("2", upd.get("tipo_boton"));
		assertEquals("1", upd.get("nivel_rechazo"));
		assertEquals("2", upd.get("tipo_trans"));
	}

	@Test
	void firmaDigitalmenteConCertificado() {
		String p = "FirmaDigResolModifAnulTR";
		// Script that finds the ListGrid inside winModal, reused for the wait and for the
		// selection.
		String modal = "buscar(function(c){ return c.isA('ListGrid') && c.topElement == winModal; })";
		abrir("Firma Electrónica", "Firma de Resoluciones de Modificación o Anulación", p);
		filtrar(p);
		pulsar(p, "Firmar Digitalmente");
		// Exactly one row is expected in the signing list.
		esperar(20, () -> js("var g = " + modal + "; return g != null && " + CARGADA + " && g.getTotalRows() == 1"));
		js(modal + ".selectRecord(0)");
		// Sin contrase&ntilde;a del certificado no se firma.
		aceptarModal(Map.of("id_firma", 1, "firma_rp", 1, "cert_usuario", "firmante"));
		esperar(10, () -> String.valueOf(dialogo()).contains("Debe establecer el certificado"));
		// Closing the warning with okClick leaves winModal open for the second accept.
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).okClick()");
		assertTrue(peticiones("firmado_digital", "update").isEmpty());
		// Only the password is added; the values set earlier stay in the form.
		aceptarModal(Map.of("cert_password", "secreto"));
		esperar(10, () -> mensaje().contains("Firmado Digital exitoso."));
		Map<String, Object> upd = peticiones("firmado_digital", "update").get(0);
		// The signed row is 82, sent under the key id_resoluciones.
		assertEquals("82", upd.get("id_resoluciones"));
		assertEquals("1", upd.get("firma_rp"));
		assertEquals("1", upd.get("tipo_trans"));
		assertEquals("firmante", upd.get("cert_usuario"));
		assertEquals("secreto", upd.get("cert_password"));

		// La fila firmada abre su PDF del servicio de archivos.
		js(p + "_filtro.setValue('estado_general', '4,5'); " + p + "_filtrar.click()");
		esperar(20, () -> js("var g = " + grilla(p) + "; return " + CARGADA + " && g.getTotalRows() == 2"));
		Set<String> antes = new HashSet<>(driver.getWindowHandles());
		// The PDF button is found through its row's embeddedRecord, so it works on whichever grid
		// shows resolution 83.
		pdfDeFila("id_resolucion", 83);
		assertEquals(base + ARCHIVO + "resol_83.pdf", ventanaNueva(antes));
	}
}
