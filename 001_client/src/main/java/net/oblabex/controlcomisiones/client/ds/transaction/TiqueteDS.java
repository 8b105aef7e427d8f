/*
 * Describes ticket records through a CRUD data source built in three overrides: the fields read
 * from and sent to the server, the list grid columns and the form items that replace the default
 * editors, with "tiquete" passed as both module and report name. A single shared instance is
 * created lazily by getInstance. The grid and the form reuse names from the Fields enum, so each
 * name must match the attribute key the records carry.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcHoraMin;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class TiqueteDS extends BaseDataSource {
	/**
	 * Each constant becomes an attribute key through toString(), so renaming a constant changes
	 * the key exchanged with the server; only some constants get a DataSourceField below, and the
	 * others are used only where the grid or form names them.
	 */
	public enum Fields {

		id_tiquete, id_comision, id_tercero, fecha_ini, fecha_fin, valor_tiquete,
		// Opcionales para visualizar los datos de la comision
		// NOTE: Campos no se agregan a la base de datos directamente
		no_comision, id_anhos, fecha_solicitud, descripcion_cm, tipo_comision, area,
		// Campos para visualizar los datos del comisionado
		// NOTE: Campos no se agregan a la base de datos directamente
		num_doc, nombre, email, tipo_transporte,

		// Dynamic Fields - Hora Salida / Hora Regreso
		canvas_hora_ini, canvas_hora_fin,

		// Value Fields - Hora Salida / Hora Regreso
		hora_ini, hora_fin,

		// Dynamic Fields - Datetime (not in database)
		fecha_hora_ini, fecha_hora_fin

	}

	/**
	 * Filled on the first getInstance call and returned on every later call, so all users of
	 * getInstance share one set of definitions.
	 */
	private static TiqueteDS instance = null;

	public static TiqueteDS getInstance() {
		if (instance == null)
			instance = new TiqueteDS(TypeDS.CRUD, "tiquete", "tiquete");
		return instance;
	}

	public TiqueteDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// ---------------------------------------------------------------------------------
		// Campos que existen en el modelo de base de datos

		f = new DataSourceField(Fields.id_tiquete.toString(), FieldType.INTEGER, "id Tiquete");
		// The key stays out of default views, and no form item below carries it.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_comision.toString(), FieldType.INTEGER, "id Comision");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tercero.toString(), FieldType.INTEGER, "Id Tercero");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "Fecha Salida");
		f.setRequired(true);
		fieldsDS.add(f);

		// The start time is declared twice under one title: canvas_hora_ini matches the CcHoraMin
		// widget in the form, and hora_ini matches the hidden text item of the same name; the
		// return time repeats this pairing.
		f = new DataSourceField(Fields.canvas_hora_ini.toString(), FieldType.TEXT, "Hora Salida");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_ini.toString(), FieldType.TEXT, "Hora Salida");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "Fecha Regreso");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.canvas_hora_fin.toString(), FieldType.TEXT, "Hora Regreso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_fin.toString(), FieldType.TEXT, "Hora Regreso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_tiquete.toString(), FieldType.INTEGER, "Valor Tiquete");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// The num_doc, nombre, fecha_hora_ini and fecha_hora_fin columns have no DataSourceField
		// above, so they show whatever the fetched records carry under those names.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat format = new CellFormat();

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.nombre.toString(), "Comisionado");
		fields.add(f);

		f = new ListGridField(Fields.fecha_hora_ini.toString(), "Fecha Salida", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_hora_fin.toString(), "Fecha Regreso", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor_tiquete.toString(), "Valor Tiquete", 150);
		// Only this column gets a cell formatter; the other columns show the raw values.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcComisionado comisionado = new CcComisionado();
		comisionado.setColSpan(4);
		comisionado.setOnClickClear(true);
		CcDateItem fecha_ini = new CcDateItem(Fields.fecha_ini.toString(), "Fecha Salida", false);
		CcDateItem fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Regreso", false);

		// Dynamic Fields
		CcHoraMin canvas_hora_ini = new CcHoraMin(Fields.canvas_hora_ini.toString(), "");
		CcHoraMin canvas_hora_fin = new CcHoraMin(Fields.canvas_hora_fin.toString(), "");

		// Values fields
		CcTextItem hora_ini = new CcTextItem(TiqueteDS.Fields.hora_ini.toString(), "");
		hora_ini.setVisible(false);
		CcTextItem hora_fin = new CcTextItem(TiqueteDS.Fields.hora_fin.toString(), "");
		hora_fin.setVisible(false);

		CcTextItem valor_tiquete = new CcTextItem(TiqueteDS.Fields.valor_tiquete.toString(), "Valor Tiquete");
		valor_tiquete.setWidth(150);
		valor_tiquete.setLength(20);
		// Only digits can be typed, which matches the INTEGER type declared for valor_tiquete, and
		// setLength caps the input at 20 characters.
		valor_tiquete.setKeyPressFilter("[0-9]");
		valor_tiquete.setMoney(true);
		valor_tiquete.setColSpan(4);

		// Items are laid out in array order: commissioner, departure date and time, return date
		// and time, and ticket value, with the two hidden value items last.
		FormItem[] array = { comisionado, fecha_ini, canvas_hora_ini, fecha_fin, canvas_hora_fin, valor_tiquete,
				hora_ini, hora_fin };
		return array;
	}

}
