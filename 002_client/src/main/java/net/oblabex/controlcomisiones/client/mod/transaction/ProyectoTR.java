/*
 * Edits the viático entries of one project through ProyectosViaticoDS and is opened as a child
 * screen of ProyectoViaticoTR. When it is opened with INICIALIZAR and a record item,
 * actualizarEstadoItem fills a header with the project's code, description, area and state and
 * stores the project's id_cpo. It then reloads the grid. The shared estado flag disables the edit
 * buttons for an inactive project. After a new entry is saved, the grid is reloaded at once and
 * then again by a timer.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosDS2;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosViaticoDS;

public class ProyectoTR extends CompoundEditorTR {
	private final String titulo = "Detalle Proyectos de Viaticos";
	private CcTextItem nombre_reporte;
	/**
	 * Hidden filter item that holds the current project's id_cpo; eventoGuardar copies its value
	 * into the edit form.
	 */
	private CcTextItem id_cpo;
	/**
	 * Starts true and is set by initFields from the parent record; false disables buttons 1 to 3.
	 */
	private boolean estado = true;

	private ListGridSH adminGrid;
	private ListGridRecord record;

	/**
	 * Kept in a field so that a new save can cancel a refresh timer that is still running.
	 */
	private Timer t;

	public ProyectoTR() {
		super(ProyectosViaticoDS.getInstance());
		init();
	}

	/**
	 * Hides the filter form and shows the back button; the initial load comes from
	 * eventoFiltrarTransaction.
	 */
	private void init() {
		setTitulo(titulo);
		getButton3().setVisible(true);
		getFilterForm().setVisible(false);
		setVisibleVolverButton(true);
		getFiltrarButton().setVisible(true);
		eventoFiltrarTransaction();
	}

	/**
	 * Number of timer ticks since the last new-entry save; reset to 0 on each one.
	 */
	int c = 0;

	@Override
	protected void eventoGuardar() {
		// Sets the hidden id_cpo before the inherited save so the saved row belongs to the current
		// project.
		editForm.getField(ProyectosViaticoDS.Fields.id_cpo.toString())
				.setDefaultValue(id_cpo.getValueAsString());
		editForm.getField(ProyectosViaticoDS.Fields.id_cpo.toString())
				.setVisible(false);
		super.eventoGuardar();
		// A group title of "Editar" marks an edit of an existing row; any other title is treated
		// as a new entry.
		if (!editForm.getGroupTitle().equals("Editar")) {

			hideEditLayout(getEffectDefault());
			// Refresca la grilla hasta dos veces más, cada 3 segundos
			if (t != null) {
				// Without this cancel, two quick saves would run two timers that share c.
				t.cancel();
			}
			c = 0;
			t = new Timer() {
				@Override
				public void run() {
					c++;
					// Trace: the call below loads the grid at once, tick 1 (c=1) loads it again,
					// and tick 2 (c=2) loads it and cancels the timer, giving three loads in about
					// 6 seconds.
					if (c <= 2) {
						eventoFiltrarTransaction();
					}
					if (c >= 2) {
						cancel();
					}
				}
			};
			t.scheduleRepeating(3000);

			eventoFiltrarTransaction();
		}
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		if (!estado) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}

		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		if (listGridRecord == null) {

			return;
		}
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		getButton6().enable();

		if (record.getAttributeAsInt("id_proyectos_viatico") != null) {
			getButton2().enable();
		}

		if (!estado) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		id_cpo = new CcTextItem("id_cpo", "Proyectos");
		id_cpo.setVisible(false);
		FormItem[] array = new FormItem[] {

				nombre_reporte, id_cpo

		};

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
	public void actualizarEstadoItem() {
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				initFields();
			}
		}
		eventoFiltrarTransaction();
	}

	/**
	 * The LinkedHashMap keeps the header labels in insertion order; the first three entries map to
	 * field names, while the state entry maps to its own text.
	 */
	private void initFields() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Código",
				ProyectosDS2.Fields.codigo
						.toString());
		map.put("Descripción",
				ProyectosDS2.Fields.descripcion
						.toString());
		map.put("Area",
				ProyectosDS2.Fields.area
						.toString());
		String estado_text = "Activo";
		if (!getRecordItem().getAttributeAsBoolean("estado")) {
			estado_text = "Inactivo";
			estado = false;
		} else {
			estado = true;
		}

		map.put("Esrado", estado_text);
		createHtmlHead(map, 2);
		// Sets id_cpo both as the edit form default and on the hidden filter item, so later
		// filters and saves use the parent project.
		editForm.getField(ProyectosViaticoDS.Fields.id_cpo.toString())
				.setDefaultValue(getRecordItem().getAttribute("id_cpo"));
		editForm.getField(ProyectosViaticoDS.Fields.id_cpo.toString())
				.setVisible(false);
		id_cpo.setDefaultValue(getRecordItem().getAttribute("id_cpo"));
	}

}
