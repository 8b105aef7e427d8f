/*
 * Describes the summary data source for payment-detail rows, module and report "pago_egreso_deta".
 * It has one lazily created shared instance, a twelve-field typed schema keyed on id_pago_egreso,
 * and an eleven-column grid. It matches PagoSUMDS except for three changes: the cumplido and
 * cierre boolean flags are added to both the schema and the grid, and descripcion_cm is left out
 * of the schema while still shown as a grid column.
 */
package net.oblabex.controlcomisiones.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PagoDetaSUMDS extends BaseDataSource {
	
	/**
	 * Holds the single shared instance; it stays null until getInstance is first called.
	 */
	private static PagoDetaSUMDS instance;

	/**
	 * Each constant's name, returned by toString(), is the field key used in both the schema and
	 * the grid. Renaming a constant therefore changes that key everywhere.
	 */
	public enum Fields{
		
		id_pago_egreso,
		id_cuenta,
		no_pago,
		fecha_pago,
		valor_neto,
		estado,
		id_anhos,
		fecha_anulacion,
		motivo_anulacion,
		observaciones,
		id_resolucion,
		no_cuenta,
		fecha_cuenta,
		num_doc,
		nombre,
		descripcion_cm,
		id_comision,
		no_resolucion,
		no_comision,
		fecha_solicitud,
		objeto,
		num_dias,
		fecha_salida,
		fecha_regreso,
		viaticos,
		viaje,
		cumplido,
		cierre
		
	}
	
	/**
	 * Creates the instance on the first call only. Every later call returns the same object, built
	 * with "pago_egreso_deta".
	 */
	public static PagoDetaSUMDS getInstance() {
		if(instance == null) {
			instance = new PagoDetaSUMDS(TypeDS.SUM, "pago_egreso_deta", "pago_egreso_deta");
		}
		return instance;
	}
	
	public PagoDetaSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The key is hidden, and no grid column lists it, so it never appears in the grid.
		DataSourceField f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "id PAgo Egreso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_cuenta.toString(), FieldType.INTEGER, "id Cuenta");
		// id_cuenta, no_pago, fecha_pago and observaciones are marked required. Of these,
		// id_cuenta and observaciones have no grid column.
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_pago.toString(), FieldType.INTEGER, "No. Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "Fecha Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		
		// valor_neto is hidden in the schema but still appears as a grid column, because
		// defineListGridFields adds it explicitly.
		f = new DataSourceField(Fields.valor_neto.toString(), FieldType.FLOAT, "Valor Neto");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		
		// cumplido and cierre are the only boolean fields left visible in the schema, and both
		// also appear as grid columns.
		f = new DataSourceField(Fields.cumplido.toString(), FieldType.BOOLEAN, "Cumplido");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cierre.toString(), FieldType.BOOLEAN, "Cierre");
		fieldsDS.add(f);
	
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;
		
		// The grid's column order comes from this method, not the schema. descripcion_cm,
		// no_comision, no_resolucion, num_doc and nombre have no typed field in
		// defineDataSourceFields.
		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_pago.toString(), "No. Pago", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento",90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// Nombre Comisionado has no width. The other ten widths add up to
		// 250+70+80+90+80+80+90+80+70+110 = 1000 pixels.
		f = new ListGridField(Fields.nombre.toString(), "Nombre Comisionado");
		fields.add(f);
		
		
		f = new ListGridField(Fields.cumplido.toString(), "Cumplido", 80);
		fields.add(f);
		
		f = new ListGridField(Fields.cierre.toString(), "Cierre", 70);
		fields.add(f);
		
		// Only the MONEY format is applied here; the ledger's debit and credit columns also add
		// TOKEN_STRONG.
		f = new ListGridField(Fields.valor_neto.toString(), "Valor Neto", 110);
		f.setCellFormatter(
				format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Returns null rather than an empty array, so no replacement form items are supplied.
	 */
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}

	
}
