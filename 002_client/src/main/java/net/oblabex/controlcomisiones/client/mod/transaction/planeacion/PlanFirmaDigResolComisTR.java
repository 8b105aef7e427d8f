/*
 * Builds a screen that filters commission plannings and lets the user work on them in five ways:
 * digitally sign the resolutions of authorized plannings in bulk, reject one planning, export a
 * detailed Excel file, download signed PDFs and print a per-row format. init() configures filter
 * items that generarFilterItems() has already created. Selecting a row in the main grid calls
 * cambiaSelectedRecord, which enables or disables the buttons according to the row's
 * estado_general. Signing sends one update through FirmadoDigitalDS and, meanwhile, polls a
 * progress record through MemCacheHandlerDS every second using the shared fields t, open_aux_flag
 * and valor. Signing, rejecting and init all finish by refreshing the main grid through
 * eventoFiltrarTransaction.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.controlcomisiones.client.ds.MemCacheHandlerDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class PlanFirmaDigResolComisTR extends FiltroGeneralTR{
	/**
	 * Used as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo="Firma Digital Resoluci\u00f3n de Comisiones";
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
	 * Polling timer shared by signing runs: a new run cancels any earlier one before replacing it,
	 * and the timer is cancelled when progress reaches 100 or when the signing update fails.
	 */
	private Timer t;
	/**
	 * Ensures the resultado_aux URL is opened at most once per signing run; it is reset to false
	 * when progress reaches 100.
	 */
	private boolean open_aux_flag=false;
	/**
	 * Last progress text read from the cache record; it is parsed as an integer percentage, so
	 * "45" moves the bar to 45.
	 */
	private String valor="";
	
	/**
	 * Grid of signed resolutions shown by eventoBoton3; that window body fills these three fields
	 * from the selected row.
	 */
	ListGridSH PlanList;
	String id_plan_comisiones_s="";
	String vigencia="";
	
	/**
	 * Multi-select of states whose current value is copied into null_estado_general on every
	 * change.
	 */
	SelectItem selection;
	/**
	 * Client-only option source for selection, filled in init from Estados.
	 */
	private DataSource ds;

	/**
	 * Maps each estado_general code to its label; cambiaSelectedRecord compares against these
	 * codes, treating "4" as authorized and anything above 4 as digitally signed.
	 */
	protected enum Estados{
		PENDIENTE("1","Abierto"),		
		FIRMADO("2","Planeado"),
		APROBADO("3","Aprobado"),
		AUTORIZADO("4","Autorizado"),
		FIRMADODIGITAL("5","Firmado Digital"),
		RECHAZADO("0","Rechazado");

		private String id, nombre;
		Estados(String id, String nombre){
			this.id=id;
			this.nombre=nombre;
		}
		public String getNombre() {return this.nombre;}
		public String getid() {return this.id;}
	}
	/**
	 * Codes offered in the state picker; when nothing is selected, Arrays.toString with the
	 * brackets removed yields "0, 1, 2, 3, 4, 5", which becomes the fallback filter value.
	 */
	String[] estados={};	
	/**
	 * Hidden item named estado_general that carries the state list used by the filter and by the
	 * Excel export.
	 */
	CcTextItem null_estado_general;
	private ListGridSH adminGrid;
	/**
	 * Sent as tipo_trans with every rejection.
	 */
	private int tipo_trans=4;
	/**
	 * Set to true in init when the user's profile id appears in the perfilAdmin property.
	 */
	boolean tag_peril_admin=false;
	String num_doc;

	/**
	 * Row last passed to cambiaSelectedRecord; it may be null.
	 */
	private ListGridRecord record;

	/**
	 * Constructor sencillo para el objeto
	 */
	public PlanFirmaDigResolComisTR() {
		// Passes the ComPlanComisionesDS singleton and true to the parent constructor, then
		// configures the screen.
		super(ComPlanComisionesDS.getInstance(),true);
		init();
	}

	/**
	 * @category Metodo inicializador
	 */
	private void init() {
		this.setTitulo(titulo);		
		this.setDrag(true);
		
		// Button1 opens the signing window, button2 exports Excel, button3 lists signed
		// resolutions and button6 rejects; buttons 4 and 5 stay hidden.
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Firmar Digitalmente");
		this.getButton1().setIcon("./icon/add.png");
		this.getButton1().setWidth(160);
		
		this.getButton2().setVisible(true);
		this.getButton2().setTitle("Excel Detallado");
		this.getButton2().setIcon("./buttons/xls.png");
		this.getButton2().setWidth(160);

		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Ver Resoluciones");
		this.getButton3().setIcon("./icon/view.png");
		this.getButton3().setWidth(160);
		
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);

		this.getButton6().setVisible(true);
		this.getButton6().setTitle("Rechazar");
		this.getButton6().setIcon("./icon/run.png");
		this.getButton6().setWidth(100);
		

		// The report name only carries the title as a default value, so it is never shown.
		this.nombre_reporte.setVisible(false);
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);

		// Results stay hidden until the filter call at the end of init shows them.
		this.hideResultadosLayout(null);		
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");

		//Definir si el usuario es super ADMIN 
		String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");		
		// perfilAdmin is a comma-separated list compared case-insensitively and without trimming;
		// for example "1,7" with id_perfil "7" sets the flag, and the loop stops at the first
		// match.
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){tag_peril_admin=true; break;}	
		}	
		
		// Builds an in-memory data source with integer key id and text nombre to serve as the
		// options of the state picker.
		ds= new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField  = new DataSourceTextField("nombre");
		ds.setFields(pkField,labelField);
		ds.setClientOnly(true);

		estados=new String[]{"0","1","2","3","4","5"};
		// First stores every code, for example "0, 1, 2, 3, 4, 5"; the default set below replaces
		// this value with "4".
		this.null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Adds one option per enum constant whose code is listed in estados, in enum declaration
		// order.
		for (Estados est : Estados.values()) {				
			if (Arrays.asList(estados).contains(est.getid()) ){	
				Record rec = new Record();
				rec.setAttribute("id",est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		//Estado por defecto: Autorizado
		this.null_estado_general.setValue("4");
		String defecto[] = new String[1];
		defecto[0]="4";
		
		// Preselects "4" so that the picker and the hidden item agree before the initial filter
		// runs.
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		// Runs the initial filter, which also shows the results layout.
		this.eventoFiltrarTransaction();
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	}

	/**
	 * Resets the buttons on every selection change: 1 and 2 enabled, 3 to 6 disabled. A null row
	 * stops there. State "4" enables reject, and any state above 4 enables viewing resolutions.
	 * For example, state 4 gets reject only, and state 5 gets view only.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record=listGridRecord;
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().disable();
		this.getButton4().disable();
		this.getButton5().disable();
		this.getButton6().disable();
				
		if(listGridRecord == null)
			return;
		if("4".equals(record.getAttributeAsString(ComPlanComisionesDS.Fields.estado_general.toString())))
		{
			this.getButton6().enable();
		}
		if(record.getAttributeAsInt(ComPlanComisionesDS.Fields.estado_general.toString())>4)
		{
			this.getButton3().enable();
		}
	}
	
	/**
	 * Creates every filter item and stores each one in a field, which is what init and
	 * eventoBoton2 read later.
	 */
	protected FormItem[] generarFilterItems() {
		this.nombre_reporte= new CcTextItem("nombre_reporte", "nombre_reporte");
		this.nombre_reporte.setDefaultValue(titulo);
		
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Comisi\u00f3n",true,true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Comisi\u00f3n",false,true);
		DateToolSH.validarRangoFechas(this.fecha_ini, fecha_fin);
		
		this.tipcomi=new CcTipoComisiones();
		this.vobo=new CcTerceros();
		this.vobo.setName("vobo");
		this.vobo.setTitle("Jefe inmediato y/o supervisor");
		
		this.id_area=new CcAreas();
		
		this.id_proyectos=new CcProyectos();		
		// Projects are limited to the current fiscal year and narrowed by the selected area.
		this.id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));		
		this.id_proyectos.addItemFiltro(this.id_area);
		
		// Clicking the area clears both area and project, so no project from another area is left
		// selected.
		this.id_area.addClickHandler(new ClickHandler() {				
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		
		this.id_plan_comisiones= new CcTextItem("id_plan_comisiones","No Planeaci\u00f3n");
		this.id_plan_comisiones.setOnClickClear(true);
		// The key filter accepts digits only.
		this.id_plan_comisiones.setKeyPressFilter("[0-9]");
		this.id_plan_comisiones.setWidth(100);
		this.id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		this.id_comisiones= new CcTextItem("id_comisiones","No Comisi\u00f3n");
		this.id_comisiones.setOnClickClear(true);
		this.id_comisiones.setKeyPressFilter("[0-9]");
		this.id_comisiones.setWidth(100);
		this.id_comisiones.setTextAlign(Alignment.RIGHT);
		// The item name is estado_general, so the state list is submitted under that key.
		null_estado_general= new CcTextItem("estado_general","null_estado_general");
		this.null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general","Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		
		// Copies the picked codes into the hidden item. An empty selection falls back to the full
		// code list, so the filter never goes out without a state.
		selection.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
					null_estado_general.clearValue();
					null_estado_general.setValue(selection.getValueAsString());
					if("".equals(null_estado_general.getValueAsString()))
					{
						null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
					}				
			}
		});

		FormItem[] array={this.nombre_reporte,this.fecha_ini,this.fecha_fin,this.tipcomi,this.vobo,
			this.id_area,this.id_proyectos,this.id_plan_comisiones,this.id_comisiones,
		this.selection,this.null_estado_general};
		return array;
	}
	
	/**
	 * Returns the two date items, which the init code marks as required.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array={this.fecha_ini,this.fecha_fin};
		return array;
	}

	/**
	 * The report name comes from PlanResolComisDS rather than from the screen's own data source.
	 */
	protected String defineServicioJasper() {
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}	
	
	/**
	 * Builds the export record from the filter values, adding only non-null items, and requests
	 * the XLS report list_resol_plan_comis_del.
	 */
	protected void eventoBoton2()
	{
		
		DateToolSH.validarRangoFechas(this.fecha_ini, fecha_fin);
		Record rec = new Record();
		rec.setAttribute("fecha_ini", this.fecha_ini.getValue());
		rec.setAttribute("fecha_fin", this.fecha_fin.getValue());
		if(this.tipcomi.getValue() != null)
		rec.setAttribute("tipcomi", this.tipcomi.getValue());
		if(this.vobo.getValue() != null)
		rec.setAttribute("nitocc", this.vobo.getValue());
		if(this.id_area.getValue() != null)
			rec.setAttribute("id_area", this.id_area.getValue());
		
		if(this.id_proyectos.getValue() != null)
			rec.setAttribute("id_proyectos", this.id_proyectos.getValue());
		
		if(this.id_comisiones.getValue() != null)
			rec.setAttribute("id_comisiones", this.id_comisiones.getValue());
		if(this.id_plan_comisiones.getValue() != null)
			rec.setAttribute("id_plan_comisiones", this.id_plan_comisiones.getValue());
		// Sends whatever state list the hidden item holds, whether a picked subset or the full
		// fallback list.
		if(this.null_estado_general.getValue() != null)	rec.setAttribute("estado_general", this.null_estado_general.getValue());
		this.jasperService(ConsultaGenerica.FormatJasper.XLS,
		"list_resol_plan_comis_del", rec);
	}
	
	/**
	 * Opens a window listing the PlanResolComisDS rows that match the selected planning's id and
	 * vigencia; each row's button downloads its signed PDF. Button3 is enabled only for states
	 * above 4.
	 */
	protected void eventoBoton3()
	{
		
		// Captured as final so that the anonymous window class can read the selected row.
		final Record finalRecord=this.getSelectedRecord();
		WinModal win=new WinModal();
		WinModalAcciones acc=new WinModalAcciones() {
			private VLayout ccLayout;
			HLayout filtroLayout;
			HLayout buttonLayout;
			HLayout gridLayout;
			DynamicForm dyn;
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
				win.getWindow().destroy();
				
			}
			
			@Override
			public String defineTituloWinModal() {
				
				return "Descargar Adjuntos";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				CellFormat format=new CellFormat();				
				String[] listFields={"id_plan_comisiones",
						"vigencia",
						"razon_soc_terfir",
						"adjunto_firmado_digital"};

				ListGridField[] fields=PlanResolComisDS.getInstance().getDefineListGridFields(listFields);

				Criteria criteria=new Criteria();
				// Also stores the key in the outer fields id_plan_comisiones_s and vigencia.
				id_plan_comisiones_s=finalRecord.getAttributeAsString("id_plan_comisiones");
				vigencia=finalRecord.getAttributeAsString("vigencia");
				criteria.setAttribute("id_plan_comisiones", finalRecord.getAttributeAsString("id_plan_comisiones"));
				criteria.setAttribute("vigencia", finalRecord.getAttributeAsString("vigencia"));
				PlanList=new ListGridSH(){
					// A row counts as having a PDF only when it has an adjunto_firmado_digital
					// value.
					public boolean validarEstadoPDF(ListGridRecord record) {						
						if(record.getAttribute("adjunto_firmado_digital")!=null) return true;
						else return false;							
					}
				};

				PlanList.setVisibleColJasperButtons(true);
				PlanList.setVisibleEXCEL(false);
				PlanList.setTituloColJasper("Descargar");
				PlanList.setJasperConfiguration(new JasperRecordComponent()
				{
					@Override
					public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) 
					{
						final Record finalRec = record;
						button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {		
							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) 
							{		
								String url="";

								// The URL is service_url plus "file/list.json" plus the extra
								// parameters from getAdicionalesSF, then funcionalidad and the
								// file name encoded so that spaces and symbols survive in the
								// query string.
								url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
								url=url+"&funcionalidad=resolucionsignedPDF&file_name="+URL.encodeQueryString(finalRec.getAttributeAsString("adjunto_firmado_digital"));
								Window.open(url, "", "");
							}
						});

					}});


				PlanList.getListGrid().setDataSource(PlanResolComisDS.getInstance());
				PlanList.getListGrid().setHeight("200");
				PlanList.getListGrid().setWidth("900");
				PlanList.getListGrid().setTop("20");			
				PlanList.getListGrid().setFields(fields);
				// Auto-fetch is off, so only the explicit fetch with the planning criteria loads
				// rows.
				PlanList.getListGrid().setAutoFetchData(false);
				PlanList.getListGrid().setCanDrag(true);
				PlanList.getListGrid().setDragDataAction(DragDataAction.COPY);								
				PlanList.getListGrid().fetchData(criteria);
				PlanList.getListGrid().setShowAllRecords(true);
				PlanList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				PlanList.getListGrid().setOverflow(Overflow.VISIBLE);
				ccLayout = new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);
				
				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();
				
				gridLayout = new HLayout();
				
				// An 80%-height spacer separates the empty button bar from the grid.
				VLayout espacio=new VLayout();
				espacio.setHeight("80%");				
				
				gridLayout.addMember(PlanList.getListGrid());
				
				buttonLayout.setAlign(Alignment.CENTER);
				gridLayout.setAlign(Alignment.CENTER);
				
				ccLayout.addMember(buttonLayout);
				ccLayout.addMember(espacio);
				ccLayout.addMember(gridLayout);
				return ccLayout ;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(950);
		win.setHeight(450);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();
		// The window shows only its close button, because this view performs no action.
		win.setVerBotones(false);
		win.verBotonCerrar(true);
	}
	
	/**
	 * Opens the signing window: its filters load authorized plannings into a checkbox grid, and
	 * Accept signs every checked row in one request.
	 */
	protected void eventoBoton1() {
		WinModal win=new WinModal();
		// Integer.parseInt throws NumberFormatException if entidad_cliente is not an integer.
		int entidad_cliente=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// The current fiscal year sets the grid's initial criteria.
		final int year=ServicesPropertiesHandler.getInstance().getVigencia();
		WinModalAcciones acc=new WinModalAcciones() {
			
			private VLayout ccLayout;
			HLayout filtroLayout;
			HLayout buttonLayout;
			HLayout gridLayout;
			DynamicForm dyn;
			
			// Inside this window, vigencia refers to this year picker, not to the outer String
			// field of the same name.
			CcAnho vigencia;
			
			private CanvasItem linea1;
			private CanvasItem linea2;
			CcTipoComisiones tipcomi;
			CcTerceros vobo;
			CcAreas id_area;
			CcProyectos id_proyectos;
			CcTextItem id_plan_comisiones;
			CcTextItem id_comisiones;
			private CcFirmaElec firmante;
			private PasswordItem cert_password;
			private CcTextItem cert_usuario;
			private CcFirmaRp firma_rp;
			final String extention[]={"cer","p12","crt","pfx"};
			// Grid of authorized plannings; its checked rows are the ones that get signed.
			ListGridSH creditoList;			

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
				// Requires a valid form, a user, a password, a signer and at least one checked
				// row. The checked ids are joined with commas and no spaces, so rows 12, 15 and 20
				// give "12,15,20".
				final ListGrid list = this.creditoList.getListGrid(); 
				String texto="";
				boolean tag=false;
				final String texto3=",";

				if(dyn.validate() )
				{
					if( cert_usuario.getValue()!= null && cert_password.getValue()!=null && this.firmante.getValue()!= null )
					{

						if (list.getSelection().length>0)
						{
							for (ListGridRecord item : list.getSelection()) 
							{
								// tag is false only for the first item, so every later item gets a
								// comma before it.
								if(tag)
									texto+=texto3;
								else tag = true;
								texto+=item.getAttributeAsString(PlanResolComisDS.Fields.id_plan_comisiones.toString());		    				
							}
							// Values are copied into finals before the confirm callback destroys
							// the window that holds the items.
							final String ftexto = texto;
							final Object f_cert_password = cert_password.getValue();
							final Object f_cert_usuario = cert_usuario.getValue();
							final Object f_id_firma = firmante.getValue();
							final Object f_firma_rp = firma_rp.getValue();
							final Object f_vigencia = vigencia.getValue();
							SC.confirm("Este proceso puede tardar varios minutos.",new BooleanCallback() {

								@Override
								public void execute(Boolean value) {
									// Only a positive answer starts the process; declining leaves
									// the window open.
									if (value) {
										win.getWindow().destroy();
										// Hidden grid bound to MemCacheHandlerDS, used only to
										// read the progress record stored under key
										// "firmadodigital".
										final ListGrid fantasma = new ListGrid();
										fantasma.setDataSource(MemCacheHandlerDS.getInstance());
										
										final Criteria cri2=new Criteria();
										cri2.addCriteria("progress_key","firmadodigital");
										
										Criteria cri=new Criteria();
										cri = getFilterForm().getValuesAsCriteria();										
										cri.addCriteria("progress_key","firmadodigital");
										final WinModalProgressBar progreso=new WinModalProgressBar();
										// The progress bar maximum is 100, which matches the
										// percentage read from resultado.
										progreso.progressBarInit("Firmado Digital", "Espere un momento por favor", 100, true, false);

										// Consulta cada segundo el avance del proceso de firmado
										if(t!=null) t.cancel();
										t = new Timer()
										{
											@Override
											public void run()
											{												
												// Invalidating the cache forces each tick to ask the
												// server again instead of reusing the previous rows.
												fantasma.invalidateCache();
												fantasma.fetchData(cri2,new DSCallback() {											
													
													@Override
													public void execute(DSResponse response, Object rawData, DSRequest request) {
														
														// Status 0 is a successful response. Only the first
														// returned record is read, and only when it has a
														// resultado value.
														if (response.getStatus() == 0 )
														{	
															ListGridRecord[] arr=fantasma.getRecords();
															if(arr!=null && arr.length>0 )
															{
																Record temp=arr[0];	
																if(temp.getAttribute("resultado")!=null)
																{	
																	// If present, resultado_aux is a URL opened once per
																	// run; the flag blocks reopening on later ticks.
																	if(temp.getAttribute("resultado_aux")!=null && !open_aux_flag) 
																	{
																		String url=temp.getAttributeAsString("resultado_aux");
																		Window.open(url, "", "");
																		
																		open_aux_flag=true;
																	}
																	valor=temp.getAttributeAsString("resultado");														    
																	// The bar takes the numeric progress; a non-numeric
																	// resultado would make Integer.parseInt throw.
																	progreso.progressBarIncremento("Firmado Digital: "+valor, Integer.parseInt(valor));
																																
																	// Reaching 100 cancels the polling timer.
																	if(Integer.parseInt(valor)>=100 )
																	{
																		// Stops polling, reports completion, refreshes the
																		// grid and clears the flag so that the next run can
																		// open its URL again.
																		t.cancel();
																		AlertMessagePanel.getInstance().successfulMessage("Proceso Terminado.");
																		eventoFiltrarTransaction();
																		open_aux_flag=false;
																	}
																}
															}
														}
													}
												});												
											}
										};
										// Polling starts before the update is sent, so progress is
										// shown while the server is working.
										t.scheduleRepeating(1000);
										
										// Carries the credentials, signer, signing role, year,
										// comma-joined ids and the same progress_key that the
										// timer polls.
										Record rec = new Record();
										rec.setAttribute("cert_password", f_cert_password);
										rec.setAttribute("cert_usuario", f_cert_usuario);
										rec.setAttribute("id_firma", f_id_firma);
										rec.setAttribute("firma_rp", f_firma_rp);
										rec.setAttribute("vigencia", f_vigencia);
										rec.setAttribute("id_plan_comisiones", ftexto);
										rec.setAttribute("progress_key","firmadodigital");										
										
										// On failure, polling stops and the grid refreshes. On
										// success, the timer keeps running until the progress
										// record reaches 100.
										FirmadoDigitalDS.getInstance().updateData(rec, new DSCallback() {
											
											@Override
											public void execute(DSResponse response, Object rawData,DSRequest request) {
												WinModalError.mostrarMensaje(response, rawData, request);
												if(response.getStatus() != DSResponse.STATUS_SUCCESS)
												{
													t.cancel();
													eventoFiltrarTransaction();
													return;
												}											
												AlertMessagePanel.getInstance().successfulMessage("Firmado Digital Exitoso.");
												eventoFiltrarTransaction();
											}
				
											});
									}
								}				
							});
						}else
						{
							SC.say("Debe seleccionar al menos un registro.");
						}
					}else
					{
						SC.say("Debe establecer el certificado a utilizar con su contrase\u00f1a.");
					}
				}

			}
			
			@Override
			public String defineTituloWinModal() {
				return "Firmar digital de Resoluci\u00f3n de Comisi\u00f3n";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				// Eight columns are filled through i, from index 0 to 7.
				int i=0;
				String[] listFields=	new String[8];
				listFields[i++]="id_plan_comisiones";
				listFields[i++]="fecha";
				listFields[i++]="resolucion";
				listFields[i++]="descomi";
				listFields[i++]="area";
				listFields[i++]="completo_proyecto";
				listFields[i++]="valor";				
				listFields[i++]="vigencia";				
				ListGridField[] fields=ComPlanComisionesDS.getInstance().getDefineListGridFields(listFields);
				
				Criteria criteria=new Criteria();
				// Initially shows only plannings in state "4" for the current year.
				criteria.setAttribute(PlanResolComisDS.Fields.estado_general.toString(), "4");
				criteria.setAttribute(PlanResolComisDS.Fields.vigencia.toString(),String.valueOf(year));
	
				creditoList= new ListGridSH(){
					// Every row is reported as having a PDF.
					public boolean validarEstadoPDF(ListGridRecord record) {						
						return true;							
					}};
				creditoList.setVisibleEXCEL(false);
				creditoList.setTituloColJasper("Programaci\u00f3n");
				creditoList.getListGrid().setDataSource(ComPlanComisionesDS.getInstance());	
				creditoList.getListGrid().setHeight("250");
				creditoList.getListGrid().setWidth("990");
				creditoList.getListGrid().setTop("20");			
				creditoList.getListGrid().setFields(fields);
				creditoList.getListGrid().setAutoFetchData(false);
				creditoList.getListGrid().setCanDrag(true);
				creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);								
				creditoList.getListGrid().fetchData(criteria);
				creditoList.getListGrid().setShowAllRecords(true);
				creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
				// SIMPLE selection with checkboxes lets each click toggle a row, so many rows can
				// be checked for signing.
				creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
				creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);

				this.linea1=new LineItem("linea1","Filtros").getLine();
				this.linea1.setVisible(true);
				
				// Required, so validate() blocks both filtering and signing until a year is
				// chosen.
				this.vigencia=new CcAnho();
				this.vigencia.setName("vigencia");
				this.vigencia.setRequired(true);

				this.tipcomi=new CcTipoComisiones();
				this.vobo=new CcTerceros();
				this.vobo.setName("vobo");
				this.vobo.setTitle("Jefe inmediato y/o supervisor");

				this.id_area=new CcAreas();
				this.id_proyectos=new CcProyectos();		
				this.id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));		
				this.id_proyectos.addItemFiltro(this.id_area);
				
				this.id_area.addClickHandler(new ClickHandler() {				
					public void onClick(ClickEvent event) {
						id_area.clearValue();
						id_proyectos.clearValue();
					}
				});

				this.id_plan_comisiones= new CcTextItem("id_plan_comisiones","No Planeaci\u00f3n");
				this.id_plan_comisiones.setOnClickClear(true);
				this.id_plan_comisiones.setKeyPressFilter("[0-9]");
				this.id_plan_comisiones.setWidth(100);
				this.id_plan_comisiones.setTextAlign(Alignment.RIGHT);
				
				this.id_comisiones= new CcTextItem("id_comisiones","No Comisi\u00f3n");
				this.id_comisiones.setOnClickClear(true);
				this.id_comisiones.setKeyPressFilter("[0-9]");
				this.id_comisiones.setWidth(100);
				this.id_comisiones.setTextAlign(Alignment.RIGHT);

				dyn=new DynamicForm();
				dyn.setNumCols(4);
				dyn.setIsGroup(true);
				dyn.setGroupTitle("Filtro/Variables de resoluci\u00f3n de Comisi\u00f3n");
				dyn.setWidth("80%");
				dyn.setWrapItemTitles(false);
				
				this.linea2=new LineItem("linea2","Formulario para Firmar").getLine();
				this.linea2.setVisible(true);		
				
				this.firmante=new CcFirmaElec();
				this.firmante.setName("id_firma");
				this.firmante.setTitle("Usuario Firma");
				// Only signers with estado "1" are offered.
				this.firmante.addAttributeFilter("estado", "1");

				this.firma_rp=new CcFirmaRp();
				this.firma_rp.setName("firma_rp");
				this.firma_rp.setTitle("Cargo Firma");
				this.firma_rp.addAttributeFilter("estado", "1");
				this.firma_rp.setRequired(true);
				// Required but disabled: it is filled automatically when a signer is chosen.
				this.firma_rp.setDisabled(true);
				
				// When the signer changes, roles are filtered by the signer's id_firma_rp and the
				// first returned role's id is set. With no signer nothing happens, and with no
				// roles the previous value stays.
				this.firmante.addChangedHandler(new ChangedHandler() {
					
					@Override
					public void onChanged(ChangedEvent event) {
						
						if(firmante.getSelectedRecord()==null) return;
						firma_rp.addAttributeFilter("id_resoluciones", firmante.getSelectedRecord().getAttributeAsString("id_firma_rp"));
						
						firma_rp.fetchData(new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {								
								Record[] datos=response.getData();
								if(datos.length>0){
									firma_rp.setValue(datos[0].getAttributeAsInt("id"));
								}
							}
						});
						
					}
				});	
				
				this.cert_usuario=new CcTextItem("cert_usuario", "Usuario");

				this.cert_password=new PasswordItem();
				this.cert_password.setName("cert_password");
				this.cert_password.setTitle("Contrase\u00f1a");

				// Filter items come first, followed by the signing items under the second line
				// item.
				dyn.setFields(this.linea1,this.vigencia,this.tipcomi,this.vobo,this.id_area,this.id_proyectos,this.id_plan_comisiones,this.id_comisiones,this.linea2,this.firmante,this.firma_rp,this.cert_usuario,this.cert_password);
				IButton filtrar=new IButton("Filtrar");
				filtrar.setIcon("./icon/search.png");
				filtrar.setWidth(200);

				filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {					
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {									    	
						// Removes the password and user from the criteria so they are not sent
						// with the grid fetch, forces state "4" and the chosen filters, then
						// invalidates the cache and refetches.
						if(dyn.validate())	
						{												
							Criteria out = dyn.getValuesAsCriteria();
							JSOHelper.deleteAttribute(out.getJsObj(), "cert_password");
							JSOHelper.deleteAttribute(out.getJsObj(), "cert_usuario");

							out.setAttribute(PlanResolComisDS.Fields.estado_general.toString(), "4");
							out.setAttribute(PlanResolComisDS.Fields.vigencia.toString(),vigencia.getValue());
							out.setAttribute(PlanResolComisDS.Fields.tipcomi_planea.toString(),tipcomi.getValue());
							out.setAttribute("id_area",id_area.getValue());
							out.setAttribute(PlanResolComisDS.Fields.id_proyectos.toString(),id_proyectos.getValue());
							out.setAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString(),id_plan_comisiones.getValue());
							out.setAttribute(PlanResolComisDS.Fields.id_comisiones.toString(),id_comisiones.getValue());
							
							creditoList.getListGrid().invalidateCache();
							creditoList.getListGrid().setCriteria(out);
							creditoList.getListGrid().fetchData(out);
						}					     
					}
				});	
				
				
				ccLayout = new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);
				
				filtroLayout = new HLayout();
				filtroLayout.setHeight("80%");	
				

				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();
				
				gridLayout = new HLayout();
				
				VLayout espacio=new VLayout();
				// The spacer is as tall as the filter button.
				espacio.setHeight((int)filtrar.getHeight());				
				
				filtroLayout.addMember(dyn);
				buttonLayout.addMember(filtrar);
				gridLayout.addMember(creditoList.getListGrid());
				
				filtroLayout.setAlign(Alignment.CENTER);
				buttonLayout.setAlign(Alignment.CENTER);
				gridLayout.setAlign(Alignment.CENTER);
				
				ccLayout.addMember(filtroLayout);
				ccLayout.addMember(buttonLayout);
				ccLayout.addMember(espacio);
				ccLayout.addMember(gridLayout);
				
				return ccLayout;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(1040);
		win.setHeight(600);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();
		// Unlike the download window, this one shows its action buttons.
		win.setVerBotones(true);
		win.verBotonCerrar(true);
	}

	/**
	 * Opens the rejection window for the selected row; button6 is enabled only when that row is in
	 * state "4". It sends id, vigencia, tipo_boton "0", tipo_trans 4, tipo_rechazo and the
	 * observations to PlanRegisPlaneaComisDS.
	 */
	protected void eventoBoton6() {
		WinModal win=new WinModal();
		WinModalAcciones acc=new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private String tipo_rechazo;
			
			// These labels serve both as the radio values and as the strings compared in the
			// change handler.
			private static final String rechazadototal="Rechazo Total";
			private static final String rechazadoxajustes="Rechazo ajustes en la programaci\u00f3n";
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
				if(dyn.validate()){
					Record rec=new Record();
					rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(),getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("tipo_rechazo", tipo_rechazo);
					if(observaciones.getValueAsString()!=null) rec.setAttribute(observaciones.getName(),observaciones.getValueAsString() );					
					
					PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {					
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus() != DSResponse.STATUS_SUCCESS)
							{
								eventoFiltrarTransaction();
								return;
							}	
							AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
							eventoFiltrarTransaction();
							
						}
					});				
					// The window is destroyed right after the request is issued; the callback
					// later shows the result and refreshes the grid.
					win.getWindow().destroy();
				}
			}
			
			@Override
			public String defineTituloWinModal() {
				return "Rechazar Planeaci\u00f3n";			
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				// Disabled, so the date is display-only and is not copied into the request record.
				this.fecha_proceso=new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				this.fecha_proceso.setDisabled(true);
				
				this.sel_nivel_rechazo=new RadioGroupItem("rechazo", "Rechazo por: ");
				this.sel_nivel_rechazo.setValueMap(rechazadoxajustes,rechazadototal);
				this.sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// Matches the default radio choice: adjustments map to "1" and total rejection
				// maps to "0".
				tipo_rechazo="1";
				
				this.sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {					
					@Override
					public void onChanged(ChangedEvent event) {
						if(sel_nivel_rechazo.getValueAsString()!=null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)){
							tipo_rechazo="1";
						}
						
						if(sel_nivel_rechazo.getValueAsString()!=null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadototal)){
							tipo_rechazo="0";
						}						
					}
				});
				
				this.observaciones=new TextAreaItem("observaciones", "Observaciones");
				this.observaciones.setLength(4000);
				this.observaciones.setWidth(600);
				this.observaciones.setColSpan(4);
				// Observations are required and limited to 4000 characters.
				this.observaciones.setRequired(true);

				this.dyn=new DynamicForm();
				this.dyn.setNumCols(4);
				this.dyn.setFields(this.fecha_proceso,this.sel_nivel_rechazo,this.observaciones);
				
				return this.dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);		
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid=new ListGridSH() {};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Planeaciones de Comisi\u00f3n");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);		
		adminGrid.setTituloColJasper("Formato");
		
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, Record record) {
				
				// The row's id and vigencia are copied when the button is configured, so each
				// click prints its own row.
				final Record rec=new Record();
				rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(),record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
				
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

					@Override
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {					

						jasperService(ConsultaGenerica.FormatJasper.PDF,
								ComPlanComisionesDS.getInstance().JASPER_NAME, rec);	
					}
				});

			}});
		return adminGrid;
	}
}
