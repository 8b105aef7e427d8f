/*
 * A query data source for module com_rubro_presup, with a report template of the same name, that
 * only defines grid columns for a budget item's code and description. getInstance creates it on
 * first call and returns that object afterwards. The data source field and form item methods
 * return null.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ComRubroPresupDS extends BaseDataSource {

	private static ComRubroPresupDS instance;  
	  
	/**
	 * Record keys; only rubro and descripcion are used as columns here.
	 */
	public enum Fields {
		id_clase_presup, rubro, descripcion, id_rubro, id_anhos
	}

	public static ComRubroPresupDS getInstance(){
		if(instance == null){
			instance = new ComRubroPresupDS(TypeDS.QUERY, "com_rubro_presup", "com_rubro_presup");
		}
		return instance;
	}
	
	public ComRubroPresupDS(TypeDS typeDS, String mod_name,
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
		// fills the rest.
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
