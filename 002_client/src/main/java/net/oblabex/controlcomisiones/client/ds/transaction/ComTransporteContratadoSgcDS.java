/*
 * Client-side definition of contracted-transport records: it declares the stored fields, the grid
 * columns that list them and the form items that edit them. The form items form a small web of
 * dependencies: the year filters the commission plan, the municipality fills in its department,
 * each date is checked against the other, and each time picker copies its shown text into a hidden
 * text item. Those items are kept in instance fields, so each call to defineReplaceFieldItem
 * replaces them and their handlers. One shared instance is handed out through getInstance.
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

public class ComTransporteContratadoSgcDS extends BaseDataSource {

	/**
	 * Each constant's name is used as the attribute name for data source fields, grid columns and
	 * form items. Some constants, such as municipio_origen or estado_prog, appear only as grid
	 * columns and are not declared among the data source fields.
	 */
	public enum Fields {
		id_trans_contratado,id_plan_comisiones,vigencia,estado,
		fecha_log,usuario_log,num_solicitud
		,codmun_origen,municipio_origen,id_depto_origen,departamento_origen, inicio_ruta
		, fecha_salida, hora_salida, hora_salida_sel, fecha_llegada, hora_llegada, hora_llegada_sel, total_dias
		, id_tipo_vehiculo, descripcion_vehiculo, descripcion_servicio, traslada_equipos,id_tipo_servicio,id_coordinador_zonal,observaciones
		, pernocta, id_clasif_comision
		, estado_prog
	};
	

	
	/**
	 * Form items kept as fields so that the change handlers built in defineReplaceFieldItem can
	 * reach each other. They are reassigned every time the form items are defined.
	 */
	private CcMaeTer id_coordinador_zonal;
	CcDateItem fecha_salida	;
	CcDateItem fecha_llegada;
	private static String texto_validar = "";
	
	/**
	 * Exposed through getInterrupcion and setInterrupcion and also read by the departure-date
	 * change handler.
	 */
	private boolean interrupcion=false;
	private CcTextItem hora_salida;
	private TimeItem hora_salida_sel;
	private CcTextItem hora_llegada;
	private TimeItem hora_llegada_sel;


	
	private static ComTransporteContratadoSgcDS instance = null;  
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards. It is bound
	 * to module "com_trans_contratado_sgc" and report "list_trans_contratado".
	 */
	public static ComTransporteContratadoSgcDS getInstance() {  
	      if (instance == null) {  
	         instance = new ComTransporteContratadoSgcDS(TypeDS.CRUD, "com_trans_contratado_sgc","list_trans_contratado");
	      }  
	      return instance;  
	}
	
	public ComTransporteContratadoSgcDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Three fields carry the primary-key flag: this id, vigencia and codmun_origen. The record
		// key therefore combines all three, and this id stays hidden.
		f = new DataSourceField(Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		fieldsDS.add(f);
		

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
		
		// The time fields are plain text of length 20. Each has a "_sel" twin that stores what the
		// picker shows, while the unsuffixed field holds the copied value.
		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT, "hora_salida",20);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.hora_salida_sel.toString(), FieldType.TEXT, "hora_salida_sel",20);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.fecha_llegada.toString(), FieldType.DATE, "fecha_llegada");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_llegada.toString(), FieldType.TEXT, "hora_llegada",20);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.hora_llegada_sel.toString(), FieldType.TEXT, "hora_llegada_sel",20);
		fieldsDS.add(f);	
		
		// Declared as FLOAT so that fractional days are allowed, for example 1.5. The form also
		// enforces a minimum of 0.5.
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
		
		new CellFormat();
		
		ListGridField f;

		
		f = new ListGridField(Fields.num_solicitud.toString(), "Solicitud", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_vehiculo.toString(), "Vehiculo");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_servicio.toString(), "Tipo Servicio");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado_prog.toString(), "Estado Programación",200);
		f.setAlign(Alignment.CENTER);
		// Reads estado_prog as an integer and maps it to a label: null gives "Sin Programación", 0
		// gives "Cancelado", 1 gives "Programado" and 2 gives "Ejecutado". Any other number, such
		// as 3, returns null.
		f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
            	if(record.getAttributeAsInt(Fields.estado_prog.toString())==null) return "Sin Programación";
            	else if(record.getAttributeAsInt(Fields.estado_prog.toString())==0) return "Cancelado";
            	else if(record.getAttributeAsInt(Fields.estado_prog.toString())==1) return "Programado";
            	else if(record.getAttributeAsInt(Fields.estado_prog.toString())==2) return "Ejecutado";
            	
            	else return null;
            }
        });
		fields.add(f);
		
		
		
		f = new ListGridField(Fields.municipio_origen.toString(), "Municipio Origen",200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.departamento_origen.toString(), "Departamento Origen",150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida",100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.total_dias.toString(), "Días",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_llegada.toString(), "Fecha llegada",100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
		
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Kept hidden but still included in the returned items. Its key filter lets only digits be
		// typed.
		CcTextItem clasif = new CcTextItem("id_clasif_comision","Clasificación");
		clasif.setKeyPressFilter("[0-9]");
		clasif.setWidth(150);
		clasif.setTextAlign(Alignment.RIGHT);
		clasif.setVisible(false);
		
		
		final CcAnho vigencia 						= new CcAnho();
		vigencia.setName("vigencia");
		vigencia.setRequired(true);
		// The year defaults to the value held by ServicesPropertiesHandler.
		vigencia.setDefaultValue(ServicesPropertiesHandler.getInstance().getVigencia());
		final CcComPlanComisiones id_plan_comisiones =new CcComPlanComisiones();
		id_plan_comisiones.setRequired(true);
		id_plan_comisiones.setRedrawOnChange(true);
		// The plan list is filtered by the chosen year and by estado_general equal to "1", so only
		// plans matching both conditions can be picked.
		id_plan_comisiones.addItemFiltro(vigencia);
		id_plan_comisiones.addAttributeFilter("estado_general","1");
		// A click empties both the year and the plan. This keeps a plan from staying selected
		// after its year is changed.
		vigencia.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				vigencia.clearValue();
				id_plan_comisiones.clearValue();
			}
		});
		final CcMunicipio codmun 					= new CcMunicipio();
		codmun.setName("codmun_origen");
		codmun.setTitle("Municipio Origen");
		final CcDepartamento id_depto 				= new CcDepartamento();
		// Disabled because its value is set only by the municipality's change handler below.
		id_depto.setDisabled(true);
		id_depto.setName("id_depto_origen");
		

		// A click empties the municipality together with its department, so the two are never left
		// out of step.
		codmun.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				codmun.clearValue();
				id_depto.clearValue();
			}
		});
		
		codmun.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				
				// Copies the "depto" attribute of the selected municipality into the department
				// item. Nothing is set if no record is selected.
				if(codmun.getSelectedRecord()!=null) id_depto.setValue(codmun.getSelectedRecord().getAttribute("depto"));
			}
		});
		
		
		TextAreaItem inicio_ruta = new TextAreaItem(Fields.inicio_ruta.toString(),"Itinerario");
		inicio_ruta.setLength(250);
		inicio_ruta.setColSpan(4);
		inicio_ruta.setHeight(50);
		inicio_ruta.setWidth(725);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);

		
		final CcTipoServicio id_tipo_servicio				= new CcTipoServicio();
		id_tipo_servicio.setName("id_tipo_servicio");
		
		id_coordinador_zonal					= new CcMaeTer();
			id_coordinador_zonal.setName("id_coordinador_zonal");
			id_coordinador_zonal.setTitle("Coordinador Zonal");
			id_coordinador_zonal.setRedrawOnChange(true);
		
			
		final CcTipoVehiculo id_tipo_vehiculo				= new CcTipoVehiculo();
		id_tipo_vehiculo.setName("id_tipo_vehiculo");
		
		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida Prevista",true,true);
		fecha_llegada = new CcDateItem("fecha_llegada", "Fecha llegada Prevista",false,true);
		fecha_salida.setRequired(true);
		fecha_llegada.setRequired(true);
		fecha_llegada.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		
		// If both dates are set and the departure is later than the return, a confirm dialog
		// appears. Its callback ignores the answer, resets the departure to the return date and
		// refocuses it. For example, a departure on day 10 with a return on day 8 is reset to day
		// 8.
		fecha_salida.addChangedHandler(new ChangedHandler() {  
			  public void onChanged(ChangedEvent event) {
				  if(fecha_salida.getValueAsDate()!=null && fecha_llegada.getValueAsDate()!=null && fecha_salida.getValueAsDate().compareTo(fecha_llegada.getValueAsDate())>0){ 
					  SC.confirm(fecha_salida.getTitle(), "Fecha no puede ser mayor a " + fecha_llegada.getValueAsStringOblaBex() +texto_validar, new BooleanCallback() {  
				            @Override public void execute(Boolean value) {  
				            	fecha_salida.setValue(fecha_llegada.getValueAsDate());
				            	fecha_salida.focusInItem();
				            }  
				        });
				  }else if(!interrupcion){
				  }
			 }  
			});
		
		fecha_llegada.addChangedHandler(new ChangedHandler() {  
			  public void onChanged(ChangedEvent event) {
				  // Mirror of the departure check: a return earlier than the departure is reset to
				  // the departure date once the dialog closes, whatever the user answers. Nothing
				  // happens while either date is empty.
				  if(fecha_llegada.getValueAsDate()!=null && fecha_salida.getValueAsDate()!=null && fecha_llegada.getValueAsDate().compareTo(fecha_salida.getValueAsDate())<0){ 
					  SC.confirm(fecha_llegada.getTitle(), "Fecha no puede ser menor a " +fecha_salida.getValueAsStringOblaBex()+ texto_validar, new BooleanCallback() {  
				            @Override public void execute(Boolean value) {  
				            	fecha_llegada.setValue(fecha_salida.getValueAsDate());
					            fecha_llegada.focusInItem();
				            }  
				        });
				  }
				}  
			});
		
		
		
		 // Both flags default to false, so an untouched checkbox submits false rather than no
		 // value.
		 BooleanItem traslada_equipos  = new BooleanItem("traslada_equipos", "Equipos para trasladar?");
		 traslada_equipos.setDefaultValue(false);
		 BooleanItem pernocta  = new BooleanItem("pernocta", "Pernocta?");
		 pernocta.setDefaultValue(false);
		 
		 // the hidden text items keep the time shown by each picker
		 hora_salida_sel = 	new TimeItem("hora_salida_sel", "Hora Salida Prevista");
			hora_salida_sel.setUseMask(true);
			hora_salida 	= new CcTextItem(Fields.hora_salida.toString(),"hora_salida");
			hora_salida.setWidth(100);
			// Clearing first means that emptying the picker also empties the hidden text item.
			// Otherwise the hidden item would keep the previous time.
			hora_salida_sel.addChangedHandler(new ChangedHandler() {  
				  public void onChanged(ChangedEvent event) {
					  hora_salida.clearValue();
					  if(hora_salida_sel.getValue()!=null) hora_salida.setValue(hora_salida_sel.getDisplayValue());
					}  
			});
			
			hora_llegada_sel = 	new TimeItem("hora_llegada_sel", "Hora Regreso Prevista");
			hora_llegada_sel.setUseMask(true);
			hora_llegada 	= new CcTextItem(Fields.hora_llegada.toString(),"hora_regreso");
			hora_llegada.setWidth(100);
			hora_llegada_sel.addChangedHandler(new ChangedHandler() {  
				  public void onChanged(ChangedEvent event) {
					  hora_llegada.clearValue();
					  // Same copy as for the departure: the return picker's shown text goes into
					  // the hidden hora_llegada item, or that item is left cleared when the picker
					  // is empty.
					  if(hora_llegada_sel.getValue()!=null) hora_llegada.setValue(hora_llegada_sel.getDisplayValue());
					}  
			});
			hora_salida.setVisible(false);
			hora_llegada.setVisible(false);
			
			// Sets a lower bound only, with no maximum: 0.5 passes and 0.4 fails validation. The
			// key filter accepts digits and dots, so the value is checked by the validator rather
			// than while typing.
			final FloatRangeValidator val = new FloatRangeValidator();
			final float minValue = 0.5f;
		    val.setMin(minValue);
		    final CcTextItem total_dias = new CcTextItem("total_dias", "Días");
		    total_dias.setValidators(val);
		    total_dias.setWidth(100);
		    total_dias.setTextAlign(Alignment.RIGHT);
		    total_dias.setKeyPressFilter("[0-9.]");
		    
		// The items are returned in this order. The hidden hora_salida and hora_llegada are
		// included so that the copied times are part of the form's values.
		return new FormItem[] { 
				vigencia,id_plan_comisiones, codmun,id_depto,inicio_ruta,id_coordinador_zonal,
				id_tipo_vehiculo,fecha_salida,fecha_llegada,
				hora_salida,hora_salida_sel,hora_llegada,hora_llegada_sel,observaciones
				,total_dias ,id_tipo_servicio,traslada_equipos,pernocta,clasif
				};
	}
	
	
	/**
	 * Accessors for the interruption flag that other code can set before the departure date
	 * changes.
	 */
	public boolean getInterrupcion() {
		return interrupcion;
	}
	
	public void setInterrupcion(boolean valor) {
		this.interrupcion = valor;
	}
}
