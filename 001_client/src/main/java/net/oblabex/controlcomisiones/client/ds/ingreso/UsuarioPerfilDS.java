/*
 * Declares a query data source over the usuario_perfil module whose records pair a username, the
 * text primary key, with an integer id_perfil. Grid columns and replacement form items are both
 * returned as null, so only the two data source fields are defined here.
 */
package net.oblabex.controlcomisiones.client.ds.ingreso;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/** 
 * DataSource del perfil del usuario. Se consulta por username al ingresar y el id_perfil del
 * primer registro queda en las propiedades adicionales.
 * 
 * @see BaseDataSource
 */

public class UsuarioPerfilDS extends BaseDataSource {
	
	private static UsuarioPerfilDS instance;
	
	public enum Fields {
		username, id_perfil
	}
	
	/**
	 * Lazy singleton: the first call builds it as TypeDS.QUERY with no jasper name, and later
	 * calls return the same object.
	 */
	public static UsuarioPerfilDS getInstance() {
		if (instance == null) {
			instance = new UsuarioPerfilDS(BaseDataSource.TypeDS.QUERY, "usuario_perfil", null);
		}
		return instance;
	}

	public UsuarioPerfilDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.username.toString(), FieldType.TEXT, "Usuario");
		// Username alone is the primary key, so a record is identified by the user; neither field
		// is hidden.
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		// Declared INTEGER, so id_perfil is typed as a number rather than text.
		f = new DataSourceField(Fields.id_perfil.toString(), FieldType.INTEGER, "Perfil");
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
