/*
 * Configures a picker item, titled "Firma Digital", over FirmaElectronicaDS records, listing each
 * tercero's full name next to a 90-pixel proveedor column. The record id is stored and
 * completo_tercero is shown in the box. Rows are sorted by razon_soc, a field that is not shown in
 * the list.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElectronicaDS;

public class CcFirmaElec extends CcBasic {	
	
	private FirmaElectronicaDS consultaDS;

	public CcFirmaElec() {
		super(				FirmaElectronicaDS.Fields.id.toString(),"Firma Digital");
		
		consultaDS = FirmaElectronicaDS.getInstance();		
		
		// A QUERY-type source is bound as it is; other types bind the query source from
		// getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}		
			
		ListGridField nombre = new ListGridField(		FirmaElectronicaDS.Fields.completo_tercero.toString(), "Tercero");	
		ListGridField proveedor = new ListGridField(	FirmaElectronicaDS.Fields.proveedor.toString(), "Proveedor",90);		
	 
		setPickListFields( nombre, proveedor ); 
		
		setValueField		( FirmaElectronicaDS.Fields.id.toString() );	 	
		setDisplayField		( FirmaElectronicaDS.Fields.completo_tercero.toString() );
		setSortField        ( FirmaElectronicaDS.Fields.razon_soc.toString() );
		setShowPickerIcon	(true);		
		setWidth(300);
		setOnClickClear(true);
	}
	
}
