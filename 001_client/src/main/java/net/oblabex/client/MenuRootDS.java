/*
 * Query-only data source for the root groups of the main menu, created once by getInstance and
 * bound to fetch from the "menu_root" service. A group has a hidden integer key, a title, a
 * command and an orden number. MainMenu fetches these first, sorted by orden, and matches entries
 * to them through id_menu_root.
 */
package net.oblabex.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Grupos ra&iacute;z del men&uacute; principal (servicio "menu_root").
 */
public class MenuRootDS extends BaseDataSource {

	private static MenuRootDS instance;

	public static enum Fields {
		id_menu_root, titulo, comando, orden
	}

	public static MenuRootDS getInstance() {
		if (instance == null) {
			instance = new MenuRootDS(TypeDS.QUERY, "menu_root", null);
		}
		return instance;
	}

	private MenuRootDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * This is called from the superclass constructor, so it must not read fields of this class.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField id = new DataSourceField(Fields.id_menu_root.toString(), FieldType.INTEGER, "Id");
		id.setPrimaryKey(true);
		id.setHidden(true);
		return new DataSourceField[] { id,
				new DataSourceField(Fields.titulo.toString(), FieldType.TEXT, "T\u00edtulo"),
				new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando"),
				new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "Orden") };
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
