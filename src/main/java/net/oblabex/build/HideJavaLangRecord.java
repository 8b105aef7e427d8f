package net.oblabex.build;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Cargador de clases usado solo por el compilador GWT (build). Oculta el
 * recurso <code>java/lang/Record.class</code> del JDK, para que el nombre
 * simple <code>Record</code> de SmartGWT no resulte ambiguo con
 * <code>java.lang.Record</code> en JDK 16 o superior.
 */
public class HideJavaLangRecord extends ClassLoader {

	private static final String RECORD = "java/lang/Record.class";

	public HideJavaLangRecord(ClassLoader parent) {
		super(parent);
	}

	@Override
	public URL getResource(String name) {
		return RECORD.equals(name) ? null : super.getResource(name);
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		return RECORD.equals(name) ? Collections.<URL> emptyEnumeration() : super.getResources(name);
	}
}
