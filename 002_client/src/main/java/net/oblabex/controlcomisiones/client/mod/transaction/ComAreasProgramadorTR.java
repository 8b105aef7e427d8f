/*
 * Maintains which programmer is assigned to each area. The superclass is given the area-programmer
 * data source, and inicializador shows buttons 1 and 3 and the Excel and PDF exports. Filtering is
 * by area and programmer pickers. Button 3 is enabled only while a grid row is selected. Reports
 * use the com_areas_programador Jasper service.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComAreasProgramadorDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class ComAreasProgramadorTR extends CompoundEditorTR{

	private CcAreas id_area;
	private CcMaeTer id_mae_ter;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	public ComAreasProgramadorTR() {
		super(ComAreasProgramadorDS.getInstance());
		
		inicializador();
	}
	public void inicializador(){
		setTitulo("Configurar Programadores por Area");
		getButton1().setVisible(true);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		
		getExcelButton().enable();
		getPdfButton().enable();
		getExcelButton().setVisible(true);
		getPdfButton().setVisible(true);
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record=listGridRecord;
		if(listGridRecord==null){
			getButton3().disable();
			return;
		}
		getButton3().enable();
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// The item names id_area and id_mae_ter are the criteria keys sent by the filter.
		id_area = new CcAreas();
		id_area.setTitle("Areas");
		id_area.setName("id_area");
		id_area.setOnClickClear(true);
		id_area.setWidth(300);
		
		id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Programador");
		id_mae_ter.setName("id_mae_ter");
		id_mae_ter.setOnClickClear(true);
		id_mae_ter.setWidth(300);
		
		FormItem[] array = { id_area, id_mae_ter };

		return array;
	}
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	@Override
	protected String defineServicioJasper() {
		return "com_areas_programador";
	}

}
