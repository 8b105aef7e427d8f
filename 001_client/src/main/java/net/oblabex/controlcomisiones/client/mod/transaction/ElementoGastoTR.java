/*
 * Stand-alone screen for searching the expense elements in ElementoGastoDS by code, description,
 * object code and fiscal year, with PDF and Excel export while the Jasper button is hidden. The
 * results panel starts hidden, and the report service name comes from the data source's
 * JASPER_NAME constant.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ElementoGastoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;

public class ElementoGastoTR extends CompoundEditorTR {
	
	private CcTextItem codigo;
	private CcTextItem codigoObj;
	private CcTextItem descripcion;	
	private CcAnho vigencia;
	
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	
	public ElementoGastoTR() {
		super(ElementoGastoDS.getInstance());
		inicializador();
		
	}

	/**
	 *Inicia los botones de la pantalla 
	 */
	public void inicializador(){
		setTitulo("Elementos de Gasto");
		getJasperButton().hide();
		getPdfButton().show();
		getExcelButton().show();
		setUrlAdmin(true);
		getButton3().setVisible(true);
		hideResultadosLayout(null);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// The selection is stored first; a row enables button2 and button3, while button4 stays
		// disabled in both cases.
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
	
	@Override
	protected FormItem[] generarFilterItems() {
		codigo=new CcTextItem(ElementoGastoDS.Fields.codigo_gasto.toString(), "Código");
		descripcion=new CcTextItem(ElementoGastoDS.Fields.descripcion.toString(), "Descripción");
		codigoObj=new CcTextItem(ElementoGastoDS.Fields.codigo.toString(), "Codigo Objeto");
		vigencia=new CcAnho();
		// The year picker takes the ano_fiscal field name, so its value filters that column.
		vigencia.setName(ElementoGastoDS.Fields.ano_fiscal.toString());
		vigencia.setTitle("Vigencia");
		FormItem [] array={codigo,descripcion,codigoObj,vigencia};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		// Delegates to the base filter with no extra steps.
		super.eventoFiltrarTransaction();
	}

	@Override
	protected String defineServicioJasper() {		
		// The report name is read from the data source instead of being built here.
		return ElementoGastoDS.getInstance().JASPER_NAME;
	}
}
