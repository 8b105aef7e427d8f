/*
 * Lists and edits the vehicles of one schedule taken from a parent screen's record. On the
 * parent's INICIALIZAR action, actualizarEstadoItem shows the month and year as a header. It also
 * ties the edit form's hidden id_cronograma to the parent's id and puts the same id into a hidden
 * filter item before reloading the list. The filter form itself is hidden, so its items only hold
 * values.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComCronogramaTransporteSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComVehiculoCronogramaSgcDS;

public class ComVehiculoCronogramaSgcTR extends CompoundEditorTR {

	private final String titulo = "Vehiculo ";
	private CcTextItem nombre_reporte;

	private CcTextItem id_cronograma;

	private ListGridSH adminGrid;
	private ListGridRecord record;

	public ComVehiculoCronogramaSgcTR() {
		super(ComVehiculoCronogramaSgcDS.getInstance());
		init();
	}

	private void init() {
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton3().setVisible(true);

		this.getFilterForm().setVisible(false);
		this.setVisibleVolverButton(true);
		this.getFiltrarButton().setVisible(false);
		hideResultadosLayout(null);
	}

	/**
	 * Buttons 2 and 3 are disabled first and enabled only when a row is selected, so a null
	 * selection leaves both off.
	 */
	protected void cambiaSelectedRecord(ListGridRecord tmpSelectedRecord) {
		record = tmpSelectedRecord;
		getButton2().disable();
		getButton3().disable();

		if (tmpSelectedRecord == null) {
			getButton2().disable();
			getButton3().disable();
			return;
		}
		getButton2().enable();
		getButton3().enable();
	}

	public void actualizarEstadoItem() {
		// The list is reloaded on every call, while the header and defaults are set only for
		// INICIALIZAR from a parent that has a record.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				initFields();
			}
		}
		this.eventoFiltrarTransaction();
	}

	/**
	 * Needs id_cronograma from generarFilterItems to exist already, or the final setValue fails on
	 * a null reference; the header is laid out in two columns.
	 */
	private void initFields() {
		LinkedHashMap<String, String> coleccion = new LinkedHashMap<String, String>();
		coleccion.put("Mes", ComCronogramaTransporteSgcDS.Fields.descripcion_mes.toString());
		coleccion.put("Año", ComCronogramaTransporteSgcDS.Fields.id_anho.toString());
		createHtmlHead(coleccion, 2);

		// The parent's id becomes the default for records created in this form, so they carry this
		// schedule.
		editForm.getField(ComVehiculoCronogramaSgcDS.Fields.id_cronograma.toString())
				.setDefaultValue(getRecordItem().getAttributeAsInt(ComCronogramaTransporteSgcDS.Fields.id.toString()));
		editForm.getField(ComVehiculoCronogramaSgcDS.Fields.id_cronograma.toString()).setVisible(false);

		// Para reafirmar y actualizar
		id_cronograma.setValue(getRecordItem().getAttributeAsInt(ComCronogramaTransporteSgcDS.Fields.id.toString()));

	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);

		id_cronograma = new CcTextItem(ComVehiculoCronogramaSgcDS.Fields.id_cronograma.toString(), "Cronograma");
		id_cronograma.setVisible(false);

		FormItem[] retorno = { nombre_reporte, id_cronograma };
		return retorno;
	}

	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * The edit layout closes and the list reloads only when the group title is not "Editar", so in
	 * that mode the form stays open.
	 */
	protected void eventoGuardar() {
		super.eventoGuardar();
		if (!this.editForm.getGroupTitle().equals("Editar")) {
			this.hideEditLayout(this.getEffectDefault());
			this.eventoFiltrarTransaction();
		}

	}

}
