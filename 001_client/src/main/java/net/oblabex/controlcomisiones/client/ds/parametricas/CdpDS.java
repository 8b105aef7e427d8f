/*
 * Describes "cdp" records for a CRUD data source. The data-source definition holds only an integer
 * key id, the integer cdp and the SGR flag. The grid adds fiscal year, date, value and balance
 * columns on top of these. Value and balance are right-aligned and rendered through money
 * formatters built by CellFormat. Unlike most data sources here, the key is not hidden.
 * getInstance creates one shared instance on demand, the public constructor also allows other
 * instances, and no replacement form items are supplied.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CdpDS extends BaseDataSource {

	private static CdpDS instance;

	public static enum Fields {
		id, cdp, vigencia, fecha_cdp, id_cpo, valor, saldo, sgr, completo;
	}

	public static CdpDS getInstance() {
		if (instance == null) {
			instance = new CdpDS(TypeDS.CRUD, "cdp", null);
		}
		return instance;
	}

	public CdpDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The key has no setHidden call, so it is left visible.
		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		// Campo CDP
		f = new DataSourceField(Fields.cdp.toString(), FieldType.INTEGER, "CDP");
		fieldsDS.add(f);

		// Campo SGR
		f = new DataSourceField(Fields.sgr.toString(), FieldType.BOOLEAN, "SGR");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// One CellFormat object builds a separate formatter for each of the two money columns.
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.cdp.toString(), "CDP");
		fields.add(f);

		f = new ListGridField(Fields.vigencia.toString(), "Vigencia");
		fields.add(f);

		f = new ListGridField(Fields.fecha_cdp.toString(), "Fecha CDP");
		// fecha_cdp has no data-source field here, so its date type is set directly on the grid
		// column.
		f.setType(ListGridFieldType.DATE);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Valor");
		// Only the MONEY format is passed for this column. The right alignment below keeps the
		// amounts lined up.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.saldo.toString(), "Saldo");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// The SGR column, a boolean in the data-source definition, is kept narrow at 50.
		f = new ListGridField(Fields.sgr.toString(), "SGR", 50);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
