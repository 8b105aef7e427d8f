/*
 * Declares one text data source field, nombre_archivo, for CRUD module firmado_digital_sgc, and
 * defines no grid columns or form items, returning null for both. Because the constructor is
 * private, the only way to get it is getInstance, which creates it on first call.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class FirmadoDigitalSgcDS extends BaseDataSource{

	private static FirmadoDigitalSgcDS instance;
	
	public enum Fields{
		/**
		 * cert_password and certificado_digital are listed as keys but are not declared as data
		 * source fields below.
		 */
		nombre_archivo, cert_password, certificado_digital
	}
	
	public static FirmadoDigitalSgcDS getInstance() {
		if(instance == null){
			instance = new FirmadoDigitalSgcDS(TypeDS.CRUD, "firmado_digital_sgc", null);
		}
		return instance;
	}

	private FirmadoDigitalSgcDS(TypeDS typeDS, String mod_name,
			String jasper_template) {
		super(typeDS, mod_name, jasper_template);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The third argument is the title "Nombre Archivo", where the other data sources repeat
		// the field name.
		DataSourceField f=new DataSourceField(Fields.nombre_archivo.toString(), FieldType.TEXT, "Nombre Archivo");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
