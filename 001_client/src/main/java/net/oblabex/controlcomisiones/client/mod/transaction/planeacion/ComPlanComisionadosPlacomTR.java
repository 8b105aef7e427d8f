/*
 * Lists the commissioned persons of one commission plan and opens two child screens for the
 * selected person: button 4 opens destinations (ComPlanDestinosComisionadosTR) and button 5 opens
 * expense objects (ComPlanComisionadosObjsTR). On INICIALIZAR or ACTUALIZAR with a record,
 * initFields builds a header from the plan record, fills hidden keys and default travel dates,
 * sets the default day count and the interruption flag, and fetches. When a child opens, the
 * plan's estado and firmado flags decide whether it may edit (ACTUALIZAR) or only view
 * (INICIALIZAR). The selected row is then passed on as the record item.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosDS;

/**
 * Detalle de los comisionados de una planeación de comisiones; desde aquí se
 * invocan sus destinos y sus objetos de gasto
 */

public class ComPlanComisionadosPlacomTR extends CompoundEditorTR {

	private CcTextItem id_plan_comisiones;
	private CcTextItem vigencia;

	/**
	 * Child transactions are rebuilt on each button press, and each one is registered with
	 * addTransaction before invocarHijo.
	 */
	private GenericTransaction comPlanDestinosComisionadosTR;

	private GenericTransaction comPlanComisionadosObjsTR;

	private ListGridRecord record;

	public ComPlanComisionadosPlacomTR() {
		super(ComPlanComisionadosPlacomDS.getInstance());
		init();
	}

