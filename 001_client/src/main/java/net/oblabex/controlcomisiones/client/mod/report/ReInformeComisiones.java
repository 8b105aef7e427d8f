/*
 * Builds the filter form for a commission report and picks a summary or detailed report service
 * from a radio choice. Each of the two status filters is a visible multi-select. A change handler
 * on it writes the matching Estado value into a hidden item and a readable label into a second
 * hidden item. generarFilterItems creates every item. inicializar then adds the handlers and
 * validators and preselects both options in each multi-select, so that order has to hold. The grid
 * is the inherited one, with only its title changed.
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
import net.oblabex.controlcomisiones.client.ds.report.InformeComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComision;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoDestino;

public class ReInformeComisiones extends FiltroGeneralTR {
	private final String titulo = "Informe de Comisiones";
	
	private CcTextItem nombre_reporte;
	/**
	 * These texts are both the radio options and the values that defineServicioJasper compares,
	 * ignoring case.
	 */
	private static final String RESUMIDO = "Resumido", DETALLADO = "Detallado";
	private RadioGroupItem combo;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
    private CcCajaMenor caja;
    private CcArea area;
	private CcTextItem no_comision;
	private CcTipoDestino tipo_destino;
	private CcTipoComision tipo_comision;
	
	/**
	 * Each status filter uses three items: a hidden item named after an InformeComisionesDS field
	 * that holds the Estado value, the visible multi-select, and a hidden label item for the
	 * readable name.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	
	private CcTextItem activo;
	private SelectItem activoCompleto;
	private CcTextItem activo_nombre;
	
	/**
	 * The display names are also the picklist options, and they are searched as substrings in the
	 * select's value text, so renaming one changes both.
	 */
	protected enum Estados {
		ACTIVO("Activo"), ANULADO("Anulado");
		private String nombre;
		private Estados(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return nombre;
		}
	}
	
	protected enum Activos {
		ABIERTO("Abierto"), CERRADO("Cerrado");
		private String nombre;
		private Activos(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return nombre;
		}
	}

	/**
	 * inicializar dereferences items assigned only in generarFilterItems, so those items must
	 * already exist when it is called.
	 */
	public ReInformeComisiones() {
		super(InformeComisionesDS.getInstance());
		inicializar();
	}
	
	public void inicializar(){
		// Ventana principal filtro
		setTitulo(titulo);
		setDrag(true);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Estados
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
	
		// Ignores its argument and reads the select directly; it fails only when no option is
		// selected.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length==0 ? false : true;				
			}
		};	
		
		estadoCompleto.setValidators(new Validator[]{val});		
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {	
				String estConc = estadoCompleto.getValueAsString();
				if(estConc.contains(Estados.ACTIVO.getNombre()) && estConc.contains(Estados.ANULADO.getNombre())){
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else{
					if(estConc.contains(Estados.ACTIVO.getNombre())){
						estado.setValue(Estado.TRUE.getEstado());
						estado_nombre.setValue("Activos");	
					}
					else{
						if(estConc.contains(Estados.ANULADO.getNombre())){
							estado.setValue(Estado.FALSE.getEstado());
							estado_nombre.setValue("Anulados");
						}
						else{
							// With nothing selected, estado becomes an empty string while
							// estado_nombre keeps its previous text; the validator above reports
							// the empty selection.
							estado.setValue("");						
						}
					}
				}	
			}
		});
		
		estadoCompleto.setValues(Estados.ACTIVO.getNombre(),Estados.ANULADO.getNombre());
		
		// Activos
		activo_nombre.setVisible(false);
		activoCompleto.setRedrawOnChange(true);
	
		//Valida que al menos se tenga un valor en el combo activoCompleto		
		CustomValidator valactivo = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return activoCompleto.getValues().length==0 ? false : true;				
			}
		};	
		
		activoCompleto.setValidators(new Validator[]{valactivo});		
		activoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {	
				String estConc = activoCompleto.getValueAsString();
				if(estConc.contains(Activos.ABIERTO.getNombre()) && estConc.contains(Activos.CERRADO.getNombre())){
					activo.setValue(Estado.TODOS.getEstado());
					activo_nombre.setValue("Todos");
				} else{
					if(estConc.contains(Activos.ABIERTO.getNombre())){
						activo.setValue(Estado.TRUE.getEstado());
						activo_nombre.setValue("Abiertos");	
					}
					else{
						if(estConc.contains(Activos.CERRADO.getNombre())){
							activo.setValue(Estado.FALSE.getEstado());
							activo_nombre.setValue("Cerrados");
						}
						else{
							activo.setValue("");						
						}
					}
				}	
			}
		});
		
		activoCompleto.setValues(Activos.ABIERTO.getNombre(),Activos.CERRADO.getNombre());
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		caja = new CcCajaMenor();

		no_comision = new CcTextItem("no_comision", "No. Comisión");
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);
		
		area = new CcArea();
		
		tipo_destino = new CcTipoDestino();
		
		tipo_comision = new CcTipoComision();
		
		// Estados
		// Estados por nombre para recuperar nombre en el combo en vez de false o true
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		// Combo con todos los estados
		String[] est = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre()};		
		// The options are the Estados display names, so the changed handler's substring checks
		// find them in the selected value.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estado_completo", "Estado", est, null);		
		//permitira volver a seleccionar el valor por defecto
		// ya que si se elimina un campo este no puede ser seleccionado nuevamente
		estadoCompleto.addClickHandler(new ClickHandler() {		
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();				
			}
		});
		estadoCompleto.setRequired(true);	
		//campo estado para tomar el valor de false or true segun sea el caso
		estado = new CcTextItem(InformeComisionesDS.Fields.estado.toString(), "Estado");		
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);
		
		// Activos
		// Activos por nombre para recuperar nombre en el combo en vez de false o true
		activo_nombre = new CcTextItem("activo_nombre", "activo_nombre");
		activo_nombre.setDefaultValue("Todos");
		// Combo con todos los activos
		String[] acti = { Activos.ABIERTO.getNombre(), Activos.CERRADO.getNombre()};		
		// Built like estadoCompleto, with the Activos display names as its options.
		activoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("activo_completo", "Activo", acti, null);		
		//permitira volver a seleccionar el valor por defecto
		// ya que si se elimina un campo este no puede ser seleccionado nuevamente
		activoCompleto.addClickHandler(new ClickHandler() {		
			@Override
			public void onClick(ClickEvent event) {
				activoCompleto.clearValue();				
			}
		});
		activoCompleto.setRequired(true);	
		//campo activo para tomar el valor de false or true segun sea el caso
		activo = new CcTextItem(InformeComisionesDS.Fields.activo.toString(), "Activo");		
		activo.setDefaultValue(Estado.TODOS.getEstado());
		activo.setVisible(false);
		
		// Tipo de reporte
		combo = new RadioGroupItem("tipo", "Mostrar reporte PDF/XLS");
		combo.setValueMap(RESUMIDO, DETALLADO);
		combo.setDefaultValue(RESUMIDO);

		FormItem[] formFields = {
				nombre_reporte,
				fecha_ini, fecha_fin,
				caja, no_comision, area,
				estado, estadoCompleto, estado_nombre,
				tipo_destino, tipo_comision, 				
				activo, activoCompleto, activo_nombre,
				combo				
				};
		return formFields;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] formFields = {fecha_ini, fecha_fin};
		return formFields;
	}

	@Override
	protected String defineServicioJasper() {
		String servicio;
		// RESUMIDO adds "_res" to JASPER_NAME and DETALLADO adds "_det". For example, choosing
		// Detallado yields JASPER_NAME followed by "_det".
		if ((combo.getValueAsString() != null)
				&& (combo.getValueAsString().equalsIgnoreCase(this.RESUMIDO))) {
			servicio = InformeComisionesDS.getInstance().JASPER_NAME + "_res";

		} else {
			if ((combo.getValueAsString() != null)
					&& (combo.getValueAsString().equalsIgnoreCase(this.DETALLADO))) {
				servicio = InformeComisionesDS.getInstance().JASPER_NAME + "_det";
			
			} else {
				// A null value or any other text also falls back to the summary service.
				servicio = InformeComisionesDS.getInstance().JASPER_NAME + "_res";
			}
		}
		
		return servicio;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		// Reuses the grid built by the superclass and only sets its title.
		ListGridSH g = super.defineAdminGrid();
		
		g.setTituloGrilla("Comisiones");
		
		return g;
	}

}
