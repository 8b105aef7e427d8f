/*
 * Configures the report button of each grid row on the review screen: it copies vigencia, the
 * resolution id (stored as id_resolucion) and id_tipo_resol from the row into a new record, then
 * attaches a click handler that holds that record. The handler reaches report generation through
 * this component's owner field.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.controlcomisiones.client.ds.transaction.PrResolucionesSgcDS;

class RevisResolModifAnulSGCTRJasperComponent implements JasperRecordComponent {
final RevisResolModifAnulSGCTR owner;
	RevisResolModifAnulSGCTRJasperComponent(RevisResolModifAnulSGCTR owner){
		this.owner = owner;
	}


	@Override
	public void jasperRecordConfiguration(ImgButton imgButton, ConsultaGenerica.FormatJasper format,
			Record record) {
			
		// Uses a new record, so only these three values reach the report, not the whole row.
		Record rec = new Record();
		
		rec.setAttribute("vigencia", record.getAttribute(PrResolucionesSgcDS.Fields.vigencia.toString()));
		rec.setAttribute("id_resolucion", record.getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
		rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesSgcDS.Fields.id_tipo_resol.toString()));
	
		if(record.getAttributeAsString(PrResolucionesSgcDS.Fields.fechalog.toString()) !=null){
			String v=record.getAttributeAsString(PrResolucionesSgcDS.Fields.fechalog.toString());
			DateToolSH.invertFormat(v.toString());
		}else{
			DateToolSH.invertFormat("2020-01-01");
		}
		// agregar click handler a boton
		imgButton.addClickHandler(new RevisResolModifAnulSGCTRJasperClickHandler(this,rec));
		
	}
}
