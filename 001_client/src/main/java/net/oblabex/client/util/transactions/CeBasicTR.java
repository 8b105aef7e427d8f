package net.oblabex.client.util.transactions;

import com.smartgwt.client.widgets.Canvas;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Administrador basico de un DataSource con permisos. Indicadores, en orden: editar filas
 * existentes, crear nuevas, eliminar; los que faltan son false y los demas no se usan.
 */
public class CeBasicTR {

	private final CeBasic componente;

	public CeBasicTR(BaseDataSource ds, boolean... permisos) {
		componente = new CeBasic(ds, permiso(permisos, 0), permiso(permisos, 1), permiso(permisos, 2));
	}

	public Canvas getComponent() {
		return componente;
	}

	private static boolean permiso(boolean[] permisos, int i) {
		return i < permisos.length && permisos[i];
	}
}
