/*
 * Configures an expense-object picker, titled "Objeto de Gasto", over ObjetoGastoDS records,
 * listing código, description and vigencia (ano_fiscal) in a 500-pixel drop-down. The stored value
 * is the codigo itself, not an id, and it is shown as the first column. The text box is filled
 * from completo_obj.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ObjetoGastoDS;

public class CcObjetoGastoCOD extends CcBasic {	
	
	private ObjetoGastoDS consultaDS;

	public CcObjetoGastoCOD() {
		super(					ObjetoGastoDS.Fields.codigo.toString(),"Objeto de Gasto");
		
		consultaDS = ObjetoGastoDS.getInstance();		
		
		// A QUERY-type source is bound directly; any other type binds the query source from
		// getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
			
		ListGridField codigo = new ListGridField(ObjetoGastoDS.Fields.codigo.toString(), "Código", 80);
		codigo.setAlign(Alignment.CENTER);
		
		ListGridField descripcion = new ListGridField(ObjetoGastoDS.Fields.descripcion.toString(), "Descripción");
				
		ListGridField ano_fiscal = new ListGridField(ObjetoGastoDS.Fields.ano_fiscal.toString(), "Vigencia", 80);
		ano_fiscal.setAlign(Alignment.CENTER);

		setPickListFields(codigo, descripcion, ano_fiscal); 
		
		setValueField		( ObjetoGastoDS.Fields.codigo.toString() );
		setDisplayField		( ObjetoGastoDS.Fields.completo_obj.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(500);		
		setWidth(300);
		setOnClickClear(true);
	}
	
}
