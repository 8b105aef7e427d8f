/*
 * Defines the CRUD data source for cuentas. It is a shared singleton keyed by a hidden id_cuenta.
 * defineDataSourceFields declares the record fields and which ones are required.
 * defineListGridFields lays out a list that also shows values with no data source field here, such
 * as the resolution, commission and person data. defineReplaceFieldItem builds the edit widgets.
 * In it, the account date is paired with two bound dates made from the configured year and period.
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

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class CuentaDS extends BaseDataSource {

	/**
	 * Null until the first getInstance call; afterwards every caller shares this one object.
	 */
	private static CuentaDS instance = null;

	/**
	 * Constant names are the record keys; several, such as valor, no_resolucion, nombre and
	 * descripcion_cm, are used only as grid columns and get no data source field.
	 */
	public static enum Fields {
		id_cuenta, id_resolucion, no_cuenta, no_caja, id_anhos, fecha_cuenta, id_tercero, observaciones, estado, fecha_anulacion, motivo_anulacion, valor, id_comision, no_resolucion, fecha_resolucion, no_comision, fecha_solicitud, objeto, descripcion_cm, num_doc, nombre
	}

	/**
	 * Created once as a CRUD source, with cuenta as both module and report name.
	 */
	public static CuentaDS getInstance() {
		if (instance == null) {
			instance = new CuentaDS(TypeDS.CRUD, "cuenta", "cuenta");
		}
		return instance;
	}

	public CuentaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Six fields are required: id_resolucion, no_cuenta, no_caja, fecha_cuenta, id_tercero and
	 * observaciones. id_anhos is declared but optional.
	 */
	@SuppressWarnings("unchecked")
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList();
		DataSourceField f;

		f = new DataSourceField(Fields.id_cuenta.toString(), FieldType.INTEGER, "id Cuenta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_resolucion.toString(), FieldType.INTEGER, "id Resolucion");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.no_cuenta.toString(), FieldType.INTEGER, "No. Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.no_caja.toString(), FieldType.INTEGER, "No. Caja");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_cuenta.toString(), FieldType.DATE, "Fecha Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);
		// Estado and both anulacion fields are hidden but remain declared fields of the record.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tercero.toString(), FieldType.INTEGER, "Comisionado");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulaci\u00f3n");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulaci\u00f3n");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@SuppressWarnings("unchecked")
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList();
		CellFormat format = new CellFormat();
		ListGridField f;
		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor", 250);
		fields.add(f);
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisi\u00f3n", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resoluci\u00f3n", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_cuenta.toString(), "No. Cuenta", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_caja.toString(), "No. Caja", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_cuenta.toString(), "Fecha Cuenta", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		// The only column built without a width.
		f = new ListGridField(Fields.nombre.toString(), "Nombre Comisionado");
		fields.add(f);
		// Valor is the single money-formatted column in this list.
		f = new ListGridField(Fields.valor.toString(), "Valor Cuenta", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {
		// Item names are string literals equal to the no_cuenta and no_caja constants; renaming
		// those constants must be repeated here.
		CcTextItem no_cuenta = new CcTextItem("no_cuenta", "No Cuenta");
		// The key press filter lets only digit keys through, in line with the INTEGER type of
		// these fields.
		no_cuenta.setKeyPressFilter("[0-9]");
		no_cuenta.setWidth(150);
		no_cuenta.setTextAlign(Alignment.RIGHT);

		CcTextItem no_caja = new CcTextItem("no_caja", "No. Caja");
		no_caja.setKeyPressFilter("[0-9]");
		no_caja.setWidth(150);
		no_caja.setTextAlign(Alignment.RIGHT);

		CcDateItem fecha_cuenta = new CcDateItem(Fields.fecha_cuenta.toString(), "Fecha Cuenta", false);
		// Year comes from getVigencia and month from getPeriodo of the shared properties handler,
		// while monthini fixes the start month at 1.
		int year = ServicesPropertiesHandler.getInstance().getVigencia();
		int month = ServicesPropertiesHandler.getInstance().getPeriodo();
		int monthini = 1;

		// fecha_ini gets updateFirstDay(year, 1) and fecha_fin gets updateLastDay(year, period).
		// For example, with period 5 the bounds come from month 1 and month 5 of the configured
		// year.
		CcDateItem fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial del Mes", true, true);
		fecha_ini.updateFirstDay(year, monthini);

		CcDateItem fecha_fin = new CcDateItem("fecha_fin", "Fecha Final del Mes", false, true);
		fecha_fin.updateLastDay(year, month);

		// The two calls chain the dates in the order start, account date, end, so fecha_cuenta is
		// the upper side of the first pair and the lower side of the second.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_cuenta);
		DateToolSH.validarRangoFechas(fecha_cuenta, fecha_fin);

		// Widget for the person field, placed between the account date and the observations.
		CcComisionado tercero = new CcComisionado();
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		// Spans four form columns at 500 pixels, giving the free text a wide box.
		observaciones.setColSpan(4);
		observaciones.setWidth(500);

		// Only these five items are returned; fecha_ini and fecha_fin are left out and serve only
		// as the bounds set above.
		FormItem[] array = { no_cuenta, no_caja, fecha_cuenta, tercero, observaciones };
		return array;
	}
}
