/*
 * Describes budget-line records for the "rubro_presupuestal" module to BaseDataSource through
 * three overrides: the typed fields and their validation, the grid columns, and the form items
 * that replace the defaults. getInstance creates one instance and hands out that same object on
 * every call, so all callers share the same field definitions. The year, class, Cuenta and
 * Subcuenta levels are required, while the three lower code levels are optional.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;

public class RubroPresupuestalDS extends BaseDataSource {
	/**
	 * Each constant's name doubles as the record attribute name, because toString on an enum
	 * constant returns its name: Fields.cod_rub2.toString() yields "cod_rub2".
	 */
	public static enum Fields {
		id_rubro,
		id_anhos,
		descripcion,
		rubro,
		completo_rubro,
		id_clase_presup,
		cod_rub1,
		cod_rub2,
		cod_rub3,
		cod_rub4,
		cod_rub5,
		vigencia,
		id_anterior,
		codigo_clase,
		descripcion_clase,
		completo_clase,
		tipo_gasto,
		codigo_prog,
		descripcion_prog
	}
	
	private static RubroPresupuestalDS instance;
	/**
	 * The first call builds the instance with type CRUD, module name "rubro_presupuestal" and a
	 * null report name; later calls return that same object.
	 */
	public static RubroPresupuestalDS getInstance(){
		if (instance == null) instance = new RubroPresupuestalDS(TypeDS.CRUD, "rubro_presupuestal", null);
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private RubroPresupuestalDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Collects the typed fields in a list and copies them into an array. id_rubro is the hidden
	 * primary key, id_anhos is text capped at 4 characters, and the code levels are integers.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_rubro.toString(), FieldType.INTEGER, "Id Rubro");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.TEXT, "Vigencia", 4);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_clase_presup.toString(), FieldType.INTEGER, "Clase");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cod_rub1.toString(), FieldType.INTEGER, "Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cod_rub2.toString(), FieldType.INTEGER, "Subcuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		// Obj. Gasto, Ordinal and Subordinal have no setRequired, so a record may stop at the
		// Subcuenta level.
		f = new DataSourceField(Fields.cod_rub3.toString(), FieldType.INTEGER, "Obj. Gasto");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.cod_rub4.toString(), FieldType.INTEGER, "Ordinal");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.cod_rub5.toString(), FieldType.INTEGER, "Subordinal");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 1000);
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * rubro, completo_clase and codigo_prog are not declared in defineDataSourceFields, so those
	 * columns show whatever the fetched records carry under these names. Only descripcion has no
	 * fixed width.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.rubro.toString(), "Rubro", 150);
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		f = new ListGridField(Fields.completo_clase.toString()	, "Clase", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.codigo_prog.toString(), "Cuenta", 70);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.cod_rub2.toString()	, "Subcuenta", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.cod_rub3.toString(), "Obj. Gasto", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.cod_rub4.toString(), "Ordinal", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.cod_rub5.toString(), "Subordinal", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcAnho anho = new CcAnho();
		// The literal "id_anhos" equals Fields.id_anhos.toString(), which ties the year selector
		// to the Vigencia field.
		anho.setName("id_anhos");
		anho.setColSpan(4);
	
		CcTextItem cod_rub2 = new CcTextItem(Fields.cod_rub2.toString(), "Subcuenta");
		cod_rub2.setTextAlign(Alignment.RIGHT);
		// The key-press filter accepts digit keystrokes only, since each code level is an integer
		// field. The same setup repeats for the three levels below.
		cod_rub2.setKeyPressFilter("[0-9]");
		cod_rub2.setLength(20);
		cod_rub2.setWidth(80);
		
		CcTextItem cod_rub3 = new CcTextItem(Fields.cod_rub3.toString(), "Obj. Gasto");
		cod_rub3.setTextAlign(Alignment.RIGHT);
		cod_rub3.setKeyPressFilter("[0-9]");
		cod_rub3.setLength(20);
		cod_rub3.setWidth(80);
				
		CcTextItem cod_rub4 = new CcTextItem(Fields.cod_rub4.toString(), "Ordinal");
		cod_rub4.setTextAlign(Alignment.RIGHT);
		cod_rub4.setKeyPressFilter("[0-9]");
		cod_rub4.setLength(20);
		cod_rub4.setWidth(80);
		
		CcTextItem cod_rub5 = new CcTextItem(Fields.cod_rub5.toString(), "Subordinal");
		cod_rub5.setTextAlign(Alignment.RIGHT);
		cod_rub5.setKeyPressFilter("[0-9]");
		cod_rub5.setLength(20);
		cod_rub5.setWidth(80);
		
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		// 1000 matches the length declared for descripcion in defineDataSourceFields.
		descripcion.setLength(1000);
		descripcion.setColSpan(4);
		descripcion.setWidth(600);
		
		
		// The returned array puts the year and the description ahead of the code levels.
		FormItem[] array = {anho, descripcion, cod_rub2, cod_rub3, cod_rub4, cod_rub5};
		return array;
	}

}
