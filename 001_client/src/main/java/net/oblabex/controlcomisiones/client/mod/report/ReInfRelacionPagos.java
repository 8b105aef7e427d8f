/*
 * Builds a payments-relation report screen over FiltroGeneralTR with InfRelacionPagosDS, where the
 * first two buttons produce PDF and Excel output. generarFilterItems creates the filter fields.
 * inicializar then marks year, dates, caja and firma required and calls condicionesItems, which
 * keeps both dates inside the selected year and in order. Once the form validates, each button
 * assembles a GET URL from the serviceHtml_url application property, the relacion_caja path and
 * the filter values, and opens it in a browser window.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.InfRelacionPagosDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirma;

public class ReInfRelacionPagos extends FiltroGeneralTR{

	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe Relación de Pagos";
	private CcTextItem nombre_reporte;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcFirma firma;
	private CcTextItem no_pago;
	private CcTextItem no_caja;
	private CcTextItem no_comision;
	private CcTextItem no_resolucion;

	public ReInfRelacionPagos() {
		super(InfRelacionPagosDS.getInstance());
		inicializar();
	}

	/**
	 * Depends on generarFilterItems having already created the items it configures.
	 * condicionesItems goes last because its handlers reference anho, fecha_ini and fecha_fin.
	 */
	public void inicializar(){
		setTitulo(titulo);
		setDrag(true);

		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);
		// Required items make getFilterForm().validate() fail in the button handlers, so no URL is
		// built without year, caja, firma and both dates.
		caja.setRequired(true);
		firma.setRequired(true);
		getButton1().setTitle("PDF");
		getButton1().setWidth(150);
		getButton1().setIcon("./buttons/pdf.png");
		getButton2().setTitle("EXCEL");
		getButton2().setWidth(150);
		getButton2().setIcon("./buttons/xls.png");
		condicionesItems();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	/**
	 * Excel export: identical to eventoBoton1 except for the /excel path segment.
	 */
	@Override
	protected void eventoBoton2() {
		if (getFilterForm().validate()) {
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
			url += "relacion_caja" +"/excel";
			// Mandatory parameters come first, with the year opening the query string with "?";
			// every later parameter joins with "&".
			url += "?id_anhos=" + anho.getValue();
			url += "&id_proyecto=" + caja.getValue();
			url += "&id_firma=" + firma.getValue();
			url += "&fecha_ini=" + DateToolSH.formatDate(fecha_ini.getValueAsDate());
			url += "&fecha_fin=" + DateToolSH.formatDate(fecha_fin.getValueAsDate());

			// Optional numbers are appended only when non-null. For example, with no_pago 15 and
			// the other three empty, the URL ends in "&no_pago=15" right after the fecha_fin
			// parameter.
			if(no_pago.getValue() != null) url +=  "&no_pago=" + no_pago.getValue();
			if(no_caja.getValue() != null) url +=  "&no_caja=" + no_caja.getValue();
			if(no_comision.getValue() != null) url +=  "&no_comision=" + no_comision.getValue();
			if(no_resolucion.getValue() != null) url +=  "&no_resolucion=" + no_resolucion.getValue();

			final HTMLPane htmlPane = new HTMLPane();
			htmlPane.setWidth(802);
			htmlPane.setHeight(450);
			htmlPane.setCanDragReposition(true);
			htmlPane.setCanDragResize(true);
			htmlPane.setContentsType(ContentsType.PAGE);
			htmlPane.setContentsURL(url);
			// An empty window name makes the browser open the URL in a new window or tab, where
			// the service response is shown.
			Window.open(url, "", "");
		}
	}

	/**
	 * PDF export: validates the filter form and does nothing if validation fails; otherwise it
	 * builds the relacion_caja/pdf URL with the same parameters as the Excel handler.
	 */
	@Override
	protected void eventoBoton1() {
		if (getFilterForm().validate()) {
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
			url += "relacion_caja" +"/pdf";
			url += "?id_anhos=" + anho.getValue();
			url += "&id_proyecto=" + caja.getValue();
			url += "&id_firma=" + firma.getValue();
			// Dates are sent as the text produced by DateToolSH.formatDate from each item's date
			// value.
			url += "&fecha_ini=" + DateToolSH.formatDate(fecha_ini.getValueAsDate());
			url += "&fecha_fin=" + DateToolSH.formatDate(fecha_fin.getValueAsDate());

			if(no_pago.getValue() != null) url +=  "&no_pago=" + no_pago.getValue();
			if(no_caja.getValue() != null) url +=  "&no_caja=" + no_caja.getValue();
			if(no_comision.getValue() != null) url +=  "&no_comision=" + no_comision.getValue();
			if(no_resolucion.getValue() != null) url +=  "&no_resolucion=" + no_resolucion.getValue();

			final HTMLPane htmlPane = new HTMLPane();
			htmlPane.setWidth(802);
			htmlPane.setHeight(450);
			htmlPane.setCanDragReposition(true);
			htmlPane.setCanDragResize(true);
			htmlPane.setContentsType(ContentsType.PAGE);
			htmlPane.setContentsURL(url);
			Window.open(url, "", "");
		}
	}

	/**
	 * Creates the filter items in display order. anho must exist before caja so that it can be
	 * passed to caja.addItemFiltro.
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		caja = new CcCajaMenor();
		caja.addItemFiltro(anho);
		firma = new CcFirma();
		no_pago = new CcTextItem("no_pago", "No. Pago");
		no_pago.setKeyPressFilter("[0-9]");
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT);
		no_pago.setOnClickClear(true);
		no_caja = new CcTextItem("no_caja", "No. Caja");
		no_caja.setKeyPressFilter("[0-9]");
		no_caja.setWidth(150);
		no_caja.setTextAlign(Alignment.RIGHT);
		no_caja.setOnClickClear(true);
		no_comision = new CcTextItem("no_comision", "No. Comisión");
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		no_resolucion  = new CcTextItem("no_resolucion", "No. Resolución");
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);

		FormItem[] array = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, firma, no_pago, no_caja,
				no_comision, no_resolucion };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Returns null; this screen's reports come from the two button handlers, which build their own
	 * URLs.
	 */
	@Override
	protected String defineServicioJasper() {

		return null;
	}

	/*...................................Agregando lógica a los componentes...............................*/

	private void condicionesItems(){
		// Changing the year rewrites both dates as year-month-day text with the new year and their
		// old month and day. For year Y and a start date of month M, day D, the string is Y-M-D
		// before DateToolSH.invertFormat turns it back into a value.
		anho.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String year = anho.getValueAsString();

				fecha_ini.setValue(DateToolSH.invertFormat(year+"-"
						+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"
						+DateToolSH.getDay(fecha_ini.getValueAsDate())));

				fecha_fin.setValue(DateToolSH.invertFormat(year+"-"
						+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"
						+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});
		fecha_ini.updateYearFirstDay();

		// Any start-date edit is pulled back into the selected year and then compared with
		// fecha_fin; a start date later than fecha_fin triggers a dialog.
		fecha_ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"
						+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"
						+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0)
				{
					// The callback ignores the answer, so either button of the confirmation resets
					// fecha_ini to fecha_fin and puts focus back on it.
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
			}
		});

		// Mirror of the start-date rule: the end date is forced into the selected year and, if it
		// falls before fecha_ini, it is reset to fecha_ini once the dialog closes.
		fecha_fin.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"
						+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"
						+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0)
				{
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							fecha_fin.focusInItem();
						}
					});
				}
			}
		});
	}
}
