/*
 * Defines the client-side data source for a budget control report of petty-cash ("caja menor")
 * funds with their budget items and assigned amounts. One shared instance is created on first
 * request, with the QUERY type and inf_control_presup as both module and report name. It declares
 * typed fields for the key and the status, builds the ordered list-grid columns, and supplies no
 * replacement form items.
 */
package net.oblabex.controlcomisiones.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfControlPresupDS extends BaseDataSource {
	/**
	 * Holds the single shared instance; it stays null until getInstance first runs.
	 */
	private static InfControlPresupDS instance = null;

	/**
	 * Each constant's toString() returns its identifier, and that identifier is the attribute name
	 * used for every data source field and grid column below.
	 */
	public enum Fields {
		id_detalle_presup, id_rubro, id_proyecto, id_obj_gasto, valor_asignado, id_anhos, rubro, descripcion_rubro, descripcion_cm, codigo_cm, estado, completo_cm, codigo_ob, descripcion_obj, completo_obj, codigo_area, descripcion_area, completo_area
	};

	/**
	 * Lazy creation: the first call builds the object and every later call returns that same one.
	 * The constructor is public, so other instances can still be made with different names.
	 */
	public static InfControlPresupDS getInstance() {
		if (instance == null) {
			instance = new InfControlPresupDS(BaseDataSource.TypeDS.QUERY, "inf_control_presup", "inf_control_presup");
		}
		return instance;
	}

	public InfControlPresupDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Gives explicit types to only two fields: id_detalle_presup is the hidden integer primary
	 * key, and estado is a hidden boolean.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_detalle_presup.toString(), FieldType.INTEGER, "id_detalle_presup");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Grid columns appear in the order they are added to the list, and a column without a width
	 * gets no explicit width.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		final CellFormat format = new CellFormat();
		ListGridField f;
		// With a width of 1 the column stays in the field list but takes up almost no space.
		f = new ListGridField(Fields.completo_cm.toString(), "Caja Menor", 1);
		fields.add(f);
		f = new ListGridField(Fields.codigo_cm.toString(), "Código CM", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.completo_area.toString(), "Área");
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado CM", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.rubro.toString(), "Cod. Rubro", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_rubro.toString(), "Rubro Presupuestal");
		fields.add(f);
		f = new ListGridField(Fields.completo_obj.toString(), "Objeto de Gasto");
		fields.add(f);
		// Shown as money, right aligned and summed. If the grid is grouped, each group shows its
		// own total: two rows of 100 and 250 in one group give 350.
		f = new ListGridField(Fields.valor_asignado.toString(), "Valor Asignado", 120);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM);
		f.setShowGroupSummary(true);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
