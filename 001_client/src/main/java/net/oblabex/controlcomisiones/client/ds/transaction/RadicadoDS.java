/*
 * Describes the radicado record for SmartGWT three ways: data-source schema, list-grid columns and
 * editable form items, each keyed by a Fields constant name. One shared instance is built lazily
 * by getInstance with CRUD type and "radicado" as both module and report name. The schema declares
 * six fields, the grid shows four of them, and the form edits three: the date, the folio count and
 * the observations.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RadicadoDS extends BaseDataSource {

	/**
	 * Null until the first getInstance call; every later call returns this same object.
	 */
	private static RadicadoDS instance = null;

	/**
	 * Each constant's name, through toString(), is the field key used in the schema, the grid and
	 * the form, so renaming a constant renames that field everywhere. Only six of these constants
	 * are declared as schema fields below.
	 */
	public static enum Fields {

		id_radicado, id_pago_egreso, id_anhos, fecha_radicado, no_folios, observaciones, id_cuenta, no_pago, fecha_pago, valor_neto, id_resolucion, no_cuenta, fecha_cuenta, num_doc, nombre, descripcion_cm, id_comision, no_resolucion, no_comision, fecha_solicitud, objeto;
	};

	public static RadicadoDS getInstance() {
		if (instance == null) {
			instance = new RadicadoDS(BaseDataSource.TypeDS.CRUD, "radicado", "radicado");
		}
		return instance;
	}

	public RadicadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		final Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The primary key is hidden: it identifies each record without showing as a default
		// column.
		f = new DataSourceField(Fields.id_radicado.toString(), FieldType.INTEGER, "id Radicado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "id Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_radicado.toString(), FieldType.DATE, "Fecha Radicado");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.no_folios.toString(), FieldType.INTEGER, "No Folios");
		f.setRequired(true);
		fieldsDS.add(f);
				f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
				f.setRequired(true);
				fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		final Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		final CellFormat format = new CellFormat();

		// The year id column is labeled "Vigencia" here, unlike its schema title.
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_radicado.toString(), "Fecha Radicado", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_folios.toString(), "No. Folios", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Not an override; the three items reuse the schema names fecha_radicado, no_folios and
	 * observaciones, so their values match those fields.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CcDateItem fecha_radicado = new CcDateItem(Fields.fecha_radicado.toString(), "Fecha Radicado", false);
		CcTextItem no_folios = new CcTextItem(Fields.no_folios.toString(), "No. Folios");
		no_folios.setWidth(50);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		// The text area spans four form columns at 500 pixels, far wider than the 50-pixel folio
		// box.
		observaciones.setColSpan(4);
		observaciones.setWidth(500);

		FormItem[] array = new FormItem[] { fecha_radicado, no_folios, observaciones };
		return array;
	}
}
