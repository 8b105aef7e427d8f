/*
 * Configures a picker item, titled "Gestor RP", over the ComGrupoPerGesDS records. The drop-down
 * shows document number and name, the text box shows the name, and the record id is what gets
 * stored. The constructor does all the work: it binds a data source first, then sets the columns,
 * fields, sort order and sizes.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComGrupoPerGesDS;

public class CcComGrupoPerGes extends CcBasic {	
	
	private ComGrupoPerGesDS consultaDS;

	public CcComGrupoPerGes() {
		super(				ComGrupoPerGesDS.Fields.id.toString(),"Gestor RP");
		
		consultaDS = ComGrupoPerGesDS.getInstance();		
		
		// The two types are compared by their string form. A QUERY-type source is bound itself,
		// and any other type hands over its query source through getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
		
		ListGridField 	num_doc = new ListGridField(ComGrupoPerGesDS.Fields.num_doc.toString(), "Documento", 180);
		num_doc.setAlign(Alignment.CENTER);
		
		ListGridField nombre = new ListGridField(ComGrupoPerGesDS.Fields.razon_soc.toString(), "Nombre");
		nombre.setAlign(Alignment.LEFT);	
	 
		setPickListFields( num_doc, nombre); 
		
		setValueField		( ComGrupoPerGesDS.Fields.id.toString() );
		setDisplayField		( ComGrupoPerGesDS.Fields.razon_soc.toString() );
		setSortField        ( ComGrupoPerGesDS.Fields.num_doc.toString() );
		setShowPickerIcon	(true);		
		setPickListWidth(450);
		setWidth(300);
		setOnClickClear(true);
	}
	
}
