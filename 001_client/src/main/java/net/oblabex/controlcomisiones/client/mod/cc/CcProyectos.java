/*
 * Project picker over ProyectosDS with two constructors, one of which passes a remember flag to
 * the base class. Both delegate all data-source and column setup to inicializar after super. The
 * box lists code, description and fiscal year, stores id_proyectos and shows completo_cm.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosDS;

public class CcProyectos extends CcBasic {

	private ProyectosDS consultaDS;
	
	public CcProyectos() {
		super(ProyectosDS.Fields.id_proyectos.toString(), "Proyecto");
		
		inicializar();
	}
	
	public CcProyectos(boolean remember){
		super(ProyectosDS.Fields.id_proyectos.toString(), "Proyecto", remember);
		
		inicializar();
	}
	
	/**
	 * Runs once per instance, after the base constructor. It takes the data-source instance and
	 * applies the QUERY check before configuring columns.
	 */
	private void inicializar() {
		consultaDS = ProyectosDS.getInstance();
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// Two centred 80-wide columns leave 390 of the 550-wide pick list for the description.
		ListGridField codigo = new ListGridField(ProyectosDS.Fields.codigo.toString(), 80);
		codigo.setAlign(Alignment.CENTER);
		ListGridField descripcion = new ListGridField(ProyectosDS.Fields.descripcion.toString());
		ListGridField ano_fiscal = new ListGridField(ProyectosDS.Fields.ano_fiscal.toString(), 80);
		ano_fiscal.setAlign(Alignment.CENTER);

		setPickListFields(codigo, descripcion, ano_fiscal);

		setValueField(ProyectosDS.Fields.id_proyectos.toString());

		setDisplayField(ProyectosDS.Fields.completo_cm.toString());
		setSortField(ProyectosDS.Fields.codigo.toString());

		setShowPickerIcon(true);
		setPickListWidth(550);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
