/*
 * Edits the single commissioned person of a resolution, backed by ComResolComisionadosDS, and
 * opens that person's expense objects in a ComResolComisObjsTR child. initFields reads the
 * parent's resolution record for the header and the commission type, and copies id_resoluciones
 * from its own record item. Before filtering, it sets the id_resol_orig filter and tipcomi on the
 * data source object. The commission type decides whether dates, transport and days are shown.
 * Button 1 opens a new entry only while the grid is empty, and button 5 is enabled only while a
 * row is selected.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;

public class ComResolComisionadosTR extends CompoundEditorTR {

	private CcTextItem id_resoluciones;
	/**
	 * Child editor, built anew on every button 5 press.
	 */
	private GenericTransaction comResolComisObjsTR;
	private ListGridRecord record;
	/**
	 * Commission type; the initial "00" is replaced in initFields, and "00" matches neither "03"
	 * nor "05".
	 */
	String tipcomi = "00";


	public ComResolComisionadosTR() {

		super(ComResolComisionadosDS.getInstance());
		init();

	}

	private void init() {
		setVisibleVolverButton(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		// Button 4 is hidden here, and cambiaSelectedRecord never enables it.
		getButton4().setVisible(false);
		getButton5().setVisible(true);
		getButton5().setTitle("Objetos de Gasto");
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(180);
		getButton5().setDisabled(false);
		getFilterForm().setVisible(false);
		setTituloForm("Detalle de Comisionado de la resolución");
		setTitulo("Detalle de Comisionado de la resolución");
	}

	/**
	 * Buttons 2, 3 and 5 are enabled only for a non-null row; button 4 stays disabled in every
	 * case.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		if (listGridRecord == null)
			return;

		getButton2().enable();
		getButton3().enable();
		getButton5().enable();
	}

	@Override
	public void actualizarEstadoItem() {
		// Runs initFields on every call, so both this editor and its parent need a record item.
		initFields();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_resoluciones = new CcTextItem("id_resoluciones",
				"id_resoluciones");
		id_resoluciones.setVisible(false);

		FormItem[] fields = { id_resoluciones };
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

	private void initFields() {
		LinkedHashMap<String, String> mostrarDatos = new LinkedHashMap<String, String>();

		mostrarDatos.put("Resolución", PrResolucionesDS.Fields.resolucion.toString());
		// Resolución maps to a field name, but this entry holds the parent's actual tipo_resol
		// text.
		mostrarDatos.put("Tipo Resolución", getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.tipo_resol.toString()));
		// Tipo Modificación is added only when the parent's id_tipo_resol is "1".
		if ("1".equals(getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString())))
		{
			mostrarDatos.put("Tipo Modificación", getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.modificacion.toString()));
		}
		// After the header, id_resoluciones is copied from this editor's record item into a hidden
		// edit field and into the filter item. id_resol_orig is set as a comisionado filter on the
		// data source object returned by getInstance.
		createHtmlHead(mostrarDatos, 2);

		((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.id_resoluciones.toString()))
				.setDefaultValue(getRecordItem().getAttribute(
						PrResolucionesDS.Fields.id_resoluciones.toString()));
		((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.id_resoluciones.toString()))
				.setVisible(false);
		
		// Filtros
		ComResolComisionadosDS.getInstance().setComisionadoIdResolucionFilter(getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resol_orig.toString()));
				
		((FormItem) id_resoluciones).setDefaultValue(getRecordItem().getAttribute(
				PrResolucionesDS.Fields.id_resoluciones.toString()));
		
		FormItem fecha_salida = ((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.fecha_salida.toString()));
		FormItem fecha_regreso = ((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.fecha_regreso.toString()));
		FormItem hora_salida = ((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.hora_salida.toString()));
		FormItem hora_regreso = ((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.hora_regreso.toString()));
		FormItem dias = ((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.dias.toString()));
		FormItem id_transporte = ((FormItem) editForm
				.getField(ComResolComisionadosDS.Fields.id_transporte.toString()));
		// The hour fields are hidden for every commission type.
		hora_salida.setVisible(false);
		hora_regreso.setVisible(false);

		// tipcomi is kept both in this field and on the data source object.
		tipcomi = getPadre().getRecordItem().getAttribute(PrResolucionesDS.Fields.tipcomi.toString());
		ComResolComisionadosDS.getInstance().setTipComi(tipcomi);

		// Parametrizando la vista por el tipo de comisión
		if (tipcomi.equals("03")) {
			// Types "03" and "05" show the same four fields; any other code, for example "01",
			// takes the else branch and hides them.
			fecha_salida.setVisible(true);
			fecha_regreso.setVisible(true);
			id_transporte.setVisible(true);
			dias.setVisible(true);
		} else if (tipcomi.equals("05")) {
			fecha_salida.setVisible(true);
			fecha_regreso.setVisible(true);
			id_transporte.setVisible(true);
			dias.setVisible(true);
		} else {
			fecha_salida.setVisible(false);
			fecha_regreso.setVisible(false);
			id_transporte.setVisible(false);
			dias.setVisible(false);
		}

		// Filtering runs after the data source filter and tipcomi have been set.
		eventoFiltrarTransaction();
	}

	@Override
	protected void eventoBoton1() {
		// One commissioned person per resolution: with 0 records loaded in the grid the base
		// handler runs, and with 1 or more a message is shown and nothing opens.
		ListGrid temp = getListGrid();
		if (temp.getRecords().length == 0) {
			super.eventoBoton1();
		}else{
			SC.say("Solo se permite un comisionado por resolución.");
		}
	}

	@Override
	protected void eventoBoton2() {
		
		super.eventoBoton2();
	}
	
	

	@Override
	protected void eventoBoton5() {
		// Objetos de Gasto
		comResolComisObjsTR = new ComResolComisObjsTR();
		addTransaction(comResolComisObjsTR);
		// asignamos parametros al hijo

		setRecordItem(getPadre().getRecordItem());
		setRecordItem(getSelectedRecord());

		invocarHijo(comResolComisObjsTR);
	}

}
