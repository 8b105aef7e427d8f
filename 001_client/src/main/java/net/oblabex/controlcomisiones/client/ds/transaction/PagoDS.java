/*
 * Defines the CRUD data source for "pago_egreso". It supplies the fields the data layer validates,
 * the columns of the payment grid, and two replacement form items for the payment date and
 * observations. Ten enum names become DataSourceFields. Five of them are hidden: the
 * id_pago_egreso key, estado, valor_neto and the two anulación fields. Four are required:
 * id_cuenta, no_pago, fecha_pago and observaciones. Most grid columns, such as descripcion_cm,
 * no_comision and nombre, are not declared as fields and are matched to record values by name.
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

public class PagoDS extends BaseDataSource {
	private static PagoDS instance = null;	
	/**
	 * Constant names are used verbatim as record keys via toString(). id_resolucion, no_cuenta,
	 * fecha_cuenta, id_comision, fecha_solicitud and objeto appear in neither list here.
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

	}
	
	/**
	 * On the first call this creates the instance with "pago_egreso" for both names. Later calls
	 * return the same object.
	 */
	public static PagoDS getInstance() {
		if (instance == null) {
			instance = new PagoDS (
				TypeDS.CRUD,
				"pago_egreso",
				"pago_egreso"
				);
		}
		return instance;
	}

	public PagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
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
		// A required field must hold a value for a record to pass validation. This holds for
		// id_cuenta, no_pago, fecha_pago and observaciones.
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
		
		// id_anhos is the one non-hidden field left optional; the grid labels it "Vigencia".
		f = new DataSourceField(Fields.id_anhos.toString(),
							    FieldType.INTEGER,
								"id Anhos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),
							    FieldType.BOOLEAN,
								"Estado");
		// estado is hidden by default, as are valor_neto and the two anulación fields below.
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

		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat builds the money formatter for valor_neto.
		CellFormat format = new CellFormat();
		ListGridField f;
		
		
		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor",250);
		fields.add(f);
		
		
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia",70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.no_pago.toString(), "No. Pago",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		
		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento",120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		// The name column is the only one without a fixed width.
		f = new ListGridField(Fields.nombre.toString(), "Nombre Comisionado");	
		fields.add(f);
		
		
		f = new ListGridField(Fields.valor_neto.toString(), "Valor Neto",130);
		// Uses MONEY alone, without TOKEN_STRONG, and has no sum summary, unlike the ledger's
		// money columns.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		

		return fields.toArray(new ListGridField[0]);	
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The date item and the observations area are the only form items returned. The third
		// CcDateItem argument is passed as false.
		CcDateItem fecha_pago = new CcDateItem(Fields.fecha_pago.toString(),"Fecha Pago",false);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		// Spans four form columns at 500 pixels, so the observations area is laid out wider than
		// the date item.
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		
		// Items are returned in this order: the date first, then the observations.
		FormItem[] array = {
			fecha_pago,
			observaciones,
		};	
		return array;		
	}

}
