/*
 * Describes the "tipo_comisionado" table as a lazily created CRUD data source that also carries
 * the report name "tipo_comisionado". It gives three matching views of the same three columns:
 * data-source fields with type, length and required flags, list-grid columns, and edit-form items.
 * All three views name their columns through the Fields enum's toString(). A column renamed or
 * added in one definition must be changed in the other two to stay matched.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;

public class TipoComisionadoDS extends BaseDataSource {

	private static TipoComisionadoDS instance;

	public enum Fields {
		tipter/* set primaryKey */, descripcion, porcentaje_sueldo, completo_tipter, id_tipo_comisionado;
	}

	/**
	 * The first call builds the instance and every later call returns that same object, so all
	 * callers share one data source.
	 */
	public static TipoComisionadoDS getInstance() {
		if (instance == null) {
			instance = new TipoComisionadoDS(TypeDS.CRUD, "tipo_comisionado", "tipo_comisionado", ServicesPropertiesHandler.getInstance()
					.getJasper_url_admin());
		}
		return instance;
	}

	private TipoComisionadoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// The code is the primary key with a length of 2; the form item below repeats that limit
		// with setLength(2).
		f = new DataSourceField(Fields.tipter.toString(), FieldType.TEXT, "Cód. Tipo Com.", 2);
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		// The percentage is a FLOAT with no length given; input is narrowed instead by the key
		// filter on its form item.
		f = new DataSourceField(Fields.porcentaje_sueldo.toString(), FieldType.FLOAT, "Porcentaje Sueldo");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		// The code column gets a fixed width of 200 and is centred, while description and
		// percentage take the grid's default width.
		f = new ListGridField(Fields.tipter.toString(), "Cód. Tipo Com.", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);		
		f = new ListGridField(Fields.porcentaje_sueldo.toString(), "Porcentaje Sueldo");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTextItem codigo = new CcTextItem(Fields.tipter.toString(), "Cód. Tipo Com.");
		codigo.setLength(2);
		codigo.setWidth(80);
		codigo.setTextAlign(Alignment.CENTER);
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setLength(150);
		descripcion.setWidth(300);
		CcTextItem porcentaje_sueldo = new CcTextItem(Fields.porcentaje_sueldo.toString(), "Porcentaje Sueldo");
		porcentaje_sueldo.setWidth(100);
		// Only digits and the dot can be typed, so a value such as 12.5 can be entered but letters
		// or a percent sign cannot.
		porcentaje_sueldo.setKeyPressFilter("[0-9.]");
		porcentaje_sueldo.setOnClickClear(true);
		porcentaje_sueldo.setTextAlign(Alignment.RIGHT);

		FormItem[] array = new FormItem[] { codigo, descripcion, porcentaje_sueldo };
		return array;
	}
}
