/*
 * Shows the resoluciones of one comision opened from a parent screen, and lets the user annul the
 * selected one through a modal form. The parent sets the context: actualizarEstadoItem copies the
 * comision id into the hidden idResol filter item and into the edit form default, then filters, so
 * the grid lists only that comision's rows. Button2 and the Anular button are enabled only for a
 * selected row whose estado attribute is true. eventoBoton3 collects a date and a reason, marks
 * the record as annulled and sends an update; the grid is refiltered only after the server answers
 * with status 0.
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

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ResolucionDS;

public class DetalleResolucionTR extends CompoundEditorTR {
	/**
	 * Hidden filter item holding the comision id; created in generarFilterItems and filled in
	 * actualizarEstadoItem.
	 */
	private CcTextItem idResol;
	/**
	 * Inputs of the annulment dialog; rebuilt each time defineCuerpoWinModal runs and read back in
	 * eventoAceptar.
	 */
	private DateItem fecha_anu;
	private TextAreaItem motivo_anu;
	public DetalleResolucionTR() {
		super(ResolucionDS.getInstance());
		init();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Any change of selection closes the edit panel before the buttons are recalculated.
		hideEditLayout(null);
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			return;
		}
		// A row with estado false, such as one already annulled through eventoBoton3, leaves both
		// buttons disabled.
		if(getSelectedRecord().getAttributeAsBoolean(ResolucionDS.Fields.estado.toString())){
			getButton2().enable();
			getButton3().enable();			
		}else{
			getButton2().disable();
			getButton3().disable();
		}
	}

	private void init() {
		setTitulo("Registrar Resolución");
		setVisibleVolverButton(true);
		// No filter controls are shown, so the list is filtered only by the hidden comision id
		// that the parent supplies.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setTitle("Anular");
		getButton3().setIcon("./icon/cancel.png");
		getButton2().setVisible(true);

	}

	public void actualizarEstadoItem() {
		// Nothing is loaded unless a parent screen is present and has asked for initialization.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				// The header labels map to ComisionDS field names, except Fecha Solicitud, which
				// maps to an already formatted date value.
				map.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
				map.put("Comisión No.", ComisionDS.Fields.no_comision.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
				map.put("Fecha Solicitud", DateToolSH.formatDate(temp));
				createHtmlHead(map, 1);
				// New resoluciones default to the parent comision's id, and the field is hidden so
				// the user cannot change it.
				editForm
						.getField(ResolucionDS.Fields.id_comision.toString())
						.setDefaultValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
				editForm.getField(ResolucionDS.Fields.id_comision.toString()).setVisible(false);
				idResol.setValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
			}

			// Filtering runs even without a parent record; in that case idResol keeps whatever
			// value it already had.
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idResol = new CcTextItem(ResolucionDS.Fields.id_comision.toString(), "Comisionado");
		idResol.setVisible(false);
		FormItem[] array = { idResol };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton3() {
		// Captured as final so the dialog callbacks act on this same record object, even if the
		// grid selection changes while the dialog is open.
		final Record record = getSelectedRecord();
		final WinModal win = new WinModal();
		// estado is set to false on the selected record only once the annulment is accepted and
		// validated.
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			@Override
			public String defineTituloWinModal() {
				return "Datos para la Anulación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				fecha_anu = new DateItem(ResolucionDS.Fields.fecha_anulacion.toString(),ResolucionDS.Fields.fecha_anulacion.toString());
				fecha_anu.setColSpan(4);
				fecha_anu.setRequired(true);
				fecha_anu.setTitle("Fecha de Anulación");
				
				motivo_anu = new TextAreaItem(ResolucionDS.Fields.motivo_anulacion.toString(),ResolucionDS.Fields.motivo_anulacion.toString());
				motivo_anu.setRequired(true);
				motivo_anu.setTitle("Motivo Anulacion");
				motivo_anu.setWidth(250);

				dyn = new DynamicForm();
				dyn.setNumCols(1);
				dyn.setFields(fecha_anu,motivo_anu);
				return dyn;				
			}

			@Override
			public void eventoAceptar(WinModal wm) {
				// Both fields are required, so while the date or the reason is empty, validation
				// fails and the dialog stays open.
				if(dyn.validate()){
					// The date is sent as text formatted through DateToolSH, not as a Date object.
					record.setAttribute(ResolucionDS.Fields.fecha_anulacion.toString(), DateToolSH.formatDate(fecha_anu.getValueAsDate()));
					record.setAttribute(ResolucionDS.Fields.motivo_anulacion.toString(), motivo_anu.getValue());
					// The extra anular attribute travels with the record in the update request,
					// next to the annulment date and reason.
					record.setAttribute("anular", true);
					record.setAttribute("estado", Boolean.FALSE);
					ResolucionDS.getInstance().updateData(record, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// Any nonzero status counts as failure: estado is set back to true
							// locally, so the row still enables the buttons.
							if(response.getStatus()!=0){
								record.setAttribute("estado", Boolean.TRUE);
								return;
							}else{
								eventoFiltrarTransaction();
								// init re-applies the title, the Anular icon and the button
								// visibility after the refresh.
								init();
							}
						}
					});
					// The dialog closes as soon as the request is sent, without waiting for the
					// reply; WinModalError reports the outcome in the callback.
					win.getWindow().destroy();
				}
			
			}

			@Override
			public void eventoCancelar() {
				// Cancelling closes the dialog without touching the record.
				win.getWindow().destroy();				
			}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void postDraw() {}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(500);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
}
