/*
 * Builds the filter form for the commissions-by-commissioner report on top of FiltroGeneralTR and
 * picks the Jasper report name from the chosen layout. generarFilterItems creates every form item
 * and inicializar then configures them, so inicializar only works once generarFilterItems has
 * filled the fields. Two multi-select pick lists, one for commission state and one for per-diem
 * settlement, are each translated by a changed handler into a hidden code field named after a data
 * source field, plus a hidden label field. The radio group chooses between the summary and
 * detailed report variants.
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
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.InformeComisionesComisionadoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class ReInformeComisionesComisionado extends FiltroGeneralTR {

	/**
	 * A constant variable, so its uses are replaced by the literal and generarFilterItems can read
	 * it even before the instance's field initialisers have run.
	 */
	private final String titulo = "Informe de Comisiones por Comisionado";
	private CcTextItem nombre_reporte;
	/**
	 * Values of the layout radio group; defineServicioJasper compares the selection against them
	 * ignoring case.
	 */
	private static final String RESUMIDO = "Resumido";
	private static final String DETALLADO = "Detallado";
	private RadioGroupItem combo;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCajaMenor caja;
	private CcTextItem no_comision;
	private CcComisionado comisionado;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	private CcTextItem liquida;
	private SelectItem liquidaCompleto;
	private CcTextItem liquida_nombre;

	/**
	 * Display names offered in the state pick list; the changed handler maps them to Estado codes
	 * by substring match on the selection string.
	 */
	protected enum Estados {
		ACTIVO("Activo"),
		ANULADO("Anulado");

		private String nombre;

		private Estados(String nombre) { 
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}
	
	/**
	 * The numeric prefixes keep "1. Aplica" from being a substring of "2. No Aplica", so the
	 * contains checks can tell a lone No Aplica selection apart from both being ticked.
	 */
	protected enum Liquidas {
		APLICA("1. Aplica"),
		NOAPLICA("2. No Aplica");

		private String nombre;

		private Liquidas(String nombre) { 
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}
	
	/**
	 * Hands the report's data source singleton to the base class, then applies the item settings
	 * in inicializar.
	 */
	public ReInformeComisionesComisionado() {
		super(InformeComisionesComisionadoDS.getInstance());
		inicializar();
	}

	/**
	 * Hides the four base-class buttons and the helper fields, makes both dates mandatory and
	 * wires the two pick lists; every item it touches must already exist.
	 */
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

		// Fails validation when the pick list has no selection; the value argument is ignored and
		// the item is read directly.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(val);

		// Example: with only Anulado ticked, the string contains Anulado but not Activo, so estado
		// gets Estado.FALSE's code and the label becomes Anulados. With nothing ticked, estado is
		// emptied while estado_nombre keeps its previous text.
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				} else if (s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Anulados");
				} else {
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre());
		
		// CAMPOS SI LIQUIDA VIATICOS
		
		liquida_nombre.setVisible(false);
		liquidaCompleto.setRedrawOnChange(true);
		CustomValidator valactivo = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return liquidaCompleto.getValues().length != 0;
			}
		};
		liquidaCompleto.setValidators(valactivo);

		liquidaCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = liquidaCompleto.getValueAsString();
				if (s.contains(Liquidas.APLICA.getNombre()) && s.contains(Liquidas.NOAPLICA.getNombre())) {
					liquida.setValue(Estado.TODOS.getEstado());
					liquida_nombre.setValue("Todos");
				} else if (s.contains(Liquidas.APLICA.getNombre())) {
					liquida.setValue(Estado.TRUE.getEstado());
					liquida_nombre.setValue("Aplica");
				} else if (s.contains(Liquidas.NOAPLICA.getNombre())) {
					liquida.setValue(Estado.FALSE.getEstado());
					liquida_nombre.setValue("No Aplica");
				} else {
					liquida.setValue("");
				}
			}
		});
		liquidaCompleto.setValues(Liquidas.APLICA.getNombre(),Liquidas.NOAPLICA.getNombre());
	}

	/**
	 * Selecting a grid row has no effect in this report.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}	

	/**
	 * Creates the items in the order of the returned array, which is the form layout order;
	 * nombre_reporte carries the title as its default value.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		caja = new CcCajaMenor();
		
		no_comision = new CcTextItem("no_comision", "No. Comision");
		// Only digit key presses are accepted for the commission number.
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		
		comisionado = new CcComisionado();
		
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		
		String[] estados = {Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado Comisión", estados, null);
		// Each click on the pick list empties its selection, so the user picks the states again
		// from scratch.
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		// Hidden code field named after the data source's estado field; it, not the visible pick
		// list, holds the state code set by the changed handler.
		estado = new CcTextItem(InformeComisionesComisionadoDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);
		
		// CAMPOS SI LIQUIDA VIATICOS
		liquida_nombre = new CcTextItem("liquida_nombre", "liquida_nombre");
		liquida_nombre.setDefaultValue("Todos");
		
		String[] activos = {Liquidas.APLICA.getNombre(),Liquidas.NOAPLICA.getNombre()};
		liquidaCompleto = BuilSelectItem.buildSelectItemMultiplePickList("liquida_completo", "Liquida Viaticos", activos, null);
		liquidaCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				liquidaCompleto.clearValue();
			}
		});
		liquidaCompleto.setRequired(true);

		// Hidden counterpart for the settlement filter, named after the data source's liquida
		// field.
		liquida = new CcTextItem(InformeComisionesComisionadoDS.Fields.liquida.toString(), "Liquida");
		liquida.setDefaultValue(Estado.TODOS.getEstado());
		liquida.setVisible(false);
		
		
		// Named tipo; its value, Resumido by default, drives defineServicioJasper.
		combo = new RadioGroupItem("tipo", "Mostrar reporte PDF/XLS");  
		combo.setValueMap(RESUMIDO, DETALLADO);  
		combo.setDefaultValue(RESUMIDO);
		
		// Hidden items are listed too, so their values stay part of the form.
		FormItem items[] = { 
				nombre_reporte,
				fecha_ini, 
				fecha_fin,
				caja,
				no_comision,
				comisionado,
				estado,
				estadoCompleto,
				estado_nombre,
				liquida,
				liquidaCompleto,
				liquida_nombre,
				combo
		};
		return items;
	}
	
	/**
	 * Returns the start and end date items, in that order.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem itemsFecha[] = { fecha_ini, fecha_fin };
		return itemsFecha;
	}

	/**
	 * Example: Detallado yields JASPER_NAME plus _det; Resumido, null or any other value ends with
	 * the _res suffix.
	 */
	@Override
	protected String defineServicioJasper() {
		if (combo.getValueAsString()!=null && combo.getValueAsString().equalsIgnoreCase(RESUMIDO)) {
			return InformeComisionesComisionadoDS.getInstance().JASPER_NAME + "_res";
		} else if(combo.getValueAsString()!=null && combo.getValueAsString().equalsIgnoreCase(DETALLADO)) {
			return InformeComisionesComisionadoDS.getInstance().JASPER_NAME + "_det";
		}
		return InformeComisionesComisionadoDS.getInstance().JASPER_NAME + "_res";
	}
	
	/**
	 * Keeps the base-class grid and only changes its title.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid(); 
		grid.setTituloGrilla("Comisionados y Comisiones");
		return grid;
	}
}
