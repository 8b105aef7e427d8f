/*
 * Declares the DataSource for the expense objects attached to a commissioned person, on module
 * "com_resol_comis_objs_sgc". It gives the record fields sent to the server, the grid columns of
 * the list, and the form items that replace the default editors. In the form, the expense-object
 * picker copies the chosen object's id into a hidden item, and the amount is rounded down when the
 * user leaves it. A single shared instance is created on the first call to getInstance.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;

/**
 * Objetos de gasto de un comisionado SGC: copia de ComResolComisObjsDS sobre el módulo
 * "com_resol_comis_objs_sgc".
 */
public class ComResolComisObjsSgcDS extends BaseDataSource {

	/**
	 * Creates the shared instance on the first call, with CRUD type, this module and no report
	 * name; every later call returns that same object.
	 */
	public static ComResolComisObjsSgcDS getInstance() {
		if (ComResolComisObjsSgcDS.instance == null) {
			ComResolComisObjsSgcDS.instance = new ComResolComisObjsSgcDS(BaseDataSource.TypeDS.CRUD, "com_resol_comis_objs_sgc", null);
		}
		return (ComResolComisObjsSgcDS.instance);
	}

	public ComResolComisObjsSgcDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields {
		num_doc,
		razsoc,
		nitocc,
		codobj,
		id_resol_comis_objs,
		id_resol_comisionados,
		valor,
		viaticos,
		taxis,
		tarifa,
		id_obj_gasto,
		observaciones,
		tipo_comisionado
	}

	/**
	 * id_resol_comis_objs is the hidden primary key, and valor is the only required field.
	 * viaticos, taxis and tarifa are hidden from generated editors, but the grid still shows them
	 * because it names them explicitly.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_resol_comis_objs.toString(), FieldType.INTEGER, "id_resol_comis_objs");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_resol_comisionados.toString(), FieldType.INTEGER, "id_resol_comisionados");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT, "codobj");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "valor");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.viaticos.toString(), FieldType.FLOAT, "viaticos");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.taxis.toString(), FieldType.FLOAT, "taxis");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tarifa.toString(), FieldType.FLOAT, "tarifa");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_obj_gasto.toString(), FieldType.TEXT, "id_obj_gasto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * tipo_comisionado, num_doc and razsoc have no DataSource field declared here. The grid shows
	 * whatever attribute of that name each returned record carries.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// One CellFormat builds every money formatter. valor and tarifa also get TOKEN_STRONG.
		CellFormat format = new CellFormat();

		f = new ListGridField(Fields.tipo_comisionado.toString(), "Tipo Comisionado", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.codobj.toString(), "Cod. Obj. Gasto", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Valor Obj. Gasto", 120);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);

		f = new ListGridField(Fields.viaticos.toString(), "Viáticos", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.taxis.toString(), "Taxis", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		// The current year limits the expense-object picker to that fiscal year, so a form opened
		// in one year lists only that year's objects.
		int year = Integer.valueOf(DateToolSH.getYear(new Date()));
		CcTextItem id_obj_gasto = new CcTextItem("id_obj_gasto", "id_obj_gasto");
		// Hidden item that carries the id of the chosen expense object into the saved record.
		id_obj_gasto.setVisible(false);

		CcObjetoGastoCOD codobj = new CcObjetoGastoCOD();
		codobj.setName("codobj");
		// The picker gets three filters: comision set to "1", codigo_not_in with the two quoted
		// codes, and ano_fiscal.
		codobj.addAttributeFilter("comision", "1");

		codobj.addAttributeFilter("codigo_not_in", "'06','07'");

		codobj.addAttributeFilter("ano_fiscal", Integer.toString(year));
		codobj.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// The hidden id is copied from the selected record. When no record is selected, it
				// keeps its previous value.
				Record rec = codobj.getSelectedRecord();
				if (rec != null) {
					id_obj_gasto.setValue(rec.getAttribute("id_obj_gasto"));
				}
			}

		});

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);

		CcTextItem valor = new CcTextItem("valor", "Valor Obj. Gasto");
		valor.setMoney(true);
		valor.setWidth(150);
		valor.setDefaultValue(0);
		valor.setKeyPressFilter("[0-9.]");
		valor.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				// Rounds down to a whole amount. For example, "1250.75" becomes 1250.0 and "980"
				// stays 980.0. The key filter lets only digits and dots be typed, so a text such
				// as "1.2.3" fails parsing and is left unchanged.
				String text = valor.getValueAsString();
				// an empty field has nothing to round
				if (text != null && !text.isEmpty()) {
					try {
						valor.setValue(Math.floor(Double.parseDouble(text)));
					} catch (NumberFormatException e) {
						// a malformed amount is left as typed for the validator to report
					}
				}
			}

		});

		// Rejects negative amounts; there is no upper bound.
		FloatRangeValidator val = new FloatRangeValidator();
		val.setMin(0f);
		valor.setValidators(val);

		FormItem res[] = { id_obj_gasto, codobj, valor, observaciones };
		return (res);
	}

	/**
	 * Shared instance created by getInstance.
	 */
	private static ComResolComisObjsSgcDS instance;

}
