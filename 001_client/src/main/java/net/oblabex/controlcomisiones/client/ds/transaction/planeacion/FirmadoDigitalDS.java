/*
 * Declares a shared SmartGWT data source for the firmado_digital module whose only data source
 * field is the file name. defineListGridFields and defineReplaceFieldItem both return null.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class FirmadoDigitalDS extends BaseDataSource {
	
	public enum Fields {
		nombre_archivo, cert_password, certificado_digital;
	}

	private static FirmadoDigitalDS instance;

	/**
	 * The constructor is private, so this lazily created instance is the only one.
	 */
	public static FirmadoDigitalDS getInstance() {
		if (instance == null) {
			instance = new FirmadoDigitalDS(BaseDataSource.TypeDS.CRUD, "firmado_digital", null);
		}
		return instance;
	}

	private FirmadoDigitalDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// cert_password and certificado_digital are listed in Fields but not declared here, so
		// nombre_archivo, titled "Nombre Archivo", is the only data source field.
		DataSourceField f = new DataSourceField(Fields.nombre_archivo.toString(), FieldType.TEXT, "Nombre Archivo");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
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
