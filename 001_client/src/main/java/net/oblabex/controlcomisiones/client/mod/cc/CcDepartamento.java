/*
 * Department or state selector over DepartamentoDS with an 80 px País column and a description
 * column. id_depto is stored and descripcion is shown.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.DepartamentoDS;

public class CcDepartamento extends CcBasic {

	private DepartamentoDS consultaDS ;
	
	public CcDepartamento(){
		super(DepartamentoDS.Fields.id_depto.toString(), "Departamento o Estado");
		
		consultaDS = DepartamentoDS.getInstance() ;
		
		// The source is used directly when its TYPE is QUERY, otherwise via getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField pais = new ListGridField(DepartamentoDS.Fields.pais.toString(), "País", 80) ;
		ListGridField descripcion = new ListGridField(DepartamentoDS.Fields.descripcion.toString()) ;
		setPickListFields(pais, descripcion);

		setValueField(DepartamentoDS.Fields.id_depto.toString());
		setDisplayField(DepartamentoDS.Fields.descripcion.toString());
		// Sorting by pais groups departments by country; no order within a country is set here.
		setSortField(DepartamentoDS.Fields.pais.toString()) ;

		setShowPickerIcon(true);
		setPickListWidth(400) ;
		setWidth(300);
	}

}
