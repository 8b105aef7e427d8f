/*
 * Opens the SGC planning report under Informes, filters it, switches tipo to Detallado and exports
 * a PDF; the report must carry the state list 0,1,2,3,9 and the chosen type.
 */
package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Informe de planeaci&oacute;n de comisiones SGC (planes sembrados en com_plan_comisiones_sgc). */
class InformesPlaneacionSgcTest extends ResolucionesPasos {

	@Test
	void exportaElDetalladoSgc() {
		String p = "RePlanInfPlaneaComisSgc";
		abrir("Informes", "Informe de Planeación de Comisiones SGC", p);
		filtrar(p);
		js(p + "_filtro.setValue('tipo', 'Detallado'); " + p + "_pdf.click();");
		Map<String, Object> inf = esperarInforme("inf_plan_comisiones_detallado_sgc");
		assertEquals("0,1,2,3,9", inf.get("estado_general"));
		assertEquals("Detallado", inf.get("tipo"));
	}
}
