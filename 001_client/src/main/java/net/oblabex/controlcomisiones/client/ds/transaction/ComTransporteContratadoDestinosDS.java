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
import net.oblabex.client.util.tools.CellFormat;

/**
 * Data source for the destinations of one contracted transport. No report name is given, so the
 * report argument is null.
 */
public class ComTransporteContratadoDestinosDS extends BaseDataSource {
	
	public enum Fields{
		municipio, id_depto, departamento, id_trans_contra_destino, id_trans_contratado, codmun, orden, estado
	}
	/*
	 * Singleton code
	 * */
	private static ComTransporteContratadoDestinosDS instance = null;
	
	// Create the only instance to access the data source
	public static ComTransporteContratadoDestinosDS getInstance() {
		if (instance == null) {
		    instance = new ComTransporteContratadoDestinosDS(TypeDS.CRUD, "com_trans_contra_destino", null);
		}
		return instance;
	}

	public ComTransporteContratadoDestinosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Only the destination id is the key. id_trans_contratado links each row to its parent
		// transport record.
		f = new DataSourceField(Fields.id_trans_contra_destino.toString(),  FieldType.INTEGER, "id_trans_contra_destino");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_trans_contratado.toString(),  FieldType.INTEGER, "id_trans_contratado");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "codmun");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		// orden is stored as text, so sorting on it compares strings: "10" comes before "2".
		f = new DataSourceField(Fields.orden.toString(), FieldType.TEXT, "orden");
		fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormatCant = new CellFormat();
		ListGridField f;
		
		// The order column stays hidden and read-only. It is only set in code, never typed by the
		// user.
		f = new ListGridField(Fields.orden.toString(), "orden", 90); 
		f.setAlign(Alignment.RIGHT);
		f.setCanEdit(false);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.codmun.toString(), "Cod. Mun.", 100); 
		f.setAlign(Alignment.CENTER);
		f.setCanEdit(false);
		fields.add(f);
		
		f = new ListGridField(Fields.municipio.toString(), "Municipio", 180); 
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);
		
		f = new ListGridField(Fields.departamento.toString(), "Departamento", 180); 
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);
		
		// Estado is the only column left editable in the grid, so a destination can be switched on
		// or off in place.
		f = new ListGridField(Fields.estado.toString(), "Estado", 100); 
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
        return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		BooleanItem estado = new BooleanItem("estado", "Estado");
		// New destinations start active. The order item is kept in the form but hidden, so its
		// value is submitted without being shown.
		estado.setDefaultValue(true);
		CcTextItem orden = new CcTextItem("orden", "Orden");
		orden.setVisible(false);
		FormItem[] array = {estado, orden};
		return array;  
	}
}
