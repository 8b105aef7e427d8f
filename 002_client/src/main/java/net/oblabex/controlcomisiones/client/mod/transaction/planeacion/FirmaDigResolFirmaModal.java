/*
 * Builds a small modal that signs the one resolution currently selected on the enclosing
 * FirmaDigResolModifAnulSGCTR screen. defineCuerpoWinModal creates the form, and eventoAceptar
 * reads it, so the body must be built before accept is pressed. Accept sends one update through
 * FirmadoDigitalSgcDS and closes the window at once. The server reply is handled later by
 * FirmaDigResolFirmaCallback, which reaches back through the outer field to refresh the screen.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.controlcomisiones.client.ds.transaction.PrResolucionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalSgcDS;

@SuppressWarnings("javadoc")
class FirmaDigResolFirmaModal implements WinModalAcciones {
	DynamicForm dyn;
	private CcDateItem fecha_proceso;
	private TextAreaItem observaciones;
	private CanvasItem line;
	final WinModal modal;

	/** constructor */
	FirmaDigResolFirmaModal(FirmaDigResolModifAnulSGCTR outer, WinModal modal) {
		this.outer = outer;
		this.modal = modal;
	}

	public void postDraw() {
	}

	public boolean permiteCancelar() {
		return true;
	}

	public void eventoCancelar() {
		modal.getWindow().destroy();
	}

	/**
	 * Nothing is sent if the form fails validation, and the window stays open. The resolution key
	 * and vigencia come from the outer screen's selected record, so a row must be selected there
	 * first.
	 */
	public void eventoAceptar(WinModal winModal) {
		if (dyn.validate()) {
			Record rec = new Record();
			rec.setAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString(),outer.getSelectedRecord().getAttributeAsString("id_resoluciones"));
			rec.setAttribute(PrResolucionesSgcDS.Fields.vigencia.toString(),outer.getSelectedRecord().getAttributeAsString("vigencia"));
			rec.setAttribute("observacion", observaciones.getValueAsString());
			rec.setAttribute("fecha", fecha_proceso.getValueAsStringOblaBex());rec.setAttribute("firmar_digitalmente", "0");
			rec.setAttribute("progress_key", "firmadodigitalMA");
			rec.setAttribute("firmar_digitalmente", "0");
			rec.setAttribute("tipo_trans", "1");
			// The callback receives this modal rather than the outer screen. It reaches the screen
			// through dialog.outer.
			FirmadoDigitalSgcDS.getInstance().updateData(rec, new FirmaDigResolFirmaCallback(this));
			// The window is destroyed right after the request is queued, without waiting for the
			// reply. Any result is reported only through the callback.
			modal.getWindow().destroy();
		}
	}

	public String defineTituloWinModal() {
		return "Firmado Digital SGC";
	}

	public Canvas defineCuerpoWinModal() {
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		String[] extention = { "pdf" };
		// The processing date is shown but disabled, so the user cannot edit it.
		fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);fecha_proceso.setDisabled(true);
		// The observation text is capped at 4000 characters.
		observaciones = new TextAreaItem("observaciones", "Observaciones");observaciones.setLength(4000);
		observaciones.setWidth(600);observaciones.setColSpan(4);
		dyn = new DynamicForm();dyn.setNumCols(4);
		dyn.setFields(fecha_proceso,observaciones);
		return dyn;
	}

	final FirmaDigResolModifAnulSGCTR outer;
}
