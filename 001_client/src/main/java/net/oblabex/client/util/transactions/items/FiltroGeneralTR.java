package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Consulta general: filtro, grilla de resultados y botones 1 a 4 (5 y 6 ocultos), con exportacion
 * Excel/PDF. Tambien es la cabecera que invoca a las transacciones de detalle.
 */
public abstract class FiltroGeneralTR extends GenericTransaction {

	/** Formato de celdas disponible para las subclases. */
	protected CellFormat format;

	/**
	 * El DataSource puede ser null cuando defineAdminGrid() asigna el suyo a la grilla.
	 */
	public FiltroGeneralTR(BaseDataSource ds) {
		super(ds, true);
	}

	/**
	 * El indicador no cambia el comportamiento de la pantalla.
	 */
	public FiltroGeneralTR(BaseDataSource ds, boolean flag) {
		this(ds);
	}

	@Override
	protected abstract FormItem[] generarFilterItems();

	@Override
	protected abstract FormItem[] filterFechas();

	@Override
	protected abstract String defineServicioJasper();

	@Override
	protected abstract void cambiaSelectedRecord(ListGridRecord record);
}
