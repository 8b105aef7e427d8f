/*
 * End-to-end tests for the SGC resolutions that modify or cancel others: registering a draft and
 * opening its authorisation report, reviewing a draft, and signing one digitally. Each test opens
 * its screen, waits until the grid holds the expected number of seeded pr_resoluciones_sgc rows
 * and acts on one of them. It then checks the update sent, the report that was opened or the URL
 * of the new window. A failing case comes first in the signing test, so the form is accepted
 * twice.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Resoluciones de modificaci&oacute;n o anulaci&oacute;n SGC: registro, revisi&oacute;n y firma digital (filas sembradas en pr_resoluciones_sgc). */
class ResolucionesSgcTest extends ResolucionesPasos {

	/**
	 * Screen ids of the three screens under test, also used as prefixes of their global
	 * components, such as MODIF_edicion and FIRMA_filtro.
	 */
	private static final String MODIF = "ModifAnulResolComisionSGCTR", REVIS = "RevisResolModifAnulSGCTR",
			FIRMA = "FirmaDigResolModifAnulSGCTR";

	@Test
	void registraModificacionYAbreSuAutorizacion() {
		abrir("Planeación SGC", "Modificación o Anulación de Resoluciones SGC", MODIF);
		filtrar(MODIF);
		// Solo los borradores (estado 0,1) de los tipos 1 y 2.
		esperar(10, () -> js("var g = " + grilla(MODIF) + "; return " + CARGADA + " && g.getTotalRows() == 1"));
		// The fetch count before saving lets esperarRefiltrado detect the reload that follows
		// Guardar.
		int consultas = peticiones("pr_resoluciones_sgc", "fetch").size();
		js(MODIF + "_boton1.click()");
		// _boton1 opens the edit form, the fields are set directly on it, and Guardar is then
		// pressed.
		js("var f = " + MODIF + "_edicion; f.setValue('id_resol_orig', 3); f.setValue('firma', 1); f.setValue('id_tipo_resol', '2');"
				+ " f.setValue('modificacion', 'Anulación de prueba'); " + MODIF + "_guardar.click();");
		// The saved text is looked for in the test store through get2, so the check does not
		// depend on how the grid shows the new row.
		esperar(10, () -> get2("_stub/store/pr_resoluciones_sgc").contains("Anulación de prueba"));
		esperarRefiltrado(MODIF, "pr_resoluciones_sgc", consultas);

		seleccionar(MODIF, "id_resoluciones", 1);
		pulsar(MODIF, "Autorización");
		// Autorización opens the resolucion_modificacion report with the id of the selected row.
		assertEquals("1", esperarInforme("resolucion_modificacion").get("id_resoluciones"));
	}

	@Test
	void revisaUnBorrador() {
		abrir("Planeación SGC", "Revisión de Resoluciones de Modificación o Anulación SGC", REVIS);
		// Two drafts are expected here, while the registration screen showed only one row after
		// filtering.
		esperar(20, () -> js("var g = " + grilla(REVIS) + "; return " + CARGADA + " && g.getTotalRows() == 2"));
		seleccionar(REVIS, "id_resoluciones", 1);
		pulsar(REVIS, "Revisar");
		// The screen answers Revisar with the text "Firmado exitoso.", and the test waits for
		// exactly that text.
		esperar(10, () -> mensaje().contains("Firmado exitoso."));
		Map<String, Object> upd = peticiones("pr_resoluciones_sgc", "update").get(0);
		assertEquals("1", upd.get("id_resoluciones"));
		assertEquals("2", upd.get("tipo_boton"));
		assertEquals("1", upd.get("nivel_rechazo"));
		assertEquals("2", upd.get("tipo_trans"));
	}

	@Test
	void firmaDigitalmenteYAbreElFirmado() {
		abrir("Firma Electrónica", "Firma de Resoluciones de Modificación o Anulación SGC", FIRMA);
		esperar(20, () -> js("var g = " + grilla(FIRMA) + "; return " + CARGADA + " && g.getTotalRows() == 1"));
		pulsar(FIRMA, "Firmar Digitalmente");
		esperar(20, () -> js("var g = buscar(function(c){ return c.isA('ListGrid') && c.topElement == winModal; });"
				+ " return g != null && " + CARGADA + " && g.getTotalRows() == 1"));
		// Sin certificado no se firma.
		aceptarModal(Map.of("id_firma", 1));
		esperar(10, () -> String.valueOf(dialogo()).contains("Debe establecer el certificado"));
		js("buscar(function(c){return c.isA('Dialog') && c.isVisible();}).okClick()");
		js("buscar(function(c){ return c.isA('ListGrid') && c.topElement == winModal; }).selectRecord(0)");
		// This time only the certificate is entered; the signature set on the first attempt stays
		// in the form, which is why the update still carries id_firma 1.
		aceptarModal(Map.of("cert_usuario", "firmante", "cert_password", "secreto"));
		esperar(10, () -> mensaje().contains("Firmado Digital exitoso."));
		List<Map<String, Object>> upd = peticiones("firmado_digital_sgc", "update");
		assertEquals("2", upd.get(0).get("id_resoluciones"));
		assertEquals("1", upd.get(0).get("id_firma"));
		assertEquals("firmante", upd.get(0).get("cert_usuario"));
		assertEquals("secreto", upd.get(0).get("cert_password"));
		assertEquals("1", upd.get(0).get("firmar_digitalmente"));
		assertEquals("firmadodigitalMA", upd.get(0).get("progress_key"));

		// La fila firmada (estado 5) abre su PDF del servicio de archivos.
		js(FIRMA + "_filtro.setValue('estado_general', '4,5'); " + FIRMA + "_filtrar.click()");
		esperar(20, () -> js("var g = " + grilla(FIRMA) + "; return " + CARGADA + " && g.getTotalRows() == 2"));
		// The window handles are recorded before the click so that ventanaNueva can find the
		// window the PDF opens and return its URL.
		HashSet<String> antes = new HashSet<>(driver.getWindowHandles());
		pdfDeFila("id_resoluciones", 3);
		String url = ventanaNueva(antes);
		// The file URL carries the session user and IP address at the start, and the function and
		// file name resol_sgc_3.pdf at the end, built from row 3.
		assertTrue(url.startsWith(base + "service/file/list.json?username=admin&ip_address=127.0.0.1"), url);
		assertTrue(url.endsWith("&funcionalidad=resolucionsignedPDF&file_name=resol_sgc_3.pdf"), url);
	}
}
