/*
 * Describes the reembolso record for SmartGWT three ways: schema fields, list-grid columns and
 * form items, each keyed by a Fields constant name. A single instance is created lazily by
 * getInstance with CRUD type and "reembolso" as module and report name. The schema hides estado
 * and both annulment fields, yet the grid lists estado and fecha_anulacion as columns. The form
 * edits only the number, date, notes, SIIF document and cap, with the date shown but disabled.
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

public class ReembolsoDS extends BaseDataSource {

	/**
	 * Null until the first getInstance call, then reused for every later call.
	 */
	private static ReembolsoDS instance = null;

	public static enum Fields {

		/**
		 * Constant names become field keys through toString(); codigo_cm and descripcion_cm are
		 * listed but not declared as schema fields below.
		 */
		id_reembolso, id_proyecto, id_anhos, no_reembolso, fecha_reembolso, estado, fecha_anulacion, motivo_anulacion, observaciones, doc_siif, descripcion_cm, codigo_cm, tope;
	};

	public static ReembolsoDS getInstance() {
		if (instance == null) {
			instance = new ReembolsoDS(BaseDataSource.TypeDS.CRUD, "reembolso", "reembolso");
		}
		return instance;
	}

	public ReembolsoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		final Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Hidden primary key: it identifies rows without showing as a default column.
		f = new DataSourceField(Fields.id_reembolso.toString(), FieldType.INTEGER, "id Reembolso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "id Proyecto");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.no_reembolso.toString(), FieldType.INTEGER, "No Reembolso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_reembolso.toString(), FieldType.DATE, "Fecha Reembolso");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.doc_siif.toString(), FieldType.TEXT, "No Doc. SIIF");
		fieldsDS.add(f);
		// Tope is FLOAT, so the cap may hold decimals, unlike the INTEGER reimbursement number.
		f = new DataSourceField(Fields.tope.toString(), FieldType.FLOAT, "Tope");
		fieldsDS.add(f);
		// Estado holds a true/false state and, with both annulment fields, is hidden in the
		// schema.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		final Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		final CellFormat format = new CellFormat();

		f = new ListGridField(Fields.no_reembolso.toString(), "Número Reembolso", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_reembolso.toString(), "Fecha Reembolso", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.doc_siif.toString(), "No Documento SIIF", 150);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.tope.toString(), "Tope", 120);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_anulacion.toString(), "Fecha Anulación", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {
		// The literal "no_reembolso" equals Fields.no_reembolso, so renaming that constant also
		// needs this string changed. Only digits can be typed, and the item is required, so an
		// empty number fails validation.
		CcTextItem no_reembolso = new CcTextItem("no_reembolso", "No. Reembolso");
		no_reembolso.setKeyPressFilter("[0-9]");
		no_reembolso.setWidth(150);
		no_reembolso.setTextAlign(Alignment.RIGHT);
		no_reembolso.setOnClickClear(true);
		no_reembolso.setRequired(true);
		// Though the variable is named fecha_reintegro, the item takes the fecha_reembolso field
		// name. It is disabled, so the date is shown but cannot be edited here even though the
		// schema marks it required.
		CcDateItem fecha_reintegro = new CcDateItem(Fields.fecha_reembolso.toString(), "Fecha Reembolso", false);
		fecha_reintegro.setDisabled(true);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		CcTextItem doc_siif = new CcTextItem(Fields.doc_siif.toString(), "No Doc. SIIF");
		doc_siif.setWidth(100);
		CcTextItem tope = new CcTextItem(Fields.tope.toString(), "Tope");
		tope.setWidth(100);
		// A new record starts with a cap of 0 instead of an empty box.
		tope.setDefaultValue(0);
		tope.setTextAlign(Alignment.RIGHT);

		FormItem[] array = new FormItem[] { no_reembolso, fecha_reintegro, observaciones, doc_siif, tope };

		return array;
	}
}
