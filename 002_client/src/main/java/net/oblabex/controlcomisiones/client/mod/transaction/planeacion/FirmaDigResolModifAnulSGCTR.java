/*
 * Lists SGC modification and annulment resolutions, filtered by date range and state, and lets the
 * user sign several of them digitally in one request. init configures the inherited filter screen:
 * it shows only the first button, builds a client-only picklist of states, defaults the filter to
 * state 4 and runs a first search. The first button opens a modal with its own date filter,
 * certificate fields and a checkbox grid of state-4 resolutions. Accepting the modal sends the
 * comma-joined ids to FirmadoDigitalSgcDS and re-runs the main filter when the reply arrives. In
 * both grids, each row's report button picks a Jasper report or a stored signed PDF from the row's
 * type, state and log date.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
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
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.PrResolucionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * The screen queries PrResolucionesSgcDS through the superclass filter machinery.
 */
public class FirmaDigResolModifAnulSGCTR extends FiltroGeneralTR {
	private final String titulo = "Firma Digital Autorización Modificación Anulación SGC";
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
	 * Pairs each state code sent to the server with its display label. The string id is used both
	 * as the picklist key and as the estado_general criterion value.
	 */
	protected enum Estados {
		FIRMADO("2","Firmado"), APROBADO("4","Aprobado"), RECHAZADO("0","Rechazado"), BORRADOR("1","Borrador"), FIRMADODIGITAL("5", "Firmado Digital");
		private String id, nombre;
		Estados(String id, String nombre) {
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
	 * Field initializers such as this one and tipo_trans run after the superclass constructor
	 * returns and before init. Filter items without an initializer keep whatever
	 * generarFilterItems assigned them.
	 */
	private String[] estados = {};
	private CcTextItem null_estado_general;
	private ListGridSH adminGrid;
	private int tipo_trans = 2;
	boolean tag_peril_admin = false;
	String num_doc;
	private ListGridRecord record;

	/** constructor */
	public FirmaDigResolModifAnulSGCTR() {
		// init dereferences nombre_reporte, fecha_ini, fecha_fin, null_estado_general and
		// selection. It therefore depends on generarFilterItems having already created them.
		super(PrResolucionesSgcDS.getInstance(), true);
		init();
	}

	/**
	 * Order matters here. The picklist data source is filled before being attached, the default
	 * state is set before the first search, and eventoFiltrarTransaction runs last so that the
	 * first query already uses state 4.
	 */
	private void init() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(true);getButton1().setTitle("Firmar Digitalmente");
		getButton1().setIcon("./icon/add.png");getButton1().setWidth(160);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true); fecha_fin.setRequired(true);
		hideResultadosLayout(null);
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin holds a comma-separated list of profile ids, matched without regard to case.
		// For example, "1,3" with id_perfil "3" sets tag_peril_admin to true. A trailing space in
		// an entry would stop it matching, because nothing is trimmed.
		String[] parts = peril_admin.split(",");
		for(String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin = true;
				break;
			}
		}
		
