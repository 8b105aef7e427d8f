/*
 * Area selector backed by the AreaDS singleton, showing a centered code column and a description
 * in its pick list while storing id_area as the value. Both constructors pass the field name and
 * title to CcBasic and then run inicializar. The data source and layout are therefore set the same
 * way whether or not the remember flag is given.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.AreaDS;

public class CcArea extends CcBasic {

	private AreaDS consultaDS ;
	
	public CcArea(){
		super(AreaDS.Fields.id_area.toString(), "Área");
		
		inicializar() ;
	}
	
	public CcArea(boolean remember) {
		super(AreaDS.Fields.id_area.toString(), "Área", remember) ;
		
		inicializar() ;
	}
	
	private void inicializar() {
		consultaDS = AreaDS.getInstance() ;
		
		// QUERY sources are bound directly; other types are bound through getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField codigo = new ListGridField(AreaDS.Fields.codigo.toString(), 80) ;
		codigo.setAlign(Alignment.CENTER) ;
		ListGridField descripcion = new ListGridField(AreaDS.Fields.descripcion.toString()) ;
		setPickListFields(codigo, descripcion);

		setValueField(AreaDS.Fields.id_area.toString());
		// The label comes from completo_area while sorting uses codigo, so options are ordered by
		// code rather than by the shown text.
		setDisplayField(AreaDS.Fields.completo_area.toString());
		setSortField(AreaDS.Fields.codigo.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(400) ;
		setWidth(300);
		setOnClickClear(true);
	}

}
