/*
 * Screen for reviewing SGC resolutions of modification or annulment: it filters them by date range
 * and state, lists them in a grid, and lets the user approve ("Revisar"), reject with
 * observations, or open the resolution document. init sets up the three action buttons, derives
 * the admin flag from profile properties, builds a client-only list of states for the multi-select
 * and then runs the first search. Selecting a grid row goes through cambiaSelectedRecord, which
 * stores the row and decides which buttons are enabled. The approve and reject actions send
 * updates through the PrResolucionesSgcDS singleton and refresh the grid when the server answers.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.PrResolucionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Inherits the filter form, the numbered buttons, getSelectedRecord and jasperService from
 * FiltroGeneralTR, and fills in its overridden hooks for filter items, grid and search.
 */
public class RevisResolModifAnulSGCTR extends FiltroGeneralTR{
	private final String titulo = "Revisión Autorización de Modificación Anulación SGC";
	// Campos filtros
	// ---------------------------------------------------------------CAMPOS'-----------------------------------------------
	// Nombre del reporte
	private CcTextItem nombre_reporte;
	// Fecha Ini
	private CcDateItem fecha_ini;
	// Fecha Fin
	private CcDateItem fecha_fin;
	// Tipo de comisiones
	private CcTipoComisiones tipcomi;
	// Vo.Bo.
	private CcTerceros vobo;
	// Area
	private CcAreas id_area;
	// Proyectos
	private CcProyectos id_proyectos;
	// Plan de Comisión
	private CcTextItem id_plan_comisiones;
	// Comisión
	private CcTextItem id_comisiones;
	// Número de CDP
	private CcCDP cdp;
	// ------------------------------------------------------------FIN
	// CAMPOS------------------------------------------------
	// Estado
	private SelectItem selection;
	/**
	 * Client-only source of the state options for the Estado picklist, filled in init.
	 */
	private DataSource ds;

	/***ESTADOS ENUMERADOR**/
	protected static enum Estados{
		/**
		 * Maps state codes sent to the server to the labels shown in the picklist; the codes are
		 * not in numeric order, so the picklist follows declaration order: Borrador, Firmado,
		 * Aprobado, Rechazado.
		 */
		PENDIENTE("1","Borrador"),
		FIRMADO("2","Firmado"),
		AUTORIZADO("4","Aprobado"),
		RECHAZADO("0","Rechazado"); 
		private String id,nombre;
		private Estados(String id,String nombre){
			this.id=id;
			this.nombre=nombre;
		}
		
		public String getNombre() {return nombre;}
		public String getid() {return id;}
	}
	
	//estados aplicacion
	private String[] estados=new String[]{};
	
	// Filtro por estado
	private CcTextItem null_estado_general;
	// Grid Resoluciones
	private ListGridSH adminGrid;
	/**
	 * Transaction type sent as tipo_trans with both the approve update and the reject update.
	 */
	private int tipo_trans = 2;

	/**
	 * Set in init when the user's profile id is among the comma-separated admin profiles.
	 */
	boolean tag_peril_admin = false;
	/**
	 * The user's nitocc property, read in init.
	 */
	String num_doc;
	/**
	 * Row last passed to cambiaSelectedRecord; eventoBoton5 reads it, and that button is enabled
	 * only while a row is selected.
	 */
	private ListGridRecord record;


	/**
	 * Hands the resolutions data source to the parent with true, then runs init, which
	 * dereferences the filter items, so generarFilterItems must already have created them by this
	 * point.
	 */
	public RevisResolModifAnulSGCTR() {
		// Se envía el DataSource a la clase padre
		super(PrResolucionesSgcDS.getInstance(), true);

		init();
	}

	private void init(){
		setTitulo(titulo);
		setDrag(true);
		
		// Buttons 1 and 2 are not used on this screen; buttons 3, 4 and 5 start disabled until a
		// row is selected.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		
		getButton3().setVisible(true);
		getButton3().setTitle("Revisar");
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		
		getButton4().setVisible(true);
		getButton4().setTitle("Rechazar");
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/run.png");
		
		getButton5().setVisible(true);
		getButton5().setTitle("Inf. Autorización SGC");
		getButton5().setWidth(200); 
		getButton5().setDisabled(true);
		getButton5().setIcon("./buttons/pdf.png");
		
		// The report name item only carries the title and stays hidden, while both dates are
		// required before filtering.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		
		num_doc= AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Example: perfilAdmin "3,7" splits into "3" and "7"; with id_perfil "7" the second
		// comparison matches and the loop stops with the flag true, while no match, ignoring case,
		// leaves it false.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}
		
		// Creando el DataSource
		ds = new DataSource();
		// id is the primary key used as the picklist value, and nombre is the label shown for it.
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);

