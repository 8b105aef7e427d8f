/*
 * Expense-element selector over ElementoGastoDS showing a right-aligned codigo_gasto column and
 * descripcion_gasto. The stored value is id_elementos_gasto, and the description is both the
 * display text and the sort key.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ElementoGastoDS;

public class CcElementoGasto extends CcBasic {

	private ElementoGastoDS consultaDS ;
	
	public CcElementoGasto(){
		super(ElementoGastoDS.Fields.id_elementos_gasto.toString(), "Elemento de Gasto");
		
		consultaDS = ElementoGastoDS.getInstance() ;
		
		// QUERY-type sources are bound directly, others through the query source from
		// getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		// The local names num_doc and nombre_apellido hold the expense code and description
		// columns.
		ListGridField num_doc = new ListGridField(ElementoGastoDS.Fields.codigo_gasto.toString(), 80) ;
		num_doc.setAlign(Alignment.RIGHT) ;
		ListGridField nombre_apellido = new ListGridField(ElementoGastoDS.Fields.descripcion_gasto.toString()) ;
		setPickListFields(num_doc, nombre_apellido);

		setValueField(ElementoGastoDS.Fields.id_elementos_gasto.toString());
		setDisplayField(ElementoGastoDS.Fields.descripcion_gasto.toString());
		setSortField(ElementoGastoDS.Fields.descripcion_gasto.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(300) ;
		setWidth(300);

	}

}
