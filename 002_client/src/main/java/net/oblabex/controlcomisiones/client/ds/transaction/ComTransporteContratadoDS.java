/*
 * Defines the data source for contracted transport requests: the record fields sent to and from
 * the server, the grid columns used to list requests, and the form items used to edit one request.
 * The form items are linked by change and click handlers. Picking a municipality fills the
 * disabled department item. Each trip date is checked against the other. Masked time pickers copy
 * their display text into hidden text items that carry hora_salida and hora_llegada. getInstance
 * creates one shared instance on first use, and defineReplaceFieldItem assigns the item fields
 * that the handlers read, so those fields stay null until it has run.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcComPlanComisiones;
import net.oblabex.controlcomisiones.client.mod.cc.CcDepartamento;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoServicio;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoVehiculo;

public class ComTransporteContratadoDS extends BaseDataSource {

	/**
	 * Coordinator picker, assigned by defineReplaceFieldItem and null before that call.
	 */
	private CcMaeTer id_coordinador_zonal;
	
	/**
	 * Kept as fields so that the change handler of each date item can read the other item's
	 * current value.
	 */
	CcDateItem fecha_salida;
	CcDateItem fecha_llegada;
	
	// Texto que se añade a los mensajes de validación de fechas
	private static String texto_validar = "";
	
	/**
	 * Flag changed only through setInterrupcion and read through getInterrupcion; it starts as
	 * false.
	 */
	private boolean interrupcion = false;
	
	/**
	 * Names used as record attribute keys. Some names, such as municipio_origen,
	 * descripcion_vehiculo, num_solicitud and estado_prog, appear only as grid columns and are not
	 * declared as data source fields here.
	 */
	public enum Fields {
		id_trans_contratado, id_plan_comisiones, vigencia, estado, fecha_log, usuario_log, num_solicitud,
		
		codmun_origen, municipio_origen, id_depto_origen, departamento_origen, 
		inicio_ruta, fecha_salida, hora_salida, hora_salida_sel, fecha_llegada, hora_llegada, hora_llegada_sel, 
		total_dias, id_tipo_vehiculo, descripcion_vehiculo, descripcion_servicio,traslada_equipos, id_tipo_servicio,
		id_coordinador_zonal, observaciones, pernocta, id_clasif_comision, estado_prog
	};
	
	/**
	 * Hidden text item holding the departure time as text; hora_salida_sel is the masked picker
	 * the user actually edits.
	 */
	private CcTextItem hora_salida;
	private TimeItem hora_salida_sel;
	
	/**
	 * Same pairing for the return time: a hidden text item plus the masked picker that fills it.
	 */
	private CcTextItem hora_llegada;
	private TimeItem hora_llegada_sel;

	private static ComTransporteContratadoDS instance;

	/**
	 * Lazily builds the shared instance with CRUD type, module com_trans_contratado and report
	 * list_trans_contratado, then returns the same object on every later call.
	 */
	public static ComTransporteContratadoDS getInstance() {
		if (instance == null) {
			instance = new ComTransporteContratadoDS(TypeDS.CRUD, "com_trans_contratado", "list_trans_contratado");
		}
		return instance;
	}

	public ComTransporteContratadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Internal identifier; it is part of the key but hidden from the user.
		f = new DataSourceField(Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		fieldsDS.add(f);

		// Origin municipality code is both required and part of the primary key.
		f = new DataSourceField(Fields.codmun_origen.toString(), FieldType.TEXT, "codmun_origen");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_depto_origen.toString(), FieldType.INTEGER, "id_depto_origen");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.inicio_ruta.toString(), FieldType.TEXT, "inicio_ruta");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "fecha_salida");
		fieldsDS.add(f);

		// Time values are stored as text of up to 20 characters rather than as a time type.
		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT, "hora_salida", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_salida_sel.toString(), FieldType.TEXT, "hora_salida_sel", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_llegada.toString(), FieldType.DATE, "fecha_llegada");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_llegada.toString(), FieldType.TEXT, "hora_llegada", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_llegada_sel.toString(), FieldType.TEXT, "hora_llegada_sel", 20);
		fieldsDS.add(f);

		// FLOAT so that fractional day counts are accepted; the form enforces a minimum of 0.5.
		f = new DataSourceField(Fields.total_dias.toString(), FieldType.FLOAT, "total_dias");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_vehiculo.toString(), FieldType.INTEGER, "id_tipo_vehiculo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.traslada_equipos.toString(), FieldType.BOOLEAN, "traslada_equipos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_coordinador_zonal.toString(), FieldType.INTEGER, "id_coordinador_zonal");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.pernocta.toString(), FieldType.BOOLEAN, "pernocta");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_comision.toString(), FieldType.INTEGER, "id_clasif_comision");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cf = new CellFormat();

		f = new ListGridField(Fields.num_solicitud.toString(), "Solicitud", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_vehiculo.toString(), "Vehiculo");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_servicio.toString(), "Tipo Servicio");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado_prog.toString(), "Estado Programación", 200);
		f.setAlign(Alignment.CENTER);
		// Turns the numeric estado_prog code into a label: null gives Sin Programación, 0
		// Cancelado, 1 Programado and 2 Ejecutado. Any other code, for example 3, makes the
		// formatter return null.
		f.setCellFormatter(new CellFormatter(){
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // The null test must come first, because the later comparisons unbox the Integer
                // and would throw a NullPointerException on a missing value.
                if (record.getAttributeAsInt(Fields.estado_prog.toString()) == null) {
                        return "Sin Programación";                     
                } else if (record.getAttributeAsInt(Fields.estado_prog.toString()) == 0) {
                        return "Cancelado";                        
                } else if (record.getAttributeAsInt(Fields.estado_prog.toString()) == 1) {
                		return "Programado"; 
                } else if (record.getAttributeAsInt(Fields.estado_prog.toString()) == 2) {
                		return "Ejecutado"; 
                }                
                return null;
            }  			
		});
		fields.add(f);
		
		f = new ListGridField(Fields.municipio_origen.toString(), "Municipio Origen", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.departamento_origen.toString(), "Departamento Origen", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 100);
		f.setAlign(Alignment.CENTER);
		// Both date columns use the European short format, so a date shows day first.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.total_dias.toString(), "Días", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_llegada.toString(), "Fecha llegada", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Hidden classification item whose key filter accepts only digits.
		CcTextItem clasif = new CcTextItem("id_clasif_comision", "Clasificación");
		clasif.setKeyPressFilter("[0-9]");
		clasif.setWidth(150);
		clasif.setTextAlign(Alignment.RIGHT);
		clasif.setVisible(false);

		final CcAnho vigencia = new CcAnho();
		vigencia.setName("vigencia");
		vigencia.setVisible(false);
		vigencia.setRequired(true);
		// The budget year defaults to the current vigencia from ServicesPropertiesHandler and
		// stays hidden, but it still drives the plan filter.
		vigencia.setDefaultValue(ServicesPropertiesHandler.getInstance().getVigencia());

		final CcComPlanComisiones id_plan_comisiones = new CcComPlanComisiones();
		id_plan_comisiones.setVisible(false);
		id_plan_comisiones.setRequired(true);
		id_plan_comisiones.setRedrawOnChange(true);
		// Plans offered are restricted by the vigencia item's value and by estado_general equal to
		// 1.
		id_plan_comisiones.addItemFiltro(vigencia);
		id_plan_comisiones.addAttributeFilter("estado_general", "1");

		// Clearing both items on click stops a plan chosen for one year from staying selected
		// after the year changes.
		vigencia.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				vigencia.clearValue();
				id_plan_comisiones.clearValue();
			}
		});

		final CcMunicipio codmun = new CcMunicipio();
		codmun.setName("codmun_origen");
		codmun.setTitle("Municipio Origen");

		final CcDepartamento id_depto = new CcDepartamento();
		id_depto.setDisabled(true);
		id_depto.setName("id_depto_origen");
		
		// Clicking the municipality clears it and its department, so the department never shows a
		// value left over from an earlier municipality.
		codmun.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				codmun.clearValue();
				id_depto.clearValue();
			}
		});
		// Copies the selected municipality's depto attribute into the disabled department item. If
		// no record is selected, the department is left unchanged.
		codmun.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (codmun.getSelectedRecord() != null) {
					id_depto.setValue(codmun.getSelectedRecord().getAttribute("depto"));
				}
			}
		});
		
		TextAreaItem inicio_ruta = new TextAreaItem(Fields.inicio_ruta.toString(), "Itinerario");
		// The itinerary is limited to 250 characters; the observations item below allows 2000.
		inicio_ruta.setLength(250);
		inicio_ruta.setColSpan(4);
		inicio_ruta.setHeight(50);
		inicio_ruta.setWidth(725);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);

		final CcTipoServicio id_tipo_servicio = new CcTipoServicio();
		id_tipo_servicio.setName("id_tipo_servicio");

		id_coordinador_zonal = new CcMaeTer();
		id_coordinador_zonal.setName("id_coordinador_zonal");
		id_coordinador_zonal.setTitle("Coordinador Zonal");
		id_coordinador_zonal.setRedrawOnChange(true);

		final CcTipoVehiculo id_tipo_vehiculo = new CcTipoVehiculo();
		id_tipo_vehiculo.setName("id_tipo_vehiculo");
		
		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida Prevista", true, true);
		fecha_llegada = new CcDateItem("fecha_llegada", "Fecha llegada Prevista", false, true);
				
		// Both trip dates are mandatory, and the two change handlers below keep departure on or
		// before arrival.
		fecha_salida.setRequired(true);
		fecha_llegada.setRequired(true);
		
		fecha_llegada.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		
		// If both dates are set and departure is later than arrival, shows a confirm dialog. The
		// callback ignores the answer and always resets departure to the arrival date, then
		// refocuses it. Example: departure 10/03 with arrival 08/03 ends with departure set to
		// 08/03.
		fecha_salida.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if (fecha_salida.getValueAsDate() != null && fecha_llegada.getValueAsDate() != null
						&& fecha_salida.getValueAsDate().compareTo(fecha_llegada.getValueAsDate()) > 0) {
					SC.confirm(fecha_salida.getTitle(),
							"Fecha no puede ser mayor a " + fecha_llegada.getValueAsStringOblaBex() + texto_validar,
							new BooleanCallback() {
								public void execute(final Boolean value) {
									fecha_salida.setValue(fecha_llegada.getValueAsDate());//para qu elo ponga igual
									fecha_salida.focusInItem();
								}
							});
				} else {
					if (!interrupcion) {
					}
				}
				
			}
		});		
		
		// Mirror check for arrival: an arrival earlier than departure is replaced by the departure
		// date once the dialog closes, whatever the user answers.
		fecha_llegada.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if(fecha_llegada.getValueAsDate() != null && fecha_salida.getValueAsDate() != null
						&& fecha_llegada.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0) {
					SC.confirm(fecha_llegada.getTitle(),
							"Fecha no puede ser menor a " + fecha_salida.getValueAsStringOblaBex() + texto_validar,
							new BooleanCallback() {
								public void execute(final Boolean value) {
									fecha_llegada.setValue(fecha_salida.getValueAsDate());
									fecha_llegada.focusInItem();
								}
							});
				}				
			}
		});
		
		// Both yes/no items default to false, so an untouched form submits false rather than no
		// value.
		final BooleanItem traslada_equipos = new BooleanItem("traslada_equipos", "Equipos para trasladar?");		
		
		traslada_equipos.setDefaultValue(false);
		
		
		final BooleanItem pernocta = new BooleanItem("pernocta", "Pernocta?");		
		pernocta.setDefaultValue(false);
		
		hora_salida_sel = new TimeItem("hora_salida_sel", "Hora Salida Prevista");
		hora_salida_sel.setUseMask(true);
		
		hora_salida = new CcTextItem(Fields.hora_salida.toString(),  "hora_salida");
		hora_salida.setWidth(100);
		
		// Clears the hidden text first and then copies the picker's display text, so emptying the
		// picker also empties hora_salida instead of leaving the old time.
		hora_salida_sel.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				hora_salida.clearValue();
				if (hora_salida_sel.getValue() != null) {
					hora_salida.setValue(hora_salida_sel.getDisplayValue());	
				}
				
			}
		});
		
		hora_llegada_sel = new TimeItem("hora_llegada_sel", "Hora Regreso Prevista");
		hora_llegada_sel.setUseMask(true);
		
		hora_llegada = new CcTextItem(Fields.hora_llegada.toString(),  "hora_regreso");
		hora_llegada.setWidth(100);
		
		// Same copy rule for the return time, from hora_llegada_sel into the hidden hora_llegada.
		hora_llegada_sel.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				hora_llegada.clearValue();
				if (hora_llegada_sel.getValue() != null) {
					hora_llegada.setValue(hora_llegada_sel.getDisplayValue());
				}		
			}
		});
		
		// The text items stay in the returned items but are hidden, so the user edits only the
		// masked pickers that fill them.
		hora_salida.setVisible(false);
		hora_llegada.setVisible(false);
		// Day count must be at least 0.5: 0.5 or 2 pass, 0.4 fails. The key filter below allows
		// only digits and dots.
		FloatRangeValidator val = new FloatRangeValidator();
		float minimo = (float)0.5;
		val.setMin(minimo);
		
		CcTextItem total_dias = new CcTextItem("total_dias", "Días");
		total_dias.setValidators(new Validator[] { val });
		total_dias.setWidth(100);
		total_dias.setTextAlign(Alignment.RIGHT);
		total_dias.setKeyPressFilter("[0-9.]");

		// Every item built above goes into the returned array; the hidden ones are included so
		// that their values belong to the form.
		FormItem[] array = new FormItem[] { vigencia, id_plan_comisiones, codmun, id_depto, inicio_ruta,
				id_coordinador_zonal, id_tipo_vehiculo, fecha_salida, fecha_llegada, hora_salida, hora_salida_sel,
				hora_llegada, hora_llegada_sel, observaciones, total_dias, id_tipo_servicio, traslada_equipos, pernocta,
				clasif};

		return array;
	}

	public boolean getInterrupcion() {
		return interrupcion;
	}
	
	/**
	 * Sets the flag that the departure-date handler reads when no date conflict was found.
	 */
	public void setInterrupcion(boolean valor) {
		interrupcion = valor;
	}
	
}
