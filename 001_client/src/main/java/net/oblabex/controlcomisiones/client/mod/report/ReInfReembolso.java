/*
 * Builds the filter screen for a reimbursement report, shown in a grid bound to InfReembolsoDS and
 * grouped by cash box. generarFilterItems creates a reimbursement date range, cash box, area, two
 * digit-only number fields, a state pick list backed by the hidden estado and estado_nombre items,
 * and a radio choice between summary and detailed output. inicializar, which needs those items
 * built first, hides the buttons and the report-name item, requires both dates and at least one
 * state, and turns the state selection into the hidden items. defineServicioJasper reads the radio
 * choice to pick which report runs.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.GroupStartOpen;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.report.InfReembolsoDS;
import net.oblabex.controlcomisiones.client.ds.report.InformeComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

public class ReInfReembolso extends FiltroGeneralTR {

	private final String titulo = "Informe de Reembolso";
	private CcTextItem nombre_reporte;
	/**
	 * These two strings are the radio values and also the keys defineServicioJasper compares
	 * against, ignoring case.
	 */
	private static final String RESUMIDO = "Resumido";
	private static final String DETALLADO = "Detallado";
	private RadioGroupItem combo;
	/**
	 * These fields are assigned only in generarFilterItems and are dereferenced by inicializar and
	 * the other methods, so those must run after the items exist.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcArea area;
	private CcTextItem no_reembolso;
	private CcTextItem doc_siif;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	/**
	 * These labels are both the pick-list values and the substrings the changed handler searches
	 * for.
	 */
	protected enum Estados {
		ACTIVO("Activo"), ANULADO("Anulado");
		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	public ReInfReembolso() {
		super(InfReembolsoDS.getInstance());
		inicializar();
	}

	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		// estado

		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(new Validator[] { val });

		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s == null) {
					s = "";
				}
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else {
					if (s.contains(Estados.ACTIVO.getNombre())) {
						estado.setValue(Estado.TRUE.getEstado());
						estado_nombre.setValue("Activos");
					} else {
						if (s.contains(Estados.ANULADO.getNombre())) {
							estado.setValue(Estado.FALSE.getEstado());
							estado_nombre.setValue("Anulados");
						} else {
							estado.setValue("");
						}
					}
				}
			}
		});

		estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH aux = super.defineAdminGrid();
		aux.setTituloGrilla("Caja Menor y Reembolso");
		aux.getListGrid().setDataSource(InfReembolsoDS.getInstance());
		aux.getListGrid().setFields(InfReembolsoDS.getInstance().getFieldsLabel());
		// Rows are grouped by completo_cm with all groups open, and grouping is allowed for up to
		// 6000 records.
		aux.getListGrid().setGroupStartOpen(GroupStartOpen.ALL);
		aux.getListGrid().setGroupByField(InfReembolsoDS.Fields.completo_cm.toString());
		aux.getListGrid().setGroupByMaxRecords(6000);
		// No summary rows are configured for this grid, only row numbers.
		aux.getListGrid().setShowRowNumbers(true);
		return aux;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Reembolso", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Reembolso", false, true);
		// Both date items are passed together so the range helper treats them as one start/end
		// pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		caja = new CcCajaMenor();

		area = new CcArea();

		no_reembolso = new CcTextItem("no_reembolso", "No. Reembolso");
		// Only digits can be typed and the text is right-aligned; the SIIF document number below
		// is set up the same way.
		no_reembolso.setKeyPressFilter("[0-9]");
		no_reembolso.setWidth(150);
		no_reembolso.setTextAlign(Alignment.RIGHT);
		no_reembolso.setOnClickClear(true);

		doc_siif = new CcTextItem("doc_siif", "No. Doc. SIIF");
		doc_siif.setKeyPressFilter("[0-9]");
		doc_siif.setWidth(150);
		doc_siif.setTextAlign(Alignment.RIGHT);
		doc_siif.setOnClickClear(true);

		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String[] estados = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado", estados, null);
		// Every click clears the pick list, so states are chosen again from scratch.
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();

			}
		});
		estadoCompleto.setRequired(true);

		// The hidden code item takes its field name from InformeComisionesDS, not from
		// InfReembolsoDS.
		estado = new CcTextItem(InformeComisionesDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		// The radio group is named tipo and defaults to Resumido, so unless it is changed the
		// summary report is chosen.
		combo = new RadioGroupItem("tipo", "Mostrar reporte PDF/XLS");
		combo.setValueMap(RESUMIDO, DETALLADO);
		combo.setDefaultValue(RESUMIDO);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, caja, area, no_reembolso, doc_siif, estado, estadoCompleto, estado_nombre, combo };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the reimbursement dates are returned as this screen's date-range items.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {

		// Resumido gives JASPER_NAME plus _res and Detallado gives JASPER_NAME plus _det; a null
		// or any other value falls through to the _res name, so the summary report is the
		// fallback.
		if (combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(RESUMIDO)) {
			return InfReembolsoDS.getInstance().JASPER_NAME + "_res";
		} else {
			if (combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(DETALLADO)) {
				return InfReembolsoDS.getInstance().JASPER_NAME + "_det";
			}
		}
		return InfReembolsoDS.getInstance().JASPER_NAME + "_res";
	}
}
