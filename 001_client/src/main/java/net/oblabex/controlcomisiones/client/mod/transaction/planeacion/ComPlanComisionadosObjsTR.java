/*
 * Edits the expense objects (codobj rows) of one commissioned person within a commission plan, as
 * a child screen opened from the commissioned-persons detail. When the parent hands over a row and
 * an action, actualizarEstadoItem calls initFields, which builds the HTML header, copies the row's
 * plan number, vigencia and num_doc into hidden edit fields and hidden filter items, and then
 * fetches. With INICIALIZAR the new/edit/delete buttons are hidden, so the screen is read-only.
 * With ACTUALIZAR they stay visible. Returning makes the parent refetch its list.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosObjsDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosDS;

/**
 * Transacción de definicion del objeto de gasto de un comisionado
 */

public class ComPlanComisionadosObjsTR extends CompoundEditorTR {

	/**
	 * Hidden filter items that restrict the fetch to one plan, vigencia and document;
	 * generarFilterItems creates them and initFields sets their values.
	 */
	private CcTextItem id_plan_comisiones;
	private CcTextItem vigencia;
	private CcTextItem num_doc;

	public ComPlanComisionadosObjsTR() {
		super(ComPlanComisionadosObjsDS.getInstance());
		init();
	}

	private void init() {
		setVisibleVolverButton(true);

		getFiltrarButton().setVisible(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);

		getFilterForm().setVisible(false);

		setTituloForm("Nuevo Objeto de Gasto");
		setTitulo("Objeto de Gasto");
	}

	/**
	 * The action counts as INICIALIZAR or ACTUALIZAR when it compares to ConstanteItem.ACCION
	 * exactly as that constant does. Both cases load the fields. Only INICIALIZAR also hides
	 * buttons 1–3, leaving a view-only list. Nothing happens when there is no record item or the
	 * action is neither.
	 */
	public void actualizarEstadoItem() {
		if (this.getAccionItem().compareTo(ConstanteItem.ACCION) == ConstanteItem.INICIALIZAR.compareTo(ConstanteItem.ACCION) && this.getRecordItem() != null) {
			initFields();

			getButton1().setVisible(false);
			getButton2().setVisible(false);
			getButton3().setVisible(false);
		}

		if (this.getAccionItem().compareTo(ConstanteItem.ACCION) == ConstanteItem.ACTUALIZAR.compareTo(ConstanteItem.ACCION) && this.getRecordItem() != null) {
			initFields();
		}
	}

	/**
	 * The items are stored in fields because initFields later calls setDefaultValue on them; if it
	 * runs before this method, those calls throw NullPointerException.
	 */
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);

		vigencia = new CcTextItem(ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);

		num_doc = new CcTextItem(ComPlanDestinosComisionadosDS.Fields.num_doc.toString(), "num_doc");
		num_doc.setVisible(false);

		FormItem[] array = { id_plan_comisiones, vigencia, num_doc };

		return array;
	}

	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Provoca el fetch de los datos del registro mandado
	 */
	private void initFields() {
		// Each header entry pairs a visible label with a data source field name, except "Sueldo",
		// which holds an already formatted value; createHtmlHead lays the entries out in 2
		// columns.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Planeaci\u00f3n", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
		map.put("Vigencia", ComPlanComisionesDS.Fields.vigencia.toString());
		map.put("Tipo Tercero", ComPlanComisionadosPlacomDS.Fields.completo_tipter.toString());
		map.put("Comisionado", ComPlanComisionadosPlacomDS.Fields.completo_ter.toString());
		map.put("D\u00edas Vi\u00e1ticos", ComPlanComisionadosPlacomDS.Fields.dias.toString());

		// Two decimals with grouping, so a salary of 1234567.5 shows as "1,234,567.50".
		NumberFormat nf = NumberFormat.getFormat("#,##0.00");
		double val = this.getRecordItem().getAttributeAsDouble(ComPlanComisionadosPlacomDS.Fields.sueldo.toString());
		map.put("Sueldo", nf.format(val));

		this.createHtmlHead(map, 2);

		FormItem item;

		// New rows are linked to the chosen commissioned person because the hidden edit fields
		// default to the record's plan number, vigencia and num_doc.
		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);

		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.vigencia.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
		item.setVisible(false);

		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.num_doc.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));
		item.setVisible(false);

		// The same keys go into the filter items so that eventoFiltrarTransaction lists only this
		// person's expense objects.
		id_plan_comisiones.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
		num_doc.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));

		this.eventoFiltrarTransaction();
	}

	/**
	 * After the base handling, codobj can be typed when the form opens through button 1 and is
	 * locked when it opens through button 2.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		this.editForm.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()).setDisabled(false);
	}
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		this.editForm.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()).setDisabled(true);
	}
	/**
	 * The parent refetches after the base return logic, so its list shows changes made here; a
	 * screen with no parent skips this.
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		if (this.getPadre() != null)
			this.getPadre().eventoFiltrarTransaction();
	}
}
