/*
 * Edits the rows that match one plan, vigencia, num_doc and codmun, backed by
 * ComPlanTarifasDestinoDS. When actualizarEstadoItem sees the INICIALIZAR or ACTUALIZAR action
 * with a record item, initFields shows a header. It copies those four values from the record into
 * edit-form defaults and hidden filter items, then filters the grid by them. The button 1 handler
 * applies the same edit defaults again and unlocks id_transporte. The button 2 handler shows or
 * hides the vehicle fields by the selected transport type, and going back makes the parent filter
 * again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanTarifasDestinoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComPlanTarifasDestinoTR extends CompoundEditorTR {

	/**
	 * Hidden filter items; initFields seeds each one from the matching attribute of the record
	 * item.
	 */
	private CcTextItem id_plan_comisiones;

	private CcTextItem vigencia;

	private CcTextItem num_doc;

	private CcTextItem codmun;

	public ComPlanTarifasDestinoTR() {

		super(ComPlanTarifasDestinoDS.getInstance());
		init();

	}

	private void init() {
		setVisibleVolverButton(true);
		// The filter button is shown although the filter form is hidden; its values are supplied
		// by initFields.
		getFiltrarButton().setVisible(true);
		setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getFilterForm().setVisible(false);
		setTituloForm("Nuevo Detalle de Comisionados");
		setTitulo("Detalle de Comisionados");
	}

	@Override
	public void actualizarEstadoItem() {

		// INICIALIZAR also hides buttons 1 to 3, while ACTUALIZAR only runs initFields again;
		// without a record item neither branch runs.
		if ((getAccionItem().compareTo(ConstanteItem.ACCION.INICIALIZAR) == 0)
				&& (getRecordItem() != null)) {
			initFields();
			
			getButton1().setVisible(false);
			getButton2().setVisible(false);
			getButton3().setVisible(false);
		}
		if ((getAccionItem().compareTo(ConstanteItem.ACCION.ACTUALIZAR) == 0)
				&& (getRecordItem() != null)) {
			initFields();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(
				ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString(),
				"id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		vigencia = new CcTextItem(
				ComPlanTarifasDestinoDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);
		num_doc = new CcTextItem(
				ComPlanTarifasDestinoDS.Fields.num_doc.toString(), "num_doc");
		num_doc.setVisible(false);
		codmun = new CcTextItem(
				ComPlanTarifasDestinoDS.Fields.codmun.toString(), "codmun");
		codmun.setVisible(false);

		FormItem[] fields = { id_plan_comisiones, vigencia, num_doc, codmun };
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
	 * Header values are ComPlanTarifasDestinoDS field names paired with display labels.
	 */
	private void initFields() {
		LinkedHashMap<String, String> mostrarDatos = new LinkedHashMap<String, String>();

		mostrarDatos
				.put("No Planeación",
						ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
								.toString());
		mostrarDatos.put("Vigencia", ComPlanTarifasDestinoDS.Fields.vigencia
				.toString());
		mostrarDatos.put("Comisionado", ComPlanTarifasDestinoDS.Fields.nitocc
				.toString());
		mostrarDatos.put("Municipio", ComPlanTarifasDestinoDS.Fields.codmun
				.toString());

		createHtmlHead(mostrarDatos, 2);

		((FormItem) editForm
				.getField(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
						.toString()))
				.setDefaultValue(getRecordItem().getAttribute(
						ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
								.toString()));
		((FormItem) editForm
				.getField(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
						.toString())).setVisible(false);
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.vigencia
				.toString())).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.vigencia.toString()));
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.vigencia
				.toString())).setVisible(false);
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.num_doc
				.toString())).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.num_doc.toString()));
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.codmun
				.toString())).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.codmun.toString()));
		((FormItem) id_plan_comisiones).setDefaultValue(getRecordItem()
				.getAttribute(
						ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
								.toString()));
		((FormItem) vigencia).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.vigencia.toString()));
		((FormItem) num_doc).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.num_doc.toString()));
		((FormItem) codmun).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.codmun.toString()));
		// The id_plan_comisiones and vigencia edit fields are hidden above, while num_doc and
		// codmun get defaults but stay visible. Filtering runs only after every default is set.
		eventoFiltrarTransaction();
	}

	@Override
	protected void eventoBoton1() {
		// After the base handler, id_transporte is unlocked and the four key fields get the record
		// item's values again. The edit form therefore starts with the same key values the grid is
		// filtered by.
		super.eventoBoton1();
		((FormItem) editForm
				.getField(ComPlanTarifasDestinoDS.Fields.id_transporte
						.toString())).setDisabled(false);
		((FormItem) editForm
				.getField(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
						.toString()))
				.setDefaultValue(getRecordItem().getAttribute(
						ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
								.toString()));
		((FormItem) editForm
				.getField(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones
						.toString())).setVisible(false);
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.vigencia
				.toString())).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.vigencia.toString()));
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.vigencia
				.toString())).setVisible(false);
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.num_doc
				.toString())).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.num_doc.toString()));
		((FormItem) editForm.getField(ComPlanTarifasDestinoDS.Fields.codmun
				.toString())).setDefaultValue(getRecordItem().getAttribute(
				ComPlanTarifasDestinoDS.Fields.codmun.toString()));

	}
	@Override
	protected void eventoBoton2() {
		// The base handler runs first, then the transport field is read as a CcTipoTransporte so
		// its selected type can be checked.
		super.eventoBoton2();
		CcTipoTransporte temp = ((CcTipoTransporte) editForm
				.getField(ComPlanTarifasDestinoDS.Fields.id_transporte
						.toString()));
		// When the selected type's tope_max is the text "0" (compared without case), the plate,
		// vehicle type, route and distance fields are hidden and distancia is not required. For
		// example, tope_max "0" hides them, while "150" shows them.
		if (temp.getSelectedRecord() != null
				&& "0".equalsIgnoreCase(temp.getSelectedRecord()
						.getAttributeAsString("tope_max"))) {
			editForm.getField(
					ComPlanTarifasDestinoDS.Fields.placa_vehiculo.toString())
					.setVisible(false);
			editForm.getField(
					ComPlanTarifasDestinoDS.Fields.tipo_vehiculo.toString())
					.setVisible(false);
			editForm.getField(
					ComPlanTarifasDestinoDS.Fields.recorrido_vehiculo
							.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).hide();
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).setRequired(false);
						
		} else {
			// Any other case, including no selected transport type, shows the vehicle fields and
			// makes distancia required.
			editForm.getField(
					ComPlanTarifasDestinoDS.Fields.placa_vehiculo.toString())
					.setVisible(true);
			editForm.getField(
					ComPlanTarifasDestinoDS.Fields.tipo_vehiculo.toString())
					.setVisible(true);
			editForm.getField(
					ComPlanTarifasDestinoDS.Fields.recorrido_vehiculo
							.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).show();
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).setRequired(true);
		}
	}

	/**
	 * After returning, the parent runs its filter again so its grid reflects changes made here;
	 * nothing happens when there is no parent.
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		if (getPadre() != null) {
			getPadre().eventoFiltrarTransaction();
		}
	}

}
