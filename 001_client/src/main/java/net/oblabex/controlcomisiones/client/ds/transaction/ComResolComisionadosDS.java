/*
 * Describes records of the com_resol_comisionados module for Smart GWT in three ways: the fields
 * exchanged with the server, the grid columns, and the form items used to edit a record. On the
 * form, the departure date, the return date and the per-diem days stay linked. Changing the days
 * or the departure date sets the return date to departure plus ceil(days) minus one. Dates out of
 * order raise a confirmation that resets the offending date. The interrupcion flag turns that
 * recomputation off, and defineReplaceFieldItem must run before setComisionadoIdResolucionFilter,
 * which uses the item it creates.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionadosResolucion;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComResolComisionadosDS extends BaseDataSource {
	private CcComisionadosResolucion num_doc;
	private CcTextItem dias;
	private CcTextItem dias_tiempo;
	CcDateItem fecha_salida;
	CcDateItem fecha_regreso;
	/**
	 * Appended to the end of both out-of-order date warnings; it is static, so every instance
	 * shares one value.
	 */
	private static String texto_validar = "";
	/**
	 * Static, so one value is shared by every instance; it is only read and written through
	 * getTipComi and setTipComi.
	 */
	private static String tipcomi = "";
	/**
	 * While true, the days and departure handlers leave the return date alone; the date-order
	 * checks still run.
	 */
	private boolean interrupcion = false;
	private static ComResolComisionadosDS instance;

	public enum Fields {
		num_doc, id_resoluciones,id_resol_comisionados,razsoc,tipoter_text, 
		nitocc, id_transporte, 
		fecha_salida,hora_salida,dias,fecha_regreso,hora_regreso,
		desreg, tipo_comisionado, abreviatura,id_resol_orig,resolucion_orig,resolucion
	}

	/**
	 * Lazily builds a single CRUD instance with no report name on first call and returns that same
	 * object afterwards.
	 */
	public static ComResolComisionadosDS getInstance() {
		if (instance == null) {
			instance = new ComResolComisionadosDS(TypeDS.CRUD, "com_resol_comisionados",
					null);
		}
		return instance;
	}

	public ComResolComisionadosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Hidden primary key identifying each record.
		DataSourceField f = new DataSourceField(Fields.id_resol_comisionados.toString(), FieldType.INTEGER,
		"id_resol_comisionados");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_resoluciones.toString(), FieldType.INTEGER,
		"id_resoluciones");

		fieldsDS.add(f);		
		
		// The form's comisionado picker is named nitocc, so its selection is stored in this field.
		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER,
		"num_doc");

		fieldsDS.add(f);		

		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER,
		"num_doc");

		fieldsDS.add(f);				
		
		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE,
		"fecha_salida");

		fieldsDS.add(f);		

		// FLOAT rather than INTEGER so half days such as 1.5 can be stored.
		f = new DataSourceField(Fields.dias.toString(), FieldType.FLOAT,
		"dias");

		fieldsDS.add(f);		

		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE,
		"fecha_regreso");

		fieldsDS.add(f);		

		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT,
		"hora_salida");

		fieldsDS.add(f);		

		f = new DataSourceField(Fields.hora_regreso.toString(), FieldType.TEXT,
		"hora_regreso");

		fieldsDS.add(f);												
		
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[0]);
}


	/**
	 * Builds the grid columns; both dates are shown in European short format to match the form
	 * items.
	 */
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		@SuppressWarnings("unused")
		CellFormat cF = new CellFormat();

		ListGridField f = new ListGridField(Fields.tipo_comisionado.toString(),
				"Tipo Comisionado", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(),
				"Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razsoc.toString(),
				"Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_salida.toString(),
				"Fecha Salida", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);	
		fields.add(f);

		f = new ListGridField(Fields.dias.toString(),
				"Días Viáticos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		

		f = new ListGridField(Fields.fecha_regreso.toString(),
				"Fecha Regreso", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);	
		fields.add(f);			

		return (ListGridField[]) fields.toArray(new ListGridField[0]);

	}

	/**
	 * Also assigns the num_doc, dias, fecha_salida and fecha_regreso fields that the handlers and
	 * the filter setter read, so a second call replaces them.
	 */
	public FormItem[] defineReplaceFieldItem() {

		num_doc = new CcComisionadosResolucion();
		num_doc.setName(Fields.nitocc.toString());
		num_doc.setTitle("Comisionado");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);

		CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName(Fields.id_transporte.toString());

		// Minimum 0.5 with no maximum, so 0 or an empty-to-zero value fails validation.
		FloatRangeValidator val = new FloatRangeValidator();
		float fl = 0.5f;
		val.setMin(fl);
		
		dias = new CcTextItem(Fields.dias.toString(), "Días Viáticos");
		dias.setValidators(new Validator[] { val });
		dias.setWidth(100);
		dias.setTextAlign(Alignment.RIGHT);
		// Only digits and dots can be typed, which blocks a minus sign but still allows text like
		// "1.2.3".
		dias.setKeyPressFilter("[0-9.]");
		
		
		fecha_salida = new CcDateItem(Fields.fecha_salida.toString(),
				"Fecha Salida", true,true);
		
		fecha_regreso = new CcDateItem(Fields.fecha_regreso.toString(), "Fecha Regreso",false,true);

		fecha_salida.setRequired(false);
		fecha_regreso.setRequired(false);
		fecha_regreso.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// Skipped when no return date is set; otherwise a departure later than the return
				// triggers the dialog.
				if(fecha_regreso.getValueAsDate() != null && fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) > 0){
					
					SC.confirm(fecha_salida.getTitle(),"Fecha no puede ser mayor a "+fecha_regreso.getValueAsStringOblaBex()+texto_validar,new BooleanCallback() {
						// The answer is ignored: either way departure is reset to the return date
						// and the days are zeroed.
						public void execute(Boolean value) {
							fecha_salida.setValue(fecha_regreso.getValueAsDate());
							fecha_salida.focusInItem();							

							dias.setValue(0);							
						}
					});										
				}
				else{
					if(!interrupcion){
							
							if(dias.getValue()!=null){
								// dias may hold a fraction such as "1.5"
								int cant = (int) Math.ceil(Double.valueOf(dias.getValueAsString())) - 1;
								
								// The departure day counts as the first day, e.g. 1.5 days from the
								// 10th gives the 11th.
								fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(),cant));
							}
							
					}
				}
				
				
			}
		});

		// Mirrors the departure check; here the callback resets only the return date and leaves
		// the days untouched.
		fecha_regreso.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {

				if(fecha_salida.getValueAsDate() != null && fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0){
					
					SC.confirm(fecha_regreso.getTitle(),"Fecha no puede ser menor a "+fecha_salida.getValueAsStringOblaBex()+texto_validar,new BooleanCallback() {
						public void execute(Boolean value) {
							fecha_regreso.setValue(fecha_salida.getValueAsDate());
							fecha_regreso.focusInItem();							
														
						}
					});										
				}
				
				
			}
		});

		// Recomputes the return date whenever the days change. For example, 3 days from the 10th
		// gives ceil(3)-1 = 2, so the return is the 12th. A value of 0.5 gives ceil(0.5)-1 = 0, so
		// the return falls on the departure day.
		dias.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (!interrupcion) {
					
				if(dias.getValue()!=null){	
					double cant;
					try {
						cant = Double.valueOf(dias.getValueAsString());
					} catch (NumberFormatException e) {
						// Text that is not a number, such as "1.2.3", leaves the return date
						// unchanged instead of throwing.
						return;
					}
					
					// the departure day counts as the first day
					cant=Math.ceil(cant)-1;
					int cantd = (int)cant;
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(),cantd));
				}
				}
			}
		});
		
		
		// The array order is the order in which the items appear on the form.
		FormItem[] array = { num_doc,dias,fecha_salida,fecha_regreso,id_transporte};

		return array;

	}

	public boolean getInterrupcion() {
		return interrupcion;

	}

	/**
	 * Pass true to stop the days and departure handlers from rewriting the return date, and false
	 * to resume.
	 */
	public void setInterrupcion(boolean valor) {
		interrupcion = valor;
	}

	/**
	 * Narrows the comisionado picker by the id_resol_comis attribute; num_doc stays null until
	 * defineReplaceFieldItem has run.
	 */
	public void setComisionadoIdResolucionFilter(String valor) {
		num_doc.addAttributeFilter("id_resol_comis",valor);
	}	
	
	public String getTipComi() {
		return tipcomi;

	}

	/**
	 * Writes the static field, so the value is visible through every instance.
	 */
	public void setTipComi(String valor) {
		tipcomi = valor;
	}	
	

}
