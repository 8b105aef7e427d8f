/*
 * Builds the filter form and result grid for a report of completed commissions on top of
 * FiltroGeneralTR, bound to CumplidoDS. generarFilterItems creates the filter items, including
 * digit-only number fields and a commissioned-person selector. inicializar then hides the generic
 * buttons, marks the date range and year as required, and wires the date handlers, so it depends
 * on those items already existing. Each grid row gets a download button that requests a per-record
 * PDF. The whole filtered result is reported through the "informe_cumplido" service.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.CumplidoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReCumplidoComision extends FiltroGeneralTR {
	private final String titulo = "Informe Cumplido de Comisión";

	private CcTextItem nombre_reporte;
	/**
	 * Holds the last row passed to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;

	private ListGridSH adminGrid;

	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_pago;
	private CcComisionado tercero;
	private CcTextItem no_resolucion;
	private CcTextItem no_comision;

	public ReCumplidoComision() {
		super(CumplidoDS.getInstance());
		inicializar();
	}

	/**
	 * Relies on generarFilterItems having already assigned the item fields; otherwise the first
	 * setVisible call throws a NullPointerException.
	 */
	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);

		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		anho.setColSpan(4);
		anho.setRequired(true);

		condicionesItems();
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {
		};

		// Loads results in pages of 500 rows; the download column is shown while Excel export is
		// hidden.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Cumplidos");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		// The format argument is not used; each row always requests a PDF of the "cumplido"
		// service for the record captured here. The button is enabled once its handler is
		// attached.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {

				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "cumplido", record);
					}
				});
				button.enable();
			}
		});

		return adminGrid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps button1 in step with the selection, disabling it and returning early on null so
		// the enable call is only reached with a record.
		record = listGridRecord;

		if (null == record) {
			getButton1().disable();
			return;
		}
		getButton1().enable();

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cumplido", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cumplido", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		caja = new CcCajaMenor();

		// Number filters accept only digit keys, are 150 wide and right-aligned; no_comision and
		// no_resolucion below use the same setup.
		no_pago = new CcTextItem("no_pago", "No. Pago");
		no_pago.setKeyPressFilter("[0-9]");
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT);
		no_pago.setOnClickClear(true);

		no_comision = new CcTextItem("no_comision", "No. Comisión");
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);

		no_resolucion = new CcTextItem("no_resolucion", "No. Resolución");
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);

		tercero = new CcComisionado();
		tercero.setTitle("Comisionado");

		FormItem[] array = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_pago, no_comision, no_resolucion, tercero };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Names the report for the whole filtered result, distinct from the per-row "cumplido"
		// report requested by the download buttons.
		return "informe_cumplido";
	}

	/**
	 * Same year and date rules as the dependency report: the year change moves both dates into the
	 * chosen year, and each date is forced into that year before it is compared with the other.
	 */
	private void condicionesItems() {
		anho.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String year = anho.getValueAsString();

				// Example: picking year Y with a start date of month M and day D builds "Y-M-D",
				// which invertFormat converts back into a date value for the item.
				fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));

				fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});

		fecha_ini.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));

				// A start date later than the end date is reset to the end date whichever button
				// the user presses, because the callback ignores its Boolean.
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {

						@Override
						public void execute(Boolean value) {
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
			}
		});

		fecha_fin.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				// An end date earlier than the start date is reset to the start date and
				// refocused, again regardless of the dialog answer.
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {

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
