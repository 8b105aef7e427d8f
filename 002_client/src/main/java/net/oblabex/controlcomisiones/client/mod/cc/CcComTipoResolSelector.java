/*
 * Configures a resolution-type picker over ComTipoResolSelectorDS records, listing description and
 * modification type in the drop-down. A selection stores llave_compuesta and shows
 * descripcion_compuesta. Neither field appears as a list column, and the list is sorted by
 * descripcion_compuesta.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComTipoResolSelectorDS;

public class CcComTipoResolSelector extends CcBasic {	
	
	private ComTipoResolSelectorDS consultaDS;

	public CcComTipoResolSelector() {
		super( ComTipoResolSelectorDS.Fields.llave_compuesta.toString(),"Tipo Resolución");
		
		consultaDS = ComTipoResolSelectorDS.getInstance();		
		
		// QUERY-type sources are bound directly; any other type binds the query source from
		// getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}		
			
		// The description column is fixed at 100 pixels, which leaves the rest of the 400-pixel
		// list to the Tipo column.
		ListGridField descripcion = new ListGridField(ComTipoResolSelectorDS.Fields.descripcion.toString(), "Descripción", 100);	
		descripcion.setAlign(Alignment.LEFT);
		
		ListGridField tipo_modificacion = new ListGridField( ComTipoResolSelectorDS.Fields.tipo_modificacion.toString(), "Tipo");
		tipo_modificacion.setAlign(Alignment.LEFT);	
	 
		setPickListFields( descripcion,tipo_modificacion); 
		
		setValueField		( ComTipoResolSelectorDS.Fields.llave_compuesta.toString() );
		setDisplayField		( ComTipoResolSelectorDS.Fields.descripcion_compuesta.toString() );
		setSortField        ( ComTipoResolSelectorDS.Fields.descripcion_compuesta.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(400);		
		setWidth(300);
	}
	
}
