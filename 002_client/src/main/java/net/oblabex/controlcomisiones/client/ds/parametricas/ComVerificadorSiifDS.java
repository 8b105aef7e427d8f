/*
 * Defines the com_verificador_siif records for a SmartGWT CRUD screen, using a single lazily
 * created instance that passes its module and report name to the base class. The data source
 * declares only the key, id_mae_ter and the boolean estado. The grid also shows num_doc, razon_soc
 * and fecha_sys, which appear only as enum names, so their values come from whatever the fetched
 * records carry. The form edits just id_mae_ter and estado.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class ComVerificadorSiifDS extends BaseDataSource {

	private static ComVerificadorSiifDS instance;

	/**
	 * Constant names double as record attribute names through the enum's default toString, so
	 * renaming a constant renames the field everywhere it is used.
	 */
	public enum Fields {
		id,
		id_mae_ter,
		estado,
		id_usuario,
		fecha_sys,
		num_doc,
		razon_soc,
		estado_ter,
		completo
	}

	public static ComVerificadorSiifDS getInstance() {
		if (instance == null) {
			instance = new ComVerificadorSiifDS(TypeDS.CRUD, "com_verificador_siif","com_verificador_siif");
		}
		return instance;
	}

	private ComVerificadorSiifDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id.toString(),
				FieldType.INTEGER, "Id", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(),
				FieldType.INTEGER, "Verificador", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "Estado", 20);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f = new ListGridField(Fields.id.toString(), "Id", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_sys.toString(), "Fecha Creación", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		// Bound by name to id_mae_ter, the integer field the data source titles Verificador, so
		// the chosen CcMaeTer value is stored there.
		CcMaeTer id_mae_ter = new CcMaeTer();
		id_mae_ter.setName(Fields.id_mae_ter.toString());
		id_mae_ter.setTitle("Verificador");
		id_mae_ter.setOnClickClear(true);
		
		BooleanItem estado = new BooleanItem();
		estado.setName(Fields.estado.toString());
		estado.setTitle("Estado");
		// New records start with estado set to false rather than empty.
		estado.setDefaultValue(false);

		FormItem[] array = { id_mae_ter, estado };

		return array;
	}
}
