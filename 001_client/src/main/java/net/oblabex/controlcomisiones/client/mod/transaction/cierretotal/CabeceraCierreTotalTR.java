/*
 * Builds a filter screen over PagoDetaDS that lists payment details so a payment can get its
 * filing record and closure. Filters cover year, payment date range, petty-cash fund, payment,
 * commission and resolution numbers, commissioned person and closure state, plus a hidden estado
 * item defaulting to "1". Selecting a row whose cierre flag is false enables the button. The
 * button passes that record with the INICIALIZAR action to the DetalleCierreTotalTR child; closed
 * rows keep the button disabled. The chosen year is saved in AppPropertiesHolder under
 * anho_recordar and restored when the screen is built, and change handlers keep both dates inside
 * that year and in order.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.cierretotal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.sum.PagoDetaSUMDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDetaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class CabeceraCierreTotalTR extends FiltroGeneralTR {
	private String titulo;
	private CcTextItem nombre_reporte;
	private ListGridRecord record;
	/**
	 * Child form opened by eventoBoton1 for the selected payment. It is registered once and
	 * reused.
	 */
	private DetalleCierreTotalTR detalleCierreTR;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_pago;
	private CcComisionado tercero;
	private CcTextItem no_resolucion;
	private CcTextItem no_comision;
	/**
	 * Closure-state filter. Empty means all rows, "1" means closed and "0" means pending.
	 */
	private SelectItem cierre;
	/**
	 * Hidden filter item whose default "1" goes with the other filter values.
	 */
	private CcTextItem estado;

	public CabeceraCierreTotalTR() {
		super(PagoDetaDS.getInstance());
		titulo = "Registro de Radicado y Cierre de Comisión";
		// inicializar relies on the items created by generarFilterItems, so those items must exist
		// once super() returns.
		inicializar();
	}

	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);

		detalleCierreTR = new DetalleCierreTotalTR();
		addTransaction(detalleCierreTR);

		getButton1().setTitle("Registrar Radicado y Cierre");
		getButton1().setWidth(250);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// Set again here because titulo was still unassigned while the base constructor ran.
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);

		// Handlers are attached before the remembered year is applied below. The year is pushed
		// into both dates explicitly there rather than through the anho handler.
		condicionesItems();

		// Restores the year last chosen on any screen that wrote anho_recordar, so reopening keeps
		// the same year.
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String anho_recordar = AppPropertiesHolder.getInstance().getProperty("anho_recordar")
					.toString();
			anho.setValue(anho_recordar);
			// Same rewrite as the anho handler. For example, a remembered year of 2022 with a
			// start date of April 1 builds a string from 2022, April and 1.
			fecha_ini.setValue(DateToolSH.invertFormat((anho_recordar + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate())
					+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))));

			fecha_fin.setValue(DateToolSH.invertFormat((anho_recordar + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
					+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))));

			// Redraws so the restored year value shows in the item.
			anho.redraw();
		}

		// aqui se recupera la fecha inicial del property para reutilizarlo
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini") != null) {
			// The property is read as a millisecond timestamp. A non-numeric value makes
			// Long.valueOf throw NumberFormatException.
			Date fecha = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")));
			// This runs after the year rewrite above, so a stored start date replaces the one that
			// was moved into the remembered year.
			fecha_ini.setValue(fecha);
		}
	}

	@Override
	protected void eventoBoton1() {
		// The record and action must be set before invocarHijo so that actualizarEstadoItem in the
		// child finds INICIALIZAR and a non-null record.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleCierreTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Pagos");
		// The totals row comes from PagoDetaSUMDS rather than from summing the grid rows.
		grid.getListGrid().setShowGridSummary(true);
		grid.getListGrid().setSummaryRowDataSource(PagoDetaSUMDS.getInstance());
		grid.getListGrid().setShowRowNumbers(true);
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		if (listGridRecord == null) {
			getButton1().disable();
		} else {

			// Payments whose cierre attribute is true are already closed, so the button stays
			// disabled and a closure cannot be registered twice.
			if (record.getAttributeAsBoolean("cierre")) {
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
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		caja = new CcCajaMenor(true);

		no_pago = new CcTextItem("no_pago", "No. Pago");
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

		estado = new CcTextItem("estado", "Estado");
		estado.setDefaultValue("1");
		estado.setVisible(false);

		cierre = new SelectItem();
		cierre.setTitle("Cierre");
		cierre.setName("cierre");
		cierre.setAllowEmptyValue(true);
		cierre.setEmptyDisplayValue("Todos");
		// LinkedHashMap keeps insertion order, so "Con Cierre" is listed before "Pendiente de
		// Cierre".
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "Con Cierre");
		valueMap.put("0", "Pendiente de Cierre");

		cierre.setValueMap(valueMap);

		FormItem[] arr = { nombre_reporte, anho, fecha_ini, fecha_fin, estado, caja, no_pago, no_comision, no_resolucion,
				tercero, cierre };
		return arr;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] arr = { fecha_ini, fecha_fin };
		return arr;
	}

	@Override
	protected String defineServicioJasper() {

		return null;
	}

	private void condicionesItems() {
		anho.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String anho_consultado = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat((anho_consultado + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate())
						+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))));

				fecha_fin.setValue(DateToolSH.invertFormat((anho_consultado + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
						+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))));

				// Stores the year so that inicializar can restore it the next time this screen is
				// built.
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", anho_consultado);// guardo en el properties la vigencia
			}
		});

		fecha_ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// The year is pinned to anho after every edit of the start date, so a date typed
				// with another year is moved into the selected year.
				fecha_ini.setValue(DateToolSH.invertFormat((anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini
						.getValueAsDate())
						+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))));
				// Example: a start date of August 20 with an end date of August 5 gives compareTo
				// > 0. That triggers the dialog and the start date is reset to August 5.
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),
							new BooleanCallback() {
								@Override
								public void execute(final Boolean value) {
									// The callback ignores the answer, so the start date is always
									// replaced by the end date.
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

				fecha_fin.setValue(DateToolSH.invertFormat((anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
						+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))));

				// Mirror check: an end date earlier than the start date gives compareTo < 0 and
				// opens the dialog.
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),
							new BooleanCallback() {
								@Override
								public void execute(final Boolean value) {
									// Either answer copies the start date into the end date and
									// returns focus there.
									fecha_fin.setValue(fecha_ini.getValueAsDate());
									fecha_fin.focusInItem();
								}
							});
				}
			}
		});
	}

}
