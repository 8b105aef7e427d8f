/*
 * Edits the destination rows of one commission plan, using ComPlanDestinosDS as its data source.
 * When actualizarEstadoItem sees the INICIALIZAR or ACTUALIZAR action with a record item,
 * initFields builds a header from that plan record. It copies the plan's id_plan_comisiones and
 * vigencia into hidden edit fields and hidden filter items, then filters so the grid lists only
 * that plan's destinations. Selecting a grid row enables buttons 2 to 4, and the button 1 and
 * button 2 handlers switch whether codmun can be edited.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosDS;

public class ComPlanDestinosTR extends CompoundEditorTR {

	/**
	 * Hidden filter item for the plan id; initFields gives it the record item's value before
	 * filtering.
	 */
	private CcTextItem id_plan_comisiones;

	private CcTextItem vigencia;

	/**
	 * Last row passed to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;

	public ComPlanDestinosTR() {

		super(ComPlanDestinosDS.getInstance());
		init();

	}

	private void init() {
		setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		// The filter values come from the plan record in initFields, so the filter form is not
		// shown.
		getFilterForm().setVisible(false);
		setTituloForm("Nuevo Detalle de Destinos");
		setTitulo("Detalle de Destinos");

	}

	/**
	 * Buttons 2 to 4 are disabled first and enabled again only for a non-null row, so clearing the
	 * selection leaves all three disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();

		if (listGridRecord == null)
			return;

		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
	}

	@Override
	public void actualizarEstadoItem() {
		// On INICIALIZAR the header and filter are set up and buttons 1 to 3 are hidden; neither
		// branch runs when there is no record item.
		if ((getAccionItem().compareTo(ConstanteItem.ACCION.INICIALIZAR) == 0)
				&& (getRecordItem() != null)) {
			initFields();
	
			getButton1().setVisible(false);
			getButton2().setVisible(false);
			getButton3().setVisible(false);
		}
		// On ACTUALIZAR only the header, defaults and filter are refreshed, and button visibility
		// is left as it was.
		if ((getAccionItem().compareTo(ConstanteItem.ACCION.ACTUALIZAR) == 0)
				&& (getRecordItem() != null)) {
			initFields();
		}
	}

	/**
	 * initFields writes defaults into the two items built here, so this method must have run
	 * before it.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(
				ComPlanComisionesDS.Fields.id_plan_comisiones.toString(),
				"id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		vigencia = new CcTextItem(
				ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);

		FormItem[] fields = { id_plan_comisiones, vigencia };
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {

		return null;
	}

	/**
	 * Most header entries pair a label with a ComPlanComisionesDS field name, but Fecha Solicitud
	 * holds the record's fecha already formatted as text.
	 */
	private void initFields() {
		LinkedHashMap<String, String> mostrarDatos = new LinkedHashMap<String, String>();

		mostrarDatos.put(
				"No Planeación",
				ComPlanComisionesDS.Fields.id_plan_comisiones
						.toString());
		Date temp = getRecordItem().getAttributeAsDate(
				ComPlanComisionesDS.Fields.fecha.toString());
		mostrarDatos.put("Fecha Solicitud", DateToolSH.formatDate(temp));
		mostrarDatos.put("Tipo comisión", ComPlanComisionesDS.Fields.tipcomi
				.toString());
		mostrarDatos.put("Supervisor", ComPlanComisionesDS.Fields.vobo
				.toString());
		mostrarDatos.put("Área", ComPlanComisionesDS.Fields.id_area
				.toString());
		mostrarDatos.put("Proyecto", ComPlanComisionesDS.Fields.id_proyectos
				.toString());
		mostrarDatos.put("Objetivos", ComPlanComisionesDS.Fields.objetivo
				.toString());
		mostrarDatos.put("Actividades", ComPlanComisionesDS.Fields.actividad
				.toString());

		createHtmlHead(mostrarDatos, 2);

		((FormItem) editForm
				.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()))
				.setDefaultValue(getRecordItem().getAttribute(
						ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
		((FormItem) editForm
				.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()))
				.setVisible(false);
		((FormItem) editForm
				.getField(ComPlanDestinosDS.Fields.vigencia.toString()))
				.setDefaultValue(getRecordItem().getAttribute(
						ComPlanDestinosDS.Fields.vigencia.toString()));
		((FormItem) editForm
				.getField(ComPlanDestinosDS.Fields.vigencia.toString()))
				.setVisible(false);
		((FormItem) id_plan_comisiones)
				.setDefaultValue(getRecordItem()
						.getAttribute(
								ComPlanComisionesDS.Fields.id_plan_comisiones
										.toString()));
		((FormItem) vigencia).setDefaultValue(getRecordItem().getAttribute(
				ComPlanComisionesDS.Fields.vigencia.toString()));
		// Filtering runs last so it uses the filter defaults assigned just above.
		eventoFiltrarTransaction();
	}

	/**
	 * After the base handler runs, codmun is made editable.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		FormItem temp0 = editForm.getField(ComPlanDestinosDS.Fields.codmun
				.toString());
		temp0.setDisabled(false);
	}

	/**
	 * After the base handler runs, codmun is locked.
	 */
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		FormItem temp0 = editForm.getField(ComPlanDestinosDS.Fields.codmun
				.toString());
		temp0.setDisabled(true);
	}
}
