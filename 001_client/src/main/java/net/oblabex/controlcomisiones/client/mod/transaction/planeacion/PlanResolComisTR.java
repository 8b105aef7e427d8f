/*
 * Screen that lists commission resolutions so the user can mark the selected one as reviewed or
 * reject it. The constructor gives the resolution data source to the generic filter base, which
 * builds the filter form from generarFilterItems and the grid from defineAdminGrid. init then sets
 * up the buttons, the required dates, the admin-profile flag and the state picklist, and runs the
 * first query. cambiaSelectedRecord enables Revisar or Rechazar from the selected row's boolean
 * flags. Both actions send an update with the row's keys plus tipo_boton and tipo_trans, then run
 * the query again. The multi-select of states is copied into a hidden item named estado_general as
 * a comma-separated list of ids.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class PlanResolComisTR extends FiltroGeneralTR {
	/**
	 * Used as the window title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo ="Revisión Resolución de Comisiones";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_comisiones;
	private CcCDP cdp;
	private SelectItem selection;
	private DataSource ds;
	/**
	 * Maps each state id to the label shown in the state picklist. The ids are strings so they can
	 * be compared with the entries of estados. The enum order (1, 2, 4, 0) is not numeric, and it
	 * sets the order of the picklist options.
	 */
	protected enum Estados{
		PENDIENTE     ("1","Borrador"),
		FIRMADO       ("2","Firmado"),
		AUTORIZADO    ("4","Aprobado"),
		RECHAZADO     ("0","Rechazado");
		private String id;
		private String nombre;			
		private Estados(String id, String nombre){
			this.id=id;
			this.nombre=nombre;
		}
		public String getNombre() {
			return nombre;
		}
		public String getid(){
			return id;
		}
	}
	
	/**
	 * State ids offered in the picklist, filled in init. Joined with commas, they are also the
	 * fallback filter value when the user clears the selection.
	 */
	private String [] estados={};
	private CcTextItem null_estado_general;
	private ListGridSH adminGrid;
	/**
	 * Sent unchanged as tipo_trans on both the review and the reject update.
	 */
	private int tipo_trans = 2;
	/**
	 * True when the current profile id is one of the perfilAdmin entries. It decides whether the
	 * reject dialog lets the user choose the supervisor.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	
	/**
	 * Last row passed to cambiaSelectedRecord; null when the grid selection is cleared.
	 */
	private ListGridRecord record;
	public PlanResolComisTR () {
		super(PlanResolComisDS.getInstance());
		init();
		
	}	
	/**
	 * Dereferences the filter items at once, so it relies on generarFilterItems having already
	 * created them.
	 */
	private void init(){		
		setTitulo(titulo);
		setDrag(true);
		// Only buttons 3 and 4 are shown. Both start disabled until cambiaSelectedRecord finds a
		// row that qualifies.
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
		
		// The item is hidden but stays in the filter form, so its default title still goes with
		// the form values.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);		
		hideResultadosLayout(null);
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc")	;
		String id_perfil= AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin= AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Each part is compared whole and ignoring case. With perfilAdmin "3, 5", the second part
		// is " 5", which does not match profile "5".
		String[] parts = peril_admin.split(",");
		   for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
				}
		}
		
		
		// Client-only data source that holds just the picklist options, keyed by the state id.
		ds= new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(
            pkField,labelField);
        ds.setClientOnly(true);
        
        estados= new String[]{"0","1","2","4"};
		
		
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		// Adds one option record for each enum constant whose id is in estados. With all four ids
		// present, the options read Borrador, Firmado, Aprobado, Rechazado.
		for (Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())){
				Record rec = new Record();
		        rec.setAttribute("id",est.getid());      
		        rec.setAttribute("nombre", est.getNombre());
		        ds.addData(rec);	
			}			
			
		}	
		// Starts the hidden filter value at all four ids, matching the preselected picklist
		// values, so the first query covers every state.
		null_estado_general.setValue("0,1,2,4");
		// Preselects the states in the select.
		String [] defecto= new String[4];
		defecto[0]="0";
		defecto[1]="1";
		defecto[2]="2";
		defecto[3]="4";
		
		selection.setValues(defecto);
		// The values were set before the option data source, and their labels resolve through the
		// id and nombre fields of ds.
		selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
		// Runs the first query right away, which also shows the results layout hidden a few lines
		// above.
		eventoFiltrarTransaction() ;
		
			


	}
	/**
	 * Runs the filter and then shows the results layout. Called from init and after each update
	 * completes.
	 */
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction() ;
		showResultadosLayout(null);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record=listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		// A cleared selection leaves every button disabled and skips the flag checks.
		if(listGridRecord==null){
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			
			return;
		}		
		if(	record.getAttributeAsBoolean(PlanResolComisDS.Fields.estado.toString())&& 
				!record.getAttributeAsBoolean(PlanResolComisDS.Fields.activo.toString())&&
				!record.getAttributeAsBoolean(PlanResolComisDS.Fields.autorizado.toString())&&
				!record.getAttributeAsBoolean(PlanResolComisDS.Fields.firmado.toString())){				
				getButton3().enable();
		}		
		if(record.getAttributeAsBoolean(PlanResolComisDS.Fields.estado.toString())&& 
				!record.getAttributeAsBoolean(PlanResolComisDS.Fields.activo.toString())){							
				getButton4().enable();
		}	
	}
	

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Comisión",true,true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Comisión",false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		tipcomi  = new CcTipoComisiones();
		vobo  = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		id_area = new CcAreas();
		id_proyectos=new CcProyectos();
		// Projects are limited to the current fiscal year and to the area chosen in id_area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both area and project, so a project from a previously chosen
		// area never remains selected.
		id_area.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
			id_area.clearValue();
			id_proyectos.clearValue();
				
			}
		});
		id_plan_comisiones = new CcTextItem("id_plan_comisiones","No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digit keys are accepted in the two id boxes.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		id_comisiones = new CcTextItem("id_comisiones","No Comisión");
		id_comisiones.setOnClickClear(true);
		id_comisiones.setKeyPressFilter("[0-9]");
		id_comisiones.setWidth(100);
		id_comisiones.setTextAlign(Alignment.RIGHT);
		// Hidden item whose name, estado_general, carries the comma-separated state ids in the
		// filter form.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
	    
		selection= new SelectItem("select_estado_general","Estado");
	    selection.setMultiple(true);
	    selection.setMultipleAppearance(MultipleAppearance.PICKLIST);	  
	    // Copies the picklist value into the hidden item on every change, so the two always agree.
	    // An emptied picklist falls back to all ids.
	    selection.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
      	  	 null_estado_general.clearValue();
          	 null_estado_general.setValue(selection.getValueAsString());
          	 // an empty selection filters by every state
          	 if(null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString()))
          		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", "")); 
            }
        });
	    

	
		FormItem [] array= new FormItem[]{nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos, id_plan_comisiones, id_comisiones, selection, null_estado_general};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem [] array= new FormItem[]{fecha_ini, fecha_fin};
		return array;
	}
	@Override
	protected String defineServicioJasper() {
		return PlanResolComisDS.getInstance().JASPER_NAME;
		
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		// Column names looked up in PlanResolComisDS; the order here is the column order of the
		// grid.
		String [] listFields= new String[]{
				 "id_comisiones",
				 "vigencia_comisiones",
				 "fecha", 
				 "desc_estado_general",
				 "resolucion",
				 "descomi",
				 "area",
				 "completo_proyecto",
				 "valor", 
				
				 "id_plan_comisiones",
				 "vigencia", 				 
				 "fecha_planea"
				  				 
		};
		ListGridField [] fields = PlanResolComisDS.getInstance().getDefineListGridFields(
				listFields);
		
		adminGrid =new ListGridSH(){
		};
		adminGrid.setAdminFields(fields);
		// Fetches rows in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resolución");
	// Gives every row a report button that requests the resolucion_comis PDF.
	adminGrid.setJasperConfiguration(new JasperRecordComponent() {
		
			@Override 
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format,
					final Record record) {
				// The parameters are copied when the button is configured, so each button always
				// reports on its own row. id_resol_comis is sent under the key id_resolucion.
				final Record rec= new Record();
				rec.setAttribute("vigencia", record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
				rec.setAttribute("id_plan_comisiones", record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute("id_resolucion", record.getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
		
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
		
						jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_comis", rec);

					}
				});
		
			}
		});
		return adminGrid;
	}

	/**
	 * Builds the update from the selected row's five key fields and adds tipo_boton "2" and
	 * nivel_rechazo "1". It asks for confirmation first and sends nothing if the user declines.
	 */
	protected void eventoBoton3() {
		
		final Record rec= new Record();
        rec.setAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString(),getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
        rec.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
        rec.setAttribute(PlanResolComisDS.Fields.id_comisiones.toString(),getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_comisiones.toString()));
        rec.setAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString()));
        rec.setAttribute(PlanResolComisDS.Fields.id_resol_comis.toString(),getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
        rec.setAttribute("tipo_boton",  "2");
        rec.setAttribute("nivel_rechazo",  "1");
        rec.setAttribute("tipo_trans", tipo_trans);	
		
		SC.confirm("AVISO: Esta seguro de Revisar la Resolución.", new BooleanCallback() {
			
			@Override
			public void execute(Boolean value) {
				if(value){
					PlanResolComisDS.getInstance().updateData(rec, new DSCallback() {
				
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							// Shows any error from the response. The grid is queried again on both
							// success and failure, so it reflects the server state either way.
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus() != RPCResponse.STATUS_SUCCESS)
								eventoFiltrarTransaction() ;
							else{
								AlertMessagePanel.getInstance().successfulMessage("Revisado exitoso.");
								eventoFiltrarTransaction() ;	
							
							}
				
						}
					});
				}
			} 
		});
		
	}
	
	@Override
	protected void eventoBoton4() {
		final WinModal win = new WinModal();
			final WinModalAcciones acc = new WinModalAcciones(){
			DynamicForm dyn;		
					
			private CcDateItem fecha_proceso; 		
			private TextAreaItem observaciones;
			private CcTerceros supervisor;		
	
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
				// Fails while the required supervisor is empty, and then nothing is sent and the
				// dialog stays open.
				if(dyn.validate()){
					
					final Record rec= new Record();
			        rec.setAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString(),getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
			        rec.setAttribute(PlanResolComisDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
			        rec.setAttribute(PlanResolComisDS.Fields.id_comisiones.toString(),getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_comisiones.toString()));
			        rec.setAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString(), getSelectedRecord().getAttribute(PlanResolComisDS.Fields.vigencia_comisiones.toString()));
			        rec.setAttribute(PlanResolComisDS.Fields.id_resol_comis.toString(),getSelectedRecord().getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
			        // tipo_boton "0" marks a rejection. Unlike the review update, no nivel_rechazo
			        // is sent, but the chosen supervisor is.
			        rec.setAttribute("tipo_boton",  "0");
			        rec.setAttribute("tipo_trans", tipo_trans);
			        rec.setAttribute("id_supervisor", supervisor.getValue());
			        // Observations are sent only when something was typed.
			        if(observaciones.getValueAsString() != null){
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						
					}				
				
					PlanResolComisDS.getInstance().updateData(rec, new DSCallback() {
				
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus() != RPCResponse.STATUS_SUCCESS)
								eventoFiltrarTransaction() ;
							else{
								AlertMessagePanel.getInstance().successfulMessage("Rechazado.");
								eventoFiltrarTransaction() ;
							
							}
				
						} 
						
					});
					// Closes the dialog as soon as the request is sent, without waiting for the
					// response.
					win.getWindow().destroy();
				
				}
					
				
			}
			
								
			@Override
			public String defineTituloWinModal() {
				return "Rechazar Resolucion Plan de comisión";
			}
	
			@Override
			public Canvas defineCuerpoWinModal() {		
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				// Disabled, so the date is shown only and cannot be edited.
				fecha_proceso.setDisabled(true);
				observaciones= new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				
				
				supervisor = new CcTerceros();
				supervisor.setName("id_supervisor");
				supervisor.setTitle("Jefe inmediato y/o supervisor");
				supervisor.setAutoFetchData(true);
				supervisor.setRequired(true);
				// only admin profiles may pick another supervisor
				if(!tag_peril_admin){
					supervisor.setDisabled(true);
					if(vobo.getSelectedRecord() !=null) supervisor.setValue(vobo.getValue());
					else supervisor.clearValue();
				}else{
					supervisor.setValue(getSelectedRecord().getAttribute("vobo"));
				}
		
				dyn=new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[]{fecha_proceso, supervisor, observaciones});		
					
				return dyn;
			}

		};
		// The actions object must be attached before iniciarWinModal builds the window from its
		// title and body.
		win.setWinModalAcciones(acc);	
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();		
						
	}
}
