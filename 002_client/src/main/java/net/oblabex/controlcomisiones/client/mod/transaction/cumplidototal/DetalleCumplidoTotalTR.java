/*
 * Registers a total fulfilment for a payment detail record. When a parent screen hands over a
 * record with the INICIALIZAR action, actualizarEstadoItem rebuilds the header with the record's
 * identifying data and an HTML table of the approved amounts. It then pre-fills the form items
 * from that record. The editable items come from defineReplaceFieldItem and are bound by name to
 * CumplidoTotalDS fields. init relabels the inherited filter button as the save button.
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

public class DetalleCumplidoTotalTR extends FormularioDataSourceTR {

	private Canvas tabCanvas;
	/**
	 * Holds the amounts table; a new pane replaces it each time actualizarEstadoItem initialises
	 * the header.
	 */
	private HTMLPane tabla;

	public DetalleCumplidoTotalTR() {

		super(CumplidoTotalDS.getInstance());
		init();

	}

	private void init() {
		// The inherited filter button is presented as Guardar with an ok icon, so this form's
		// submit action appears as saving rather than filtering.
		this.getFiltrarButton().setTitle("Guardar");
		this.getFiltrarButton().setIcon("./icon/ok.png");
		this.setTitulo("Registrar Cumplido Total");
	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		// The Boolean third argument is false for the fulfilment date and true for the two
		// execution dates; every item is bound to CumplidoTotalDS through its field name.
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

		// Runs only when the screen was opened as a child with the INICIALIZAR action and a
		// record; any other state leaves the header and form untouched.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR) && this.getRecordItem() != null) {

			// Empties the header first, so a repeated initialisation does not add a second amounts
			// table beside the old one.
			for (Canvas iterable_element : this.getHeadLayout().getMembers()) {
				this.getHeadLayout().removeMember(iterable_element);
			}

			// LinkedHashMap keeps insertion order, so createHtmlHead receives the display labels
			// in the order written here, each mapped to the record attribute whose value it shows.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Vigencia", PagoDetaDS.Fields.id_anhos.toString());
			map.put("No. Resolución", PagoDetaDS.Fields.no_resolucion.toString());
			map.put("No. Comisión", PagoDetaDS.Fields.no_comision.toString());
			map.put("No. Pago", PagoDS.Fields.no_pago.toString());
			map.put("Comisionado", PagoDetaDS.Fields.nombre.toString());

			createHtmlHead(map, 1);

			NumberFormat fmt = NumberFormat.getDecimalFormat();
			// Amounts use the default decimal pattern; for example 1234567.5 becomes $1,234,567.5
			// in an English locale. The same string fills both the approved and the to-legalize
			// column.
			String viaticos = "$" + fmt.format(this.getRecordItem().getAttributeAsDouble("viaticos"));
			String viaje = "$" + fmt.format(this.getRecordItem().getAttributeAsDouble("viaje"));

			tabla = new HTMLPane();
			tabla.setWidth(500);
			tabla.setHeight(120);
			tabla.setShowEdges(false);

			String html = "<hr><table border='1'><tr><td style='text-align:center' bgcolor='#d7e6ec'><b>OBJETO DE GASTO</b></td><td style='text-align:center' bgcolor='#d7e6ec'><b>VALOR APROBADO</b></td><td style='text-align:center' bgcolor='#d7e6ec'><b>VALOR A LEGALIZAR</b></td></tr>";
			html += "<tr><td style='text-align:left'><b>VIATICOS</b></td><td style='text-align:right'>" + viaticos + "</td><td style='text-align:right'>" + viaticos
					+ "</td></tr>";
			html += "<tr><td style='text-align:left'><b>GASTOS DE VIAJE</b></td><td style='text-align:right'>" + viaje + "</td><td style='text-align:right'>" + viaje
					+ "</td></tr></table>";
			tabla.setContents(html);
			this.getHeadLayout().addMember(tabla);

			// id_pago_egreso and id_anhos still carry the record's keys in the form values while
			// hidden; neither is among the items from defineReplaceFieldItem, so the filter form
			// must provide them by another route.
			this.getFilterForm().getField("id_pago_egreso").setValue(this.getRecordItem().getAttribute(PagoDetaDS.Fields.id_pago_egreso.toString()));
			this.getFilterForm().getField("id_pago_egreso").hide();

			// Execution dates come from the record's departure and return dates, passed through
			// DateToolSH.invertFormat; days executed start from the record's num_dias.
			this.getFilterForm().getField("fecha_inicio").setValue(DateToolSH.invertFormat(this.getRecordItem().getAttribute(PagoDetaDS.Fields.fecha_salida.toString())));
			this.getFilterForm().getField("fecha_fin").setValue(DateToolSH.invertFormat(this.getRecordItem().getAttribute(PagoDetaDS.Fields.fecha_regreso.toString())));
			this.getFilterForm().getField("dias_cumplido").setValue(this.getRecordItem().getAttribute(PagoDetaDS.Fields.num_dias.toString()));

			this.getFilterForm().getField("id_anhos").setValue(this.getRecordItem().getAttribute(PagoDetaDS.Fields.id_anhos.toString()));
			this.getFilterForm().getField("id_anhos").hide();

			this.getFilterForm().getField("id_mae_ter").hide();
		}

	}
}
