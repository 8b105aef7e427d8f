/*
 * Builds a drop-down selector of budget uses from UsoPresupuestalDS, keyed by id_elementos_gasto.
 * The pick list shows code, description and fiscal year, and the chosen entry displays its
 * description.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.UsoPresupuestalDS;

public class CcUsoPresupuestal extends CcBasic{

	private UsoPresupuestalDS consultaDS=UsoPresupuestalDS.getInstance();

	public CcUsoPresupuestal()
	{
		super(UsoPresupuestalDS.Fields.id_elementos_gasto.toString(),"Uso Presupuestal");
		// A QUERY-type source is bound directly; any other type supplies its query source through
		// getConsultaDS().
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField rubro=new ListGridField(UsoPresupuestalDS.Fields.codigo_uso.toString(),"Código Gasto",210);
		rubro.setAlign(Alignment.CENTER);
		// This is the only column without a width, so it gets what remains of the 700-pixel pick
		// list after 210 and 80, about 410 pixels.
		ListGridField descripcion=new ListGridField(UsoPresupuestalDS.Fields.descripcion.toString(),"Descripción");
		descripcion.setAlign(Alignment.LEFT);
		ListGridField vigencia=new ListGridField(UsoPresupuestalDS.Fields.ano_fiscal.toString(),"Vigencia", 80);
		vigencia.setAlign(Alignment.CENTER);
		//PickList
		setPickListFields(rubro,descripcion,vigencia);
		setValueField(UsoPresupuestalDS.Fields.id_elementos_gasto.toString());
		setDisplayField(UsoPresupuestalDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(700);
		setWidth(300);
		setOnClickClear(true);


	}
}
