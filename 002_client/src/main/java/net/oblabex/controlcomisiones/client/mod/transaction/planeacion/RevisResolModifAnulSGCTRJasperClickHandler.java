/*
 * Click handler for a grid row's report button: it holds the row's report parameters and, on
 * click, asks the owning screen for a PDF, choosing the modification report when id_tipo_resol is
 * "1" and the annulment report otherwise.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class RevisResolModifAnulSGCTRJasperClickHandler implements ClickHandler{
	/**
	 * Gives access to the owning screen's generarReporteJasper.
	 */
	final RevisResolModifAnulSGCTRJasperComponent component;
	final Record rec;
	RevisResolModifAnulSGCTRJasperClickHandler(RevisResolModifAnulSGCTRJasperComponent component,
			Record rec) {
		super();
		this.component = component;
		this.rec = rec;
	}


	@Override
	public void onClick(ClickEvent event) {
		//cuando estado del documento es modificación
		if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
			component.owner.generarReporteJasper(ConsultaGenerica.FormatJasper.PDF,"resolucion_modificacion",rec);
		}else {
			//cuando estado del documento es anulación
			component.owner.generarReporteJasper(ConsultaGenerica.FormatJasper.PDF,"resolucion_anulacion",rec);
		}		
	 }

}
