/*
 * Defines a SmartGWT data source for records keyed by id_trans_contra_pasajero. It is reached
 * through a shared instance built on first use under the module name "com_trans_contra_pasajero".
 * The base class gets its server fields, grid columns and form items from the three define
 * methods. defineReplaceFieldItem builds the form items and keeps the CcComisionadosPlan and
 * CcTextItem in fields, so the two filter setters act on the item from its latest call and need it
 * to have run first. The celular column and input are shown only when the "entidad_cliente"
 * application property parses to 2 or 3.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionadosPlan;

public class ComTransporteContratadoPasajerosDS extends BaseDataSource {
	
	public enum Fields {
	    id_trans_contra_pasajero,
	    id_trans_contratado,
	    nitocc,
	    lider,
	    razsoc,
	    celular,
	    num_solicitud
	}
	
	/**
	 * Both are null until defineReplaceFieldItem runs, and each call to it replaces them with new
	 * items.
	 */
	CcComisionadosPlan nitocc;
	CcTextItem celulartext;
	private static ComTransporteContratadoPasajerosDS instance;
	
	/**
	 * The first call creates the instance with the CRUD type and a null report name; every later
	 * call returns that same object.
	 */
	public static ComTransporteContratadoPasajerosDS getInstance(){
		if (instance == null){
			instance = new ComTransporteContratadoPasajerosDS(TypeDS.CRUD,"com_trans_contra_pasajero",null);
		}
		return instance;
	}
		
	public ComTransporteContratadoPasajerosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
        // The key is hidden, so each record carries it without it being displayed.
        f = new DataSourceField(Fields.id_trans_contra_pasajero.toString(), FieldType.INTEGER, "id_trans_contra_pasajero");  
        f.setPrimaryKey(true);  
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado");  
        fieldsDS.add(f); 
        
        f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "nitocc"); 
        f.setRequired(true);
        fieldsDS.add(f); 
        
        f = new DataSourceField(Fields.celular.toString(), FieldType.INTEGER, "Celular");  
        fieldsDS.add(f); 
        
        f = new DataSourceField(Fields.lider.toString(), FieldType.BOOLEAN, "lider");  
        fieldsDS.add(f); 
        
      
		return fieldsDS.toArray(new DataSourceField[]{});

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		new CellFormat();
		
		ListGridField f = new ListGridField(Fields.num_solicitud.toString(), "Solicitud", 200);
		f.setAlign(Alignment.CENTER);
        fields.add(f);
		
		f = new ListGridField(Fields.nitocc.toString(), "Documento", 200);
		f.setAlign(Alignment.RIGHT);  
        fields.add(f);
    
        f = new ListGridField(Fields.razsoc.toString(), "Nombre");
        f.setAlign(Alignment.LEFT);  
        fields.add(f);
        
        // parseInt throws NumberFormatException if the property is not an integer. A value of "2"
        // adds the Celular column, giving four columns; "1" leaves three.
        int aplica_emp =  Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
	      if(aplica_emp ==2 || aplica_emp ==3){
	        f = new ListGridField(Fields.celular.toString(), "Celular", 200);  
			f.setAlign(Alignment.CENTER);
	        fields.add(f);
	      }
	        
		return fields.toArray(new ListGridField[]{});
	}

	
	/**
	 * Uses the same 2-or-3 rule as the grid to decide whether the celular input is visible.
	 */
	public FormItem[] defineReplaceFieldItem(){
		int aplica_emp =  Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
	   
		celulartext =new CcTextItem(Fields.celular.toString(), "Celular");
	      celulartext.setKeyPressFilter("[0-9]"); 
	      if(aplica_emp ==2 || aplica_emp ==3){
	    	  celulartext.setVisible(true);
	      }else{
	    	  celulartext.setVisible(false);
	      }
	      celulartext.setRequired(true);
	      
        nitocc = new CcComisionadosPlan();  
        nitocc.setName(Fields.nitocc.toString());  
        nitocc.setTitle("Comisionado");
        nitocc.setRequired(true);
        nitocc.setRedrawOnChange(true);
        
        // The hidden lider item defaults to false, so a record saved from this form sends false
        // unless its value is set elsewhere.
        BooleanItem estado = new BooleanItem("lider", "Lider?");
        estado.setDefaultValue(false);
        estado.setVisible(false);
    	
		FormItem[] array = { nitocc, estado ,celulartext};
		return array;
		
	}
	
	/**
	 * nitocc is assigned only in defineReplaceFieldItem, so calling this earlier throws
	 * NullPointerException.
	 */
	public void setComisionadoPlanIdPlanComisionesFilter(String valor){
		nitocc.addAttributeFilter("id_plan_comisiones", valor);
	}
	
	public void setComisionadoPlanVigenciaFilter(String valor){
	nitocc.addAttributeFilter("vigencia", valor);
	}

	
}
