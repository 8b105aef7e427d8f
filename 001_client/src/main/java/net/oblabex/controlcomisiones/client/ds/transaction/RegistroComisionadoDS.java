/*
 * Describes the comisionado record for SmartGWT: schema, list-grid columns and form items, each
 * keyed by a Fields constant name, with one instance built lazily by getInstance under CRUD type
 * and "comisionado" as module and report name. The grid shows salary and rate through a money cell
 * formatter, plus document and name columns not declared in the schema. In the form, a changed
 * handler on the liquidate checkbox rewrites both the viatic percentage and its minimum, so the
 * value and its validator always change together.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class RegistroComisionadoDS extends BaseDataSource {

	/**
	 * Null until the first getInstance call, then reused for every later call.
	 */
	private static RegistroComisionadoDS instance = null;

	public static enum Fields {

		/**
		 * Constant names become field keys through toString(); num_doc and nombre feed grid
		 * columns without being schema fields.
		 */
		id_comisionado, id_comision, id_tercero, sueldo, tarifa, num_dias, fecha_salida, fecha_regreso, id_anhos, fecha_solicitud, descripcion_cm, tipo_comision, area, num_doc, nombre, email, liquida, porcentaje, medio_dia
	};

	public static RegistroComisionadoDS getInstance() {
		if (instance == null) {
			instance = new RegistroComisionadoDS(BaseDataSource.TypeDS.CRUD, "comisionado", "comisionado");
		}
		return instance;
	}

	public RegistroComisionadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		final Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		f = new DataSourceField(Fields.id_comisionado.toString(), FieldType.INTEGER, "id Comisionado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_comision.toString(), FieldType.INTEGER, "id Comision");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tercero.toString(), FieldType.INTEGER, "Id Tercero");
		f.setRequired(true);
		fieldsDS.add(f);
		// Sueldo, tarifa and num_dias are hidden in the schema yet are still listed as grid
		// columns below.
		f = new DataSourceField(Fields.sueldo.toString(), FieldType.INTEGER, "Sueldo");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tarifa.toString(), FieldType.INTEGER, "Tarifa");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_dias.toString(), FieldType.INTEGER, "Numero de Días");
		f.setHidden(true);

		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "Fecha Salida");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, "Fecha Regreso");
		f.setRequired(true);
		fieldsDS.add(f);

		// Liquida, porcentaje and medio_dia are not required in the schema; the form's percentage
		// item carries the required flag and range check instead.
		f = new DataSourceField(Fields.liquida.toString(), FieldType.BOOLEAN, "Liquidar Viaticos");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.porcentaje.toString(), FieldType.FLOAT, "Porcentaje de Viaticos");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.medio_dia.toString(), FieldType.BOOLEAN, "Quitar Medio Dia");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		final Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		final CellFormat format = new CellFormat();

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.nombre.toString(), "Comisionado");
		fields.add(f);
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.num_dias.toString(), "Numero de Días", 120);
		fields.add(f);

		f = new ListGridField(Fields.sueldo.toString(), "Sueldo", 130);
		// Both money columns share one CellFormat instance built with the MONEY and TOKEN_STRONG
		// formats; sueldo stays INTEGER in the schema.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 110);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {
		// The person picker comes first in the form and, like the percentage box, clears on click.
		CcComisionado comisionado = new CcComisionado();
		comisionado.setOnClickClear(true);
		CcDateItem fecha_salida = new CcDateItem(Fields.fecha_salida.toString(), "Fecha Salida", false);
		CcDateItem fecha_regreso = new CcDateItem(Fields.fecha_regreso.toString(), "Fecha Regreso", false);
		final BooleanItem liquida = new BooleanItem(Fields.liquida.toString(), "Liquidar Viaticos");
		BooleanItem medio_dia = new BooleanItem(Fields.medio_dia.toString(), "Quitar Medio Dia");
		final CcTextItem porcentaje = new CcTextItem(Fields.porcentaje.toString(), "Porcentaje Viaticos");
		porcentaje.setWidth(200);
		// Only digits and the dot can be typed, so no minus sign can be entered; the validators
		// below still check the range.
		porcentaje.setKeyPressFilter("[0-9.]");
		porcentaje.setOnClickClear(true);
		// Two validators are swapped by the handler: numero requires at least 1 while liquidating,
		// numero1 at least 0 otherwise. Example: checking the box sets 100, which passes numero;
		// typing 0.5 afterwards fails because 0.5 is below 1.
		FloatRangeValidator numero = new FloatRangeValidator();
		numero.setMin(1F);
		FloatRangeValidator numero1 = new FloatRangeValidator();
		numero1.setMin(0F);
		porcentaje.setRequired(true);
		porcentaje.setDefaultValue(0);
		porcentaje.setTextAlign(Alignment.RIGHT);
		// Starts with the minimum-0 validator to match liquida's default of false, so the default
		// percentage of 0 passes.
		porcentaje.setValidators(numero1);
		liquida.setDefaultValue(false);
		// Liquidating sets the percentage to 100 and requires at least 1; otherwise it resets to 0
		liquida.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Reads the checkbox's new state; checking and then unchecking resets the
				// percentage to 0, discarding any value typed meanwhile.
				if (liquida.getValueAsBoolean()) {
					porcentaje.setValue(100);
					porcentaje.setValidators(numero);
				} else {
					porcentaje.setValue(0);
					porcentaje.setValidators(numero1);
				}
			}
		});
		// Medio_dia has no handler, so it changes nothing else in the form.
		FormItem[] array = new FormItem[] { comisionado, fecha_salida, fecha_regreso, liquida, porcentaje, medio_dia };
		return array;
	}

}
