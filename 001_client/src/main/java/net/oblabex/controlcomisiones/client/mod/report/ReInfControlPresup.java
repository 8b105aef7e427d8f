/*
 * Builds the filter screen for a budget-control report, shown in a grid bound to
 * InfControlPresupDS and grouped by cash box. generarFilterItems creates the filter items,
 * including a multiple pick list of states (Activo, Anulado) and two hidden items, estado and
 * estado_nombre, that carry the selection as a code and a label. inicializar, which needs those
 * items already built, hides the buttons and the report-name item, requires the year and at least
 * one state, and wires the handler that turns the pick list into the hidden items. No date range
 * is offered.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.types.GroupStartOpen;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.report.InfControlPresupDS;
import net.oblabex.controlcomisiones.client.ds.report.InformeComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;

public class ReInfControlPresup extends FiltroGeneralTR {

	private final String titulo = "Informe de Control Presupuestal";
	private CcTextItem nombre_reporte;
	private CcAnho anho;
	private CcCajaMenor caja;
	private CcArea area;
	private CcRubro rubro;
	private CcObjetoGasto obj;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	/**
	 * These labels are both the pick-list values and the substrings the changed handler looks for
	 * in the selection.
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

	public ReInfControlPresup() {
		super(InfControlPresupDS.getInstance());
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

		anho.setColSpan(4);
		anho.setRequired(true);
		estado_nombre.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);

		// Passes only when at least one state is picked; it ignores the value argument and reads
		// the item directly.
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
				String s = estadoCompleto.getValueAsString() == null ? "" : estadoCompleto.getValueAsString();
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
		// The grid from the superclass is reused and reconfigured here, not built anew.
		ListGridSH aux = super.defineAdminGrid();
		aux.setTituloGrilla("Caja Menor y Detalle Presupuestal");
		aux.getListGrid().setDataSource(InfControlPresupDS.getInstance());
		aux.getListGrid().setFields(InfControlPresupDS.getInstance().getFieldsLabel());
		// Rows are grouped by completo_cm with every group open, and grouping is allowed for up to
		// 6000 records.
		aux.getListGrid().setGroupStartOpen(GroupStartOpen.ALL);
		aux.getListGrid().setGroupByField(InfControlPresupDS.Fields.completo_cm.toString());
		aux.getListGrid().setGroupByMaxRecords(6000);
		aux.getListGrid().setShowGridSummary(true);

		// Each group gets its own summary row besides the grid-wide one.
		aux.getListGrid().setShowGroupSummary(true);
		aux.getListGrid().setShowRowNumbers(false);
		return aux;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		anho = new CcAnho();

		caja = new CcCajaMenor();

		area = new CcArea();

		rubro = new CcRubro();
		// The budget item list is filtered by the year chosen in anho.
		rubro.addItemFiltro(anho);

		obj = new CcObjetoGasto();

		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String[] estados = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		// Every click on the pick list clears its selection, so states are picked again from
		// scratch.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado CM", estados, null);
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();

			}
		});
		estadoCompleto.setRequired(true);

		// estado takes its field name from InformeComisionesDS, not from InfControlPresupDS, so
		// the code is sent under that name.
		estado = new CcTextItem(InformeComisionesDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		FormItem[] array = { nombre_reporte, anho, caja, area, rubro, obj, estado, estadoCompleto, estado_nombre };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null means this screen has no date-range items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return InfControlPresupDS.getInstance().JASPER_NAME;
	}
}
