/*
 * Defines a read-only QUERY data source for legalization status rows, named estado_legalizacion as
 * both bean and report. The schema declares only a hidden key and a DATE field. The grid lays out
 * fifteen columns in a fixed order with pixel widths, and the first four are frozen. No
 * replacement form items are supplied, and getInstance lazily builds and reuses one shared
 * instance.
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

/**
 * EstadoLegalizacionDS DataSource
 */
public class EstadoLegalizacionDS extends BaseDataSource {

	/**
	 * Constant names are used verbatim through toString() as field keys. id_anhos is referenced by
	 * neither the schema nor the grid.
	 */
	public enum Fields {
		id_proyecto,id_anhos,no_reembolso,no_comision,no_resolucion,num_doc,nombre,dependencia,
		viaticos,otros,rubro,fecha_pago,no_pago,numero_cuenta,valor_tiquete,estado_cumplido,total};
		
	private static EstadoLegalizacionDS instance;

	/**
	 * Builds the instance on the first call with the QUERY type and returns that same object
	 * afterwards.
	 */
	public static EstadoLegalizacionDS getInstance() {

		if (instance == null) {
			instance = new EstadoLegalizacionDS(BaseDataSource.TypeDS.QUERY, "estado_legalizacion", "estado_legalizacion");
		}
		return instance;
	}

	public EstadoLegalizacionDS(TypeDS typeDS, String bean_name, String jasper_name) {
		super(typeDS, bean_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// id_proyecto is the hidden primary key, so rows are expected to carry distinct
		// id_proyecto values even though the column never appears in the grid.
		DataSourceField f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "Id Pago func");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// fecha_pago is the only column given an explicit type. DATE makes it a date value rather
		// than plain text.
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "fecha_pago");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// Freezing the first four columns keeps reembolso, comision, resolucion and cédula in view
		// while the wide name, dependency and amount columns scroll horizontally.
		ListGridField f = new ListGridField(Fields.no_reembolso.toString(), "Reembolso", 90);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.no_comision.toString(), "No. Comision", 80);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Cédula", 90);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.nombre.toString(), "Nombre y Apellidos", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.dependencia.toString(), "Dependencia", 200);
		fields.add(f);

		// All three amount columns, viaticos, otros and total, use the money formatter, but only
		// total adds TOKEN_STRONG.
		f = new ListGridField(Fields.viaticos.toString(), "Valor", 110);
		f.setCellFormatter(cellformat.buildCellFormatter( CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.otros.toString(), "Valor Otros", 110);
		f.setCellFormatter(cellformat.buildCellFormatter( CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setCellFormatter(cellformat.buildCellFormatter( CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.rubro.toString(), "Rubro", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_pago.toString(), "Egreso SIIF", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.numero_cuenta.toString(), "Número de Cuenta", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// valor_tiquete is the only money column after the frozen and amount groups, and like
		// total it is bold through TOKEN_STRONG.
		f = new ListGridField(Fields.valor_tiquete.toString(), "Valor Tiquete", 120);
		f.setCellFormatter(cellformat.buildCellFormatter( CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado_cumplido.toString(), "Estado Cumplido", 110);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an empty array, because this query source has no replacement
		// form items.
		return null;
	}
}
