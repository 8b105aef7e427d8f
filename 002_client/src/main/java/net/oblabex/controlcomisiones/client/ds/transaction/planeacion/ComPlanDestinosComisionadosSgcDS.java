/*
 * Defines a Smart GWT client data source for the destinations of a commission plan. It describes
 * the stored fields, the grid columns and the edit form for one destination row. getInstance
 * lazily builds one shared CRUD instance, and defineReplaceFieldItem creates the form items, keeps
 * several in instance fields and wires handlers that read them when events fire. The departure
 * date, the days count and the Si/No overnight radio drive one calculation that fills the disabled
 * return date, while distance and the radio decide whether a justification is shown and required.
 * The application property entidad_cliente switches between a plain mode (value 0) and an
 * overnight-aware mode.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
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

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcComPlanDestinosSgc;
import net.oblabex.controlcomisiones.client.mod.cc.CcDepartamento;

public class ComPlanDestinosComisionadosSgcDS  extends BaseDataSource 
{
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static ComPlanDestinosComisionadosSgcDS instance;
	/**
	 * Form items are kept as fields so the handlers wired in defineReplaceFieldItem can read and
	 * set each other's values; each call to that method replaces them.
	 */
	BooleanItem pernocta;
	CcTextItem dias, distancia;
	TextAreaItem observaciones;
	CcDateItem fecha_salida,fecha_regreso;
	private CcComPlanDestinosSgc codmun;
	private CcDepartamento id_depto;
	private RadioGroupItem pernocta1;
	/**
	 * Enum names serve as field names for the data source, the grid and the form; municipio and
	 * departamento appear only as grid columns, not as data source fields.
	 */
	public enum Fields 
	{
		num_doc,razsoc,tipter_ter,tipoter_text,descripcion_trans,
		municipio,codmun_text,depto,departamento,id_depto,
		zona_roja,observaciones_mun,
		nitocc,id_plan_comisiones,vigencia,codmun,pernocta,pernocta1,
		fecha_salida,fecha_regreso,dias,orden,estado,id_transporte,distancia,observaciones
	}
	/**
	 * Passes null for jasper_name, so the shared instance is always built with that argument
	 * empty.
	 */
	public static ComPlanDestinosComisionadosSgcDS getInstance() {
		if (instance == null) {
			instance = new ComPlanDestinosComisionadosSgcDS(TypeDS.CRUD, "com_plan_destinos_comisionados_sgc", null);
		}
		return instance;
	}
	public ComPlanDestinosComisionadosSgcDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) 
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "nitocc");  
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");  
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");  
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "codmun");  
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");  
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, "id_transporte");  
		fieldsDS.add(f);
		

		f = new DataSourceField(Fields.orden.toString(), FieldType.TEXT, "orden");  
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "fecha_salida");  
		fieldsDS.add(f);
		
		
		f = new DataSourceField(Fields.dias.toString(), FieldType.FLOAT, "dias");  
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, "fecha_regreso");  
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.pernocta.toString(), FieldType.BOOLEAN, "pernocta");
		fieldsDS.add(f);
		
		// pernocta1 stores the Si/No text of the radio alongside the boolean pernocta.
		f = new DataSourceField(Fields.pernocta1.toString(), FieldType.TEXT, "pernocta1");
		fieldsDS.add(f);
		
	
		f = new DataSourceField(Fields.distancia.toString(), FieldType.INTEGER, "distancia");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		
		fieldsDS.add(f);
		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		new CellFormat();
		
		f = new ListGridField(Fields.orden.toString(), "Orden", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.municipio.toString(), "Municipio");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.departamento.toString(), "Departamento", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		//APLICA PERNOCTA
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp != 0){
		f = new ListGridField(Fields.pernocta.toString(), "Pernocta", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		}
		
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.dias.toString(), "Días", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.distancia.toString(), "Distancia(km)", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() 
	{
	
		// The property is read once per form build and captured by the handlers below, so a change
		// only takes effect when the items are rebuilt; Integer.parseInt throws
		// NumberFormatException if the value isn't an integer string.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		String SI = "Si";
		String NO = "No";
		
		codmun = new CcComPlanDestinosSgc();
		codmun.setTitle("Municipio");
		codmun.setName(Fields.codmun.toString());
		// The department follows from the chosen municipality, so it starts disabled and is filled
		// only by the municipality change handler; mode 0 re-enables it further down.
		id_depto = new CcDepartamento();
		//Bloquea departamento
		id_depto.setDisabled(true);
		
		
		// Clicking the municipality picker clears both municipality and department, so an old
		// department never stays beside a new search.
		codmun.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
					codmun.clearValue();	
					id_depto.clearValue();
			}});
		codmun.addChangedHandler(new ChangedHandler()
		{
			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the selected record's depto into the department item. If the record is
				// flagged zona_roja, the user must confirm with the record's observaciones shown,
				// and a No or a dismissed dialog (null) clears both items again.
				if(codmun.getSelectedRecord()!=null){
					id_depto.setValue(codmun.getSelectedRecord().getAttribute("depto"));	
					if(codmun.getSelectedRecord().getAttributeAsBoolean("zona_roja")){
						SC.ask("El múnicipio esta marcado como zona roja, bajo la observación: " 
								+ codmun.getSelectedRecord().getAttribute("observaciones") + ", desea continuar?", new BooleanCallback() {
					    	   public void execute(Boolean value) {
		                           if (value == null || !value ) {
		                        	   codmun.clearValue();	
		               					id_depto.clearValue();
		                           }
		                       }
					    });
			
					}
			}}
		});
		// This hidden boolean stores the overnight flag for the record, while pernocta1 is the
		// visible Si/No control whose change handler copies the choice into it.
		pernocta = new BooleanItem("pernocta", "Pernocta");
		pernocta.setDefaultValue(false);
		pernocta.setVisible(false);
		
		pernocta1 = new RadioGroupItem("pernocta1", "Pernocta");  
        pernocta1.setValueMap(SI, NO);  
        pernocta1.setDefaultValue(NO);
        pernocta1.setVertical(true);
        pernocta1.setVisible(true);
    
        
        
		observaciones = new TextAreaItem(Fields.observaciones.toString(), "Justificación");
		observaciones.setLength(3000);
		observaciones.setHeight(70);
		observaciones.setWidth(300);
		observaciones.setRequired(true);
		observaciones.setVisible(false);
		observaciones.setValue("");   
		
		// La justificación solo se pide con pernocta a 60 km o menos
		observaciones.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value,DynamicForm form) {
				// Evaluated on each redraw; distancia is assigned further down, before the form
				// can draw. For example, distance 45 with Si shows the field and requires it,
				// while distance 80 or a No choice hides it, empties it and drops the requirement,
				// so a hidden field never blocks saving.
				if(distancia.getValue()!= null && 
						Integer.parseInt(distancia.getValueAsString()) <= 60
						&& pernocta1.getValueAsString().equalsIgnoreCase("Si")){
				 observaciones.setRequired(true);
				return true;
				 }
				 else{
					 observaciones.setValue("");
					 observaciones.setRequired(false);
					 return false;
				}
			}
		});  
		
		// Redrawing on changes to the radio and to distancia re-runs the show-if check above, so
		// the justification appears or hides as soon as either input changes.
		observaciones.setRedrawOnChange(true);
		pernocta1.setRedrawOnChange(true);
		
		
		// Hidden flag that gives new rows the value true.
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		estado.setVisible(false);
		
		distancia = new CcTextItem(Fields.distancia.toString(), "Distancia(KM)");
		distancia.setWidth(100);
		// Only digits can be typed, so the value normally parses with Integer.parseInt in the
		// justification check.
		distancia.setKeyPressFilter("[0-9]");
		distancia.setTextAlign(Alignment.RIGHT);
		distancia.setVisible(true);
		distancia.setTooltip("Distancia Recorrida en KM"); 
		distancia.setDefaultValue(0);
		distancia.setRedrawOnChange(true);
		distancia.addBlurHandler(new BlurHandler() {      
		  @Override  
		  public void onBlur(BlurEvent event) 
		  {  
		  }  
		}); 
		
		CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
		orden.setVisible(false);
		
		// Days below 0.5 fail validation; the key filter admits comma and dot so a decimal comma
		// can be typed, and the handlers replace ',' with '.' before parsing.
		FloatRangeValidator val = new FloatRangeValidator();
		float fl = (float) 0.50;
		val.setMin(fl);
		dias = new CcTextItem(Fields.dias.toString(), "Días");  
		dias.setValidators(val);
		dias.setKeyPressFilter("[0-9,.-]");
		dias.setWidth(150);
		dias.setTextAlign(Alignment.RIGHT);
		dias.setOnClickClear(true);
		
		
		fecha_salida = new CcDateItem(Fields.fecha_salida.toString(), "Fecha Salida",true);
		// The return date is never typed: it is disabled and set by the change and blur handlers
		// from the departure date plus the days.
		fecha_regreso = new CcDateItem(Fields.fecha_regreso.toString(), "Fecha Regreso",false);
		fecha_regreso.setDisabled(true);
		
		fecha_regreso.setRedrawOnChange(true);
		fecha_salida.setRedrawOnChange(true);
		fecha_salida.addChangedHandler(new ChangedHandler()
		{
			@Override
			public void onChanged(ChangedEvent event) 
			{
				// Recomputes the return date when the departure date changes, using the same three
				// cases as the days blur handler; nothing happens until both a date and a days
				// value exist.
				Date temp_sal = fecha_salida.getValueAsDate();
				if(aplica_emp == 0){
					if(dias.getValue()!= null && temp_sal != null){
					float days =Float.parseFloat(dias.getValueAsString().replace(',', '.'));
					console("Dias : " + days);
					// Mode 0 keeps fractional days and counts the departure day itself: 2.5 days
					// becomes ceil 3, so return = departure + 2.
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,(int)(Math.ceil(days)-1)));
					dias.setValue(days);
					}
				}
				else{
				if(pernocta1.getValueAsString().equalsIgnoreCase("Si"))
				{
	
						if(dias.getValue()!= null && temp_sal != null){
					// With overnight, days round up to whole days: 2.5 becomes 3, return =
					// departure + 2, and the item then shows 3.
					int days = (int)Math.ceil(Double.parseDouble(dias.getValueAsString().replace(',', '.')));
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));
					console("Dias : " + Integer.toString(days));
					dias.setValue(days);
						}
				}
				else
				{
					// Sin pernocta el último día cuenta como medio día
					if(dias.getValue()!= null && temp_sal != null){
					// Gives the same return date as with overnight, but the last day counts half:
					// 3 gives return = departure + 2 and shows 2.5. Running again on 2.5 gives
					// ceil 3 once more, so repeating the handler leaves the value stable.
					int days = (int)Math.ceil(Double.parseDouble(dias.getValueAsString().replace(',', '.')));
					console("Dias : " + Integer.toString(days));
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));
					dias.setValue(days - 0.5f);
					}

				}
				
			 }
			}});
		
		// Switching the radio updates the hidden pernocta flag and re-rounds the days for the new
		// choice: 2.5 under No becomes 3 on Si, and 3 becomes 2.5 on No, while the return date
		// stays departure + 2 either way.
		pernocta1.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) 
			{
				Date temp_sal = fecha_salida.getValueAsDate();
				if(pernocta1.getValueAsString().equalsIgnoreCase("Si"))
				{
					console("337 Prnocta SI");
					
					pernocta.setValue(true);
					if(dias.getValue()!= null && temp_sal != null){
				console("330 Prnocta SI dias no null");
						int days = (int)Math.ceil(Double.parseDouble(dias.getValueAsString().replace(',', '.')));
						fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));
						console("Dias : " + Integer.toString(days));
						dias.setValue(days);
					}
				}
				else
				{
					console("347 Prnocta NO");
					pernocta.setValue(false);
					if(dias.getValue()!= null && temp_sal != null){
					    int days = (int)Math.ceil(Double.parseDouble(dias.getValueAsString().replace(',', '.')));
					    console("Dias : " + Integer.toString(days));
					    fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));
					    dias.setValue(days - 0.5f);
					    }
				    }
			}});
		
	
		
	// Recomputes when the days field loses focus, which is where typed values get normalized. The
	// branches match the departure-date handler, except that the No branch here also resets the
	// hidden pernocta flag to false.
	dias.addBlurHandler(new BlurHandler() {      
		  @Override  
		  public void onBlur(BlurEvent event) 
		  {  
			    Date temp_sal = fecha_salida.getValueAsDate();				
				if(aplica_emp == 0){
				console("366 DIASBLURHANDLER Prnocta NO");
				if(dias.getValue()!= null && temp_sal != null){
				    float days =Float.parseFloat(dias.getValueAsString().replace(',', '.'));
				    console("Dias : " + days);
				    fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,(int)(Math.ceil(days)-1)));
				    dias.setValue(days);
				}
		      } 
		  else {
				if(pernocta1.getValueAsString().equalsIgnoreCase("Si"))
				{
					
				console("375 DIASBLURHANDLER Prnocta SI");
				if(dias.getValue()!= null && temp_sal != null){
					int days = (int)Math.ceil(Double.parseDouble(dias.getValueAsString().replace(',', '.')));
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));
					console("Dias : " + Integer.toString(days));
					dias.setValue(days);
					}
				}
				else
				{
					console("383 DIASBLURHANDLER Prnocta NO");
					pernocta.setValue(false);
					if(dias.getValue()!= null && temp_sal != null){
					    int days = (int)Math.ceil(Double.parseDouble(dias.getValueAsString().replace(',', '.')));
					    console("Dias : " + Integer.toString(days));
					    fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal,days-1));
					    dias.setValue(days - 0.5f);
					    }
				}
				}
		    }  
		});
	// Mode 0 has no overnight handling: both pernocta items are hidden, the department is
	// editable, the departure date is optional and days starts at 0.
	if(aplica_emp == 0){
		codmun.setVisible(true);
		id_depto.setDisabled(false);
		fecha_salida.setRequired(false);
		fecha_salida.setVisible(true);
		fecha_regreso.setVisible(true);
		dias.setVisible(true);
		dias.setValue(0);
		pernocta.setVisible(false);
		pernocta1.setVisible(false);
		estado.setVisible(false);
	}
		
		
// The order of this array sets the form layout; orden, estado and pernocta are hidden but still
// carry values.
FormItem[] array = new FormItem[]{orden,fecha_salida,fecha_regreso,dias,estado,pernocta,pernocta1,codmun,id_depto,distancia,observaciones};	
	
	return array;
}







	/**
	 * Returns the municipality item built by the latest defineReplaceFieldItem call, or null
	 * before the first call.
	 */
	public CcComPlanDestinosSgc getCodmun() {
		return codmun;
	}

	public void setCodmun(CcComPlanDestinosSgc codmun) {
		this.codmun = codmun;
	}

	/**
	 * JSNI methods that write to the browser console; the handlers use the String form to trace
	 * the days calculations.
	 */
	public static native void console(FormItem[] object) /*-{
		console.log(object);
	}-*/;
	
	public static native void console(String message) /*-{
   		console.log(message);
	}-*/;	

}
