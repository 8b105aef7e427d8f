/*
 * A single CRUD data source for the "com_areas_programador" module, which links a programmer (a
 * third party) to an area, with no report name attached. Only id, id_mae_ter and id_area are
 * declared as data source fields. The grid also shows num_doc, razon_soc, descripcion and
 * fecha_log, which are named in Fields but not declared here, so their values appear only as the
 * returned records carry them. The form offers an area picker and a programmer picker whose names
 * match the stored columns.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class ComAreasProgramadorDS extends BaseDataSource {

	/**
	 * The pickers are kept in fields, and each defineReplaceFieldItem call replaces them with new
	 * instances.
	 */
	private CcAreas id_area;
	private CcMaeTer id_mae_ter;	
	
	public static enum Fields{
		id,
		id_mae_ter,
		id_area,
		fecha_log, usuario_log, num_doc, razon_soc, descripcion,
	};

	private static ComAreasProgramadorDS instance; // instancia del singleton
	
	public static ComAreasProgramadorDS getInstance(){
		if(instance == null){
			// Built once on first use. The null third argument means no report name is attached.
			instance= new ComAreasProgramadorDS(TypeDS.CRUD, "com_areas_programador", null);
		}
		return instance;
	}
	
	private ComAreasProgramadorDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	/**
	 * Helps to define data source fields.
	 */
	public DataSourceField[] defineDataSourceFields() {		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The id is a hidden primary key for the data source. The grid still shows an ID column
		// because grid columns are defined separately.
		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id");
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);

	    f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero", 20);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "Area", 20);
	    fieldsDS.add(f);
	   	    
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	/**
	 * Helps to define list grid fields.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat format = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id.toString(), "ID", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Programmer document, name and area description are display-only columns taken from the
        // returned records.
        f = new ListGridField(Fields.num_doc.toString(), "Documento Programador", 160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.razon_soc.toString(),  "Nombre Programador");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Nombre Area", 160);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_log.toString(), "Fecha Creaci\u00f3n", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
    
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Helps to define parametric fields to save when using this datasource
	 */
	public FormItem[] defineReplaceFieldItem() {

		id_area = new CcAreas();
		id_area.setTitle("Areas");
		// Item names must equal the Fields names so the picked values are saved into id_area and
		// id_mae_ter.
		id_area.setName("id_area");
		id_area.setOnClickClear(true);
		id_area.setWidth(300);
		
		id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Programador");
		id_mae_ter.setName("id_mae_ter");
		id_mae_ter.setOnClickClear(true);
		id_mae_ter.setWidth(300);
	
		// The form lists the area picker first, then the programmer picker.
		FormItem[] array = {id_area, id_mae_ter};
		return array;
	}

}
