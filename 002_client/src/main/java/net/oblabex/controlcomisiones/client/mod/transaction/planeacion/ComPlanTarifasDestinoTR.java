/*
 * Screen for the per-destination fare detail of one commissioned person within a planning, built
 * on CompoundEditorTR and bound to ComPlanTarifasDestinoDS. A record passed by the parent reaches
 * initFields through actualizarEstadoItem. initFields writes a header, presets plan, vigencia,
 * num_doc and codmun in the edit form and in four hidden filter items, then refreshes the listing.
 * Both button handlers query TercerosDS for the person's commissioned type to narrow the fare
 * selector. eventoBoton2 also toggles the vehicle fields by the transport's tope_max. Going back
 * refreshes the parent listing.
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanTarifasDestinoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTarifasTaxis;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

/**
 * Detalle de tarifas por destino de un comisionado en una planeación.
 *
 */
public class ComPlanTarifasDestinoTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter items for the parent record's keys. generarFilterItems creates them and
	 * initFields fills and dereferences them, so they must be created first.
	 */
	private CcTextItem id_plan_comisiones;
	private CcTextItem vigencia;
	private CcTextItem num_doc;
	private CcTextItem codmun;
	
	public ComPlanTarifasDestinoTR() {
		super(ComPlanTarifasDestinoDS.getInstance());
		init();
	}
	
	/**
	 * Shows the navigation and action buttons, hides the filter form because its values come from
	 * the parent record, and sets both titles.
	 */
	private void init() {
		setVisibleVolverButton(true);
		getFiltrarButton().setVisible(true);
		setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getFilterForm().setVisible(false);
		setTituloForm("Nuevo Detalle de Comisionados");
		setTitulo("Detalle de Comisionados");
	}
	
	/**
	 * With a record, INICIALIZAR loads the fields and hides buttons 1 to 3, while ACTUALIZAR only
	 * reloads the fields. Without a record, or for other actions, nothing happens.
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
	 * Builds the four hidden filter items; their values are assigned later in initFields.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		
		vigencia = new CcTextItem(ComPlanTarifasDestinoDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);
		
		num_doc = new CcTextItem(ComPlanTarifasDestinoDS.Fields.num_doc.toString(), "num_doc");
		num_doc.setVisible(false);
		
		codmun = new CcTextItem(ComPlanTarifasDestinoDS.Fields.codmun.toString(), "codmun");
		codmun.setVisible(false);
		
		FormItem[] array = { 
				id_plan_comisiones, vigencia, num_doc, codmun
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
	 * Returns null, so this screen defines no report service.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * LinkedHashMap keeps the header labels in insertion order: plan number, vigencia,
	 * comisionado, then municipio, which is read from codmun.
	 */
	private void initFields(){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Planeación",ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString());
		map.put("Vigencia", ComPlanTarifasDestinoDS.Fields.vigencia.toString());
		map.put("Comisionado", ComPlanTarifasDestinoDS.Fields.nitocc.toString());
		map.put("Municipio", ComPlanTarifasDestinoDS.Fields.codmun.toString());
		createHtmlHead(map, 2);
		// Copies the parent's keys into edit-form defaults so new rows belong to the same plan,
		// vigencia, person and municipality; only plan and vigencia are hidden.
		FormItem item = editForm.getField(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);
		item = editForm.getField(ComPlanTarifasDestinoDS.Fields.vigencia.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.vigencia.toString()));
		item.setVisible(false);
		item = editForm.getField(ComPlanTarifasDestinoDS.Fields.num_doc.toString());
   		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.num_doc.toString()));
   		item = editForm.getField(ComPlanTarifasDestinoDS.Fields.codmun.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.codmun.toString()));
		
		// The filter items get the same keys just before eventoFiltrarTransaction, so the refresh
		// runs with all four values set.
		id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.vigencia.toString()));
		num_doc.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.num_doc.toString()));
		codmun.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.codmun.toString()));
		
		eventoFiltrarTransaction();
	}
	
	/**
	 * Runs the base handler first and then enables the transport field so a transport can be
	 * chosen, re-applying the parent keys as defaults.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getField(ComPlanTarifasDestinoDS.Fields.id_transporte.toString()).setDisabled(false);
		FormItem item = editForm.getField(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);
		
		item = editForm.getField(ComPlanTarifasDestinoDS.Fields.vigencia.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.vigencia.toString()));
		item.setVisible(false);
		item = editForm.getField(ComPlanTarifasDestinoDS.Fields.num_doc.toString());
   		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.num_doc.toString()));
   		item = editForm.getField(ComPlanTarifasDestinoDS.Fields.codmun.toString());
		item.setDefaultValue(getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.codmun.toString()));
		
		// Asynchronously fetches the person by the record's nitocc. If no error occurs and at
		// least one match returns, the first match's id_tipo_comisionado filters the fare selector
		// by tipo_tarifa and its options are reloaded. On a non-zero status the message is shown
		// and the selector is left untouched.
		Criteria cri = new Criteria("num_doc", getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.nitocc.toString()));
		TercerosDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0)
					return;
				Record[] datos = response.getData();
				if (datos.length > 0) {
					CcTarifasTaxis tarifaItem = (CcTarifasTaxis)editForm.getField(ComPlanTarifasDestinoDS.Fields.id_tarifa.toString());
					tarifaItem.addAttributeFilter("tipo_tarifa", datos[0].getAttributeAsString("id_tipo_comisionado"));
					tarifaItem.fetchData();					
				}
			}
		});		
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();

		// A selected transport with tope_max "0" hides the plate, vehicle type, route and distance
		// fields and makes distance optional. Any other value, such as "150", or no selection,
		// shows them and makes distance required.
		CcTipoTransporte id_transporte = (CcTipoTransporte)editForm.getField(ComPlanTarifasDestinoDS.Fields.id_transporte.toString());
		Record transporte = id_transporte.getSelectedRecord();
		if(transporte != null && "0".equalsIgnoreCase(transporte.getAttributeAsString("tope_max"))){
			editForm.getField(ComPlanTarifasDestinoDS.Fields.placa_vehiculo.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.tipo_vehiculo.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.recorrido_vehiculo.toString()).setVisible(false);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).hide();
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).setRequired(false);
		}else{
			editForm.getField(ComPlanTarifasDestinoDS.Fields.placa_vehiculo.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.tipo_vehiculo.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.recorrido_vehiculo.toString()).setVisible(true);
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).show();
			editForm.getField(ComPlanTarifasDestinoDS.Fields.distancia.toString()).setRequired(true);
		}
		
		// Repeats the person lookup from eventoBoton1 so the fare selector is narrowed to the
		// person's tipo_tarifa here as well.
		Criteria cri = new Criteria("num_doc", getRecordItem().getAttribute(ComPlanTarifasDestinoDS.Fields.nitocc.toString()));
		TercerosDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0)
					return;
				Record[] datos = response.getData();
				if (datos.length > 0) {
					CcTarifasTaxis tarifaItem = (CcTarifasTaxis)editForm.getField(ComPlanTarifasDestinoDS.Fields.id_tarifa.toString());
					tarifaItem.addAttributeFilter("tipo_tarifa", datos[0].getAttributeAsString("id_tipo_comisionado"));
					tarifaItem.fetchData();					
				}
			}
		});
	}
	
	/**
	 * Once the base back action completes, refreshes the parent's listing when a parent exists.
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		if(getPadre() != null){
			getPadre().eventoFiltrarTransaction();
		}
	}
}
