/*
 * Builds a SmartGWT data source, shared through a lazily created singleton, for planning the
 * people assigned to a commission: its stored fields, its grid columns and the form items that
 * replace the default editors. The form items are wired so that sueldo follows the chosen tercero,
 * departure and return dates stay inside the commission window, and the return date and the day
 * count are derived from each other. Shared state is the interrupcion flag and the two commission
 * dates, which must be set through their setters before the date or days handlers run because
 * those handlers compare against them. A day count of exactly 0.5 reveals a percentage choice, and
 * the callback classes in this package read the package-private form items directly.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.controlcomisiones.client.mod.cc.CcRegionales;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComPlanComisionadosPlacomDS extends BaseDataSource {

	/**
	 * Notice row that defineReplaceFieldItem builds; its show-if makes it visible only while
	 * interrupcion is true.
	 */
	private CanvasItem linea1;
	private CcTipoTransporte id_transporte;
	private CcTipoComisionado tipter;
	private CcRegionales codreg;
	private CcTerceros num_doc;
	private CcTextItem sueldo;
	/**
	 * Package-private, like fecha_salida, fecha_regreso, porcentaje_dia and justificacion_por, so
	 * the callback classes in this package can read and set it.
	 */
	CcTextItem dias;
	private CcTextItem estado;
	private CcTextItem dias_tiempo;
	CcDateItem fecha_salida;
	CcDateItem fecha_regreso;
	private static String texto_validar = "";
	/**
	 * When true, the departure and days handlers stop deriving the return date and the day count
	 * from each other, and linea1 is shown.
	 */
	private boolean interrupcion = false;
	private CcTextItem hora_salida;
	private TimeItem hora_salida_sel;
	private CcTextItem hora_regreso;
	private TimeItem hora_regreso_sel;
	private CcTextItem dias_tarifa_a;
	private CcTextItem dias_tarifa_b;
	FormItem porcentaje_dia;
	CcTextItem justificacion_por;
	/**
	 * Inclusive bounds of the commission; the handlers clamp the chosen dates to them and count
	 * days from them, so both must be non-null before editing starts.
	 */
	private Date fecha_salida_comision;
	private Date fecha_regreso_comision;

	private static ComPlanComisionadosPlacomDS instance;
	
	/**
	 * Attribute names shared by the data source fields, grid columns and form items; several, such
	 * as razsoc or valor, appear only as grid columns.
	 */
	public enum Fields {
		completo_ter, completo_tipter, num_doc, razsoc, tipter_ter, tipoter_text, nitocc, id_plan_comisiones, vigencia, id_transporte, sueldo, cargo, fecha_salida, dias, codreg, total_comision, estado, fecha_regreso, gastos_taxis, dias_manu, tipter, descripcion_trans, desreg, tipo_comisionado, liquidar_via, codobj, valor, valor_gasto, viaticos, acumulado_gastos, taxis, tarifa, dias_tiempo, abreviatura, hora_salida, hora_regreso, hora_salida_sel, hora_regreso_sel, dias_tarifa_a, dias_tarifa_b, porcentaje_dia, justificacion_por, linea1;
	}

	/**
	 * Creates one CRUD instance for module com_plan_comisionados_placom with no report name on the
	 * first call and returns that same instance afterwards.
	 */
	public static ComPlanComisionadosPlacomDS getInstance() {
        if (instance == null) {
            instance = new ComPlanComisionadosPlacomDS(TypeDS.CRUD, "com_plan_comisionados_placom", null);
        }
		return instance;
	}

	public ComPlanComisionadosPlacomDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// id_plan_comisiones, vigencia and num_doc are all flagged as primary key, so a record is
		// identified by the three together.
		DataSourceField f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		// Gives the notice row a backing text field so the form item named linea1 maps to a
		// declared field.
		f = new DataSourceField(Fields.linea1.toString(), FieldType.TEXT, "linea1");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipter.toString(), FieldType.TEXT, "tipter");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "num_doc");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codreg.toString(), FieldType.TEXT, "codreg");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.sueldo.toString(), FieldType.INTEGER, "sueldo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, "id_transporte");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "fecha_salida");
		fieldsDS.add(f);

		// Both the hidden text hour and the time selector are declared and required; the
		// selector's changed handler fills the text one.
		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT, "hora_salida", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_salida_sel.toString(), FieldType.TEXT, "hora_salida_sel", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, "fecha_regreso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_regreso.toString(), FieldType.TEXT, "hora_regreso", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_regreso_sel.toString(), FieldType.TEXT, "hora_regreso_sel", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		// FLOAT because half days are allowed; the form validator sets 0.5 as the minimum.
		f = new DataSourceField(Fields.dias.toString(), FieldType.FLOAT, "dias");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dias_tiempo.toString(), FieldType.FLOAT, "dias_tiempo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.liquidar_via.toString(), FieldType.BOOLEAN, "liquidar_via");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dias_tarifa_a.toString(), FieldType.FLOAT, "dias_tarifa_a");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dias_tarifa_b.toString(), FieldType.FLOAT, "dias_tarifa_b");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.porcentaje_dia.toString(), FieldType.FLOAT, "porcentaje_dia");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.justificacion_por.toString(), FieldType.TEXT, "justificacion_por");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// Aqui especificaremos quien es el CellFromatter
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.tipoter_text.toString(), "Tipo Tercero", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Identificación", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.abreviatura.toString(), "Sede", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_trans.toString(), "Transportes", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.dias.toString(), "Días Viáticos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.viaticos.toString(), "Viaticos", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_gasto.toString(), "Gastos de Viaje", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.acumulado_gastos.toString(), "Acumulado Obj. Gasto", 130);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Total Comisión", 120);
		f.setAlign(Alignment.RIGHT);
		// Total column gets the money format plus a second format option, unlike the other money
		// columns.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		linea1 = new LineItem(Fields.linea1.toString(), "Comisión con interrupción valide que las fechas seleccionadas y la cantidad de dias sean correctos.").getLine();
		linea1.setColSpan(4);
		linea1.setVisible(true);
		// Evaluated on each form redraw, so changing interrupcion takes effect on the next redraw.
		linea1.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (interrupcion) {
					return true;
				} else {
					return false;
				}
			}
		});

		// Hidden item fixed at 1 and registered as a filter of num_doc, together with tipter, for
		// the tercero picker.
		estado = new CcTextItem("estado", "Estado");
		estado.setDefaultValue(1);
		estado.setValue(1);
		estado.setVisible(false);

		tipter = new CcTipoComisionado();
		tipter.setName("tipter");

		num_doc = new CcTerceros();
		num_doc.setName("num_doc");
		num_doc.setTitle("Comisionado");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);

		codreg = new CcRegionales();

		id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");
		id_transporte.setColSpan(4);

		// Clicking the type clears both the type and the chosen tercero, so no tercero stays
		// selected under a different type.
		tipter.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				tipter.clearValue();
				num_doc.clearValue();
			}
		});

		num_doc.addItemFiltro(tipter);
		num_doc.addItemFiltro(estado);

		sueldo = new CcTextItem("sueldo", "Sueldo");
		sueldo.setMoney(true);
		sueldo.setDisabled(true);
		sueldo.setWidth(150);
		sueldo.setDefaultValue(0);

		// sueldo is disabled, so it is filled only from the sueldo attribute of the selected
		// tercero record, or cleared when none is selected.
		num_doc.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (num_doc.getSelectedRecord() != null) {
					sueldo.setValue(num_doc.getSelectedRecord().getAttribute("sueldo"));
				} else {
					sueldo.clearValue();
				}
			}
		});

		// On leaving the picker without a matching record, the typed value is discarded together
		// with sueldo.
		num_doc.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (num_doc.getSelectedRecord() != null) {
					sueldo.setValue(num_doc.getSelectedRecord().getAttribute("sueldo"));
				} else {
					num_doc.clearValue();
					sueldo.clearValue();
				}
			}
		});

		// Re-copies sueldo from the selected tercero when leaving the region picker; with no
		// selection it leaves sueldo as it is.
		codreg.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (num_doc.getSelectedRecord() != null) {
					sueldo.setValue(num_doc.getSelectedRecord().getAttribute("sueldo"));
				}
			}
		});

		id_transporte.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				if (num_doc.getSelectedRecord() != null) {
					sueldo.setValue(num_doc.getSelectedRecord().getAttribute("sueldo"));
				}
			}
		});

		// Minimum 0.5 days, shared by dias and dias_tiempo.
		FloatRangeValidator val = new FloatRangeValidator();
		float fl = (float) 0.5;
		val.setMin(fl);

		dias = new CcTextItem("dias", "Días Viáticos");
		dias.setValidators(val);
		dias.setWidth(100);
		dias.setTextAlign(Alignment.RIGHT);
		dias.setKeyPressFilter("[0-9.]");

		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida", true, true);
		fecha_regreso = new CcDateItem("fecha_regreso", "Fecha Regreso", false, true);

		fecha_salida.setRequired(true);
		fecha_regreso.setRequired(true);
		fecha_regreso.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);

		// Two cases: a departure after the return date is reset to the return date with one day;
		// otherwise it is raised to the commission start if earlier and, without interrupcion, the
		// return date or day count is recomputed.
		fecha_salida.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (fecha_regreso.getValueAsDate() != null && fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) > 0) {
					console("Excede la fecha de Regreso de la comision, se asigna a la fecha de salida la misma fecha de regreso");
					fecha_salida.setValue(fecha_regreso.getValueAsDate());
					fecha_salida.focusInItem();

					dias.setValue(1);
					porcentaje_dia.setVisible(false);
					justificacion_por.setVisible(false);
					justificacion_por.clearValue();
				} else {
					console("No excede la fecha de regreso");
					console("Fecha Salida Comision: " + DateToolSH.formatDate(fecha_salida_comision));
					console("Fecha Salida nueva: " + DateToolSH.formatDate(fecha_salida.getValueAsDate()));
					// Example: commission from the 10th, departure picked on the 8th, departure
					// reset to the 10th.
					if (fecha_salida.getValueAsDate().compareTo(fecha_salida_comision) < 0) {
						console("Menor a la fecha de salida de la comision, se asigna a la fecha de salida de la comision a la fecha de salida");
						fecha_salida.setValue(fecha_salida_comision);
					}

					console("Linea 460");

					if (!interrupcion) {

						console("No tiene iterrupcion");

						/**
						 * cuando cambia la fecha de salida este determina la
						 * cantidad de días y marca la fecha maxima como la
						 * fecha_regreso de la comisión
						 */

						if (dias.getValue() != null) {

							console("Dias no es nulo");

							// Days include the departure day: 2.5 days gives ceil 3 minus 1 equals
							// 2, so departure on the 10th returns on the 12th.
							int cant = (int) Math.ceil(Double.valueOf(dias.getValueAsString())) - 1;
							Date nueva_fecha_regreso = DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(), cant);

							if (nueva_fecha_regreso.compareTo(fecha_regreso_comision) > 0) {
								console("La nueva fecha de regreso es mayor a la fecha de regreso de la comision");
								fecha_regreso.setValue(fecha_regreso_comision);

								// 86400000 ms per day; with commission end on the 15th and
								// departure on the 13th the difference is 2, so dias becomes 3.
								int dias_calc = (int) ((fecha_regreso_comision.getTime() - fecha_salida.getValueAsDate().getTime()) / 86400000L);
								dias.setValue(dias_calc + 1);
							} else {
								console("Establecer fecha de regreso: " + DateToolSH.formatDate(nueva_fecha_regreso));
								fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(), cant));
							}
						} else {

							// With no day count, dias is the whole commission window inclusive,
							// measured from the commission start rather than the chosen departure;
							// the 10th to the 14th gives 5.
							int dias_calc = (int) ((fecha_regreso_comision.getTime() - fecha_salida_comision.getTime()) / 86400000L);
							dias.setValue(dias_calc + 1);
						}
					} else {
						console("Tiene Interrupcion");
					}
				}
			}

		});

		// Clamps run in order: cap at commission end, then lift both dates to the commission start
		// if too early, and last pull departure back so it never follows the return date.
		fecha_regreso.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if(fecha_regreso.getValueAsDate().compareTo(fecha_regreso_comision) > 0){
					fecha_regreso.setValue(fecha_regreso_comision);
				}
				
				if(fecha_regreso.getValueAsDate().compareTo(fecha_salida_comision) < 0){
					fecha_regreso.setValue(fecha_salida_comision);
					fecha_salida.setValue(fecha_salida_comision);
				}
				
				if(fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0){
					fecha_salida.setValue(fecha_regreso.getValueAsDate());
				}
			}

		});

		// Resets the percentage fields, then, without interrupcion and with a value, derives the
		// return date, caps it at the commission end and refreshes the tariff day split.
		dias.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				porcentaje_dia.setVisible(false);
				porcentaje_dia.clearValue();
				justificacion_por.setVisible(false);
				justificacion_por.clearValue();

				if (!interrupcion) {

					if (dias.getValue() != null) {

						double cant = Double.valueOf(dias.getValueAsString());
						double cant_dias = cant;
						// 0.5 gives ceil 1 minus 1 equals 0, a same-day return; 3 gives departure
						// plus 2 days.
						cant = Math.ceil(cant) - 1;
						int cantd = (int) cant;

						fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(), cantd));

						if (fecha_regreso.getValueAsDate().compareTo(fecha_regreso_comision) > 0) {
							fecha_regreso.setValue(fecha_regreso_comision);

							int dias_calc = (int) ((fecha_regreso_comision.getTime() - fecha_salida.getValueAsDate().getTime()) / 86400000L);
							dias.setValue(dias_calc + 1);
						}

						// Read again because dias may just have been replaced by the capped count.
						double canta = Double.valueOf(dias.getValueAsString());
						double cantb = 0;
						// 0.5 is exact in both float and double, so this equality holds for an
						// entered 0.5.
						if (canta == (float) 0.5) {
							porcentaje_dia.setVisible(true);
							porcentaje_dia.setValue("0");
						} else {
							dias_tarifa_a.setDisabled(false);
							porcentaje_dia.setVisible(false);
							porcentaje_dia.clearValue();
							justificacion_por.setVisible(false);
							justificacion_por.clearValue();
						}

						// When the transport record has aplica_dias_tarifa, all days start as
						// tariff A and none as tariff B; otherwise both are zeroed.
						if (id_transporte.getSelectedRecord() != null && id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_dias_tarifa")) {
							dias_tarifa_a.setValue(canta);
							dias_tarifa_b.setValue(cantb);
						} else {
							dias_tarifa_a.setValue(0);
							dias_tarifa_b.setValue(0);
						}
					}
				}
			}
		});

		// Local item; it is stored only through its name in the returned array, defaulting to
		// true.
		BooleanItem liquidar_via = new BooleanItem("liquidar_via", "Liquidar Viaticos?");
		liquidar_via.setDefaultValue(true);

		dias_tiempo = new CcTextItem("dias_tiempo", "Días Tiempo");
		dias_tiempo.setValidators(val);
		dias_tiempo.setWidth(100);
		dias_tiempo.setTextAlign(Alignment.RIGHT);
		dias_tiempo.setKeyPressFilter("[0-9.]");
		dias_tiempo.setVisible(false);

		hora_salida_sel = new TimeItem("hora_salida_sel", "Hora Salida");
		hora_salida_sel.setUseMask(true);

		hora_salida = new CcTextItem(ComPlanComisionadosPlacomDS.Fields.hora_salida.toString(), "hora_salida");
		hora_salida.setWidth(100);

		// Clears the text hour first so emptying the selector also empties it; otherwise copies
		// the selector's display text.
		hora_salida_sel.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				hora_salida.clearValue();
				if (hora_salida_sel.getValue() != null) {
					hora_salida.setValue(hora_salida_sel.getDisplayValue());
				}
			}
		});

		hora_regreso_sel = new TimeItem("hora_regreso_sel", "Hora Regreso");
		hora_regreso_sel.setUseMask(true);

		hora_regreso = new CcTextItem(ComPlanComisionadosPlacomDS.Fields.hora_regreso.toString(), "hora_regreso");
		hora_regreso.setWidth(100);

		hora_regreso_sel.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				hora_regreso.clearValue();
				if (hora_regreso_sel.getValue() != null) {
					hora_regreso.setValue(hora_regreso_sel.getDisplayValue());
				}
			}
		});

		hora_salida.setVisible(false);
		hora_regreso.setVisible(false);

		// DIAS TARIFA
		FloatRangeValidator valtar = new FloatRangeValidator();
		float fltar = (float) 0.25;
		valtar.setMin(fltar);

		dias_tarifa_a = new CcTextItem("dias_tarifa_a", "Días Tarifa sin TR");
		dias_tarifa_a.setWidth(100);
		dias_tarifa_a.setTextAlign(Alignment.RIGHT);
		dias_tarifa_a.setKeyPressFilter("[0-9.]");
		
		dias_tarifa_b = new CcTextItem("dias_tarifa_b", "Días Tarifa con TR");
		dias_tarifa_b.setWidth(100);
		dias_tarifa_b.setTextAlign(Alignment.RIGHT);
		dias_tarifa_b.setKeyPressFilter("[0-9.]");

		justificacion_por = new CcTextItem("justificacion_por", "Justificación");
		justificacion_por.setWidth(300);

		// DIAS = 0.5

		// Values for porcentaje dia field of ComPlanComisionadosPlacomDS

		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("25", "25% - Tarifa Día");
		valueMap.put("50", "50% - Tarifa Día");
		valueMap.put("0", "Valor Fijo - $50.000");

		porcentaje_dia = BuilSelectItem.buildSelectItemMap("porcentaje_dia", "Calculo Víatico", valueMap, null);

		// SIA PARA TRANSPORTES CON TARIFA
		dias_tarifa_a.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (id_transporte.getSelectedRecord() != null && id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_dias_tarifa")) {
					
					double canta = parseDias(dias.getValueAsString());
					if(canta != 0.5) {
						dias_tarifa_a.setDisabled(false);
					}
					dias_tarifa_a.setRequired(true);
					return true;
				} else {
					dias_tarifa_a.setValue(0);
					dias_tarifa_a.setRequired(false);
					return false;
				}
			}
		});

		// Same transport rule as tariff A, but it stays disabled and is filled only from the
		// tariff A handler.
		dias_tarifa_b.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (id_transporte.getSelectedRecord() != null && id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_dias_tarifa")) {
					dias_tarifa_b.setRequired(true);
					return true;
				} else {
					dias_tarifa_b.setValue(0);
					dias_tarifa_b.setRequired(false);
					return false;
				}
			}
		});

		// show if de porcentaje día
		porcentaje_dia.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Shown only for exactly 0.5 days; at any other count the choice is cleared when
				// the form redraws.
				if (dias.getValue() != null && Double.valueOf(dias.getValueAsString()) == 0.5) {
					return true;
				} else {
					porcentaje_dia.clearValue();
					return false;
				}
			}
		});

		// show if justificación de porcentaje
		justificacion_por.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Justification is required only for a chosen percentage other than 0 and 100, and
				// cleared when hidden.
				if (porcentaje_dia.getValue() != null && !porcentaje_dia.getValue().toString().equalsIgnoreCase("0") && !porcentaje_dia.getValue().toString().equalsIgnoreCase("100")) {
					justificacion_por.setRequired(true);
					return true;
				} else {
					justificacion_por.setRequired(false);
					justificacion_por.clearValue();
					return false;
				}
			}
		});

		// Redraw on change makes the show-if functions above re-evaluate as soon as these values
		// change.
		id_transporte.setRedrawOnChange(true);
		dias.setRedrawOnChange(true);
		porcentaje_dia.setRedrawOnChange(true);
		justificacion_por.setRedrawOnChange(true);

		dias_tarifa_a.setShowDisabled(true);
		dias_tarifa_b.setShowDisabled(true);
		dias_tarifa_b.setDisabled(true);

		// dias_tarifa x tarifa a fija a, b automticamente
		dias_tarifa_a.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// Tariff A is capped at the total days and B takes the rest: 3 days with A of 5
				// gives A 3 and B 0, with A of 1.5 gives B 1.5.
				double cantd = parseDias(dias.getValueAsString());

				double cantda = parseDias(dias_tarifa_a.getValueAsString());
				double cantdb = 0;

				if (cantda >= cantd) {
					cantda = cantd;
				}

				cantdb = cantd - cantda;

				dias_tarifa_a.setValue(cantda);
				dias_tarifa_b.setValue(cantdb);
			}
		});

		// Array order is the form layout order, with the notice row first across four columns.
		FormItem[] array = new FormItem[] { linea1, tipter, num_doc, codreg, id_transporte, sueldo, dias, fecha_salida, fecha_regreso, hora_salida, hora_salida_sel, hora_regreso, hora_regreso_sel, dias_tiempo, liquidar_via, dias_tarifa_a, dias_tarifa_b, porcentaje_dia, justificacion_por
		};
		return array;
	}

	public boolean getInterrupcion() {
		return this.interrupcion;
	}

	/**
	 * Set before the user edits the dates, since the handlers read it when they fire.
	 */
	public void setInterrupcion(boolean valor) {
		this.interrupcion = valor;
	}
	
	public void setFechaSalidaComision(Date fecha){
		this.fecha_salida_comision = fecha;
	}
	
	public void setFechaRegresoComision(Date fecha){
		this.fecha_regreso_comision = fecha;
	}

	/**
	 * Blank or null input counts as zero days; any other non-numeric text throws
	 * NumberFormatException from Double.valueOf.
	 */
	private static double parseDias(String valor) {
		if (valor == null || valor.trim().isEmpty()) {
			return 0;
		}
		return Double.valueOf(valor);
	}

	/**
	 * JSNI call that logs to the host window's browser console; used for tracing the date
	 * handlers.
	 */
	public static native void console(String text)
	/*-{
	  $wnd.console.log(text);
	}-*/;

	/**
	 * Overload that passes a Date straight to the browser console.
	 */
	public static native void console(Date text)
	/*-{
	  $wnd.console.log(text);
	}-*/;
}
