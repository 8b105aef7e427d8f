/*
 * Builds a filter screen over ComisionDS that lists commissions and, once a row is selected, opens
 * the child DetalleRegistraComisionadoTR to register a commissioned person for it. The filter
 * items are created in generarFilterItems and must already exist when init runs, because init
 * configures them and condicionesItems attaches their change handlers. The year item drives both
 * date items: changing it rewrites their year while keeping month and day, and the chosen year is
 * stored in the shared AppPropertiesHolder under anho_recordar so the next construction restores
 * it. Selecting a row stores it and enables the only visible button, whose click hands that record
 * to the child.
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

public class CabeceraRegistraComisionadoTR extends FiltroGeneralTR {	

	/**
	 * Row last passed to cambiaSelectedRecord; it is null while nothing is selected, which is also
	 * when button 1 is disabled.
	 */
	private ListGridRecord record; 	
	//Item
	private CcAnho anho;	 
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin; 	
	private CcArea area;
	private CcCajaMenor caja;
	private CcTextItem no_comision;
	private CcTextItem estado;
	private CcTextItem activo;
	//Agregar una transaccion hija 
	DetalleRegistraComisionadoTR detalleComisionadoTR; 
	
	public CabeceraRegistraComisionadoTR() {
		super(ComisionDS.getInstance());
		init();
	} 
	
	private void init() {
		// One child instance is created here and reused by every click of button 1, since
		// eventoBoton1 invokes this same field.
		detalleComisionadoTR = new DetalleRegistraComisionadoTR();
		addTransaction(detalleComisionadoTR);
		
		setTitulo("Registro de Comisionado");
		getButton1().setTitle("Registrar Comisionado");
		getButton1().setWidth(180);
		// Starts disabled and is enabled only by cambiaSelectedRecord once a non-null row arrives,
		// so the child cannot be opened before a row is selected.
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
		// Handlers are attached before the remembered year is applied below; SmartGWT
		// ChangedHandlers fire on user edits, not on programmatic setValue, so the block below has
		// to realign both dates itself.
		condicionesItems();		
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String year = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(year);
			// Rebuilds the date text as year-month-day with the remembered year: with year 2023
			// and a start date of 15 March 2025, the result is 15 March 2023.
			fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			anho.redraw();
		}		
	}
	
	protected void eventoBoton1() {
		// The record and the action are set before invocarHijo so that the child receives both
		// when it is invoked.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleComisionadoTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();

		grid.setTituloGrilla("Comisiones");
		
		return grid;
	}
	
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		if (record == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}
	}

	protected FormItem[] generarFilterItems() {
		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		area = new CcArea(true);
		caja = new CcCajaMenor(true);		
		//Item estado
		estado = new CcTextItem("estado", "Estado");
		// Hidden items with fixed defaults: the user cannot edit them, so the filter carries
		// estado and activo as 1 by default.
		estado.setDefaultValue("1");
		estado.setVisible(false);
		//Item activo
		activo = new CcTextItem("activo", "Activo");
		activo.setDefaultValue("1");
		activo.setVisible(false);
		//Item no_comision
		no_comision = new CcTextItem("no_comision", "No. Comisión", true);
		// Only digit keystrokes are accepted.
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		
		FormItem[] formItems = { anho, fecha_ini, fecha_fin, caja, area, estado, activo, no_comision };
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
				// Remembered for later screens; both this screen and the expense screen read and
				// write this same key.
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", year);
			}
		});
		// Fecha Inicial
		fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Pulls a freshly picked date back into the selected year, e.g. 10 May 2022 with
				// year 2024 becomes 10 May 2024, before comparing it with the end date.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							// The user's answer is ignored: either button clamps the start date to
							// the end date, so start never stays after end.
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
				// Same year realignment as the start date, then the end date is checked against
				// the start date.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));				
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							// Either answer moves the end date up to the start date, so the range
							// stays ordered.
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							fecha_fin.focusInItem();
						}
					});
				}
			}
		});		
	}		
}
