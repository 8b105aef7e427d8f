/*
 * Filter screen that lists payment details from PagoDetaDS so that a total fulfilment ("cumplido")
 * can be registered for one of them. The constructor binds the data source, then sets up the
 * buttons, the required dates and the remembered year. Selecting a grid row through
 * cambiaSelectedRecord decides whether the single visible button is enabled. Pressing that button
 * hands the selected record to a DetalleCumplidoTotalTR child registered as a transaction. The
 * year, start date and end date are kept in step: changing the year moves both dates into it, and
 * each date is pulled back into that year and checked against the other.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.cumplidototal;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.sum.PagoDetaSUMDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDetaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class CabeceraCumplidoTotalTR extends FiltroGeneralTR {

	private final String titulo = "Cumplido Total de Legalización";

	private CcTextItem nombre_reporte;
	/**
	 * Last row passed to cambiaSelectedRecord, or null; eventoBoton1 forwards it to the child
	 * form.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	private DetalleCumplidoTotalTR detalleCumplidoTR;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_pago;
	private CcComisionado tercero;
	private CcTextItem no_resolucion;
	private CcTextItem no_comision;
	private CcTextItem estado;

	/**
	 * Optional filter on fulfilment state; its empty choice places no restriction.
	 */
	private SelectItem cumplido;

	public CabeceraCumplidoTotalTR() {
		super(PagoDetaDS.getInstance());
		inicializar();
	}

	/**
	 * The filter items touched here are assigned only in generarFilterItems, so they must already
	 * exist when the constructor calls this method.
	 */
	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		detalleCumplidoTR = new DetalleCumplidoTotalTR();
		addTransaction(detalleCumplidoTR);

		getButton1().setTitle("Registrar Cumplido");
		getButton1().setWidth(180);
		// The button stays disabled until cambiaSelectedRecord sees a row without a fulfilment.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);

		// Attaches the year and date handlers before the stored values below are applied.
		condicionesItems();

		// Restores a year saved by an earlier change of anho and moves both dates into it, keeping
		// their month and day; for example, a remembered 2022 turns a start of 15 March into 15
		// March 2022.
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String year = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(year);
			fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate())
					+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
					+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			anho.redraw();
		}

		// Runs after the year restore, so a stored start date, held as epoch-millisecond text,
		// overrides the rebased start; non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini") != null) {
			Date date = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")));
			fecha_ini.setValue(date);
		}
	}

	/**
	 * Passes the selected row and the INICIALIZAR action to the child before invoking it;
	 * DetalleCumplidoTotalTR fills its form only when both are present.
	 */
	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleCumplidoTR);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		if (record == null) {
			getButton1().disable();
		} else {
			if (this.record.getAttributeAsBoolean("cumplido")) {
				getButton1().disable();
			} else {
				getButton1().enable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		anho = new CcAnho();

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);

		// Links the two date items through DateToolSH so that their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		caja = new CcCajaMenor(true);

		no_pago = new CcTextItem("no_pago", "No. Pago");
		// Only digits can be typed into the number filters.
		no_pago.setKeyPressFilter("[0-9]");
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT);
		no_pago.setOnClickClear(true);

		no_comision = new CcTextItem("no_comision", "No. Comisión", true);
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);

		no_resolucion = new CcTextItem("no_resolucion", "No. Resolución", true);
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);

		tercero = new CcComisionado();
		tercero.setTitle("Comisionado");

		// Hidden, with a default of "1", so every query carries this state filter.
		estado = new CcTextItem("estado", "Estado");
		estado.setDefaultValue("1");
		estado.setVisible(false);

		cumplido = new SelectItem();
		cumplido.setTitle("Cumplido");
		cumplido.setName("cumplido");
		cumplido.setAllowEmptyValue(true);
		cumplido.setEmptyDisplayValue("Todos");
		// The LinkedHashMap keeps "Con Cumplido" before "Sin Cumplido" in the drop-down; the keys
		// "1" and "0" are the values sent as the filter.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "Con Cumplido");
		valueMap.put("0", "Sin Cumplido");
		cumplido.setValueMap(valueMap);

		FormItem[] array = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_pago, no_comision, no_resolucion,
				tercero, cumplido, estado };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttributeAsBoolean("cumplido")) {
					return false;
				}
				return false;
			}
		};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Cumplidos");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton imgButton, ConsultaGenerica.FormatJasper formatJasper, Record record) {
				// A final copy lets the anonymous click handler capture the row.
				final Record finalRecord = record;

				imgButton.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						// Each row's button requests the "cumplido" report as a PDF for that row.
						jasperService(ConsultaGenerica.FormatJasper.PDF, "cumplido", finalRecord);
					}
				});
			}
		});
		
		adminGrid.getListGrid().setShowGridSummary(true);
		adminGrid.getListGrid().setSummaryRowDataSource(PagoDetaSUMDS.getInstance());
		adminGrid.getListGrid().setShowRowNumbers(true);
		return adminGrid;
	}

	private void condicionesItems() {
		anho.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Rebuilds each date as year-month-day from the new year and the date's own month
				// and day, then stores the year so the next construction of this screen restores
				// it.
				String year = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate())
						+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
						+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", year);
			}
		});
		fecha_ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Forces the chosen start date back into the selected year before comparing it
				// with the end date.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-"
						+ DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-"
						+ DateToolSH.getDay(fecha_ini.getValueAsDate())));
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					// The callback ignores the answer, so confirming and cancelling both reset the
					// start to the end date and return focus to it.
					SC.confirm(fecha_ini.getTitle(),
							"Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),
							new BooleanCallback() {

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
				// The same rule applied from the other side: the end date is moved into the
				// selected year, and if it falls before the start it is reset to the start date.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-"
						+ DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-"
						+ DateToolSH.getDay(fecha_fin.getValueAsDate())));
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(),
							"La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),
							new BooleanCallback() {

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
