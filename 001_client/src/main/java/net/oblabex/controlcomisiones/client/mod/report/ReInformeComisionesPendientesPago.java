/*
 * Builds the filter form for the pending-payment commissions report, adding a year selector that
 * pins both request dates to the chosen year. The base class receives no data source;
 * defineAdminGrid instead builds its own grid over the report data source's query source and
 * labelled fields. generarFilterItems creates the items, and inicializar configures them and then
 * calls condicionesItems, which attaches the year and date handlers, so both need the items to
 * exist first. A Pago/Pendiente pick list is mapped to a hidden code field named after the data
 * source's pago field, alongside a single-select control-state filter.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.report.InformeComisionesPendientesPagoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReInformeComisionesPendientesPago extends FiltroGeneralTR {

	/**
	 * A constant variable, so generarFilterItems sees the literal even before field initialisers
	 * run.
	 */
	private final String titulo = "Informe de Comisiones Pendientes de Pago";
	private CcTextItem nombre_reporte;
	/**
	 * Set by defineAdminGrid and returned to the base class.
	 */
	private ListGridSH adminGrid;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcArea area;
	private CcTextItem no_comision;
	private CcComisionado tercero;
	private SelectItem estado_com;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	/**
	 * Display names in the payment pick list; neither name contains the other, so the substring
	 * checks in the changed handler are unambiguous.
	 */
	protected enum Estados {
		PAGO("Pago"),
		PENDIENTE("Pendiente");

		private String nombre;

		private Estados(String nombre) { 
			this.nombre = nombre;
		}
		public String getNombre() {
			return nombre;
		}
	}
	
	/**
	 * Passes null instead of a data source; the grid gets its data source in defineAdminGrid.
	 */
	public ReInformeComisionesPendientesPago() {
		super(null);
		inicializar();
	}

	/**
	 * Besides hiding the buttons and helper fields, it makes the year and both dates mandatory and
	 * lets anho span four columns.
	 */
	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		anho.setColSpan(4);
		anho.setRequired(true);
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);

		// Rejects an empty selection; the value argument is not used.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(val);

		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s.contains(Estados.PAGO.getNombre()) && s.contains(Estados.PENDIENTE.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.PAGO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Pago");
				} else if (s.contains(Estados.PENDIENTE.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Pendiente Pago");
				} else {
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(Estados.PAGO.getNombre(),Estados.PENDIENTE.getNombre());
		
		// Attaches the year and date handlers once the items are configured.
		condicionesItems();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}	

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		// The year item; its changed handler rewrites both dates into the selected year.
		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		caja = new CcCajaMenor();
		area = new CcArea();
		area.setTitle("Dependencia");
		
		no_comision = new CcTextItem("no_comision", "No. Comisión");
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		
		tercero = new CcComisionado();
		tercero.setTitle("Comisionado");
		
		estado_com = new SelectItem();
		estado_com.setTitle("Estado Control Comisión");
		estado_com.setName("estado_control");
		estado_com.setAllowEmptyValue(true);
		estado_com.setEmptyDisplayValue("Todos");
		
		// LinkedHashMap keeps insertion order, so the options appear as Resolución, Cuenta, Pago,
		// Pendiente.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>(); 
		valueMap.put("RESOLUCION", "Resolución"); 
		valueMap.put("CUENTA", "Cuenta"); 
		valueMap.put("PAGO", "Pago"); 
		valueMap.put("PENDIENTE", "Pendiente");
		estado_com.setValueMap(valueMap);

		estado_nombre = new CcTextItem("estado_nombre_pago", "estado_nombre_pago");
		estado_nombre.setDefaultValue("Todos");
		String[] estados = {Estados.PAGO.getNombre(),Estados.PENDIENTE.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_pago", "Estado Pago", estados, null);
		// Each click empties the selection, so the states are picked again from scratch.
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		// Hidden code field named after the data source's pago field; the changed handler in
		// inicializar fills it.
		estado = new CcTextItem(InformeComisionesPendientesPagoDS.Fields.pago.toString(), "Pago");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		FormItem items[] = { 
				nombre_reporte,
				anho, 
				fecha_ini, 
				fecha_fin,
				caja,
				area,
				no_comision,
				tercero,
				estado_com,
				estado_nombre,
				estadoCompleto,
				estado
		};
		return items;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem itemsFecha[] = { fecha_ini, fecha_fin };
		return itemsFecha;
	}
	
	/**
	 * A single report name with no summary or detailed variants.
	 */
	@Override
	protected String defineServicioJasper() {
		return InformeComisionesPendientesPagoDS.getInstance().JASPER_NAME.toString();
	}
	

	/**
	 * Builds a fresh grid instead of the base-class one, binds it to the report's query data
	 * source and label fields, and numbers its rows.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Estado de Control de la Comisión");
		adminGrid.getListGrid().setDataSource(InformeComisionesPendientesPagoDS.getInstance().getConsultaDS());
		adminGrid.getListGrid().setFields(InformeComisionesPendientesPagoDS.getInstance().getFieldsLabel());
		adminGrid.getListGrid().setShowRowNumbers(true);
		return adminGrid;
	}
	
	/**
	 * Keeps both dates inside the year in anho and the start no later than the end.
	 */
	private void condicionesItems( ){
		// Rebuilds each date as year-month-day text from the new year and that date's current
		// month and day, then passes it through DateToolSH.invertFormat to become the item's
		// value.
		anho.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String year = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat( year +"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat( year +"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});

		// After forcing the edited start date into the selected year, a start later than the end
		// opens a dialog; whichever button is pressed, the start is reset to the end date and
		// regains focus.
		fecha_ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fecha_ini.setValue(DateToolSH.invertFormat( anho.getValueAsString() +"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm( fecha_ini.getTitle(),"Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),new BooleanCallback() {  
						public void execute(Boolean value) { 
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}  
					});
				}
			}
		});

		// Mirror of the start-date handler: an end earlier than the start is reset to the start
		// date from the dialog's callback.
		fecha_fin.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() +"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(),"La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),new BooleanCallback() {  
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
