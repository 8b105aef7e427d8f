/*
 * Client-side definition of the vehicles attached to a schedule: the stored fields, the grid
 * columns and the edit form items. Apart from the hidden id, every declared data source field is
 * required. One of the grid columns combines the year and month attributes into a single label.
 * One shared instance is handed out by getInstance, and defineReplaceFieldItem rebuilds the form
 * items each time it is called.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoServicio;

public class ComVehiculoCronogramaDS extends BaseDataSource {

	public enum Fields {
		id_veh,id_cronograma,id_ciudad,cod_veh,placa,id_tipo_servicio,usuario_log,fecha_log,id_anho,id_mes,ciudad
	};
	
	private static ComVehiculoCronogramaDS instance = null;  
	
	/**
	 * Creates the instance on the first call and returns it afterwards. The module and report
	 * names are both "com_vehiculo_cronograma".
	 */
	public static ComVehiculoCronogramaDS getInstance() {  
	      if (instance == null) {  
	         instance = new ComVehiculoCronogramaDS(TypeDS.CRUD, "com_vehiculo_cronograma","com_vehiculo_cronograma");
	      }  
	      return instance;  
	}
	
	public ComVehiculoCronogramaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Holders for the form items, reassigned by every call to defineReplaceFieldItem.
	 */
	private CcMunicipio id_ciudad;		
	private CcTextItem cod_veh;		
	private CcTextItem placa;
	private CcTipoServicio id_tipo_servicio;
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// The id is the sole primary key and is hidden, while every other declared field is
		// required.
		f = new DataSourceField(Fields.id_veh.toString(), FieldType.INTEGER, "id_veh", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cronograma.toString(), FieldType.INTEGER, "id_cronograma", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cod_veh.toString(), FieldType.TEXT, "cod_veh", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.placa.toString(), FieldType.TEXT, "placa", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
		
	}
	

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		new CellFormat();
		
		ListGridField f;

		f = new ListGridField(Fields.id_veh.toString(), "Consecutivo", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_cronograma.toString(), "ID Cronograma", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// A second column on the same id_cronograma attribute. Its formatter ignores the id and
		// joins the id_anho and id_mes attributes with a hyphen, so "5" and "12" display as
		// "5-12".
		f = new ListGridField(Fields.id_cronograma.toString(), "Cronograma", 250);
		f.setAlign(Alignment.CENTER);
		f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
            	String anho = record.getAttributeAsString(Fields.id_anho.toString());
            	String mes = record.getAttributeAsString(Fields.id_mes.toString());
            	return anho+"-"+mes;
            }
        });
		fields.add(f);

		// The city column shows the ciudad attribute, which is a display attribute and not the
		// id_ciudad key.
		f = new ListGridField(Fields.ciudad.toString(), "Ciudad",200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_veh.toString(), "Código Vehicular",200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.placa.toString(), "Placa");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		

		return fields.toArray(new ListGridField[] {});
		
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		id_ciudad 				= new CcMunicipio();
		id_ciudad.setName(Fields.id_ciudad.toString());
		id_ciudad.setTitle("Ciudad");
		// Both selectors clear themselves on click, and both are required, matching the required
		// flags on their data source fields.
		id_ciudad.setOnClickClear(true);
		id_ciudad.setRequired(true);
		
		cod_veh 					= new CcTextItem(Fields.cod_veh.toString(),"Código Vehicular");
		cod_veh.setTextAlign(Alignment.LEFT);
		cod_veh.setRequired(true);
		
		placa 					= new CcTextItem(Fields.placa.toString(),"Placa");
		placa.setTextAlign(Alignment.LEFT);
		placa.setRequired(true);
		
		id_tipo_servicio 		= new CcTipoServicio();
		id_tipo_servicio.setOnClickClear(true);
		id_tipo_servicio.setRequired(true);
		id_tipo_servicio.setName(Fields.id_tipo_servicio.toString());
		id_tipo_servicio.setTitle("Tipo Servicio");
		
		
		return new FormItem[] { id_ciudad,cod_veh,placa,id_tipo_servicio };
	}
	
	
}
