/*
 * Defines a SmartGWT CRUD data source for module com_trans_contratado_prog, holding the service
 * schedules of a contracted transport. Each row ties a project and a service type to a driver, a
 * phone, a vehicle plate and a state. defineDataSourceFields declares the stored fields.
 * defineListGridFields builds the grid columns, with formatters that turn the airport flag into
 * Si/No and the numeric state into a label. defineReplaceFieldItem builds the edit form. Its
 * hidden estado item presets estado_prog to 1, which the grid then labels Activo.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoServicio;

public class ComTransporteContratadoProgDS extends BaseDataSource{
	
	/**
	 * Field keys for this source. fecha_log, usuario_log and codigo appear in no definition below,
	 * and descripcion_proyec and descripcion_servicio are used only as grid columns.
	 */
	public static enum Fields {
		id_trans_contratado_prog, id_trans_contratado, id_proyecto_interno, id_tipo_servicio, servicio_ini_aero, nombre_conductor, celular, placa_vehiculo_asig, estado_prog, fecha_log, usuario_log, descripcion_servicio, descripcion_proyec, codigo, consecutivo
	}
	
	/**
	 * These form items are rebuilt on every defineReplaceFieldItem call, each call replacing the
	 * objects from the previous one.
	 */
	private CcProyectos id_proyecto_interno;
	private CcTipoServicio id_tipo_servicio;
	private CcTextItem estado;
	private CheckboxItem servicio_ini_aero;
	private CcTextItem nombre_conductor;
	private CcTextItem celular;
	private CcTextItem placa_vehiculo_asig;
	private CcTextItem consecutivo;
	
	private static ComTransporteContratadoProgDS instance;

	/**
	 * The first call builds the shared instance as a CRUD source with no jasper name. Later calls
	 * return the same object.
	 */
	public static ComTransporteContratadoProgDS getInstance() {
		if (instance == null) {
			instance = new ComTransporteContratadoProgDS(BaseDataSource.TypeDS.CRUD, "com_trans_contratado_prog", null);
		}
		return instance;
	}

	public ComTransporteContratadoProgDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS,mod_name,jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.id_trans_contratado_prog.toString(), FieldType.INTEGER, "id_trans_contratado_prog");	
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
						
		// Required with length 20, yet defineReplaceFieldItem creates no item named
		// id_trans_contratado.
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado",20);	
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.consecutivo.toString(), FieldType.INTEGER, "consecutivo",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.id_proyecto_interno.toString(), FieldType.INTEGER, "id_proyecto_interno",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		// servicio_ini_aero is the only field explicitly marked not required. Its form checkbox
		// starts unchecked.
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.servicio_ini_aero.toString(), FieldType.BOOLEAN, "servicio_ini_aero",1);							
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.nombre_conductor.toString(), FieldType.TEXT, "nombre_conductor",100);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.celular.toString(), FieldType.TEXT, "celular",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.placa_vehiculo_asig.toString(), FieldType.TEXT, "placa_vehiculo_asig",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Stored under the name estado_prog with the title estado. The grid formatter below gives
		// labels to the values 0, 1 and 2.
		f = new DataSourceField(ComTransporteContratadoProgDS.Fields.estado_prog.toString(), FieldType.INTEGER, "estado",1);					
		f.setRequired(true);
		fieldsDS.add(f);	
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();
					
		// Column order here is the left-to-right order in the grid.
		f = new ListGridField(Fields.consecutivo.toString(), "Consecutivo", 150);
    	f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		// descripcion_proyec and descripcion_servicio show whatever record attributes carry those
		// names, since neither is declared as a data source field.
		f = new ListGridField(Fields.descripcion_proyec.toString(), "Proyecto",250);
    	f.setAlign(Alignment.LEFT);
		fields.add(f);		
	
		f = new ListGridField(Fields.descripcion_servicio.toString(), "Servicio",250);
    	f.setAlign(Alignment.LEFT);
		fields.add(f);		

		f = new ListGridField(Fields.servicio_ini_aero.toString(), "Inicia en Aeropuerto",250);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				// Reads the flag from the record rather than from the value argument. true gives
				// Si and false gives No.
				Boolean ini_aero = record.getAttributeAsBoolean(Fields.servicio_ini_aero.toString());
						
					if (ini_aero) {							
						return "Si";
					} else {
						return "No";
					}
	
			}
			

		});		
    	f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.estado_prog.toString(), "Estado",250);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				
				// Example: a record with estado_prog 2 fails the first two tests and shows
				// Ejecutado. A value of 3, or any number other than 0 to 2, matches none and the
				// cell gets null.
				if ((record.getAttributeAsInt(Fields.estado_prog.toString())) == 0) {		
					return "Cancelado";					
				} else  if ((record.getAttributeAsInt(Fields.estado_prog.toString())) == 1) {		
					return "Activo";
				} else  if ((record.getAttributeAsInt(Fields.estado_prog.toString())) == 2) {		
					return "Ejecutado";
				} else {
					return null;
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
						
		f = new ListGridField(Fields.nombre_conductor.toString(), "Nombre Conductor");
    	f.setAlign(Alignment.LEFT);
		fields.add(f);						
	
		return fields.toArray(new ListGridField[0]);
		
	}
	
	public FormItem[] defineReplaceFieldItem() {
		FormItem[] array;
		// Centro de Costo selector stored as id_proyecto_interno. It and the Tipo Servicio
		// selector below are both required and both have setOnClickClear enabled.
		id_proyecto_interno = new CcProyectos();
		id_proyecto_interno.setOnClickClear(true);
		id_proyecto_interno.setRequired(true);
		id_proyecto_interno.setName(Fields.id_proyecto_interno.toString());
		id_proyecto_interno.setTitle("Centro de Costo");
		id_tipo_servicio = new CcTipoServicio();
		id_tipo_servicio.setOnClickClear(true);
		id_tipo_servicio.setRequired(true);
		id_tipo_servicio.setName(Fields.id_tipo_servicio.toString());
		id_tipo_servicio.setTitle("Tipo Servicio");
		
		
      // Starts unchecked, so a new schedule is saved with servicio_ini_aero false unless the user
      // ticks it. redrawOnChange redraws the form whenever the box toggles.
      servicio_ini_aero = new CheckboxItem(Fields.servicio_ini_aero.toString(), "Servicio Inicia en Aeropuerto");
      servicio_ini_aero.setDefaultValue(false);
      servicio_ini_aero.setRedrawOnChange(true);       				
		
      

		
		// Hidden, required and preset to "1", so each new schedule enters with estado_prog 1 and
		// the grid shows it as Activo.
		estado = new CcTextItem(Fields.estado_prog.toString(),"Estado");
		estado.setVisible(false);
		estado.setRequired(true);
		estado.setValue("1");
		
	    nombre_conductor=new CcTextItem(ComTransporteContratadoProgDS.Fields.nombre_conductor.toString(),"Nombre Conductor");
	    nombre_conductor.setTextAlign(Alignment.LEFT);	   
	    nombre_conductor.setLength(100);
	    nombre_conductor.setRequired(true);
	    
	    celular=new CcTextItem(ComTransporteContratadoProgDS.Fields.celular.toString(),"Celular");
	    // Only digit keys pass the filter. setLength gets 10 here, while the data source field
	    // declares length 20.
	    celular.setKeyPressFilter("[0-9]");
	   celular.setLength(10);
	    celular.setRequired(true);   

	    
		// The plate also gets 10 through setLength against a data source length of 20, but it has
		// no key filter, so letters are accepted.
		placa_vehiculo_asig=new CcTextItem(ComTransporteContratadoProgDS.Fields.placa_vehiculo_asig.toString(),"Placa Vehiculo Asignado");
	    placa_vehiculo_asig.setLength(10);
		placa_vehiculo_asig.setRequired(true);
		
		// Digits-only entry feeds the INTEGER consecutivo field. The value is aligned left, unlike
		// the centered grid column.
		consecutivo =new CcTextItem(ComTransporteContratadoProgDS.Fields.consecutivo.toString(),"Consecutivo");
		consecutivo.setLength(10);
		consecutivo.setRequired(true);
		consecutivo.setKeyPressFilter("[0-9]");
		consecutivo.setTextAlign(Alignment.LEFT);
		
		// The array order is the form layout. estado is included even though it is hidden, which
		// keeps its preset value in the form.
		array = new FormItem[]{id_proyecto_interno, id_tipo_servicio, servicio_ini_aero, estado,nombre_conductor, celular, placa_vehiculo_asig,consecutivo};
		
		return array;

	}

}
