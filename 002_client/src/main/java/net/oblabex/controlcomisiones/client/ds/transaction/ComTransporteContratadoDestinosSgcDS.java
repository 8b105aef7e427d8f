/*
 * Defines the data source for the destination rows of one contracted transport. Each row links
 * id_trans_contratado to a municipality and department, with an order value and an active flag.
 * getInstance creates one shared instance that has no report name. In the list, only the estado
 * column is left editable, and the form exposes estado, defaulting to true, together with a hidden
 * orden item.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ComTransporteContratadoDestinosSgcDS extends BaseDataSource {
	
	/**
	 * municipio and departamento are shown as grid columns but are not declared as data source
	 * fields.
	 */
	public enum Fields {
		municipio, id_depto,departamento, id_trans_contra_destino, id_trans_contratado, codmun, orden, estado
	};
	
	private static ComTransporteContratadoDestinosSgcDS instance;

	/**
	 * Lazily creates the shared instance for module com_trans_contra_destino_sgc; the null report
	 * name means no report is attached.
	 */
	public static ComTransporteContratadoDestinosSgcDS getInstance() {
		if (instance == null) {
			instance = new ComTransporteContratadoDestinosSgcDS(TypeDS.CRUD, "com_trans_contra_destino_sgc", null);
		}
		return instance;
	}

	public ComTransporteContratadoDestinosSgcDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Destination identifier and sole primary key.
		f = new DataSourceField(Fields.id_trans_contra_destino.toString(), FieldType.INTEGER,
				"id_trans_contra_destino");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado");
		fieldsDS.add(f);

		// Municipality and department codes are both required on each destination row.
		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "codmun");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);

		// The order is stored as text, not as a number.
		f = new DataSourceField(Fields.orden.toString(), FieldType.TEXT, "orden");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cf = new CellFormat();

		// Order column is hidden and read-only.
		f = new ListGridField(Fields.orden.toString(), "orden", 90);
		f.setAlign(Alignment.RIGHT);
		f.setCanEdit(false);
		f.setHidden(true);
		fields.add(f);

		// Municipality and department columns are read-only, so a destination's place is not
		// changed from the grid.
		f = new ListGridField(Fields.codmun.toString(), "Cod. Mun.", 100);
		f.setAlign(Alignment.CENTER);
		f.setCanEdit(false);
		fields.add(f);

		f = new ListGridField(Fields.municipio.toString(), "Municipio", 180);
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);
		
		f = new ListGridField(Fields.departamento.toString(), "Departamento", 180);
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);

		// State is the one column left editable in the grid.
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		BooleanItem estado = new BooleanItem("estado", "Estado");
		estado.setDefaultValue(true);

		CcTextItem orden = new CcTextItem("orden", "Orden");
		orden.setVisible(false);

		FormItem[] array = new FormItem[] { estado, orden };

		return array;
	}
	
}
