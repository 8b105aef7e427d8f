/*
 * Lists and registers the detail lines of one reintegro opened from its parent editor. On
 * INICIALIZAR, actualizarEstadoItem shows the reintegro's year, date and total as a header and
 * presets and hides the reintegro id on new lines. It also limits the expense-object, rubro and
 * caja-menor pickers to the reintegro's year. The same three year filters are applied again after
 * the inherited save and button-1 handling, and the grid is filtered by the reintegro id held in
 * the hidden idResol item. Button 2 is hidden, and button 3 is enabled only while a row is
 * selected.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.DetalleReintegroDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ReintegroDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;

public class DetalleRegistroReintegroTR extends CompoundEditorTR
{
	CcTextItem idResol;
	private ListGridRecord record;
	private ListGridSH adminGrid;

	public DetalleRegistroReintegroTR()
	{
		super( DetalleReintegroDS.getInstance() );
		this.init();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord)
	{
		// Every selection change hides the edit area, and button 3 follows whether a row is
		// selected.
		this.hideEditLayout(null);
		if(selectedRecord  == null){
			this.getButton3().disable();
		}else {
			this.getButton3().enable();
		}

	}

	private void init()
	{
		this.setTitulo("Registrar Detalle");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		// Button 2 stays hidden on this screen. Only button 3 and the inherited handling are
		// offered.
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(true);
	}

	@Override
	public void actualizarEstadoItem()
	{
		// Acts only when there is a parent and the action is INICIALIZAR. Without a record item
		// the pickers stay unfiltered, but the grid is still filtered.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR))
		{
			if (this.getRecordItem() != null)
			{

				LinkedHashMap<String, String> camposCabeza = new LinkedHashMap<String, String>();

				// Header labels map to the reintegro field whose value is shown, in insertion
				// order.
				camposCabeza.put("Vigencia:", ReintegroDS.Fields.id_anhos.toString());
				camposCabeza.put("Fecha Reintegro. :",  ReintegroDS.Fields.fecha_reintegro.toString());
				camposCabeza.put("Valor Reintegro:", ReintegroDS.Fields.valor_total.toString());

				this.createHtmlHead(camposCabeza, 1);

				// New detail lines default to the parent reintegro's id, and the field is hidden
				// so every line stays attached to it.
				this.editForm.getField(
						DetalleReintegroDS.Fields.id_reintegro.toString()).
						setDefaultValue(this.getRecordItem().getAttribute(ReintegroDS.Fields.id_reintegro.toString()));

				this.editForm.getField(DetalleReintegroDS.Fields.id_reintegro.toString()).setVisible(false);

				// The casts require the form to build these three fields as CcObjetoGasto, CcRubro
				// and CcCajaMenor.
				CcObjetoGasto ptrOb_gasto = (CcObjetoGasto) this.editForm.getField(DetalleReintegroDS.Fields.id_obj_gasto.toString());
				CcRubro ptrRubro = (CcRubro) this.editForm.getField(DetalleReintegroDS.Fields.id_rubro.toString());
				CcCajaMenor ptrCajaMenor = (CcCajaMenor) this.editForm.getField(DetalleReintegroDS.Fields.id_proyecto.toString());

				// All three pickers get the reintegro's id_anhos value. The rubro filter uses the
				// key id_anhos, while the other two use ano_fiscal.
				ptrOb_gasto.addAttributeFilter("ano_fiscal", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
				ptrRubro.addAttributeFilter("id_anhos", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
				ptrCajaMenor.addAttributeFilter("ano_fiscal", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
				//Asignaciones para carga de item padres
				this.idResol.setValue(this.getRecordItem().getAttribute(ReintegroDS.Fields.id_reintegro.toString()));

			}

			// Loads the grid filtered by the reintegro id now in idResol.
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected void eventoGuardar()
	{
		// The inherited save runs first. The year filters are then applied again to the fields in
		// the form, reading the year from the record item set at initialisation.
		super.eventoGuardar();
		CcObjetoGasto ptrOb_gasto = (CcObjetoGasto) this.editForm.getField(DetalleReintegroDS.Fields.id_obj_gasto.toString());
		CcRubro ptrRubro = (CcRubro) this.editForm.getField(DetalleReintegroDS.Fields.id_rubro.toString());
		CcCajaMenor ptrCajaMenor = (CcCajaMenor) this.editForm.getField(DetalleReintegroDS.Fields.id_proyecto.toString());

		ptrOb_gasto.addAttributeFilter("ano_fiscal", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
		ptrRubro.addAttributeFilter("id_anhos", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
		ptrCajaMenor.addAttributeFilter("ano_fiscal", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));

	}

	@Override
	protected FormItem[] generarFilterItems()
	{
		// Hidden filter item on id_reintegro. actualizarEstadoItem fills it, so it must be created
		// before that method runs.
		idResol = new CcTextItem(DetalleReintegroDS.Fields.id_reintegro.toString(), "Pago");
		idResol.setVisible(false);

		FormItem[] array ={idResol};

		return array;
	}

	@Override
	protected void eventoBoton1()
	{
		// Same as after saving: the inherited button-1 handling runs, then the three pickers are
		// limited again to the parent reintegro's year.
		super.eventoBoton1();
		CcObjetoGasto ptrOb_gasto = (CcObjetoGasto) this.editForm.getField(DetalleReintegroDS.Fields.id_obj_gasto.toString());
		CcRubro ptrRubro = (CcRubro) this.editForm.getField(DetalleReintegroDS.Fields.id_rubro.toString());
		CcCajaMenor ptrCajaMenor = (CcCajaMenor) this.editForm.getField(DetalleReintegroDS.Fields.id_proyecto.toString());

		ptrOb_gasto.addAttributeFilter("ano_fiscal", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
		ptrRubro.addAttributeFilter("id_anhos", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
		ptrCajaMenor.addAttributeFilter("ano_fiscal", this.getRecordItem().getAttribute(ReintegroDS.Fields.id_anhos.toString()));
	}

	@Override
	protected FormItem[] filterFechas()
	{
		return null;
	}

	@Override
	protected String defineServicioJasper()
	{
		return null;
	}
}
