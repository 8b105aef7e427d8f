/*
 * Lazily created singleton that holds the module's InterfazModuleHolder. getmHolder returns null
 * until setmHolder is called, so the resolver must be set before MainMenu is built or a tab is
 * opened.
 */
package net.oblabex.client.util.module;

/**
 * Guarda el resolvedor de comandos del m&oacute;dulo en ejecuci&oacute;n.
 */
public class ModuleHolder {

	private static ModuleHolder instance;

	private InterfazModuleHolder mHolder;

	public static ModuleHolder getInstance() {
		if (instance == null) {
			instance = new ModuleHolder();
		}
		return instance;
	}

	private ModuleHolder() {
	}

	public InterfazModuleHolder getmHolder() {
		return mHolder;
	}

	public void setmHolder(InterfazModuleHolder mHolder) {
		this.mHolder = mHolder;
	}
}
