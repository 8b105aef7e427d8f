/*
 * Edits the expense objects for one id_resol_comisionados, backed by ComResolComisObjsDS.
 * actualizarEstadoItem calls initFields on every call. initFields shows a header, copies
 * id_resol_comisionados from the record item into a hidden edit field and a hidden filter item,
 * and filters the grid by it. Buttons 1 and 2 unlock or lock the codobj field, and going back
 * makes the parent filter again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisObjsDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosObjsDS;

public class ComResolComisObjsTR extends CompoundEditorTR {

	private CcTextItem id_resol_comisionados;

	public ComResolComisObjsTR() {

		super(ComResolComisObjsDS.getInstance());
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

	@Override
	public void actualizarEstadoItem() {
		// There is no action or null check here, so a record item must be set before this is
		// called.
		initFields();
	}

	/**
	 * initFields sets the default of the item built here, so this method must have run before it.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		id_resol_comisionados = new CcTextItem(
				ComResolComisionadosDS.Fields.id_resol_comisionados.toString(),
				"id_resol_comisionados");
		id_resol_comisionados.setVisible(false);

		FormItem[] fields = { id_resol_comisionados };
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
	 * Header values are ComResolComisionadosDS field names paired with display labels.
	 */
	private void initFields() {
		LinkedHashMap<String, String> mostrarDatos = new LinkedHashMap<String, String>();

		mostrarDatos.put("Documento Comisionado", ComResolComisionadosDS.Fields.num_doc.toString());
		mostrarDatos.put("Nombre Comisionado", ComResolComisionadosDS.Fields.razsoc.toString());
		mostrarDatos.put("Resolución", ComResolComisionadosDS.Fields.resolucion.toString());
		
		createHtmlHead(mostrarDatos, 2);

		((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.id_resol_comisionados.toString()))
				.setDefaultValue(getRecordItem().getAttribute(
						ComResolComisionadosDS.Fields.id_resol_comisionados.toString()));
		((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.id_resol_comisionados.toString()))
				.setVisible(false);
		((FormItem) id_resol_comisionados).setDefaultValue(getRecordItem().getAttribute(
				ComResolComisionadosDS.Fields.id_resol_comisionados.toString()));
		// Filters by the id just copied into the hidden filter item.
		eventoFiltrarTransaction();
	}

	@Override
	protected void eventoBoton1() {
		// After the base handler, codobj, looked up by its ComPlanComisionadosObjsDS field name,
		// is made editable.
		super.eventoBoton1();
		((FormItem) editForm
				.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()))
				.setDisabled(false);
	}

	@Override
	protected void eventoBoton2() {
		// After the base handler, codobj is locked again.
		super.eventoBoton2();
		((FormItem) editForm
				.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()))
				.setDisabled(true);
	}

	@Override
	public void eventoVolverTransaction() {
		// After returning, the parent filters again; nothing happens when there is no parent.
		super.eventoVolverTransaction();
		if (getPadre() != null) {
			getPadre().eventoFiltrarTransaction();
		}
	}

}
