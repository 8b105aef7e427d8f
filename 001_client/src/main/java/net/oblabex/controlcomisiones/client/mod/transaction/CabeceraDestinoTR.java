/*
 * Builds a commission search screen over ComisionDS, filtered by year, request date range, CcArea,
 * CcCajaMenor and commission number, with hidden estado and activo items defaulting to "1". A
 * selected grid row enables the one visible button, and eventoBoton1 hands that row to the
 * DetalleDestinoTR child with the INICIALIZAR action. The year is shared with CabeceraCumplidoTR
 * through the anho_recordar property. Change handlers keep both request dates inside that year and
 * in order. generarFilterItems must run during super(), because init uses the items right away.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

public class CabeceraDestinoTR extends FiltroGeneralTR {
	
	/**
	 * Assigned only by cambiaSelectedRecord and read by eventoBoton1.
	 */
	private ListGridRecord record;
	
	/**
	 * These fields have no initializers, so values set by generarFilterItems during super()
	 * survive into init.
	 */
	private CcAnho anho;
	private CcDateItem fecha_ini, fecha_fin;
	private CcArea area;
	private CcCajaMenor caja;
	private CcTextItem no_comision;
	private CcTextItem estado;
	private CcTextItem activo;
	
	/**
	 * Created and registered with addTransaction in init, before any click can invoke it.
	 */
	DetalleDestinoTR detalleDestinoTR;

	/**
	 * METODO CONSTRUCTOR DE LA CLASE
	 */
	public CabeceraDestinoTR() {
		super(ComisionDS.getInstance());
		init();
	}
	
	/**
	 * CE: Creación de elementos de control de la clase
	 * PC: Ninguna
	 * PT: Inicialización de atributos de la clase
	 */
	private void init() {
		detalleDestinoTR = new DetalleDestinoTR();
		addTransaction(detalleDestinoTR);
		
		setTitulo("Registro de Destinos");

		getButton1().setTitle("Registrar Destino");
		getButton1().setWidth(180);
		// Stays disabled until a non-null row reaches cambiaSelectedRecord.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);
		
		condicionesItems();

		// Rewrites the year of both dates to the stored year, keeping month and day. Unlike
		// CabeceraCumplidoTR, no stored fecha_ini is applied afterward.
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String anhoRec = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(anhoRec);
			fecha_ini.setValue(DateToolSH.invertFormat(anhoRec+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(anhoRec+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			anho.redraw();
		}
	}
	
	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		// Selection and action are set before the child is invoked.
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleDestinoTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH gridSH = super.defineAdminGrid();
		gridSH.setTituloGrilla("Comisiones");
		return gridSH;
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Kept for eventoBoton1. A null selection disables the button.
		this.record = selectedRecord;
		if (selectedRecord == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud", false, true);
		// Ties the two date items together as a range before they go into the array.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		area = new CcArea(true);
		caja = new CcCajaMenor(true);
		estado = new CcTextItem("estado", "Estado");
		// Both estado and activo are hidden with default "1", so they stay in the items while the
		// user can't change them.
		estado.setDefaultValue("1");
		estado.setVisible(false);
		activo = new CcTextItem("activo", "Activo");
		activo.setDefaultValue("1");
		activo.setVisible(false);
		no_comision = new CcTextItem("no_comision", "No. Comisión", true);
		// Only digits can be typed.
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		FormItem[] items = {anho, fecha_ini, fecha_fin, caja, area, estado, activo, no_comision};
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
		// A year change moves both dates into the new year, keeping month and day, and stores the
		// year under anho_recordar for screens built later.
		anho.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				String anhoActual = anho.getValueAsString();
				CabeceraDestinoTR.this.fecha_ini.setValue(DateToolSH.invertFormat(anhoActual+"-"+DateToolSH.getMonth(CabeceraDestinoTR.this.fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraDestinoTR.this.fecha_ini.getValueAsDate())));
				CabeceraDestinoTR.this.fecha_fin.setValue(DateToolSH.invertFormat(anhoActual+"-"+DateToolSH.getMonth(CabeceraDestinoTR.this.fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraDestinoTR.this.fecha_fin.getValueAsDate())));
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", anhoActual);
			}
		});
		
		fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// A typed date is forced back into the selected year before the order check.
				CabeceraDestinoTR.this.fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(CabeceraDestinoTR.this.fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraDestinoTR.this.fecha_ini.getValueAsDate())));
				// If the start now falls after the end, the confirm callback sets the start equal
				// to the end and refocuses it, whichever button was pressed.
				if(CabeceraDestinoTR.this.fecha_ini.getValueAsDate().compareTo(CabeceraDestinoTR.this.fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(CabeceraDestinoTR.this.fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							CabeceraDestinoTR.this.fecha_ini.setValue(CabeceraDestinoTR.this.fecha_fin.getValueAsDate());
							CabeceraDestinoTR.this.fecha_ini.focusInItem();
						}
					});
				}
			}
		});
		
		fecha_fin.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				CabeceraDestinoTR.this.fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(CabeceraDestinoTR.this.fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(CabeceraDestinoTR.this.fecha_fin.getValueAsDate())));
				// An end date before the start is reset to the start date once the dialog closes.
				if(CabeceraDestinoTR.this.fecha_fin.getValueAsDate().compareTo(CabeceraDestinoTR.this.fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(CabeceraDestinoTR.this.fecha_fin.getTitle(), "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							CabeceraDestinoTR.this.fecha_fin.setValue(CabeceraDestinoTR.this.fecha_ini.getValueAsDate());
							CabeceraDestinoTR.this.fecha_fin.focusInItem();
						}
					});
				}
			}
		});
	}
}
