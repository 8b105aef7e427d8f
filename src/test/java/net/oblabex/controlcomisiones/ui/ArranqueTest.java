package net.oblabex.controlcomisiones.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Arranque: plantilla, men&uacute;, tercero y perfil del usuario, apertura de una pesta&ntilde;a. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArranqueTest extends UiTestBase {

	@Test
	@Order(1)
	void arrancaConMenuUsuarioYPerfil() throws Exception {
		abrirAplicacion();
		assertEquals(8L, js("return menuPrincipal.data.length"));
		assertTrue(texto().contains("Salir"));
		// El tercero se busca por el nitocc de las propiedades y el perfil por el username.
		assertTrue(get("_stub/requests/mae_ter").contains("\"num_doc\":\"1000000001\""));
		esperar(10, () -> get2("_stub/requests/usuario_perfil").contains("\"username\":\"admin\""));
		Map<String, String> props = propiedadesCargadas();
		assertEquals("1", props.get("id_username"));
		assertEquals("1", props.get("id_perfil"));
		assertTrue(get("_stub/requests/inicio_modulo").contains("fetch"));
		assertTrue(get("_stub/requests/comprobar_cajas").contains("\"id_anho\":\"2026\""));

		abrirComando("Parametrización General", "Cajas Menores");
		assertEquals("Cajas Menores", js("return tabPrincipal.getSelectedTab().title"));

		// Salir recarga la aplicacion desde el comienzo: sin pestanas abiertas.
		js("window.sinRecargar = true");
		clicTexto("Salir");
		esperar(60, () -> js("return window.sinRecargar == null && window.menuPrincipal != null && menuPrincipal.data.length > 0"));
		assertEquals(0L, js("return tabPrincipal.tabs.length"));
	}

	@Test
	@Order(2)
	void nitoccSinTerceroAvisa() throws Exception {
		post("service/mae_ter/remove.json", "id_mae_ter=1");
		driver.get(base);
		esperar(60, () -> texto().contains("No existe tercero"));
	}
}
