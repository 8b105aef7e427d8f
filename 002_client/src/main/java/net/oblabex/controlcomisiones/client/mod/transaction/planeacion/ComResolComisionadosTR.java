/*
 * Drives the editable commissioned-staff screen for a resolution, backed by the
 * ComResolComisionadosDS singleton. actualizarEstadoItem reads the parent's estado_general into
 * the botones flag, which gates buttons 1 to 3 both there and in cambiaSelectedRecord. It then
 * calls initFields, which builds the header, pushes the resolution ids and the parent's tipcomi
 * into the data source, shows the date, days and transport fields and runs the filter. Button 5 is
 * enabled for any selected row whatever botones holds. It copies the parent's header attributes
 * onto that row and opens ComResolComisObjsTR.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;

public class ComResolComisionadosTR extends CompoundEditorTR {

	private CcTextItem id_resoluciones;

	private GenericTransaction comResolComisObjsTR;

	private ListGridRecord record;
	// true while the parent resolution is in "estado_general" 1, which allows editing
	boolean botones = false;
	/**
	 * initFields replaces this initial value with the parent's tipcomi attribute and hands it to
	 * the data source.
	 */
	String tipcomi = "00";

	public ComResolComisionadosTR() {
		super(ComResolComisionadosDS.getInstance(), true);
		init();

	}

	private void init() {

		this.setVisibleVolverButton(true);
		this.getButton1().setVisible(true);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
		this.getButton1().enable();
		this.getButton2().disable();
		this.getButton3().disable();
		// Unlike buttons 2 and 3, button 5 starts enabled; the first selection change disables it
		// until a non-null row is selected.
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Objetos de Gasto");
		this.getButton5().setIcon("./icon/view.png");
		this.getButton5().setWidth(180);
		this.getButton5().setDisabled(false);
		this.getFilterForm().setVisible(false);
		this.setTituloForm("Detalle de Comisionado de la resolución");
		this.setTitulo("Detalle de Comisionado de la resolución");
	}

	/**
	 * Example: with botones true and a row selected, buttons 1, 2, 3 and 5 end enabled. With
	 * botones false and a row selected, only 5 is. With a null selection, 2 to 5 are disabled and
	 * button 1 keeps whatever actualizarEstadoItem set. Button 4 is never enabled here.
	 */
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		
		if (botones == false) {
			getButton1().disable();
		}

		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		if (selectedRecord == null) {
			
		} else {
			if(botones == true){
				getButton2().enable();
				this.getButton3().enable();				
			}
			this.getButton5().enable();

		}
	}

	public void actualizarEstadoItem() {
		// Only the string "1" sets botones; it is set before initFields runs the filter, so any
		// selection change that follows already sees the new state.
		if (getPadre().getRecordItem().getAttributeAsString("estado_general").equals("1")) {
			botones = true;
			getButton1().enable();
		} else {
			botones = false;
			getButton1().disable();
		}
		initFields();

	}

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

		// Each entry maps a label to a PrResolucionesDS field name in insertion order;
		// eventoBoton5 copies these same attributes onto the selected row.
		htmlInfo.put("Tipo Resolución", PrResolucionesDS.Fields.tipo_resol.toString());
		htmlInfo.put("Tipo Modificación", PrResolucionesDS.Fields.descomi.toString());
		htmlInfo.put("Resolución Original", PrResolucionesDS.Fields.resolucion_orig.toString());
		htmlInfo.put("Resolución", PrResolucionesDS.Fields.resolucion.toString());
		htmlInfo.put("Estado", PrResolucionesDS.Fields.desc_estado_general.toString());
		
		createHtmlHead(htmlInfo,2);

		FormItem id_resol = this.editForm.getField(ComResolComisionadosDS.Fields.id_resoluciones.toString());
		id_resol.setDefaultValue(this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
		id_resol.setVisible(false);

		// Both ids go into filters on the shared singleton data source and must be in place before
		// eventoFiltrarTransaction runs at the end.
		ComResolComisionadosDS.getInstance().setComisionadoIdResolucionFilter(
				this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resol_orig.toString()));

		ComResolComisionadosDS.getInstance().setComisionadoIdResolucionesFilter(
				this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));

		id_resoluciones.setDefaultValue(this.getRecordItem().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
		
		FormItem fecha_salida = this.editForm.getField(ComResolComisionadosDS.Fields.fecha_salida.toString());
		FormItem fecha_regreso = this.editForm.getField(ComResolComisionadosDS.Fields.fecha_regreso.toString());
		
		FormItem hora_salida = this.editForm.getField(ComResolComisionadosDS.Fields.hora_salida.toString());
		FormItem hora_regreso = this.editForm.getField(ComResolComisionadosDS.Fields.hora_regreso.toString());

		FormItem dias = this.editForm.getField(ComResolComisionadosDS.Fields.dias.toString());
		FormItem id_transporte = this.editForm.getField(ComResolComisionadosDS.Fields.id_transporte.toString());
	
		hora_salida.setVisible(false);
		hora_regreso.setVisible(false);
		// tipcomi is read from the parent record on every call, so the data source's value follows
		// the resolution currently shown.
		tipcomi = getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.tipcomi.toString());
		ComResolComisionadosDS.getInstance().setTipComi(tipcomi);
	
		// The dates, days and transport are shown on this editable screen, while the hour fields
		// stay hidden.
		fecha_salida.setVisible(true);
		fecha_regreso.setVisible(true);
		id_transporte.setVisible(true);
		dias.setVisible(true);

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

		// Expects a selected row, because grilla is used directly and cambiaSelectedRecord enables
		// button 5 again only for a non-null selection.
		comResolComisObjsTR = new ComResolComisObjsTR();

		addTransaction(comResolComisObjsTR);
		
		Record grilla  = getSelectedRecord();
		// Six attributes of the parent resolution, estado_general among them, are written onto the
		// row returned by getSelectedRecord. That row then becomes this screen's record item
		// before invocarHijo opens the child.
		grilla.setAttribute("tipo_resol",getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.tipo_resol.toString()));
		grilla.setAttribute("descomi",getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.descomi.toString()));
		grilla.setAttribute("resolucion_orig",getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.resolucion_orig.toString()));
		grilla.setAttribute("resolucion",getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.resolucion.toString()));
		grilla.setAttribute("desc_estado_general",getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.desc_estado_general.toString()));
		grilla.setAttribute("estado_general",getPadre().getRecordItem().getAttributeAsString(PrResolucionesDS.Fields.estado_general.toString()));

		setRecordItem(grilla);
		invocarHijo(comResolComisObjsTR);
		
	}
	
}
