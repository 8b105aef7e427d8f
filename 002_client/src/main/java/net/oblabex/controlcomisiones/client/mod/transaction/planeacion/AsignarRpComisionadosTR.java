/*
 * A search screen over commission plan records from ComPlanComisionesSgcDS. The user filters by
 * dates, commission type, people, area, project, plan number and status. From the selected row the
 * user opens a child transaction to assign an RP or to view documents. generarFilterItems builds
 * the filter items, defineAdminGrid builds the result grid, and init then configures those same
 * items. init dereferences those items, so generarFilterItems must have run before the constructor
 * calls init. The hidden estado_general item carries the status filter, and the Estado picklist
 * keeps it in sync.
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
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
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
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComGrupoPerGesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS.Fields;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcComGrupoPerGes;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

public class AsignarRpComisionadosTR extends CompoundEditorTR{
	/**
	 * Serves as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Asignar Rp a Comisionado ";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcMaeTer programador;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	CcComGrupoPerGes com_grupo_per_ges;
	private SelectItem selection;

	private ListGridRecord record;

	/**
	 * Maps status ids to the labels shown in the Estado picklist; a constant only appears there if
	 * its id is also listed in estados.
	 */
	protected enum Estados {

		APROBADO("9", "Aprobado"),
		GENERANDORP("11", "Generando RP"),
		REVISIONRP("12", "Revisión RP"),
		TERMINADO("13", "Terminado");

		private String id;
		private String nombre;
		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre(){
			return nombre;
		}

		public String getid(){
			return id;
		}
	}

	/**
	 * Status ids this screen works with; joined without brackets, they become the status filter
	 * whenever no status is selected.
	 */
	private String[] estados = new String[]{};
	/**
	 * Hidden item named estado_general that carries the chosen statuses as text, because the
	 * visible picklist is named select_estado_general.
	 */
	private CcTextItem null_estado_general;
	private GenericTransaction asignarRpDetalle;
	private int tipo_trans = 10;
	/**
	 * Set in init when the user's profile id appears in the perfilAdmin application property.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	String id_username;
	String perfil_admin_cc = "";
	private ListGridSH adminGrid;
	private DataSource ds;
	private GenericTransaction cabeceraVerDocumentosTR;

	public AsignarRpComisionadosTR() {
		super(ComPlanComisionesSgcDS.getInstance(),true);
		init();
	}

	private void init() {

		// The fixed setup below needs the filter items to exist already.
		setTitulo(titulo);
		setDrag(true);

		//botones
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		// Only Documentos (button 3) and Asignar (button 4) are shown; cambiaSelectedRecord later
		// enables them only when a row is selected.
		getButton3().setVisible(true);
		getButton3().setTitle("Documentos");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(180);
		getButton4().setVisible(true);
		getButton4().setTitle("Asignar");
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);
		getButton5().setVisible(false);
		getButton6().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");

		// perfilAdmin is a comma-separated list matched case-insensitively but without trimming,
		// so with "1,5" a profile "5" matches while with "1, 5" it does not.
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");

		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Non-admin users get Gestor RP set to the first group record matching their document
		// number and locked; if no record comes back, the item stays editable and empty.
		if (!tag_peril_admin) {

			Criteria cri = new Criteria();
			cri.addCriteria("num_doc", num_doc);
			ComGrupoPerGesDS.getInstance().fetchData(cri, new DSCallback(){
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					Record[] datos = response.getData();
					if(datos.length>0) {
						com_grupo_per_ges.setValue(datos[0].getAttributeAsString("id"));
						com_grupo_per_ges.disable();
					}
				}
			});
		}	

		// Client-only datasource that feeds the Estado picklist, so the options come from the
		// Estados enum instead of a server fetch.
		ds = new DataSource();

		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");

		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		estados = new String[]{"9","11","12","13"};

		// Arrays.toString gives "[9, 11, 12, 13]", so stripping the brackets leaves "9, 11, 12,
		// 13".
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		for (Estados est : Estados.values()) {			

			// Each enum constant whose id is in estados becomes one picklist record with id and
			// nombre.
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id",est.getid());
				rec.setAttribute("nombre",est.getNombre());
				ds.addData(rec);
			}
		}

		// Replaces the full list with "11" so the hidden filter matches the picklist default
		// below, and the first search shows only Generando RP.
		null_estado_general.setValue("11");

		String[] defecto = new String[1];
		defecto[0] = "11";
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;

		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();


		if (listGridRecord==null) {
			return;
		}

		getButton4().enable();
		getButton3().enable();
	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación",false, true);

		// Links the two required date items so that their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();

		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		programador = new CcMaeTer();
		programador.setName("usuario_log");
		programador.setTitle("Programador");
		
		com_grupo_per_ges = new CcComGrupoPerGes();
		com_grupo_per_ges.setName("persona_gestiona_rp");
		com_grupo_per_ges.setTitle("Gestor RP");
		
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are restricted to the current fiscal year and are given the area item as a
		// filter.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both area and project, so a project chosen under a previous
		// area cannot remain.
		id_area.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Accepts only digit keystrokes, since the field holds a plan number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		// Hidden field, given visibility false right below; init fills it from estados and from
		// the picklist.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false); 

		selection = new SelectItem("select_estado_general","Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		selection.addChangedHandler(new ChangedHandler() {
			// Copies the picklist selection into the hidden estado_general; when everything is
			// deselected the string is empty, and the full list of four ids is restored so the
			// search is not left without a status filter.
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});

		FormItem[] 	array = new FormItem[]
				{
						//Items filtro
						nombre_reporte,
						fecha_ini, 
						fecha_fin,
						tipcomi,
						id_plan_comisiones,
						vobo,
						programador,
						id_area, 
						id_proyectos,
						selection,
						null_estado_general,
						com_grupo_per_ges
				};
		return array;
	}
	@Override
	protected FormItem[] filterFechas() {

		FormItem[] 	array = new FormItem[]
				{
						fecha_ini, 
						fecha_fin,
				};
		return array;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton4() {
		asignarRpDetalle = new AsignarRpDetalleTR(); 
		addTransaction(asignarRpDetalle);
		setRecordItem(getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(asignarRpDetalle);	
	}

	@Override
	protected void eventoBoton3() {
		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();

		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(cabeceraVerDocumentosTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// Shared insertion index; each array is sized to exactly the number of columns written
		// into it.
		int i = 0;

		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

		ListGridField[] fields;
		if(aplicap == 0){
			String[] listFields = new String[10];
			listFields[i++] = Fields.id_plan_comisiones.toString();
			listFields[i++] = Fields.vigencia.toString();
			listFields[i++] = Fields.descomi.toString();
			listFields[i++] = Fields.completo_proyecto.toString();
			listFields[i++] = Fields.fecha.toString();			
			listFields[i++] = Fields.desc_estado_general.toString();
			listFields[i++] = Fields.interrupcion.toString();
			listFields[i++] = Fields.valor.toString();
			listFields[i++] = Fields.completo_supervisor.toString();
			listFields[i++] = Fields.completo_programador.toString();

			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		} else{

			String[] listFields = new String[11];
			listFields[i++] = Fields.id_plan_comisiones.toString();
			listFields[i++] = Fields.vigencia.toString();
			listFields[i++] = Fields.descomi.toString();
			listFields[i++] = Fields.tipo_gasto.toString();
			listFields[i++] = Fields.completo_proyecto.toString();
			listFields[i++] = Fields.fecha.toString();			
			listFields[i++] = Fields.desc_estado_general.toString();
			listFields[i++] = Fields.interrupcion.toString();
			listFields[i++] = Fields.valor.toString();
			listFields[i++] = Fields.completo_supervisor.toString();
			listFields[i++] = Fields.completo_programador.toString();

			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}

		// Anonymous subclass with an empty body, so it behaves like a plain ListGridSH.
		adminGrid = new ListGridSH()
		{
		};

		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Fetches in pages of 500 rows.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programación de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Attaches a click handler to each row's Formato button that prints a PDF for that row's
		// plan.
		adminGrid.setJasperConfiguration(new JasperRecordComponent()
		{

			@Override
			public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {

				final Record finalRecord = record;
				final Record rec = new Record();
				// The report receives only the plan id and vigencia of the row.
				rec.setAttribute(Fields.id_plan_comisiones.toString(), record.getAttribute(Fields.id_plan_comisiones.toString()));
				rec.setAttribute(Fields.vigencia.toString(), record.getAttribute(Fields.vigencia.toString()));
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler()
				{

					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event)
					{
						// With entidad_cliente 0 every row prints comision_gastos_conexos,
						// whatever its tipo_gasto.
						if(aplicap == 0){
							jasperService(ConsultaGenerica.FormatJasper.PDF,"comision_gastos_conexos", rec);
						}else{

							// A missing tipo_gasto counts as 0. Value 2 prints
							// comision_gastos_conexos; 1, 0 or any other value such as 7 prints
							// formato_programacion_comision_sgc.
							int tipo_gasto = 0;

							if(finalRecord.getAttribute(Fields.tipo_gasto.toString()) != null){
								tipo_gasto = finalRecord.getAttributeAsInt(Fields.tipo_gasto.toString());
							}

							switch (tipo_gasto) {
							case 1:
								jasperService(ConsultaGenerica.FormatJasper.PDF,"formato_programacion_comision_sgc", rec);
								break;

							case 2:
								jasperService(ConsultaGenerica.FormatJasper.PDF,"comision_gastos_conexos", rec);
								break;

							default:
								jasperService(ConsultaGenerica.FormatJasper.PDF,"formato_programacion_comision_sgc", rec);
								break;
							}
						}
					}
				});
			}
		});

		return adminGrid;

	}

}
