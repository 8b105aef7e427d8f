/*
 * Builds a search screen over commission plans: the filter items restrict the plans shown in the
 * admin grid, and selecting a grid row decides which transport buttons become usable. The last
 * selected row is kept in `record`; buttons 3 and 4 stamp it with a transport class and the
 * current date range, then open the child `ComTransporteContratadoTR` transaction with it. Buttons
 * 5 and 6 ask for consolidated XLS reports for the current fiscal year and date range, and each
 * grid row gets a PDF button for its own plan. `init` reads items that only `generarFilterItems`
 * creates, so those items must exist before the constructor calls `init`.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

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
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.ComTransporteContratadoTR;

public class ComTransporteTerrestreAereoTR extends CompoundEditorTR {
	private CcTextItem nombre_reporte;
	private final String titulo = "Registro Solicitud Transporte Contratado y Tiquetes Aéreos";

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcMaeTer programador;

	private CcAreas id_area;
	private CcProyectos id_proyectos;

	private CcTextItem id_plan_comisiones;

	private SelectItem selection;
	private DataSource ds;
	// Posibles estados del proceso
	protected enum Estados {
		/**
		 * Each `id` is the code that goes into the `estado_general` filter string; `nombre` is the
		 * text `cambiaSelectedRecord` compares with `desc_estado_general` ("Abierto", "Planeado").
		 */
		PENDIENTE("1", "Abierto"), FIRMADO("2", "Planeado"), APROBADO("3",
				"Aprobado"), AUTORIZADO("4", "Autorizado"), FIRMADODIGITAL("5",
				"Firmado Digital"), RECHAZADO("0", "Rechazado"), ;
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
	 * Holds every state code used by the filter; the `ChangedHandler` falls back to this list when
	 * the selection is emptied.
	 */
	private String[] estados = new String[] {};
	/**
	 * Hidden item named `estado_general` that carries the state codes actually used for filtering,
	 * as one comma-separated string; `selection` is only the visible picker.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Set by `init` when `id_perfil` appears in the `perfilAdmin` property; it lets a row enable
	 * buttons 3 and 4 whatever its state.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	String id_username;
	/**
	 * These two stay empty for admin profiles and are only filled in the non-admin branch of
	 * `init`.
	 */
	String perfil_admin_cc = "";
	String perfil_programador = "";
	String id_perfil = "";
	private ListGridSH adminGrid;

	/**
	 * Last row passed to `cambiaSelectedRecord`; `eventoBoton3` and `eventoBoton4` change its
	 * attributes in place before handing it to the child.
	 */
	private ListGridRecord record;
	/**
	 * Registered as a child in the constructor and opened by buttons 3 and 4.
	 */
	private ComTransporteContratadoTR comTransporteContratadoTR = new ComTransporteContratadoTR();

	public ComTransporteTerrestreAereoTR() {
		super(ComPlanComisionesDS.getInstance(), true);
		addTransaction(comTransporteContratadoTR);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Buttons 1 and 2 are hidden, buttons 3 and 4 stay disabled until a row qualifies, and
		// buttons 5 and 6 work without a selected row.
		getButton1().setVisible(false);
		getButton1().setDisabled(true);

		getButton2().setVisible(false);
		getButton2().setDisabled(true);

		getButton3().setVisible(true);
		getButton3().setTitle("Transporte Terrestre");
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(180);
		getButton3().setDisabled(true);

		getButton4().setVisible(true);
		getButton4().setTitle("Tiquetes Aéreo");
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(true);

		getButton5().setVisible(true);
		getButton5().setTitle("Excel Consolidado TT");
		getButton5().setIcon("./buttons/xls.png");
		getButton5().setWidth(180);
		getButton5().setDisabled(false);

		getButton6().setVisible(true);
		getButton6().setTitle("Excel Consolidado TA");
		getButton6().setIcon("./buttons/xls.png");
		getButton6().setWidth(180);
		getButton6().setDisabled(false);

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		id_username = AppPropertiesHolder.getInstance().getProperty(
				"id_username");
		id_perfil = AppPropertiesHolder.getInstance()
				.getProperty("id_perfil");

		// Listado de perfiles que tienen acceso de administración
		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();

		// Each entry is compared exactly as split, ignoring case but without trimming; for
		// example, the property "10,20" with `id_perfil` "20" sets the flag.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {

			if (id_perfil.equalsIgnoreCase(string)) {

				tag_peril_admin = true;
				break;
			}

		}

		// Para perfiles no administradores el programador se fija al usuario
		// actual; solo los perfiles 87 (administrador) y 89 (programador)
		// pueden cambiarlo
		if (!tag_peril_admin) {
			// Non-admins get the programmer filter preset to their own user id, and it can only be
			// edited by profile 87 or 89; admins leave the field as it is.
			perfil_admin_cc = "87";
			perfil_programador = "89";

			if (!id_perfil.equalsIgnoreCase(perfil_admin_cc)
					&& !id_perfil.equalsIgnoreCase(perfil_programador)) {
				programador.setDisabled(true);
			} else {
				programador.setDisabled(false);
			}

			programador.setValue(id_username);
		}

		// Client-only DataSource whose records become the options of the state picker.
		ds = new DataSource();

		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		estados = new String[] { "0","1", "2", "3", "4","5"};

		// `Arrays.toString` gives "[0, 1, 2, 3, 4, 5]", and stripping the brackets leaves "0, 1,
		// 2, 3, 4, 5", so every state is in the filter at first.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "")
				.replace("]", ""));

		// Only enum entries whose code is in `estados` become options; with the current list that
		// is all six.
		for (Estados est : Estados.values()) {
			// Seleccionar solo los que pertenecen por el momento
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);

			}
		}

		// Replaces the all-states value set above, so the first search and the picker both start
		// on state "2" (Planeado).
		null_estado_general.setValue("2");
		String[] defecto = new String[1];
		defecto[0] = "2";

		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

	}

	/**
	 * Buttons 3 and 4 are reset to disabled and 5 and 6 to enabled on every call; button 2 is also
	 * disabled when no row is selected. A row enables buttons only by its `id_clasif_comision`: 1
	 * enables button 3, 2 enables button 4, and 3 enables both. Even then, the row's state must be
	 * "Planeado" or "Abierto", unless the user is an admin or has the programmer profile.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton3().disable();
		getButton4().disable();
		getButton5().enable();
		getButton6().enable();
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().enable();
			getButton6().enable();

		} else {
			// Habilitar boton transporte terrestre si el registro tiene 
			// la clasificación de comisión terrestre
			if(record.getAttributeAsInt("id_clasif_comision")==1){
				// Example: a class 1 row in "Aprobado" enables button 3 only for an admin or for
				// profile 89 when `perfil_programador` holds it.
				if (record.getAttributeAsString("desc_estado_general").equals("Planeado")
						|| record.getAttributeAsString("desc_estado_general").equals("Abierto") || tag_peril_admin || id_perfil.equalsIgnoreCase(perfil_programador)) {
					getButton3().enable();
				}
			}
		
			// Habilitar boton tiquetes aéreos si el registro tiene 
			// la clasificación de comisión aérea
			if(record.getAttributeAsInt("id_clasif_comision")==2){
				if (record.getAttributeAsString("desc_estado_general").equals("Planeado")
						|| record.getAttributeAsString("desc_estado_general").equals("Abierto") || tag_peril_admin || id_perfil.equalsIgnoreCase(perfil_programador)) {
					getButton4().enable();
				}
			}
			
			// Habilitar botones transporte terrestre y tiquetes aéreos si el
			// registro tiene la clasificación de comisión para ambos
			if(record.getAttributeAsInt("id_clasif_comision")==3){
				if (record.getAttributeAsString("desc_estado_general").equals("Planeado")
						|| record.getAttributeAsString("desc_estado_general").equals("Abierto") || tag_peril_admin || id_perfil.equalsIgnoreCase(perfil_programador)) {
					getButton3().enable();
					getButton4().enable();
				}
			}
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Its default value is the screen title; `init` hides it, but it remains in the filter
		// array.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planeación",
				true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación",
				false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();

		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		// Named `usuario_log`, so the programmer value is sent to the filter under that name.
		programador = new CcMaeTer();
		programador.setName("usuario_log");
		programador.setTitle("Programador");

		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are limited to the current fiscal year from `getVigencia` and to the chosen
		// area.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both the area and the project, so a project picked under
		// another area is not kept.
		id_area.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// borra valor de id_area cuando se selecciona 
				id_area.clearValue();
				// borra valor de id_proyectos
				id_proyectos.clearValue();

			}

		});
		id_plan_comisiones = new CcTextItem("id_plan_comisiones",
				"No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Keystrokes are limited to digits because the plan number is numeric.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general",
				"null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picker's value into the hidden filter item; for example, picking
				// states 1 and 2 puts the picker's string of those codes there.
				null_estado_general.clearValue();

				null_estado_general.setValue(selection.getValueAsString());
				// Sin selección se filtra por todos los estados
				if ("".equals(null_estado_general.getValueAsString())) {

					// With nothing picked, the filter gets "0, 1, 2, 3, 4, 5" instead of an empty
					// string.
					null_estado_general.setValue(Arrays.toString(estados)
									.replace("[", "").replace("]", ""));
				}
			}
		});

		FormItem[] array = new FormItem[] { nombre_reporte, fecha_ini,
				fecha_fin, tipcomi, id_plan_comisiones, vobo, programador,
				id_area, id_proyectos, selection, null_estado_general };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are returned here; both are marked required in `init`.
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin, };

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton3() {
		// Class 1 marks the request as ground transport. The attributes are set before
		// `setRecordItem` so the child receives them. `record` is not null here because button 3
		// is only enabled for a selected row.
		record.setAttribute("id_clasif_comision_s", 1);
		record.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		record.setAttribute("fecha_fin", fecha_fin.getValueAsDate());
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(comTransporteContratadoTR);
	
	}

	@Override
	protected void eventoBoton4() {
		// Same hand-off as button 3, with class 2 marking the request as air tickets.
		record.setAttribute("id_clasif_comision_s", 2);
		record.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		record.setAttribute("fecha_fin", fecha_fin.getValueAsDate());
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(comTransporteContratadoTR);
	}

	
	@Override
	protected void eventoBoton6() {
		// Consolidated air-ticket report in XLS for the current fiscal year and the chosen date
		// range.
		Record rec = new Record();
		rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		rec.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		rec.setAttribute("fecha_fin", fecha_fin.getValueAsDate());
		jasperService(ConsultaGenerica.FormatJasper.XLS,
				"list_trans_contratado_ta_consol", rec);
	}
	
	@Override
	protected void eventoBoton5() {
		// Consolidated ground-transport report in XLS, built from the same parameters as the
		// air-ticket report.
		Record rec = new Record();
		rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		rec.setAttribute("fecha_ini", fecha_ini.getValueAsDate());
		rec.setAttribute("fecha_fin", fecha_fin.getValueAsDate());
		jasperService(ConsultaGenerica.FormatJasper.XLS,
				"list_trans_contratado_consol", rec);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// The grid fetches as soon as it is created, 500 rows per page; the report column and the
		// Excel export are hidden.
		adminGrid = new ListGridSH() {
		};

		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Planeaciones de Comisión");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");

		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton img,
					ConsultaGenerica.FormatJasper format, final Record record) {
				// Each row gets its own parameter record holding only its plan id and fiscal year.
				// The click handler keeps this record, so the PDF is always for that row.
				final Record rec = new Record();

				rec.setAttribute(
						ComPlanComisionesDS.Fields.id_plan_comisiones
								.toString(),
						record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones
								.toString()));
				rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
						record.getAttribute(ComPlanComisionesDS.Fields.vigencia
								.toString()));

				img.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					@Override
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {

						jasperService(ConsultaGenerica.FormatJasper.PDF,
								ComPlanComisionesDS.getInstance().JASPER_NAME,
								rec);

					}
				});
			}
		});

		return adminGrid;
	}
}
