/*
 * Describes the commissions-per-commissioned-person report as a query-type BaseDataSource, using
 * inf_comisiones_comisionado as both module and report name. defineDataSourceFields gives the data
 * schema, with id_comisionado as a hidden primary key. defineListGridFields gives the grid
 * columns, and sueldo and tarifa share money formatting. The two lists differ: num_doc, nombre and
 * descripcion_cm appear only as grid columns, while id_comisionado, id_comision, id_tercero,
 * porcentaje and medio_dia appear only in the schema.
 */
package net.oblabex.controlcomisiones.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/** 
 * DataSource del informe de comisiones por comisionado.
 * 
 * @see BaseDataSource
 */

public class InformeComisionesComisionadoDS extends BaseDataSource {
	
	/**
	 * Filled on the first getInstance call.
	 */
	private static InformeComisionesComisionadoDS instance;
	
	/**
	 * <p>Nombres de las columnas en la BD en min&uacute;scula.</p>
	 */
	public enum Fields {
		/**
		 * Each constant's toString() is the field name, so renaming a constant changes the column
		 * name requested and displayed.
		 */
		id_comisionado,
		id_comision,
		id_tercero,
		sueldo,
		tarifa,
		num_dias,
		fecha_salida,
		fecha_regreso,
		id_anhos,
		fecha_solicitud,		
		descripcion_cm,
		tipo_comision,
		area,
		num_doc,
		nombre,
		email,
		liquida,
		porcentaje,
		medio_dia,
		estado,
		activo,
		no_comision
	}
	
	/**
	 * Implementaci&oacute;n del patr&oacute;n singleton para la clase.
	 * @return InformeComisionesComisionadoDS
	 */
	public static InformeComisionesComisionadoDS getInstance() {
        // Module and report names are both inf_comisiones_comisionado.
        if (instance == null) {
        	instance = new InformeComisionesComisionadoDS(BaseDataSource.TypeDS.QUERY, 
        			"inf_comisiones_comisionado", 
        			"inf_comisiones_comisionado");        	
        }
        return instance;
	}

	/**
	 * Public, so instances other than the singleton can be built with different names.
	 */
	public InformeComisionesComisionadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);		
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

        // Fields are appended in order, and that order becomes the order of the returned array.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
       
        // Hidden primary key that identifies each row of the result.
        DataSourceField f = new DataSourceField(Fields.id_comisionado.toString(), FieldType.INTEGER, "id Comisionado");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);        
        
        // id_comision and id_tercero are required integers but get no column in
        // defineListGridFields.
        f =  new DataSourceField(Fields.id_comision.toString(), FieldType.INTEGER, "id Comision");
        f.setRequired(true);
        fieldsDS.add(f);  
        
        f =  new DataSourceField(Fields.id_tercero.toString(), FieldType.INTEGER, "Id Tercero");
        f.setRequired(true);
        fieldsDS.add(f);  
        
        // sueldo, tarifa and num_dias are hidden here yet are given explicit columns in
        // defineListGridFields.
        f =  new DataSourceField(Fields.sueldo.toString(), FieldType.INTEGER, "Sueldo");
        f.setHidden(true);
        fieldsDS.add(f);  
        
        f =  new DataSourceField(Fields.tarifa.toString(), FieldType.INTEGER, "Tarifa");
        f.setHidden(true);
        fieldsDS.add(f);  
        
        f =  new DataSourceField(Fields.num_dias.toString(), FieldType.INTEGER, "Numero de Días");
        f.setHidden(true);
        fieldsDS.add(f); 
        
        f =  new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "Fecha Salida");
        f.setRequired(true);
        fieldsDS.add(f); 
        
        f =  new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, "Fecha Regreso");
        f.setRequired(true);
        fieldsDS.add(f); 
        
        // liquida and medio_dia are booleans and porcentaje is a float; none of the three is
        // required or hidden.
        f =  new DataSourceField(Fields.liquida.toString(), FieldType.BOOLEAN, "Liquidar Viaticos");       
        fieldsDS.add(f);
        
        f =  new DataSourceField(Fields.porcentaje.toString(), FieldType.FLOAT, "Porcentaje de Viaticos");
        fieldsDS.add(f);
        
        f =  new DataSourceField(Fields.medio_dia.toString(), FieldType.BOOLEAN, "Quitar Medio Dia");
        fieldsDS.add(f);
        
        // estado is a hidden boolean here, while the grid lists it as the Estado Comis. column.
        f =  new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f =  new DataSourceField(Fields.no_comision.toString(), FieldType.INTEGER, "No. Comisión");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f =  new DataSourceField(Fields.fecha_solicitud.toString(), FieldType.DATE, "Fecha Solicitud");
        f.setRequired(true);
        fieldsDS.add(f); 
                
    	// Passing an empty array makes toArray allocate one of the right size.
    	return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
	    Collection<ListGridField> fields = new ArrayList<ListGridField>();
	    // One CellFormat and one format array are shared by the sueldo and tarifa formatters.
	    CellFormat format = new CellFormat();
	    // MONEY and TOKEN_STRONG are passed together to buildCellFormatter.
	    CellFormat.Format[] format_moneypos = {
				CellFormat.Format.MONEY, 
				CellFormat.Format.TOKEN_STRONG
		};
	    // The third argument is the column width; nombre and descripcion_cm are given none.
	    ListGridField f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
	    f.setAlign(Alignment.RIGHT);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.nombre.toString(), "Comisionado");
	    fields.add(f);
	    
	    f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 80);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_solicitud.toString(), "Fecha Solicitud", 90);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 90);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso", 90);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.num_dias.toString(), "No. de Días", 70);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.sueldo.toString(), "Sueldo", 100);
	    f.setCellFormatter(format.buildCellFormatter(format_moneypos));	
	    f.setAlign(Alignment.RIGHT);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 90);
	    f.setCellFormatter(format.buildCellFormatter(format_moneypos));	
	    f.setAlign(Alignment.RIGHT);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.liquida.toString(), "Liquida Viat.", 75);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    // descripcion_cm is titled Caja Menor and, like num_doc and nombre, is defined only as a
	    // grid column.
	    f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor");	    
	    fields.add(f);
	    
	    f = new ListGridField(Fields.estado.toString(), "Estado Comis.", 85);   
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so this report supplies no replacement form items.
		return null;
	}
	

}
