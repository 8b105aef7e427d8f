/*
 * Describes resoluciones to the data layer, the list grid and the edit form, through one shared
 * instance created on first use. The form asks only for the resolution number and date.
 * id_comision is declared required but is not among the form items, and id_anhos plus the
 * annulment fields are declared hidden. Most grid columns, such as descripcion_cm, no_comision and
 * objeto, are not declared as data source fields, so they must be present in the fetched records.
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
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ResolucionDS extends BaseDataSource {
	
	
	/**
	 * Built by the first getInstance call and shared by every caller after that.
	 */
	private static ResolucionDS instance;
	
	//Diccionario de datos
	public enum Fields {
		
		/**
		 * Constant names double as field names through toString(). The constants after
		 * motivo_anulacion are only for display and have no DataSourceField.
		 */
		id_resolucion,
		id_comision,
		no_resolucion,
		fecha_resolucion,
		id_anhos,
		estado,
		fecha_anulacion,
		motivo_anulacion,
		//Agregadas para mostrar por pantalla
		no_comision,
		fecha_solicitud,
		objeto,
		agenda,
		descripcion_cm,
		codigo_cm,
		tipo_comision
	}
	
	/**
	 * The first call passes the CRUD type and "resolucion" for both names given to the base class;
	 * later calls return the same instance.
	 */
	public static ResolucionDS getInstance() {
		if (instance == null) {
			instance = new ResolucionDS(TypeDS.CRUD, "resolucion", "resolucion");
		}
		return instance;
	}
	
	public ResolucionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_resolucion.toString(), FieldType.INTEGER, "id Resolucion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_comision.toString(), FieldType.INTEGER, "id Comision");
		f.setRequired(true);
		fieldsDS.add(f);
		// Declared INTEGER, which matches the digits-only key filter on its form item.
		f = new DataSourceField(Fields.no_resolucion.toString(), FieldType.INTEGER, "No. Resolución");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_resolucion.toString(), FieldType.DATE, "Fecha Resolución");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		
		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor", 250);
    	fields.add(f);
    	// Hidden in the data source but shown here under the title "Vigencia", so the grid still
    	// displays the year column.
    	f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
    	f.setAlign(Alignment.CENTER);
    	fields.add(f);
    	f = new ListGridField(Fields.no_comision.toString(), "Comisión No.", 90);
    	f.setAlign(Alignment.CENTER);
    	fields.add(f);
    	f = new ListGridField(Fields.no_resolucion.toString(), "Resolución No.", 90);
    	f.setAlign(Alignment.CENTER);
       	fields.add(f); 
       	f = new ListGridField(Fields.fecha_resolucion.toString(), "Fecha Resolución", 120);
       	f.setAlign(Alignment.CENTER);
       	fields.add(f);
       	f = new ListGridField(Fields.objeto.toString(), "Objeto Resolución");    	
       	fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		final CcDateItem fecha_resolucion = new CcDateItem(Fields.fecha_resolucion.toString(), "Fecha Resolucion", false);
		final CcTextItem no_resolucion = new CcTextItem(Fields.no_resolucion.toString(), "No. Resolución");
		// Only digits can be typed, which keeps input consistent with the INTEGER type declared
		// for no_resolucion.
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		
		
		// The number comes first, then the date.
		FormItem[] array = new FormItem[] { no_resolucion , fecha_resolucion };
		return array;
	}

}
