/*
 * Describes the "tipo_documento" table as a lazily created CRUD data source with the report name
 * "tipo_documento". The data source declares a hidden integer key and three required text fields:
 * abbreviation, description and SIIF code. The grid and the form show only those three text
 * fields. The lengths set on the form items match the lengths on the data-source fields, so
 * changing one means changing the other.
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

public class TipoDocumentoDS extends BaseDataSource {

	private static TipoDocumentoDS instance;
	
	public enum Fields{
		id_tipo_doc/* set primaryKey */, descripcion, abreviacion, codigo_siif;
	}
	
	/**
	 * The first call creates the instance and later calls return the same object.
	 */
	public static TipoDocumentoDS getInstance() {
		if (instance == null) {
			instance = new TipoDocumentoDS(TypeDS.CRUD, "tipo_documento", "tipo_documento", ServicesPropertiesHandler.getInstance()
					.getJasper_url_admin());
		}
		return instance;
	}

	private TipoDocumentoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// The key is an integer marked hidden, and neither the grid nor the form below lists it,
		// so users never see or edit it.
		f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "Código Tipo Com.");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Text limits are 10 for the abbreviation, 30 for the description and 20 for the SIIF
		// code; defineReplaceFieldItem repeats these numbers.
		f = new DataSourceField(Fields.abreviacion.toString(), FieldType.TEXT, "Abreviación", 10);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 30);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codigo_siif.toString(), FieldType.TEXT, "Código SIIF", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		// The grid column order is abbreviation, description, then SIIF code. The abbreviation is
		// 200 wide and the SIIF code is 150 wide, both centred, and the description takes the
		// remaining default width.
		f = new ListGridField(Fields.abreviacion.toString(), "Abreviación", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		f = new ListGridField(Fields.codigo_siif.toString(), "Código SIIF",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// All items are created first and configured afterwards; each setLength value repeats the
		// length of the data-source field with the same name.
		CcTextItem abreviacion = new CcTextItem(Fields.abreviacion.toString(), "Abreviación");
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		CcTextItem codigo_siif = new CcTextItem(Fields.codigo_siif.toString(), "Código SIIF");

		descripcion.setLength(30);
		descripcion.setWidth(400);
		abreviacion.setLength(10);
		abreviacion.setWidth(80);
		abreviacion.setTextAlign(Alignment.RIGHT);
		codigo_siif.setLength(20);
		codigo_siif.setWidth(100);
		codigo_siif.setTextAlign(Alignment.RIGHT);
		// Only digit keys are accepted here, so a code such as 12345 can be typed but letters,
		// spaces or dashes cannot.
		codigo_siif.setKeyPressFilter("[0-9]");
		
		// Items are returned in the order abbreviation, description, SIIF code, the same order as
		// the grid columns.
		FormItem[] array = new FormItem[] { abreviacion, descripcion, codigo_siif };
		return array;
	}
}
