/*
 * Area selector over the AreasDS singleton, listing a centered code and a description while
 * storing id_area. Each constructor delegates to CcBasic, the second also passing remember. Both
 * then call inicializar, which binds the data source and lays out the pick list.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.AreasDS;

public class CcAreas extends CcBasic {

	private AreasDS consultaDS ;
	
	public CcAreas(){
		super(AreasDS.Fields.id_area.toString(), "Área");
		
		inicializar() ;
	}
	
	public CcAreas(boolean remember) {
		super(AreasDS.Fields.id_area.toString(), "Área", remember) ;
		
		inicializar() ;
	}
	
	private void inicializar() {
		consultaDS = AreasDS.getInstance() ;
		
		// A QUERY-type source is used as is, any other through the query source returned by
		// getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField codigo = new ListGridField(AreasDS.Fields.codigo.toString(), 80) ;
		codigo.setAlign(Alignment.CENTER) ;
		ListGridField descripcion = new ListGridField(AreasDS.Fields.descripcion.toString()) ;
		setPickListFields(codigo, descripcion);

		setValueField(AreasDS.Fields.id_area.toString());
		// Unlike CcArea, the shown text and the sort both use descripcion, so options are ordered
		// by description while the stored value stays id_area.
		setDisplayField(AreasDS.Fields.descripcion.toString());
		setSortField(AreasDS.Fields.descripcion.toString()) ;

		setShowPickerIcon(true);
		// The pick list (480 px) opens wider than the 300 px field itself.
		setPickListWidth(480) ;
		setWidth(300);
		setOnClickClear(true);
	}

}
