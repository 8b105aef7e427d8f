/*
 * Builds a payment search screen over PagoDS, filtered by year, payment date range, CcCajaMenor,
 * payment, commission and resolution numbers, and CcComisionado, and opens a DetalleCumplidoDS
 * transaction for the chosen payment. The superclass constructor must build the filter items
 * through generarFilterItems before inicializar runs, because inicializar uses them at once.
 * Selecting a grid row stores it in record and toggles the single visible button, and eventoBoton1
 * passes that record to the child. The year is shared with other screens under the anho_recordar
 * property, and change handlers keep both dates inside that year and in order.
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

public class CabeceraCumplidoTR extends FiltroGeneralTR {
	
	/**
	 * A compile-time constant, so generarFilterItems gets the real title even if it runs from the
	 * superclass constructor before ordinary field initializers would have run.
	 */
	private final String titulo = "Registro de Cumplido de Comisión";
	
	/**
	 * None of these fields has an initializer, so the values generarFilterItems assigns during
	 * super() are kept and not reset once the constructor body starts.
	 */
	private CcTextItem nombre_reporte;
	private ListGridRecord record;
	private DetalleCumplidoDS detalleCumplidoTR;
	
	private CcAnho anho;
	private CcDateItem fecha_ini, fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_pago;
	private CcComisionado tercero;
	private CcTextItem no_resolucion;
	private CcTextItem no_comision;
	private CcTextItem estado;
	
	/**
	 * METODO CONSTRUCTOR DE LA CLASE
	 */
	public CabeceraCumplidoTR() {
		// From here on the filter items must exist, since inicializar dereferences them right
		// after this call.
		super(PagoDS.getInstance());
		inicializar();
	}
	
	/**
	 * CE: Creación de elementos de control de la clase
	 * PC: Ninguna
	 * PT: Inicialización de atributos de la clase
	 */
	private void inicializar() {
		setTitulo(this.titulo);
		setDrag(true);
		// The child is registered with addTransaction here, before any click can reach invocarHijo
		// in eventoBoton1.
		detalleCumplidoTR = new DetalleCumplidoDS();
		addTransaction(detalleCumplidoTR);

		getButton1().setTitle("Registrar Cumplido");
		getButton1().setWidth(180);
		// Starts disabled until cambiaSelectedRecord sees a non-null row and enables it.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// nombre_reporte stays in the filter array with the title as its default value but is
		// hidden from the user.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);
		
		// Handlers are attached first, and the remembered values below are applied afterward.
		condicionesItems();

		// When a year was stored under anho_recordar, it replaces the year of both dates and keeps
		// their month and day. For example, a stored "2023" and a start date of 15 March give a
		// string of 2023, that month and 15 joined by dashes, which invertFormat converts before
		// setValue.
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String anhoRec = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(anhoRec);
			fecha_ini.setValue(DateToolSH.invertFormat(anhoRec+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(anhoRec+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			anho.redraw();
		}
		
		// A stored fecha_ini is read as epoch milliseconds. It is applied after the year rewrite
		// above, so it overrides the year-adjusted start date.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini") != null) {
			Date pFechaini = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty(
					"fecha_ini")).longValue());
			fecha_ini.setValue(pFechaini);
		}
	}
	
	@Override
	protected void eventoBoton1() {
		// The record and the INICIALIZAR action are set before invocarHijo, so the child is
		// invoked with the current selection.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleCumplidoTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH gridSH = super.defineAdminGrid();
		gridSH.setTituloGrilla("Pagos");
		// Adds a grid summary row whose data comes from PagoSUMDS, plus row numbers.
		gridSH.getListGrid().setShowGridSummary(true);
		gridSH.getListGrid().setSummaryRowDataSource(PagoSUMDS.getInstance());
		gridSH.getListGrid().setShowRowNumbers(true);
		return gridSH;
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Cached for eventoBoton1. A null selection clears it and disables the button again.
		this.record = selectedRecord;
		if (selectedRecord == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		// Links the two date items as a range through DateToolSH before they are placed in the
		// array.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		caja = new CcCajaMenor(true);
		no_pago = new CcTextItem("no_pago", "No. Pago");
		// The key filter lets only digits through. The same applies to no_comision and
		// no_resolucion below.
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
		// Hidden with default "1": it stays in the item array, but the user can't edit it.
		estado.setDefaultValue("1");
		estado.setVisible(false);
		FormItem[] items = {nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_pago, no_comision, no_resolucion, tercero, estado};
		return items;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] items = {fecha_ini, fecha_fin};
		return items;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	private void condicionesItems() {
		// A year change moves both dates into that year, keeping month and day. It also stores the
		// year under anho_recordar, which this class and CabeceraDestinoTR read when they are
		// built.
		anho.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				String anhoActual = anho.getValueAsString();
				CabeceraCumplidoTR.this.fecha_ini.setValue(DateToolSH.invertFormat(anhoActual+"-"+DateToolSH.getMonth(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate())));
				CabeceraCumplidoTR.this.fecha_fin.setValue(DateToolSH.invertFormat(anhoActual+"-"+DateToolSH.getMonth(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate())));
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", anhoActual);
			}
		});
			
		fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// A typed date is forced back into the selected year first. A start date entered
				// in another year keeps its month and day but takes anho's year.
				CabeceraCumplidoTR.this.fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate())));
				// If the start now falls after the end, a confirm dialog opens. Its callback
				// ignores which button was pressed, sets the start equal to the end and refocuses
				// the start item.
				if(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate().compareTo(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(CabeceraCumplidoTR.this.fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							CabeceraCumplidoTR.this.fecha_ini.setValue(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate());
							CabeceraCumplidoTR.this.fecha_ini.focusInItem();
						}
					});
				}
			}
		});
		
		fecha_fin.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				CabeceraCumplidoTR.this.fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate())));
				// Mirrors the start check: an end date before the start is reset to the start date
				// once the dialog closes, whichever button is pressed.
				if(CabeceraCumplidoTR.this.fecha_fin.getValueAsDate().compareTo(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(CabeceraCumplidoTR.this.fecha_fin.getTitle(), "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							CabeceraCumplidoTR.this.fecha_fin.setValue(CabeceraCumplidoTR.this.fecha_ini.getValueAsDate());
							CabeceraCumplidoTR.this.fecha_fin.focusInItem();
						}
					});
				}
			}
		});
	}
}
