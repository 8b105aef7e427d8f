/*
 * Builds a drop-down selector of commission types from TipoComisionesDS, showing code and
 * description in the pick list. The tipcomi field serves as key, stored value and sort order,
 * while completo_tipcomi is the text shown once an entry is chosen.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionesDS;

public class CcTipoComisiones extends CcBasic{

	/**
	 * Assigned right after super(...) returns, before the constructor body reads its TYPE.
	 */
	private TipoComisionesDS consultaDS=TipoComisionesDS.getInstance();

	public CcTipoComisiones()
	{
		super(TipoComisionesDS.Fields.tipcomi.toString(),"Tipo de Comisión");
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo=new ListGridField(TipoComisionesDS.Fields.tipcomi.toString(), 80);
			codigo.setAlign(Alignment.CENTER);
			// Forces the code column to render as text, whatever type the data source gives
			// tipcomi.
			codigo.setType(ListGridFieldType.TEXT);
		ListGridField descripcion=new ListGridField(TipoComisionesDS.Fields.descomi.toString());
		//PickList

		setPickListFields(codigo, descripcion);
		setValueField(TipoComisionesDS.Fields.tipcomi.toString());
		setDisplayField(TipoComisionesDS.Fields.completo_tipcomi.toString());
		this.setSortField(TipoComisionesDS.Fields.tipcomi.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
