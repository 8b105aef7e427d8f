/*
 * Petty-cash selector over CajaMenorDS whose stored value is id_proyecto. The pick list shows code
 * and description, and the field displays and sorts by description. Both constructors hand the
 * field name and the title "Caja Menor" to CcBasic, the second also passing remember, then call
 * inicializar for the shared setup.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;

public class CcCajaMenor extends CcBasic {

	private CajaMenorDS consultaDS ;
	
	public CcCajaMenor(){
		super(CajaMenorDS.Fields.id_proyecto.toString(), "Caja Menor");
		
		inicializar() ;
	}
	
	public CcCajaMenor(boolean remember) {
		super(CajaMenorDS.Fields.id_proyecto.toString(), "Caja Menor", remember) ;
		
		inicializar() ;
	}
	
	private void inicializar() {
		consultaDS = CajaMenorDS.getInstance() ;
		
		// QUERY-type sources are bound directly, others through getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField codigo = new ListGridField(CajaMenorDS.Fields.codigo.toString(), 80) ;
		codigo.setAlign(Alignment.CENTER) ;
		ListGridField descripcion = new ListGridField(CajaMenorDS.Fields.descripcion.toString()) ;
		setPickListFields(codigo, descripcion);

		// The stored value is a project id, not the codigo shown in the first column.
		setValueField(CajaMenorDS.Fields.id_proyecto.toString());
		setDisplayField(CajaMenorDS.Fields.descripcion.toString());
		setSortField(CajaMenorDS.Fields.descripcion.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(400) ;
		setWidth(300);
		setOnClickClear(true);
	}

}
