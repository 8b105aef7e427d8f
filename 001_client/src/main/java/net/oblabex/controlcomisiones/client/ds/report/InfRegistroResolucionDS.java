/*
 * Defines the client-side data source for a report of resolution records linked to commissions.
 * Unlike the other report data sources, its shared instance is created with the CRUD type, using
 * inf_registro_resol as both module and report name. It types the key, two required dates, the
 * annulment date and the status, then lists the grid columns, which run from the resolution and
 * its annulment to the commission, the petty-cash fund, the area and the destination type. No
 * replacement form items are supplied.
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

public class InfRegistroResolucionDS extends BaseDataSource {
	/**
	 * Holds the single shared instance; it stays null until getInstance first creates it.
	 */
	private static InfRegistroResolucionDS instance = null;

	/**
	 * toString() on each constant gives the exact attribute name used for fields and columns.
	 */
	public enum Fields {
		id_resolucion, id_comision, no_resolucion, fecha_resolucion, id_anhos, estado, fecha_anulacion, motivo_anulacion, no_comision, fecha_solicitud, id_proyecto, objeto, agenda, id_area, fecha_inicio_comi, fecha_fin_comi, descripcion_cm, codigo_cm, descripcion_tipcom, area, tipo_destino
	};

	/**
	 * The first call builds the instance with TypeDS.CRUD, and every later call returns the same
	 * object.
	 */
	public static InfRegistroResolucionDS getInstance() {
		if (instance == null) {
			instance = new InfRegistroResolucionDS(BaseDataSource.TypeDS.CRUD, "inf_registro_resol", "inf_registro_resol");
		}
		return instance;
	}

	public InfRegistroResolucionDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * id_resolucion is the hidden integer primary key. fecha_resolucion and fecha_solicitud are
	 * both required dates, while fecha_anulacion and estado are hidden. The remaining constants
	 * are not declared with a type here.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_resolucion.toString(), FieldType.INTEGER, "id Resolucion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_resolucion.toString(), FieldType.DATE, "Fecha Resolución");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_solicitud.toString(), FieldType.DATE, "Fecha Solicitud");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Builds eleven columns in display order, starting with the validity year and the resolution
	 * number.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_resolucion.toString(), "Fecha Resolución", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// This estado column sets no alignment, unlike the centered status columns in the sibling
		// report data sources.
		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		fields.add(f);
		f = new ListGridField(Fields.fecha_anulacion.toString(), "Fecha Anulación", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.motivo_anulacion.toString(), "Motivo Anulación", 120);
		fields.add(f);
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// The title reads "Fecha Comis." but the column is bound to fecha_solicitud, the required
		// request date.
		f = new ListGridField(Fields.fecha_solicitud.toString(), "Fecha Comis.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// descripcion_cm, area and tipo_destino are given no width.
		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor");
		fields.add(f);
		f = new ListGridField(Fields.area.toString(), "Área");
		fields.add(f);
		f = new ListGridField(Fields.tipo_destino.toString(), "Tipo Destino");
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
