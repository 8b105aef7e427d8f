/*
 * Configures a picker item, titled "Verificador Siif", over ComVerificadorSiifDS records. The
 * 450-pixel drop-down shows document number and name, sorted by document number. The box shows the
 * name and the record id is stored. The setup is the same as in CcComGrupoPerGes, only over a
 * different source.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComVerificadorSiifDS;

public class CcComVerificadorSiif extends CcBasic {	
	
	private ComVerificadorSiifDS consultaDS;

	public CcComVerificadorSiif() {
		super(					ComVerificadorSiifDS.Fields.id.toString(),"Verificador Siif");
		
		consultaDS = ComVerificadorSiifDS.getInstance();		
		
		// A QUERY-type source is bound itself; otherwise getConsultaDS supplies the query source
		// that is bound.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
		
		ListGridField 	num_doc = new ListGridField(ComVerificadorSiifDS.Fields.num_doc.toString(), "Documento", 180);
		num_doc.setAlign(Alignment.CENTER);
		
		ListGridField nombre = new ListGridField(ComVerificadorSiifDS.Fields.razon_soc.toString(), "Nombre");
		nombre.setAlign(Alignment.LEFT);	
	 
		setPickListFields( num_doc, nombre); 
		
		setValueField		( ComVerificadorSiifDS.Fields.id.toString() );
		setDisplayField		( ComVerificadorSiifDS.Fields.razon_soc.toString() );
		setSortField        ( ComVerificadorSiifDS.Fields.num_doc.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(450);		
		setWidth(300);
		setOnClickClear(true);
	}
	
}
