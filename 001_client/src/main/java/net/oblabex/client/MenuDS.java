/*
 * Query-only data source for the main menu entries, created once by getInstance and bound by
 * BaseDataSource to fetch only, against the "menu" service. Each entry carries a hidden integer
 * key, the id_menu_root of its group in MenuRootDS, a title, a command and an orden number;
 * MainMenu sorts on orden and groups entries by id_menu_root. Both grid and replacement
 * definitions return null, so getDefineListGridFields builds a plain column for each requested
 * name.
 */
package net.oblabex.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Entradas del men&uacute; principal, cada una bajo un grupo de {@link MenuRootDS} (servicio "menu").
 */
public class MenuDS extends BaseDataSource {

	private static MenuDS instance;

	public static enum Fields {
		id_menu, id_menu_root, titulo, comando, orden
	}

	public static MenuDS getInstance() {
		if (instance == null) {
			// A null jasper name makes JASPER_NAME fall back to the module name, "menu".
			instance = new MenuDS(TypeDS.QUERY, "menu", null);
		}
		return instance;
	}

	private MenuDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * This runs from the BaseDataSource constructor, before this class's own fields are set, so it
	 * must not depend on instance state.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField id = new DataSourceField(Fields.id_menu.toString(), FieldType.INTEGER, "Id");
		id.setPrimaryKey(true);
		id.setHidden(true);
		return new DataSourceField[] { id,
				new DataSourceField(Fields.id_menu_root.toString(), FieldType.INTEGER, "Grupo"),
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
