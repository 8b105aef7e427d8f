/*
 * Describes third-party records for the CRUD module "terceros", keyed by the integer nitocc. Only
 * five of the sixteen Fields constants become data source fields, and the grid and form methods
 * return null.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TercerosDS extends BaseDataSource {
	
	public static enum Fields {
		nitocc,
		tipter,
		razsoc,
		ciudad,
		telefo,
		telfax,
		direcc,
		estado,
		email,
		sueldo,
		cargo,
		codreg,
		id_tipo_traba_contra,
		descripcion_tipter,
		completo_tipter,
		completo
	}
	
    private static TercerosDS instance;
    public static TercerosDS getInstance(){
    	// The first call creates the shared CRUD instance with a null report name; later calls
    	// return it.
    	if (instance == null) instance = new TercerosDS(TypeDS.CRUD, "terceros", null);
        return instance;
    }
	
	/**
	 * Public, so code can create instances apart from the shared one.
	 */
	public TercerosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * nitocc is the hidden integer key. tipter (up to 64 characters) and razsoc (up to 256) are
	 * required. completo is optional, and estado is declared as an integer.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "nitocc");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.tipter.toString(), FieldType.TEXT, "tipter", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.razsoc.toString(), FieldType.TEXT, "Razón Social", 256);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Completo");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.INTEGER, "estado");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	/**
	 * Returns null rather than an empty array; defineReplaceFieldItem does the same.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
