/*
 * Configures a budget-class picker, titled "Clase de Presupuesto", over PrClasesPresupDS records.
 * A 150-pixel centred tipo_gasto column sits beside the description in a 450-pixel drop-down. The
 * id is stored and the description shown, and rows are sorted by codigo, which is not a list
 * column.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrClasesPresupDS;

public class CcPrClasesPresup extends CcBasic {	
	
	private PrClasesPresupDS consultaDS;

	public CcPrClasesPresup() {
		super( PrClasesPresupDS.Fields.id.toString(),"Clase de Presupuesto");
		
		consultaDS = PrClasesPresupDS.getInstance();		
		
		// QUERY-type sources are bound as they are; other types bind their getConsultaDS query
		// source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
		
		ListGridField 	rubro = new ListGridField(PrClasesPresupDS.Fields.tipo_gasto.toString(), "Tipo Gasto", 150);
		rubro.setAlign(Alignment.CENTER);
		
		ListGridField descripcion = new ListGridField(PrClasesPresupDS.Fields.descripcion.toString(), "Descripción");
		descripcion.setAlign(Alignment.LEFT);	
	 
		setPickListFields( rubro, descripcion); 
		
		setValueField		( PrClasesPresupDS.Fields.id.toString() );
		setDisplayField		( PrClasesPresupDS.Fields.descripcion.toString() );
		setSortField        ( PrClasesPresupDS.Fields.codigo.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(450);		
		setWidth(300);
		setOnClickClear(true);
	}
	
}
