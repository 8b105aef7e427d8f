/*
 * Form bound to CumplidoTotalDS that records the total fulfilment of one payment detail chosen in
 * a parent listing. The parent sets a record and the INICIALIZAR action before invoking it.
 * actualizarEstadoItem then rebuilds the head area with the payment's identifying data and an
 * amounts table, and pre-fills the form from that record. The filter button is relabelled to act
 * as the save button.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.cumplidototal;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.controlcomisiones.client.ds.transaction.CumplidoTotalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDetaDS;

/**
 * Formulario para registrar el cumplido total de un pago.
 */
public class DetalleCumplidoTotalTR extends FormularioDataSourceTR {

	private Canvas tabCanvas;
	/**
	 * Amounts table, recreated each time the form is initialised.
	 */
	private HTMLPane tabla;

	public DetalleCumplidoTotalTR() {
		super(CumplidoTotalDS.getInstance());
		init();
	}

	private void init() {
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");

		setTitulo("Registrar Cumplido Total");
	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		CcDateItem fecha_cumplido = new CcDateItem(CumplidoTotalDS.Fields.fecha_cumplido.toString(), "Fecha Cumplido", false);
		CcDateItem fecha_inicio = new CcDateItem(CumplidoTotalDS.Fields.fecha_inicio.toString(), "Fecha Inicio Ejecución", true);
		CcDateItem fecha_fin = new CcDateItem(CumplidoTotalDS.Fields.fecha_fin.toString(), "Fecha Fin Ejecución", true);
		CcTextItem dias_cumplido = new CcTextItem(CumplidoTotalDS.Fields.dias_cumplido.toString(), "Dias Ejecutados");
		dias_cumplido.setWidth(50);
		TextAreaItem observaciones = new TextAreaItem(CumplidoTotalDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);

		FormItem[] array = { fecha_inicio, fecha_fin, fecha_cumplido, dias_cumplido, observaciones };
		return array;
	}

	@Override
	public void actualizarEstadoItem() {
		// Does nothing unless a parent opened the form for initialisation with a record, so any
		// other call leaves the head and fields untouched.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) && getRecordItem() != null) {

			// Empties the head layout so that repeated openings do not stack headers and tables;
			// getMembers returns an array, so removing members does not disturb the loop.
			for (Canvas member : getHeadLayout().getMembers()) {
				getHeadLayout().removeMember(member);
			}

			// Maps each header label to the record attribute shown beside it, and the
			// LinkedHashMap keeps the labels in insertion order.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Vigencia", PagoDetaDS.Fields.id_anhos.toString());
			map.put("No. Resolución", PagoDetaDS.Fields.no_resolucion.toString());
			map.put("No. Comisión", PagoDetaDS.Fields.no_comision.toString());
			map.put("No. Pago", PagoDS.Fields.no_pago.toString());
			map.put("Comisionado", PagoDetaDS.Fields.nombre.toString());
			createHtmlHead(map, 1);

			// Amounts use the locale's decimal format with a dollar prefix; for example, 1250000.5
			// gives "$1,250,000.5" under an English locale.
			NumberFormat fmt = NumberFormat.getDecimalFormat();
			String viaticos = "$" + fmt.format(getRecordItem().getAttributeAsDouble("viaticos"));
			String viaje = "$" + fmt.format(getRecordItem().getAttributeAsDouble("viajes"));

			tabla = new HTMLPane();
			tabla.setWidth(500);
			tabla.setHeight(120);
			tabla.setShowEdges(false);
			// For each expense type, the approved column and the to-legalize column show the same
			// amount.
			String html = "<hr>" + "<table border='1'>" + "<tr><td style='text-align:center' bgcolor='#d7e6ec'><b>OBJETO DE GASTO</b></td>"
					+ "<td style='text-align:center' bgcolor='#d7e6ec'><b>VALOR APROBADO</b></td>"
					+ "<td style='text-align:center' bgcolor='#d7e6ec'><b>VALOR A LEGALIZAR</b></td></tr>";
			html += "<tr><td style='text-align:left'><b>VIATICOS</b></td>" + "<td style='text-align:right'>" + viaticos + "</td>"
					+ "<td style='text-align:right'>" + viaticos + "</td>" + "</tr>";

			html += "<tr><td style='text-align:left'><b>GASTOS DE VIAJE</b></td>" + "<td style='text-align:right'>" + viaje
					+ "</td>" + "<td style='text-align:right'>" + viaje + "</td>"
					+ "</tr>" + "</table>";

			tabla.setContents(html);
			getHeadLayout().addMember(tabla);

			// Pre-fills the hidden keys that tie the fulfilment to the payment detail and the
			// year, and proposes the execution dates and days from the trip's departure date,
			// return date and day count.
			getFilterForm().getField("id_pago_egreso").setValue(getRecordItem().getAttribute(PagoDetaDS.Fields.id_pago_egreso.toString()));
			getFilterForm().getField("id_pago_egreso").hide();
			getFilterForm().getField("fecha_inicio").setValue(DateToolSH.invertFormat(getRecordItem().getAttribute(PagoDetaDS.Fields.fecha_salida.toString())));
			getFilterForm().getField("fecha_fin").setValue(DateToolSH.invertFormat(getRecordItem().getAttribute(PagoDetaDS.Fields.fecha_regreso.toString())));
			getFilterForm().getField("dias_cumplido").setValue(getRecordItem().getAttribute(PagoDetaDS.Fields.num_dias.toString()));
			getFilterForm().getField("id_anhos").setValue(getRecordItem().getAttribute(PagoDetaDS.Fields.id_anhos.toString()));
			getFilterForm().getField("id_anhos").hide();
			getFilterForm().getField("id_mae_ter").hide();
		}
	}
}
