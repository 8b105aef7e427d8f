/*
 * Manages the vehicles assigned to a single schedule, the schedule coming from the record of a
 * parent screen. When the parent sends INICIALIZAR with a record, actualizarEstadoItem builds a
 * month and year header and presets the edit form's hidden id_cronograma to the parent's id. It
 * copies that id into a hidden filter item, then refetches the list. With the filter form hidden,
 * its two items serve only as value holders.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComCronogramaTransporteDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComVehiculoCronogramaDS;

public class ComVehiculoCronogramaTR extends CompoundEditorTR {

	private final String titulo = "Vehiculo";
	private CcTextItem nombre_reporte;

	private CcTextItem id_cronograma;

	private ListGridSH adminGrid;
	private ListGridRecord record;

	public ComVehiculoCronogramaTR() {
		super(ComVehiculoCronogramaDS.getInstance());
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
	 * Selecting a row enables buttons 2 and 3; they are switched off first, so clearing the
	 * selection leaves them disabled.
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

	/**
	 * Header and defaults are set only for INICIALIZAR from a parent that has a record, but the
	 * refetch below runs on every call.
	 */
	public void actualizarEstadoItem() {
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				initFields();
			}
		}
		this.eventoFiltrarTransaction();
	}

	/**
	 * Relies on generarFilterItems having created id_cronograma, since its value is set at the
	 * end; the edit form field gets the same parent id as default and is hidden.
	 */
	private void initFields() {
		LinkedHashMap<String, String> coleccion = new LinkedHashMap<String, String>();
		coleccion.put("Mes", ComCronogramaTransporteDS.Fields.descripcion_mes.toString());
		coleccion.put("Año", ComCronogramaTransporteDS.Fields.id_anho.toString());
		createHtmlHead(coleccion, 2);

		editForm.getField(ComVehiculoCronogramaDS.Fields.id_cronograma.toString())
				.setDefaultValue(getRecordItem().getAttributeAsInt(ComCronogramaTransporteDS.Fields.id.toString()));
		editForm.getField(ComVehiculoCronogramaDS.Fields.id_cronograma.toString()).setVisible(false);

		// Para reafirmar y actualizar
		id_cronograma.setValue(getRecordItem().getAttributeAsInt(ComCronogramaTransporteDS.Fields.id.toString()));

	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);

		id_cronograma = new CcTextItem(ComVehiculoCronogramaDS.Fields.id_cronograma.toString(), "Cronograma");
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
	 * Unless the group title reads "Editar", a save closes the edit layout and refetches the list.
	 */
	protected void eventoGuardar() {
		super.eventoGuardar();
		if (!this.editForm.getGroupTitle().equals("Editar")) {
			this.hideEditLayout(this.getEffectDefault());
			this.eventoFiltrarTransaction();
		}

	}

}
