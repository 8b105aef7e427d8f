/*
 * Lists CajaMenorDS records filtered only by year and opens DetalleDetallePresupTR for the
 * selected one. cambiaSelectedRecord keeps the chosen row in record and enables the single visible
 * button, and eventoBoton1 passes the row on with INICIALIZAR. Unlike the other two screens, it
 * neither reads nor writes anho_recordar and has no date range.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;

public class CabeceraDetallePresupTR extends FiltroGeneralTR {
	
	private ListGridRecord record;
	
	/**
	 * anho has no initializer, so the item created in generarFilterItems during super() is kept.
	 */
	CcAnho anho;
	DetalleDetallePresupTR detallePresupTR;

	/**
	 * METODO CONSTRUCTOR DE LA CLASE
	 */
	public CabeceraDetallePresupTR() {
		super(CajaMenorDS.getInstance());
		init();
	}
	
	/**
	 * CE: Creación de elementos de control de la clase
	 * PC: Ninguna
	 * PT: Inicialización de atributos de la clase
	 */
	private void init() {
		detallePresupTR = new DetalleDetallePresupTR();
		addTransaction(detallePresupTR);
		
		setTitulo("Control de Caja Menor");

		getButton1().setTitle("Registrar Detalle");
		getButton1().setWidth(180);
		// Enabled only when cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	}
	
	@Override
	protected void eventoBoton1() {
		// The record and action are set before the child is invoked.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detallePresupTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH gridSH = super.defineAdminGrid();
		gridSH.setTituloGrilla("Cajas Menores");
		return gridSH;
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		this.record = selectedRecord;
		if (selectedRecord == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		anho = new CcAnho();
		// Renamed so the year is keyed as ano_fiscal instead of the name CcAnho gives it.
		anho.setName("ano_fiscal");
		FormItem[] items = {anho};
		return items;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// Returns null, since this filter holds no date items.
		return null;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