		// The client-only data source holds the picklist options in memory, keyed by id, so no
		// server fetch is made for them.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
	    pkField.setPrimaryKey(true);
	    DataSourceTextField labelField = new DataSourceTextField("nombre");
	    ds.setFields(pkField, labelField);
	    ds.setClientOnly(true);
	    estados = new String[]{"0", "1", "2", "4", "5"};

	    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		// Every enum id is in estados, so all five states become options, added in enum
		// declaration order.
		for(Estados est : Estados.values()){
	    	if(Arrays.asList(estados).contains(est.getid())){
				Record rec = new Record();
		    	rec.setAttribute("id", est.getid());
		    	rec.setAttribute("nombre", est.getNombre());
		    	ds.addData(rec);
	    	}    	
	    }
	    // The hidden item that carries the filter value and the visible picklist are both set to
	    // "4", Aprobado, so they agree before the first search.
	    null_estado_general.setValue("4");
	    String[] defecto = new String[1];
	    defecto[0]= "4";
	    selection.setValues(defecto);
	    selection.setOptionDataSource(ds);
	    selection.setValueField("id");
	    selection.setDisplayField("nombre");
		eventoFiltrarTransaction();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	/**
	 * Each row selection stores the record and enables only the signing button. The other four
	 * buttons are disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().enable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
	}

	/**
	 * The hidden estado_general item is the value sent as criteria. The visible picklist only
	 * feeds it through the changed handler.
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		null_estado_general = new CcTextItem("estado_general", "null_estado_general"); null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Each change copies the picklist's current value into the hidden item.
		selection.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString()); // devuelve array de valores si es multiple
				// Clearing every choice would leave an empty criterion, so the filter falls back
				// to the full list "0, 1, 2, 4, 5" instead.
				if(null_estado_general.getValueAsString() == null || null_estado_general.getValueAsString().isEmpty()){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}});
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, selection, null_estado_general };
		return array;
	}

	/**
	 * Only the two date items are returned as the date filters.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}
	
	protected String defineServicioJasper() {
		return null;
	}
	
	protected void eventoBoton1() {
			Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			WinModal win = new WinModal();
			// The anonymous actions declare their own form items and grid. Names such as tipcomi,
			// vobo and fecha_ini refer to these modal fields here, not to the screen's fields.
			WinModalAcciones acc = new WinModalAcciones() {
				private VLayout ccLayout;
				HLayout filtroLayout;
				HLayout buttonLayout;
				HLayout gridLayout;
				DynamicForm dyn;
				CcAnho vigencia;
				private CanvasItem linea1;
				private CanvasItem linea2;
				CcTipoComisiones tipcomi;
				CcTerceros vobo;
				CcAreas id_area;
				CcProyectos id_proyectos;
				CcTextItem id_plan_comisiones;
				CcTextItem id_comisiones;
				CcDateItem fecha_ini;
				CcDateItem fecha_fin;
				private CcFirmaElec firmante;
				private PasswordItem cert_password;
				private CcTextItem cert_usuario;
				final String[] extention = { "cer", "p12", "crt", "pfx" };
				final int year = ServicesPropertiesHandler.getInstance().getVigencia();
				ListGridSH creditoList;

				// Widens grid columns 3 and 4 after drawing. The indexes count every grid column
				// in order, so adding or reordering fields shifts which columns change.
				public void postDraw() {
					final ListGrid list = creditoList.getListGrid();
					list.resizeField(3, 450);
					list.resizeField(4, 150);
				}
				
				public boolean permiteCancelar() {return true;}

				public void eventoCancelar() { win.getWindow().destroy();}

				// Three checks run in order: form validation, then the certificate user, password
				// and signer must all be non-null, then at least one row must be checked. Each
				// failed check stops the send and keeps the window open.
				public void eventoAceptar(WinModal winModal) {
					ListGrid list = creditoList.getListGrid();
					String texto = "";
					String ids_resol = "";
					boolean tag = false;
					String texto3 = ",";
					if (dyn.validate()) {
						if ((cert_usuario.getValue() != null && cert_password.getValue() != null) && firmante.getValue() != null) {
							if(list.getSelection().length > 0){
								// tag marks that the first id has been written, so commas go only
								// between ids. For example, checked ids 12, 15 and 20 give
								// "12,15,20".
								for(ListGridRecord item : list.getSelection()){
									if(tag == true){
										texto=texto+texto3; ids_resol=ids_resol+texto3; 
									}else{	tag = true;}
									texto=texto+item.getAttributeAsString(PrResolucionesSgcDS.Fields.id_resoluciones.toString());
								}
								Record rec = new Record();
								rec.setAttribute("cert_password", cert_password.getValue());
								rec.setAttribute("cert_usuario", cert_usuario.getValue());
								rec.setAttribute("id_firma", firmante.getValue());
								rec.setAttribute("id_resoluciones", texto);
								rec.setAttribute("firmar_digitalmente", "0");
								rec.setAttribute("progress_key", "firmadodigitalMA");
								// This later assignment replaces the "0" set two lines above, so
								// the request carries firmar_digitalmente as "1".
								rec.setAttribute("firmar_digitalmente", "1");
								rec.setAttribute("tipo_trans", "1");
								// The callback re-runs the outer screen's filter in both branches.
								// Only status 0 adds the success alert.
								FirmadoDigitalSgcDS.getInstance().updateData(rec,new DSCallback() {
									public void execute(DSResponse response,Object rawData, DSRequest request) {
										WinModalError.mostrarMensaje(response,rawData, request);
										if (response.getStatus() != 0) {eventoFiltrarTransaction();}
										else {
											AlertMessagePanel.getInstance().successfulMessage("Firmado Digital exitoso.");
											eventoFiltrarTransaction();
										}
									}
								});
								// The window closes as soon as the request is issued. The reply
								// arrives after it is gone and updates only the main screen.
								win.getWindow().destroy();
							}else SC.say("Debe seleccionar al menos un registro.");
						}else SC.say("Debe establecer el certificado a utilizar con su contraseña.");
					}
				}

				public String defineTituloWinModal() {return "Firmar digital de Autorización de Modificación Anulación";}

				// Builds the grid first, then the filter and certificate form, and stacks them as
				// form, button, spacer and grid.
				public Canvas defineCuerpoWinModal() {
					int i = 0;
					String[] listFields = new String[2];
					listFields[i++] = "tipo_resol";
					listFields[i++] = "resolucion_orig";
					// Only the tipo_resol and resolucion_orig field definitions are taken from the
					// data source for the grid columns.
					ListGridField[] fields = PrResolucionesSgcDS.getInstance().getDefineListGridFields(listFields);
					Criteria criteria= new Criteria();
					// The grid's first fetch is limited to state 4, Aprobado, before any date
					// filter is applied.
					criteria.setAttribute(PlanResolComisDS.Fields.estado_general.toString(), "4");// Aprobado
					creditoList = new ListGridSH() {
						// Returning true for every record offers the report button on every row.
						public boolean validarEstadoPDF(ListGridRecord record) {
							return true;
						}
					};
					creditoList.setVisibleColJasperButtons(true);
					creditoList.setVisibleEXCEL(false);
					creditoList.setTituloColJasper("Inf. Resolución");
					// Each row's report record copies the resolution key twice, as id_resoluciones
					// and id_resolucion, together with its type.
					creditoList.setJasperConfiguration(new JasperRecordComponent() {
						public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format,
								final Record record) {
							final Record rec = new Record();
							rec.setAttribute("id_resoluciones",record.getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
							rec.setAttribute("id_tipo_resol",record.getAttribute(PrResolucionesSgcDS.Fields.id_tipo_resol.toString()));
							rec.setAttribute("id_resolucion",record.getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
							Date date;
							// A row without fechalog uses the fallback date "2020-01-01". That
							// date is not after the "2020-01-02" cutoff, so such rows get the
							// reports without the _2020 suffix.
							if(record.getAttributeAsString((PrResolucionesSgcDS.Fields.fechalog.toString())) != null){
								Object v = record.getAttributeAsString(PrResolucionesSgcDS.Fields.fechalog.toString());
								date = DateToolSH.invertFormat(v.toString());
							}else{ date = DateToolSH.invertFormat("2020-01-01"); }
							button.addClickHandler(new ClickHandler() {
							public void onClick(ClickEvent event) {
								int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
								Date m = DateToolSH.invertFormat("2020-01-02");
								// Dates after the cutoff choose the _2020 templates. Within each
								// era, type "1" chooses the modification report and any other type
								// the annulment report.
								if(date.compareTo(m) > 0){
									// Only entidad_cliente values 2 and 3 open a report. Any other
									// value makes the click do nothing.
									if(aplica_emp == 2 || aplica_emp == 3){
										if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
											jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
										}else{ jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec); }
									}
								}else{
									if(aplica_emp == 2 || aplica_emp == 3){
										if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
											jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
										}else{ jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec); }
									}
								}
							}});
						} 
					});
					creditoList.getListGrid().setDataSource(PrResolucionesSgcDS.getInstance());
					creditoList.getListGrid().setHeight("250");
					creditoList.getListGrid().setWidth("950");
					creditoList.getListGrid().setTop("20");
					creditoList.getListGrid().setFields(fields);
					// Automatic fetching is turned off so that the explicit fetchData below, with
					// the state-4 criteria, supplies the first rows.
					creditoList.getListGrid().setAutoFetchData(false);
					creditoList.getListGrid().setCanDrag(true);
					creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
					
					creditoList.getListGrid().fetchData(criteria);
					creditoList.getListGrid().setShowAllRecords(true);
					creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
					creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
					// SIMPLE selection with checkboxes lets each click toggle a row.
					// list.getSelection() in eventoAceptar then returns every checked row.
					creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
					creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
					
					linea1 = new LineItem("linea1", "Filtros").getLine();linea1.setVisible(true);
					// These assign the modal's own fecha_ini and fecha_fin fields, which shadow
					// the enclosing screen's date items.
					fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
					fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
					DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
					dyn = new DynamicForm();dyn.setNumCols(4);dyn.setIsGroup(true);dyn.setGroupTitle("Filtro/Variables de Autorización de Comisión");dyn.setWidth("80%");dyn.setWrapItemTitles(false);
					linea2 = new LineItem("linea2", "Formulario para Firmar").getLine();
					linea2.setVisible(true);
					firmante = new CcFirmaElec();
					firmante.setName("id_firma");
					firmante.setTitle("Usuario Firma");
					// The signer list is limited to entries whose estado is "1".
					firmante.addAttributeFilter("estado", "1");	
					cert_usuario = new CcTextItem("cert_usuario", "Usuario");
					cert_password = new PasswordItem();cert_password.setName("cert_password");cert_password.setTitle("Contraseña");
					
					// Filter dates and certificate fields share one form, so dyn.validate() checks
					// the required start date both when filtering and when signing.
					dyn.setFields(linea1,fecha_ini,fecha_fin, linea2, firmante, cert_usuario, cert_password);
					
					IButton filtrar = new IButton("Filtrar");
					filtrar.setIcon("./icon/search.png");filtrar.setWidth(200);
					
					filtrar.addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							// Criteria start from every form value. State 4 is then forced so that
							// filtering cannot widen the list beyond Aprobado.
							if(dyn.validate()){
								Criteria out=dyn.getValuesAsCriteria();
								out.setAttribute(PrResolucionesSgcDS.Fields.estado_general.toString(), "4");
								// The T that separates date and time becomes a space before the
								// dates are sent as criteria.
								String fecha_ini_t = fecha_ini.getValueAsStringOblaBex().replace("T", " ");
								String fecha_fin_t = fecha_fin.getValueAsStringOblaBex().replace("T", " ");
								out.setAttribute("fecha_ini", fecha_ini_t);out.setAttribute("fecha_fin", fecha_fin_t);
								// Invalidating the cache first makes the grid go back to the
								// server with the new criteria instead of filtering rows it
								// already holds.
								creditoList.getListGrid().invalidateCache();creditoList.getListGrid().setCriteria(out);
								creditoList.getListGrid().fetchData(out);
							}
						}
					});
					// The spacer between the button row and the grid takes the Filtrar button's
					// height.
					ccLayout = new VLayout(); ccLayout.setAlign(VerticalAlignment.TOP); ccLayout.setWidth(900);
					ccLayout.setHeight(300);
					filtroLayout=new HLayout();buttonLayout=new HLayout();buttonLayout.setAutoHeight();
					gridLayout = new HLayout();
					gridLayout.setAutoHeight();
					VLayout espacio = new VLayout();espacio.setHeight(filtrar.getHeight());
					filtroLayout.setAlign(Alignment.CENTER);buttonLayout.setAlign(Alignment.CENTER);
							gridLayout.setAlign(Alignment.CENTER);
					filtroLayout.addMember(dyn);buttonLayout.addMember(filtrar);gridLayout.addMember(creditoList.getListGrid());
					ccLayout.addMember(filtroLayout);
					ccLayout.addMember(buttonLayout);ccLayout.addMember(espacio);ccLayout.addMember(gridLayout);
					return ccLayout;
				}
			};
			// The actions are attached and the size and margins are set before iniciarWinModal.
			// Buttons and the close control are switched on after it.
			win.setWinModalAcciones(acc);
			win.setWidth(1040);win.setHeight(600);
			win.setEspacioTop("5%");win.setEspacioBottom("5%");
			win.iniciarWinModal();
			win.setVerBotones(true);win.verBotonCerrar(true);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {};
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Autorizaciones SGC");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Autorización SGC");
		// Each row's button gets a copy of the keys needed for either a Jasper report or a stored
		// signed file.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format,
					final Record record) {
				final Record rec = new Record();
				rec.setAttribute("vigencia",record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
				rec.setAttribute("id_plan_comisiones",record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute("id_resolucion",record.getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones.toString()));
				rec.setAttribute("id_resoluciones",record.getAttribute(PrResolucionesSgcDS.Fields.id_resoluciones	.toString()));
				rec.setAttribute("estado_general",record.getAttribute(PlanResolComisDS.Fields.estado_general.toString()));
				rec.setAttribute("adjunto_firmado_digital",record.getAttribute(PlanResolComisDS.Fields.adjunto_firmado_digital.toString()));
				rec.setAttribute("id_tipo_resol",record.getAttribute(PrResolucionesSgcDS.Fields.id_tipo_resol.toString()));
				Date date;
				if(record.getAttributeAsString((PrResolucionesSgcDS.Fields.fechalog.toString())) != null){
					Object v = record.getAttributeAsString(PrResolucionesSgcDS.Fields.fechalog.toString());
					date = DateToolSH.invertFormat(v.toString());
				}else{ date = DateToolSH.invertFormat("2020-01-01"); }
				button.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						final int aplica_emp = Integer.parseInt(AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion(
										"entidad_cliente").getValue());
						// The download URL is the service base plus file/list.json, followed by
						// the extra query parameters from ServicesPropertiesHandler. The
						// parameters added below start with & so they can follow those extras.
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
								.getValue() + "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						// State "5" is Firmado Digital. Those rows open the stored signed PDF
						// named by adjunto_firmado_digital in a new browser window instead of
						// producing a report.
						if(rec.getAttribute("estado_general").equals("5")){
							url += "&funcionalidad=resolucionsignedPDF&file_name="+rec.getAttributeAsString("adjunto_firmado_digital");
							Window.open(url, "","");
						}else{
							// Unsigned rows use resolucion_modificacion for type "1" and
							// resolucion_anulacion for every other type.
							if(rec.getAttributeAsString("id_tipo_resol").equals("1")){
								jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modificacion", rec);
							}else{ jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_anulacion", rec); }
						}
					}});
			} 
		});return adminGrid;
	}
}
