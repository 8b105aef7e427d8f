/*
 * Shows the schedule entries tied to one id_trans_contratado taken from a parent screen's record
 * and lets the user mark an entry as executed or cancelled. initFields builds the header and
 * writes that id into the edit form default and a hidden filter item. A multi-select over the
 * Estados values, backed by a client-only DataSource built in init, feeds the hidden
 * estado_general item with the chosen states. Buttons 3 and 4 send estado_prog 2 or 0 plus a
 * bandera_editar marker to the server and reload the list on success. cambiaSelectedRecord allows
 * them only on active rows.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoProgSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoServicio;

public class DetalleProgTransSgcTR extends CompoundEditorTR {

	private final String titulo = "Control Programación de Transporte Terrestre ";
	private CcTextItem nombre_reporte;

	// Control de filtros para la programación
	private CcProyectos id_proyecto_interno;
	private CcTipoServicio id_tipo_servicio;

	// Donde se guarda el id_trans_contratado
	private CcTextItem id_trans_contratado;

	// VARIABLES PARA FILTRO DE ESTADO
	private SelectItem selection;
	private DataSource ds;

	/**
	 * States as stored in estado_prog: 1 is active, 2 executed, 0 cancelled; cambiaSelectedRecord
	 * and buttons 3 and 4 use the same numbers.
	 */
	protected enum Estados {

		ACTIVO("1", "Activo"), EJECUTADO("2", "Ejecutado"), CANCELADO("0", "Cancelado");

		private String id;
		private String nombre;

		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}
	}

	/**
	 * State ids offered in the filter; init sets all three, and the changed handler falls back to
	 * them when nothing is selected.
	 */
	private String[] estados = {};
	private CcTextItem null_estado_general;

	private ListGridSH adminGrid;
	private ListGridRecord record;

	public DetalleProgTransSgcTR() {
		super(ComTransporteContratadoProgSgcDS.getInstance());
		init();
	}

	/**
	 * Reads null_estado_general and selection, so generarFilterItems must have built them before
	 * init runs, otherwise these calls fail on null.
	 */
	private void init() {
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Ejecutado");
		this.getButton3().setIcon("./icon/ok.png");
		this.getButton3().setWidth(180);

		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Cancelado");
		this.getButton4().setIcon("./icon/cancel.png");
		this.getButton4().setWidth(180);
		this.getExcelButton().setVisible(false);
		this.getPdfButton().setVisible(false);

		// DATA SOURCE
		ds = new DataSource();

		// Create and add the primaryKey field
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);

		// Create and add a simple text-based field
		DataSourceTextField labelField = new DataSourceTextField("nombre");

		// Add them to the datasource
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);
		// Fill the datasource with records
		estados = new String[] { "0", "1", "2" };
		// Arrays.toString gives "[0, 1, 2]"; dropping the brackets leaves "0, 1, 2", which is
		// replaced a few steps later by "0,1,2" without spaces.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		// Adds the states whose id is in estados, in enum order: Activo, Ejecutado, Cancelado.
		for (final Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		null_estado_general.setValue("0,1,2");
		String[] defecto = new String[3];
		defecto[0] = "0";
		defecto[1] = "1";
		defecto[2] = "2";
		// All three states start selected, matching the hidden item's value, so the picker and the
		// hidden value agree before the first filter.
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);

		// Loads the grid once at build time; actualizarEstadoItem loads again after the parent
		// sets the request.
		this.eventoFiltrarTransaction();

	}

	public void actualizarEstadoItem() {
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				initFields();
				this.eventoFiltrarTransaction();
			}
		}
	}

	/**
	 * Header entries are added only for attributes the parent record actually has; with none,
	 * createHtmlHead receives an empty map. id_trans_contratado must already exist from
	 * generarFilterItems.
	 */
	private void initFields() {
		LinkedHashMap<String, String> coleccion = new LinkedHashMap<String, String>();
		if (getRecordItem().getAttribute(ComTransporteContratadoSgcDS.Fields.num_solicitud.toString()) != null) {
			coleccion.put("Num. Solicitud", ComTransporteContratadoSgcDS.Fields.num_solicitud.toString());
		}
		if (getRecordItem().getAttribute(ComTransporteContratadoSgcDS.Fields.id_plan_comisiones.toString()) != null) {
			coleccion.put("No. Planificación", ComTransporteContratadoSgcDS.Fields.id_plan_comisiones.toString());
		}
		if (getRecordItem().getAttribute(ComTransporteContratadoSgcDS.Fields.descripcion_servicio.toString()) != null) {
			coleccion.put("Tipo Servicio", ComTransporteContratadoSgcDS.Fields.descripcion_servicio.toString());
		}

		createHtmlHead(coleccion, 2);

		editForm.getField(ComTransporteContratadoProgSgcDS.Fields.id_trans_contratado.toString())
				.setDefaultValue(getRecordItem().getAttributeAsInt(ComTransporteContratadoSgcDS.Fields.id_trans_contratado.toString()));
		editForm.getField(ComTransporteContratadoProgSgcDS.Fields.id_trans_contratado.toString()).setVisible(false);

		// Para reafirmar y actualizar
		id_trans_contratado.setValue(getRecordItem().getAttributeAsInt(ComTransporteContratadoSgcDS.Fields.id_trans_contratado.toString()));
	}

	/**
	 * All three buttons start disabled and are enabled only for estado_prog 1; cancelled (0),
	 * executed (2), any other value or no row leave them off.
	 */
	protected void cambiaSelectedRecord(ListGridRecord tmpSelectedRecord) {
		record = tmpSelectedRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();

		if (tmpSelectedRecord == null) {
			return;
		}
		if (record.getAttributeAsInt("estado_prog") == 1) {
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
		}
		if (record.getAttributeAsInt("estado_prog") == 0) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
		}
		if (record.getAttributeAsInt("estado_prog") == 2) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
		}

	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);

		id_proyecto_interno = new CcProyectos();
		id_proyecto_interno.setName("id_proyecto_interno");
		id_proyecto_interno.setTitle("Centro Costo");
		id_proyecto_interno.setOnClickClear(true);

		id_tipo_servicio = new CcTipoServicio();
		id_tipo_servicio.setName("id_tipo_servicio");
		id_tipo_servicio.setTitle("Tipo Servicio");
		id_tipo_servicio.setOnClickClear(true);

		id_trans_contratado = new CcTextItem(ComTransporteContratadoProgSgcDS.Fields.id_trans_contratado.toString(), "Solcitud");
		id_trans_contratado.setOnClickClear(true);
		id_trans_contratado.setKeyPressFilter("[0-9]");
		id_trans_contratado.setWidth(100);
		id_trans_contratado.setTextAlign(Alignment.RIGHT);

		id_trans_contratado.setRedrawOnChange(true);
		id_trans_contratado.setVisible(false);

		// INICIO COMBOBOX
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picker's value into the hidden estado_general item; an empty value, when
		// every state is deselected, is replaced by all ids from estados, e.g. "0, 1, 2".
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});

		FormItem[] retorno = { nombre_reporte, id_proyecto_interno, id_tipo_servicio, id_trans_contratado, selection, null_estado_general };

		return retorno;

	}

	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Se usa el eventoBoton3 como "Ejecutado"
	 */
	protected void eventoBoton3() {

		// Marks the selected row executed (estado_prog 2) with bandera_editar 3 before sending it;
		// cambiaSelectedRecord enables this button only for an active row.
		record.setAttribute("estado_prog", 2);
		record.setAttribute("bandera_editar", 3);

		ComTransporteContratadoProgSgcDS.getInstance().updateData(record, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				// Status 0 is success in SmartGWT; any other status stops after the message,
				// leaving the list as it is.
				if (response.getStatus() != 0) {
					return;
				}
				AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
				eventoFiltrarTransaction();
			}
		});

	}

	/**
	 * Se usa el eventoBoton4 como "Cancelado"
	 */
	protected void eventoBoton4() {

		// Same flow as button 3 but cancelling: estado_prog 0 with bandera_editar 4, then a
		// success alert and reload when the status is 0.
		record.setAttribute("estado_prog", 0);
		record.setAttribute("bandera_editar", 4);

		ComTransporteContratadoProgSgcDS.getInstance().updateData(record, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0) {
					return;
				}
				AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
				eventoFiltrarTransaction();
			}
		});
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// The grid fetches on its own in pages of 500 rows; Jasper column buttons and Excel export
		// are hidden.
		adminGrid = new ListGridSH() {};

		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programación de Solicitudes");

		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");

		return adminGrid;
	}

}
