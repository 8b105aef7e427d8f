/*
 * Sets up a screen that filters commission programmings and hands the checked ones to a group
 * member who manages RP. generarFilterItems builds the filter form, and init then configures
 * buttons, the admin-profile flag and the multi-select of general states, so init depends on those
 * items already existing. defineAdminGrid builds a checkbox grid whose selection drives
 * cambiaSelectedRecord, which enables the "Repartir" button only while rows are checked.
 * eventoBoton3 opens a modal where a manager is chosen. It then sends one update per selected
 * programming plus one combined reparto update, and refreshes the grid from the reparto callback.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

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
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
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
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComRepartoProgSiifDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcComGrupoPerGes;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class GestoresRpTR extends FiltroGeneralTR {

	/**
	 * Used both as the window title and as the default of the hidden nombre_reporte filter item.
	 */
	private final String titulo = "Reparto a Grupo de Colaboradores que Gestionan RP "; //Escribir un descriptivo del reporte.

	// Campos para el filtro.
	private CcTextItem nombre_reporte;
	/**
	 * Both dates are made required in init, so filtering needs a complete programming date range.
	 */
	private CcDateItem fecha_ini, fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	/**
	 * Free-text programming number; its key filter lets only digits be typed.
	 */
	private CcTextItem id_plan_comisiones;

	String perfil_admin_cc = "0";
	String perfil_vaf = "0";

	// Estados para el select
	private SelectItem selection;
	private DataSource ds;
	/**
	 * Each constant pairs a general-state code with its label; only codes listed in estados become
	 * picklist options.
	 */
	protected enum Estados {
		APROBADO("9","Aprobado"), 		
		GENERANDORP("11", "Generando RP"),
		REVISIONRP("12", "Revisión RP"),	
		TERMINADO("13", "Terminado");

		private String id;
		private String nombre;

		Estados(String id, String nombre)
		{
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
		public String getid() {
			return id;
		}
	};
	/**
	 * Starts empty and is filled in init; when the picklist is cleared, the hidden state field
	 * falls back to every code in it.
	 */
	private String[] estados = new String[0];

	/**
	 * Hidden item named estado_general that carries the state codes the filter actually sends,
	 * kept in sync with the visible picklist.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Sent as tipo_trans with every per-programming update made when a reparto is accepted.
	 */
	private int tipo_trans = 9;
	/**
	 * Set in init when the user's profile id appears in the comma-separated perfilAdmin property.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	/**
	 * Created in defineAdminGrid and read by the selection handler and the reparto dialog, so both
	 * need the grid to be defined first.
	 */
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, kept even when the reparto button stays disabled.
	 */
	private ListGridRecord record;
	public GestoresRpTR() {
		// Se define la fuente de datos de la transacción.
		super(ComPlanComisionesSgcDS.getInstance(), true);
		// Se invoca la inicialización.
		init();
	}

	/**
	 * Dereferences nombre_reporte, fecha_ini, fecha_fin, null_estado_general and selection, which
	 * only generarFilterItems creates, so calling it earlier would fail with a null pointer.
	 */
	private void init() {
		// Asiganción de los componentes básicos de la transacción.
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getFiltrarButton().setVisible(true);
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Repartir");
		this.getButton3().setIcon("./icon/start.png");
		this.getButton3().setWidth(160);
		// Starts disabled; cambiaSelectedRecord enables it once at least one grid row is checked.
		this.getButton3().setDisabled(true);
		this.getButton4().setVisible(false);
		this.nombre_reporte.setVisible(false); //Para que ni se muestre el campo de filtro.
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		//NIT del cargo de CC
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Compares case-insensitively against each listed profile, e.g. perfilAdmin "1,5" with
		// id_perfil "5" sets the flag on the second entry and stops the loop.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Client-only source for the state picklist; its records never reach a server.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id"); 
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);
		estados = new String[] { "9", "11", "12", "13"};
		// Arrays.toString gives "[9, 11, 12, 13]", so stripping the brackets leaves "9, 11, 12,
		// 13" with spaces after the commas.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Adds only enum constants whose code is in estados; with the current arrays, all four
		// states become options.
		for (Estados est : Estados.values())
		{
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		if(tag_peril_admin) {

		}else {

		}
		// The hidden filter value ends up as "9" alone, so the first filter covers only Aprobado.
		this.null_estado_general.setValue("9");
		// The picklist starts with Aprobado
		// preselected, matching null_estado_general.
		String [] defecto = new String[1];
		defecto [0] = "9";
		this.selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}

	//------- Métodos de comunicación entre componentes -------------------------------------------


	@Override
	public void eventoFiltrarTransaction() {
		// Se invoca el método super.
		super.eventoFiltrarTransaction();
		// Redraws after the parent filter so checkbox state and columns are repainted.
		adminGrid.getListGrid().redraw();

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;
		//----------------------------------------------------------------------------------------	
		//						Configurar botones
		//----------------------------------------------------------------------------------------

		ListGrid list = adminGrid.getListGrid();


		// All four buttons are disabled before the checks, so every early return below leaves them
		// disabled.
		this.getButton1().disable();
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();

		if (listGridRecord == null) {
			return;
		}

		if (list == null) {
			return;
		}

		//----------------------------------------------------------------------------------------
		//							Configurar botón repartir
		//----------------------------------------------------------------------------------------
		if (list.getSelection().length > 0) {
			// Checks the whole grid selection rather than the clicked row, so unchecking one of
			// several rows keeps the button enabled.
			this.getButton3().enable();
		}

	}

	//-------- Campos de búsqueda de transacción ---------------------------------------------------
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// The trailing flags are commented as required and load-first.
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Programación",true,true); //required,loadfirst
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Programación",false,true);

		//Seleccionar el rango
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();

		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		id_area = new CcAreas();

		id_proyectos = new CcProyectos();
		// Limits projects to the fiscal year equal to the current vigencia.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));

		// Makes the project list depend on the chosen area.
		id_proyectos.addItemFiltro(id_area);
		//Al hacer clic en el área se limpian el área y el proyecto
		id_area.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {				
				// Clicking the area clears it along with the project, so a project never remains
				// after its area changes.
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones","No Programación");
		id_plan_comisiones.setOnClickClear(true);
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		//Campo para el estado_genral Oculto
		null_estado_general = new CcTextItem("estado_general","null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general","Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picklist's current selection into the hidden field on every change;
				// if nothing is selected, the field holds all state codes instead of being empty.
				null_estado_general.clearValue();
				null_estado_general.setValue( selection.getValueAsString() );
				if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}

		});

		// Order of this array sets the order of the filter form.
		FormItem[] array ={nombre_reporte,fecha_ini,fecha_fin,tipcomi,vobo,id_area,id_proyectos,id_plan_comisiones,selection,null_estado_general};
		return array;
	}

	/**
	 * Exposes only the two date items, e.g. for range handling.
	 */
	protected FormItem[] filterFechas() {

		FormItem[] array = {fecha_ini,fecha_fin};

		return array;
	}

	//--------- Definición del formato de exportación -----------------------------------------------
	@Override
	protected String defineServicioJasper() {
		// Se asigna el servicio correspondiente
		// Esta transacción no utiliza jasper.
		return null;
	}

	//------------------- admin grid y forma ---------------------------------------------------

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridField[] fields = null;
		// Parses entidad_cliente as an int, so a non-numeric property throws NumberFormatException
		// here.
		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		int i = 0;	
		// For entity 0, ten columns; any other value gives eleven by adding tipo_gasto after
		// descomi. Each array size equals its number of assignments.
		if(aplicap == 0) {
			String[] listFields = new String[10];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			

			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();
			// Se obtienen las descripciones.
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}else {
			String[] listFields = new String[11];
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.tipo_gasto.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] =  ComPlanComisionesSgcDS.Fields.completo_programador.toString();
			// Se obtienen las descripciones.
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}
		// Se define el ListGridSH.
		adminGrid = new ListGridSH() {
		};
		// SIMPLE selection with a checkbox column lets each click toggle a row, so several
		// programmings can be checked for one reparto.
		adminGrid.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
		adminGrid.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);

		// Se asignan las columnas
		adminGrid.setAdminFields(fields);
		return adminGrid;
	}
	//	-------------------------------button 3--------------------------------------------------------
	@Override
	protected void eventoBoton3() {

		// Final so the anonymous actions can destroy its window on cancel or accept.
		final WinModal win = new WinModal();

		WinModalAcciones acc = new  WinModalAcciones () {

			private VLayout ccLayout;
			HLayout filtroLayout,buttonLayout,gridLayout;
			DynamicForm dyn;
			CcComGrupoPerGes com_grupo_per_ges;
			ListGridSH PlaneacionesList;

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

				// Stops when the required Gestor RP item is empty.
				if (!dyn.validate() ) {
					return;
				}

				Record rec = new Record();
				ListGrid list = adminGrid.getListGrid();
				String texto = "";
				boolean tag = false;
				String texto3 = ",";
				//Se definen los textos de vigencia
				String texto_vig = "";
				boolean tag_vig = false;
				String texto3_vig = ",";


				//Se recorre la selección de la lista
				if (list.getSelection().length > 0) {
					// Joins ids and vigencias in the same row order, e.g. ids 15 and 22 with
					// vigencias A and B give "15,22" and "A,B". The separator is added before
					// every item except the first.
					for (ListGridRecord item : list.getSelection()) {
						//SE COMPLETAR EL ID DE PLANEACION					
						if(tag == true) {
							texto += texto3;
						}else {
							tag = true;
						}
						texto += item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
						//Se llena la vigencia del proyecto
						if(tag_vig == true) {
							texto_vig += texto3_vig;
						}else {
							tag_vig = true;
						}
						texto_vig += item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString());
						// Actualización del estado de cada programación
						Record rec_ = new Record();
						rec_.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
						rec_.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),item.getAttributeAsString(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
						rec_.setAttribute("tipo_boton", "9");
						rec_.setAttribute("tipo_trans", tipo_trans);
						PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec_);
					}
				}

				//Se pasan los registros a texto
				String ftexto = texto;
				String ftexto_vig = texto_vig;
				// With no selected rows both joined strings stay empty; the button is only enabled
				// while rows are checked.
				rec.setAttribute("id_plan_comisiones", ftexto);
				rec.setAttribute("vigencia", ftexto_vig);
				rec.setAttribute("persona_gestiona_rp", com_grupo_per_ges.getValue());
				//Se define la bandera_prog_siif
				rec.setAttribute("bandera_prog_siif", "3");
				//Se envían los registros a cambiar el estado
				ComRepartoProgSiifDS.getInstance().updateData(rec,new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// Si hay errores se muestran y se finaliza la ejecución.

						WinModalError.mostrarMensaje(response, rawData, request);
						// A non-zero status means failure. The grid is still refreshed after
						// WinModalError shows the messages, but no success alert appears.
						if (response.getStatus() != 0) {
							eventoFiltrarTransaction();
							return;
						}
						AlertMessagePanel.getInstance().successfulMessage("Reparto Exitoso.");
						eventoFiltrarTransaction();
					}
				});

				// Runs right after the request is sent, so the dialog closes before the callback's
				// refresh and messages arrive.
				win.getWindow().destroy();

			}

			@Override
			public String defineTituloWinModal() {

				return "Asignar Gestor a Programación de Comisión";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				int i = 0;
				// Seven columns, each filled once by the post-increment.
				String[] listFields = new String[7];
				listFields[i++] = "id_plan_comisiones";
				listFields[i++] = "vigencia";
				listFields[i++] = "descomi";
				listFields[i++] = "fecha";
				listFields[i++] = "desc_estado_general";
				listFields[i++] = "valor";
				listFields[i++] = "completo_per_rp";
				// Se obtienen las descripciones.
				ListGridField[] fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
				//Se añade el gestor RP
				com_grupo_per_ges = new CcComGrupoPerGes();
				com_grupo_per_ges.setName("persona_gestiona_rp");
				com_grupo_per_ges.setTitle("Gestor RP");
				com_grupo_per_ges.setOnClickClear(true);
				// Offers only group members whose estado is "1"; being required, the item also
				// blocks accept until one is chosen.
				com_grupo_per_ges.addAttributeFilter("estado", "1");
				com_grupo_per_ges.setWidth(300);
				com_grupo_per_ges.setRequired(true);

				Criteria criteria = new Criteria();// Se crea el filtro
				criteria.setAttribute(ComPlanComisionesSgcDS.Fields.persona_gestiona_rp.toString(), com_grupo_per_ges.getValue());

				PlaneacionesList = new ListGridSH() {
				};
				PlaneacionesList.setVisibleColJasperButtons(false);
				PlaneacionesList.setVisibleEXCEL(false);
				PlaneacionesList.setTituloColJasper("Programaciónes");
				PlaneacionesList.getListGrid().setDataSource( ComPlanComisionesSgcDS.getInstance());
				PlaneacionesList.getListGrid().setHeight("250");
				PlaneacionesList.getListGrid().setWidth("990");
				PlaneacionesList.getListGrid().setTop("20");
				PlaneacionesList.getListGrid().setFields( fields );
				// With auto-fetch off, the dialog grid stays empty until Filtrar is pressed.
				PlaneacionesList.getListGrid().setAutoFetchData(false);
				PlaneacionesList.getListGrid().setCanDrag(true);
				// Dragging copies rows out of this grid instead of moving them.
				PlaneacionesList.getListGrid().setDragDataAction(DragDataAction.COPY);
				PlaneacionesList.getListGrid().setShowAllRecords(true);
				PlaneacionesList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				PlaneacionesList.getListGrid().setOverflow(Overflow.VISIBLE);


				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setIsGroup(true);
				dyn.setGroupTitle("Filtro/ Gestores RP");
				dyn.setWidth("100%");
				dyn.setWrapItemTitles(false);
				dyn.setFields(new FormItem[] { com_grupo_per_ges });


				// Se crea el botón Filtrar.
				IButton filtrar = new IButton("Filtrar");
				filtrar.setIcon("./icon/search.png");
				filtrar.setWidth(200);

				filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

						if (!dyn.validate()) {
							return;
						}
						// The fetch below uses the form's own values as criteria, i.e. the chosen
						// Gestor RP.
						Criteria out = dyn.getValuesAsCriteria();
						criteria.setAttribute(ComPlanComisionesSgcDS.Fields.persona_gestiona_rp.toString(), com_grupo_per_ges.getValue());
						//Se invalida la cache para forzar un fetch.
						PlaneacionesList.getListGrid().invalidateCache();
						PlaneacionesList.getListGrid().setCriteria(out);
						PlaneacionesList.getListGrid().fetchData(out);
					}
				});

				ccLayout =  new VLayout();
				ccLayout.setAlign(VerticalAlignment.TOP);

				filtroLayout = new HLayout();
				filtroLayout.setHeight ( "80%" );

				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();

				gridLayout = new HLayout();

				VLayout espacio = new VLayout();
				// Spacer as tall as the Filtrar button, separating the button row from the grid.
				espacio.setHeight(filtrar.getHeight().intValue());

				filtroLayout.addMember(dyn);
				buttonLayout.addMember(filtrar);
				gridLayout.addMember(PlaneacionesList.getListGrid());

				filtroLayout.setAlign(Alignment.CENTER);
				buttonLayout.setAlign(Alignment.CENTER);
				gridLayout.setAlign(Alignment.CENTER);

				ccLayout.addMember(filtroLayout);
				ccLayout.addMember(buttonLayout);
				ccLayout.addMember(espacio);
				ccLayout.addMember(gridLayout);

				return ccLayout;
			}
		}; //fin del win modal

		// The actions must be set before iniciarWinModal so the modal can ask them for its title
		// and body.
		win.setWinModalAcciones(acc);
		win.setWidth(1040);
		win.setHeight(500);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();
		// Shows the accept and cancel buttons that call eventoAceptar and eventoCancelar.
		win.setVerBotones(true);
		win.verBotonCerrar(true);

	}
}
