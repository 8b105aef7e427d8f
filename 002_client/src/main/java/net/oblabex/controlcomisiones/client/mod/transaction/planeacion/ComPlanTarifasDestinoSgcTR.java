/*
 * Screen for the per-destination fare detail of one commissioned person within a scheduling, built
 * on CompoundEditorTR and bound to ComPlanTarifasDestinoSgcDS. When the parent supplies a record,
 * actualizarEstadoItem calls initFields. initFields shows a header, copies the record's keys
 * (plan, vigencia, nitocc, codmun, orden) into edit-form defaults and into the hidden filter
 * items, then refreshes the listing. The button handlers reapply those keys and show or hide the
 * vehicle fields according to the chosen transport's tope_max. They also look the person up in
 * TercerosDS to filter the fare selector by commissioned type. Going back refreshes the parent
 * listing.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.TercerosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanTarifasDestinoSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTarifasTaxis;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

/**
 * Detalle de tarifas por destino de un comisionado en una programación.
 *
 */
public class ComPlanTarifasDestinoSgcTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter items that hold the parent record's keys. They are created in
	 * generarFilterItems and get their values in initFields, which dereferences them, so they must
	 * exist before initFields runs.
	 */
	private CcTextItem id_plan_comisiones;
	private CcTextItem vigencia;
	/**
	 * Built on the num_doc field of the data source, but filled from the record's nitocc attribute
	 * in initFields.
	 */
	private CcTextItem nitocc;
	private CcTextItem codmun;
	private CcTextItem orden;
	
	public ComPlanTarifasDestinoSgcTR() {
		super(ComPlanTarifasDestinoSgcDS.getInstance());
		init();
	}
	
	/**
	 * Sets up the toolbar buttons and the titles, and hides the filter form, since its items are
	 * filled from the parent record rather than typed.
	 */
	private void init() {
		setVisibleVolverButton(true);
		getFiltrarButton().setVisible(true);
		setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getFilterForm().setVisible(false);
		setTituloForm("Nuevo Detalle de Comisionados ");
		setTitulo("Detalle de Comisionados ");
	}
	
	/**
	 * Reacts to the action set by the parent. INICIALIZAR with a record loads the fields and hides
	 * buttons 1 to 3. ACTUALIZAR with a record only reloads the fields and leaves button
	 * visibility as it is. A null record, or any other action, changes nothing.
	 */
	public void actualizarEstadoItem(){
		if(getAccionItem().compareTo(ConstanteItem.ACCION.INICIALIZAR) == 0){
			if (getRecordItem() != null) {
				initFields();
				getButton1().setVisible(false);
				getButton2().setVisible(false);
				getButton3().setVisible(false);
			}
		}
		if (getAccionItem().compareTo(ConstanteItem.ACCION.ACTUALIZAR) == 0) {
			if (getRecordItem() != null) {
				initFields();
			}
		}
	};
	

	/**
	 * Creates the five filter items, all hidden, and keeps them in fields so initFields can later
	 * give them the parent's key values.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		
		vigencia = new CcTextItem(ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);
		
		nitocc = new CcTextItem(ComPlanTarifasDestinoSgcDS.Fields.num_doc.toString(), "num_doc");
		nitocc.setVisible(false);
		
		codmun = new CcTextItem(ComPlanTarifasDestinoSgcDS.Fields.codmun.toString(), "codmun");
		codmun.setVisible(false);
		
		orden = new CcTextItem(ComPlanTarifasDestinoSgcDS.Fields.orden.toString(), "orden");
		orden.setVisible(false);
		
		FormItem[] array = { 
				id_plan_comisiones, vigencia, nitocc, codmun, orden
		};
		return array;
	}
	

	/**
	 * Returns null, so no date filter items are supplied.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Returns null, so no report service is defined for this screen.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Maps each header label to a data source field; LinkedHashMap keeps insertion order, so the
	 * header lists plan, vigencia, comisionado and municipio in that order.
	 */
	private void initFields(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Programación",ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString());
		map.put("Vigencia", ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString());
		map.put("Comisionado", ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString());
		map.put("Municipio", ComPlanTarifasDestinoSgcDS.Fields.municipio.toString());
		createHtmlHead(map, 2);
		// Each key of the parent record becomes the default of its edit field, so a new detail row
		// carries the same plan, vigencia, person and municipality; plan and vigencia are also
		// hidden.
		FormItem item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);
		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString()));
		item.setVisible(false);
		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString());
   		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString()));
   		
   		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.codmun.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.codmun.toString()));
		// The transport field is hidden only when the record already has a transport, but it is
		// disabled in every case here.
		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString());
		if(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString())!=null){
			item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString()));
			item.setVisible(false);
		}
		item.setDisabled(true);
		
		item= editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.orden.toString());
   		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.orden.toString()));
   		item.setVisible(false);
		
		// The hidden filter items receive the same keys before eventoFiltrarTransaction runs, so
		// the refresh at the end has all five values in place.
		id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString()));
		nitocc.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString()));
		codmun.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.codmun.toString()));
		orden.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.orden.toString()));
		
		eventoFiltrarTransaction();
	}
	
	/**
	 * Runs the base handler first, then disables the transport field and re-applies the parent
	 * keys as defaults. Plan, vigencia and orden are hidden; nitocc and codmun keep their
	 * visibility.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString()).setDisabled(true);
		FormItem item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);
		
		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.vigencia.toString()));
		item.setVisible(false);
		
		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString());
   		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString()));
   		
   		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.codmun.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.codmun.toString()));
		
		item= editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.orden.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.orden.toString()));
		item.setVisible(false);
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();

		// When the selected transport's tope_max is the string "0", plate, vehicle type, route and
		// distance are hidden and distance stops being required. With tope_max "150", or with no
		// transport selected, they are shown and distance is required.
		CcTipoTransporte id_transporte = (CcTipoTransporte)editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString());
		if(id_transporte.getSelectedRecord() != null && "0".equalsIgnoreCase(id_transporte.getSelectedRecord().getAttributeAsString("tope_max"))){
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.placa_vehiculo.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.tipo_vehiculo.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.recorrido_vehiculo.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.distancia.toString()).hide();
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.distancia.toString()).setRequired(false);
		}else{
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.placa_vehiculo.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.tipo_vehiculo.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.recorrido_vehiculo.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.distancia.toString()).show();
			editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.distancia.toString()).setRequired(true);
		}
		
		// Looks the commissioned person up by document number in TercerosDS; the reply is handled
		// in the callback after this method has returned.
		Criteria cri = new Criteria("num_doc", getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.nitocc.toString()));
		TercerosDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				// Errors are shown through WinModalError, and any non-zero status stops here,
				// leaving the fare selector as it was.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0)
					return;
				Record[] datos = response.getData();
				// With no matching person nothing is filtered. Otherwise only the first match is
				// used: its id_tipo_comisionado becomes the tipo_tarifa filter of the fare
				// selector, whose options are then fetched again.
				if (datos.length > 0) {
					CcTarifasTaxis tarifaItem = (CcTarifasTaxis)editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_tarifa.toString());
					tarifaItem.addAttributeFilter("tipo_tarifa", datos[0].getAttributeAsString("id_tipo_comisionado"));
					tarifaItem.fetchData();					
				}
			}
		});
	}
	
	/**
	 * After the base back action, asks the parent screen, if there is one, to refresh its listing
	 * so that changes made here show there.
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		if(getPadre() != null){
			getPadre().eventoFiltrarTransaction();
		}
	}
	/**
	 * After the base cancel, re-applies the transport rule from initFields (hidden when the record
	 * has a transport, disabled always) and the hidden orden default.
	 */
	@Override
	protected void eventoCancelar() {
		super.eventoCancelar();
		
		FormItem item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString());
		if(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString())!=null){
			item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.id_transporte.toString()));
			item.setVisible(false);
		}
		item.setDisabled(true);
		
		item = editForm.getField(ComPlanTarifasDestinoSgcDS.Fields.orden.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoSgcDS.Fields.orden.toString()));
		item.setVisible(false);
	}
	
}
