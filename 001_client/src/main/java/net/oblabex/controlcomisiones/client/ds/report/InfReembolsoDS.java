/*
 * Defines the client-side data source for a report of petty-cash reimbursements. It holds one
 * lazily created shared instance with the QUERY type and inf_reembolso as both module and report
 * name. Typed declarations cover the key, the two dates and the status, and a separate list sets
 * the order, titles, widths and alignment of the grid columns. No replacement form items are
 * supplied.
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

public class InfReembolsoDS extends BaseDataSource {
	/**
	 * Holds the single shared instance; it stays null until the first getInstance call.
	 */
	private static InfReembolsoDS instance = null;

	/**
	 * The constant identifiers, returned by toString(), are the attribute names each field and
	 * column binds to.
	 */
	public enum Fields {
		id_reembolso, id_proyecto, id_anhos, no_reembolso, fecha_reembolso, estado, fecha_anulacion, motivo_anulacion, observaciones, doc_siif, descripcion_cm, codigo_cm, estado_cm, completo_cm, codigo_area, descripcion_area, completo_area
	};

	/**
	 * The first call creates the instance and later calls return it. Both name arguments are the
	 * same string.
	 */
	public static InfReembolsoDS getInstance() {
		if (instance == null) {
			instance = new InfReembolsoDS(BaseDataSource.TypeDS.QUERY, "inf_reembolso", "inf_reembolso");
		}
		return instance;
	}

	public InfReembolsoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * id_reembolso is the hidden integer primary key. fecha_reembolso is a required date, while
	 * fecha_anulacion and estado are hidden and have no requirement. The other enum constants get
	 * no typed declaration here.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_reembolso.toString(), FieldType.INTEGER, "id Reembolso");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_reembolso.toString(), FieldType.DATE, "Fecha Reembolso");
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
	 * Builds the ten grid columns in display order. The first column, completo_cm, has a width of
	 * only 1.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		f = new ListGridField(Fields.completo_cm.toString(), "Caja Menor", 1);
		fields.add(f);
		f = new ListGridField(Fields.codigo_cm.toString(), "Código CM", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.completo_area.toString(), "Área", 210);
		fields.add(f);
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_reembolso.toString(), "Número Reembolso", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_reembolso.toString(), "Fecha Reembolso", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// The SIIF document number is right aligned like a number, while the other codes are
		// centered.
		f = new ListGridField(Fields.doc_siif.toString(), "No Doc. SIIF", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// This column is in the grid list even though the data source field of the same name is
		// hidden.
		f = new ListGridField(Fields.fecha_anulacion.toString(), "Fecha Anulación", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// With no width given, observaciones is the only column here left without an explicit
		// size.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
