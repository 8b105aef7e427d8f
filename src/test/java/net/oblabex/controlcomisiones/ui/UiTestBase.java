package net.oblabex.controlcomisiones.ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Base de las pruebas de interfaz: levanta el stand-in de stubs/ con datos
 * frescos en un puerto libre, sobre el sitio compilado, y un Chromium
 * headless que abre la aplicaci&oacute;n como lo hace un usuario.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class UiTestBase {

	protected Process standIn;
	protected ChromeDriver driver;
	protected String base;

	@BeforeAll
	void iniciar() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		base = "http://127.0.0.1:" + port + "/";
		File sitio = new File(System.getProperty("sitio", "target/www"));
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandIn.java",
				String.valueOf(port), sitio.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(sitio.getParentFile(), "stand-in-" + getClass().getSimpleName() + ".log")).start();
		long limite = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (System.currentTimeMillis() > limite)
					throw e;
				Thread.sleep(200);
			}
		}
		ChromeDriverService service = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).usingAnyFreePort().build();
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
				"--window-size=1400,900", "--disable-background-networking", "--disable-component-update",
				"--disable-sync", "--no-first-run");
		LoggingPreferences logs = new LoggingPreferences();
		logs.enable(LogType.BROWSER, Level.ALL);
		options.setCapability("goog:loggingPrefs", logs);
		driver = new ChromeDriver(service, options);
	}

	@AfterAll
	void terminar() {
		if (driver != null)
			driver.quit();
		if (standIn != null)
			standIn.destroy();
	}

	/** Abre la aplicaci&oacute;n y espera a que el men&uacute; est&eacute; dibujado. */
	protected void abrirAplicacion() {
		driver.get(base);
		esperar(60, () -> js("return window.menuPrincipal != null && menuPrincipal.data != null && menuPrincipal.data.length > 0"));
	}

	/** Ejecuta JS; <code>buscar(f)</code> da el primer widget de SmartClient que cumple f. */
	protected Object js(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(BUSCAR + script, args);
	}

	private static final String BUSCAR = "function buscar(f){var l=isc.Canvas._canvasList;"
			+ "for(var i=0;i<l.length;i++){if(l[i]&&!l[i].destroyed&&f(l[i]))return l[i];}return null;}";

	protected void esperar(int segundos, java.util.function.Supplier<Object> condicion) {
		new WebDriverWait(driver, Duration.ofSeconds(segundos)).until(d -> {
			Object r = condicion.get();
			return Boolean.TRUE.equals(r) ? Boolean.TRUE : null;
		});
	}

	/** Texto visible de la p&aacute;gina. */
	protected String texto() {
		return driver.findElement(By.tagName("body")).getText();
	}

	/**
	 * Clic de usuario sobre un widget con ID: sale del campo activo (SmartClient revalida y
	 * redibuja), espera a que el widget est&eacute; visible, habilitado y quieto, y pulsa en su sitio.
	 */
	protected void clic(String id) {
		js("if (document.activeElement) document.activeElement.blur();");
		esperar(10, () -> js("return window." + id + " != null && " + id + ".isVisible() && " + id + ".isDrawn() && !"
				+ id + ".isDisabled()"));
		String[] pos = { "" };
		esperar(10, () -> {
			Object ahora = js("var r = " + id + ".getHandle().getBoundingClientRect(); return r.left + ',' + r.top;");
			boolean quieto = ahora.equals(pos[0]);
			pos[0] = (String) ahora;
			return quieto;
		});
		new Actions(driver).moveToElement((WebElement) js("return " + id + ".getHandle()")).click().perform();
	}

	/** La ListGrid de resultados de la pantalla p, en JS (dentro de su ListGridSH). */
	protected static String grilla(String p) {
		return p + "_grilla.getMembers()[1]";
	}

	protected void clicTexto(String t) {
		WebElement e = driver.findElement(By.xpath("//*[normalize-space(text())='" + t + "']"));
		e.click();
	}

	/** GET a una ruta del stand-in; devuelve el cuerpo. */
	protected String get(String ruta) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(base + ruta).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Texto del panel de mensajes de la aplicaci&oacute;n. */
	protected String mensaje() {
		return String.valueOf(js("return window.alertMessagePanel ? alertMessagePanel.getContents() : ''"));
	}

	/** GET que no falla: para usar dentro de esperar(). */
	protected String get2(String ruta) {
		try {
			return get(ruta);
		} catch (IOException e) {
			return "";
		}
	}

	/** POST form-urlencoded al stand-in; devuelve el cuerpo. */
	protected String post(String ruta, String cuerpo) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(base + ruta).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(cuerpo.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Abre un comando desde el men&uacute; principal, como un usuario: Men&uacute; &gt; grupo &gt; entrada. */
	protected void abrirComando(String grupo, String entrada) {
		int tabs = ((Number) js("return tabPrincipal.tabs.length")).intValue();
		clicTexto("Men\u00fa");
		clicMenu(grupo);
		clicMenu(entrada);
		esperar(30, () -> js("return tabPrincipal.tabs.length > " + tabs));
	}

	private void clicMenu(String titulo) {
		By celda = By.xpath("//td[contains(@class,'menuTitleField')][normalize-space(.)='" + titulo + "']");
		new WebDriverWait(driver, Duration.ofSeconds(10)).until(d -> d.findElement(celda).isDisplayed());
		driver.findElement(celda).click();
	}

	/**
	 * En la ventana Proyectar Mes elige abril de 2026 y acepta. Las listas de a&ntilde;o y mes cargan sus
	 * datos al abrir y pueden borrar un valor puesto antes: se eligen y se acepta hasta que el servicio
	 * mod guarda la proyecci&oacute;n.
	 */
	protected void proyectarAbril(String mod) {
		esperar(20, () -> {
			js("if (window.winModal && !winModal.destroyed && winModal.isVisible()) {"
					+ " var f = buscar(function(c){return c.isA('DynamicForm') && c.getItem('id_meses') != null && c.topElement == winModal;});"
					+ " f.setValue('id_anhos', 2026); f.setValue('id_meses', 4); winModal_aceptar.click(); }");
			return get2("_stub/store/" + mod).contains("\"bandera_proyectar\":1");
		});
	}

	/** Propiedades cargadas (clave &rarr; valor), le&iacute;das de la ventana "Propiedades Aplicaci&oacute;n". */
	@SuppressWarnings("unchecked")
	protected Map<String, String> propiedadesCargadas() {
		js("buscar(function(c){return c.title == 'Propiedades Aplicaci\u00f3n';}).click()");
		List<Map<String, Object>> filas = (List<Map<String, Object>>) js("var g = buscar(function(c){"
				+ "return c.isA('ListGrid') && c.getField('clave') && c.getField('grupo');}); var d = [];"
				+ "for (var i = 0; i < g.data.length; i++) d.push({clave: g.data[i].clave, valor: g.data[i].valor});"
				+ "g.topElement.destroy(); return d;");
		Map<String, String> props = new java.util.HashMap<>();
		for (Map<String, Object> f : filas)
			props.put((String) f.get("clave"), String.valueOf(f.get("valor")));
		return props;
	}
}
