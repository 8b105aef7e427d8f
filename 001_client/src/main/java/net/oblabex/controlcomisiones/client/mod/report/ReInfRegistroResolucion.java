/*
 * Sets up a resolution-register report screen on top of FiltroGeneralTR, bound to
 * InfRegistroResolucionDS. generarFilterItems builds the filter fields and must run before
 * inicializar, which dereferences those fields to hide the four generic buttons, mark the dates
 * required and wire the state multi-select. States picked in that multi-select are turned into the
 * hidden estado and estado_nombre values. Caja choices are copied into the hidden nombre_caja. The
 * tipo radio group decides, in defineServicioJasper, whether the base Jasper name or its
 * general-base variant is used.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.types.Alignment;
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
import net.oblabex.controlcomisiones.client.ds.report.InfRegistroResolucionDS;
import net.oblabex.controlcomisiones.client.ds.report.InformeComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoDestino;

public class ReInfRegistroResolucion extends FiltroGeneralTR{

	/**
	 * REGISTRO and BASE equal the two entries of combo's value map, which is how
	 * defineServicioJasper recognises the chosen option.
	 */
	private final static String REGISTRO= "Informe "+"Registro de Resolución";
	private final static String BASE= "Informe "+"Base General";

	private RadioGroupItem combo;
	private String titulo = "Informe "+"Registro de Resolución";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcArea area;
	private CcTextItem no_comision;
	private CcTextItem no_resolucion;
	private CcTipoDestino tipo_destino;
	private CcTextItem nombre_caja;
	private CcTextItem estado;
	/**
	 * Multi-select of Estados names; its selection is mapped onto estado and estado_nombre by the
	 * changed handler registered in inicializar.
	 */
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;

	public ReInfRegistroResolucion() {
		super(InfRegistroResolucionDS.getInstance());
		inicializar();
	}

	/**
	 * Requires the items created by generarFilterItems, since every field used here is assigned
	 * only there; running it earlier would throw NullPointerException on the first field access.
	 */
	public void inicializar(){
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

		// Rejects an empty selection, so at least one state must be chosen: zero selected values
		// fails validation.
		CustomValidator validator = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0 ;
			}
		};
		estadoCompleto.setValidators(new Validator[] { validator });

		// Maps the selected states to the hidden estado filter and its display name
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s == null) s = "";
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())){
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				}
				else if (s.contains(Estados.ACTIVO.getNombre())){
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				}
				else if (s.contains(Estados.ANULADO.getNombre())){
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Anulados");
				}
				else estado.setValue("");
			}
		});
		estadoCompleto.setValues(new String[]{Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre()});
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	/**
	 * Creates every filter item and returns them in display order. The hidden items
	 * nombre_reporte, estado, estado_nombre and nombre_caja are included so their values travel
	 * with the form without being shown.
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(REGISTRO);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Resol.", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Resol.", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		caja = new CcCajaMenor();
		no_comision = new CcTextItem("no_comision", "No. Comisión");
		// Only digit keystrokes are accepted, so the field holds digits only; the same filter is
		// applied to no_resolucion.
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		area = new CcArea();
		no_resolucion  = new CcTextItem("no_resolucion", "No. Resolución");
		no_resolucion.setKeyPressFilter("[0-9]");
		no_resolucion.setWidth(150);
		no_resolucion.setTextAlign(Alignment.RIGHT);
		no_resolucion.setOnClickClear(true);
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String[] estados ={Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado Resol.", estados, null);
		// Clicking the picker clears the current selection so the states are chosen afresh; the
		// required flag and the validator then demand at least one again.
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		estado  = new CcTextItem(InformeComisionesDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		tipo_destino =new CcTipoDestino();
		combo = new RadioGroupItem("tipo", "Mostrar reporte PDF/XLS");
		combo.setValueMap(new String[]{ "Informe "+"Registro de Resolución","Informe "+ "Base General"});
		combo.setDefaultValue("Informe "+"Registro de Resolución");

		nombre_caja = new CcTextItem("nombre_caja", "nombre_caja");
		nombre_caja.setDefaultValue("Todas");
		nombre_caja.setVisible(false);

		// A click clears both the caja selection and its hidden name copy, so the two stay
		// consistent.
		caja.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				nombre_caja.clearValue();
				caja.clearValue();
			}
		});

		caja.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// nombre_caja mirrors caja's displayed text only while a record is selected;
				// otherwise it is emptied.
				if(caja.getSelectedRecord()!=null){
					nombre_caja.setValue(caja.getDisplayValue().toString());
				}else{
					nombre_caja.clearValue();
				}
			}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, caja, area, no_comision,
				no_resolucion, estado, estadoCompleto, estado_nombre, tipo_destino, combo, nombre_caja };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// A null or unrecognised combo value falls back to the plain JASPER_NAME, the same result
		// as REGISTRO. BASE appends "_base_gen" to that name instead.
		if(combo.getValueAsString()!= null && combo.getValueAsString().equalsIgnoreCase(REGISTRO)){
			return InfRegistroResolucionDS.getInstance().JASPER_NAME;
		}else if(combo.getValueAsString()!= null && combo.getValueAsString().equalsIgnoreCase(BASE)){
			return InfRegistroResolucionDS.getInstance().JASPER_NAME.toString() + "_base_gen";
		}
		return InfRegistroResolucionDS.getInstance().JASPER_NAME;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Resolución y Comisiones");
		return grid;
	}

	/**
	 * Display names offered in estadoCompleto; the changed handler detects them by substring
	 * search in the joined value string.
	 */
	protected enum Estados {
		ACTIVO("Activo"), ANULADO("Anulado");
		private String nombre;

		private Estados(String n) {
			this.nombre = n;
		}
		public String getNombre() {
			return this.nombre;
		}
	}
}
