/*
 * Defines notify-dialog actions for an AprobRadPresuTR screen. The body is a form with a disabled
 * process date and an optional observations area, and both are created in defineCuerpoWinModal,
 * which must run before eventoAceptar. On accept a valid form produces an update to
 * PlanRegisPlaneaComisSgcDS for the id_plan_comisiones and vigencia of the screen's selected
 * record. The window passed in is then destroyed at once, and the asynchronous callback reports
 * the response and refreshes the screen's grid on either outcome.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;

class NotificarAutorizadorAccionesAlt implements WinModalAcciones {

	DynamicForm dyn;
	private CcDateItem fecha_proceso;
	private TextAreaItem observaciones;

	final WinModal win;

	/**
	 * Screen whose record supplies the plan keys and whose eventoFiltrarTransaction reloads the
	 * grid after the update.
	 */
	final AprobRadPresuTR transaccion;

	NotificarAutorizadorAccionesAlt(AprobRadPresuTR transaccion, WinModal win) {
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

	@Override
	public void eventoAceptar(WinModal winModal) {

		if (dyn.validate()) {

			Record rec = new Record();

			String id_plan_comisiones = transaccion.record
					.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
			String vigencia = transaccion.record
					.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());

			rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones);
			rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), vigencia);
			// The values sent are tipo_boton "8" and a literal tipo_trans "100". Observations are
			// included only when the item holds a value.
			rec.setAttribute("tipo_boton", "8");
			rec.setAttribute("tipo_trans", "100");

			if (observaciones.getValueAsString() != null) {
				rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
			}

			PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {

					// Seguimiento Mensajes de Salida
					WinModalError.mostrarMensaje(response, rawData, request);
					if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
						transaccion.eventoFiltrarTransaction();
						return;
					}
					AlertMessagePanel.getInstance().successfulMessage("Notificado exitoso.");
					transaccion.eventoFiltrarTransaction();
				}
			});

			// Closing happens immediately after the request is issued, so the callback runs once
			// the window is gone.
			win.getWindow().destroy();
		}
	}

	@Override
	public String defineTituloWinModal() {
		return "Notificar Autorizador.";
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
		fecha_proceso.setDisabled(true);

		observaciones = new TextAreaItem("observaciones", "Observaciones");
		observaciones.setLength(4000);
		observaciones.setWidth(600);
		observaciones.setColSpan(4);

		dyn = new DynamicForm();

		dyn.setNumCols(4);
		dyn.setFields(new FormItem[] { fecha_proceso, observaciones });
		return dyn;
	}

}
