/*
 * Builds the filter form and result grid for a report of legalization due dates, and names its
 * report service from the data source's JASPER_NAME. generarFilterItems creates the filter items,
 * and inicializar then configures them, so the items must exist before inicializar runs. The year
 * selector and the two dates are kept tied together. Changing the year moves both dates into that
 * year. Editing either date forces its year back to the selected one and keeps the start no later
 * than the end.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.report.InfVencimientoLegalizacionDS;
import net.oblabex.controlcomisiones.client.ds.sum.InfVencimientoLegalizacionSUMDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReInfVencimientoLegalizacion extends FiltroGeneralTR {
	/**
	 * A final field with a constant initializer is a compile-time constant, so generarFilterItems
	 * reads this text even if it runs before this object's field initializers.
	 */
	private final String titulo = "Informe Vencimiento de Legalización";		

	private CcTextItem nombre_reporte;
	private ListGridSH adminGrid;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;	
	private CcCajaMenor caja;
	private CcArea area;
	private CcTextItem no_comision;
	private CcTextItem no_resolucion;
	private CcComisionado tercero;
	private SelectItem liquida;
	
	/**
	 * inicializar dereferences items that are only assigned in generarFilterItems, so those items
	 * must already exist by this call, or its first setVisible or setRequired throws a
	 * NullPointerException.
	 */
	public ReInfVencimientoLegalizacion() {
		super(InfVencimientoLegalizacionDS.getInstance());
		inicializar();
	}

	public void inicializar() {
		setTitulo(this.titulo);
		setDrag(true);
		
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		// The item still belongs to the form with the title as its default value, so hiding it
		// keeps that value in the form without showing it.
		this.nombre_reporte.setVisible(false);
		
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		this.anho.setColSpan(4);
		this.anho.setRequired(true);

		this.condicionesItems();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Vencimiento de Legalización");

		adminGrid.getListGrid().setDataSource(InfVencimientoLegalizacionDS.getInstance());
		adminGrid.getListGrid().setFields(InfVencimientoLegalizacionDS.getInstance().getFieldsLabel());

		// Sumario
		adminGrid.getListGrid().setShowGridSummary(true);
		// The summary row under the grid comes from a second data source,
		// InfVencimientoLegalizacionSUMDS.
		adminGrid.getListGrid().setSummaryRowDataSource(InfVencimientoLegalizacionSUMDS
				.getInstance());
		adminGrid.getListGrid().setShowRowNumbers(true);

		return adminGrid;
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		anho = new CcAnho();
				
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Vencimiento", true, true);
		
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Vencimiento", false, true);
		
		// Called only after both date items are built, since it receives both of them.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		caja = new CcCajaMenor();
		
		area = new CcArea();
		area.setTitle("Dependencia");	
		
		no_comision = new CcTextItem("no_comision", "No. Comisión");
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);

		no_resolucion = new CcTextItem("no_resolucion", "No. Resolución");
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);
		
		tercero = new CcComisionado();		
		tercero.setTitle("Comisionado");

		liquida = new SelectItem();
		liquida.setTitle("Aplica Viáticos");
		liquida.setName("liquida");
		liquida.setAllowEmptyValue(true);
		liquida.setEmptyDisplayValue("Todos");

		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String,String>();
		valueMap.put("1", "Liquida Viáticos");
		valueMap.put("0", "No Liq. Viáticos");

		liquida.setValueMap(valueMap);

		FormItem[] formFields = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, area,
				no_comision, no_resolucion, tercero, liquida };

		return formFields;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are returned here; anho is not part of this list.
		FormItem[] formFields = {fecha_ini, fecha_fin};
		return formFields;
	}

	@Override
	protected String defineServicioJasper() {
		String servicio = InfVencimientoLegalizacionDS.getInstance().JASPER_NAME.toString();
		
		return servicio;
	}
	
	/**
	 * Wires the year-and-date handlers; it reads anho, fecha_ini and fecha_fin, so it must run
	 * after generarFilterItems.
	 */
	private void condicionesItems() {
	//Año define campos
		anho.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				//Define fecha inicial y final
				String year = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(year
						+ "-"
						+ DateToolSH.getMonth(fecha_ini.getValueAsDate())
						+ "-"
						+ DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year
						+ "-"
						+ DateToolSH.getMonth(fecha_fin.getValueAsDate())
						+ "-"
						+ DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});
		
	//Fecha Inicial Define Año
		fecha_ini.addChangedHandler(new ChangedHandler() {		
			@Override
			public void onChanged(ChangedEvent event) {
				
				// The edit keeps its month and day, but its year is forced back to anho, so the
				// start date cannot leave the selected year.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()
						+ "-"
						+ DateToolSH.getMonth(fecha_ini.getValueAsDate())
						+ "-"
						+ DateToolSH.getDay(fecha_ini.getValueAsDate())));
				
				// Valida que la fecha inicial no sea mayor a la fecha final
				if (fecha_ini.getValueAsDate().compareTo(
						fecha_fin.getValueAsDate()) > 0) {
					// The callback ignores the Boolean answer: whichever button is pressed,
					// fecha_ini is set to fecha_fin and gets focus again. For example, a start of
					// 20 May against an end of 10 May becomes 10 May.
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "
							+ fecha_fin.getValueAsStringOblaBex(),
							new BooleanCallback() {
								@Override
								public void execute(Boolean value) {
									fecha_ini.setValue(fecha_fin.getValueAsDate());
									fecha_ini.focusInItem();
								
								}
							});
				}
			}
		});
		
	// Fecha Final define Año
		fecha_fin.addChangedHandler(new ChangedHandler() {		
			@Override
			public void onChanged(ChangedEvent event) {				
				
				// Same rewrite as for the start date: the end date keeps its month and day and
				// takes the year from anho.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()
						+ "-"
						+ DateToolSH.getMonth(fecha_fin.getValueAsDate())
						+ "-"
						+ DateToolSH.getDay(fecha_fin.getValueAsDate())));
				//valida que la fecha final no sea menor a la fecha inicial
				if (fecha_fin.getValueAsDate().compareTo(
						fecha_ini.getValueAsDate()) < 0) {
					// Mirrors the start-date check: any answer sets fecha_fin equal to fecha_ini
					// and moves focus back to fecha_fin.
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a "
							+ fecha_ini.getValueAsStringOblaBex(),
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

}
