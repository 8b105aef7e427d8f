/*
 * Defines the data source for commissioned people in a commission plan: the record schema, the
 * grid columns and the edit-form items with their interactive rules. The form items are built by
 * defineReplaceFieldItem and kept in fields so that change handlers can read and update each
 * other. The day count (dias), the departure and return dates and the departure time are linked:
 * changing dias or fecha_salida recomputes fecha_regreso, and invalid date orders are rolled back
 * after a confirm dialog. The interrupcion flag, toggled from outside, suspends the automatic
 * return-date recalculation.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcRegionales;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComPlanComisionadosPlacomDS extends BaseDataSource {

	/**
	 * Form items kept as fields rather than locals because the anonymous change handlers in
	 * defineReplaceFieldItem read and write them after the method returns.
	 */
	private CcTipoComisionado tipter;
	private CcTerceros num_doc;
	private CcTextItem sueldo;
	private CcTextItem dias;
	private CcTextItem dias_tiempo;
	CcDateItem fecha_salida;
	CcDateItem fecha_regreso;

	/**
	 * Appended to the end of both date-order error messages shown by the fecha_salida and
	 * fecha_regreso handlers.
	 */
	private static String texto_validar="";
	/**
	 * When true, the fecha_salida and dias handlers skip recomputing fecha_regreso; the date-order
	 * checks still run.
	 */
	private boolean interrupcion=false;
	/**
	 * Field names shared by the data source, grid and form; several appear only in the grid, which
	 * shows values not declared in defineDataSourceFields.
	 */
	public static enum Fields {
		completo_ter, completo_tipter, num_doc, razsoc, tipter_ter, 
		tipoter_text, nitocc, id_plan_comisiones, vigencia, id_transporte, sueldo, cargo, 
		fecha_salida, dias, codreg, total_comision, estado, 
		fecha_regreso, gastos_taxis, dias_manu, tipter, descripcion_trans, desreg, 
		tipo_comisionado, liquidar_via, codobj, valor, valor_gasto, viaticos, acumulado_gastos,
		taxis, tarifa, dias_tiempo, abreviatura, hora_salida, hora_regreso,
		hora_salida_sel, hora_regreso_sel
	}
	
	/**
	 * Each time has a TimeItem the user edits (_sel) and a hidden text item that receives its
	 * display text, so both forms of the value are sent with the record.
	 */
	private CcTextItem hora_salida;
	private TimeItem hora_salida_sel;
	private CcTextItem hora_regreso;
	private TimeItem hora_regreso_sel;
	
	private static ComPlanComisionadosPlacomDS instance = null;
	
	/**
	 * Lazily creates a single shared CRUD instance bound to the module name
	 * com_plan_comisionados_placom with no report name; it is not synchronized, which matters
	 * little in the single-threaded browser environment.
	 */
	public static ComPlanComisionadosPlacomDS getInstance(){
		if(instance == null)
		    instance = new ComPlanComisionadosPlacomDS(BaseDataSource.TypeDS.CRUD, "com_plan_comisionados_placom", null);
		return instance;
	}
	
	public ComPlanComisionadosPlacomDS (BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		
		super(typeDS, mod_name, jasper_name);

	}

	/**
	 * The key is composite: id_plan_comisiones, vigencia and num_doc together identify a record,
	 * so a plan can hold each commissioned person once per vigencia.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField (Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipter.toString(), FieldType.TEXT, "tipter");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc.toString(),FieldType.INTEGER, "num_doc");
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

		// FLOAT because the day count may be fractional, such as 2.5; the form validator sets the
		// lower bound of 0.5.
		f = new DataSourceField(Fields.dias.toString(), FieldType.FLOAT, "dias");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.dias_tiempo.toString(), FieldType.FLOAT, "dias_tiempo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.liquidar_via.toString(), FieldType.BOOLEAN, "liquidar_via");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Money-formatted columns use one CellFormat instance; the total commission column also gets
	 * TOKEN_STRONG so it stands out from the other amounts.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		ListGridField f;

		f = new ListGridField(Fields.tipoter_text.toString(),
				"Tipo Tercero", 90);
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
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_gasto.toString(), "Gastos de Viaje", 100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.acumulado_gastos.toString(), "Acumulado Obj. Gasto", 130);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(), "Total Comisión", 120);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Creates the form items and wires their handlers; because the items are stored in instance
	 * fields, each call replaces those held by earlier calls.
	 */
	public FormItem[] defineReplaceFieldItem() {

		tipter = new CcTipoComisionado();
		tipter.setName("tipter");
		
		num_doc = new CcTerceros();
		num_doc.setName("num_doc");
		num_doc.setTitle("Comisionado");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);
		
		CcRegionales codreg = new CcRegionales();

		CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");
		id_transporte.setColSpan(4);
		
		// Clicking the type selector clears both the type and the chosen person, so a person
		// picked under one type is not kept after the type changes.
		tipter.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				tipter.clearValue();
				num_doc.clearValue();
			}
		});
			
		// Registers tipter with num_doc as a filter item, linking the person lookup to the
		// selected type.
		num_doc.addItemFiltro(tipter);
		
		sueldo = new CcTextItem ("sueldo", "Sueldo");
		sueldo.setMoney(true);
		sueldo.setDisabled(true);
		sueldo.setWidth(150);
		sueldo.setDefaultValue(0);
		// Copies the selected person's sueldo attribute into the disabled salary field, or clears
		// it when no record is selected.
		num_doc.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (num_doc.getSelectedRecord()!=null){
					sueldo.setValue(num_doc.getSelectedRecord().getAttribute("sueldo"));
				}else{
					sueldo.clearValue();
				}				
			}
		});
			
		
		// One validator with minimum 0.5 is shared by dias and dias_tiempo, so half a day is the
		// smallest accepted count.
		FloatRangeValidator val = new FloatRangeValidator();
		float fl = (float) 0.5; 
		val.setMin(fl);
		dias = new CcTextItem ("dias", "Días Viáticos");
		dias.setValidators(new Validator[]{val});
		dias.setWidth(100);
		dias.setTextAlign(Alignment.RIGHT);
		// Only digits and dots can be typed, which keeps dias parseable by Double.valueOf in the
		// handlers below.
		dias.setKeyPressFilter("[0-9.]");
		
		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida", true, true);
		fecha_regreso = new CcDateItem("fecha_regreso", "Fecha Regreso", false, true);
		fecha_salida.setRequired(true);
		fecha_regreso.setRequired(true);
		fecha_regreso.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		// Returns are computed as departure plus ceil(dias) - 1 days, so the departure day counts
		// as day one: dias 2.5 gives ceil 3 - 1 = 2 days later, while dias 1 or 0.5 gives the same
		// day.
		fecha_salida.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (fecha_regreso.getValueAsDate()!=null && fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate())>0) {
					// The callback runs whatever the user answers: departure is reset to the
					// return date, focused, and dias is zeroed.
					SC.confirm(fecha_salida.getTitle(),"Fecha no puede ser mayor a "+
							fecha_regreso.getValueAsStringOblaBex()+texto_validar,new BooleanCallback() {
								@Override
								public void execute(Boolean value) {
									fecha_salida.setValue(fecha_regreso.getValueAsDate());
									fecha_salida.focusInItem();
									dias.setValue(0);
								}});
				} else if (!interrupcion && dias.getValue()!=null){
					double cant=Double.valueOf(dias.getValueAsString());
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(),(int)(Math.ceil(cant)-1)));
				}
				
				
			}

			
		});
		
		fecha_regreso.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Rejects a return date earlier than departure; after the dialog the return date
				// is set equal to departure.
				if (fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate())<0) {
					SC.confirm(fecha_regreso.getTitle(),"Fecha no puede ser menor a "+
							fecha_salida.getValueAsStringOblaBex()+texto_validar,new BooleanCallback() {
								@Override
								public void execute(Boolean value) {
									fecha_regreso.setValue(fecha_salida.getValueAsDate());
									fecha_regreso.focusInItem();
								}});

				}
				
				
			}
		});
				
		
		dias.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Recomputes the return date from dias with the same ceil(dias) - 1 rule as the
				// fecha_salida handler, then may push it one day later based on the departure
				// time.
				if (!interrupcion && dias.getValue()!=null){	
					double cant=Double.valueOf(dias.getValueAsString());
					double cant_dias=cant;
					cant=Math.ceil(cant)-1;
					int cantd=(int)cant;
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(),cantd));
					// The time adjustment applies only for at least one full day, a known
					// departure time and a return not before departure.
					if (hora_salida_sel.getValue()!=null && fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) >=0 && cant_dias >= 1){
						// Salida después de las 11:00: se suma medio día al calcular el regreso
						double hora_comp=11;
						// The hidden text copy is read as hours.minutes, so "14:30" becomes 14.30
						// and exceeds 11. With dias 2 the return moves from ceil(2) - 1 = 1 to
						// ceil(2.5) - 1 = 2 days after departure, while dias 2.5 still gives
						// ceil(3) - 1 = 2, unchanged. "11:00" becomes 11.0, which is not above 11.
						double cantd_hora=Double.parseDouble(hora_salida.getValueAsString().replace(':','.'));
						if(cantd_hora>hora_comp){
							cant=cant_dias+0.5;
							cant=Math.ceil(cant)-1;
							cantd=(int)cant;
							fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(),cantd));
						}
					}
				}
			}
		});
		
		// Hidden day count sharing the 0.5-minimum validator and the digit filter with dias.
		dias_tiempo = new CcTextItem ("dias_tiempo", "Días Tiempo");
		dias_tiempo.setValidators(new Validator[]{val});
		dias_tiempo.setWidth(100);
		dias_tiempo.setTextAlign(Alignment.RIGHT);
		dias_tiempo.setKeyPressFilter("[0-9.]");
		dias_tiempo.setVisible(false);
		hora_salida_sel = new TimeItem("hora_salida_sel", "Hora Salida");
		hora_salida_sel.setUseMask(true);
		
		hora_salida = new CcTextItem(Fields.hora_salida.toString(), "hora_salida");
		hora_salida.setWidth(100);
		
		// Keeps the hidden text copy in step with the picker: cleared on every change and refilled
		// only when a time is set, so clearing the picker also clears the text.
		hora_salida_sel.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				hora_salida.clearValue();
				if (hora_salida_sel.getValue()!=null)
					hora_salida.setValue(hora_salida_sel.getDisplayValue());
				
			}
		});
		
		hora_regreso_sel = new TimeItem("hora_regreso_sel", "Hora Regreso");
		hora_regreso_sel.setUseMask(true);
		hora_regreso = new CcTextItem(Fields.hora_regreso.toString(), "hora_regreso");
		hora_regreso.setWidth(100);
		
		hora_regreso_sel.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				hora_regreso.clearValue();
				if (hora_regreso_sel.getValue()!=null)
					hora_regreso.setValue(hora_regreso_sel.getDisplayValue());
				
			}
		});
		
		
		BooleanItem liquidar_via = new BooleanItem ("liquidar_via", "Liquidar Viaticos?");
		liquidar_via.setDefaultValue(true);
		// The text copies stay hidden; users edit only the TimeItem pickers.
		hora_salida.setVisible(false);
		hora_regreso.setVisible(false);
		
		// The array order sets the form layout; hidden items keep their place in it.
		FormItem[] array = {tipter, num_doc, codreg, id_transporte, sueldo, dias, fecha_salida, fecha_regreso, 
				            hora_salida, hora_salida_sel, hora_regreso, hora_regreso_sel, dias_tiempo, liquidar_via };
		
		return array;
	}

	/**
	 * Accessors for the flag that suspends the automatic return-date recalculation.
	 */
	public boolean getInterrupcion(){
		return interrupcion;
	}
	public void setInterrupcion(boolean valor){
		interrupcion = valor;
	}
}
