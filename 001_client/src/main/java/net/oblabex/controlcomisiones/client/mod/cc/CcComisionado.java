/*
 * Selector for commissioned persons over ComisionadoDS, showing document number and name. It
 * stores id_tercero, displays completo_tercero and sorts by num_doc.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;

public class CcComisionado extends CcBasic {

	private ComisionadoDS consultaDS ;
	
	public CcComisionado(){
		super(ComisionadoDS.Fields.id_tercero.toString(), "Comisionado");
		
		consultaDS = ComisionadoDS.getInstance() ;
		
		// Binds the source itself for a QUERY type, else the query source from getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField num_doc = new ListGridField(ComisionadoDS.Fields.num_doc.toString(), 80) ;
		// Document numbers are right-aligned like numeric values.
		num_doc.setAlign(Alignment.RIGHT) ;
		ListGridField nombre = new ListGridField(ComisionadoDS.Fields.nombre.toString()) ;
		setPickListFields(num_doc, nombre);

		setValueField(ComisionadoDS.Fields.id_tercero.toString());
		setDisplayField(ComisionadoDS.Fields.completo_tercero.toString());
		setSortField(ComisionadoDS.Fields.num_doc.toString()) ;

		// Unlike every other selector in these files, the picker icon is turned off here.
		setShowPickerIcon(false);
		setPickListWidth(400) ;
		setWidth(300);
		setOnClickClear(true);

	}

}
