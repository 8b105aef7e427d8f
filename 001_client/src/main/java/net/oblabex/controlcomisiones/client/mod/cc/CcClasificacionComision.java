/*
 * Commission-type selector over ClasificacionComisionDS with a single description column.
 * id_clasif_comision is both the stored value and the sort key, while descripcion is what the user
 * sees.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ClasificacionComisionDS;

public class CcClasificacionComision extends CcBasic {

	private ClasificacionComisionDS consultaDS ;
	
	public CcClasificacionComision(){
		super(ClasificacionComisionDS.Fields.id_clasif_comision.toString(), "Tipo de Comisión");
		
		consultaDS = ClasificacionComisionDS.getInstance() ;
		
		// The singleton is bound as is for a QUERY type, or through getConsultaDS() for any other
		// type.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField descripcion = new ListGridField(ClasificacionComisionDS.Fields.descripcion.toString()) ;
		setPickListFields(descripcion);

		setValueField(ClasificacionComisionDS.Fields.id_clasif_comision.toString());
		setDisplayField(ClasificacionComisionDS.Fields.descripcion.toString());
		// Sorting by the id rather than the description puts options in identifier order, not
		// alphabetical order.
		setSortField(ClasificacionComisionDS.Fields.id_clasif_comision.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(300) ;
		setWidth(300);
		setOnClickClear(true);
	}

}
