/*
 * Defines per-diem project records for the client under the module name "proyectos_viatico",
 * through one shared instance created on first use. Each record has its own codigo and
 * descripcion, plus id_cpo, a required integer titled Proyecto. The enum also lists project-side
 * names such as codigo_proy and descripcion_proy. defineReplaceFieldItem builds new form items on
 * each call and stores three of them in instance fields. The item names match the enum strings, so
 * form values map onto the declared fields.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ProyectosViaticoDS extends BaseDataSource {
	
	private static ProyectosViaticoDS instance = null;
	/**
	 * These fields are reassigned on every defineReplaceFieldItem call, so they always point to
	 * the most recently built items.
	 */
	private CcTextItem id_cpo;
	private CcTextItem codigo;
	private CcTextItem descripcion;
	
	public enum Fields {
		id_proyectos_viatico, id_cpo, codigo, descripcion, estado,
		id_cdp_global, completo_cm, id_proyectos, ano_fiscal, codigo_proy, descripcion_proy, 
		id_area_lider, valor_proyecto, estado_proy, completo_proy, func_inv, jefe_proyecto, id_cdp_global_proy,
		area, sigla
	}

	public static ProyectosViaticoDS getInstance() {
		if (instance == null) {
			instance = new ProyectosViaticoDS(TypeDS.CRUD, "proyectos_viatico", null);
		}
		return instance;
	}

	public ProyectosViaticoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Hidden integer primary key that identifies each per-diem project record.
		DataSourceField f = new DataSourceField(Fields.id_proyectos_viatico.toString(), FieldType.INTEGER, "id_proyectos_viatico");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// id_cpo is required here, but its form item is hidden, so its value has to reach the form
		// without being typed by the user.
		f = new DataSourceField(Fields.id_cpo.toString(), FieldType.INTEGER, "Proyecto", 20);
        f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 64);
        f.setRequired(true);
		fieldsDS.add(f);
		
		// descripcion may hold up to 2000 characters, against 64 for codigo.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 2000);
        f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 20);
        f.setRequired(false);
		fieldsDS.add(f);
		
		// Optional in the schema, but the form item built below marks id_cdp_global as required,
		// so the form will not accept an empty value.
		f = new DataSourceField(Fields.id_cdp_global.toString(), FieldType.INTEGER, "CDP GLOBAL", 20);
        f.setRequired(false);
		fieldsDS.add(f);
		
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		final CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.codigo.toString(), "Código", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 140);
		f.setAlign(Alignment.CENTER);
		f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // Reads estado as an integer: null gives Sin Estado, 0 gives Inactivo, 1 gives
                // Activo, and any other number, such as 5, returns null.
                if (record.getAttributeAsInt(Fields.estado.toString()) == null) return "Sin Estado";
                if (record.getAttributeAsInt(Fields.estado.toString()) == 0) return "Inactivo";
                if (record.getAttributeAsInt(Fields.estado.toString()) == 1) return "Activo";
                return null;
            }
        });
		fields.add(f);

		f = new ListGridField(Fields.id_cdp_global.toString(), "CDP ", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return (ListGridField[]) fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The item is named "id_cpo" to match the schema field and is kept invisible.
		id_cpo = new CcTextItem("id_cpo", "Proyectos");
        id_cpo.setVisible(false);
		
		BooleanItem estado = new BooleanItem("estado", "Estado");
		// New records start with estado set to 1.
		estado.setDefaultValue(1);
		
		CcTextItem id_cdp_global = new CcTextItem("id_cdp_global", "CDP");
		// The key filter accepts only the digits 0 to 9, in line with the INTEGER type of
		// id_cdp_global.
		id_cdp_global.setKeyPressFilter("[0-9]");
		id_cdp_global.setWidth(150);
		id_cdp_global.setOnClickClear(true);
		id_cdp_global.setRequired(true);

		codigo = new CcTextItem("codigo", "Código");
		codigo.setWidth(300);
		codigo.setOnClickClear(true);
		codigo.setRequired(true);
		codigo.setColSpan(4);
		
		descripcion = new CcTextItem("descripcion", "Descripción");
		descripcion.setWidth(600);
		descripcion.setOnClickClear(true);
		descripcion.setRequired(true);
		descripcion.setColSpan(4);
		
		// Array order sets the form layout order; codigo and descripcion each span four columns.
		FormItem[] array = { id_cpo, codigo, descripcion,  estado, id_cdp_global
		};

		return array;
	}

}
