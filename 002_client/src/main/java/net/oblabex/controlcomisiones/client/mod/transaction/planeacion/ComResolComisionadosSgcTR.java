/*
 * Drives a compound editor screen that lists the commissioned staff for one authorization, backed
 * by the ComResolComisionadosSgcDS singleton. When the base class calls actualizarEstadoItem,
 * initFields does several things in turn: it builds a header from the parent record, writes the
 * current record's id_resoluciones into the edit form, the hidden filter item and two data-source
 * filters, hides the schedule, days and transport fields, and then runs the filter. A row
 * selection only toggles buttons 2 and 3. Button 5 would open ComResolComisObjsSgcTR for the
 * selected row, but init leaves it hidden and disabled. Cancelling hides the same fields again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;

public class ComResolComisionadosSgcTR extends CompoundEditorTR {

	private CcTextItem id_resoluciones;

	private GenericTransaction comResolComisObjsSgcTR;

	private ListGridRecord record;

	String tipcomi = "00";

	public ComResolComisionadosSgcTR() {
		super(ComResolComisionadosSgcDS.getInstance(), true);
		init();

	}

	private void init() {

		this.setVisibleVolverButton(true);
		this.getButton1().setVisible(true);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
		
		this.getButton4().setVisible(false);

		// Button 5 gets its title, icon and width first and is then disabled and hidden, so it
		// starts invisible, and cambiaSelectedRecord never enables it again.
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Objetos de Gasto");
		this.getButton5().setIcon("./icon/view.png");
		this.getButton5().setWidth(180);
		this.getButton5().setDisabled(true);
		this.getButton5().setVisible(false);
		// The filter form stays hidden; its only item is the hidden id_resoluciones, which
		// initFields fills in.
		this.getFilterForm().setVisible(false);
		this.setTituloForm("Detalle de Comisionado de la Autorización");
		this.setTitulo("Detalle de Comisionado de la Autorización");
	}

	/**
	 * Buttons 2 to 5 are disabled on every selection change, and only 2 and 3 come back for a
	 * non-null row, so a cleared selection leaves all four disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		if (selectedRecord == null) {

		} else {

			getButton2().enable();
			getButton3().enable();

		}
	}

	public void actualizarEstadoItem() {
		initFields();

	}

	/**
	 * initFields dereferences id_resoluciones, so it depends on this method having built the item
	 * first.
	 */
	protected FormItem[] generarFilterItems() {

		id_resoluciones = new CcTextItem("id_resoluciones", "id_resoluciones");
		id_resoluciones.setVisible(false);

		FormItem[] items = { id_resoluciones };
		return items;

	}

	protected FormItem[] filterFechas() {

		return null;

	}

	protected String defineServicioJasper() {
		return null;
	}

	private void initFields() {

		LinkedHashMap<String, String> htmlInfo = new LinkedHashMap<String, String>();

		// "Resolución" maps to a field name, while "Tipo Resolución" and "Tipo Modificación" carry
		// values read directly from the parent record; the LinkedHashMap keeps this insertion
		// order.
		htmlInfo.put("Resolución", PrResolucionesDS.Fields.resolucion.toString());
		htmlInfo.put("Tipo Resolución", getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.tipo_resol.toString()));
		// The constant-first equals keeps a missing id_tipo_resol from throwing; for any value
		// other than "1" the header has only two entries.
		if("1".equals(getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString())))
			htmlInfo.put("Tipo Modificación", getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.modificacion.toString()));
		createHtmlHead(htmlInfo,2);

		FormItem id_resol = this.editForm.getField(ComResolComisionadosSgcDS.Fields.id_resoluciones.toString());
		id_resol.setDefaultValue(this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
		id_resol.setVisible(false);

		// Both filters live on the shared singleton data source, so they must be set before
		// eventoFiltrarTransaction runs at the end.
		ComResolComisionadosSgcDS.getInstance().setComisionadoIdResolucionFilter(
				this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resol_orig.toString()));

		ComResolComisionadosSgcDS.getInstance().setComisionadoIdResolucionesFilter(
				this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));

		id_resoluciones.setDefaultValue(this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
		
		FormItem fecha_salida = this.editForm.getField(ComResolComisionadosSgcDS.Fields.fecha_salida.toString());
		FormItem fecha_regreso = this.editForm.getField(ComResolComisionadosSgcDS.Fields.fecha_regreso.toString());
		
		FormItem hora_salida = this.editForm.getField(ComResolComisionadosSgcDS.Fields.hora_salida.toString());
		FormItem hora_regreso = this.editForm.getField(ComResolComisionadosSgcDS.Fields.hora_regreso.toString());

		FormItem dias = this.editForm.getField(ComResolComisionadosSgcDS.Fields.dias.toString());
		FormItem id_transporte = this.editForm.getField(ComResolComisionadosSgcDS.Fields.id_transporte.toString());

		// These fields stay in the data source but are hidden on this form; eventoCancelar repeats
		// the same hiding.
		hora_salida.setVisible(false);
		hora_regreso.setVisible(false);
		
		fecha_salida.setVisible(false);
		fecha_regreso.setVisible(false);
		id_transporte.setVisible(false);
		dias.setVisible(false);

		eventoFiltrarTransaction();

	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		
	}

	@Override
	protected void eventoBoton2() {

		super.eventoBoton2();

	}

	protected void eventoBoton5() {

		comResolComisObjsSgcTR = new ComResolComisObjsSgcTR();

		addTransaction(comResolComisObjsSgcTR);

		// The second call replaces the first, so the selected grid row is the record item when the
		// child is invoked.
		setRecordItem(getPadre().getRecordItem());
		setRecordItem(getSelectedRecord());
		invocarHijo(comResolComisObjsSgcTR);
		
	}
	@Override
	protected void eventoCancelar() {
		// After the base cancel handling, the six schedule, days and transport fields are hidden
		// again, matching the state initFields set up.
		super.eventoCancelar();
		FormItem fecha_salida = this.editForm.getField(ComResolComisionadosSgcDS.Fields.fecha_salida.toString());
		FormItem fecha_regreso = this.editForm.getField(ComResolComisionadosSgcDS.Fields.fecha_regreso.toString());
		
		FormItem hora_salida = this.editForm.getField(ComResolComisionadosSgcDS.Fields.hora_salida.toString());
		FormItem hora_regreso = this.editForm.getField(ComResolComisionadosSgcDS.Fields.hora_regreso.toString());

		FormItem dias = this.editForm.getField(ComResolComisionadosSgcDS.Fields.dias.toString());
		FormItem id_transporte = this.editForm.getField(ComResolComisionadosSgcDS.Fields.id_transporte.toString());
		hora_salida.setVisible(false);
		hora_regreso.setVisible(false);
		
		fecha_salida.setVisible(false);
		fecha_regreso.setVisible(false);
		id_transporte.setVisible(false);
		dias.setVisible(false);
	}

}