	private void init() {
		setVisibleVolverButton(true);

		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(true);
		getButton4().setTitle("Destinos Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);
		getButton5().setVisible(true);
		getButton5().setTitle("Objetos de Gasto");
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(180);
		getButton5().setDisabled(false);

		getFilterForm().setVisible(false);

		setTituloForm("Nuevo Detalle de Comisionados");
		setTitulo("Detalle de Comisionados");
	}

	/**
	 * Buttons 2–5 are turned off first, so clearing the selection (null) leaves them all disabled;
	 * any non-null selection enables all four, with no further check.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		if (record == null)
			return;

		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
	}

	/**
	 * INICIALIZAR loads the data and hides buttons 1–3 for a read-only view; ACTUALIZAR only loads
	 * it. Either one needs a record item.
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

	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);

		vigencia = new CcTextItem(ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);

		FormItem[] array = { id_plan_comisiones, vigencia };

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
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Planeaci\u00f3n", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
		// The dates are formatted with DateToolSH before being added; the other entries are data
		// source field names.
		Date temp = this.getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha.toString());
		map.put("Fecha Solicitud", DateToolSH.formatDate(temp));
		map.put("Tipo comisi\u00f3n", ComPlanComisionesDS.Fields.tipcomi.toString());
		map.put("Supervisor", ComPlanComisionesDS.Fields.vobo.toString());
		map.put("\u00C1rea", ComPlanComisionesDS.Fields.id_area.toString());
		map.put("Proyecto", ComPlanComisionesDS.Fields.id_proyectos.toString());
		temp = this.getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_salida.toString());
		map.put("Fecha Salida", DateToolSH.formatDate(temp));
		temp = this.getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_regreso.toString());
		map.put("Fecha Regreso", DateToolSH.formatDate(temp));

		// create head info
		this.createHtmlHead(map, 2);

		FormItem item;

		// carga datos en el detalle de destinos
		item = this.editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);

		item = this.editForm.getField(ComPlanDestinosDS.Fields.vigencia.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosDS.Fields.vigencia.toString()));
		item.setVisible(false);

		// Both default travel dates come from the plan's fecha_salida and fecha_regreso.
		Date temp_sal = this.getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_salida.toString());
		Date temp_reg = this.getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_regreso.toString());
		
		final CcDateItem fecha_salida = (CcDateItem) this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.fecha_salida.toString());
		final CcDateItem fecha_regreso = (CcDateItem) this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.fecha_regreso.toString());

		final CcDateItem fecha_temp_sal = new CcDateItem("temp_sal", "temp_sal", true);
		fecha_temp_sal.setDefaultValue(temp_sal);

		final CcDateItem fecha_temp_reg = new CcDateItem("temp_reg", "temp_reg", true);
		fecha_temp_reg.setDefaultValue(temp_reg);

		fecha_salida.setDefaultValue(temp_sal);
		fecha_regreso.setDefaultValue(temp_reg);

		fecha_regreso.setDisabled(true);

		// The interruption flag is stored on the shared ComPlanComisionadosPlacomDS singleton, so
		// it affects anything else using that data source instance.
		ComPlanComisionadosPlacomDS.getInstance().setInterrupcion(this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.interrupcion.toString()));

		// 86400000 ms = un dia
		int dias = (int) Math.round((temp_reg.getTime() - temp_sal.getTime()) / 86400000.0);

		// Days are counted inclusively from the rounded millisecond difference. For example,
		// departure on the 1st at 00:00 and return on the 3rd at 00:00 give 172800000 / 86400000 =
		// 2, so the default is 3. Rounding absorbs a 23- or 25-hour day, because 0.96 and 1.04
		// both round to 1.
		FormItem item2 = this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias.toString());

		// If the plan is interrupted, the day count defaults to 0 instead of dias + 1.
		if (this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.interrupcion.toString()))
			item2.setDefaultValue(0);
		else
			item2.setDefaultValue(dias + 1);

		// The return date can be edited only for an interrupted plan; otherwise it stays locked to
		// the plan's return date.
		if (this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.interrupcion.toString()))
			fecha_regreso.setDisabled(false);
		else
			fecha_regreso.setDisabled(true);

		// The filter items take the plan keys so that the fetch returns only this plan's
		// commissioned persons.
		id_plan_comisiones.setDefaultValue(this.getRecordItem().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(this.getRecordItem().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));

		this.eventoFiltrarTransaction();
	}


	/**
	 * tipter and num_doc can be edited when the form opens through button 1 and are locked through
	 * button 2.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.tipter.toString()).setDisabled(false);
		this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.num_doc.toString()).setDisabled(false);
	}
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.tipter.toString()).setDisabled(true);
		this.editForm.getField(ComPlanComisionadosPlacomDS.Fields.num_doc.toString()).setDisabled(true);
	}

	/**
	 * Invoca la transaccion para el destinos comisionados
	 */
	protected void eventoBoton4() {
		comPlanDestinosComisionadosTR = new ComPlanDestinosComisionadosTR();
		this.addTransaction(comPlanDestinosComisionadosTR);
		// The record item is briefly set to the parent's plan record so that estado and firmado
		// are read from the plan. Example: estado true and firmado false gives ACTUALIZAR; a
		// signed plan gives INICIALIZAR.
		this.setRecordItem(this.getPadre().getRecordItem());

		if (this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			this.setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			this.setAccionItem(ConstanteItem.INICIALIZAR);
		}

		// The record item is switched to the selected commissioned row before invocarHijo, because
		// the child's initFields reads num_doc and the other keys from it.
		this.setRecordItem(this.getSelectedRecord());

		invocarHijo(comPlanDestinosComisionadosTR);
	}

	/**
	 * Invoca la transaccion para el objeto de gasto
	 */
	protected void eventoBoton5() {
		comPlanComisionadosObjsTR = new ComPlanComisionadosObjsTR();
		this.addTransaction(comPlanComisionadosObjsTR);
		// Same order as button 4: the plan flags choose the action, then the selected row becomes
		// the record item for the child.
		this.setRecordItem(this.getPadre().getRecordItem());

		if (this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			this.setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			this.setAccionItem(ConstanteItem.INICIALIZAR);
		}

		this.setRecordItem(this.getSelectedRecord());

		invocarHijo(comPlanComisionadosObjsTR);
	}
}
