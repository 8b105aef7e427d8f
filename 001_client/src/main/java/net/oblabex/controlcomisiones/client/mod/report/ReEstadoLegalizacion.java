/*
 * Builds the filter screen for a legalization-status report. generarFilterItems creates the filter
 * items, defineAdminGrid sets up a grid bound to EstadoLegalizacionDS with a summary row from
 * EstadoLegalizacionSUMDS, and defineServicioJasper names the report to run. inicializar hides the
 * four generic buttons and the report-name item, makes the year and both payment dates required,
 * and wires handlers that keep both dates inside the chosen year and in order. The item fields are
 * shared by all these methods, so inicializar must only run after generarFilterItems has created
 * them.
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
import net.oblabex.controlcomisiones.client.ds.sum.EstadoLegalizacionSUMDS;
import net.oblabex.controlcomisiones.client.ds.transaction.EstadoLegalizacionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReEstadoLegalizacion extends FiltroGeneralTR {

	/**
	 * As a final field set to a constant string, its value is inlined wherever it is read, so
	 * generarFilterItems gets the text even if it runs before instance initializers.
	 */
	private final String titulo = "Informe Estado de Legalización";
	/**
	 * These fields are assigned only in generarFilterItems and are dereferenced everywhere else,
	 * so any method using them fails with a null pointer if it runs before the items exist.
	 */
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
	private SelectItem estado_leg;

	public ReEstadoLegalizacion() {
		// The same data source instance is bound to the grid in defineAdminGrid, so filter and
		// grid work on one source.
		super(EstadoLegalizacionDS.getInstance());
		inicializar();
	}

	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The hidden item stays in the form with the report title as its default value.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// anho
		anho.setColSpan(4);
		anho.setRequired(true);

		// Handlers are attached last, once every item they read (anho, fecha_ini, fecha_fin)
		// exists and has its required flag.
		condicionesItems();

	}

	/**
	 * Selecting a row in the grid does nothing on this screen.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// The grid is built here rather than taken from the superclass, and is kept in adminGrid.
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Estado de Legalización");
		adminGrid.getListGrid().setDataSource(EstadoLegalizacionDS.getInstance());
		adminGrid.getListGrid().setFields(EstadoLegalizacionDS.getInstance().getFieldsLabel());
		adminGrid.getListGrid().setShowGridSummary(true);
		// The summary row is fed by its own data source, EstadoLegalizacionSUMDS.
		adminGrid.getListGrid().setSummaryRowDataSource(EstadoLegalizacionSUMDS.getInstance());
		adminGrid.getListGrid().setShowRowNumbers(true);
		return adminGrid;
	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		anho = new CcAnho();

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		// Both date items are passed together so the range helper treats them as one start/end
		// pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		caja = new CcCajaMenor();

		area = new CcArea();
		area.setTitle("Dependencia");

		no_comision = new CcTextItem("no_comision", "No. Comisión");
		// Only digits can be typed, and the text is right-aligned like a number; the resolution
		// number below is set up the same way.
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

		estado_leg = new SelectItem();
		estado_leg.setTitle("Estado Cumplido");
		// The value is filed under the name estado_cumplido, not under the Java field's name.
		estado_leg.setName("estado_cumplido");
		estado_leg.setAllowEmptyValue(true);
		estado_leg.setEmptyDisplayValue("Todos");
		// LinkedHashMap keeps insertion order, so the list shows the states in the order they are
		// put here; keys are the stored codes, values the shown labels.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("LEGALIZANDO", "Legalizando");
		valueMap.put("RADICADO", "Radicado");
		valueMap.put("CERRADO", "Cerrado");
		valueMap.put("PENDIENTE", "Pendiente");
		valueMap.put("ANULADO", "Anulado");
		estado_leg.setValueMap(valueMap);

		FormItem[] array = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, area, no_comision, no_resolucion, tercero, estado_leg };
		return array;

	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two payment dates are returned as this screen's date-range items.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return EstadoLegalizacionDS.getInstance().JASPER_NAME;
	}

	private void condicionesItems() {

		// Changing the year rewrites both dates with the new year while keeping each one's month
		// and day; for example, picking 2024 turns a start date of March 15 in another year into
		// March 15, 2024.
		anho.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String year = anho.getValueAsString();

				fecha_ini.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(year + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));

			}
		});

		fecha_ini.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// The entered date is first forced into the selected year, so the comparison below
				// runs on the adjusted value.
				fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {

					// The confirm dialog acts as a notice: the callback ignores the answer, so
					// whichever button is pressed the start date is reset to the end date and
					// takes focus.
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
				// The end date is forced into the selected year in the same way before it is
				// compared.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {

					// This mirrors the start-date check: an end date earlier than the start date
					// is reset to the start date, whatever the answer.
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

}
