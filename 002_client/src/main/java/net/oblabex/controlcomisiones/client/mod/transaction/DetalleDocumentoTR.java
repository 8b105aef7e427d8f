/*
 * Shows the document entries configured for one commission type chosen on a parent screen. On the
 * parent's INICIALIZAR action with a record, actualizarEstadoItem builds a four-field header from
 * that record and presets the hidden tipcomi of the edit form. It copies the same value into a
 * hidden filter item and refetches; other calls do nothing. defineServicioJasper supplies
 * com_tipo_doc_tipo_comis as the Jasper service name.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComTipoDocTipoComisDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionesDS;

public class DetalleDocumentoTR extends CompoundEditorTR {
	private CcTextItem tipcomi;

	public DetalleDocumentoTR() {
		super(ComTipoDocTipoComisDS.getInstance());
		init();
	}

	/**
	 * Any selection change hides the edit layout first. With no row, buttons 2 to 5 are disabled;
	 * a row without id disables 2 to 4 and leaves button 5 as it was; a row with an id enables all
	 * four.
	 */
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		this.hideEditLayout(null);
		if (selectedRecord == null) {
			getButton4().disable();
			getButton3().disable();
			getButton2().disable();
			getButton5().disable();
		} else {
			if (selectedRecord.getAttribute("id") == null) {
				getButton4().disable();
				getButton3().disable();
				getButton2().disable();
			} else {
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton5().enable();
			}
		}
	}

	private void init() {
		this.setTitulo("Registrar Documento");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
	}

	public void actualizarEstadoItem() {
		// Unlike the header setup, the refetch also sits inside this check, so calls without a
		// parent or other actions change nothing.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> coleccion = new LinkedHashMap<String, String>();
				coleccion.put("Tipo Comisión", TipoComisionesDS.Fields.tipcomi.toString());
				coleccion.put("Descripción", TipoComisionesDS.Fields.descomi.toString());
				coleccion.put("Observación", TipoComisionesDS.Fields.observ.toString());
				coleccion.put("Descripción Comisión", TipoComisionesDS.Fields.dcomi.toString());

				createHtmlHead(coleccion, 2);

				// Para reafirmar y actualizar
				editForm.getField(TipoComisionesDS.Fields.tipcomi.toString())
						.setDefaultValue(getRecordItem().getAttribute(TipoComisionesDS.Fields.tipcomi.toString()));
				editForm.getField(TipoComisionesDS.Fields.tipcomi.toString()).setVisible(false);
				tipcomi.setValue(getRecordItem().getAttribute(TipoComisionesDS.Fields.tipcomi.toString()));
			}
			eventoFiltrarTransaction();
		}
	}

	protected FormItem[] generarFilterItems() {
		tipcomi = new CcTextItem(TipoComisionesDS.Fields.tipcomi.toString(), "Tipo Comision");
		tipcomi.setVisible(false);
		
		FormItem[] retorno = { tipcomi };
		return retorno;

	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "com_tipo_doc_tipo_comis";
	}

}
