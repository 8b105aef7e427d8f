/*
 * Selector for commissioned persons from ComisionadosResolucionDS. nitocc is the field name, the
 * stored value and the first pick-list column (centered and titled Documento), shown next to
 * razsoc titled Nombre. The field text and the sort order both come from completo_ter.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadosResolucionDS;

public class CcComisionadosResolucion extends CcBasic {

	private ComisionadosResolucionDS consultaDS ;
	
	public CcComisionadosResolucion(){
		super(ComisionadosResolucionDS.Fields.nitocc.toString(), "Comisionado");
		
		consultaDS = ComisionadosResolucionDS.getInstance() ;
		
		// QUERY sources are bound as they are; others through getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField codigo = new ListGridField(ComisionadosResolucionDS.Fields.nitocc.toString(), 80) ;
		codigo.setTitle("Documento") ;
		codigo.setAlign(Alignment.CENTER) ;
		ListGridField descripcion = new ListGridField(ComisionadosResolucionDS.Fields.razsoc.toString()) ;
		descripcion.setTitle("Nombre") ;
		setPickListFields(codigo, descripcion);

		setValueField(ComisionadosResolucionDS.Fields.nitocc.toString());
		setDisplayField(ComisionadosResolucionDS.Fields.completo_ter.toString());
		// Sorting on completo_ter keeps options in the same order as the text the field displays.
		setSortField(ComisionadosResolucionDS.Fields.completo_ter.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(300) ;
		setWidth(300);
		setOnClickClear(true);

	}

}
