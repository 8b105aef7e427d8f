/*
 * Shows the destinations of a commission plan for one document number in an editable
 * single-selection grid. The plan, vigencia, codmun and document fields are hidden and pre-filled
 * from the record item set by the parent. actualizarEstadoItem runs initFields, which copies those
 * values into the edit form and the hidden filter items and then calls eventoFiltrarTransaction.
 * Selecting a row enables button 4 only when its commission is open and unsigned. Button 4 opens
 * the transport and taxi tariffs of that destination as a child transaction, editable or read-only
 * according to the record's estado and firmado flags.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.types.ListGridEditEvent;
import com.smartgwt.client.types.RowEndEditAction;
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosDS;

public class ComPlanDestinosComisionadosTR extends CompoundEditorTR {

	/**
	 * Grid wrapper from defineAdminGrid; eventoVolverTransaction and both handlers use it, so the
	 * grid must be defined first.
	 */
	private ListGridSH aux;
	/**
	 * Hidden filter items created by generarFilterItems; initFields sets their defaults, so they
	 * must exist before it runs.
	 */
	private CcTextItem id_plan_comisiones;
	private CcTextItem vigencia;
	private CcTextItem num_doc;
	private GenericTransaction comPlanTarifasDestinoTR;
	private ListGridRecord record;

	public ComPlanDestinosComisionadosTR() {
		super(ComPlanDestinosComisionadosDS.getInstance());
		init();
	}

	private void init() {

		// Asigna true para que se muestre el boton Volver
		this.setVisibleVolverButton(true);

		this.getFiltrarButton().setVisible(false);
		// Buttons 1 to 3 stay hidden; only button 4 is shown, disabled until cambiaSelectedRecord
		// enables it.
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Transporte y/o Taxis");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(true);
		this.getFilterForm().setVisible(false);

		this.setTituloForm("Nuevo Destino Comisionado");
		this.setTitulo("Destino Comisionado");

	}

	/**
	 * Buttons 2 to 5 are disabled on every change and re-enabled only for a non-null record with
	 * estado_comision "1" and firmado_comision not "1". For example, estado_comision "0" or
	 * firmado_comision "1" leaves all four disabled.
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

	}

	public void actualizarEstadoItem() {
		this.initFields();
	}

	protected FormItem[] generarFilterItems() {

		id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		
		vigencia = new CcTextItem(
				ComPlanComisionesDS.Fields.vigencia.toString(),
				"vigencia");
		vigencia.setVisible(false);

		num_doc = new CcTextItem(ComPlanDestinosComisionadosDS.Fields.num_doc.toString(), "num_doc");
		num_doc.setVisible(false);
		
		// All three items are hidden and only carry the plan, vigencia and num_doc values that
		// initFields assigns as defaults.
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
	 * Requires getRecordItem() to be set. Header labels keep insertion order. codmun is copied and
	 * hidden like the key fields.
	 */
	private void initFields() {
		
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		data.put("No Planeación", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
		data.put("Vigencia", ComPlanComisionesDS.Fields.vigencia.toString());
		data.put("Tipo Tercero", ComPlanComisionadosPlacomDS.Fields.completo_tipter.toString());
		data.put("Comisionado", ComPlanComisionadosPlacomDS.Fields.completo_ter.toString());

		this.createHtmlHead(data, 2);

		FormItem w;
		
		w = editForm.getField(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
		w.setVisible(false);
		
		w = editForm.getField(ComPlanDestinosComisionadosDS.Fields.vigencia.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
		w.setVisible(false);
		
		w = editForm.getField(ComPlanDestinosComisionadosDS.Fields.codmun.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.codmun.toString()));
		w.setVisible(false);
		
		w = editForm.getField(ComPlanDestinosComisionadosDS.Fields.num_doc.toString());
		w.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));
		w.setVisible(false);
		
		// Filter item defaults are set before eventoFiltrarTransaction, so they are in place when
		// the refilter runs.
		id_plan_comisiones.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
		num_doc.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));

		this.eventoFiltrarTransaction();
		
	}

	protected ListGridSH defineAdminGrid() {
		aux = new ListGridSH();
		aux.getListGrid().setDataSource(ComPlanDestinosComisionadosDS.getInstance());
		aux.getListGrid().setFields(ComPlanDestinosComisionadosDS.getInstance().getFieldsLabel());
		// Auto fetch is off, so the grid requests nothing on draw. Rows come from
		// eventoFiltrarTransaction, called at the end of initFields and from the focus handler
		// below.
		aux.getListGrid().setAutoFetchData(false);

		aux.getListGrid().setShowRecordComponents(true);
		aux.getListGrid().setShowRecordComponentsByCell(true);
		aux.getListGrid().setShowAllRecords(false);
		aux.getListGrid().setShowRowNumbers(true);
		aux.getListGrid().setSelectionType(SelectionStyle.SINGLE);
		aux.getListGrid().setDataPageSize(200);
		
		aux.getListGrid().addRecordClickHandler(new RecordClickHandler() {
			public void onRecordClick(RecordClickEvent event) {
				cambiaSelectedRecord(aux.getListGrid().getSelectedRecord());
			}
		});
		
		
		//Editable
		aux.getListGrid().setCanEdit(true);
		// Edits start with one click and are modal; RowEndEditAction.NEXT sets what happens when
		// editing leaves the last row. Pending edits are discarded in eventoVolverTransaction.
		aux.getListGrid().setModalEditing(true);
		aux.getListGrid().setEditEvent(ListGridEditEvent.CLICK);
		aux.getListGrid().setListEndEditAction(RowEndEditAction.NEXT);
		
		aux.getListGrid().addFocusChangedHandler(new FocusChangedHandler() {
			public void onFocusChanged(FocusChangedEvent event) {
				// Refilters each time the grid's focus changes.
				eventoFiltrarTransaction();
			}
		});

		return aux;
	}

	protected void eventoBoton4() {
		// Needs a selected row, since the selected record becomes the record item the child works
		// from.
		comPlanTarifasDestinoTR = new ComPlanTarifasDestinoTR();
		this.addTransaction(comPlanTarifasDestinoTR);
		this.setRecordItem(this.getSelectedRecord());

		// Only estado true with firmado false gives ACTUALIZAR. For example, estado true with
		// firmado true gives INICIALIZAR. No later check overrides this choice before invocarHijo.
		if (this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
				&& !this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			this.setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			this.setAccionItem(ConstanteItem.INICIALIZAR);
		}
		this.invocarHijo(comPlanTarifasDestinoTR);
	}

	@Override
	public void eventoVolverTransaction() {
		//Se limpia los valores parciales que tiene el grid (Items no guardados)
		aux.getListGrid().discardAllEdits();
		// Runs after unsaved edits are discarded; afterwards the parent, if any, is asked to
		// refilter.
		super.eventoVolverTransaction();

		if (getPadre() != null) {
			getPadre().eventoFiltrarTransaction();
		}
	}

}
