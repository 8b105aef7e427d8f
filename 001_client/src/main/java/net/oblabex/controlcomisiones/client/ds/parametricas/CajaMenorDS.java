/*
 * Defines the record layout, grid columns and edit form for the "caja_menor" module, shared
 * through one lazily created CRUD instance. The data-source fields hold the hidden key id_proyecto
 * plus description, code, fiscal year, state and lead-area id. The grid shows area, fiscal year,
 * code, description and state. The area column has no data-source field of its own here. The
 * replacement form supplies editors for code, description, fiscal year and id_area_lider.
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
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;

public class CajaMenorDS extends BaseDataSource {
	private static CajaMenorDS instance;

	public static enum Fields {
		id_proyecto,
		ano_fiscal,
		descripcion,
		id_area_lider,
		codigo,
		estado,
		area,
		completo_cm
	}

	public static CajaMenorDS getInstance() {
		if (instance == null) {
			instance = new CajaMenorDS(TypeDS.CRUD, "caja_menor", null);
		}
		return instance;
	}

	private CajaMenorDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The key is hidden and, like every field here, is addressed by its enum name.
		DataSourceField f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "Id Proyecto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Campo Description
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Codigo
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Vigencia
		f = new DataSourceField(Fields.ano_fiscal.toString(), FieldType.INTEGER, "Vigencia", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		// Campo Estado
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 64);
		fieldsDS.add(f);

		// Campo Area
		f = new DataSourceField(Fields.id_area_lider.toString(), FieldType.INTEGER, "Area", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// The area column is fixed at 210 wide. Description is the only column given no width.
		ListGridField f = new ListGridField(Fields.area.toString(), "Área", 210);
		fields.add(f);

		f = new ListGridField(Fields.ano_fiscal.toString(), "Vigencia", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.codigo.toString(), "Código", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 120);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Each custom editor is bound by setName to the literal field names ano_fiscal and
		// id_area_lider. These strings must stay equal to the matching Fields constants, or the
		// editors will not line up with their fields.
		CcAnho anho = new CcAnho();
		anho.setName("ano_fiscal");

		CcArea area = new CcArea();
		area.setName("id_area_lider");

		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		// Campo Descripcion
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		// Description accepts up to 250 characters and spans four form columns at full width. Code
		// is limited to 20 characters further down.
		descripcion.setLength(250);
		descripcion.setColSpan(4);
		descripcion.setWidth("100%");

		// Campo Codigo
		codigo.setLength(20);

		// The array order sets the form order: code, description, fiscal year, then area.
		FormItem[] array = { codigo, descripcion, anho, area };

		return array;
	}

}
