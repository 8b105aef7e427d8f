/*
 * Defines the client-side data source for "detalle_presupuestal" records, which assign a value to
 * a rubro and an objeto de gasto, and hands it out through a single lazily built instance. The
 * stored fields are integer ids plus a FLOAT value. The grid shows descriptive values such as
 * rubro and descripcion_obj, and formats the value as money. The form offers caja menor, rubro and
 * objeto de gasto pickers, followed by a text item that accepts only digit keystrokes.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;

public class DetallePresupuestalDS extends BaseDataSource{
	//Patron SINGLETON
	private static DetallePresupuestalDS instance = null;
	/**
	 * The constant names are the field keys. The descriptive names, such as rubro and
	 * descripcion_cm, are used only as grid columns.
	 */
	public static enum Fields {
		id_detalle_presup,
		id_rubro,
		id_proyecto,
		id_obj_gasto,
		valor_asignado,
		id_anhos,
		rubro,
		descripcion_rubro,
		descripcion_cm,
		codigo_cm,
		codigo_ob,
		descripcion_obj,
		;
	};

	/**
	 * Builds the instance once, with CRUD type and "detalle_presupuestal" as both module and
	 * report name, and returns it on every later call.
	 */
	public static DetallePresupuestalDS getInstance(){
		if(instance == null){
			instance = new DetallePresupuestalDS(TypeDS.CRUD, "detalle_presupuestal", "detalle_presupuestal");
		}
		return instance;
	}
	
	public DetallePresupuestalDS(
			TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();

		// The integer primary key is hidden and is not part of the grid or the form.
		DataSourceField f= new DataSourceField(Fields.id_detalle_presup.toString(), FieldType.INTEGER,  "id Detalle Presup");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_rubro.toString(), FieldType.INTEGER,  "id Rubro");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER,  "id Proyecto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.id_obj_gasto.toString(), FieldType.INTEGER,  "id Objeto Gasto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// id_anhos is explicitly not required. Every other non-key field is required.
		f= new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		f.setRequired(false);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.valor_asignado.toString(), FieldType.FLOAT,"Valor Asignado");
		f.setRequired(true);
		fieldsDS.add(f);	

		return fieldsDS.toArray((new DataSourceField[0]));
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();

		ListGridField f= new ListGridField(Fields.id_anhos.toString(),"Vigencia");
		fields.add(f);
		
		
		f= new ListGridField(Fields.descripcion_cm.toString(),"Caja Menor");
		fields.add(f);
		
		f= new ListGridField(Fields.rubro.toString(),"Rubro Presupuestal");
		fields.add(f);
		
		f= new ListGridField(Fields.descripcion_obj.toString(),"Objeto de Gasto");
		fields.add(f);


		// The value column gets a cell formatter built from the MONEY and TOKEN_STRONG formats,
		// and it is right-aligned so amounts line up.
		f= new ListGridField(Fields.valor_asignado.toString(),"Valor Asignado");
		f.setCellFormatter(format.buildCellFormatter( 
				new Format[] { 
				Format.MONEY, 
				Format.TOKEN_STRONG, 
				}
		 )); 
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcCajaMenor caja= new CcCajaMenor();
		CcTextItem valor_asignado = new CcTextItem(Fields.valor_asignado.toString(), "Valor Asignado");
		CcObjetoGasto objeto= new CcObjetoGasto();
		CcRubro rubro= new CcRubro();
		valor_asignado.setWidth(150);
		valor_asignado.setLength(20);
		// The key filter accepts only digit keystrokes, so an amount such as 150000 can be typed
		// but a sign or a decimal point cannot.
		valor_asignado.setKeyPressFilter("[0-9]");
		valor_asignado.setMoney(true);

		// The form items are returned in display order: caja menor, rubro, objeto de gasto, then
		// the valor asignado text item.
		FormItem[] array= new FormItem[] {caja, rubro, objeto, valor_asignado};
		return array;
	}
}
