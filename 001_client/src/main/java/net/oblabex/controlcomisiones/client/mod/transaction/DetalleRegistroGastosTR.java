/*
 * Lists and registers the expense records of one payment picked in a parent editor. On INICIALIZAR
 * from the parent, actualizarEstadoItem builds a header from the payment and presets and hides the
 * payment id and year on new records. It also limits the expense-element picker to the non-viático
 * elements of that payment and filters the grid by the payment id held in the hidden idResol item.
 * The grid built in defineAdminGrid shows a summary row and row numbers.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.RegistroGastosDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcElementoPago;

public class DetalleRegistroGastosTR extends CompoundEditorTR
{
	CcTextItem idResol;
	private ListGridSH adminGrid;

	public DetalleRegistroGastosTR()
	{
		super( RegistroGastosDS.getInstance() );
		this.init();

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord)
	{
		// Every selection change hides the edit area, and button 3 is enabled only while a row is
		// selected.
		this.hideEditLayout(null);

		if (selectedRecord == null) {
			this.getButton3().disable();
		} else {
			this.getButton3().enable();
		}

	}

	private void init()
	{
		this.setTitulo("Registrar Gasto");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
	}

	@Override
	public void actualizarEstadoItem()
	{
		// Acts only when there is a parent and the action is INICIALIZAR. Without a record item it
		// still filters, with idResol unchanged.
		if ((this.getPadre() != null) && (this.getAccionItem().equals(ConstanteItem.INICIALIZAR))) {
			if (this.getRecordItem() != null) {

				LinkedHashMap<String, String> camposCabeza = new LinkedHashMap<String, String>();

				// Each entry maps a header label to the payment field whose value is shown.
				// LinkedHashMap keeps the labels in the order they are put.
				camposCabeza.put("Vigencia", PagoDS.Fields.id_anhos.toString());
				camposCabeza.put("No. Pago",  PagoDS.Fields.no_pago.toString());
				camposCabeza.put("Comisionado", PagoDS.Fields.nombre.toString());

				this.createHtmlHead(camposCabeza, 1);

				// The payment id and year default to the parent payment's values and are hidden,
				// so every new expense belongs to that payment.
				this.editForm.getField(RegistroGastosDS.Fields.id_pago_egreso.toString()).
				setDefaultValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
				this.editForm.getField(RegistroGastosDS.Fields.id_pago_egreso.toString()).setVisible(false);

				this.editForm.getField(RegistroGastosDS.Fields.id_anhos.toString()).
				setDefaultValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_anhos.toString()));
				this.editForm.getField(RegistroGastosDS.Fields.id_anhos.toString()).setVisible(false);

				// The cast requires the form to build this field as a CcElementoPago. The two
				// filters then restrict its choices to viatico 0 and the current payment.
				CcElementoPago ptrElem = (CcElementoPago) this.editForm.getField(RegistroGastosDS.Fields.id_elementos_gasto.toString());
				ptrElem.addAttributeFilter("viatico", "0");
				ptrElem.addAttributeFilter("id_pago_egreso", this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));

				//Asignaciones para carga de item padres
				this.idResol.setValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));

			}

			// Loads the grid filtered by the payment id now in idResol.
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// actualizarEstadoItem fills this item, so it must exist before that method runs. It is
		// hidden because its value comes from the parent.
		idResol = new CcTextItem(RegistroGastosDS.Fields.id_pago_egreso.toString(), "Pago");
		idResol.setVisible(false);

		FormItem[] array ={idResol};

		return array;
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

	@Override
	protected ListGridSH defineAdminGrid()
	{
		this.adminGrid = new ListGridSH();
		this.adminGrid.setTituloGrilla("Gastos");
		// The summary row totals the grid's columns below the rows.
		this.adminGrid.getListGrid().setShowGridSummary(true);
		this.adminGrid.getListGrid().setShowRowNumbers(true);
		return this.adminGrid;
	}
}
