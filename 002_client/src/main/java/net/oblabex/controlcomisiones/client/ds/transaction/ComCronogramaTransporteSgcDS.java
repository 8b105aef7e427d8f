/*
 * Describes a CRUD data source named com_cronograma_transporte_sgc with the same month, year,
 * start and end date fields as the other schedule source. It reuses com_cronograma_transporte as
 * its report name. getInstance lazily creates one shared instance. The define methods rebuild
 * their arrays on every call, and the form items are also stored in instance fields. Month, year
 * and both dates are required at the data source level and again on the form items.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcMes;

public class ComCronogramaTransporteSgcDS extends BaseDataSource {
	
	/**
	 * Null until getInstance first runs; the module name differs from the report name, which is
	 * shared with the non-sgc schedule.
	 */
	private static ComCronogramaTransporteSgcDS instance;
	
	public static enum Fields {
		id, id_mes, id_anho, fecha_inicio, fecha_final, usuario_log,   
		fecha_log,descripcion_mes
	}
		
	/**
	 * Assigned only inside defineReplaceFieldItem, so they hold whichever items the latest call
	 * built.
	 */
	private CcMes 	id_mes;
	private CcAnho 	id_anho; 
	private CcDateItem 	fecha_inicio;
	private CcDateItem 	fecha_final;
		
	
	/**
	 * Only the first call constructs the instance, and every later call returns that same object.
	 * Because the constructor is public, separately built instances are still possible.
	 */
	public static ComCronogramaTransporteSgcDS getInstance() {
		if (instance == null) {
			instance = new ComCronogramaTransporteSgcDS(TypeDS.CRUD, "com_cronograma_transporte_sgc", "com_cronograma_transporte");
		}
		return instance;
	}
	
	public ComCronogramaTransporteSgcDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>(); 
		DataSourceField f;
				
		// Hidden as a data source field, but the grid adds it back as the Consecutivo column.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);						
		
		f = new DataSourceField(Fields.id_mes.toString(), FieldType.INTEGER, "id_mes",20);
		f.setRequired(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.id_anho.toString(),FieldType.INTEGER, "id_anho",20);
	    f.setRequired(true);
	    fieldsDS.add(f);	
	    
	    f = new DataSourceField(Fields.fecha_inicio.toString(),FieldType.DATE, "fecha_inicio");
	    f.setRequired(true);
	    fieldsDS.add(f);	
	    
	    f = new DataSourceField(Fields.fecha_final.toString(),FieldType.DATE, "fecha_final");
	    f.setRequired(true);
	    fieldsDS.add(f);	
			    		    
		return fieldsDS.toArray(new DataSourceField[0]);
	}
		
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f;
		
		f = new ListGridField(Fields.id.toString(),"Consecutivo", 200);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		
		// The grid uses descripcion_mes for the month and also shows fecha_log. Neither is
		// declared as a data source field, so both columns depend on attributes present in the
		// fetched records.
		f = new ListGridField(Fields.descripcion_mes.toString(),"Mes");
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		f = new ListGridField(Fields.id_anho.toString(),"Año", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
			
		f = new ListGridField(Fields.fecha_inicio.toString(),"Fecha Inicial", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.fecha_final.toString(),"Fecha Final", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
				
		f = new ListGridField(Fields.fecha_log.toString(),"Fecha Registro", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
			
		return fields.toArray(new ListGridField[0]);
	}
		
	@Override
	public FormItem[] defineReplaceFieldItem() {
				
		id_mes =  new CcMes();
		id_mes.setName(Fields.id_mes.toString());
		id_mes.setTitle("Mes");
		id_mes.setOnClickClear(true);
		id_mes.setRequired(true);
	   				
		id_anho =  new CcAnho();
		id_anho.setName(Fields.id_anho.toString());
		id_anho.setTitle("Año");
		id_anho.setOnClickClear(true);
		id_anho.setRequired(true);
	  	 	
		fecha_inicio = new CcDateItem(Fields.fecha_inicio.toString(), "Fecha Inicio", true, true);
		fecha_inicio.setRequired(true);
		
		fecha_final = new CcDateItem(Fields.fecha_final.toString(), "Fecha Final",false, true);
		fecha_final.setRequired(true);
		
	    // Both date items are passed together, which is why this call comes after both are
	    // constructed.
	    DateToolSH.validarRangoFechas(fecha_inicio, fecha_final); 
		
		// The item names reuse the Fields constants, so they line up with the data source fields
		// of the same names.
		FormItem[] array = new FormItem[] {
			    id_mes, id_anho, fecha_inicio, fecha_final	
		};
		
		return array;
	}
	
}
