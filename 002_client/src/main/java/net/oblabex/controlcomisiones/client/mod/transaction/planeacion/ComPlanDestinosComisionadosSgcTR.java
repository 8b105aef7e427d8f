/*
 * Drives a screen listing the destinations of one commissioned person within a commission plan. It
 * uses a single-selection grid, hidden filter items, and an edit form whose key fields are hidden
 * and pre-filled from the record item the parent sets. The parent must set that record item before
 * actualizarEstadoItem runs initFields. initFields copies plan, vigencia, document number and
 * transport into the form and filter items, then fetches the codmun data with this plan's filters.
 * Clicking a row re-evaluates which buttons are enabled. Button 4 opens the transport and taxi
 * tariffs of the selected destination as a child transaction, in edit or read-only mode depending
 * on the record's state.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.events.FocusChangedEvent;
import com.smartgwt.client.widgets.events.FocusChangedHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosSgcDS;

public class ComPlanDestinosComisionadosSgcTR extends CompoundEditorTR {

	/**
	 * Grid wrapper built by defineAdminGrid; the click, focus and return handlers all use it, so
	 * it must exist before eventoVolverTransaction runs.
	 */
	private ListGridSH aux;
	/**
	 * Hidden filter items created in generarFilterItems and given defaults in initFields, so
	 * generarFilterItems must run first or initFields dereferences a null field.
	 */
	private CcTextItem id_plan_comisiones;
	private CcTextItem vigencia;
	private CcTextItem nitocc;
	private CcTextItem id_transporte;
	private GenericTransaction comPlanTarifasDestinoTR;
	/**
	 * Last row passed to cambiaSelectedRecord; null once the selection is cleared.
	 */
	private ListGridRecord record;

	public ComPlanDestinosComisionadosSgcTR() {
		super(ComPlanDestinosComisionadosSgcDS.getInstance(),true);
		init();
	}

	private void init() {

		// Asigna true para que se muestre el boton Volver
		this.setVisibleVolverButton(true);

		// Buttons 1, 3 and 4 are shown; button 4 starts disabled and is enabled by
		// cambiaSelectedRecord only for a row whose commission is open and unsigned.
		this.getFiltrarButton().setVisible(false);
		this.getButton1().setVisible(true);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(true);
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Transporte y/o Taxis");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(true);
		this.getFilterForm().setVisible(false);

		this.setTituloForm("Nuevo Destino Comisionado ");
		this.setTitulo("Destino Comisionado ");

	}

	/**
	 * Every selection change first disables buttons 2 to 5, so nothing stays enabled from the
	 * previous row. For example, estado_comision "1" with firmado_comision "0" re-enables all
	 * four, while firmado_comision "1" leaves 3, 4 and 5 disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();
		this.getButton5().disable();

		if (record == null) {
			return;
		}
		
		if ("1".equals(this.record.getAttributeAsString("estado_comision"))&&
				!"1".equals(this.record.getAttributeAsString("firmado_comision"))){
			this.getButton2().enable();
			this.getButton3().enable();
			this.getButton4().enable();
			this.getButton5().enable();
		}
		// Reached for any non-null record, so button 2 ends enabled even for a signed or closed
		// row, while init keeps it hidden.
		this.getButton2().enable();

	}

	public void actualizarEstadoItem() {
		this.initFields();
	}

	/**
	 * Builds four hidden text items but returns only id_plan_comisiones, vigencia and nitocc;
	 * id_transporte is not in the array and only receives a default in initFields. The nitocc item
	 * is bound to the num_doc field.
	 */
	protected FormItem[] generarFilterItems() {

		id_plan_comisiones = new CcTextItem(
				ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
				"id_plan_comisiones");
		id_plan_comisiones.setVisible(false);

		vigencia = new CcTextItem(
				ComPlanComisionesSgcDS.Fields.vigencia.toString(),
				"vigencia");
		vigencia.setVisible(false);

		nitocc = new CcTextItem(
				ComPlanDestinosComisionadosSgcDS.Fields.num_doc.toString(),
				"num_doc");
		nitocc.setVisible(false);

		id_transporte = new CcTextItem(ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString(), "id_transporte");
		id_transporte.setVisible(false);
		
		FormItem[] array = { id_plan_comisiones, vigencia, nitocc};

		return array;
	}

	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Requires getRecordItem() to be set and the filter items to exist. The LinkedHashMap keeps
	 * insertion order, so the header labels come out in the order they are put.
	 */
	private void initFields() {
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		data.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
		data.put("Vigencia", ComPlanComisionesSgcDS.Fields.vigencia.toString());
		data.put("Tipo Tercero", ComPlanComisionadosPlacomSgcDS.Fields.completo_tipter.toString());
		data.put("Comisionado", ComPlanComisionadosPlacomSgcDS.Fields.completo_ter.toString());

		this.createHtmlHead(data, 2);

		FormItem w;
		//No.Planeacion
		w = editForm.getField(
				ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString()));
		w.setVisible(false);
		//vigencia
		w = editForm
				.getField(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
		w.setVisible(false);
		
		// The form field nitocc is filled from the record's num_doc attribute, the same value
		// given to the nitocc filter item below.
		w = editForm
				.getField(ComPlanDestinosComisionadosSgcDS.Fields.nitocc.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.num_doc.toString()));
		w.setVisible(false);
		
		// Transport is copied and hidden only when the record has one; without an id_transporte
		// the field stays visible, but in both cases it ends disabled.
		w = editForm
				.getField(ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString());
		if (this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString())!=null){
		w.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString()));
		w.setVisible(false);
		}
				w.setDisabled(true);
		
		id_plan_comisiones.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
		nitocc.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.num_doc.toString()));
		if (this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString())!=null){
		id_transporte.setDefaultValue(this.getRecordItem().getAttribute(
				ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString()));
		} 
				

		// Both attribute filters are added before fetchData so the fetch of the codmun data is
		// made with this plan's id and vigencia.
		ComPlanDestinosComisionadosSgcDS.getInstance()
				.getCodmun()
				.addAttributeFilter(
						"id_plan_comisiones",
						this.getRecordItem()
								.getAttribute(
										ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones
												.toString()));

		ComPlanDestinosComisionadosSgcDS.getInstance()
				.getCodmun()
				.addAttributeFilter(
						"vigencia",
						this.getRecordItem()
								.getAttribute(
										ComPlanDestinosComisionadosSgcDS.Fields.vigencia
												.toString())
								);

		ComPlanDestinosComisionadosSgcDS.getInstance().getCodmun().fetchData();
		
		
		
	}

	//Se define el grid de administracion del mestro
	protected ListGridSH defineAdminGrid() {
		aux = new ListGridSH();
		aux.getListGrid().setDataSource(
				ComPlanDestinosComisionadosSgcDS.getInstance());
		aux.getListGrid().setFields(
				ComPlanDestinosComisionadosSgcDS.getInstance()
						.getFieldsLabel());
		// With auto fetch off, nothing is requested when the grid is drawn; rows come from an
		// explicit call such as the focus handler's eventoFiltrarTransaction. showAllRecords false
		// with page size 200 lets rows be fetched and drawn in pages.
		aux.getListGrid().setAutoFetchData(false);
		aux.getListGrid().setShowRecordComponents(true);
		aux.getListGrid().setShowRecordComponentsByCell(true);
		aux.getListGrid().setShowAllRecords(false);
		aux.getListGrid().setShowRowNumbers(true);
		aux.getListGrid().setSelectionType(SelectionStyle.SINGLE);
		aux.getListGrid().setDataPageSize(200);
		
		//Captura el evento cuando se hace clic en una fila del grid
		aux.getListGrid().addRecordClickHandler(new RecordClickHandler() {
			public void onRecordClick(RecordClickEvent event) {
				// Passes the grid's current selection, which can be null, so
				// cambiaSelectedRecord's null branch is reachable from here.
				cambiaSelectedRecord(aux.getListGrid().getSelectedRecord());
			}
		});
		
		aux.getListGrid().addFocusChangedHandler(new FocusChangedHandler() {
			public void onFocusChanged(FocusChangedEvent event) {
				// Refilters each time the grid's focus changes.
				eventoFiltrarTransaction();
			}
		});

		return aux;
	}
	//Abre las tarifas de transporte del destino seleccionado
	protected void eventoBoton4() {
		// Needs a selected row: the selected record becomes the record item the child transaction
		// works from.
		comPlanTarifasDestinoTR = new ComPlanTarifasDestinoSgcTR();
		this.addTransaction(comPlanTarifasDestinoTR);
		this.setRecordItem(this.getSelectedRecord());
		// tipo_gasto stays 0 when the attribute is absent, so only an explicit value of 2 forces
		// read-only.
		int tipo_gasto = 0;
		if (this.getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())!=null){
			tipo_gasto = this.getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
		}
		
		// Edit mode needs estado true and firmado false; these are different attributes from
		// estado_comision and firmado_comision, which decide whether the button is enabled.
		if (this.getRecordItem().getAttributeAsBoolean(
				ComPlanComisionesSgcDS.Fields.estado.toString())
				&& !this.getRecordItem().getAttributeAsBoolean(
						ComPlanComisionesSgcDS.Fields.firmado.toString())) {
			this.setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			this.setAccionItem(ConstanteItem.INICIALIZAR);
		}
		//Con estado general 10 solo se permite consultar
		if (Integer.valueOf(10).equals(this.getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.estado_general.toString()))){
			this.setAccionItem(ConstanteItem.INICIALIZAR);
		}
		//Con tipo de gasto 2 solo se permite consultar
		if (tipo_gasto == 2){
			this.setAccionItem(ConstanteItem.INICIALIZAR);
		}
		// Every setAccionItem call comes before invocarHijo, so the last action set is the one in
		// place when the child is invoked.
		this.invocarHijo(comPlanTarifasDestinoTR);
	}
	
	@Override
	protected void eventoCancelar() {
		// After the base cancel handling, repeats the codmun filter and fetch and the
		// id_transporte setup from initFields, using the same record item.
		super.eventoCancelar();
		ComPlanDestinosComisionadosSgcDS.getInstance()
		.getCodmun()
		.addAttributeFilter(
				"id_plan_comisiones",
				this.getRecordItem()
						.getAttribute(
								ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones
										.toString()));

ComPlanDestinosComisionadosSgcDS.getInstance()
		.getCodmun()
		.addAttributeFilter(
				"vigencia",
				this.getRecordItem()
						.getAttribute(
								ComPlanDestinosComisionadosSgcDS.Fields.vigencia
										.toString())
						);
ComPlanDestinosComisionadosSgcDS.getInstance().getCodmun().fetchData();

FormItem w;
w = editForm
		.getField(ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString());
if (this.getRecordItem().getAttribute(
		ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString())!=null){
w.setDefaultValue(this.getRecordItem().getAttribute(
		ComPlanDestinosComisionadosSgcDS.Fields.id_transporte.toString()));
w.setVisible(false);
}
		w.setDisabled(true);
	}

	@Override
	public void eventoVolverTransaction() {
		// Unsaved grid edits are dropped before the base return runs; afterwards the parent, if
		// any, is asked to refilter.
		aux.getListGrid().discardAllEdits();
		super.eventoVolverTransaction();

		if (getPadre() != null) {
			getPadre().eventoFiltrarTransaction();
		}
	}

}
