/*
 * Picker for a regional office (Sede) over RegionalesDS, with two constructors, with or without a
 * remember flag, both finishing in inicializar. It shows code and description, stores and sorts by
 * codreg and displays desreg.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.RegionalesDS;

public class CcRegionales extends CcBasic {

	private RegionalesDS consultaDS;
	
	public CcRegionales() {
		super(RegionalesDS.Fields.codreg.toString(), "Sede");
		
		inicializar();
	}
	
	public CcRegionales(boolean remember){
		super(RegionalesDS.Fields.codreg.toString(), "Sede", remember);
		
		inicializar();
	}
	
	/**
	 * Fetches the data-source instance, binds it or its getConsultaDS() result by TYPE, then sets
	 * the columns.
	 */
	private void inicializar() {
		consultaDS = RegionalesDS.getInstance();

		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());

		// The code column is 80 wide and centred, so the description fills the remaining 320 of
		// the 400-wide list.
		ListGridField codigo = new ListGridField(RegionalesDS.Fields.codreg.toString(), "Código", 80);
		codigo.setAlign(Alignment.CENTER);
		ListGridField descripcion = new ListGridField(RegionalesDS.Fields.desreg.toString(), "Descripción");

		setPickListFields(codigo, descripcion);

		setValueField(RegionalesDS.Fields.codreg.toString());

		setDisplayField(RegionalesDS.Fields.desreg.toString());
		setSortField(RegionalesDS.Fields.codreg.toString());

		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
