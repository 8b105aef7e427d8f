/*
 * Lists the reintegros of one payment, registers new ones and annuls them. On INICIALIZAR from the
 * parent, actualizarEstadoItem shows a header from the payment, presets and hides the payment id
 * and year on new reintegros and filters the grid by the payment id. Button 2 (Anular) and button
 * 4 (Registrar Detalle) work only on a selected reintegro whose estado is true. Button 4 opens
 * DetalleRegistroReintegroTR for that reintegro. Button 2 asks for an annulment date and reason,
 * then saves them with estado false.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.CuentaDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ReintegroDS;

public class DetalleReintegroTR extends CompoundEditorTR
{
	/**
	 * Hidden filter item holding the parent payment id. It is created in generarFilterItems and
	 * filled in actualizarEstadoItem.
	 */
	CcTextItem idResol;
	/**
	 * Child editor for the detail lines. A new instance is built each time button 4 is pressed.
	 */
	DetalleRegistroReintegroTR detalleRegisRein;
	/**
	 * Annulment form items. They are rebuilt each time the annulment window draws its body and are
	 * read in eventoAceptar.
	 */
	private DateItem fecha_anu;
	private TextAreaItem motivo_anu;

	public DetalleReintegroTR()
	{
		super( ReintegroDS.getInstance() );
		this.init();

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord)
	{
		this.hideEditLayout(null);

		if (selectedRecord == null)
		{
			this.getButton4().disable();
			this.getButton2().disable();
		} else
		{
			// The state is read from getSelectedRecord() rather than the parameter. A reintegro
			// with estado false, for example one already annulled, keeps both buttons disabled.
			if(this.getSelectedRecord().getAttributeAsBoolean(ReintegroDS.Fields.estado.toString())) {

				this.getButton2().enable();
				this.getButton4().enable();
			}
			else
			{
				this.getButton2().disable();
				this.getButton4().disable();
			}

		}

	}

 	private void init()
 	{

		this.setTitulo("Registrar Reintegro");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);

		// Button 2 is relabelled as the annulment action handled in eventoBoton2.
		this.getButton2().setTitle("Anular");
		this.getButton2().setIcon("./icon/cancel.png");

		this.getButton4().setVisible(true);
		this.getButton4().setWidth(200);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton4().setTitle("Registrar Detalle");
	}

	@Override
	protected void eventoBoton4()
	{
		// The action and record item are set on this editor before invocarHijo. The child's
		// actualizarEstadoItem expects the INICIALIZAR state and reads ReintegroDS fields from the
		// record.
		detalleRegisRein = new DetalleRegistroReintegroTR();
		this.addTransaction(detalleRegisRein);

		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		invocarHijo(detalleRegisRein);

	}

	@Override
	public void actualizarEstadoItem()
	{
		// Acts only when there is a parent and the action is INICIALIZAR. Without a record item it
		// still filters, with idResol unchanged.
		if ((this.getPadre() != null) && (this.getAccionItem().equals(ConstanteItem.INICIALIZAR))) {
			if (this.getRecordItem() != null) {

				LinkedHashMap<String, String> camposCabeza = new LinkedHashMap<String, String>();

				camposCabeza.put("Vigencia", PagoDS.Fields.id_anhos.toString());
				camposCabeza.put("No. Pago",  PagoDS.Fields.no_pago.toString());
				camposCabeza.put("Comisionado", PagoDS.Fields.nombre.toString());

				this.createHtmlHead(camposCabeza, 1);

				// The payment id and year of new reintegros default to the parent payment's values
				// and are hidden.
				this.editForm.getField(ReintegroDS.Fields.id_pago_egreso.toString()).
				setDefaultValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
				this.editForm.getField(ReintegroDS.Fields.id_pago_egreso.toString()).setVisible(false);

				this.editForm.getField(ReintegroDS.Fields.id_anhos.toString()).
				setDefaultValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_anhos.toString()));
				this.editForm.getField(ReintegroDS.Fields.id_anhos.toString()).setVisible(false);

				//Asignaciones para carga de item padres
				this.idResol.setValue(this.getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));

			}

			// Loads the grid filtered by the payment id now in idResol.
			this.eventoFiltrarTransaction();
		}

	}

	@Override
	protected FormItem[] generarFilterItems()
	{
		idResol = new CcTextItem(ReintegroDS.Fields.id_pago_egreso.toString(), "Pago");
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
	protected void eventoBoton2() {
		// Both are final so the anonymous window actions and the update callback can use them.
		final Record record = getSelectedRecord();
		final WinModal win = new WinModal();
		// estado false is set on the selected record once the form validates. It is sent by
		// updateData together with the annulment date and reason.

		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;

			@Override
			public String defineTituloWinModal() {
				return "Datos para la Anulación";
			}


			@Override
			public void postDraw() {
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Both items are marked required, so dyn.validate() in eventoAceptar fails until a
				// date and a reason are given.
				fecha_anu = new DateItem(CuentaDS.Fields.fecha_anulacion.toString(), CuentaDS.Fields.fecha_anulacion.toString());
				fecha_anu.setColSpan(4);
				fecha_anu.setRequired(true);
				fecha_anu.setTitle("Fecha de Anulación");

				motivo_anu = new TextAreaItem(CuentaDS.Fields.motivo_anulacion.toString(), CuentaDS.Fields.motivo_anulacion.toString());
				motivo_anu.setRequired(true);
				motivo_anu.setTitle("Motivo Anulacion");
				motivo_anu.setWidth(250);

				dyn = new DynamicForm();
				dyn.setNumCols(1);

				dyn.setFields(fecha_anu,  motivo_anu);

				return dyn;

			}

			@Override
			public void eventoAceptar(WinModal winModal)
			{
				if(dyn.validate())
				{
					// The date is stored as text formatted by DateToolSH, not as a Date.
					record.setAttribute(ReintegroDS.Fields.fecha_anulacion.toString(),  DateToolSH.formatDate(fecha_anu.getValueAsDate()));
					record.setAttribute(ReintegroDS.Fields.motivo_anulacion.toString(), motivo_anu.getValue());
					record.setAttribute("estado", Boolean.FALSE);

					// Sends the changed record, including estado false, as an update of the
					// reintegro data source.
					ReintegroDS.getInstance().updateData(record, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							// mostrarMensaje is called for every response, before the status is
							// checked.
							WinModalError.mostrarMensaje(response, rawData,  request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS)
							{
								// On failure estado is set back to true on the local record, so it
								// again matches the saved reintegro.
								record.setAttribute("estado", Boolean.TRUE);
								return;
							}

							// On success the grid is reloaded and init() runs again to reset the
							// screen's titles, buttons and icons.
							eventoFiltrarTransaction();
							init();

						}
					});

					// The window closes as soon as the request is sent, without waiting for the
					// callback. If validation fails, it stays open.
					win.getWindow().destroy();
				}
			}

			@Override
			public void eventoCancelar()
			{
				win.getWindow().destroy();
			}

			@Override
			public boolean permiteCancelar()
			{
				return true;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(500);
		win.setHeight(250);
		// Offsets the window 5% from the top, at a fixed 500 by 250 size.
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
}
