/*
 * Stand-alone screen for searching expense objects in ObjetoGastoDS by code, description,
 * abbreviation and fiscal year, exporting to PDF and Excel while the Jasper button stays hidden.
 * The results panel starts hidden, and the report service name is the data source's JASPER_NAME.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ElementoGastoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ObjetoGastoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;

public class ObjetoGastoTR extends CompoundEditorTR {
	
	private CcTextItem codigo;
	private CcTextItem descripcion;
	private CcAnho vigencia;
	private CcTextItem abrev;
	
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	
	public ObjetoGastoTR() {
		super(ObjetoGastoDS.getInstance());
		inicializador();
		
	}
	
	/**
	 *Inicia los botones de la pantalla 
	 */
	public void inicializador(){
		setTitulo("Objeto de gasto");
		getJasperButton().hide();
		getPdfButton().show();
		getExcelButton().show();
		setUrlAdmin(true);
		getButton3().setVisible(true);
		hideResultadosLayout(null);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		codigo=new CcTextItem(ObjetoGastoDS.Fields.codigo.toString(), "Código");
		descripcion=new CcTextItem(ObjetoGastoDS.Fields.descripcion.toString(), "Descripción");
		vigencia=new CcAnho();
		// The year item is named after the ano_fiscal field of ElementoGastoDS, and that name is
		// what the filter sends.
		vigencia.setName(ElementoGastoDS.Fields.ano_fiscal.toString());
		vigencia.setTitle("Vigencia");
		abrev=new CcTextItem(ObjetoGastoDS.Fields.abreviatura.toString(), "Abreviatura");
		// The array order sets the order in which the filter items are passed to the base class.
		FormItem[] array={codigo,descripcion,abrev,vigencia};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		
		return ObjetoGastoDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// The selection is stored; a row enables button2 and button3, and button4 is disabled
		// either way.
		record=listGridRecord;		
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			return;
		}
		getButton2().enable();
		getButton3().enable();
		getButton4().disable();		
	}
	

}
