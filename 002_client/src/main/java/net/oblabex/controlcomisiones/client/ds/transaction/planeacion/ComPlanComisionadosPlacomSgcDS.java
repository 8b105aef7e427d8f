/*
 * Defines the CRUD data source "com_plan_comisionados_placom_sgc" for the people commissioned in a
 * commission plan. It declares the record fields with their keys and required flags, the grid
 * columns, and the edit-form items that replace the default ones. defineReplaceFieldItem builds
 * those items and wires them together: choosing a third party fills salary and regional, choosing
 * a transport decides whether the tariff-day inputs appear, and editing the days without TR splits
 * a one-day total between the two tariff inputs. The items live in instance fields so the handlers
 * and the inner callback classes can reach one another after the method returns.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcRegionales;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

/**
 * 
 * Datasource que pobla en el General plan de
 * Comisionados
 *
 */
public class ComPlanComisionadosPlacomSgcDS extends BaseDataSource {
	/**
	 * These form items are kept as fields because handlers created in defineReplaceFieldItem read
	 * and change each other's values. They stay null until that method runs.
	 */
	private CcTipoTransporte id_transporte;
	private CcTipoComisionado tipter;
	private CcTerceros nitocc, nitocc_jefe;
	private CcTextItem sueldo,estado;
	/**
	 * Constant names double as record attribute names through toString(), so renaming one changes
	 * the attribute it reads or writes. Several names, such as razsoc or aprobado_rp_desc, appear
	 * only as grid columns and are not declared as data source fields.
	 */
	public enum Fields {
    completo_ter, 
		completo_tipter, 
		num_doc, 
		razsoc, 
		tipter_ter, 
		tipoter_text, 
		nitocc, 
		id_plan_comisiones, 
		vigencia, 
		id_transporte, 
		sueldo, cargo, 
		fecha_salida, 
		dias, 
		codreg, 
		total_comision, 
		estado, 
		fecha_regreso, 
		gastos_taxis, 
		dias_manu, 
		tipter, 
		descripcion_trans, 
		desreg, 
		tipo_comisionado, 
		liquidar_via, 
		codobj, 
		valor, 
		valor_gasto, 
		viaticos, 
		acumulado_gastos, 
		taxis, 
		tarifa, 
		dias_tiempo, 
		abreviatura, 
		hora_salida, 
		hora_regreso, 
		hora_salida_sel, 
		hora_regreso_sel, 
		dias_tarifa_a, 
		dias_tarifa_b, 
		porcentaje_dia, 
		justificacion_por, 
		id_rubro_extra, 
		id_rubro_transporte, 
		id_rubro_viatico, 
		vigencia_comision, 
		num_rp, 
		adjunto_rp, 
		nitocc_jefe, 
		aprobado_rp, 
		aprobado_rp_desc};

	/**
	 * Creates one shared CRUD instance on the first call, bound to the
	 * "com_plan_comisionados_placom_sgc" module with no report name. Later calls return the same
	 * object, so its form-item fields are shared by every caller.
	 */
	public static ComPlanComisionadosPlacomSgcDS getInstance() {
		if (instance == null) {
			instance = new ComPlanComisionadosPlacomSgcDS(
							BaseDataSource.TypeDS.CRUD,
							"com_plan_comisionados_placom_sgc",
							null);
		}
		return instance;
	}
	private static ComPlanComisionadosPlacomSgcDS instance = null;
	public ComPlanComisionadosPlacomSgcDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

    /**
     * id_plan_comisiones, vigencia and nitocc together form the composite primary key. tipter,
     * codreg, sueldo, id_transporte and both selected times are required.
     */
    @Override
	public DataSourceField[] defineDataSourceFields() {		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();		
		DataSourceField f;		
		f = new DataSourceField(Fields.id_plan_comisiones.toString(),FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.vigencia.toString(),FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.tipter.toString(),FieldType.TEXT, "tipter");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "nitocc");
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
		
		f = new DataSourceField(Fields.nitocc_jefe.toString(), FieldType.INTEGER,"nitocc_jefe");
		fieldsDS.add(f);

