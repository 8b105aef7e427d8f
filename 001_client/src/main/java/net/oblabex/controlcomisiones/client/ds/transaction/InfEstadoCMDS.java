/*
 * Defines a read-only QUERY data source for a caja menor status report. The bean name is
 * inf_estado_cm and the report name is inf_est_caja, so each is looked up by a different name. The
 * schema declares a hidden key, a required payment date and amount, and a hidden boolean estado.
 * The grid lists eight columns, beginning with the caja menor description.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfEstadoCMDS extends BaseDataSource {

	/**
	 * Constant names are used verbatim as record attribute keys through toString(). id_anhos
	 * appears in neither the schema nor the grid.
	 */
	public enum Fields {
		id_proyecto,id_anhos,num_doc,nombre,no_pago,fecha_pago,ejecutado,descripcion,observaciones,estado
	};

	private static InfEstadoCMDS instance;

	/**
	 * Lazily builds the single QUERY instance and returns the same object afterwards.
	 */
	public static InfEstadoCMDS getInstance() {

		if (instance == null) {
			instance = new InfEstadoCMDS(BaseDataSource.TypeDS.QUERY, "inf_estado_cm", "inf_est_caja");
		}
		return instance;
	}

	public InfEstadoCMDS(TypeDS typeDS, String bean_name, String jasper_name) {
		super(typeDS, bean_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "Id Pago func");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "Fecha Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// ejecutado holds the executed amount. It is typed INTEGER, so the schema treats the value
		// as a whole number.
		f = new DataSourceField(Fields.ejecutado.toString(), FieldType.INTEGER, "Valor");
		f.setRequired(true);
		fieldsDS.add(f);

		// estado is typed BOOLEAN and hidden in the schema, yet defineListGridFields still lists
		// it as a 70 pixel Estado column.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();
		
		ListGridField f = new ListGridField(Fields.descripcion.toString(), "Caja Menor");
		fields.add(f);

		f = new ListGridField(Fields.no_pago.toString(), "Numero Pago",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre.toString(), "Comisionado");
		fields.add(f);
		
		// The executed amount appears under the label Valor, with money formatting and
		// TOKEN_STRONG.
		f = new ListGridField(Fields.ejecutado.toString(), "Valor",120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado",70);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 210);
		fields.add(f);



		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, because no replacement form items exist for this report source.
		return null;
	}
}
