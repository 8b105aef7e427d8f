/*
 * Builds the screen that lists payments from PagoDS with a totals row, filtered by year, a
 * required start and end payment date, petty cash fund, payment, commission and resolution numbers
 * and commissioned person. From a selected payment it opens DetalleCierreTR to register a closing.
 * inicializar uses fields that only generarFilterItems assigns, so that override must already have
 * run inside super(...). Selecting a row stores it in record and enables the only visible button,
 * whose click hands that record to the child with the INICIALIZAR action. The chosen year is kept
 * in AppPropertiesHolder under anho_recordar, the same key CabeceraCuentaDS uses, and both dates
 * are pulled into that year.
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

public class CabeceraCierreTR extends FiltroGeneralTR {	
	private final String titulo = "Registro de Cierre de Comisión" ;
	/**
	 * Hidden item whose default value is the screen title.
	 */
	private CcTextItem nombre_reporte;
	/**
	 * Row last passed to cambiaSelectedRecord, null when nothing is selected; eventoBoton1 sends
	 * it to the detail.
	 */
	private ListGridRecord record;
	/**
	 * Child transaction registered once in inicializar and reused on every click of button 1.
	 */
	private DetalleCierreTR detalleCierreTR;
	
	//Filtros 		
	private CcAnho anho ;
	private CcDateItem fecha_ini ;
	private CcDateItem fecha_fin ;
	private CcCajaMenor caja ;
	private CcTextItem no_pago ;
	private CcComisionado tercero ;
	private CcTextItem no_resolucion ;
	private CcTextItem no_comision ;
	private CcTextItem estado;
	
	public CabeceraCierreTR() {
		// The data source given to super decides which records fill the grid; inicializar must
		// come after because it configures the filter fields.
		super(PagoDS.getInstance());
		inicializar() ;				
	}
	
		
	private void inicializar() {
		setTitulo(titulo) ;	
		setDrag(true) ;
		// The detail is created and registered before the buttons are set up, so eventoBoton1
		// always has a child to invoke.
		detalleCierreTR = new DetalleCierreTR() ;
		addTransaction(detalleCierreTR) ;
		getButton1().setTitle("Registrar Cierre");		
		getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord gets a non-null row, so the button cannot run
		// without a record.
		getButton1().setDisabled(true);			
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4) ;
		anho.setRequired(true);
		// Handlers are attached first; SmartGWT does not raise Changed events for setValue calls
		// made from code, so the block below has to move the dates itself.
		condicionesItems();		
		// With a remembered year, e.g. 2023, each date is rebuilt as a year-month-day string from
		// 2023 and its own month and day, then passed through invertFormat.
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null) {
			String year = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString() ;			
			anho.setValue(year) ;	
			fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))) ;
			fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))) ;
			anho.redraw() ;
		}
		// A remembered start date, stored as milliseconds text, replaces the one just rebuilt and
		// keeps its own year; text that is not a number makes Long.valueOf throw.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini") != null) {
			Date fecha = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini"))) ;
			fecha_ini.setValue(fecha) ;
		}
	}

	@Override
	protected void	 eventoBoton1() {
		// The record and action are set on the item before invocarHijo passes control, so the
		// detail opens with this payment.
		setRecordItem(record) ;
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleCierreTR) ;
	}
	
	protected ListGridSH defineAdminGrid() {		
		ListGridSH AdminGrid = super.defineAdminGrid() ;
		AdminGrid.setTituloGrilla("Pagos") ;		
		// The totals row takes its values from PagoSUMDS rather than adding up the loaded rows.
		AdminGrid.getListGrid().setShowGridSummary(true);
		AdminGrid.getListGrid().setSummaryRowDataSource(PagoSUMDS.getInstance());
		AdminGrid.getListGrid().setShowRowNumbers(true);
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
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte") ;
		nombre_reporte.setDefaultValue(titulo) ;
		anho = new CcAnho() ;	
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true) ;		
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true) ;
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin) ;
		caja = new CcCajaMenor(true) ;
		no_pago = new CcTextItem("no_pago", "No. Pago") ;
		// Only digit keys are accepted while typing in the three number filters.
		no_pago.setKeyPressFilter("[0-9]") ;		
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT) ;
		no_pago.setOnClickClear(true) ;
		no_comision = new CcTextItem("no_comision", "No. Comisión", true) ;
		no_comision.setKeyPressFilter("[0-9]") ;		
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT) ;		
		no_comision.setOnClickClear(true) ;
		no_resolucion = new CcTextItem("no_resolucion", "No. Resolución", true) ;
		no_resolucion.setKeyPressFilter("[0-9]") ;		
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT) ;
		no_resolucion.setOnClickClear(true);		
		tercero = new CcComisionado() ;		
		tercero.setTitle("Comisionado") ;
		estado = new CcTextItem("estado", "Estado") ;
		// Hidden fixed state value 1; because it is never shown, the user cannot change it.
		estado.setDefaultValue("1") ;
		estado.setVisible(false) ;
		// Filters are returned in this order; nombre_reporte and estado are included even though
		// they are hidden.
		FormItem[] FilterItems = {nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_pago, no_comision, no_resolucion, tercero, estado} ;
		return FilterItems;
	}
	
	protected FormItem[] filterFechas() {
		FormItem[] fechas = {fecha_ini, fecha_fin} ;	
		return fechas;
	}

	@Override
	protected String defineServicioJasper()  {
		return null ;
	}
	
	private void condicionesItems() {						
		// A new year moves both dates into it, keeping their month and day, and saves it under
		// anho_recordar for the next screen built.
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
				// The start date is forced back into the selected year before it is compared.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))) ;				
				// If the start date is after the end date, e.g. 20 June against 10 June, the
				// callback does not read value, so pressing either button sets the start to the
				// end date and refocuses it.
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
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))) ;				
				// An end date before the start date likewise resets the end to the start date on
				// any answer.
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
