/*
 * Builds the filter form and result grid for a consolidated report by dependency (área) on top of
 * FiltroGeneralTR, bound to ConsolDependenciaDS and to the Jasper report name that data source
 * exposes. generarFilterItems creates every filter item, and inicializar then dereferences those
 * items to set visibility, required flags and handlers, so the items must exist before inicializar
 * runs. The multi-select of payment states is turned into the hidden estado code and the hidden
 * estado_nombre label. The year selector keeps both range dates inside the chosen year. The four
 * generic buttons are hidden and row selection does nothing, so the screen only filters and
 * reports.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ConsolDependenciaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

public class ReConsolidadoDependencia extends FiltroGeneralTR {

	/**
	 * This is a compile-time constant, so it already holds its text even if generarFilterItems
	 * reads it while the superclass constructor is still running; it is also the default value of
	 * the hidden nombre_reporte item.
	 */
	private final String titulo = "Consolidado de Viáticos por Dependencia";

	private CcTextItem nombre_reporte;

	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcArea area;
	/**
	 * Hidden item that carries the Estado code derived from estadoCompleto; estado_nombre carries
	 * the matching readable label.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	/**
	 * These labels fill the multi-select, and the changed handler matches the selected text
	 * against them by substring, so renaming one changes which Estado code gets chosen.
	 */
	protected enum Estados {
		ACTIVO("Activo"), ANULADO("Anulado");
		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	public ReConsolidadoDependencia() {
		super(ConsolDependenciaDS.getInstance());
		inicializar();
	}

	/**
	 * Relies on generarFilterItems having already assigned every item field; if the items are not
	 * created first, the first setVisible call throws a NullPointerException.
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

		caja.setRequired(false);
		estado_nombre.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);

		// Rejects an empty selection, on top of setRequired, by checking that the multi-select
		// holds at least one value.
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
					// When nothing is selected, estado is emptied but estado_nombre keeps whatever
					// label it had before.
					estado.setValue("");
				}
			}
		});

		estadoCompleto.setValues(new String[] { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() });

		condicionesItems();

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		anho = new CcAnho();
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicio Comision Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", " Hasta", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		caja = new CcCajaMenor();

		area = new CcArea();
		area.setTitle("Dependencia(Área)");

		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String[] estados = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado Pago", estados, null);
		// Each click on the picker clears the whole selection, so the user always rebuilds it from
		// empty; the changed handler then recomputes estado.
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

		FormItem[] array = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, area, estado, estadoCompleto,
				estado_nombre };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// The report name comes from the data source constant rather than a literal, so the grid
		// data and the report share one source.
		return ConsolDependenciaDS.getInstance().JASPER_NAME;
	}

	/**
	 * Wires the year and date handlers; it must run after the items exist, which is why
	 * inicializar calls it last.
	 */
	private void condicionesItems() {
		anho.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Rebuilds each date as "year-month-day" from the newly picked year and the date's
				// current month and day, then converts it with invertFormat, so switching years
				// keeps the same day of the year.
				String year = anho.getValueAsString();

				fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));

				fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}
		});

		fecha_ini.updateYearFirstDay();
		fecha_ini.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Forces any typed or picked date back into the selected year before the range
				// check runs.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));

				// If the start date falls after the end date, the confirm dialog's answer is
				// ignored: either button sets the start date equal to the end date and refocuses
				// the item.
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {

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
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				// Mirror of the start-date check: an end date earlier than the start date is reset
				// to the start date, whatever the user answers.
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {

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
	protected ListGridSH defineAdminGrid() {
		ListGridSH aux = new ListGridSH();
		aux.setTituloGrilla("Consolidado Dependencias");
		aux.getListGrid().setDataSource(ConsolDependenciaDS.getInstance());
		aux.getListGrid().setFields(ConsolDependenciaDS.getInstance().getFieldsLabel());
		// Allows grouping on result sets of up to 6000 records, and turns on whole-grid and
		// per-group summary rows.
		aux.getListGrid().setGroupByMaxRecords(6000);
		aux.getListGrid().setShowGridSummary(true);
		aux.getListGrid().setShowGroupSummary(true);
		aux.getListGrid().setShowRowNumbers(true);
		
		return aux;
	}

}
