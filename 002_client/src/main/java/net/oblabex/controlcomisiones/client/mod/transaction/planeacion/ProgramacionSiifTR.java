/*
 * Drives the SIIF programming step for commission plans: a filterable grid of plans from
 * ComPlanComisionesSgcDS, plus actions to print the plan format, open its documents, register the
 * SIIF programming or reject the plan. Both write actions send a Record to
 * PlanRegisPlaneaComisSgcDS.updateData with a tipo_boton code and tipo_trans 6, then re-run the
 * filter so the grid shows the new state. Selecting a grid row (cambiaSelectedRecord) decides
 * which buttons are enabled. The client setting entidad_cliente picks the list of states, the grid
 * columns and the PDF template. init reads filter items that generarFilterItems creates, so that
 * method must already have run.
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
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcComVerificadorSiif;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

public class ProgramacionSiifTR extends CompoundEditorTR {
	/**
	 * Used as the window title and as the default value of the hidden nombre_reporte filter item.
	 */
	private final String titulo="Programador SIIF ";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini,fecha_fin; 
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	
	/**button7**/
	private IButton button7;
	
	String perfil_admin_cc="0";
	String perfil_vaf="0";
	
	/*Seleccion Estados*/
	private SelectItem selection;
	/**
	 * Client-only option source for the state pick list, filled in init with one record (id,
	 * nombre) per allowed state.
	 */
	private DataSource ds;
	
	/**
	 * State codes with their display names; ids are strings because they are compared with the
	 * entries of estados and stored in option records. The declaration order is also the order of
	 * the state pick list.
	 */
	protected enum Estados{

		CREADO 						("1", "Creado"), 
		CERRADO 					("2", "Cerrado"), 
		VOBO						("3", "Vo. Bueno"),
		APROBADODIRECTOR 			("4", "Aprobado Director"),
		PRESUPUESTOPROGRAMACION 	("5", "Presupuesto Programaci\u00f3n"),
		ELABORACIONPROGRAMACION 	("6", "Elaboraci\u00f3n Programaci\u00f3n SIIF"), 
		VERIFICACIONPROGRAMACION 	("7", "Verificaci\u00f3n Programaci\u00f3n SIIF"),
		AUTORIZACIONPROGRAMACION 	("8", "Revisi\u00f3n Secretar\u00eda General"),
		APROBADO 					("9", "Aprobado"),
		GENERANDORP 				("11", "Generando RP"),
		REVISIONRP 					("12", "Revisi\u00f3n RP"),		
		TERMINADO 					("13", "Terminado"),
		
		RECHAZADO 					("0", "Rechazado"),
		RECHAZADOXDOCUMENTOS 		("10", "Rechazado por Documentos");
		
		
		private String id;
		private String nombre;

		private Estados(String id, String nombre) {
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
	 * Ids of the states this client may filter on; stays empty until init fills it from
	 * entidad_cliente, and serves as the fallback filter when no state is picked.
	 */
	private String [] estados = new String[] {};
	
	/**campo Estado general**/
	private CcTextItem null_estado_general;
	/**
	 * Sent as tipo_trans with both the SIIF programming update and the rejection update.
	 */
	private int tipo_trans=6;
	boolean tag_peril_admin=false;
	String num_doc;
	private ListGridSH adminGrid;
	/**
	 * Row last passed to cambiaSelectedRecord; null after the grid selection is cleared.
	 */
	private ListGridRecord record;
	
	public ProgramacionSiifTR() {
		// The true flag and the data source go to CompoundEditorTR, which provides the buttons,
		// filter layout and grid handling used below.
		super(ComPlanComisionesSgcDS.getInstance(), true);
	
		init();
		
	}
	/**
	 * Finishes setup after construction: configures the toolbar, detects the admin profile, builds
	 * the state options and sets the default state filter.
	 */
	private void init() {
		setTitulo(this.titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getButton4().setTitle("Formato");
		getButton4().setIcon("./buttons/pdf.png");
		getButton5().setVisible(true);
		getButton5().setTitle("Documentos");
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(180);
		getButton6().setVisible(true);
		getButton6().setTitle("Programar Siif");
		getButton6().setIcon("./icon/start.png");
		getButton6().setWidth(160);
		
		button7=new IButton();
		button7.setTitle("Rechazar");
		button7.setWidth(100);
		button7.setIcon("./icon/run.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		button7.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		
		getFilterButtonLayout().addMember(button7);
		// These filter items are assigned only in generarFilterItems; if that has not run yet,
		// these calls throw a NullPointerException.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		/*Determinar perfil admin cc*/
		String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin holds a comma-separated list of profile ids, compared case-insensitively
		// with no trimming; for example, "1,5" marks profile "5" as admin, but "1, 5" would not,
		// because the part is " 5".
		String[] parts = peril_admin.split(",");
		for(String string:parts) {
			if (id_perfil.equalsIgnoreCase(string)){
				this.tag_peril_admin=true;
				break;
			}
		}
		// Builds the option source in memory, with id as the primary key, so the pick list needs
		// no server call.
		ds = new DataSource();
		DataSourceIntegerField pkField=new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField=new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		/*Estados disponibles segun entidad_cliente*/
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// entidad_cliente must parse as an integer, or parseInt throws. A value of 0 leaves out
		// states 5, 6 and 7; any other value allows all fourteen ids.
		if(aplica_emp==0)
			estados=new String [] {"0", "1", "2", "3", "4", "8", "9", "11", "12", "13","10"};
		else
			estados=new String [] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"};
		
		// Arrays.toString plus the bracket removal gives, for example, "0, 1, 2, 3" from
		// {"0","1","2","3"}, which is the form the hidden estado_general filter carries.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		
		// Goes through the enum, not estados, so options come out in enum order (RECHAZADO and
		// RECHAZADOXDOCUMENTOS last), and only ids listed in estados are added.
		for(Estados est: Estados.values()) {				
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec= new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}					
		}
		if(!this.tag_peril_admin) {
		}
		hideResultadosLayout(null);
		// Overwrites the full list set a few lines above, so the first filter shows only state 6,
		// and the pick list is preset to match.
		null_estado_general.setValue("6"); //<- mostrar por defecto estado Elaboracion Programacion SIIF
		String [] defecto= new String[1];
		defecto[0]="6";
		selection.setValues(defecto);
		// The option source is attached after the default value is set; the list shows nombre and
		// sends id.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	
		
	}
	/**
	 * Opens the rejection dialog. Its body must be built (defineCuerpoWinModal) before
	 * eventoAceptar, which reads dyn and observaciones.
	 */
	private void eventoBoton7() {
	WinModal win= new WinModal();
	WinModalAcciones acc= new WinModalAcciones() {

		DynamicForm dyn;
		private CcDateItem fecha_proceso;
		private TextAreaItem observaciones;
		// Code sent to the server for the chosen rejection kind: "6" for adjustments, "0" for
		// documents.
		private String nivel_rechazo;
		private static final String rechazadoxdocumentos="Rechazo por documentos";
		private static final String rechazadoxajustes="Rechazo ajustes en la programaci\u00f3n de comisi\u00f3n";
		private RadioGroupItem sel_nivel_rechazo;
		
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
			// Nothing is sent unless observaciones, the only required field, passes validation.
			if (dyn.validate()) {
				Record rec=new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), 
						getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), 
						getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
				
				// Code "0" marks this update as a rejection; the programming dialog sends "7".
				rec.setAttribute("tipo_boton", "0");
				
				rec.setAttribute("tipo_trans", tipo_trans);
				
				rec.setAttribute("nivel_rechazo", nivel_rechazo);
				
				// The comment text is added only when present; validation already requires it.
				if(observaciones.getValueAsString() != null) {
					rec.setAttribute(observaciones.getName(), 
							observaciones.getValueAsString());
				}
				
				// The grid is re-filtered on both failure and success, so it always shows the
				// server's current state; the success alert appears only when the status is
				// STATUS_SUCCESS.
				PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec,new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData,DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if(response.getStatus()!=RPCResponse.STATUS_SUCCESS){
							eventoFiltrarTransaction();
							return;
						}				
						AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
						eventoFiltrarTransaction();
					}
				} );
			// The window closes as soon as the request is sent, before the callback runs.
			win.getWindow().destroy();	
			}													
		}
		@Override
		public String defineTituloWinModal() {
			return "Rechazar Programaci\u00f3n";
		}
		@Override
		public Canvas defineCuerpoWinModal() {
			// The process date is shown but disabled, so the user cannot edit it.
			fecha_proceso=new CcDateItem("fecha_proceso", "Fecha Proceso", false);
			fecha_proceso.setDisabled(true);
			sel_nivel_rechazo =new RadioGroupItem("rechazo", "Rechazo por: ");
			sel_nivel_rechazo.setValueMap(rechazadoxajustes, rechazadoxdocumentos);
			sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
			// Matches the radio default, so accepting without touching the radio sends "6".
			nivel_rechazo="6";
			// Maps the chosen label to its code, e.g. picking "Rechazo por documentos" sets "0"; a
			// null value leaves the previous code unchanged.
			sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {

				@Override
				public void onChanged(ChangedEvent event) {

					if (sel_nivel_rechazo.getValueAsString()!=null) {
						if (sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
							nivel_rechazo="6";
						}
					}
					if (sel_nivel_rechazo.getValueAsString()!=null) {
						if (sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)) {
							nivel_rechazo="0";
						}
					}
					}
				});
			observaciones=new TextAreaItem("observaciones", "Observaciones");
			observaciones.setLength(4000);
			observaciones.setWidth(600);					
			observaciones.setColSpan(4);
			// Required and capped at 4000 characters by setLength.
			observaciones.setRequired(true);				
		 dyn=new DynamicForm();
		 dyn.setNumCols(4);
		 dyn.setFields(fecha_proceso, sel_nivel_rechazo , observaciones);
		 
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
	 * Every button is disabled first, then re-enabled per record, so a cleared selection (null)
	 * leaves them all disabled. The null check on button7 covers calls made before init has
	 * created it.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {		
		this.record=listGridRecord;	
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();		
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		/**botón7**/
		if (button7!=null) {			
			button7.disable();
		}
		
		if (listGridRecord==null) {return;}
		// Documents and the PDF format are available for any selected row.
		getButton5().enable();
		
		/*imprimir*/
		getButton4().enable();
		
		/**Validar estado Transaccion**/
		if (record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString())
				.equalsIgnoreCase("Elaboraci\u00f3n Programaci\u00f3n SIIF")) {
			// Programming and rejection open only when the row's state display name equals the
			// name of ELABORACIONPROGRAMACION, ignoring case; this text must change if that enum
			// name changes.
			getButton6().enable();
			if (button7!=null) {
		 		button7.enable();
		 	}
		}
	}
	/**
	 * Creates every filter item; the order of the returned array is the order of the filter form.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte= new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini= new CcDateItem("fecha_ini", "Fecha Inicial Programaci\u00f3n",true,true);
		fecha_fin=new CcDateItem("fecha_fin", "Fecha Final Programaci\u00f3n",false,true);
		// Links the two date items so the range validation covers both ends.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin );
	
			tipcomi= new CcTipoComisiones(); /**Tipo de Comisión**/
		
						
			vobo= new CcTerceros();
			vobo.setName("vobo");
			vobo.setTitle("Jefe inmediato y/o supervisor");
			
			id_area= new CcAreas();
			id_proyectos= new CcProyectos();
			// Projects are limited to the current budget year and to the chosen area.
			id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
			// Clicking the area clears both area and project, so a project never stays paired with
			// a different area.
			id_proyectos.addItemFiltro(id_area);
			/*Limpiar area y proyecto*/
			id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
	
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
				
			}
		});
			
			/*Otro filtros*/
			id_plan_comisiones= new CcTextItem("id_plan_comisiones", "No Programaci\u00f3n");
			// Only digits can be typed into the plan-number filter.
			id_plan_comisiones.setOnClickClear(true);
			id_plan_comisiones.setKeyPressFilter("[0-9]");
			id_plan_comisiones.setWidth(100);
			id_plan_comisiones.setTextAlign(Alignment.RIGHT);
			
			// Hidden item named estado_general that actually carries the state filter; the visible
			// multi-select only feeds it.
			null_estado_general =new CcTextItem("estado_general", "null_estado_general");
			null_estado_general.setVisible(false);
			selection =new SelectItem("select_estado_general","Estado");		
			selection.setMultiple(true);
			selection.setMultipleAppearance(MultipleAppearance.PICKLIST);	
			/*
			 * Capturar cambios 
			 */
			selection.addChangedHandler(new ChangedHandler() {			
				@Override
				public void onChanged(ChangedEvent event) {
					// Copies the picked ids into the hidden field. If the result is null or empty
					// (nothing picked), it falls back to all allowed ids, so the filter never
					// sends an empty state.
					null_estado_general.clearValue();
					null_estado_general.setValue(selection.getValueAsString());	
					if (null_estado_general.getValueAsString()==null || "".equals(null_estado_general.getValueAsString())) {
						null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
					}
				}
			});
			// nombre_reporte and null_estado_general are returned too, even though init hides
			// nombre_reporte and null_estado_general is created hidden, so they still travel as
			// filter values.
			FormItem[]  array = new FormItem[] {nombre_reporte,fecha_ini,fecha_fin,tipcomi,vobo,id_area,
					id_proyectos,id_plan_comisiones,selection,null_estado_general};
			return array;
	}			
	/*Filtros Generico*/
	@Override
	protected FormItem[] filterFechas() {
		// Gives the base class the two date items that make up the date range of the generic
		// filter.
		FormItem[]  array = new FormItem[] {fecha_ini,fecha_fin};
		return array;
	}
	/**
	 * No Jasper service is defined here; eventoBoton4 calls jasperService directly.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;	
	}
	/**
	 * Opens the SIIF programming dialog. On accept it sends the selected plan's keys with SIIF
	 * numbers, attachment names, date and verifier as a tipo_boton 7 update.
	 */
	@Override
	protected void eventoBoton6() {
		WinModal win= new WinModal();
		WinModalAcciones acc= new WinModalAcciones() {
			DynamicForm dyn;
			private CanvasItem line;
			private CcTextItem consecutivo_siif;
			private CcTextItem consecutivo_siif_func;
			private CcTextItem nombre_archivo;
			private CcTextItem nombre_archivo_func;
			private CcDateItem fecha_aprobacion;
			private CcComVerificadorSiif verificador_siif;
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
	
				// Validation enforces only the required date and verifier; the consecutive numbers
				// and attachment names may still be empty and are sent as they are.
				if (dyn.validate()) {
					Record rec_ = new Record();
					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), 
						 getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), 
						 getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					rec_.setAttribute("consecutivo_siif", consecutivo_siif.getValue());
					rec_.setAttribute("consecutivo_siif_func", consecutivo_siif_func.getValue());
					rec_.setAttribute("adjunto_siif", nombre_archivo.getValueAsString());
				
					rec_.setAttribute("adjunto_siif_func", nombre_archivo_func.getValueAsString());
					
					// The date is sent as the string produced by the project's own CcDateItem
					// formatter.
					rec_.setAttribute("fecha_aprobacion", fecha_aprobacion.getValueAsStringOblaBex());
				
					rec_.setAttribute("verificador_siif", verificador_siif.getValue());			
					
					rec_.setAttribute("tipo_boton", "7");
					rec_.setAttribute("tipo_trans", tipo_trans);
					
					
					// As in the rejection flow, the grid is re-filtered whatever the outcome, and
					// the window closes without waiting for the reply.
					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec_,new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData,DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus()!=RPCResponse.STATUS_SUCCESS){
								eventoFiltrarTransaction();
								return;
							}	
						 	AlertMessagePanel.getInstance().successfulMessage("Programación Exitosa.");
							eventoFiltrarTransaction();
						}
					});
					win.getWindow().destroy();
				}
				
				}

			@Override
			public String defineTituloWinModal() {
				return "Programaci\u00f3n Siif de comisi\u00f3n";
			}
			@Override
			public Canvas defineCuerpoWinModal() {
				// One timestamp code is taken per dialog and prefixes both upload names, which
				// differ only by the suffix " Adjunto_Siif" or " Adjunto_Siif_func".
				String codigoTimeLog=DateToolSH.getcodigoTimeLog(new Date());
				final String nombre_adj=codigoTimeLog;
				final String[] extention={"pdf"};
				line =new LineItem("linea","Datos de Programaci\u00f3n SIIF").getLine();
				line.setVisible(true);
				
				consecutivo_siif= new CcTextItem("consecutivo_siif", "Consecutivo Siif Contratista");
				consecutivo_siif.setWidth(200);
				consecutivo_siif.setOnClickClear(true);
				// Consecutive numbers accept digits only, with at most 20 characters.
				consecutivo_siif.setKeyPressFilter("[0-9]");
				consecutivo_siif.setLength(20);
				consecutivo_siif.setTextAlign(Alignment.RIGHT);
				
				consecutivo_siif_func= new CcTextItem("consecutivo_siif_func", "Consecutivo Siif Funcionario");
				consecutivo_siif_func.setWidth(200);
				consecutivo_siif_func.setOnClickClear(true);
				consecutivo_siif_func.setKeyPressFilter("[0-9]");
				consecutivo_siif_func.setLength(20);
				consecutivo_siif_func.setTextAlign(Alignment.RIGHT);
				
				
				/**Adjunto Siif**/
		
				nombre_archivo=new CcTextItem("adjunto_siif", "Adjunto Contratista");
				// This show condition always returns true, so the attachment field is always
				// displayed.
				nombre_archivo.setShowIfCondition(new FormItemIfFunction() {
					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						return true;
					}
				});
			// The upload window is bound to the text item, so a finished upload is what fills
			// nombre_archivo; only single PDF files are accepted.
			WinModalFileUpload archivo=new WinModalFileUpload ("adj_siif", nombre_archivo , nombre_adj + " Adjunto_Siif"); 
			final WinModal winModal=new WinModal();
				winModal.setHeight(250);
				archivo.setMultiCarga(false);
				nombre_archivo.setOnClickClear(true);
				archivo.habilitarNuevaCarga();
				winModal.setWinModalAcciones(archivo);
				archivo.setValidExtensions(extention);
				archivo.setBloquedar_text(false);
				nombre_archivo.setIcons(new FormItemIcon());
				// The icon on the field is the only way to open the upload window.
				nombre_archivo.addIconClickHandler(new IconClickHandler() {
					@Override
					public void onIconClick(IconClickEvent event) {
						winModal.iniciarWinModal();
					}
				});
		
				// The empty character class admits no key, so the name cannot be typed and comes
				// only from the upload.
				nombre_archivo.setKeyPressFilter("[]");
				archivo.setValidExtensions(extention);
				nombre_archivo.setWidth(200);
				

				nombre_archivo_func=new CcTextItem("adjunto_siif_func", "Adjunto Funcionario");
				nombre_archivo_func.setShowIfCondition(new FormItemIfFunction() {
				@Override
				public boolean execute(FormItem item, Object value, DynamicForm form) {
					return true;
				}
				});
			// Same set-up for the employee attachment, with its own window and suffix.
			WinModalFileUpload archivo_func=new WinModalFileUpload ("adj_siif", nombre_archivo_func , nombre_adj + " Adjunto_Siif_func"); 
			final WinModal winModal_func=new WinModal();
				winModal_func.setHeight(250);
				archivo_func.setMultiCarga(false);
				nombre_archivo_func.setOnClickClear(true);
				archivo_func.habilitarNuevaCarga();
				winModal_func.setWinModalAcciones(archivo_func);
				archivo_func.setValidExtensions(extention);
				archivo_func.setBloquedar_text(false);
				nombre_archivo_func.setIcons(new FormItemIcon());
				nombre_archivo_func.addIconClickHandler(new IconClickHandler() {
				@Override
				public void onIconClick(IconClickEvent event) {
					winModal_func.iniciarWinModal();
						}
					});

						nombre_archivo_func.setKeyPressFilter("[]");
						archivo_func.setValidExtensions(extention);
						nombre_archivo_func.setWidth(200);

				
				// Required and prefilled with the current date.
				fecha_aprobacion=new CcDateItem("fecha_aprobacion", "Fecha Solicitud", true);			
				fecha_aprobacion.setRequired(true);
				fecha_aprobacion.setValue(new Date());
		
				
				verificador_siif=new CcComVerificadorSiif();
				verificador_siif.setName("verificador_siif");
				verificador_siif.setTitle("Verificador Siif");
				// The verifier list shows only entries whose estado is "1".
				verificador_siif.addAttributeFilter("estado", "1");
				verificador_siif.setOnClickClear(true);
				verificador_siif.setWidth(200);
				verificador_siif.setRequired(true);										
				
				/*añadir formitem a cuerpo dinamico*/
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(line, consecutivo_siif , consecutivo_siif_func , nombre_archivo, nombre_archivo_func , 
								fecha_aprobacion, verificador_siif);
				return dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(850);
		win.setHeight(380);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	/**
	 * Builds the result grid; columns depend on entidad_cliente, and each row gets two links that
	 * open attachments.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridField[] fields = null;
		// Here entidad_cliente 0 gives twelve columns; any other value adds tipo_gasto after
		// descomi.
		int aplicap=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplicap==0) {
			String[] listFields = new String[] {
				ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
				ComPlanComisionesSgcDS.Fields.vigencia.toString(),
				ComPlanComisionesSgcDS.Fields.descomi.toString(),					
				ComPlanComisionesSgcDS.Fields.completo_proyecto.toString(),
				ComPlanComisionesSgcDS.Fields.fecha.toString(),	
				ComPlanComisionesSgcDS.Fields.desc_estado_general.toString(),
				ComPlanComisionesSgcDS.Fields.interrupcion.toString(),
				ComPlanComisionesSgcDS.Fields.valor.toString(),
				ComPlanComisionesSgcDS.Fields.consecutivo_siif.toString(),
				ComPlanComisionesSgcDS.Fields.fecha_aprobacion.toString(),				
				ComPlanComisionesSgcDS.Fields.completo_verificador_siif.toString(),
				ComPlanComisionesSgcDS.Fields.adjunto.toString()
				};
			fields=ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}
		else {
			String[] listFields = new String[] {
				ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
				ComPlanComisionesSgcDS.Fields.vigencia.toString(),
				ComPlanComisionesSgcDS.Fields.descomi.toString(),					
				ComPlanComisionesSgcDS.Fields.tipo_gasto.toString(),
				ComPlanComisionesSgcDS.Fields.completo_proyecto.toString(),
				ComPlanComisionesSgcDS.Fields.fecha.toString(),	
				ComPlanComisionesSgcDS.Fields.desc_estado_general.toString(),
				ComPlanComisionesSgcDS.Fields.interrupcion.toString(),
				ComPlanComisionesSgcDS.Fields.valor.toString(),
				ComPlanComisionesSgcDS.Fields.consecutivo_siif.toString(),
				ComPlanComisionesSgcDS.Fields.fecha_aprobacion.toString(),				
				ComPlanComisionesSgcDS.Fields.completo_verificador_siif.toString(),
				ComPlanComisionesSgcDS.Fields.adjunto.toString()
				};
			fields=ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}
		
			// validarEstadoPDF reports true only when the row has an adjunto_siif value.
			adminGrid= new ListGridSH(){
			public boolean validarEstadoPDF(ListGridRecord record){			
			if(record.getAttribute("adjunto_siif") == null) {
				return false;
			} else {
				return true;
			}
							
		}
		
			};

		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Rows are fetched automatically on creation, 500 per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programaciones de Comisi\u00f3n");

		/**Visibilidad de Botones Por Columna*/
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false); 
		// The Jasper column is used as the link to the employee SIIF attachment; Excel export is
		// hidden.
		adminGrid.setTituloColJasper("Siif Func."); 
		
	
		/*Configurar botones por columna*/
		
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,	ConsultaGenerica.FormatJasper format, final Record record) {

					final Record finalRecord= record;
					
					button.addClickHandler( new ClickHandler() {
						
						@Override
						public void onClick(ClickEvent event) {
						 	Record rec= new Record();
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), 
									finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), 
									finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
							// The file URL is service_url + "file/list.json" + getAdicionalesSF(),
							// followed by "&funcionalidad=adj_siif&file_name=" and the row's
							// adjunto_siif_func, opened in a new browser window.
							String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" +ServicesPropertiesHandler.getInstance().getAdicionalesSF();
					 	
							url+= "&funcionalidad=adj_siif&file_name=" + finalRecord.getAttributeAsString(ComPlanComisionesSgcDS.Fields.adjunto_siif_func.toString());
							Window.open(url, "", "");							
						}
					}	
							
			);
				
					
			}
		});
		
		/**Componente por registro: adjunto del contratista**/
		adminGrid.setRecordComponent(new RecordComponent() {
			// Draws a component only in the adjunto column; it opens the contractor attachment
			// through the same URL pattern, using adjunto_siif.
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				final Record finalRecord = record;

				if (fieldName.equalsIgnoreCase(ComPlanComisionesSgcDS.Fields.adjunto.toString())) {
					
					HLayout jasperCanvas = new HLayout(3);
					ImgButton pdf = new ImgButton();
					
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);
					
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./buttons/pdf.png".toString());
					pdf.setPrompt("Adjunto Contratista");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.setDisabled(false);
					// The icon is disabled when the row has no contractor attachment.
					if(finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.adjunto_siif.toString())== null) {
						pdf.setDisabled(true);
					}

					pdf.addClickHandler(new ClickHandler() {
						@Override
						public void onClick(ClickEvent event) {
						
							
							Record rec= new Record();
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), 
									finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), 
									finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
							String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" +ServicesPropertiesHandler.getInstance().getAdicionalesSF();
					 	
							url+= "&funcionalidad=adj_siif&file_name=" + finalRecord.getAttributeAsString(ComPlanComisionesSgcDS.Fields.adjunto_siif.toString());
							Window.open(url, "", "");																				
						}
					}	
							
				);	
			jasperCanvas.addMember(pdf);					
		return jasperCanvas;	
				}
			// Other columns get no component.
			return null;
			}
		});
		return adminGrid;
	}
	
	
		
	/**
	 * Document viewer child, replaced by a new instance each time the Documentos button is
	 * pressed.
	 */
	private GenericTransaction cabeceraVerDocumentosTR;
