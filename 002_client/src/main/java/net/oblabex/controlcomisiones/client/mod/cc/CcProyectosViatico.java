/*
 * Builds a drop-down selector of records from ProyectosViaticoDS, titled "Proyecto(Viático)".
 * Either constructor passes the key field and title to CcBasic, then inicializar chooses the
 * option source and sets up a five-column pick list. It keeps id_proyectos_viatico as the value
 * while showing completo_cm.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosViaticoDS;

public class CcProyectosViatico extends CcBasic{
	private ProyectosViaticoDS consultaDS;

	public CcProyectosViatico()
	{
		super(ProyectosViaticoDS.Fields.id_proyectos_viatico.toString(),"Proyecto(Viático)");
		inicializar();
	}

	public CcProyectosViatico(boolean remember)
	{
		super(ProyectosViaticoDS.Fields.id_proyectos_viatico.toString(),"Proyecto(Viático)",remember);
		inicializar();
	}

	private void inicializar()
	{
		consultaDS=ProyectosViaticoDS.getInstance();
		// QUERY sources feed the list directly; other types are replaced by the source returned by
		// getConsultaDS().
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo=new ListGridField(ProyectosViaticoDS.Fields.codigo.toString(), 50);
				codigo.setAlign(Alignment.CENTER);
		// With no width, this column gets what the fixed ones leave: 900 − (50 + 50 + 230 + 60) =
		// 510 pixels, roughly.
		ListGridField descripcion=new ListGridField(ProyectosViaticoDS.Fields.descripcion.toString());
		ListGridField ano_fiscal=new ListGridField(ProyectosViaticoDS.Fields.ano_fiscal.toString(),"Vigencia", 50);
			ano_fiscal.setAlign(Alignment.CENTER);
		// The three-argument constructor gives the column its own header and a fixed width, here
		// labelling the project's dependency.
		ListGridField completo_proy=new ListGridField(ProyectosViaticoDS.Fields.completo_proy.toString(),"Dependencia(CPO)", 230);

		ListGridField id_cdp_global=new ListGridField(ProyectosViaticoDS.Fields.id_cdp_global.toString(),"CDP", 60);
		id_cdp_global.setAlign(Alignment.CENTER);

		//PickList
		setPickListFields(codigo, descripcion, ano_fiscal,completo_proy, id_cdp_global);

		setValueField(ProyectosViaticoDS.Fields.id_proyectos_viatico.toString());
		setDisplayField(ProyectosViaticoDS.Fields.completo_cm.toString());

		setShowPickerIcon(true);
		setPickListWidth(900);
		setWidth(300);
		setOnClickClear(true);
	}
}
