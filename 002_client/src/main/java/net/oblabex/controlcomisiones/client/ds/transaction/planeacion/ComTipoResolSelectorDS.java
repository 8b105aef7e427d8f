/*
 * Supplies grid columns for listing resolution types in module com_tipo_resol_selector: id,
 * description, modification type and compound key. It is built as CRUD but defines no data source
 * fields or form items, returning null for both. getInstance creates one instance on first call,
 * with no report template, and returns it afterwards.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ComTipoResolSelectorDS extends BaseDataSource {

	private static ComTipoResolSelectorDS instance;
	
	public enum Fields {
		/**
		 * descripcion_compuesta, afecta_resolucion and tipcomi are listed as keys but are not
		 * shown as columns.
		 */
		id_tipo_resol, llave_compuesta, descripcion, descripcion_compuesta, afecta_resolucion, id_tipo_modificacion, tipo_modificacion, tipcomi
	}
	
	public static ComTipoResolSelectorDS getInstance(){
		if(instance == null){
			instance = new ComTipoResolSelectorDS(TypeDS.CRUD, "com_tipo_resol_selector",null);
		}
		return instance;
	}

	public ComTipoResolSelectorDS(TypeDS typeDS, String mod_name,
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
		CellFormat format = new CellFormat();
		// All four columns share width 120 and centre alignment, in the order id, description,
		// modification type and compound key.
		ListGridField f=new ListGridField(Fields.id_tipo_resol.toString(), "Id Tipo Resolución", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.descripcion.toString(), "Tipo Resolución", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.tipo_modificacion.toString(), "Tipo Modificación", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.llave_compuesta.toString(), "Compuesta", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