/*Instanciar Documentos*/
@Override
protected void eventoBoton5() {
	// The selected record and the INICIALIZAR action are set before invocarHijo, so the child
	// opens on the documents of that plan.
	cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
	addTransaction(cabeceraVerDocumentosTR);
	setRecordItem(getSelectedRecord());
	setAccionItem(ConstanteItem.INICIALIZAR);
	invocarHijo(cabeceraVerDocumentosTR);
}

/**
 * Prints the plan format as a PDF. entidad_cliente 0 always uses comision_gastos_conexos;
 * otherwise the template follows tipo_gasto.
 */
protected void eventoBoton4() {
	/**Reporte Jasper_Pdf**/
	int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
	Record rec = new Record();
	
	rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), 
					 getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
	rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), 
					 getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
	if (aplicap==0) {
		jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);		
	}
	else {
		// A missing tipo_gasto counts as 0 and so falls to the default case.
		int tipo_gasto=0;
		
		if (getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())!=null) {
			tipo_gasto=getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());	
		}
		
	// Only tipo_gasto 2 selects comision_gastos_conexos; 1, 0 or any other value selects
	// formato_programacion_comision_sgc. For example, tipo_gasto 3 prints the SGC format.
	switch(tipo_gasto){
	case 1:{
		jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);	
	break;
	}
	case 2: {
		jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
	break;
	}
	default: {
		jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
	break;
			}
		}				
	}
	}
}