		// The stored time text is hidden and its picker twin is the required field; the form
		// copies the picker's display value into this field.
		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT,"hora_salida", 20);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.hora_salida_sel.toString(), FieldType.TEXT, "hora_salida_sel", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.hora_regreso.toString(), FieldType.TEXT,"hora_regreso", 20);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.hora_regreso_sel.toString(), FieldType.TEXT, "hora_regreso_sel", 20);
		f.setRequired(true);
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

	/**
	 * The money columns share one CellFormat. The total commission column adds TOKEN_STRONG on top
	 * of MONEY, and both dates use the European short date format.
	 */
	@Override	
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		f = new ListGridField(Fields.tipoter_text.toString(),"Tipo Tercero",90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.nitocc.toString(),"Identificación",90);		
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razsoc.toString(), "Nombre");		
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.abreviatura.toString(),"Sede",50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_trans.toString(), "Transportes",120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida",90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.dias.toString(),"Días Viáticos",100);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);		
		f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso",90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.viaticos.toString(), "Viaticos",100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.valor_gasto.toString(),"Gastos de Viaje",100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.acumulado_gastos.toString(),"Acumulado Obj. Gasto",130);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.valor.toString(),"Total Comisión",120);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);				
		
		f = new ListGridField(Fields.num_rp.toString(), "Número RP", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		f = new ListGridField(Fields.aprobado_rp_desc.toString(),"Estado",160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);			

		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * The application property entidad_cliente must hold integer text, otherwise Integer.parseInt
	 * throws before any item is built. Each call rebuilds every item and reassigns the fields, and
	 * handlers from an earlier call read the fields, so they act on the newest items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// This hidden item is fixed at 1 and is later registered as a lookup filter for the
		// commissioned person.
		estado = new CcTextItem("estado","Estado");		
		estado.setDefaultValue(Integer.valueOf(1));
		estado.setValue(1);
		estado.setVisible(false);						
		
		tipter = new CcTipoComisionado();
		tipter.setName("tipter");
		tipter.setRedrawOnChange(true);
		
		nitocc = new CcTerceros();
		nitocc.setName("nitocc");		
		nitocc.setTitle("Comisionado");
		nitocc.setRequired(true);
		nitocc.setRedrawOnChange(true);
		
		nitocc_jefe = new CcTerceros();
		nitocc_jefe.setName("nitocc_jefe");
		nitocc_jefe.setTitle("Jefe Inmediato");
		nitocc_jefe.setRequired(true);
		nitocc_jefe.setRedrawOnChange(true);
			
		codreg = new CcRegionales();
		id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");
		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida", true, true);
		fecha_regreso = new CcDateItem("fecha_regreso", "Fecha Regreso", false, true);

		// Clicking the type clears both the type and the chosen person, so a person picked under a
		// previous type does not stay selected.
		tipter.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				tipter.clearValue();
				nitocc.clearValue();
			}
		});
		// Passes the type item and the hidden estado item to addItemFiltro of the third-party
		// lookup.
		nitocc.addItemFiltro(tipter);
		nitocc.addItemFiltro(estado);
			
		// A read-only money item whose value is set only from the selected third-party record.
		sueldo = new CcTextItem("sueldo","Sueldo");
		sueldo.setMoney(true);
		sueldo.setDisabled(true);
		sueldo.setWidth(300);
		sueldo.setDefaultValue(Integer.valueOf(0));
						
		// Copies sueldo and codreg from the selected third-party record. When no record is
		// selected, both are cleared.
		nitocc.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (nitocc.getSelectedRecord() != null ){
					sueldo.setValue(nitocc.getSelectedRecord().getAttribute("sueldo"));
					codreg.setValue(nitocc.getSelectedRecord().getAttributeAsString("codreg"));
				} else {
					sueldo.clearValue();
					codreg.clearValue();
				}
			}
		});
		
		// Does the same copy on blur, but when no record matches it also clears the person, so
		// typed text that matched nothing does not stay in the item.
		nitocc.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				if (nitocc.getSelectedRecord() != null ){
					sueldo.setValue(nitocc.getSelectedRecord().getAttribute("sueldo"));
					codreg.setValue(nitocc.getSelectedRecord().getAttributeAsString("codreg"));
				} else {
					nitocc.clearValue();
					sueldo.clearValue();
					codreg.clearValue();
				}
			}
		});
				
		// Rejects the same identification as both commissioned person and immediate boss,
		// comparing the string values while ignoring case. While no person is chosen, nitocc_ is
		// null and the check is skipped.
		nitocc_jefe.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				String nitocc_ = nitocc.getValueAsString();
				String nitocc_j = nitocc_jefe.getValueAsString();
				if (nitocc_ != null && nitocc_.equalsIgnoreCase(nitocc_j)) {
					SC.say("El jefe inmediato no puede ser el mismo Comisionado");
					nitocc_jefe.clearValue();
				}				
			}
		});
		FloatRangeValidator val = new FloatRangeValidator();		
		float fl = 0.5f;
		val.setMin(fl);
		
		BooleanItem liquidar_via = new BooleanItem("liquidar_via", "Liquidar Viaticos?");
		liquidar_via.setVisible(false);
		
		// liquidar_via is shown only when entidad_cliente equals 0.
		if(aplicap == 0 ){
			liquidar_via.setVisible(true);
		}else{
			liquidar_via.setVisible(false);
		}
		// The time pickers are hidden. Each has a hidden text twin that receives the picker's
		// formatted display value on change, and the twin is cleared first so that an emptied
		// picker leaves it empty.
		hora_salida_sel = new TimeItem("hora_salida_sel", "Hora Salida");
		hora_salida_sel.setUseMask(true);
		hora_salida_sel.setVisible(false);
		hora_salida = new CcTextItem(Fields.hora_salida.toString(), "hora_salida");
		hora_salida.setWidth(100);
		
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
		hora_regreso_sel.setVisible(false);
		hora_regreso = new CcTextItem(Fields.hora_regreso.toString(), "hora_regreso");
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
		
	FloatRangeValidator valtar = new FloatRangeValidator();		
		float fltar = 0.25f;
		valtar.setMin(fltar);
		dias_tarifa_a = new CcTextItem("dias_tarifa_a", "Días Tarifa sin TR");
		dias_tarifa_a.setWidth(100);
		dias_tarifa_a.setTextAlign(Alignment.RIGHT);
		// The key filter accepts only digits and dots, so text like "1.2.3" can still be typed;
		// the changed handler below ignores such text when parsing fails.
		dias_tarifa_a.setKeyPressFilter("[0-9.]");
		
		dias_tarifa_b = new CcTextItem("dias_tarifa_b", "Días Tarifa con TR");
		dias_tarifa_b.setWidth(100);
		dias_tarifa_b.setTextAlign(Alignment.RIGHT);
		dias_tarifa_b.setKeyPressFilter("[0-9.]");
		justificacion_por = new CcTextItem("justificacion_por", "Justificación");
		justificacion_por.setWidth(300);
		// The keys are the stored values, and the LinkedHashMap insertion order sets the order
		// shown in the select.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("25", "25% - Tarifa Día");  
		valueMap.put("50", "50% - Tarifa Día");
		valueMap.put("0", "Valor Fijo - $50.000");
		
		porcentaje_dia = BuilSelectItem.buildSelectItemMap("porcentaje_dia", "Calculo Víatico", valueMap, null);
			
		// Runs again on each redraw, and id_transporte redraws on change. The item is shown,
		// enabled and required only when the selected transport record has aplica_dias_tarifa
		// true. Otherwise it is reset to 0 and made optional, so a hidden item never keeps a stale
		// count.
		dias_tarifa_a.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value,DynamicForm form) {				
				if( id_transporte.getSelectedRecord() != null && id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_dias_tarifa") ){										    
				    double canta = Double.valueOf(1.0);
					if (canta != 0.5) {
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
		
		
		// Follows the same rule as dias_tarifa_a, but this item stays disabled (set below) because
		// its value is computed from the days without TR.
		dias_tarifa_b.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value,DynamicForm form) {
				if( id_transporte.getSelectedRecord() != null && id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_dias_tarifa") ){					
					dias_tarifa_b.setRequired(true);
					return true;
				} else {
					dias_tarifa_b.setValue(0);
					dias_tarifa_b.setRequired(false);
				return false;
				}
			}
		});
		
		// Returns false on every evaluation, so the select is not displayed.
		porcentaje_dia.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value,DynamicForm form) {
				
				return false;
				
			}
		});
		
		// On every evaluation this makes the item optional, clears its value and hides it.
		justificacion_por.setShowIfCondition(new FormItemIfFunction() {
		
			public boolean execute(FormItem item, Object value,DynamicForm form) {
				
				justificacion_por.setRequired(false);
				justificacion_por.clearValue();
				return false;
				
			}
		});
		
	// Redraw on change makes the show-if conditions above re-evaluate whenever one of these items
	// changes.
	id_transporte.setRedrawOnChange(true);
	porcentaje_dia.setRedrawOnChange(true);
	justificacion_por.setRedrawOnChange(true);
	// Disabled items are still drawn, so the computed days with TR stay visible even though they
	// cannot be typed.
	dias_tarifa_a.setShowDisabled(true);
	dias_tarifa_b.setShowDisabled(true);
	dias_tarifa_b.setDisabled(true);

		// Limita los días sin TR al total y asigna el resto a los días con TR
		dias_tarifa_a.addChangedHandler(new ChangedHandler() {
			// The total is fixed at 1.0. Entering 0.75 keeps a at 0.75 and sets b to 0.25, while
			// entering 3 clamps a to 1 and sets b to 0. Empty or unparseable text returns without
			// touching either item.
			public void onChanged(ChangedEvent event) {
				double cantd = Double.valueOf(1.0);
				String txt = dias_tarifa_a.getValueAsString();
				if (txt == null) {
					return;
				}
				double cantda;
				try {
					cantda = Double.valueOf(txt);
				} catch (NumberFormatException e) {
					return;
				}
				
				double cantdb =0;
				if (cantda >= cantd) {  
					cantda = cantd;
				}
				cantdb = cantd - cantda;
				
				dias_tarifa_a.setValue(cantda);
				dias_tarifa_b.setValue(cantdb);
			}
		});
		
		
		
		// The array order is the order of items in the form. The date items are built above but
		// are reached only through fields by the inner classes.
		return new FormItem[] {tipter,nitocc,codreg,id_transporte,sueldo,hora_salida,hora_salida_sel,hora_regreso,hora_regreso_sel,
							liquidar_via,dias_tarifa_a,dias_tarifa_b,porcentaje_dia,justificacion_por,nitocc_jefe,estado};
	}
		
	private CcRegionales codreg;
	private CcTextItem hora_salida;
	private TimeItem hora_salida_sel;
	private CcTextItem hora_regreso;
	private TimeItem hora_regreso_sel;
	CcTextItem dias_tarifa_a;
	private CcTextItem dias_tarifa_b;
	private SelectItem porcentaje_dia;
	CcTextItem justificacion_por;
	CcDateItem fecha_salida, fecha_regreso;
	
	// Iguala la fecha de salida a la de regreso
	class FechaSalidaCallbackA implements BooleanCallback {
		/**
		 * Ignores the Boolean answer. After copying the date it sets porcentaje_dia to 0, hides
		 * the days-with-TR item, and hides and clears the justification.
		 */
		public void execute(Boolean value) {
			fecha_salida.setValue(fecha_regreso.getValueAsDate());
			fecha_salida.focusInItem();
			porcentaje_dia.setValue(0);
			dias_tarifa_b.setVisible(false);
			justificacion_por.setVisible(false);
			justificacion_por.clearValue();
			
		}
	}
	
	// Iguala la fecha de salida a la de regreso
	class FechaSalidaCallbackB implements BooleanCallback {
		/**
		 * Makes the same date copy as callback A, but sets justificacion_por to 0 and hides and
		 * clears porcentaje_dia instead.
		 */
		public void execute(Boolean value) {
			fecha_salida.setValue(fecha_regreso.getValueAsDate());
			fecha_salida.focusInItem();
			justificacion_por.setValue(0);
			dias_tarifa_b.setVisible(false);
			porcentaje_dia.setVisible(false);
			porcentaje_dia.clearValue();
		}
	};
	
	// Iguala la fecha de regreso a la de salida
	class FechaRegresoCallback implements BooleanCallback {
		/**
		 * Ignores the Boolean answer and moves focus to the return date after copying.
		 */
		public void execute(Boolean value) {
			fecha_regreso.setValue(fecha_salida.getValueAsDate());
			fecha_regreso.focusInItem();
		}
	}
	
	// Calcula la fecha de regreso a partir de la salida y los días de tarifa
	class FechaRegresoBlurHandler implements BlurHandler {

		/**
		 * Rounds the days without TR up and counts the departure day itself. For example, 2.5 days
		 * from a departure on the 10th gives ceil 3, so 2 days are added and the return date is
		 * the 12th. It runs only when both values are present, and dias_tarifa_a must hold numeric
		 * text because parseDouble throws otherwise.
		 */
		public void onBlur(BlurEvent event) {
			Date temp_sal = fecha_salida.getValueAsDate();
			if (dias_tarifa_a.getValue() != null && temp_sal != null) {
				int days = (int) Math.ceil(Double.parseDouble(dias_tarifa_a.getValueAsString()));
				fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));					
			}
		}
		
	}
	
	class JustificacionChangedHandler implements ChangedHandler {
		/**
		 * Treats porcentaje_dia as the total, clamps justificacion_por to it and puts the
		 * remainder in dias_tarifa_b. With a total of 50, entering 20 gives 30, and entering 60 is
		 * clamped to 50 and gives 0. Both items must hold numeric text, since Double.valueOf
		 * throws on null or non-numeric input.
		 */
		public void onChanged(ChangedEvent event) {
		
			double cantd = Double.valueOf(porcentaje_dia.getValueAsString());
			double cantda = Double.valueOf(justificacion_por.getValueAsString());
			double cantdb =0;
			
			if (cantda >=  cantd) {  
				cantda = cantd;
			}
			cantdb = cantd-cantda;
			justificacion_por.setValue(cantda);
			dias_tarifa_b.setValue(cantdb);	
			
		}
	}
	
	private static String texto_validar="";	
	/**
	 * A plain flag read and written through getInterrupcion and setInterrupcion; it is false until
	 * the setter changes it.
	 */
	private boolean  interrupcion = false;
	
	public boolean getInterrupcion(){
		return interrupcion;
	}
	public void setInterrupcion(boolean valor ){
		interrupcion = valor;
	}
}
