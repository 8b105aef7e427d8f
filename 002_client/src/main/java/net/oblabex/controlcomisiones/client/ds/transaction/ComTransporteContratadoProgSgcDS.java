/*
 * Defines a SmartGWT CRUD data source on module com_trans_contratado_prog_sgc with the same field
 * set as the schedule source of the sibling class. Each row links a contracted transport to a
 * project, a service type, an airport-start flag, a driver, a phone, a plate and a numeric state.
 * defineDataSourceFields lists the stored fields and defineListGridFields the grid columns, whose
 * formatters translate the flag and the state into text. defineReplaceFieldItem builds the form,
 * where a hidden item fixes the state at 1 for new rows.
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

public class ComTransporteContratadoProgSgcDS extends BaseDataSource{
	
	/**
	 * Key names for fields, columns and form items. Several of them, such as fecha_log,
	 * usuario_log and codigo, are used by none of the definitions below.
	 */
	public static enum Fields {
		id_trans_contratado_prog, id_trans_contratado, id_proyecto_interno, id_tipo_servicio, servicio_ini_aero, nombre_conductor, celular, placa_vehiculo_asig, estado_prog, fecha_log, usuario_log, descripcion_servicio, descripcion_proyec, codigo, consecutivo
	}
	
	/**
	 * Each form item is created anew by defineReplaceFieldItem, which overwrites these fields on
	 * every call.
	 */
	private CcProyectos id_proyecto_interno;
	private CcTipoServicio id_tipo_servicio;
	private CcTextItem estado;
	private CheckboxItem servicio_ini_aero;
	private CcTextItem nombre_conductor;
	private CcTextItem celular;
	private CcTextItem placa_vehiculo_asig;
	private CcTextItem consecutivo;
	
	private static ComTransporteContratadoProgSgcDS instance;

	/**
	 * Creates the single shared CRUD instance on the first call and returns it unchanged
	 * afterwards.
	 */
	public static ComTransporteContratadoProgSgcDS getInstance() {
		if (instance == null) {
			instance = new ComTransporteContratadoProgSgcDS(BaseDataSource.TypeDS.CRUD, "com_trans_contratado_prog_sgc", null);
		}
		return instance;
	}

	public ComTransporteContratadoProgSgcDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS,mod_name,jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Hidden primary key identifying each schedule row.
		f = new DataSourceField(Fields.id_trans_contratado_prog.toString(), FieldType.INTEGER, "id_trans_contratado_prog");	
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
						
		// Required, though the form built below contains no item by this name.
		f = new DataSourceField(Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado",20);	
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.consecutivo.toString(), FieldType.INTEGER, "consecutivo",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_proyecto_interno.toString(), FieldType.INTEGER, "id_proyecto_interno",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Optional boolean. The matching checkbox defaults to false, so a new row gets false
		// unless the box is ticked.
		f = new DataSourceField(Fields.servicio_ini_aero.toString(), FieldType.BOOLEAN, "servicio_ini_aero",1);							
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre_conductor.toString(), FieldType.TEXT, "nombre_conductor",100);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.celular.toString(), FieldType.TEXT, "celular",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.placa_vehiculo_asig.toString(), FieldType.TEXT, "placa_vehiculo_asig",20);					
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The key is estado_prog but the title is estado. The grid maps 0, 1 and 2 to labels and
		// the form presets 1.
		f = new DataSourceField(Fields.estado_prog.toString(), FieldType.INTEGER, "estado",1);					
		f.setRequired(true);
		fieldsDS.add(f);	
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();
					
		// Consecutivo, Proyecto and Servicio come first. The two description columns read record
		// attributes that are not declared as data source fields.
		f = new ListGridField(Fields.consecutivo.toString(), "Consecutivo", 150);
    	f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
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
				// The label comes from the record attribute, not from the value parameter: true
				// shows Si and false shows No.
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
				
				// Each branch re-reads the attribute. For example, 0 shows Cancelado and 1 shows
				// Activo, while 5 matches no branch and returns null.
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
		// Required project selector titled Centro de Costo, stored under id_proyecto_interno.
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
		
		
      // Unchecked by default. Toggling it redraws the form because redrawOnChange is set.
      servicio_ini_aero = new CheckboxItem(Fields.servicio_ini_aero.toString(), "Servicio Inicia en Aeropuerto");
      servicio_ini_aero.setDefaultValue(false);
      servicio_ini_aero.setRedrawOnChange(true);       				
		
      

		
		// Not shown to the user but required, with "1" preset, so a saved new row carries
		// estado_prog 1, which the grid labels Activo.
		estado = new CcTextItem(Fields.estado_prog.toString(),"Estado");
		estado.setVisible(false);
		estado.setRequired(true);
		estado.setValue("1");
		
	    // This item and the next three take their names from ComTransporteContratadoProgDS.Fields.
	    // Those constants are spelled the same as this class's own, so they give the same field
	    // names.
	    nombre_conductor=new CcTextItem(ComTransporteContratadoProgDS.Fields.nombre_conductor.toString(),"Nombre Conductor");
	    nombre_conductor.setTextAlign(Alignment.LEFT);	   
	    nombre_conductor.setLength(100);
	    nombre_conductor.setRequired(true);
	    
	    // Accepts digit keys only, with 10 passed to setLength against the field's declared length
	    // of 20.
	    celular=new CcTextItem(ComTransporteContratadoProgDS.Fields.celular.toString(),"Celular");
	    celular.setKeyPressFilter("[0-9]");
	   celular.setLength(10);
	    celular.setRequired(true);   

	    
		placa_vehiculo_asig=new CcTextItem(ComTransporteContratadoProgDS.Fields.placa_vehiculo_asig.toString(),"Placa Vehiculo Asignado");
	    placa_vehiculo_asig.setLength(10);
		placa_vehiculo_asig.setRequired(true);
		
		// Digits-only text entry for the INTEGER consecutivo field, required like the rest.
		consecutivo =new CcTextItem(ComTransporteContratadoProgDS.Fields.consecutivo.toString(),"Consecutivo");
		consecutivo.setLength(10);
		consecutivo.setRequired(true);
		consecutivo.setKeyPressFilter("[0-9]");
		consecutivo.setTextAlign(Alignment.LEFT);
		
		// The order here is the order of the items in the form. The hidden estado item travels
		// with the others so its preset value stays in the form.
		array = new FormItem[]{id_proyecto_interno, id_tipo_servicio, servicio_ini_aero, estado,nombre_conductor, celular, placa_vehiculo_asig,consecutivo};
		
		return array;

	}

}
