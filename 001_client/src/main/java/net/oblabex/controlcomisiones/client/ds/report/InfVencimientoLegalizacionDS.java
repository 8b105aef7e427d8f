/*
 * Defines the client-side data source for a report of legalization due dates on commission
 * payments. It holds one lazily created shared instance with the QUERY type and
 * inf_vencimiento_legalizacion as both module and report name. It types the key, the two dates and
 * the liquidation flag. It then builds a wide grid whose first six columns are frozen, with money
 * columns for the amounts. No replacement form items are supplied.
 */
package net.oblabex.controlcomisiones.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfVencimientoLegalizacionDS extends BaseDataSource {
	/**
	 * Holds the single shared instance; it stays null until the first getInstance call.
	 */
	private static InfVencimientoLegalizacionDS instance = null;

	/**
	 * Each constant's identifier, returned by toString(), is the attribute name a field or column
	 * binds to.
	 */
	public enum Fields {
		id_proyecto, id_anhos, no_reembolso, no_comision, no_resolucion, num_doc, nombre, dependencia, viaticos, otros, rubro, fecha_pago, no_pago, numero_cuenta, valor_tiquete, estado_cumplido, total, fecha_vencimiento, liquida
	};

	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static InfVencimientoLegalizacionDS getInstance() {
		if (instance == null) {
			instance = new InfVencimientoLegalizacionDS(BaseDataSource.TypeDS.QUERY, "inf_vencimiento_legalizacion", "inf_vencimiento_legalizacion");
		}
		return instance;
	}

	public InfVencimientoLegalizacionDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Declares four typed fields. Only the first is hidden, and none is marked required.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// id_proyecto is declared as the integer primary key, even though its title reads "Id Pago
		// func". Any change to the key column has to keep this field and the record data in
		// agreement.
		f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "Id Pago func");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "fecha_pago");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_vencimiento.toString(), FieldType.DATE, "fecha_vencimiento");
		fieldsDS.add(f);
		// liquida is typed BOOLEAN and is shown as the "Liq. Viáticos" column.
		f = new DataSourceField(Fields.liquida.toString(), FieldType.BOOLEAN, "liquida");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * One CellFormat object builds all four money formatters below.
	 */
	public ListGridField[] defineListGridFields() {
		final CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// Every column up to and including "Cédula" is frozen, so those six columns stay pinned
		// while the rest of the grid scrolls sideways. A new frozen column should be added inside
		// this leading block.
		f = new ListGridField(Fields.no_reembolso.toString(), "Reembolso", 70);
		f.setFrozen(true);
		fields.add(f);
		f = new ListGridField(Fields.no_comision.toString(), "No. Comision", 80);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		f = new ListGridField(Fields.fecha_vencimiento.toString(), "Fecha Vencimiento", 110);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		f = new ListGridField(Fields.liquida.toString(), "Liq. Viáticos", 70);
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
		// The viaticos and otros columns use the plain MONEY format and are right aligned.
		f = new ListGridField(Fields.viaticos.toString(), "Valor", 110);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.otros.toString(), "Valor Otros", 110);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		// total combines MONEY with TOKEN_STRONG, in that order, so it is formatted differently
		// from the two columns before it.
		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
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
		// valor_tiquete uses the same MONEY and TOKEN_STRONG combination as total.
		f = new ListGridField(Fields.valor_tiquete.toString(), "Valor Tiquete", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		// This is the only column with explicit left alignment.
		f = new ListGridField(Fields.estado_cumplido.toString(), "Estado Cumplido", 110);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
