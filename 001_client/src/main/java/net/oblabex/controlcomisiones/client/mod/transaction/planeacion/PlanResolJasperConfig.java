/*
 * Sets up a row report button that opens a stored resolution PDF in a new browser window. When the
 * button is configured, it copies the row's resolution id, CDP, resolution number, commission year
 * and commissioned type into a new record. The click handler builds the URL only from resolucion
 * and vigencia, and only when the entidad_cliente property equals 2.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;

class PlanResolJasperConfig implements JasperRecordComponent {
	final PlanResolComisTR tr;

	PlanResolJasperConfig(PlanResolComisTR tr) {
		this.tr = tr;
	}

	@Override
	public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
		// Built once per button, so a click always uses the values of the row the button belongs
		// to.
		final Record rec = new Record();
		rec.setAttribute("id_resolucion", record.getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
		rec.setAttribute("id_cdp"       , record.getAttribute(PlanResolComisDS.Fields.cdp.toString()));
		rec.setAttribute("resolucion"   , record.getAttribute(PlanResolComisDS.Fields.resolucion.toString()));
		rec.setAttribute("vigencia"     , record.getAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString()));
		rec.setAttribute("activo"       , 1);
		rec.setAttribute("tipo"         , record.getAttribute(PlanResolComisDS.Fields.tipo_comisionado.toString()));

		button.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				String url = "";
				// the resolution PDF is only published for client entity 2
				int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
				if (aplica_emp == 2) {
					String resolucion = rec.getAttribute("resolucion");
					String vigencia = rec.getAttribute("vigencia");
					// Resolution 15 with year value V gives a file named RC_15_V.pdf.
					url = "http://10.0.100.66/presupuesto/web/uploads/resoluciones/RC_"+resolucion+"_"+vigencia+".pdf";
				}
				// For any other entity the URL stays empty, and Window.open is still called with
				// it.
				Window.open(url, "", "");
			}
		});
	}
}
