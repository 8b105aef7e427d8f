/*
 * Lists the commissioned persons of a plan from ComPlanComisionadosPlacomDS, showing document and
 * razsoc under the titles Documento and Nombre. The field name handed to CcBasic is
 * ComisionadoDS's id_tercero. The stored value, however, is nitocc from the plan data source.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;

public class CcComisionadosPlan extends CcBasic {

	private ComPlanComisionadosPlacomDS consultaDS ;
	
	public CcComisionadosPlan(){
		super(ComisionadoDS.Fields.id_tercero.toString(), "Comisionado");
		
		consultaDS = ComPlanComisionadosPlacomDS.getInstance() ;
		
		// A QUERY-type source is bound directly, otherwise the one returned by getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField num_doc = new ListGridField(ComPlanComisionadosPlacomDS.Fields.num_doc.toString(), 80) ;
		num_doc.setTitle("Documento") ;
		num_doc.setAlign(Alignment.RIGHT) ;
		ListGridField nombre = new ListGridField(ComPlanComisionadosPlacomDS.Fields.razsoc.toString()) ;
		nombre.setTitle("Nombre") ;
		
		setPickListFields(num_doc, nombre);

		// The stored value comes from nitocc, a different column from the id_tercero name passed
		// to CcBasic.
		setValueField(ComPlanComisionadosPlacomDS.Fields.nitocc.toString());
		setDisplayField(ComPlanComisionadosPlacomDS.Fields.completo_ter.toString());
		setSortField(ComPlanComisionadosPlacomDS.Fields.num_doc.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(400) ;
		setWidth(300);
		setOnClickClear(true);

	}

}
