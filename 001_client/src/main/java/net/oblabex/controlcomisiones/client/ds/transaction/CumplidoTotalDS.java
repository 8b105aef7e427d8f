/*
 * Defines the client-side data source for "cumplido_total" records and hands it out through a
 * single lazily built instance. It declares the same Fields set, the same stored fields and the
 * same form items as CumplidoDS. It differs in its module and report name, in the order of the
 * stored fields (fecha_inicio and fecha_fin come before fecha_cumplido), and in a shorter grid
 * with fixed widths and no alignment. The field keys are the names of the Fields constants, so the
 * stored fields, the columns and the form items meet on those names.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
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

public class CumplidoTotalDS extends BaseDataSource{
	//Patron SINGLETON
	private static CumplidoTotalDS instance = null;
	/**
	 * Each constant's name is used as the key of a field, a column or a form item. The group after
	 * id_mae_ter is not declared as stored fields, and only no_pago and nombre of that group
	 * appear in the grid.
	 */
	public static enum Fields {
		//cumplido_total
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
	 * Builds the instance once, with CRUD type and "cumplido_total" as both module and report
	 * name. Later calls return that same object.
	 */
	public static CumplidoTotalDS getInstance(){
		if(instance == null){
			instance = new CumplidoTotalDS(TypeDS.CRUD, "cumplido_total", "cumplido_total");
		}
		return instance;
	}
	
	public CumplidoTotalDS(
			TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();

		// The hidden integer primary key is not listed in the grid or the form.
		DataSourceField f= new DataSourceField(Fields.id_cumplido.toString(), FieldType.INTEGER,  "id Cumplido");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER,  "id Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);

		// id_anhos is the only non-key field here that is not marked as required.
		f= new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_inicio.toString(), FieldType.DATE,"Fecha Inicio Ejecuci\u00f3n");	
		f.setRequired(true);	
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE,"Fecha Fin Ejecuci\u00f3n");
		f.setRequired(true);
		fieldsDS.add(f);

		// This field comes after the two execution dates, unlike in the "cumplido" definition. The
		// list order is the order of the returned array.
		f= new DataSourceField(Fields.fecha_cumplido.toString(), FieldType.DATE,"Fecha Cumplido");
		f.setRequired(true);
		fieldsDS.add(f);

		// The FLOAT type allows fractional values such as 1.5 executed days.
		f= new DataSourceField(Fields.dias_cumplido.toString(), FieldType.FLOAT,"Dias Ejecutados");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER,"Jefe inmediato");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);	

		return fieldsDS.toArray((new DataSourceField[0]));
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();

		// Three columns take 300 pixels each, the two execution dates and observaciones take 150,
		// and dias_cumplido has no fixed width.
		ListGridField f= new ListGridField(Fields.no_pago.toString(),"No. Pago",300);
		fields.add(f);

		f= new ListGridField(Fields.nombre.toString(),"Comisionado",300);
		fields.add(f);

		f= new ListGridField(Fields.fecha_cumplido.toString(),"Fecha Cumplido",300);
		fields.add(f);

		f= new ListGridField(Fields.fecha_inicio.toString(),"Fecha Inicio Ejecuci\u00f3n",150);
		fields.add(f);

		f= new ListGridField(Fields.fecha_fin.toString(),"Fecha Fin Ejecuci\u00f3n",150);
		fields.add(f);

		f= new ListGridField(Fields.dias_cumplido.toString(),"Dias Ejecutados");
		fields.add(f);

		f= new ListGridField(Fields.observaciones.toString(),"Observaciones",150);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The form items are returned in the same order as those of CumplidoDS: the dates, the
		// days executed, the Jefe inmediato item, then observaciones.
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
