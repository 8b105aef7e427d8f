/*
 * Bound to module and report template com_rubro_presup_objs, this query data source defines only
 * two grid columns: a budget item's code and its description. getInstance creates it once on first
 * call. The data source field and form item methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ComRubroPresupObjsDS extends BaseDataSource {

	private static ComRubroPresupObjsDS instance;  
	  
	/**
	 * Record keys; rubro and descripcion are the only ones shown as columns.
	 */
	public enum Fields {
		id_clase_presup, rubro, descripcion, id_rubro, id_anhos
	}

	public static ComRubroPresupObjsDS getInstance(){
		if(instance == null){
			instance = new ComRubroPresupObjsDS(TypeDS.QUERY, "com_rubro_presup_objs", "com_rubro_presup_objs");
		}
		return instance;
	}
	
	public ComRubroPresupObjsDS(TypeDS typeDS, String mod_name,
			String jasper_template) {
		super(typeDS, mod_name, jasper_template);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// The code column is fixed at 140 and centred; the description column has no width, so it
		// takes the remaining space.
		ListGridField f=new ListGridField(Fields.rubro.toString(), "Rubro", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f=new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
