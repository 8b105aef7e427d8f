/*
 * Defines the CRUD data source for "pago_egreso_deta", a detailed view of payments. It repeats
 * PagoDS's ten fields and adds two visible booleans, cumplido and cierre, plus a hidden text
 * field, descripcion_cm. The grid follows the same column order as PagoDS with narrower widths and
 * adds Cumplido and Cierre columns before Valor Neto. The replacement form items are the same date
 * item and observations area. getInstance builds one shared instance and reuses it.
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

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PagoDetaDS extends BaseDataSource {
	private static PagoDetaDS instance = null;	
	/**
	 * Constants become record keys through toString(). num_dias, fecha_salida, fecha_regreso and
	 * viaticos are used by neither list here, nor are viaje, id_resolucion, no_cuenta,
	 * fecha_cuenta, id_comision, fecha_solicitud and objeto.
	 */
	public enum Fields {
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
	 * On the first call this creates the instance with "pago_egreso_deta" for both names. Every
	 * later call returns that same object.
	 */
	public static PagoDetaDS getInstance() {
		if (instance == null) {
			instance = new PagoDetaDS (
				TypeDS.CRUD,
				"pago_egreso_deta",
				"pago_egreso_deta"
				);
		}
		return instance;
	}

	public PagoDetaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_pago_egreso.toString(), 
		                                        FieldType.INTEGER, 
		                                        "id PAgo Egreso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_cuenta.toString(),
				                FieldType.INTEGER,
				                "id Cuenta");
		// Required fields here are id_cuenta, no_pago, fecha_pago and observaciones; a record with
		// any of them empty fails validation.
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_pago.toString(),
						        FieldType.INTEGER,
				                "No. Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_pago.toString(),
					            FieldType.DATE,
								"Fecha Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(),
							    FieldType.INTEGER,
								"id Anhos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),
							    FieldType.BOOLEAN,
								"Estado");
		// estado is hidden by default, along with valor_neto, the two anulación fields and
		// descripcion_cm.
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_neto.toString(),
				                FieldType.FLOAT,
								"Valor Neto");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(),
				                FieldType.TEXT,
								"Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anulacion.toString(),
				                FieldType.DATE,
								"Fecha Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo_anulacion.toString(),
				                FieldType.TEXT,
								"Motivo Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		
		// cumplido and cierre are declared BOOLEAN and not hidden. They are the only fields here
		// beyond PagoDS's ten besides descripcion_cm.
		f = new DataSourceField(Fields.cumplido.toString(),
								FieldType.BOOLEAN,
								"Cumplido");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cierre.toString(),
								FieldType.BOOLEAN,
								"Cierre");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion_cm.toString(),
							    FieldType.TEXT,
								"descripcion_cm");
		fieldsDS.add(f);
		// Hiding after the add still takes effect, because the collection holds the same object
		// that f refers to.
		f.setHidden(true);

		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		
		// Only this column sets LEFT alignment explicitly; the other text column, nombre, sets
		// none.
		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor",250);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia",70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.no_pago.toString(), "No. Pago",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		
		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento",90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		f = new ListGridField(Fields.nombre.toString(), "Nombre Comisionado");	
		fields.add(f);
		
		// Neither Cumplido nor Cierre sets an alignment or formatter, so only their fixed widths
		// of 80 and 70 are set here.
		f = new ListGridField(Fields.cumplido.toString(), "Cumplido",80);
		fields.add(f);
		
		f = new ListGridField(Fields.cierre.toString(), "Cierre",70);
		fields.add(f);
		
		
		// Formatted with MONEY alone and right-aligned, with no sum summary.
		f = new ListGridField(Fields.valor_neto.toString(), "Valor Neto",110);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);	
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The returned items match PagoDS: a CcDateItem for fecha_pago with false as its third
		// argument, then a 500-pixel observations area.
		CcDateItem fecha_pago = new CcDateItem(Fields.fecha_pago.toString(),"Fecha Pago",false);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		// Spans four form columns so the text area gets a full row.
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		
		// The array order sets the order in which the items are returned: date first, then
		// observations.
		FormItem[] array = {
			fecha_pago,
			observaciones,
		};	
		return array;		
	}

}
