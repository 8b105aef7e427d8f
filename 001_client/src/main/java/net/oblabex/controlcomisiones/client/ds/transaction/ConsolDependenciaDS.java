/*
 * Defines the query data source behind a monthly consolidation grid by dependencia. It is kept as
 * a shared singleton. The only declared data field is id_proyecto, a hidden integer primary key.
 * The list grid shows a code, the dependencia name, a total and twelve month columns. Code, name
 * and total are frozen, and every amount column is money-formatted, right-aligned and summed per
 * group. Column names are taken from the Fields enum through toString, so the constants must match
 * the keys of the displayed values.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class ConsolDependenciaDS extends BaseDataSource {

	/**
	 * Stays null until the first getInstance call creates it; every later call returns this same
	 * object.
	 */
	private static ConsolDependenciaDS instance = null;

	/**
	 * Constant names are the record keys the grid reads through toString; their order here has no
	 * effect on the column layout.
	 */
	public static enum Fields {
		id_proyecto, id_anhos, codigo, dependencia, enero, febrero, marzo, abril, mayo, junio, julio, agosto, septiembre, octubre, noviembre, diciembre, total
	}

	/**
	 * First call creates a QUERY data source using consol_dependencia as both module and report
	 * name; later calls reuse it.
	 */
	public static ConsolDependenciaDS getInstance() {
		if (instance == null) {
			instance = new ConsolDependenciaDS(TypeDS.QUERY, "consol_dependencia", "consol_dependencia");
		}
		return instance;
	}

	/**
	 * Public constructor, so instances other than the shared one can be built with different
	 * module or report names.
	 */
	public ConsolDependenciaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Only id_proyecto is declared, hidden and marked as primary key; the code, name, total and
	 * month values have no data source field and exist only as grid columns.
	 */
	@SuppressWarnings("unchecked")
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList();
		DataSourceField f;

		f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "Id Proyecto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@SuppressWarnings("unchecked")
	public ListGridField[] defineListGridFields() {
		// A single CellFormat produces all the formatters; each column passes its own Format array
		// to buildCellFormatter.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList();
		ListGridField f;
		// The first three columns are frozen so code, dependencia and total remain visible while
		// the month columns scroll; the name column is wider here, at 280 pixels.
		f = new ListGridField(Fields.codigo.toString(), "C\u00f3digo", 60);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		f = new ListGridField(Fields.dependencia.toString(), "Dependencia", 280);
		f.setFrozen(true);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setFrozen(true);
		// The total uses MONEY plus TOKEN_STRONG, while each month uses MONEY only.
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		// Summing with group summaries shown adds a per-group footer; for example, grouped values
		// of 40 and 60 show 100 under this column.
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		// Each month block repeats the same format, alignment and summary settings; keep them in
		// step when adding or changing an amount column.
		f = new ListGridField(Fields.enero.toString(), "Enero", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.febrero.toString(), "Febrero", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.marzo.toString(), "Marzo", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.abril.toString(), "Abril", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.mayo.toString(), "Mayo", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.junio.toString(), "Junio", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.julio.toString(), "Julio", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.agosto.toString(), "Agosto", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.septiembre.toString(), "Septiembre", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.octubre.toString(), "Octubre", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.noviembre.toString(), "Noviembre", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		f = new ListGridField(Fields.diciembre.toString(), "Diciembre", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(new Format[] { Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		// Columns appear in array order: code, dependencia, total, then January to December.
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null: no replacement form items are defined for this data source.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
