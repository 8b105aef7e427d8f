/*
 * Builds a filter screen over PagoDS that lists payments with a totals row and, once a row is
 * selected, opens the child DetalleRegistroGastosTR to register expenses for it.
 * generarFilterItems creates the items that inicializar then configures, so they must exist before
 * inicializar runs. Change handlers on the year and both dates keep both dates in the chosen year
 * and the start date no later than the end date. The year is shared through AppPropertiesHolder
 * under anho_recordar, the same key the commissioned-person screen uses, so each screen restores
 * the last year picked in either.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.sum.PagoSUMDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class CabeceraRegistroGastoTR extends FiltroGeneralTR {

	/**
	 * A final field with a constant initializer is a compile-time constant, so generarFilterItems
	 * reads this text even if it runs before field initializers.
	 */
	private final String titulo = "Registro de Gastos";
	private CcTextItem nombre_reporte;
	private ListGridRecord record;
	/**
	 * Single child instance, created in inicializar and handed to invocarHijo on every click of
	 * button 1.
	 */
	private DetalleRegistroGastosTR detalleRegistroGastoTR;
	// Item´s
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_pago;
	private CcComisionado tercero;
	private CcTextItem no_resolucion;
	private CcTextItem no_comision;
	private CcTextItem estado;

	public CabeceraRegistroGastoTR() {
		super(PagoDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		
		detalleRegistroGastoTR = new DetalleRegistroGastosTR();
		addTransaction(detalleRegistroGastoTR);
		getButton1().setTitle("Registrar Gasto");
		getButton1().setWidth(180);
		// Enabled only once cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// Hidden; it carries the screen title as its default value in the filter and is never
		// shown to the user.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);
		// Handlers are attached first; programmatic setValue does not fire them, so the blocks
		// below realign the dates directly.
		condicionesItems();
		
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String year = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(year);
			// With a remembered year of 2023 and a start date of 15 March 2025, the rebuilt value
			// is 15 March 2023; month and day are kept.
			fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			anho.redraw();
		}
		// Runs after the year block, so a stored start date, held as a millisecond count in text,
		// replaces the year-adjusted one; its year is not realigned to anho here, and non-numeric
		// text would make Long.valueOf throw NumberFormatException.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini") != null) {
			Date date = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")).longValue());
			fecha_ini.setValue(date);
		}
	}

	// Boton para registro de gasto
	protected void eventoBoton1() {
		// Record and action must be set before invocarHijo so the child receives both.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleRegistroGastoTR);
	}

	// Grilla de pagos con fila de totales
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();

		grid.setTituloGrilla("Pagos");
		grid.getListGrid().setShowGridSummary(true);
		// The totals row is fetched from PagoSUMDS instead of being computed from the loaded rows.
		grid.getListGrid().setSummaryRowDataSource(PagoSUMDS.getInstance());
		grid.getListGrid().setShowRowNumbers(true);
		return grid;
	}

	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		// A null record (selection cleared) disables the button again, so eventoBoton1 is reached
		// only with a selected row.
		if (record == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}
	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);	
		caja = new CcCajaMenor(true);
		// no_pago
		no_pago = new CcTextItem("no_pago", "No. Pago");
		// No. Pago, No. Comisión and No. Resolución accept only digit keystrokes, and clicking
		// each clears it.
		no_pago.setKeyPressFilter("[0-9]");
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT);
		no_pago.setOnClickClear(true);
		//no_comision
		no_comision = new CcTextItem("no_comision", "No. Comisión", true);
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		//no_resolucion
		no_resolucion = new CcTextItem("no_resolucion", "No. Resolución", true);
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);
		//Comisionado
		tercero = new CcComisionado();
		tercero.setTitle("Comisionado");
		// Item estado
		estado = new CcTextItem("estado", "Estado");
		// Hidden with default 1, so the user cannot change the estado filter value.
		estado.setDefaultValue("1");
		estado.setVisible(false);	
		
		// Items appear in the filter form in this order; nombre_reporte and estado are hidden.
		FormItem[] formItems = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_pago, no_comision, no_resolucion, tercero, estado};
		return formItems;
	}

	protected FormItem[] filterFechas() {
		FormItem[] formItems = { fecha_ini, fecha_fin };
		return formItems;
	}

	protected String defineServicioJasper() {
		return null;
	}
	
	private void condicionesItems() {
		// Anho
		anho.addChangedHandler(new ChangedHandler() {									
			public void onChanged(ChangedEvent event) {				
				String year = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				// Written on every year change, so the next construction of either screen starts
				// with this year.
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", year);
			}
		});
		// Fecha Inicial
		fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// A user-picked date is moved into the selected year, e.g. 3 June 2021 with year
				// 2024 becomes 3 June 2024, and only then compared with the end date.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							// Whichever button the user presses, the start date is clamped to the
							// end date and focus returns to it.
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
			}
		});
		// Fecha Final
		fecha_fin.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Same year realignment for the end date before it is checked against the start
				// date.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));				
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							// Either answer raises the end date to the start date, so the range
							// never stays reversed.
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							fecha_fin.focusInItem();
						}
					});
				}
			}
		});
	}
}
