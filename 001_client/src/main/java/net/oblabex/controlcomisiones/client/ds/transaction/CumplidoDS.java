/*
 * Defines the client-side data source for "cumplido" records on top of BaseDataSource, and hands
 * it out through a single lazily built instance. Three override methods describe the record in
 * three ways: the stored fields with their types and required flags, the columns of the list grid,
 * and the items of the edit form. All three are keyed by the names of the Fields constants. Some
 * grid columns name values, such as the comision and pago numbers, that the record carries but
 * that are not declared as data source fields.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class CumplidoDS extends BaseDataSource{
	//Patron SINGLETON
	private static CumplidoDS instance = null;
	/**
	 * The default enum toString returns the constant's name, so each constant's name is its field
	 * key. Renaming a constant changes the key that the fields, the columns and the form items
	 * share. The constants after id_mae_ter are not declared as data source fields, and only a few
	 * of them appear as grid columns.
	 */
	public static enum Fields {
		//cumplido
		id_cumplido,
		id_pago_egreso,
		id_anhos,
		fecha_cumplido,
		fecha_inicio,
		fecha_fin,
		dias_cumplido,
		observaciones,
		id_mae_ter,
		
		//adicionales
		num_doc_jefe,
		razon_soc_jefe,
		id_cuenta,
		no_pago,
		fecha_pago,
		valor_neto,
		id_resolucion,
		no_cuenta,
		fecha_cuenta,
		
		num_doc,
		nombre,
		descripcion_cm,
		id_comision,
		no_resolucion,
		no_comision,
		fecha_solicitud,
		objeto,
		;
	};

	/**
	 * Creates the instance on the first call, with CRUD type and "cumplido" as both module and
	 * report name. Every later call returns that same object.
	 */
	public static CumplidoDS getInstance(){
		if(instance == null){
			instance = new CumplidoDS(TypeDS.CRUD, "cumplido", "cumplido");
		}
		return instance;
	}
	
	public CumplidoDS(
			TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();

		// The integer primary key is hidden. It appears neither among the grid columns nor among
		// the form items.
		DataSourceField f= new DataSourceField(Fields.id_cumplido.toString(), FieldType.INTEGER,  "id Cumplido");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER,  "id Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);

		// id_anhos is the only non-key field without setRequired, so a record can be stored
		// without it.
		f= new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_cumplido.toString(), FieldType.DATE,"Fecha Cumplido");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_inicio.toString(), FieldType.DATE,"Fecha Inicio Ejecuci\u00f3n");	
		f.setRequired(true);	
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE,"Fecha Fin Ejecuci\u00f3n");
		f.setRequired(true);
		fieldsDS.add(f);

		// The FLOAT type lets fractional day counts such as 2.5 through, while the form edits this
		// value in a plain text item 50 wide.
		f= new DataSourceField(Fields.dias_cumplido.toString(), FieldType.FLOAT,"Dias Ejecutados");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Jefe inmediato");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);	

		// Passing a zero-length array makes toArray allocate one of the exact size, which is nine
		// fields here.
		return fieldsDS.toArray((new DataSourceField[0]));
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();

		// The order in which columns are added sets their display order, and the widths are in
		// pixels. The nombre and observaciones columns get no fixed width.
		ListGridField f= new ListGridField(Fields.descripcion_cm.toString(),"Caja Menor",240);
		fields.add(f);
		
		f= new ListGridField(Fields.id_anhos.toString(),"Vigencia",60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.no_comision.toString(),"Comisi\u00f3n No.",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.no_resolucion.toString(),"Resoluci\u00f3n No.",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.no_pago.toString(),"No. Pago",70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.nombre.toString(),"Comisionado");
		fields.add(f);

		f= new ListGridField(Fields.fecha_cumplido.toString(),"Fecha Cumplido",95);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.fecha_inicio.toString(),"Fec. Ini. Ejecuci\u00f3n",110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.fecha_fin.toString(),"Fec. Fin Ejecuci\u00f3n",110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.dias_cumplido.toString(),"Dias Ejecutados",95);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.observaciones.toString(),"Observaciones");
		
    	fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The items are returned in display order: the three dates, the days executed, the Jefe
		// inmediato item, and then observaciones.
		CcDateItem fecha_cumplido = new CcDateItem(Fields.fecha_cumplido.toString(), "Fecha Cumplido", false);
		CcDateItem fecha_inicio = new CcDateItem(Fields.fecha_inicio.toString(), "Fecha Inicio Ejecuci\u00f3n", false);
		CcDateItem fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Fin Ejecuci\u00f3n", false);
		CcMaeTer jefe = new CcMaeTer();
		jefe.setTitle("Jefe inmediato");
		
		CcTextItem dias_cumplido = new CcTextItem (Fields.dias_cumplido.toString(), "Dias Ejecutados");
		dias_cumplido.setWidth(50);
		
		// The observaciones text area spans four form columns and is 500 pixels wide.
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		
		
		FormItem[] array= new FormItem[] {fecha_cumplido, fecha_inicio, fecha_fin, dias_cumplido, jefe, observaciones};
		return array;
	}
}
