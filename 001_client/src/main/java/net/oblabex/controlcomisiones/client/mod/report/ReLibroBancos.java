/*
 * Builds the filter form and result grid for the "Libro de Bancos" report on top of
 * FiltroGeneralTR, which is given LibroBancosDS as its data source. generarFilterItems creates the
 * filter items and inicializar then configures them. condicionesItems keeps both dates inside the
 * selected year and the start date no later than the end date. Unlike the base grid, the result
 * grid is built here with row numbers and a summary row fed from LibroBancosSUMDS.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.sum.LibroBancosSUMDS;
import net.oblabex.controlcomisiones.client.ds.transaction.LibroBancosDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReLibroBancos extends FiltroGeneralTR{

	/**
	 * A compile-time constant, so it is readable even if generarFilterItems runs from the
	 * superclass constructor before instance initializers.
	 */
	private final String titulo = "Libro de Bancos";	
	private CcTextItem nombre_reporte;
	
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
		
	private CcCajaMenor caja;
	
	private CcComisionado comisionado;
	
	private CcTextItem no_resolucion;
	private CcTextItem no_caja;
	
	public ReLibroBancos() {
		super(LibroBancosDS.getInstance());
		this.inicializar();
	}


	/**
	 * Requires generarFilterItems to have run first, because the items configured here are
	 * assigned only there.
	 */
	public void inicializar() {
		this.setTitulo(titulo);
		this.setDrag(true);
		
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		// The hidden item still carries the title as its default value for the report request.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);
		// In this report the petty-cash box is optional, unlike the year and the two dates.
		caja.setRequired(false);
		
		condicionesItems();
	}


	/**
	 * Selecting a grid row has no effect here.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
	}

	
	/**
	 * Creates the items used by inicializar and condicionesItems. The array order is the order of
	 * the filters handed to the base class.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		anho = new CcAnho();
		
		// There is no DateToolSH.validarRangoFechas call here, so the date range is checked only
		// by the change handlers in condicionesItems.
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial", true, true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final",false, true);
				
		caja = new CcCajaMenor();
		
		comisionado = new CcComisionado();
		
		// Resolution and box numbers accept only digit keys and are cleared on click.
		no_resolucion = new CcTextItem("no_resolucion", "Resolución");
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);
		
		no_caja = new CcTextItem("no_caja", "No. Caja");
		no_caja.setKeyPressFilter("[0-9]");
		no_caja.setWidth(150);
		no_caja.setTextAlign(Alignment.RIGHT);
		no_caja.setOnClickClear(true);
				
		FormItem[] aux = {nombre_reporte, anho, fecha_ini, fecha_fin, caja, comisionado, no_resolucion, no_caja};
					
		return aux;
	}


	@Override
	protected FormItem[] filterFechas() {
		FormItem[] aux = {fecha_ini, fecha_fin};
		return aux;
	}


	/**
	 * Returns the data source's JASPER_NAME, which is used as the Jasper service name for this
	 * report.
	 */
	@Override
	protected String defineServicioJasper() {
		return LibroBancosDS.getInstance().JASPER_NAME;
	}

	private void condicionesItems(){
		anho.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Rebuilds both dates with the newly chosen year and keeps their month and day.
				// For example, changing the year to 2024 turns a start date of 1 February into
				// "2024-" + month + "-" + day before invertFormat converts it.
				String year = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});
		
		// Called before the change handlers are attached.
		fecha_ini.updateYearFirstDay();
		
		fecha_ini.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Pins any typed date to the selected year first, so the following comparison is
				// made within one year.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));

				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0) {
					// The answer is ignored: either button sets the start date equal to the end
					// date and refocuses it.
					SC.confirm(fecha_ini.getTitle(),"Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(),new BooleanCallback() {						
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
				// Mirrors the start-date handler: the year is forced, and an end date before the
				// start date is reset to the start date.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate())<0) {
					SC.confirm(fecha_fin.getTitle(),"La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(),new BooleanCallback() {						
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

	/**
	 * Builds a new grid instead of reusing the base one. Rows come from LibroBancosDS with its
	 * labelled fields. The grid summary row is loaded from the separate LibroBancosSUMDS source
	 * rather than computed from the listed rows, and row numbers are shown.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH aux = new ListGridSH();
		aux.setTituloGrilla("Reembolsos y Comisionados");
		aux.getListGrid().setDataSource(LibroBancosDS.getInstance());
		aux.getListGrid().setFields(LibroBancosDS.getInstance().getFieldsLabel());
		aux.getListGrid().setShowGridSummary(true);
		aux.getListGrid().setSummaryRowDataSource(LibroBancosSUMDS.getInstance());
		aux.getListGrid().setShowRowNumbers(true);
		return aux;
	}
}
