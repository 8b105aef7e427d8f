/*
 * Describes the summary data source for payment headers, module and report "pago_egreso". It has
 * one lazily created shared instance, an eleven-field typed schema keyed on id_pago_egreso, and a
 * nine-column grid. The schema matches PagoDetaSUMDS except that a hidden descripcion_cm text
 * field takes the place of the cumplido and cierre flags. The grid drops those two flag columns
 * and gives several columns more width.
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

public class PagoSUMDS extends BaseDataSource {
	
	/**
	 * Holds the single shared instance; it stays null until getInstance is first called.
	 */
	private static PagoSUMDS instance;

	/**
	 * Constant names serve as field keys through toString(), so they must match the names used by
	 * both methods below.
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
		objeto
		
	}
	
	/**
	 * Creates the instance only on the first call, with "pago_egreso" as both module and report
	 * name. Every later call returns that same object.
	 */
	public static PagoSUMDS getInstance() {
		if(instance == null) {
			instance = new PagoSUMDS(TypeDS.SUM, "pago_egreso", "pago_egreso");
		}
		return instance;
	}
	
	public PagoSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The primary key is hidden and has no grid column.
		DataSourceField f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "id PAgo Egreso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// id_cuenta, no_pago, fecha_pago and observaciones are required. Only no_pago and
		// fecha_pago are also shown in the grid.
		f = new DataSourceField(Fields.id_cuenta.toString(), FieldType.INTEGER, "id Cuenta");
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
		
		// descripcion_cm is typed as hidden text here, but the grid still shows it as the first
		// column, because listing it in defineListGridFields puts it on screen.
		f = new DataSourceField(Fields.descripcion_cm.toString(), FieldType.TEXT, "descripcion_cm");
		f.setHidden(true);
		fieldsDS.add(f);
	
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		// Columns appear in the order added below, not in schema order.
		ListGridField f;
		
		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_pago.toString(), "No. Pago", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento",120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// Nombre Comisionado has no width. The other eight widths add up to
		// 250+70+90+90+90+100+120+130 = 940 pixels.
		f = new ListGridField(Fields.nombre.toString(), "Nombre Comisionado");
		fields.add(f);
		
		// valor_neto is hidden in the schema but shown here, formatted as MONEY and right-aligned.
		f = new ListGridField(Fields.valor_neto.toString(), "Valor Neto", 130);
		f.setCellFormatter(
				format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Returns null rather than an empty array, so this data source supplies no replacement form
	 * items.
	 */
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}

	
}