		DataSourceTextField labelField = new DataSourceTextField("nombre");

		ds.setFields(new DataSourceField[]{pkField, labelField});

		ds.setClientOnly(true);

		//estados aplicación desde donde se adiciona nueva lista de estados.
		estados=new String[]{"0","1","2","4"};
		// Arrays.toString gives "[0, 1, 2, 4]", and stripping the brackets leaves "0, 1, 2, 4" as
		// the hidden filter value.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		// Only states whose code is in estados become options, so narrowing estados also removes
		// them from the picklist.
		for (Estados est: Estados.values()) {
			//si el estado esta contenido en lista de estados
			if(Arrays.asList(estados).contains(est.getid())){
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		// The hidden field gets the comma-joined codes without spaces, matching the four codes
		// preselected below.
		null_estado_general.setValue("0,1,2,4");
		// The preselected states are 0, 1, 2 and 4.
		String[] defecto = new String[4];
		defecto[0]="0";
		defecto[1]="1";
		defecto[2]="2";
		defecto[3]="4";
		selection.setValues(defecto);
		// The picklist stores ids and shows the nombre labels from the client-only source.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
		// Runs the first search with the default dates and all four states, since the grid does
		// not fetch on its own.
		eventoFiltrarTransaction();
	}

	@Override
	public void eventoFiltrarTransaction() {
		// Llamada al método del padre
		super.eventoFiltrarTransaction();
	}	
	/**
	 * Called on row selection: every button is disabled first, then re-enabled by state. With no
	 * row, all buttons stay off; with a row, the report button is on, and approve and reject are
	 * on unless estado is 0 (Rechazado).
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord){
		record = listGridRecord;
		
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		
		if(listGridRecord==null){
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}

		//Boton de información Autorización SGC
		getButton5().enable();
		
		// Example: estado 2 (Firmado) enables both actions, while estado 0 leaves a rejected
		// resolution with only the report button.
		if(record.getAttributeAsInt(PlanResolComisDS.Fields.estado.toString())==0){
			getButton3().disable();
			getButton4().disable();
		}else{
			getButton3().enable();
			getButton4().enable();
		}
		
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// Nombre del reporte jasper --Campo oculto
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		// Desde
		fecha_ini=new CcDateItem("fecha_ini", "Fecha Desde",true,true);
		// Hasta
		fecha_fin =new CcDateItem("fecha_fin", "Fecha Hasta",false,true);
		// Ties the start and end dates together through DateToolSH.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		
		// Filtro por estado
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// Each change replaces the hidden value with the picklist's current value as a
				// string; clearing every choice leaves it empty, so the check below restores all
				// codes.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// Sin selección se filtra por todos los estados
				if("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
		// ------------------------------------------------------------FIN
		// CAMPOS------------------------------------------------	
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin ,selection, null_estado_general};
		return array;
	}
	
	// Filtro
	protected FormItem[] filterFechas() {
		// Only the two date items, without the state filters.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}



	/**
	 * Report service name taken from the planning resolutions data source.
	 */
	protected String defineServicioJasper() {
		// El nombre del servicio proveniente del DataSource
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}

	// Acceso al servicio jasper para los componentes de la grilla
	void generarReporteJasper(ConsultaGenerica.FormatJasper format, String reporte, Record rec) {
		// Package-private so the grid's report click handler can reach the inherited jasperService
		// through the owner.
		jasperService(format, reporte, rec);
	}
	
	/**
	 * Approve: sends the resolution id with tipo_boton "2", nivel_rechazo "1" and tipo_trans to
	 * updateData. WinModalError handles the response first, the success message appears only on
	 * STATUS_SUCCESS, and the grid is refreshed either way.
	 */
	protected void eventoBoton3(){
		Record rec = new Record();
		rec.setAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString(), getSelectedRecord().getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
		rec.setAttribute("tipo_boton", "2");
		rec.setAttribute("nivel_rechazo", "1");
		rec.setAttribute("tipo_trans", tipo_trans);
		PrResolucionesSgcDS.getInstance().updateData(rec, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
					eventoFiltrarTransaction();
					return;
				}
				
				AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
				eventoFiltrarTransaction();
			}
		});
	};
	
	/**
	 * Reject: opens an 800 by 350 modal with a disabled process date and an observations area; the
	 * update is sent only from the accept button once the form validates.
	 */
	protected void eventoBoton4() {
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			
			DynamicForm dyn;
			
			// Fecha Proceso Rechazo
			private CcDateItem fecha_proceso;
			// Observación
			private TextAreaItem observaciones;
			// Campos inicio
			// ---------------------------------------------------------------CAMPOS'-----------------------------------------------
			// Supervisor
			private CcTerceros supervisor;
			// ------------------------------------------------------------FIN
			// CAMPOS------------------------------------------------
			
			@Override
			public void postDraw() {

			}
			
			@Override
			public boolean permiteCancelar() {
				return true;
			}
			
			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
				
			}
			
			@Override
			public void eventoAceptar(WinModal winModal) {
				// dyn is assigned only in defineCuerpoWinModal, so accept relies on the body
				// having been built first; an invalid form keeps the window open.
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString(), getSelectedRecord().getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
					// tipo_boton "0" marks rejection, against "2" for approval; observaciones is
					// sent under its item name only when it has a value.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					if (observaciones.getValueAsString() != null){
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}
						PrResolucionesSgcDS.getInstance().updateData(rec, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
								eventoFiltrarTransaction();
								return;
							}
							
							AlertMessagePanel.getInstance().successfulMessage("Rechazado ..");
							eventoFiltrarTransaction();
						}
					});
					// The window is destroyed right after the request is issued, without waiting
					// for the callback, which still refreshes the grid.
					win.getWindow().destroy();
				}
				
			}
			
			@Override
			public String defineTituloWinModal() {
				return "Rechazar Resolucion Plan de comisión SGC";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				
				// Fecha de Proceso
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",false);
				fecha_proceso.setDisabled(true);

				// Observaciones
				observaciones = new TextAreaItem("observaciones","Observaciones");
				// Caps observations at 4000 characters and spans all four columns of the form.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[]{fecha_proceso, observaciones});
				return dyn;
			}
		};
		
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	/**
	 * Report button: state 5 opens the digitally signed file through the file service in a new
	 * browser window, and any other state renders a PDF report chosen by id_tipo_resol.
	 */
	protected void eventoBoton5(){
		Record rec = new Record();
		 
		// id_resoluciones is copied into the report parameters only when the row has it.
		if(record.getAttributeAsString(PrResolucionesSgcDS.Fields.id_resoluciones.toString()) != null)
			rec.setAttribute("id_resoluciones", record.getAttributeAsString(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
		
		// Base URL built from the service_url property, the file list endpoint and extra
		// parameters from ServicesPropertiesHandler; the signed-file case appends funcionalidad
		// and the file name.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();		
				
		//abrir documento firmado digitalmente
		if(record.getAttributeAsString("estado_general").equals("5")){
			url +="&funcionalidad=resolucionsignedPDF&file_name="+record.getAttributeAsString("adjunto_firmado_digital");
			Window.open(url,"","");
		}else{
			//cuando estado del documento es modificación
			if(record.getAttributeAsString("id_tipo_resol").equals("1")){
				jasperService(ConsultaGenerica.FormatJasper.PDF,"resolucion_modificacion",rec);
			}else {
				//cuando estado del documento es anulación
				jasperService(ConsultaGenerica.FormatJasper.PDF,"resolucion_anulacion",rec);
			}
		}
	}

	
	@Override
	protected ListGridSH defineAdminGrid() {
		// The grid does not fetch on its own, so rows appear only after eventoFiltrarTransaction;
		// it loads 500 rows per page and hides the Excel and per-row report controls.
		adminGrid = new ListGridSH() {};

		adminGrid.setAutoFetchData(false);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones SGC");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);

		return adminGrid;
	}

}
