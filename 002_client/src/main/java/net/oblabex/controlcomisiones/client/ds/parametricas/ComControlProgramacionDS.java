/*
 * A single CRUD data source for "com_control_programacion", a name that also serves as its report
 * name. Each record pairs a commission type and a transport with a minimum and maximum number of
 * days. Five fields are declared, and all except the hidden id are required. The grid shows the
 * commission and transport descriptions in place of their raw ids. The form combines two pickers
 * with two digit-only text items of up to three characters, so the day values range from 0 to 999.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComControlProgramacionDS extends BaseDataSource {

	public static enum Fields{
		id,
		id_tipo_comision,
		id_transporte,
		dias_min,
		dias_max,
		
		descripcion_comision, descripcion_transporte
	};

	private static ComControlProgramacionDS instance; // instancia del singleton


	public static ComControlProgramacionDS getInstance(){
		if(instance == null){
			// The module name and the report name are the same string.
			instance= new ComControlProgramacionDS(TypeDS.CRUD, "com_control_programacion", "com_control_programacion");
		}
		return instance;
	}

	private ComControlProgramacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	/**
	 * Helps to define data source fields.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id");
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);

	    // The commission type id is declared as TEXT, while the transport id is INTEGER. The
	    // values come from their pickers in the form.
	    f = new DataSourceField(Fields.id_tipo_comision.toString(), FieldType.TEXT, "Tipo Comisi\u00f3n", 200);
		f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, "Transporte", 20);
		f.setRequired(true);
	    fieldsDS.add(f); 
	    
	    f = new DataSourceField(Fields.dias_min.toString(), FieldType.INTEGER, "D\u00edas M\u00ednimos", 20);
		f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.dias_max.toString(), FieldType.INTEGER, "D\u00edas M\u00e1ximo", 64);
		f.setRequired(true);
	    fieldsDS.add(f);
	    
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	/**
	 * Helps to define list grid fields.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = new ListGridField(Fields.id.toString(), "ID", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // The description columns are not declared as data source fields. They display whatever
        // the returned records carry under those names, and the grid has no column for the raw
        // ids.
        f = new ListGridField(Fields.descripcion_comision.toString(), "Tipo Comisi\u00f3n", 300);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_transporte.toString(), "Transporte");
        f.setAlign(Alignment.LEFT);
        fields.add(f);   
        
        f = new ListGridField(Fields.dias_min.toString(), "D\u00edas M\u00ednimo", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);  
        
        f = new ListGridField(Fields.dias_max.toString(), "D\u00edas M\u00e1ximo", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Helps to define parametric fields to save when using this datasource
	 */
	public FormItem[] defineReplaceFieldItem() {

		CcTipoComisiones id_tipo_comision = new CcTipoComisiones();
		id_tipo_comision.setName("id_tipo_comision");
		id_tipo_comision.setTitle("Tipo de Comisi\u00f3n");
		id_tipo_comision.setOnClickClear(true);
		// The form marks each item as required as well, so an empty value is rejected in the form
		// before any save is sent.
		id_tipo_comision.setRequired(true);
	    
	    CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");
		id_transporte.setTitle("Transporte");
		id_transporte.setOnClickClear(true);
		id_transporte.setRequired(true);
		
		CcTextItem dias_min = new CcTextItem(Fields.dias_min.toString(), "D\u00edas M\u00ednimo");
		// A length of 3 with the [0-9] key filter limits input to whole numbers from 0 to 999.
		// Keys such as "-" or "." are rejected as they are typed; for example, typing "1a5" leaves
		// "15".
		dias_min.setLength(3);
		dias_min.setRequired(true);
		dias_min.setKeyPressFilter("[0-9]");
		dias_min.setOnClickClear(true);
		dias_min.setTextAlign(Alignment.RIGHT);

		CcTextItem dias_max = new CcTextItem(Fields.dias_max.toString(), "D\u00edas M\u00e1ximo");
		dias_max.setLength(3);
		dias_max.setRequired(true);
		dias_max.setKeyPressFilter("[0-9]");
		dias_max.setOnClickClear(true);
		dias_max.setTextAlign(Alignment.RIGHT);
		
		// Form order: commission type, transport, minimum days, maximum days.
		FormItem[] array = {id_tipo_comision, id_transporte, dias_min, dias_max};
		return array;
	}

}
