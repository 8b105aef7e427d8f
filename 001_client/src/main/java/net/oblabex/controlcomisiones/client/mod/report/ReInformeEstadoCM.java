/*
 * Builds the filter form and result grid for the "Informe Estado de Caja Menor" report on top of
 * FiltroGeneralTR, which is given InfEstadoCMDS as its data source. generarFilterItems creates the
 * filter items and inicializar then configures them, so the items must exist before inicializar
 * runs. condicionesItems ties the two payment dates to the selected year and keeps the start date
 * no later than the end date. The base class's four generic buttons are hidden, and row selection
 * does nothing.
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
import net.oblabex.controlcomisiones.client.ds.transaction.InfEstadoCMDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReInformeEstadoCM extends FiltroGeneralTR{

	/**
	 * Because this is a compile-time constant, its value is inlined, so it is already set even if
	 * generarFilterItems runs from the superclass constructor, before instance initializers.
	 */
	private final String titulo = "Informe Estado de Caja Menor";	
	private CcTextItem nombre_reporte;
	
	CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
		
	CcCajaMenor caja;
	
	private CcTextItem no_pago;
		
	private CcComisionado comisionado;
	
	public ReInformeEstadoCM() {
		super(InfEstadoCMDS.getInstance());
		this.inicializar();
	}


	/**
	 * Assumes generarFilterItems has already run, since it is the only place that assigns these
	 * items; otherwise the first item access throws a NullPointerException.
	 */
	public void inicializar() {
		this.setTitulo(titulo);
		this.setDrag(true);
		
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		// The item stays in the form with the title as its default value, so the report name is
		// still sent with the filters without the user seeing it.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// In this report the petty-cash box is mandatory, together with the year and both dates.
		caja.setRequired(true);
		
		anho.setColSpan(4);
		anho.setRequired(true);
		
		condicionesItems();
	}


	/**
	 * Selecting a grid row triggers nothing in this report.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
	}

	
	/**
	 * Creates each item and assigns the fields that inicializar and condicionesItems later
	 * configure. The returned array gives the set of filters and their order.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		caja = new CcCajaMenor();
		
		anho = new CcAnho();
		anho.setTitle("Vigencia");
		
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Pago",false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		// Only digits can be typed. The text is cleared on click.
		no_pago = new CcTextItem("no_pago", "No. Pago");
		no_pago.setKeyPressFilter("[0-9]");
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT);
		no_pago.setOnClickClear(true);
				
		comisionado = new CcComisionado();
				
		FormItem[] aux = {nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_pago, comisionado};
					
		return aux;
	}


	@Override
	protected FormItem[] filterFechas() {
		FormItem[] aux = {fecha_ini, fecha_fin};
		return aux;
	}


	@Override
	protected String defineServicioJasper() {
		return InfEstadoCMDS.getInstance().JASPER_NAME;
	}
	
	
	/**
	 * Keeps the base class's grid and only changes its title.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH aux = super.defineAdminGrid();
		aux.setTituloGrilla("Pagos y Comisionados");
		return aux;
	}

	private void condicionesItems(){
		anho.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Moves both dates into the chosen year and keeps their month and day. For
				// example, year 2024 with a start date of 15 March gives the string "2024-" +
				// month + "-" + day, which invertFormat turns back into a date value.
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
				// Forces a date typed in another year back into the selected year before the
				// comparison, so both dates are compared within the same year.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));

				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0) {
					// The callback ignores the answer, so both choices reset the start date to the
					// end date and return focus to the field.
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
				// Same rule for the end date: it takes the selected year, and if it falls before
				// the start date it is reset to the start date.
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
}
