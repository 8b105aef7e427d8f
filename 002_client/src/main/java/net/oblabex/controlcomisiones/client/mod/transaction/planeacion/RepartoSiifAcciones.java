/*
 * Window actions for Repartir. The body asks for a required SIIF programmer, and accept sends one
 * PlanRegisPlaneaComisSgcDS update for each selected row of the owning transaction's grid. Each
 * update copies the row's id, vigencia and tipo_gasto and adds the chosen programmer. Responses go
 * to RepartoSiifCallback.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

class RepartoSiifAcciones implements WinModalAcciones {

	/**
	 * Created by defineCuerpoWinModal and validated by eventoAceptar, so the body must be built
	 * first.
	 */
	DynamicForm dyn;
	private CcMaeTer id_mae_ter;
	final WinModal win;
	/**
	 * Owning screen; it supplies the grid selection and tipo_trans, and the callback uses it to
	 * refilter.
	 */
	final RepartoProgSiifTR transaccion;
	
	RepartoSiifAcciones(RepartoProgSiifTR transaccion, WinModal win) {
		this.transaccion = transaccion;
		this.win = win;
	}
			

	@Override
	public void postDraw() {

	}

	@Override
	public boolean permiteCancelar() {
		return true;
	}

	@Override
	public void eventoCancelar() {
		win.getWindow().destroy();
	}
	
	@SuppressWarnings("unused")
	@Override
	public void eventoAceptar(WinModal winModal) {
		// When the form is invalid, for example with no programmer chosen, nothing is sent and the
		// window stays open.
		if (dyn.validate()) {
			Record reci = new Record(); 
			ListGrid list = transaccion.adminGrid.getListGrid();
			String texto = ""; 
			boolean tag = false;
			String texto3 = ",";
			String texto_vig = "";
			boolean tag_vig = false;
			String texto3_vig = ",";
			
			if (list.getSelection().length >0 ) {
				
				for (ListGridRecord item : list.getSelection() ) {
						if (tag) {
							texto = texto + texto3;
						}else{
						    tag = true;
						}
						texto = texto + item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
						
    					if (tag_vig) {
    						texto_vig = texto_vig + texto3_vig;
						}else{
						    tag_vig = true;
						}
						texto_vig = texto_vig + item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());

						// A fresh record for each row, so every request carries only that row's
						// values.
						Record rec_ = new Record();
    					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
    					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
    					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString(), item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()));
    					rec_.setAttribute("tipo_boton", "6");
    					rec_.setAttribute("tipo_trans", transaccion.tipo_trans);
    					// The same programmer value is sent for every selected plan.
    					rec_.setAttribute("programador_siif", id_mae_ter.getValue());

    					// RepartoSiifCallback informa el resultado y refresca al responder el servidor.
    					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec_, new RepartoSiifCallback(this));

				}
			}
			// Closes right after the requests are sent, without waiting for responses; each
			// callback still refreshes through transaccion.
			win.getWindow().destroy();
		}
	}

	@Override
	public String defineTituloWinModal() {
		return "Repartir";			
	}

	@Override
	public Canvas defineCuerpoWinModal() {			
		
        this.id_mae_ter = new CcMaeTer();
        this.id_mae_ter.setName("id_mae_ter");
        this.id_mae_ter.setTitle("Programador Siif");
        this.id_mae_ter.setOnClickClear(true);
        this.id_mae_ter.setRequired(true);
		
		dyn = new DynamicForm();
		dyn.setNumCols(4);
		dyn.setFields(this.id_mae_ter);
		return dyn;
	}

}
