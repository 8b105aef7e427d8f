/*
 * Runs the screen where commission plans are approved or rejected. It builds the filter form,
 * loads matching plan rows through PlanAprobPlanComisDS into the inherited result grid, and offers
 * Aprobar and No Aprobar actions on the selected row. The constructor hands the data source to
 * FiltroGeneralTR and then calls init, which configures the already-built filter items, defaults
 * the state picklist to "2" and, for users outside the admin profile list, presets the supervisor
 * filter from the session document. Selecting a row enables the two actions only when its flags
 * allow it; each action opens a modal, sends an updateData request built from that row, closes the
 * modal and refilters when the server answers. A grid column also offers a PDF report for each
 * row.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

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
import net.oblabex.controlcomisiones.client.ds.parametricas.CdpDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanAprobPlanComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class PlanAprobPlanComisTR extends FiltroGeneralTR {
	private final String titulo = "Aprobación del Plan de Comisiones";
	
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
	/**
	 * Both stay "0" for admins; init gives them the two profile ids that keep the supervisor
	 * filter editable only when the user is outside the admin list.
	 */
	String perfil_admin_cc = "0";
	String perfil_vaf = "0";

	//Selección de estados de los registros
	private SelectItem selection;
	private DataSource ds;
	/**
	 * The states the picklist offers: id is the code written into the estado_general filter and
	 * nombre is the label shown. The declaration order is also the picklist order, because init
	 * adds records by iterating values().
	 */
	protected enum Estados {
	    PENDIENTE("1","Abierto"),
	    FIRMADO("2","Cerrado"),
	    AUTORIZADO("4","Aprobado"),
	    RECHAZADO("0","No Aprobado");
	    private String id;
	    private String nombre;
	    Estados(String id, String nombre) { this.id = id; this.nombre = nombre; }
	    public String getNombre() { return nombre; }
	    public String getid() { return id; }
	}
	
	/**
	 * Every state id the picklist can offer. Joined as "0, 1, 2, 4", it is the fallback filter
	 * value when the user clears the selection.
	 */
	private String[] estados={};
	/**
	 * A hidden item named estado_general that holds the chosen state ids as one comma-separated
	 * string. The visible multi-select is named select_estado_general, so only this item carries
	 * the estado_general name.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Sent as tipo_trans with both the approve request and the reject request.
	 */
	private int tipo_trans=2;
	
	/**
	 * True when the user's id_perfil appears in the comma-separated perfilAdmin application
	 * property. Admins skip the supervisor preset in init.
	 */
	boolean tag_peril_admin=false;
	/**
	 * Document number of the session user, read from property nitocc. init uses it to look up and
	 * preset the supervisor filter.
	 */
	String num_doc;
	
	/**
	 * init configures the filter items but does not create them. It therefore expects
	 * generarFilterItems to have already filled those fields by the time it runs; otherwise they
	 * would still be null.
	 */
	public PlanAprobPlanComisTR() {
		super( PlanAprobPlanComisDS.getInstance() ); 
		init();
	}

	private void init() {
		setTitulo( titulo );
		setDrag(true);
		// Only Aprobar (button3) and No Aprobar (button4) are used here. Both start disabled until
		// cambiaSelectedRecord finds an eligible row.
		getButton1().setVisible(false); //Eliminar
		getButton2().setVisible(false); //Editar
		getButton3().setVisible(true); //default Aprobar
		getButton3().setTitle("Aprobar"); //default Aprobar
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		getButton4().setVisible(true); //default No Aprobar
		getButton4().setTitle("No Aprobar"); //default No Aprobar
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/run.png");
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired( true );
		fecha_fin.setRequired( true );
		// Results stay hidden until the first eventoFiltrarTransaction call, whose override shows
		// them again.
		hideResultadosLayout(null);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();//perfil de administrador
		// The match ignores case and stops at the first hit. For example, perfilAdmin "1,5" with
		// id_perfil "5" sets the flag.
		String parts[] = peril_admin.split(",");
        for (String string : parts) {
	                if(id_perfil.equalsIgnoreCase(string)){
	                	tag_peril_admin=true;
	                	break;
	                }
	     }

        //Origen de datos local con los estados seleccionables
        ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");  
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");  
        ds.setFields(pkField, labelField);
        ds.setClientOnly(true);
        
        estados= new String[]{"0","1","2","4"};
        // Arrays.toString gives "[0, 1, 2, 4]", and stripping the brackets leaves "0, 1, 2, 4",
        // with spaces after the commas. The later default of "2" overwrites this value, so here it
        // only fixes the format that the changed handler reuses.
        null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
        // Adds one record for each enum constant whose id is listed in estados. All four are
        // listed, so the records go in as 1, 2, 4, 0, following the enum order.
        for (Estados est : Estados.values())
        {
        	if(Arrays.asList(estados).contains(est.getid())){
        	   Record rec = new Record();
        	   rec.setAttribute("id", est.getid());
        	   rec.setAttribute("nombre",est.getNombre());
        	   ds.addData(rec);
              }
        }
        // Non-admins get the supervisor filter preset to their own document. The filter stays
        // editable only for profile "87" or "110" and is disabled for every other profile.
        if(tag_peril_admin==false){
		    perfil_admin_cc = "87";
			perfil_vaf = "110";
		    if(id_perfil.equalsIgnoreCase(perfil_admin_cc) || id_perfil.equalsIgnoreCase(perfil_vaf)){
		    	vobo.setDisabled(false);    	
		    }else{vobo.setDisabled(true);}
		    
			// Looks up the supervisor by the user's document. If nothing matches, the raw document
			// is set anyway, a warning is shown, and no extra filter runs. Otherwise the first
			// match's num_doc is set, the item fetches again, and the list is refiltered with that
			// preset.
			vobo.addAttributeFilter("num_doc",num_doc);
			vobo.fetchData(new DSCallback()
			{
				@Override
				public void execute(DSResponse response,Object rawData,DSRequest request)
				{
					Record[] datos = response.getData();
					if (datos.length == 0) {
						vobo.setValue(num_doc);
						SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
					}else{
						vobo.setValue( datos[0].getAttributeAsString("num_doc"));	
						vobo.fetchData(new DSCallback()
						{
							@Override
							public void execute(DSResponse response,Object rawData,DSRequest request)
							{
								eventoFiltrarTransaction();
							}				
						});
					}
				}				
			});			
        }
        // The final default selects only state "2" (Cerrado in Estados), and the hidden item is
        // set to match, so the first filter uses it.
        null_estado_general.setValue("2");
        // The picklist starts with just "2" selected.
        String[] defecto = new String[1];
        defecto[0]="2";
        selection.setValues(defecto);
		
		// The picklist shows nombre but stores id, so the selected values are the state codes
		// copied into estado_general.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");  
		selection.setDisplayField("nombre");
		
		// First load for every user. For non-admins, fetchData is asynchronous, so this call can
		// run before the supervisor lookup finishes, and a second filter follows once it does.
		eventoFiltrarTransaction(); 
	}

	/**
	 * Runs the inherited filter, then reveals the results area that init hid.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	/**
	 * Holds the last row passed to cambiaSelectedRecord. The approve and reject actions read
	 * getSelectedRecord instead.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Called when the grid selection changes. All five buttons are disabled first, so nothing
	 * stays enabled from the previous row. Aprobar and No Aprobar are then re-enabled only when
	 * estado is true and both activo and autorizado are false; for example, a row already
	 * autorizado keeps both buttons off.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{
		record = listGridRecord;
		getButton1().disable();//Eliminar
		getButton2().disable();//Editar
		getButton3().disable();//Aprobar
		getButton4().disable();//No Aprobar
		getButton5().disable();//Trazabilidad
		
		// A null record means no row is selected, so every button stays disabled.
		if( listGridRecord == null )
		{
			getButton1().disable(); //Eliminar
			getButton2().disable(); //Editar
    		getButton3().disable();//Aprobar
    		getButton4().disable();//No Aprobar
			getButton5().disable();//Trazabilidad
		}else
		{
    		if(
		       record.getAttributeAsBoolean(PlanAprobPlanComisDS.Fields.estado.toString())
    		   && !record.getAttributeAsBoolean(PlanAprobPlanComisDS.Fields.activo.toString())
    		   && !record.getAttributeAsBoolean(PlanAprobPlanComisDS.Fields.autorizado.toString())
    		){
    			getButton3().enable();//Aprobar
    			getButton4().enable();//No Aprobar
    		}    		
		}
	}
	
	/**
	 * Builds the filter items, and their array order is the form's layout order. The items are
	 * created here and configured later by init.
	 */
	@Override
	protected FormItem[] generarFilterItems()
	{
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue( titulo );
		
		fecha_ini = new CcDateItem( "fecha_ini", "Fecha Inicial Comisión", true, true );
		fecha_fin = new CcDateItem( "fecha_fin", "Fecha Final Comisión", false, true );
		// Ties the two dates together for a range check; init also marks both as required.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		tipcomi = new CcTipoComisiones();		
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
	
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Limits projects to the current fiscal year from ServicesPropertiesHandler and makes them
		// depend on the chosen area.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()) );
		id_proyectos.addItemFiltro(id_area);
		
		// Clicking the area clears both area and project, so a project from another area cannot
		// stay selected.
		id_area.addClickHandler(new ClickHandler()
		{
			@Override
			public void onClick( ClickEvent event )
			{
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		
		id_plan_comisiones = new CcTextItem("id_plan_comisiones","No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed; id_comisiones gets the same restriction below.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		id_comisiones = new CcTextItem("id_comisiones","No Comisión");
		id_comisiones.setOnClickClear(true);
		id_comisiones.setKeyPressFilter("[0-9]");
		id_comisiones.setWidth(100);
		id_comisiones.setTextAlign(Alignment.RIGHT);
		
		//Selección de estados de los registros
        null_estado_general = new CcTextItem("estado_general","null_estado_general");
        null_estado_general.setVisible(false);
        selection = new SelectItem("select_estado_general","Estado");
        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        // On every change, copies the picklist value into the hidden estado_general item. An empty
        // string means nothing is selected, and then all ids ("0, 1, 2, 4") are used, so clearing
        // the picklist filters by every state rather than none.
        selection.addChangedHandler(new ChangedHandler() {			
			public void onChanged(ChangedEvent event) {			
				null_estado_general.clearValue();
                null_estado_general.setValue(selection.getValueAsString());	                
                if("".equals(null_estado_general.getValueAsString())){
                   null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
                }
			}
		});				
		
		cdp = new CcCDP();
		// Limits CDP choices to the current vigencia.
		cdp.addAttributeFilter(CdpDS.Fields.vigencia.toString(),String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		
		FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin,
				            tipcomi, vobo, 
				            id_area, id_proyectos, id_plan_comisiones,
				            cdp, id_comisiones, 
				            selection, null_estado_general};
		
		return array;
	}

	/**
	 * Hands the base class the pair of items it treats as date filters.
	 */
	@Override
	protected FormItem[] filterFechas()
	{
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Report name the inherited Jasper export uses for this screen.
	 */
	@Override
	protected String defineServicioJasper()
	{
		return PlanAprobPlanComisDS.getInstance().JASPER_NAME;
	}
	
	/**
	 * Approve action: opens a modal with a disabled process date and an observations area of up to
	 * 4000 characters. The fecha_proceso value is not copied into the request.
	 */
	@Override
    protected void eventoBoton3() {
	   WinModal win = new WinModal();
	   WinModalAcciones acc = new WinModalAcciones() {

           DynamicForm dyn;
           private CcDateItem fecha_proceso;
           private TextAreaItem observaciones;
           private CcTerceros supervisor;
     
           public void postDraw()
           {}

           @Override
           public boolean permiteCancelar()
           {
                   return true;
           }

           @Override
           public void eventoCancelar()
           {
                   win.getWindow().destroy();
           }

           @Override
           public void eventoAceptar(final net.oblabex.client.util.winModal.WinModal winModal)
           {
		       // The form must validate before any request is sent. The keys come from the
		       // currently selected row: the plan id and its vigencia, and the commission id and
		       // its vigencia.
		       if( dyn.validate() ) {
		            Record rec = new Record();
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.id_plan_comisiones.toString()) );
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.vigencia.toString()) );
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.id_comisiones.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.id_comisiones.toString()) );
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.vigencia_comisiones.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.vigencia_comisiones.toString()) );
		   
		               // tipo_boton "4" equals the id Estados gives Aprobado. tipo_trans carries
		               // the field value 2.
		               rec.setAttribute( "tipo_boton", "4" );
		               rec.setAttribute( "tipo_trans", tipo_trans );
	       
		               // observaciones is added only when it has a value; otherwise the attribute
		               // is left out of the request.
		               if( observaciones.getValueAsString() != null ) {
		               rec.setAttribute( observaciones.getName(), observaciones.getValueAsString() );
		               }
	
			       // Whatever the status, the message helper runs and the list is refiltered. A
			       // status of 0 also shows the success banner.
			       PlanAprobPlanComisDS.getInstance().updateData( rec, new DSCallback() {
					public void execute(DSResponse response,Object rawData,DSRequest request)
					{
					   WinModalError.mostrarMensaje(response, rawData, request);
		    		   if (response.getStatus()!=0){
	          			  eventoFiltrarTransaction();
		    		   }else{
		    		      AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");
		    		      eventoFiltrarTransaction();
		    		   }
					}
			       });	
			       
			       // The window closes as soon as the request is sent, without waiting for the
			       // callback. Any server message therefore appears after the modal is gone.
			       win.getWindow().destroy();
		       }
           }
           
           @Override
           public String defineTituloWinModal(){
        	   return "Aprobar Plan de comisión";
           }

           @Override
           public com.smartgwt.client.widgets.Canvas defineCuerpoWinModal() {
                   fecha_proceso = new CcDateItem( "fecha_proceso", "Fecha Proceso" , false );
                   fecha_proceso.setDisabled( true );
                   observaciones = new TextAreaItem( "observaciones", "Observaciones" );
                   observaciones.setLength( 4000 );
                   observaciones.setWidth(600);
                   observaciones.setColSpan(4);
                   dyn = new DynamicForm();
                   dyn.setNumCols(4);
                   dyn.setFields( new FormItem[] { fecha_proceso, observaciones});
                   return dyn;
           }
        };

        win.setWinModalAcciones( acc );
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }


	/**
	 * Reject action: the same modal and request as eventoBoton3, differing only in title, banner
	 * text and the attributes set below.
	 */
	@Override
	protected void eventoBoton4() {
	   WinModal win = new WinModal();
	   WinModalAcciones acc = new WinModalAcciones() {

           DynamicForm dyn;
           private CcDateItem fecha_proceso;
           private TextAreaItem observaciones;
           private CcTerceros supervisor;
     
           public void postDraw()
           {}

           @Override
           public boolean permiteCancelar()
           {
                   return true;
           }

           @Override
           public void eventoCancelar()
           {
                   win.getWindow().destroy();
           }

           @Override
           public void eventoAceptar(final net.oblabex.client.util.winModal.WinModal winModal)
           {
		       if( dyn.validate() ) {
		            Record rec = new Record();
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.id_plan_comisiones.toString()) );
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.vigencia.toString()) );
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.id_comisiones.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.id_comisiones.toString()) );
		               rec.setAttribute( PlanAprobPlanComisDS.Fields.vigencia_comisiones.toString(), getSelectedRecord().getAttribute(PlanAprobPlanComisDS.Fields.vigencia_comisiones.toString()) );
		   
		               // tipo_boton "0" equals the id Estados gives No Aprobado. nivel_rechazo "2"
		               // is sent only with this reject request.
		               rec.setAttribute( "tipo_boton", "0" );
		               rec.setAttribute( "nivel_rechazo", "2" );
		               rec.setAttribute( "tipo_trans", tipo_trans );
	       
		               if( observaciones.getValueAsString() != null ) {
		               rec.setAttribute( observaciones.getName(), observaciones.getValueAsString() );
		               }
	
			       PlanAprobPlanComisDS.getInstance().updateData( rec, new DSCallback() {
					public void execute(DSResponse response,Object rawData,DSRequest request)
					{
					   WinModalError.mostrarMensaje(response, rawData, request);
		    		   if (response.getStatus()!=0){
	          			  eventoFiltrarTransaction();
		    		   }else{
		    		      AlertMessagePanel.getInstance().successfulMessage("No Aprobado exitoso.");
		    		      eventoFiltrarTransaction();
		    		   } 
					}
			       });	
			       
			       // As with approval, the modal closes before the server answers.
			       win.getWindow().destroy();
		       }
           }
           
           @Override
           public String defineTituloWinModal(){
        	   return "No Aprobar Plan de comisión";
           }

           @Override
           public com.smartgwt.client.widgets.Canvas defineCuerpoWinModal() {
                   fecha_proceso = new CcDateItem( "fecha_proceso", "Fecha Proceso" , false );
                   fecha_proceso.setDisabled( true );
                   observaciones = new TextAreaItem( "observaciones", "Observaciones" );
                   observaciones.setLength( 4000 );
                   observaciones.setWidth(600);
                   observaciones.setColSpan(4);
                   dyn = new DynamicForm();
                   dyn.setNumCols(4);
                   dyn.setFields( new FormItem[] { fecha_proceso, observaciones});
                   return dyn;
           }
        };

        win.setWinModalAcciones( acc );
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
	}

	/**
	 * Result grid with a Jasper button column and no Excel export.
	 */
	@Override
	protected ListGridSH defineAdminGrid(){
		adminGrid=new ListGridSH(){};
		adminGrid.setVisibleColJasperButtons( true );
		adminGrid.setVisibleEXCEL( false );
		adminGrid.setTituloColJasper("Formato de comision Detallado");
		// Called for each row's button. The key fields are copied into rec at this point, so every
		// click requests the report for the row the button was built for.
		adminGrid.setJasperConfiguration(new JasperRecordComponent()
		{
			@Override
			public void jasperRecordConfiguration( ImgButton button, ConsultaGenerica.FormatJasper format, Record record ){
				Record rec = new Record();
				rec.setAttribute( PlanAprobPlanComisDS.Fields.id_plan_comisiones.toString(), record.getAttribute(PlanAprobPlanComisDS.Fields.id_plan_comisiones.toString()) );
				rec.setAttribute( PlanAprobPlanComisDS.Fields.vigencia.toString(), record.getAttribute(PlanAprobPlanComisDS.Fields.vigencia.toString()) );
				rec.setAttribute( PlanAprobPlanComisDS.Fields.id_comisiones.toString(), record.getAttribute(PlanAprobPlanComisDS.Fields.id_comisiones.toString()) );
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler()
				{
					@Override
					public void onClick( com.smartgwt.client.widgets.events.ClickEvent event )
					{
						// Always requests PDF from report com_program_comisiones, whatever format
						// is passed in. It sends only the plan id, vigencia and commission id, not
						// vigencia_comisiones.
						jasperService( ConsultaGenerica.FormatJasper.PDF, "com_program_comisiones" , rec );
					}
				});
			}
		});
		
		return adminGrid;
	}	
}
