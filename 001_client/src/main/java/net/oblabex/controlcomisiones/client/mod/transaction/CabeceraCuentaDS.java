/*
 * Builds the screen that lists resolutions from ResolucionDS, filtered by year, a required start
 * and end resolution date, petty cash fund, and commission and resolution numbers. From a selected
 * resolution it opens DetalleCuentaTR to register an account payable. init uses fields that only
 * generarFilterItems assigns, so they must already exist when super(...) returns. The year is read
 * from and written to anho_recordar, the same key CabeceraCierreTR uses, so a year picked on
 * either screen becomes the starting year of the next one built.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ResolucionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

public class CabeceraCuentaDS extends FiltroGeneralTR {
	/**
	 * Current selection, null when none; eventoBoton1 sends it to the detail.
	 */
	private ListGridRecord record ;	
	private CcDateItem fecha_ini ;	
	private CcDateItem fecha_fin ;
	private CcAnho anho ;
	private CcTextItem no_comision ;
	private CcTextItem no_resolucion; 
	private CcCajaMenor caja_menor ;
	private CcTextItem estado;
	/**
	 * Child transaction registered in init and reused on every click of button 1.
	 */
	private DetalleCuentaTR detalleCuentaTR ;
	public CabeceraCuentaDS() {	
		super(ResolucionDS.getInstance()) ;		
		init() ;
	}
	
	private void init() {
		detalleCuentaTR = new DetalleCuentaTR() ;
		addTransaction(detalleCuentaTR) ;
		setTitulo("Registro de Cuenta por Pagar") ;
		getButton1().setTitle("Registrar Cuenta");		
		getButton1().setWidth(180);
		// Disabled until a non-null row is selected.
		getButton1().setDisabled(true);			
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);	
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4) ;
		anho.setRequired(true);
		caja_menor.setColSpan(4) ;
		// Handlers go on first; SmartGWT does not raise Changed events for setValue calls made
		// from code, so the remembered-year block below must move both dates itself.
		condicionesItems();		
		// With a remembered year, e.g. 2023, each date is rebuilt from 2023 and its own month and
		// day before invertFormat.
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String year = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString() ;			
			anho.setValue(year) ;	
			fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))) ;
			fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))) ;
			anho.redraw() ;
		}
		// A stored start date in milliseconds overrides the rebuilt one and keeps its own year;
		// non-numeric text makes Long.valueOf throw.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini") != null) {
			Date fecha = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini"))) ;
			fecha_ini.setValue(fecha) ;
		}
	}

	protected void	 eventoBoton1() {
		// The record and action are set on the item before invocarHijo, so the detail opens with
		// this resolution.
		setRecordItem(record) ;
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleCuentaTR) ;
	}
	
	protected ListGridSH defineAdminGrid() {		
		ListGridSH AdminGrid = super.defineAdminGrid() ;
		AdminGrid.setTituloGrilla("Resoluciones") ;		
		return AdminGrid ;
	}	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord ;
		if (selectedRecord == null) {
			getButton1().disable();			
		} else {
			getButton1().enable();			
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {		
		anho = new CcAnho() ;
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Resol.", true, true) ;		
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Resol.", false, true) ;
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin) ;
		no_comision = new CcTextItem("no_comision", "No. Comisión", true) ;
		// Only digit keys are accepted in the numeric filters.
		no_comision.setKeyPressFilter("[0-9]") ;		
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT) ;		
		no_comision.setOnClickClear(true) ;
		no_resolucion = new CcTextItem("no_resolucion", "No. Resolución", true) ;
		no_resolucion.setKeyPressFilter("[0-9]") ;		
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT) ;
		no_resolucion.setOnClickClear(true);
		caja_menor = new CcCajaMenor(true) ;
		estado = new CcTextItem("estado", "Estado") ;
		// Hidden fixed state value 1 that the user cannot change.
		estado.setDefaultValue("1") ;
		estado.setVisible(false) ;
		// Filters are returned in this order; estado is included even though it is hidden.
		FormItem[] FilterItems = {anho, fecha_ini, fecha_fin, caja_menor, no_comision, no_resolucion, estado} ;	
				
		return FilterItems;
	}
	
	protected FormItem[] filterFechas() {
		// The start and end items returned as the date range.
		FormItem[] fechas = {fecha_ini, fecha_fin} ;	
		return fechas;
	}

	@Override
	protected String defineServicioJasper()  {
		// Returns null, so no report service name is supplied.
		return null ;
	}

	private void condicionesItems() {						
		// Changing the year shifts both dates into it, keeping their month and day, and stores it
		// under anho_recordar.
		anho.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				String year = anho.getValueAsString() ;
				fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))) ;
				fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))) ;		
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", year);		
			}			
		});
		fecha_ini.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {				
				// The start date is forced back into the selected year before it is compared with
				// the end date.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))) ;				
				// If the start passes the end, e.g. 20 June against 10 June, the callback ignores
				// its Boolean, so either button sets the start to the end date and refocuses it.
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(fecha_ini.getTitle() , "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {															
						@Override
						public void execute(Boolean value) {							
							fecha_ini.setValue(fecha_fin.getValueAsDate()) ;
							fecha_ini.focusInItem() ;
						}
					}) ;
				}
			}
		});
		fecha_fin.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {				
				// The end date likewise takes the selected year before it is checked against the
				// start.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))) ;				
				// An end date before the start resets the end to the start date on any answer and
				// refocuses it.
				if(fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle() , "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {															
						@Override
						public void execute(Boolean value) {							
							fecha_fin.setValue(fecha_ini.getValueAsDate()) ;
							fecha_fin.focusInItem() ;
						}
					});
				}
			}
		});
	}
	
}
