/*
 * Shows the destinations of one commissioned person in an inline-editable grid and opens transport
 * and taxi details for a destination. Every actualizarEstadoItem call runs initFields, whatever
 * the action. initFields builds the header, fills hidden keys in the edit form and the filter
 * items, and fetches. The grid does not fetch by itself; it reloads through
 * eventoFiltrarTransaction on each focus change. Row clicks enable the buttons only for rows whose
 * commission is active and unsigned. Returning discards pending grid edits and makes the parent
 * refetch.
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

/**
 * Transacción de definicion de un destino
 */

public class ComPlanDestinosComisionadosTR extends CompoundEditorTR {

	/** Grid usado en esta forma */
	private ListGridSH aux;

	/**
	 * Hidden filter items that limit the grid to one plan, vigencia and num_doc; they are filled
	 * in initFields.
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
		setVisibleVolverButton(true);

		getFiltrarButton().setVisible(false);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getButton4().setTitle("Transporte y/o Taxis");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(true);

		getFilterForm().setVisible(false);

		setTituloForm("Nuevo Destino Comisionado");
		setTitulo("Destino Comisionado");
	}

	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		if (record == null)
			return;

		// The row's string flags are compared with "1": estado_comision must be "1" and
		// firmado_comision must not be. Otherwise, for example on a signed commission, all four
		// buttons stay disabled.
		if ("1".equals(record.getAttributeAsString("estado_comision")) && !"1".equals(record.getAttributeAsString("firmado_comision"))) {
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
			getButton5().enable();
		}
	}

	/**
	 * The action is not checked, and initFields runs even when no record item is set.
	 */
	public void actualizarEstadoItem() {
		initFields();
	}

	/**
	 * Same three keys as the edit form, so the fetch matches the person's destinations.
	 */
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);

		vigencia = new CcTextItem(ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);

		num_doc = new CcTextItem(ComPlanDestinosComisionadosDS.Fields.num_doc.toString(), "num_doc");
		num_doc.setVisible(false);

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
	 * Provoca el fetch de los datos del registro mandado
	 */
	private void initFields() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Planeaci\u00f3n", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
		map.put("Vigencia", ComPlanComisionesDS.Fields.vigencia.toString());
		map.put("Tipo Tercero", ComPlanComisionadosPlacomDS.Fields.completo_tipter.toString());
		map.put("Comisionado", ComPlanComisionadosPlacomDS.Fields.completo_ter.toString());

		this.createHtmlHead(map, 2);

		FormItem item;

		// Hidden edit fields default to the record's keys and codmun, so that rows edited here
		// stay tied to that person.
		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);

		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.vigencia.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
		item.setVisible(false);

		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.codmun.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.codmun.toString()));
		item.setVisible(false);

		item = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.num_doc.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));
		item.setVisible(false);

		// asigna a los filtros la condicion de id_plan_comisiones, vigencia y num_doc
		id_plan_comisiones.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
		num_doc.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));
		// fetch
		this.eventoFiltrarTransaction();
	}

	/**
	 * Builds the grid that this screen uses in place of the base admin grid and keeps it in aux,
	 * which eventoVolverTransaction reads later.
	 */
	protected ListGridSH defineAdminGrid() {
		aux = new ListGridSH();
		aux.getListGrid().setDataSource(ComPlanDestinosComisionadosDS.getInstance());
		aux.getListGrid().setFields(ComPlanDestinosComisionadosDS.getInstance().getFieldsLabel());

		// Auto fetch is off, so rows appear only after initFields sets the filters and calls
		// eventoFiltrarTransaction; rows are fetched in pages of 200.
		aux.getListGrid().setAutoFetchData(false);
		aux.getListGrid().setShowRecordComponents(true);
		aux.getListGrid().setShowRecordComponentsByCell(true);
		aux.getListGrid().setShowAllRecords(false);
		aux.getListGrid().setShowRowNumbers(true);
		aux.getListGrid().setSelectionType(SelectionStyle.SINGLE);
		aux.getListGrid().setDataPageSize(200);

		// Each click sends the grid's current selection to cambiaSelectedRecord, which updates the
		// button states.
		aux.getListGrid().addRecordClickHandler(new RecordClickHandler() {

			public void onRecordClick(RecordClickEvent event) {
				cambiaSelectedRecord(aux.getListGrid().getSelectedRecord());
			}
		});

		// habilita la edicion en el grid
		aux.getListGrid().setCanEdit(true);
		// Inline editing starts with a single click and is modal. listEndEditAction NEXT decides
		// what happens when the user moves past the last row.
		aux.getListGrid().setModalEditing(true);
		aux.getListGrid().setEditEvent(ListGridEditEvent.CLICK);
		aux.getListGrid().setListEndEditAction(RowEndEditAction.NEXT);

		// Any focus change triggers a new fetch with the current filter values.
		aux.getListGrid().addFocusChangedHandler(new FocusChangedHandler() {
			public void onFocusChanged(FocusChangedEvent event) {
				eventoFiltrarTransaction();
			}
		});

		return aux;
	}

	/**
	 * Invoca la transaccion para el detalle de los viaticos
	 */
	protected void eventoBoton4() {
		comPlanTarifasDestinoTR = new ComPlanTarifasDestinoTR();
		this.addTransaction(comPlanTarifasDestinoTR);
		// Unlike the parent screen, the estado and firmado flags here are read from the selected
		// destination row, which then stays as the record item passed to the child.
		this.setRecordItem(this.getSelectedRecord());

		if (this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()))
			this.setAccionItem(ConstanteItem.ACTUALIZAR);
		else
			this.setAccionItem(ConstanteItem.INICIALIZAR);

		invocarHijo(comPlanTarifasDestinoTR);
	}

	/**
	 * Edits that were not saved are dropped before the base return logic runs, so they do not stay
	 * in the grid, and then the parent reloads its list.
	 */
	@Override
	public void eventoVolverTransaction() {
		// destinos
		aux.getListGrid().discardAllEdits();

		super.eventoVolverTransaction();
		if (this.getPadre() != null)
			this.getPadre().eventoFiltrarTransaction();
	}
}
