/*
 * Lists and edits the passengers of one contracted-transport request as a child screen.
 * actualizarEstadoItem builds the header from the parent record, puts the parent's id into a
 * hidden edit field and a hidden filter item, and then refetches. Buttons 2 and 3 are enabled only
 * while a row is selected, and adding a row is blocked once the grid holds four.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoPasajerosDS;

public class ComTransporteContratadoPasajerosTR extends CompoundEditorTR {
	private CcTextItem id_trans_contratado; 
	/**
	 * Last selected row; when it is null, buttons 2 and 3 stay disabled.
	 */
	private ListGridRecord record;

	public ComTransporteContratadoPasajerosTR() {
		super(ComTransporteContratadoPasajerosDS.getInstance());
		init();

	}
	
	private void init() {
		setVisibleVolverButton(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		// Buttons 1 to 3 are shown and button 4 is hidden.
		getButton4().setVisible(false);
		
		getFilterForm().setVisible(false);
		
		
		setTituloForm("Pasajeros Transporte Contratado");
		setTitulo("Pasajeros Transporte Contratado");
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		
		// Everything is disabled first, so a null selection leaves buttons 2 to 5 off; only 2 and
		// 3 come back on for a real row.
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		if (listGridRecord == null) {
			return;
		}
		getButton2().enable();
		getButton3().enable();

	}
	
	@Override
	public void actualizarEstadoItem() {
		initFields();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_trans_contratado = new CcTextItem("id_trans_contratado", "id_trans_contratado");
		id_trans_contratado.setVisible(false);
		final FormItem[] fields = { id_trans_contratado };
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
	
	private void initFields(){
		
		LinkedHashMap <String, String > lLabelCampoHtml = new LinkedHashMap<String, String>();
		
		lLabelCampoHtml.put("No Solicitud", ComTransporteContratadoDS.Fields.num_solicitud.toString());
		lLabelCampoHtml.put("Vehiculo", ComTransporteContratadoDS.Fields.descripcion_vehiculo.toString());
		lLabelCampoHtml.put("Fecha Salida", ComTransporteContratadoDS.Fields.fecha_salida.toString());
		lLabelCampoHtml.put("Fecha Llegada", ComTransporteContratadoDS.Fields.fecha_llegada.toString());


		createHtmlHead(lLabelCampoHtml, 2);
	
		// The edit form's hidden id defaults to the parent's id, so rows entered here default to
		// that request.
		FormItem ef = editForm.getField(ComTransporteContratadoPasajerosDS.Fields.id_trans_contratado.toString()); 
		ef.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoPasajerosDS.Fields.id_trans_contratado.toString()));
		ef.setVisible(false);

		id_trans_contratado.setDefaultValue(getRecordItem().getAttribute(ComTransporteContratadoPasajerosDS.Fields.id_trans_contratado.toString()));

		eventoFiltrarTransaction();

	}
	
	@Override
	protected void eventoBoton1() {
		ListGrid ll = getListGrid();
		// Counts only the rows loaded in the grid: with 3 rows the add goes ahead, and with 4 or
		// more the user gets the limit message instead.
		if ( ll.getRecords().length < 4) {
			super.eventoBoton1();
		} else {
			SC.say("Solo se permite 4 pasajeros por transporte.");
		}
		
	}
	
	@Override
	protected void eventoBoton2() {
		
		super.eventoBoton2();
	}


}
