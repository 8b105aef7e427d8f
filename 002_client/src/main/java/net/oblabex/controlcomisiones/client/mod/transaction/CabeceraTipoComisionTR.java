/*
 * Lists commission types and opens the document registration screen for the chosen type. The
 * constructor hands the type data source to the superclass, then init creates and registers the
 * DetalleDocumentoTR child and configures the buttons. Button 1 stays disabled until a row is
 * selected. Pressing it passes that row to the child with the INICIALIZAR action.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionesDS;

public class CabeceraTipoComisionTR extends FiltroGeneralTR {
	
	private ListGridRecord record;
	DetalleDocumentoTR detalleDocumentoTR; 
	
	public CabeceraTipoComisionTR() {
		super(TipoComisionesDS.getInstance());
		init();
	}

	private void init() {
		detalleDocumentoTR = new DetalleDocumentoTR();
		addTransaction(detalleDocumentoTR);
		
		setTitulo("Documentos por Tipos de Comision");
		getButton1().setTitle("Registrar Documento");
		getButton1().setWidth(200);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
	}
	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleDocumentoTR);
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Tipos de Comision");
		
		return grid;
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record= listGridRecord;
		if(listGridRecord==null){
			getButton1().disable();
			return;
		}
		getButton1().enable();
	}

	
	@Override
	protected FormItem[] generarFilterItems() {
		return null;
	}


	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
}
