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
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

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

/**
 * Data source for contracted transport records. It works on module "com_trans_contratado" and
 * report "list_trans_contratado", with a single shared instance from getInstance().
 */
public class ComTransporteContratadoDS extends BaseDataSource {
	
	/**
	 * The constant names become field names through toString(), so renaming a constant renames the
	 * field the grid and form look for. Several names are display-only columns, such as
	 * municipio_origen and descripcion_vehiculo, and are not declared as data source fields.
	 */
	public enum Fields{
		id_trans_contratado, id_plan_comisiones, vigencia, estado, fecha_log, usuario_log,
		num_solicitud, codmun_origen, municipio_origen, id_depto_origen, departamento_origen, inicio_ruta,
		fecha_salida, hora_salida, hora_salida_sel,
		fecha_llegada, hora_llegada, hora_llegada_sel,
		total_dias, id_tipo_vehiculo, descripcion_vehiculo, descripcion_servicio, 
		traslada_equipos, id_tipo_servicio, id_coordinador_zonal, observaciones, pernocta
	}
	/*
	 * Singleton code
	 * */
	private static ComTransporteContratadoDS instance = null;
	private CcMaeTer id_coordinador_zonal;
	CcDateItem fecha_salida;
	CcDateItem fecha_llegada;
	private static String texto_validar = "";
	private boolean interrupcion = false;
	private CcTextItem hora_salida;
	private TimeItem hora_salida_sel;
	private CcTextItem hora_llegada;
	private TimeItem hora_llegada_sel;
	// Create the only instance to access the data source
	public static ComTransporteContratadoDS getInstance() {
		// The instance is created lazily on first use. The constructor stays public, so nothing
		// stops a second instance being built directly.
		if (instance == null) {
		    instance = new ComTransporteContratadoDS(TypeDS.CRUD, "com_trans_contratado","list_trans_contratado");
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
		// The primary key is made of id_trans_contratado, vigencia and codmun_origen together.
		// Changing the origin municipality or the year of a saved record therefore changes its
		// key.
		f = new DataSourceField(Fields.id_trans_contratado.toString(),  FieldType.INTEGER, "id_trans_contratado");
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
		// Times are stored as text of up to 20 characters. hora_salida carries the picker's
		// displayed string, not a time value.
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
		
        return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormatCant = new CellFormat();
		ListGridField f;
		
		// These columns have no matching data source field, so they appear only if the returned
		// records carry those attributes.
		f = new ListGridField(Fields.num_solicitud.toString(), "Solicitud", 100); 
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_vehiculo.toString(), "Vehiculo"); 
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_servicio.toString(), "Tipo Servicio"); 
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.municipio_origen.toString(), "Municipio Origen", 200); 
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.departamento_origen.toString(), "Departamento Origen", 150); 
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 100); 
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.total_dias.toString(), "Días", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_llegada.toString(), "Fecha llegada", 100); 
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
        return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		final CcAnho vigencia = new CcAnho();
		vigencia.setName("vigencia");
		vigencia.setRequired(true);
		vigencia.setDefaultValue("2020");
		
		final CcComPlanComisiones id_plan_comisiones = new CcComPlanComisiones();
		id_plan_comisiones.setRequired(true);
		id_plan_comisiones.setRedrawOnChange(true);
		
		//añadiendo los filtros a planes de comisión
		id_plan_comisiones.addItemFiltro(vigencia);
		// Only plans with estado_general "1" are offered, and they are filtered by the year chosen
		// in vigencia.
		id_plan_comisiones.addAttributeFilter("estado_general", "1");
		
		//eventos del item vigencia
		vigencia.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clearing the plan along with the year keeps a plan from an earlier year from
				// staying selected.
				vigencia.clearValue();
				id_plan_comisiones.clearValue();
			}
		});
		
		final CcMunicipio codmun = new CcMunicipio();
		codmun.setName("codmun_origen");
		codmun.setTitle("Municipio Origen");
		
		final CcDepartamento id_depto = new CcDepartamento();
		// The department cannot be edited by hand. It is only filled from the "depto" attribute of
		// the selected municipality.
		id_depto.setDisabled(true);
		id_depto.setName("id_depto_origen");
		
		//eventos del item codmun -> buscar departamento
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
				// When no record is selected, the department is left untouched. Clicking the
				// municipality is what clears both.
				if(codmun.getSelectedRecord() != null)
					id_depto.setValue(codmun.getSelectedRecord().getAttribute("depto"));
			}
		});
		
		TextAreaItem inicio_ruta = new TextAreaItem(Fields.inicio_ruta.toString(), "Inicio ruta de transporte terrestre");
		inicio_ruta.setLength(250);
		inicio_ruta.setColSpan(4);
		inicio_ruta.setHeight(50);
		inicio_ruta.setWidth(725);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
		
		CcTipoServicio id_tipo_servicio = new CcTipoServicio();
		id_tipo_servicio.setName("id_tipo_servicio");
		
		id_coordinador_zonal = new CcMaeTer();
		id_coordinador_zonal.setName("id_coordinador_zonal");
		id_coordinador_zonal.setTitle("Coordinador Zonal");
		id_coordinador_zonal.setRedrawOnChange(true);
		
		CcTipoVehiculo id_tipo_vehiculo = new CcTipoVehiculo();
		id_tipo_vehiculo.setName("id_tipo_vehiculo");

		fecha_salida  = new CcDateItem("fecha_salida", "Fecha Salida Prevista", true, true);
		fecha_llegada  = new CcDateItem("fecha_llegada", "Fecha llegada Prevista",false, true);
		fecha_salida.setRequired(true);
		fecha_llegada.setRequired(true);
		fecha_llegada.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		//Escuchadores de eventos para que la fecha de llegada no pueda ser
		//menor a la fecha de salida
		fecha_salida.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// This handler and the arrival handler together keep departure on or before
				// arrival, and equal dates are accepted.
				if(fecha_salida.getValueAsDate() != null && fecha_llegada.getValueAsDate() != null
						&& fecha_salida.getValueAsDate().compareTo(fecha_llegada.getValueAsDate()) > 0)
				{
					
					SC.confirm(fecha_salida.getTitle(), "Fecha no puede ser mayor a " + fecha_llegada.getValueAsStringOblaBex() + texto_validar, new BooleanCallback() {
						
						@Override
						public void execute(Boolean value) {
							// The callback ignores which button was pressed. Either answer resets
							// departure to the arrival date.
							fecha_salida.setValue(fecha_llegada.getValueAsDate());
							fecha_salida.focusInItem();
						}
					});		
				}
				else
				{
					if(!interrupcion)
					{}

				}
				
			}
		});
		
		fecha_llegada.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				if(fecha_llegada.getValueAsDate() != null && fecha_salida.getValueAsDate() != null
						&& fecha_llegada.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0)
				{
					
					SC.confirm(fecha_llegada.getTitle(), "Fecha no puede ser menor a " + fecha_salida.getValueAsStringOblaBex() + texto_validar, new BooleanCallback() {
						
						@Override
						public void execute(Boolean value) {
							// Either answer resets arrival to the departure date, so arrival is
							// never left earlier than departure.
							fecha_llegada.setValue(fecha_salida.getValueAsDate());
							fecha_llegada.focusInItem();
						}
					});
	
				}
			}
		});


		BooleanItem traslada_equipos = new BooleanItem("traslada_equipos", "Equipos para trasladar?");
		traslada_equipos.setDefaultValue(false);
		
		BooleanItem pernocta = new BooleanItem("pernocta", "Pernocta?");
		pernocta.setDefaultValue(false);
		
		hora_salida_sel  = new TimeItem("hora_salida_sel", "Hora Salida Prevista");
		hora_salida_sel.setUseMask(true);
		hora_salida = new CcTextItem(Fields.hora_salida.toString(),"hora_salida");
		hora_salida.setWidth(100);
		hora_salida_sel.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// The text is cleared first so that emptying the picker also empties the saved
				// time text.
				hora_salida.clearValue();
				if(hora_salida_sel.getValue() != null)
				{
					hora_salida.setValue(hora_salida_sel.getDisplayValue());
				}
			}
		});
		
		hora_llegada_sel  = new TimeItem("hora_llegada_sel", "Hora Regreso Prevista");
		hora_llegada_sel.setUseMask(true);
		hora_llegada = new CcTextItem(Fields.hora_llegada.toString(),"hora_regreso");
		hora_llegada.setWidth(100);
		hora_llegada_sel.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				hora_llegada.clearValue();
				if(hora_llegada_sel.getValue() != null)
				{
					hora_llegada.setValue(hora_llegada_sel.getDisplayValue());
				}
			}
		});
		
		//ocultando los campos de hora
		hora_salida.setVisible(false);
		hora_llegada.setVisible(false);
		
		//validador de días
		FloatRangeValidator val = new  FloatRangeValidator();
		// The lower bound is 0.5 days with no upper bound. For example, 0.5 passes and 0.4 fails.
		float f = (float) 0.5;
		val.setMin(f);
		CcTextItem total_dias = new CcTextItem("total_dias", "Días");
		total_dias.setValidators(new Validator[]{val});
		total_dias.setWidth(100);
		total_dias.setTextAlign(Alignment.RIGHT);
		// Only digits and dots can be typed, so minus signs and commas never reach the validator.
		total_dias.setKeyPressFilter("[0-9.]");

		FormItem[] array = {vigencia, id_plan_comisiones, codmun, id_depto, inicio_ruta, id_coordinador_zonal,
				id_tipo_vehiculo, fecha_salida, fecha_llegada, hora_salida, hora_salida_sel, hora_llegada,
				hora_llegada_sel, observaciones, total_dias, id_tipo_servicio, traslada_equipos, pernocta};
		
				
		return array;  
	}
	
	/**
	 * This flag is read by the departure-date handler and can be set from outside through the
	 * setter.
	 */
	public boolean getInterrupcion()
	{
		return this.interrupcion;
	}
	
	public void setInterrupcion(boolean valor)
	{
		this.interrupcion = valor;
	}
}
