/*
 * Defines a read-only QUERY data source, inf_relacion_pagos for both bean and report, listing
 * payments with their commission, resolution, beneficiary and cash box data. no_pago is the hidden
 * primary key and also the first visible grid column. The three date fields are typed DATE and
 * marked required. getInstance lazily builds one shared instance, and no form items are returned.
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

public class InfRelacionPagosDS extends BaseDataSource {

	/**
	 * Each constant's name is its field key through toString(). id_anhos, co, tipo_cuenta,
	 * numero_cuenta, cod_banco and banco are declared but appear in neither the schema nor the
	 * grid.
	 */
	public enum Fields {
		id_anhos,
		no_pago,
		fecha_pago,
		no_comision,
		fecha_solicitud,
		fci,
		no_resolucion,
		fecha_resol,
		beneficiario,
		identif,
		co,
		tipo_cuenta,
		numero_cuenta,
		cod_banco,
		banco,
		egreso,
		no_caja
	}

	private static InfRelacionPagosDS instance;

	/**
	 * Creates the QUERY instance on the first call and returns that same object on every later
	 * call.
	 */
	public static InfRelacionPagosDS getInstance() {

		if (instance == null) {
			instance = new InfRelacionPagosDS(BaseDataSource.TypeDS.QUERY, "inf_relacion_pagos", "inf_relacion_pagos");
		}
		return instance;
	}

	public InfRelacionPagosDS(TypeDS typeDS, String bean_name, String jasper_name) {
		super(typeDS, bean_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// no_pago keys each row, so payment numbers are expected to be distinct across a result.
		// Hiding it in the schema does not stop the grid from listing it explicitly below.
		DataSourceField f = new DataSourceField(Fields.no_pago.toString(), FieldType.INTEGER, "Numero Pago");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// fecha_pago, fecha_solicitud and fecha_resol are the only typed schema fields besides the
		// key. Each is a required DATE.
		f = new DataSourceField(Fields.fecha_pago.toString(), FieldType.DATE, "Fecha Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_solicitud.toString(), FieldType.DATE, "Fecha Solicitud");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_resol.toString(), FieldType.DATE, "Fecha Resolución");		
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f = new ListGridField(Fields.no_pago.toString(), "No. Pago", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_solicitud.toString(), "Fecha solicitud", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fci.toString(), "F.C.I", 130);
		fields.add(f);

		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_resol.toString(), "Fecha Resolución", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.identif.toString(), "Documento", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// beneficiario is the only column without a width, so it takes the grid default while the
		// others stay fixed.
		f = new ListGridField(Fields.beneficiario.toString(), "Beneficiario");
		fields.add(f);
		
		// egreso is the only money-formatted column and is bold through TOKEN_STRONG.
		f = new ListGridField(Fields.egreso.toString(), "Egreso", 130);
		f.setCellFormatter(cellformat.buildCellFormatter( CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.no_caja.toString(), "No. Caja", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, because this query source supplies no replacement form items.
		return null;
	}
}
