/*
 * Builds the screen that lists petty cash funds from CajaMenorDS, filtered by year and area, and
 * from a selected fund opens DetalleComisionTR to register a commission. Selecting a row stores it
 * and enables the only visible button; clicking that button passes the row to the child with the
 * INICIALIZAR action.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;

public class CabeceraComisionTR extends FiltroGeneralTR {
	private ListGridRecord record;
	CcAnho anho ;
	CcArea area ;
	DetalleComisionTR detalleComisionTR ;
	
	public CabeceraComisionTR() {
		super(CajaMenorDS.getInstance()) ;		
		init() ;		
	}
	
	private void init() {
		detalleComisionTR = new DetalleComisionTR() ;
		addTransaction(detalleComisionTR) ;
		setTitulo("Registro de Comisión") ;
		getButton1().setTitle("Registrar Comisión");		
		getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);			
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	}
	protected void	 eventoBoton1() {
		// The record and action must be set before invocarHijo hands over to the detail.
		setRecordItem(record) ;
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleComisionTR) ;
	}
	
	protected ListGridSH defineAdminGrid() {		
		ListGridSH AdminGrid = super.defineAdminGrid() ;
		AdminGrid.setTituloGrilla("Cajas Menores") ;		
		return AdminGrid ;
	}	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord ;
		if (selectedRecord == null) {
			getButton1().disable();			
		} else {
			getButton1().enable();			
		}
	}
			
	
	protected FormItem[] generarFilterItems() {
		// Renames the year item to ano_fiscal, the name its value is keyed under in the form.
		anho = new CcAnho() ; anho.setName("ano_fiscal") ;
		area = new CcArea() ;
		FormItem[] FilterItems = {anho, area} ;	
				
		return FilterItems;
	}	
	
	protected FormItem[] filterFechas() {		
		// Returns null, so this screen offers no date range.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null ;
	}

}
