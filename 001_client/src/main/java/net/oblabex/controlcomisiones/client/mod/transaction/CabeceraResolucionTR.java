/*
 * Builds a filter screen over commission records for registering a resolution. The user filters by
 * year, request date range, cash box, area and commission number, selects a commission in the grid
 * and opens DetalleResolucionTR through the first button. eventoBoton1 passes the selected row
 * along with the INICIALIZAR action. cambiaSelectedRecord keeps the selected row and enables the
 * button only while a row is selected. Change handlers keep both dates in the chosen year and in
 * order, and the year is saved under anho_recordar, the same key init reads back on construction.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

public class CabeceraResolucionTR extends FiltroGeneralTR{

	//ELEMENTOS DEL FORMULARIO
	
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
	 * Detail transaction created once in init and reused for every resolution opened.
	 */
	DetalleResolucionTR detalleResolucionTR; 
	
	public CabeceraResolucionTR() {
		super(ComisionDS.getInstance());
		
		init();
	}
	
	/**
	 * Called from the constructor after super returns. The filter items are created only in
	 * generarFilterItems, so they must already exist here or the setters below would hit null
	 * fields.
	 */
	private void init(){
		
		detalleResolucionTR=new DetalleResolucionTR();
		this.addTransaction(detalleResolucionTR);
		
		this.setTitulo("Registro de Resolución");
		
		this.getButton1().setTitle("Registrar Resolución");
		this.getButton1().setWidth(180);
		// Disabled until a commission is selected.
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		
		this.anho.setColSpan(4);
		this.anho.setRequired(true);
		
		//maneja los cambios de fecha y año
		condicionesItems();
		
		//Cargar el ultimo registro
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar")!=null){
			// Rebases both dates onto the remembered year and keeps month and day. For example, a
			// remembered 2022 gives 2022, then the month, then the day, joined by hyphens, before
			// invertFormat.
			String anho_recordar=AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			
			anho.setValue(anho_recordar);
			
			fecha_ini.setValue(DateToolSH.invertFormat(anho_recordar+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(anho_recordar+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			
			
			anho.redraw();
		}
		
		// Applied last, so a saved start date in milliseconds overrides the rebased one. A
		// non-numeric value makes Long.valueOf throw NumberFormatException.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini")!=null){
			Date fecha=new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")));
			fecha_ini.setValue(fecha);
		}
	}
	
	@Override
	protected void eventoBoton1() {
		// Selection and action are stored before invocarHijo passes control to the detail.
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		
		this.invocarHijo(detalleResolucionTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH listGridSH = super.defineAdminGrid();
		listGridSH.setTituloGrilla("Comisiones");
		return listGridSH;
	}

	@Override
	protected void cambiaSelectedRecord(final ListGridRecord record) {
		// Stored even when null, so eventoBoton1 always uses the current selection.
		this.record=record;
		
		if (record==null){
			this.getButton1().disable();
		}else{
			this.getButton1().enable();				
		}	
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		anho=new CcAnho();
		
		fecha_ini=new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", true,true);
		fecha_fin=new CcDateItem("fecha_fin", "Fecha Final Solicitud", false,true);
		//ajusta los valores del rango de fechas
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		area=new CcArea(true);
				
		caja=new CcCajaMenor(true);
		
		// Hidden items with the fixed values 1 and 0, returned with the other filter criteria.
		estado=new CcTextItem("estado", "Estado");
		estado.setDefaultValue("1");
		estado.setVisible(false);
		
		activo=new CcTextItem("activo", "Activo");
		activo.setDefaultValue("0");
		activo.setVisible(false);
		
		no_comision=new CcTextItem("no_comision", "No. Comisión",true);
		// Only digits can be typed into the commission number.
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		
		// The items are returned in this order; estado and activo are included even though they
		// are hidden.
		FormItem[] items={anho,fecha_ini,fecha_fin,caja,area,no_comision,estado,activo};
		return items;
	}
	

	
	/**
	 * Exposes only the date pair.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] items={fecha_ini,fecha_fin};
		return items;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	private void condicionesItems(){
		
		// A new year moves both dates into it, keeps their month and day, and is remembered under
		// anho_recordar.
		anho.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				String anho_recordar=anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(anho_recordar+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(anho_recordar+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				
				//guarda los datos
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", anho_recordar);
			}
		});
		
		fecha_ini.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
			
				// The entered start date is forced into the selected year before it is compared
				// with the end date; both dates must hold values for compareTo.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0){
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {				
						@Override
						public void execute(Boolean value) {
							// Runs on either answer, leaving the start date equal to the end date.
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

				// The end date gets the same year rebasing, and then it must not fall before the
				// start date.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate())<0){
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {				
						@Override
						public void execute(Boolean value) {
							// Runs on either answer and sets the end date equal to the start date.
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							fecha_fin.focusInItem();
						}
					});		
				}
				
			}
		});
		
	}
}
