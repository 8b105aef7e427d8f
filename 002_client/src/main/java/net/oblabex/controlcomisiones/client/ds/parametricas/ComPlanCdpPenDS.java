/*
 * A single read-only data source of type QUERY for "com_plan_cdp_pen". It lists, for each vigencia
 * and CDP, the pending and signed plan values. It declares no data source fields and no form
 * items, returning null for both, so the grid columns show whatever the returned records carry
 * under the Fields names. The two value columns are formatted as money through CellFormat.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ComPlanCdpPenDS extends BaseDataSource {

	public static enum Fields{
		vigencia, id_cdp_proyecto, valor_pla_pen, valor_pla_fir
	};
	
	private static ComPlanCdpPenDS instance; // instancia del singleton


	public static ComPlanCdpPenDS getInstance(){
		if(instance == null){
			// QUERY type with no report name.
			instance= new ComPlanCdpPenDS(TypeDS.QUERY, "com_plan_cdp_pen", null);
		}
		return instance;
	}
	
	public ComPlanCdpPenDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	/**
	 * Helps to define data source fields.
	 */
	public DataSourceField[] defineDataSourceFields() {		
		return null;
	}
	
	@Override
	/**
	 * Helps to define list grid fields.
	 */
	public ListGridField[] defineListGridFields() {
		// One CellFormat instance builds the formatter for both money columns.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.id_cdp_proyecto.toString(), "CDP");
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.valor_pla_pen.toString(), "Valor Plan Pendiente", 160);
        // Values are formatted as money and right-aligned so the figures line up.
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.valor_pla_fir.toString(), "Valor Plan Firmado", 160);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Helps to define parametric fields to save when using this datasource
	 */
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so this data source defines no editable items, which matches its
		// query-only type.
		return null;
	}

}
