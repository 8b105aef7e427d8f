/*
 * Filters commissions by year, date range, petty cash, area and number, and opens a ticket
 * registration detail screen for the selected commission. The base class is built on ComisionDS,
 * and the items returned by generarFilterItems become the fields that init and the change handlers
 * then configure. Selecting a row stores it and enables the only visible button, which hands that
 * row to the DetalleTiqueteTR child with the INICIALIZAR action. The year item and both dates are
 * kept in the same year. The chosen year is saved in AppPropertiesHolder under anho_recordar and
 * restored the next time the screen is built.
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

public class CabeceraTiqueteTR extends FiltroGeneralTR {
	/**
	 * Last row passed to cambiaSelectedRecord; it is null when nothing is selected, which is also
	 * when button 1 is disabled.
	 */
	private ListGridRecord record;
	
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcArea area;
	private CcCajaMenor caja;
	
	private CcTextItem no_comision;
	private CcTextItem estado;
	private CcTextItem activo;
	
	
	
	/**
	 * Child screen created once in init and reused by every press of button 1.
	 */
	DetalleTiqueteTR detalleTiqueteTR;
	
	
	public CabeceraTiqueteTR() {
		super(ComisionDS.getInstance());
		// init dereferences anho, fecha_ini and fecha_fin, which are assigned only in
		// generarFilterItems, so they must already be set when super returns; giving those fields
		// initializers would overwrite them, since Java runs field initializers after the super
		// constructor.
		init();
	}

	private void init() {
		
		// The child is registered once here; eventoBoton1 only invokes it.
		detalleTiqueteTR = new DetalleTiqueteTR();
		addTransaction(detalleTiqueteTR);
		
		setTitulo("Registro de Tiquetes");
		
		getButton1().setTitle("Registrar Tiquete");
		getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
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
		
		// Handlers are attached before the saved year is applied, and the restore block below does
		// its own date rewrite instead of going through the year handler.
		condicionesItems();
		
		// Restore the last year chosen and move both dates into it
		if(AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null){
			// Only the year is replaced and month and day are kept: with anho_recordar set to 2022
			// and a start date of 10 March in another year, the start date becomes 10 March 2022.
			String year = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(year);
			fecha_ini.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			// Redraws the year item so it shows the restored value.
			anho.redraw();
		}
			
	}
	
	@Override
	protected void eventoBoton1() {
		// The row and the INICIALIZAR action are both set before invocarHijo, so they are in place
		// when the child is shown.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);

		invocarHijo(detalleTiqueteTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Comisiones");
		return grid;
	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Stored even when null, so the stored record and the state of button 1 always match.
		record = listGridRecord;
		if (listGridRecord == null) {
			getButton1().disable();
			return;
		}
		getButton1().enable();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		anho = new CcAnho();
		// Fechas
		fecha_ini = new CcDateItem("fecha_ini",
				"Fecha Inicial Solicitud", false, true);
		fecha_fin = new CcDateItem("fecha_fin",
				"Fecha Final Solicitud", false, true);
		
		// Both dates go through the shared range check in DateToolSH; the handlers in
		// condicionesItems add a same-year rule on top of it.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		area = new CcArea(true);
		
		caja = new CcCajaMenor(true);
		
        no_comision = new CcTextItem ("no_comision", "No. Comisión", true);
        // Only digits can be typed into the commission number.
        no_comision.setKeyPressFilter("[0-9]");
        no_comision.setWidth(150);
        no_comision.setTextAlign(Alignment.RIGHT);
        no_comision.setOnClickClear(true);
		
		final FormItem[] fields = { anho, fecha_ini, fecha_fin, caja, area, no_comision};
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {
		final FormItem[] fechas = { fecha_ini, fecha_fin };
		return fechas;
	}
	
	@Override
	protected String defineServicioJasper() {
		
		// No report service is defined for this screen.
		return null;
	}
	
	private void condicionesItems(){
		
		anho.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Both dates keep their month and day and move into the newly chosen year, and the
				// year is saved so init can restore it later.
				String year = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", year);
			}
		});
		
		fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// A date picked in another year is pulled into the selected year before the order
				// check; for example, with year 2023 a pick of 5 June 2021 becomes 5 June 2023.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				
				// If the start is now after the end, the answer to the dialog is ignored: the
				// callback always sets the start equal to the end date and moves focus back to it.
				if(fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0){
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
						public void execute(Boolean value) {
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
			}
		});
		
		fecha_fin.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Same year rewrite for the end date; if it falls before the start, the callback
				// resets it to the start date whatever the user answers.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				if(fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0){
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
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
