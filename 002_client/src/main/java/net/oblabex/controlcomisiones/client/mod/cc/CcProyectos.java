/*
 * Builds a drop-down selector of records from ProyectosDS, titled "Dependencia(CPO)". Both
 * constructors pass the key field and title to CcBasic and then run inicializar. That method picks
 * the option data source and sets up a three-column pick list. It stores id_proyectos as the value
 * while showing completo_cm.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosDS;

public class CcProyectos extends CcBasic{
	private ProyectosDS consultaDS;

	public CcProyectos()
	{
		super(ProyectosDS.Fields.id_proyectos.toString(),"Dependencia(CPO)");
		inicializar();
	}

	public CcProyectos(boolean remember)
	{
		super(ProyectosDS.Fields.id_proyectos.toString(),"Dependencia(CPO)",remember);
		inicializar();
	}

	private void inicializar()
	{
		consultaDS=ProyectosDS.getInstance();
		// A QUERY-type source is used as is; any other type supplies its query counterpart through
		// getConsultaDS().
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			this.setOptionDataSource(consultaDS);
		}else{
			this.setOptionDataSource(consultaDS.getConsultaDS());
		}

		ListGridField codigo=new ListGridField(ProyectosDS.Fields.codigo.toString(), 80);
				codigo.setAlign(Alignment.CENTER);
		// With no width set, this column takes what the two 80-pixel columns leave of the
		// 550-pixel pick list, roughly 390 pixels.
		ListGridField descripcion=new ListGridField(ProyectosDS.Fields.descripcion.toString());
		ListGridField ano_fiscal=new ListGridField(ProyectosDS.Fields.ano_fiscal.toString(),80);
		ano_fiscal.setAlign(Alignment.CENTER);


		//PickList
		setPickListFields(codigo, descripcion, ano_fiscal);
		setValueField(ProyectosDS.Fields.id_proyectos.toString());
		setDisplayField(ProyectosDS.Fields.completo_cm.toString());

		this.setSortField(ProyectosDS.Fields.codigo.toString());
		setShowPickerIcon(true);
		setPickListWidth(550);
		setWidth(300);
		setOnClickClear(true);
	}
}
