/*
 * Defines a data source of type SUM for commissions pending payment, shared through one lazily
 * created instance. Its schema holds only five fields: the key id_comision, the request date, and
 * the estado, activo and pago flags. None of them is hidden or required. The grid definition
 * builds twelve columns, most of them named by enum constants with no schema entry.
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

public class InformeComisionesPendientesPagoDS extends BaseDataSource {

	/**
	 * Constant names are used verbatim through toString() as field names.
	 */
	public static enum Fields { id_comision, id_anhos, id_proyecto, no_comision, fecha_solicitud, id_tipo_destino, objeto, agenda, 
								fecha_inicio, fecha_fin, id_area, id_tipo_comision, id_original, estado, fecha_anulacion,
								 motivo_anulacion, activo, id_jefe, trm, id_tipo_viatico, cargo_jefe, cumplido, estado_cumplido,
								 pago, estado_control, descripcion_cm, codigo_cm, tipo_comision, area, tipo_destino, tipo_viatico };
	
	private static InformeComisionesPendientesPagoDS instance;
	
	/**
	 * The first call builds the instance with TypeDS.SUM and "inf_com_pend_pago" as module and
	 * jasper name. Later calls return the same object.
	 */
	public static InformeComisionesPendientesPagoDS getInstance(){
		if(instance == null ){
			instance = new InformeComisionesPendientesPagoDS(TypeDS.SUM, "inf_com_pend_pago", "inf_com_pend_pago");
		}
		return instance;
		}

	public InformeComisionesPendientesPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		DataSourceField f;
		
		// Unlike in the commission report, the key here is not hidden, and its title is the raw
		// field name.
		f = new DataSourceField( Fields.id_comision.toString(), FieldType.INTEGER, "id_comision");
			f.setPrimaryKey(true);
			fieldsDS.add(f);
		
			f = new DataSourceField( Fields.fecha_solicitud.toString(), FieldType.DATE, "Fecha Solicitud" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.estado.toString(), FieldType.BOOLEAN, "estado" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.activo.toString(), FieldType.BOOLEAN, "Activo" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.pago.toString(), FieldType.BOOLEAN, "pago" );
			fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Columns keep insertion order. The first ten match the commission report's grid, and pago and
	 * estado_control stand in place of its radicado column.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor");
		fields.add(f);
						
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_solicitud.toString(), "Fecha Solicitud", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_destino.toString(), "Tipo Destino", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_comision.toString(), "Tipo Comision", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.area.toString(), "Area");
		fields.add(f);
		
		f = new ListGridField(Fields.objeto.toString(), "Objeto");
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		fields.add(f);
		
		f = new ListGridField(Fields.activo.toString(), "Activo", 70);
		fields.add(f);
		
		// pago is declared BOOLEAN in the schema above, and its column has a fixed width of 70
		// pixels.
		f = new ListGridField(Fields.pago.toString(), "Pago", 70);
		fields.add(f);
		
		// estado_control is a grid-only column with a width of 100 pixels.
		f = new ListGridField(Fields.estado_control.toString(), "Estado Control", 100);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Returns null rather than an array of form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
