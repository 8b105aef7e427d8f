/*
 * Country picker over PaisDS that stores id_pais and both shows and sorts by the description.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.PaisDS;

public class CcPais extends CcBasic {

	private PaisDS consultaDS = PaisDS.getInstance();
	
	public CcPais() {
		super(PaisDS.Fields.id_pais.toString(), "Pais");

		// The source is used directly when TYPE is QUERY, else its getConsultaDS() result is used.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		ListGridField descripcion = new ListGridField(PaisDS.Fields.descripcion.toString());

		setPickListFields(descripcion);

		setValueField(PaisDS.Fields.id_pais.toString());

		setDisplayField(PaisDS.Fields.descripcion.toString());
		setSortField(PaisDS.Fields.descripcion.toString());

		// This constructor never calls setOnClickClear. The box is 200 wide with a 300-wide pick
		// list.
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(200);
	}

}
