/*
 * Describes one record of general parameters for registering planning in three matching shapes,
 * which the base data source asks for: the stored fields with their types, lengths and required
 * flags, the columns of a list grid, and the form items used for editing. The enum names are the
 * keys that tie the three shapes together, so renaming a field means changing every method.
 * getInstance lazily builds one shared CRUD instance for the module "com_param_gen". In the form,
 * each hour is picked in a masked TimeItem, and a change handler copies its display text into a
 * hidden text item; that text item backs the required hora_min/hora_max field.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ParametrosGeneralesCOMDS extends BaseDataSource {

	// Variables para la construccion del DataSource
	public enum Fields {
		/**
		 * Each constant's name is used as the field key by the data source, the grid and the form.
		 * The _sel entries hold the TimeItem selections, and their partners without the suffix
		 * hold the copied text.
		 */
		id, aplica_dias_ini_mes_regis_planea, cant_dias_ini_mes_regis_planea, aplica_hora_regis_planea, hora_min_regis_planea, hora_max_regis_planea, mensaje_cant_dias_ini_mes, mensaje_regis_planea, hora_min_regis_planea_sel, hora_max_regis_planea_sel, fecha_min, fecha_max
	}

	/**
	 * These form items are kept in fields rather than locals because the change handlers built in
	 * defineReplaceFieldItem read them when they fire. Each call of that method replaces them, so
	 * the handlers always act on the items from the latest call.
	 */
	private CcTextItem                  id;
	private BooleanItem                 aplica_dias_ini_mes_regis_planea;

	// Configuración por día inicial por mes
	private CcTextItem                  cant_dias_ini_mes_regis_planea;
	private TextAreaItem                mensaje_cant_dias_ini_mes;

	// Configuración por hora para registrar planeación
	private BooleanItem                 aplica_hora_regis_planea;
	/**
	 * Hidden text copy of the selected minimum hour, filled only by the handler on
	 * hora_min_regis_planea_sel.
	 */
	private CcTextItem                  hora_min_regis_planea;
	private TimeItem                    hora_min_regis_planea_sel;

	/**
	 * Hidden text copy of the selected maximum hour, filled only by the handler on
	 * hora_max_regis_planea_sel.
	 */
	private CcTextItem                  hora_max_regis_planea;
	private TimeItem                    hora_max_regis_planea_sel;
	private TextAreaItem                mensaje_regis_planea;

	// Configuración de rangos de fechas para registrar planeación
	private CcDateItem                  fecha_min;
	private CcDateItem                  fecha_max;

	/**
	 * Shared instance, null until getInstance is first called.
	 */
	private static ParametrosGeneralesCOMDS instance               = null;

	public static ParametrosGeneralesCOMDS getInstance() {
		if (instance == null) {
			// The first call creates it with the CRUD type, module "com_param_gen" and no jasper
			// name; later calls return the same object.
			instance = new ParametrosGeneralesCOMDS(TypeDS.CRUD, "com_param_gen", null);
		}

		return instance;
	}

	public ParametrosGeneralesCOMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Integer primary key. In this method the enum name also serves as the title of every
		// field.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, Fields.id.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		// Configuración por día inicial por mes
		f = new DataSourceField(Fields.aplica_dias_ini_mes_regis_planea.toString(), FieldType.BOOLEAN, Fields.aplica_dias_ini_mes_regis_planea.toString(), 1);
		fieldsDS.add(f);

		// Stored as TEXT of length 20 and hidden here; the form item limits it to three digits.
		f = new DataSourceField(Fields.cant_dias_ini_mes_regis_planea.toString(), FieldType.TEXT, Fields.cant_dias_ini_mes_regis_planea.toString(), 20);
		f.setHidden(true);
		fieldsDS.add(f);

		// Configuración por hora para registrar planeación
		f = new DataSourceField(Fields.hora_min_regis_planea.toString(), FieldType.TEXT, Fields.hora_min_regis_planea.toString(), 20);
		// Both hour texts and both TimeItem selections are marked required.
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_max_regis_planea.toString(), FieldType.TEXT, Fields.hora_max_regis_planea.toString(), 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_min_regis_planea_sel.toString(), FieldType.TEXT, Fields.hora_min_regis_planea_sel.toString(), 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_max_regis_planea_sel.toString(), FieldType.TEXT, Fields.hora_max_regis_planea_sel.toString(), 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_hora_regis_planea.toString(), FieldType.BOOLEAN, Fields.aplica_hora_regis_planea.toString(), 1);
		fieldsDS.add(f);

		// Configuración de rangos de fechas para registrar planeación
		f = new DataSourceField(Fields.fecha_min.toString(), FieldType.DATE, Fields.fecha_min.toString(), 1);
		// Both date bounds are required as well.
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_max.toString(), FieldType.DATE, Fields.fecha_max.toString(), 1);
		f.setRequired(true);
		fieldsDS.add(f);

		// Both message fields allow 2000 characters in the data source.
		f = new DataSourceField(Fields.mensaje_cant_dias_ini_mes.toString(), FieldType.TEXT, Fields.mensaje_cant_dias_ini_mes.toString(), 2000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.mensaje_regis_planea.toString(), FieldType.TEXT, Fields.mensaje_regis_planea.toString(), 2000);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cf = new CellFormat();

		// OID
		f = new ListGridField(Fields.id.toString(), "Id. Param Gen.", 100);
		f.setAlign(Alignment.RIGHT);
		// The id column is listed but starts hidden.
		f.setHidden(true);
		fields.add(f);

		// Configuración por día inicial por mes
		f = new ListGridField(Fields.aplica_dias_ini_mes_regis_planea.toString(), "Aplica Día Inicial Mes", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.cant_dias_ini_mes_regis_planea.toString(), "Cantidad Día Inicial Mes", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.mensaje_cant_dias_ini_mes.toString(), "Mensaje Día Inicial Mes");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Configuración por hora para registrar planeación
		f = new ListGridField(Fields.aplica_hora_regis_planea.toString(), "Aplica Hora Planeación", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The grid shows the copied hour texts and leaves out both _sel entries.
		f = new ListGridField(Fields.hora_min_regis_planea.toString(), "Hora Minima Planeación", 170);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.hora_max_regis_planea.toString(), "Hora Maxima Planeación", 170);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Configuración de rangos de fechas para registrar planeación
		f = new ListGridField(Fields.fecha_min.toString(), "Fecha Minima Planeación", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_max.toString(), "Fecha Maxima Planeación", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.mensaje_regis_planea.toString(), "Mensaje Hora Planeación");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Builds fresh items on every call and returns them in the order listed at the end.
		FormItem[] array;

		// Uses the literal "id", which is the same string as Fields.id's name.
		id = new CcTextItem("id", "id");
		id.setVisible(false);

		// Configuración por día inicial por mes
		aplica_dias_ini_mes_regis_planea = new BooleanItem(Fields.aplica_dias_ini_mes_regis_planea.toString(), "Aplica Día Inicial Mes");
		// Both switches default to true, so a new record starts with the day rule and the hour
		// rule turned on.
		aplica_dias_ini_mes_regis_planea.setDefaultValue(true);
		aplica_dias_ini_mes_regis_planea.setColSpan(4);
		aplica_dias_ini_mes_regis_planea.setTooltip("Activa la configuración de los dias iniciales por mes");

		cant_dias_ini_mes_regis_planea = new CcTextItem(Fields.cant_dias_ini_mes_regis_planea.toString(), "Cantidad Día Inicial Mes");
		// A length of 3 plus a single-digit key filter limits input to whole numbers from 0 to
		// 999, for example "120". The item starts hidden.
		cant_dias_ini_mes_regis_planea.setLength(3);
		cant_dias_ini_mes_regis_planea.setKeyPressFilter("[0-9]");
		cant_dias_ini_mes_regis_planea.setTextAlign(Alignment.RIGHT);
		cant_dias_ini_mes_regis_planea.setWidth(100);
		cant_dias_ini_mes_regis_planea.setVisible(false);

		mensaje_cant_dias_ini_mes = new TextAreaItem(Fields.mensaje_cant_dias_ini_mes.toString(), "Mensaje Día Inicial Mes");
		mensaje_cant_dias_ini_mes.setLength(4000);
		mensaje_cant_dias_ini_mes.setHeight(60);
		mensaje_cant_dias_ini_mes.setWidth(600);
		mensaje_cant_dias_ini_mes.setColSpan(4);

		// Configuración de las horas
		aplica_hora_regis_planea = new BooleanItem(Fields.aplica_hora_regis_planea.toString(), "Aplica Hora Planeación");
		aplica_hora_regis_planea.setDefaultValue(true);
		aplica_hora_regis_planea.setTooltip("Activa la configuración de hora para planeación");
        aplica_hora_regis_planea.setColSpan(4);
		
		hora_min_regis_planea_sel = new TimeItem(Fields.hora_min_regis_planea_sel.toString(), "Hora Minima Planeación");
		// Masked TimeItem that the user edits. The hour field stores the text copied from it, not
		// this item's own value.
		hora_min_regis_planea_sel.setUseMask(true);

		hora_min_regis_planea = new CcTextItem(Fields.hora_min_regis_planea.toString(), Fields.hora_min_regis_planea.toString());
		hora_min_regis_planea.setWidth(100);

		hora_min_regis_planea_sel.addChangedHandler(new com.smartgwt.client.widgets.form.fields.events.ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Clears first so that emptying the TimeItem also empties the hidden copy instead
				// of leaving the previous hour behind. For example, choosing a time and then
				// clearing it leaves hora_min_regis_planea with no value.
				hora_min_regis_planea.clearValue();

				if (hora_min_regis_planea_sel.getValue() != null) {
					// Copies the TimeItem's display text, so the stored hour is in whatever format
					// that item shows.
					hora_min_regis_planea.setValue(hora_min_regis_planea_sel.getDisplayValue());
				}
			}
		});

		hora_max_regis_planea_sel = new TimeItem(Fields.hora_max_regis_planea_sel.toString(), "Hora Maxima Planeación");

		hora_max_regis_planea_sel.setUseMask(true);
		hora_max_regis_planea = new CcTextItem(Fields.hora_max_regis_planea.toString(), Fields.hora_max_regis_planea.toString());
		hora_max_regis_planea.setWidth(100);

		hora_max_regis_planea_sel.addChangedHandler(new com.smartgwt.client.widgets.form.fields.events.ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Same clear-then-copy rule as for the minimum hour.
				hora_max_regis_planea.clearValue();

				if (hora_max_regis_planea_sel.getValue() != null) {
					hora_max_regis_planea.setValue(hora_max_regis_planea_sel.getDisplayValue());
				}
			}
		});

		// Only the TimeItems stay visible for the hours; their text copies are hidden.
		hora_min_regis_planea.setVisible(false);
		hora_max_regis_planea.setVisible(false);

		mensaje_regis_planea = new TextAreaItem(Fields.mensaje_regis_planea.toString(), "Mensaje Hora Planeación");
		mensaje_regis_planea.setLength(4000);
		mensaje_regis_planea.setHeight(60);
		mensaje_regis_planea.setWidth(600);
		mensaje_regis_planea.setColSpan(4);

		// The third CcDateItem argument is true here and false for fecha_max. Both dates are
		// required in the form, as they are in the data source.
		fecha_min = new CcDateItem(Fields.fecha_min.toString(), "Fecha Minima Planeación", true);
		fecha_min.setRequired(true);

		fecha_max = new CcDateItem(Fields.fecha_max.toString(), "Fecha Maxima Planeación", false);
		fecha_max.setRequired(true);

		// The array includes the hidden items along with the visible ones.
		array = new FormItem[] {
				id,
				aplica_dias_ini_mes_regis_planea,
				cant_dias_ini_mes_regis_planea,
				mensaje_cant_dias_ini_mes,
				aplica_hora_regis_planea,
				hora_min_regis_planea,
				hora_max_regis_planea,
				hora_min_regis_planea_sel,
				hora_max_regis_planea_sel,
				mensaje_regis_planea,
				fecha_min,
				fecha_max
		};

		return array;
	}

}
