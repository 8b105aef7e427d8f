/*
 * Bank selector over the BancoDS singleton, configured entirely in the constructor. The pick list
 * shows only descripcion, the stored value is id_bn and the field text comes from completo.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.BancoDS;

public class CcBanco extends CcBasic {

	private BancoDS consultaDS ;
	
	public CcBanco(){
		super(BancoDS.Fields.id_bn.toString(), "Banco");
		
		consultaDS = BancoDS.getInstance() ;
		
		// Direct binding for a QUERY source, otherwise binding to its getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField descripcion = new ListGridField(BancoDS.Fields.descripcion.toString()) ;
		setPickListFields( descripcion);

		setValueField(BancoDS.Fields.id_bn.toString());
		setDisplayField(BancoDS.Fields.completo.toString());
		// Sorting uses codigo, a column not shown in the pick list, so the visible order need not
		// follow the descriptions.
		setSortField(BancoDS.Fields.codigo.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(300) ;
		setWidth(300);
		setOnClickClear(true);
	}

}
