/*
 * Report screen for comisionados built on FiltroGeneralTR over ComisionadoDS: the user filters by
 * comisionado type and comisionado and exports through the com_terceros report service. The four
 * generic buttons are hidden and only the Excel and PDF buttons are shown and enabled, so
 * exporting is the only action these buttons offer.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;

public class ReComTerceros extends FiltroGeneralTR{
	private final String titulo = "Reporte de Comisionados";
	private CcTextItem nombre_reporte;
	private CcTipoComisionado tipter;
	private CcComisionado comisionado;
	
	public ReComTerceros() {
		super(ComisionadoDS.getInstance());
		
		inicializar();
	}
	
	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		getExcelButton().setVisible(true);
		getPdfButton().setVisible(true);
		
		getExcelButton().setDisabled(false);
		getPdfButton().setDisabled(false);
		
		// Needs generarFilterItems to have assigned nombre_reporte first; the hidden item still
		// carries the title as its default value.
		nombre_reporte.setVisible(false);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		tipter = new CcTipoComisionado();
		
		comisionado = new CcComisionado();
		
		FormItem[] array = new FormItem[] {nombre_reporte, tipter, comisionado};

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	
	@Override
	protected String defineServicioJasper() {
		return "com_terceros";
	}
	
}
