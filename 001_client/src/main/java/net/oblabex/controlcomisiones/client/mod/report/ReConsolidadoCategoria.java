/*
 * Report screen that consolidates viáticos by comisionado category, filtered by year, resolution
 * date range, caja, comisionado type and payment status, and rendered by the report named in
 * ConsolCategoriaDS.JASPER_NAME. generarFilterItems builds the items; inicializar then marks the
 * required ones, wires the status mapping and calls condicionesItems to tie both dates to the
 * chosen year. The visible multi-select estadoCompleto drives two hidden items, estado and
 * estado_nombre, which carry the status code and its label.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.report.InformeComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ConsolCategoriaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;

public class ReConsolidadoCategoria extends FiltroGeneralTR {
	/**
	 * Display names of the two payment states offered in estadoCompleto; the changed handler
	 * searches the selection string for these names.
	 */
	protected enum Estados {
		ACTIVO ("Activo"),
		ANULADO ("Anulado");
		
		private String nombre;
		
		private Estados(String nombre) {
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return this.nombre;
		}
	}
	private final String titulo = "Consolidado de Viaticos por Categoría";
	private CcTextItem nombre_reporte;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTipoComisionado tipo_comisionado;
	
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	
	public ReConsolidadoCategoria() {
		super(ConsolCategoriaDS.getInstance());
		
		inicializar();
	}
	
	/**
	 * Inicializar Items
	 */
	public void inicializar(){
		// Every item touched here is assigned only in generarFilterItems, so that method must have
		// run before inicializar.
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
		caja.setRequired(false);
		
		// estado
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		// Rejects an empty selection, so at least one state must be picked before the filter
		// passes validation.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(new Validator[] { val });
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();

				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				} else if (s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Anulados");
				} else {
					estado.setValue("");
				}
			}
		});
		
		estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());
		
		condicionesItems();
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		anho = new CcAnho();
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Resol.", true, true);
		
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Resol.", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		caja = new CcCajaMenor();
		
		tipo_comisionado = new CcTipoComisionado();
		
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		
		String[] estados = new String[] {Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado Pago" , estados, null);
		// Any click on the item clears its selection, so the user picks the states again from
		// scratch.
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		
		estado = new CcTextItem(InformeComisionesDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);
		
		FormItem[] array = new FormItem[] { nombre_reporte, anho, fecha_ini, fecha_fin, caja, tipo_comisionado, 
				estado, estadoCompleto, estado_nombre };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return ConsolCategoriaDS.getInstance().JASPER_NAME;
	}
	
	private void condicionesItems() {
		anho.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Moves both dates into the chosen year while keeping their month and day: with
				// year 2023 and a start date of 15 March, the text built is 2023 with that month
				// and day, passed through invertFormat before being set.
				String year = anho.getValueAsString();
				
				fecha_ini.setValue(DateToolSH.invertFormat(year +"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year +"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});
		
		fecha_ini.updateYearFirstDay();
		fecha_ini.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
			
				if(fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					// Whatever the user answers, the callback resets the start date to the end
					// date and refocuses it, so the range is not left inverted.
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a "+fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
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
			public void onChanged(ChangedEvent event) {
				// Mirrors the start-date rule: the end date is pinned to the selected year and, if
				// it falls before the start date, is reset to it after the confirm dialog.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
				
				if(fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a "+fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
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
	
	@Override
	protected ListGridSH defineAdminGrid(){
		ListGridSH aux = new ListGridSH();
		
		aux.setTituloGrilla("Consolidado Tipo Comisionados");
		
		aux.getListGrid().setDataSource(ConsolCategoriaDS.getInstance());
		aux.getListGrid().setFields(ConsolCategoriaDS.getInstance().getFieldsLabel());
		// Allows grouping for up to 6000 records and shows per-group and whole-grid summary rows
		// alongside row numbers.
		aux.getListGrid().setGroupByMaxRecords(6000);
		aux.getListGrid().setShowGridSummary(true);
		aux.getListGrid().setShowGroupSummary(true);
		aux.getListGrid().setShowRowNumbers(true);
		
		return aux;
	}
}
