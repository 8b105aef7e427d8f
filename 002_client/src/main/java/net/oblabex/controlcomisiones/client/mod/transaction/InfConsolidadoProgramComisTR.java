/*
 * Builds the filter form for a consolidated report of commission programmings and requests that
 * report as an XLS file through the "Consolidado" button, which is the only action button left
 * visible. No data source is passed to the superclass. The filter items are created in
 * generarFilterItems, and init must run after that because it uses those items directly. Change
 * handlers in condicionesItems keep both dates inside the selected fiscal year and keep the start
 * date from falling after the end date. eventoBoton1 copies each filled filter into a Record and
 * sends it to the "inf_consol_comis" Jasper service.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class InfConsolidadoProgramComisTR extends FiltroGeneralTR{
	private final String titulo = "Informe Consolidado " +
	"Programaciones de Comisión";
	
	/**
	 * Fiscal year item; the change handlers use its value as the year of both dates.
	 */
	private CcAnho id_anhos;
	private CcMaeTer nitocc;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTextItem nombre_reporte;
	/**
	 * Select whose keys "1", "2" and "3" are the codes sent under "vigencia"; it starts on "1".
	 */
	private FormItem vigencia;
	/**
	 * Chooses which date the range applies to, as "0" or "1"; the form names it "filtro_rango",
	 * but eventoBoton1 sends it under the key "fechas".
	 */
	private FormItem fechas;
	
	
	public InfConsolidadoProgramComisTR() {
		super(null);
		init();
	}
	
	
	
	/**
	 * Hides the inherited filter, Excel and PDF buttons and turns button1 into the XLS export; a
	 * NullPointerException follows if generarFilterItems has not yet created nombre_reporte and
	 * the date items.
	 */
	public void init(){
		setTitulo(titulo);
		setDrag(true);
		getFiltrarButton().setDisabled(true);
		getFiltrarButton().setVisible(false);
		
		getButton1().setVisible(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		getExcelButton().setVisible(false);
		getPdfButton().setVisible(false);
		getButton1().setTitle("Consolidado");
		getButton1().setWidth(150);
		getButton1().setDisabled(false);
		getButton1().setIcon("./buttons/xls.png");
		getButton1().setVisible(true);
		
		// The hidden item stays in the form and carries titulo as its default value.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(false);
		fecha_fin.setRequired(false);
		
		//Condicion de items
		condicionesItems();
		
		// The results area stays hidden until eventoFiltrarTransaction shows it.
		hideResultadosLayout(null);
	}



	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "VIGENCIA ACTUAL");
		valueMap.put("2", "CUENTAS POR PAGAR");
		valueMap.put("3", "RESERVA PRESUPUESTAL");
		vigencia = BuilSelectItem.buildSelectItemMap("vigencia", "Vigencia",
				valueMap, "1");
		vigencia.setWidth(400);
		
		id_anhos = new CcAnho();
		id_anhos.setTitle("Año Fiscal");
		id_anhos.setName("id_anhos");
		id_anhos.setOnClickClear(true);
		id_anhos.setColSpan(4);
		
		nitocc = new CcMaeTer();
		nitocc.setTitle("Beneficiario");
		// The item name "id_mae_ter" differs from the record key "nitocc" used in eventoBoton1.
		nitocc.setName("id_mae_ter");
		nitocc.setOnClickClear(true);
		nitocc.setWidth(400);
		
		tipcomi = new CcTipoComisiones();
		tipcomi.setTitle("Tipo de Comisión");
		tipcomi.setName("tipcomi");
		tipcomi.setOnClickClear(true);
		tipcomi.setWidth(400);
		
		LinkedHashMap<String, String> valueMapF = new LinkedHashMap<String, String>();
		valueMapF.put("0", "Fecha de Programación");
		valueMapF.put("1", "Fecha de Salida");
		fechas = BuilSelectItem.buildSelectItemMap("filtro_rango", "Filtro Rango de Fechas",
				valueMapF, "0");
		fechas.setWidth(400);
		
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicio",true, true);
		fecha_ini.setRequired(false);
		
		fecha_fin = new CcDateItem("fecha_fin","Fecha Fin",false, true);
		fecha_fin.setRequired(false);
		// The default end date is 31 December of the year item's value at build time; for example,
		// a value of 2024 gives "2024-12-31" before invertFormat.
		fecha_fin.setValue(DateToolSH.invertFormat(id_anhos.getValueAsString()+"-12-31"));

		// This array order is the order of the items in the filter form.
		FormItem[] array = new FormItem[] { 
				nombre_reporte,
				id_anhos,
				vigencia,
				nitocc,
				tipcomi,
				fechas,
				fecha_ini,
				fecha_fin
		};
		return array;
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	@Override
	protected FormItem[] filterFechas() { return null; }
	@Override
	protected String defineServicioJasper() { return "inf_consol_comis"; }
	/**
	 * Adds each filter only when it has a value, so an empty item leaves its key out of the record
	 * rather than sending null.
	 */
	@Override
	protected void eventoBoton1() {
		Record rec = new Record();
		
		if(vigencia.getValue() != null){
			rec.setAttribute("vigencia", vigencia.getValue());
		}
		
		if(id_anhos.getValue() != null){
			rec.setAttribute("id_anhos", id_anhos.getValue());
		}
		
		if(nitocc.getValue() != null){
			// Sends the selected beneficiary's num_doc instead of the item value, so a value
			// without a selected record would fail here.
			rec.setAttribute("nitocc", nitocc.getSelectedRecord().getAttributeAsString("num_doc"));
		}
		
		if(tipcomi.getValue() != null){
			rec.setAttribute("tipcomi", tipcomi.getValue());
		}
		
		if(fechas.getValue() != null){
			rec.setAttribute("fechas", fechas.getValue());
		}
		
		if(fecha_ini.getValueAsDate()!=null){
			// Dates are sent as strings from getValueAsStringOblaBex, not as Date objects.
			rec.setAttribute("fecha_ini", fecha_ini.getValueAsStringOblaBex());
		}
		
		if(fecha_fin.getValueAsDate()!=null){
			rec.setAttribute("fecha_fin", fecha_fin.getValueAsStringOblaBex());
		}
		
		// Always sent, whatever the other filters hold.
		rec.setAttribute("consolidado_fecha", "1");
		
		jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_consol_comis", rec);
		
	}
	
	/*Condiciones de los Items*/
	private void condicionesItems(){
		// On a year change, each date keeps its month and day and takes the new year; for example,
		// a start of 15 March moved to year 2025 becomes 15 March 2025.
		this.id_anhos.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String year = id_anhos.getValueAsString();
				
				fecha_ini.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});
		
		this.fecha_ini.updateYearFirstDay();
		// Forces any date typed into the start item back into the selected year, then checks it
		// against the end date.
		this.fecha_ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fecha_ini.setValue(DateToolSH.invertFormat(id_anhos.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				
				// Skips the check when there is no end date; a null start date here would throw,
				// because compareTo is called on it.
				if(fecha_fin.getValueAsDate()!=null && fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0){
					SC.confirm(fecha_ini.getTitle(),"Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),
							new BooleanCallback() {
								@Override
								public void execute(Boolean value) {
									// The Boolean answer is ignored, so either choice resets the
									// start date to the end date and returns focus to it.
									fecha_ini.setValue(fecha_fin.getValueAsDate());
									fecha_ini.focusInItem();
								}
							});
				}
			}
		});
		
		// Mirrors the start handler; an end date earlier than the start date is reset to the start
		// date whatever the dialog answer.
		this.fecha_fin.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fecha_fin.setValue(DateToolSH.invertFormat(id_anhos.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				if(fecha_ini.getValueAsDate()!=null && fecha_fin.getValueAsDate().compareTo(	fecha_ini.getValueAsDate())<0){
					SC.confirm(fecha_fin.getTitle(),"La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),
							new BooleanCallback() {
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
	/*Fin Condiciones de los Items*/
}
