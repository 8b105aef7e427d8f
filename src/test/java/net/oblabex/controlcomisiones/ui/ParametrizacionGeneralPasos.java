package net.oblabex.controlcomisiones.ui;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/** Pasos comunes de las pruebas de Parametrizaci&oacute;n General y Firma Electr&oacute;nica. */
abstract class ParametrizacionGeneralPasos extends UiTestBase {

	/** Abre la entrada del men&uacute; en una aplicaci&oacute;n reci&eacute;n cargada; da el ID del CeBasic. */
	protected String abrirCeBasic(String grupo, String entrada, String ds) {
		abrirAplicacion();
		abrirComando(grupo, entrada);
		String p = "CeBasic_" + ds;
		esperar(10, () -> js("return window." + p + " != null && " + p + "_grilla.isDrawn()"));
		return p;
	}

	protected WebElement campo(String form, String nombre) {
		esperar(10, () -> js("return " + form + ".isVisible()"));
		WebElement f = (WebElement) js("return " + form + ".getHandle()");
		return f.findElement(By.name(nombre));
	}

	protected void escribir(String form, String nombre, String texto) {
		WebElement e = campo(form, nombre);
		e.clear();
		e.sendKeys(texto, Keys.TAB);
	}

	/** Elige en un combo la opci&oacute;n cuyo texto contiene <code>texto</code>, escribi&eacute;ndolo. */
	protected void elegir(String form, String nombre, String texto) {
		elegir(form, nombre, texto, texto);
	}

	/** Escribe <code>texto</code> en el combo y elige la fila con una celda que contiene <code>opcion</code>. */
	protected void elegir(String form, String nombre, String texto, String opcion) {
		// el formulario puede redibujarse (errores, cambios): cada paso busca el campo otra vez si cambi&oacute;;
		// borrar dispara un cambio que puede redibujarlo: se escribe en el campo ya redibujado
		esperar(10, () -> {
			try {
				if (!campo(form, nombre).getAttribute("value").isEmpty())
					campo(form, nombre).clear();
				return true;
			} catch (StaleElementReferenceException x) {
				return false;
			}
		});
		esperar(10, () -> {
			try {
				campo(form, nombre).sendKeys(texto);
				return true;
			} catch (StaleElementReferenceException x) {
				return false;
			}
		});
		String lista = form + ".getItem('" + nombre + "').pickList";
		esperar(10, () -> js("var l = " + lista + "; return l != null && l.isVisible() && l.getTotalRows() > 0"));
		By celda = By.xpath(".//td[contains(normalize-space(.),'" + opcion + "')]");
		// la lista se vuelve a dibujar al llegar los datos: se busca la celda de nuevo si cambi&oacute;
		esperar(10, () -> {
			try {
				java.util.List<WebElement> c = ((WebElement) js("return " + lista + ".getHandle()")).findElements(celda);
				if (c.isEmpty())
					return false;
				c.get(0).click();
				return true;
			} catch (StaleElementReferenceException x) {
				return false;
			}
		});
		esperar(5, () -> js("return " + form + ".getValue('" + nombre + "') != null"));
	}

	/** Marca (o desmarca) una casilla con un clic, como el usuario. */
	protected void marcar(String form, String nombre) {
		marcar(form, nombre, true);
	}

	protected void marcar(String form, String nombre, boolean valor) {
		esperar(10, () -> js("return " + form + ".isVisible()"));
		if (Boolean.valueOf(valor).equals(js("return " + form + ".getValue('" + nombre + "') == true")))
			return;
		String titulo = (String) js("return " + form + ".getItem('" + nombre + "').title");
		// el formulario puede redibujarse entre buscar la casilla y pulsarla
		esperar(10, () -> {
			try {
				WebElement f = (WebElement) js("return " + form + ".getHandle()");
				f.findElement(By.xpath(".//*[normalize-space(text())='" + titulo + "']")).click();
				return true;
			} catch (StaleElementReferenceException x) {
				return false;
			}
		});
		esperar(5, () -> js("return " + form + ".getValue('" + nombre + "') == " + valor));
	}

	protected void clicFila(String grilla, String texto) {
		esperar(10, () -> js("var g = " + grilla + "; if (!g.getTotalRows) g = g.getMembers()[1]; return g.getTotalRows() > 0 && g.body != null"));
		WebElement g = (WebElement) js("return " + grilla + ".getHandle()");
		By celda = By.xpath(".//td[contains(normalize-space(.),'" + texto + "')]");
		esperar(10, () -> !g.findElements(celda).isEmpty());
		g.findElement(celda).click();
	}

	/** Espera el aviso de guardado (la grilla se vuelve a consultar despu&eacute;s). */
	protected void esperarGuardado() {
		esperar(10, () -> js("return window.alertMessagePanel != null && String(alertMessagePanel.getContents()).indexOf('guardado') >= 0"));
	}

	/** Selecciona, cuando la grilla termin&oacute; de consultar, la fila con campo = valor. */
	protected void seleccionar(String grilla, String campo, Object valor) {
		String g = "(" + grilla + ".getTotalRows ? " + grilla + " : " + grilla + ".getMembers()[1])";
		esperar(10, () -> js("var g = " + g + "; return g.data != null && g.data.lengthIsKnown && g.data.lengthIsKnown()"
				+ " && g.data.findIndex('" + campo + "', arguments[0]) >= 0", valor));
		js("var g = " + g + "; g.selectRecord(g.data.findIndex('" + campo + "', arguments[0]))", valor);
	}

	/** Selecciona la fila con el texto, pulsa el bot&oacute;n de eliminar y confirma. */
	protected void eliminarFila(String grilla, String boton, String texto) {
		clicFila(grilla, texto);
		eliminarSeleccion(boton);
	}

	protected void eliminarSeleccion(String boton) {
		clic(boton);
		By si = By.xpath("//div[normalize-space(.)='Yes' or normalize-space(.)='S\u00ed']");
		esperar(10, () -> driver.findElements(si).stream().anyMatch(WebElement::isDisplayed));
		driver.findElements(si).stream().filter(WebElement::isDisplayed).findFirst().get().click();
	}

	/** Abre una pantalla GenericTransaction P desde el men&uacute;, en una aplicaci&oacute;n reci&eacute;n cargada. */
	protected void abrirPantalla(String grupo, String entrada, String p) {
		abrirAplicacion();
		abrirComando(grupo, entrada);
		esperar(10, () -> js("return window." + p + " != null && " + p + ".isDrawn()"));
	}
}
