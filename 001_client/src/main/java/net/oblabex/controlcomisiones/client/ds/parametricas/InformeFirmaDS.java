/*
 * Links a report to a signature and stores the message, header and footer text printed with it.
 * The data source requires the report command and the signature id. The three text fields accept
 * up to 2000 characters each, and the form's text areas repeat that limit. The grid instead shows
 * nombre_informe, nombre_firma and cargo_firma, which are not declared data source fields, so
 * their values come from what the records carry. descripcion and pie_pagina are listed in the grid
 * but hidden.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirma;
import net.oblabex.controlcomisiones.client.mod.cc.CcInforme;

public class InformeFirmaDS extends BaseDataSource {
	public enum Fields {
		id_inf_firma, comando, id_firma, descripcion, encabezado, pie_pagina, nombre_firma, cargo_firma, documento_firma, estado, orden, nombre_informe, id_mod_informe
	}
	
	public InformeFirmaDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	private static InformeFirmaDS instance;

	public static InformeFirmaDS getInstance() {
		if (instance == null) {
			instance = new InformeFirmaDS(TypeDS.CRUD, "firma_informe", "firma_informe");
		}
		return instance;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_inf_firma.toString(), FieldType.INTEGER,
				"Id Inf. Firma");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// comando is titled Nombre here and is required along with id_firma.
		f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT,  "Nombre", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_firma.toString(), FieldType.INTEGER, "Firma", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Mensaje", 2000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.encabezado.toString(), FieldType.TEXT, "Encabezado", 2000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.pie_pagina.toString(), FieldType.TEXT, "Pie de Pagina", 2000);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		// Only the Informe and Nombre columns get a fixed width of 250 pixels; the remaining
		// columns are given no width.
		f = new ListGridField(Fields.nombre_informe.toString(), "Informe", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_firma.toString(), "Nombre", 250);
		fields.add(f);
		f = new ListGridField(Fields.cargo_firma.toString(), "Cargo");
		fields.add(f);
		
		// The message column is hidden: it stays defined in the grid but is not displayed.
		f = new ListGridField(Fields.descripcion.toString(), "Mensaje");
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.encabezado.toString(), "Encabezado");
		fields.add(f);
		f = new ListGridField(Fields.pie_pagina.toString(), "Pie de Pagina");
		f.setHidden(true);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
		
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// CcFirma and CcInforme are given no name here, so which fields they fill depends on their
		// own classes.
		final CcFirma firma = new CcFirma();
		
		final CcInforme comando = new CcInforme();
		
		// These literal names match Fields.descripcion, encabezado and pie_pagina, which ties each
		// text area to its stored value; renaming either side breaks that link.
		final TextAreaItem descripcion = new TextAreaItem("descripcion", "Mensaje");
		// Each text area spans four form columns at width 700; the message box is 100 high,
		// against 50 for the header and footer.
		descripcion.setColSpan(4);
		descripcion.setLength(2000);
		descripcion.setWidth(700);
		descripcion.setHeight(100);
		
		final TextAreaItem encabezado = new TextAreaItem("encabezado", "Encabezado");
		encabezado.setColSpan(4);
		encabezado.setLength(2000);
		encabezado.setWidth(700);
		encabezado.setHeight(50);
		
		final TextAreaItem pie_pagina = new TextAreaItem("pie_pagina", "Pie de Pagina");
		pie_pagina.setColSpan(4);
		pie_pagina.setLength(2000);
		pie_pagina.setWidth(700);
		pie_pagina.setHeight(50);
		
		// The form order is signature, report, then message, header and footer.
		FormItem[] array = { firma, comando, descripcion, encabezado, pie_pagina };
		
		return array;
		
	}

}
