/*
 * Defines a SmartGWT data source for records keyed by id_trans_contra_pasajero. It is reached
 * through a shared instance built on first use under the module name "com_trans_contra_pasajero".
 * The base class gets its server fields, grid columns and form items from the three define
 * methods. Its form picks the nitocc value with a CcTerceros item. The grid adds a lider column,
 * and the lider form item is visible with no default value. The celular column and input appear
 * only when the "entidad_cliente" property parses to 2 or 3.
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
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;

public class ComTransporteContratadoPasajerosTTDS extends BaseDataSource {
	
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
	 * Assigned only by defineReplaceFieldItem and replaced on each call; no method here reads it
	 * afterwards.
	 */
	private CcTerceros num_doc;
	CcTextItem celulartext;
	private static ComTransporteContratadoPasajerosTTDS instance;
	
	/**
	 * The first call creates the instance with the CRUD type and a null report name; every later
	 * call returns that same object.
	 */
	public static ComTransporteContratadoPasajerosTTDS getInstance(){
		if (instance == null){
			instance = new ComTransporteContratadoPasajerosTTDS(TypeDS.CRUD,"com_trans_contra_pasajero",null);
		}
		return instance;
	}
		
	public ComTransporteContratadoPasajerosTTDS(TypeDS typeDS, String mod_name, String jasper_name) {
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
        
        // This column shows the boolean lider value declared in defineDataSourceFields.
        f = new ListGridField(Fields.lider.toString(), "Es lider?", 200);
        f.setAlign(Alignment.CENTER);  
        fields.add(f);
        
        // parseInt throws NumberFormatException if the property is not an integer. A value of "2"
        // adds Celular after the four columns above, giving five; "1" leaves four.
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
	      
        num_doc = new CcTerceros();  
        // The item is named after the nitocc field, so its chosen value is stored under nitocc.
        num_doc.setName(Fields.nitocc.toString());  
        num_doc.setTitle("Comisionados");
        num_doc.setRequired(true);
        num_doc.setRedrawOnChange(true);
        
        // No default or visibility is set here, so lider shows as an editable checkbox.
        BooleanItem estado = new BooleanItem("lider", "Lider?");
    	
		FormItem[] array = { num_doc, estado ,celulartext};
		return array;
		
	}

	
}
