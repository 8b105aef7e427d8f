/*
 * Builds a filter screen over payment records for registering a commission refund. The user
 * narrows payments by year, payment date range, cash box, payment, commission and resolution
 * numbers and commissioned person, then picks a row in the grid. cambiaSelectedRecord keeps that
 * row and enables the first button, and eventoBoton1 hands the row to DetalleReintegroTR with the
 * INICIALIZAR action. Change handlers keep both dates inside the chosen year and the start no
 * later than the end. The chosen year is stored in AppPropertiesHolder under anho_recordar, which
 * this screen reads back when it is next built.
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

public class CabeceraReintegroTR extends  FiltroGeneralTR{

	//ELEMENTOS DEL FORMULARIO
	private final String titulo="Registro de Reintegro de Comisión";
	//elemento oculto
	private CcTextItem nombre_reporte;
	
	/**
	 * Row last selected in the grid, or null when nothing is selected; the first button stays
	 * disabled while it is null.
	 */
	private ListGridRecord record;
	
	private DetalleReintegroTR detalleReintegroTR;
	
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_pago;
	
	private CcComisionado tercero;
	
	private CcTextItem no_resolucion;
	
	private CcTextItem no_comision;
	
	private CcTextItem estado;
		
	
	public CabeceraReintegroTR() {
		super(PagoDS.getInstance());
		inicializar();
	}
	
	/**
	 * Runs after the superclass constructor returns. Every filter field used here is assigned only
	 * in generarFilterItems, so those items must already exist or these calls would fail on null
	 * fields.
	 */
	private void inicializar(){
		
		setTitulo(titulo);
		setDrag(true);
				
		// The detail transaction is registered once here and reused on every press of the first
		// button.
		detalleReintegroTR=new DetalleReintegroTR();
		this.addTransaction(detalleReintegroTR);
		
		this.getButton1().setTitle("Registrar Reintegro");
		this.getButton1().setWidth(180);
		// Starts disabled because no row is selected yet; cambiaSelectedRecord turns it on and
		// off.
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.nombre_reporte.setVisible(false);
		
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		
		this.anho.setColSpan(4);
		this.anho.setRequired(true);
		
				
		//maneja los cambios de fecha y año
		condicionesItems();
		
		//Cargar el ultimo registro
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar")!=null){
			// A remembered year rebases both dates onto it and keeps their month and day. For
			// example, with 2021 remembered, the string is 2021 joined by hyphens to each date's
			// current month and day, and invertFormat then converts it.
			String anho_recordar=AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			
			anho.setValue(anho_recordar);
			
			fecha_ini.setValue(DateToolSH.invertFormat(anho_recordar+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(anho_recordar+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
					
			anho.redraw();
		}
		
		// The stored start date is kept as epoch milliseconds. It is applied after the year
		// rebasing, so it replaces the rebased start date, and a non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		if (AppPropertiesHolder.getInstance().getProperty("fecha_ini")!=null){
			Date fecha=new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")));
			fecha_ini.setValue(fecha);
		}
	}
	
	@Override
	protected void eventoBoton1() {
		// Record and action are set before invocarHijo passes control to the detail transaction.
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(detalleReintegroTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH listGridSH = super.defineAdminGrid();
		listGridSH.setTituloGrilla("Pagos");
		
		// The summary row takes its values from PagoSUMDS rather than from the grid's own rows.
		listGridSH.getListGrid().setShowGridSummary(true);
		listGridSH.getListGrid().setSummaryRowDataSource(PagoSUMDS.getInstance());
		
		listGridSH.getListGrid().setShowRowNumbers(true);
				
		return listGridSH;
	}

	@Override
	protected void cambiaSelectedRecord(final ListGridRecord record) {
		this.record=record;
		
		if (record==null){
		this.getButton1().disable();
		}else{
			this.getButton1().enable();				
		}		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		// Hidden item whose default value is the screen title.
		nombre_reporte=new CcTextItem("nombre_reporte","nombre_reporte");
		//titulo del reporte jasper
		nombre_reporte.setDefaultValue(titulo);		
		
		anho=new CcAnho();
		
		fecha_ini=new CcDateItem("fecha_ini", "Fecha Inicial Pago", true,true);
		fecha_fin=new CcDateItem("fecha_fin", "Fecha Final Pago", false,true);
		// Called only after both date items exist, since it takes the pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		caja=new CcCajaMenor(true);
		
		no_pago=new CcTextItem("no_pago", "No. Pago");
		// Only digit keystrokes are accepted in this and the other number filters.
		no_pago.setKeyPressFilter("[0-9]");
		no_pago.setWidth(150);
		no_pago.setTextAlign(Alignment.RIGHT);
		no_pago.setOnClickClear(true);
		
		no_comision=new CcTextItem("no_comision", "No. Comisión",true);
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		
		no_resolucion=new CcTextItem("no_resolucion", "No. Resolución",true);
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);
		
		tercero=new CcComisionado();
		tercero.setTitle("Comisionado");
		
		// Hidden item with the fixed value 1, included in the returned filter items.
		estado=new CcTextItem("estado", "Estado");
		estado.setDefaultValue("1");
		estado.setVisible(false);
		
		// The items are returned to the superclass in this order.
		FormItem[] items={nombre_reporte,anho,fecha_ini,fecha_fin,
				caja,no_pago,no_comision,no_resolucion,tercero,estado};
		return items;
	}

	
	/**
	 * Returns only the two date items, without the other filters.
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
		
		// Changing the year moves both dates into the new year, keeps their month and day, and
		// saves the year under anho_recordar.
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

				// Any date the user enters is forced into the selected year first, so a day picked
				// in another year keeps only its month and day.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				
				// Both dates must hold values here, because compareTo is called on them.
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0){
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {				
						@Override
						public void execute(Boolean value) {
							// The answer is ignored, so on either button the start date is set
							// equal to the end date.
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

				// The end date gets the same year rebasing, followed by the mirror check against
				// the start date.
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
