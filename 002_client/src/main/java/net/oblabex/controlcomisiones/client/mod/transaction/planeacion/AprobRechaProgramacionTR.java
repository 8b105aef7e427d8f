/*
 * Search screen over ComPlanComisionesSgcDS for commission programmings in review states. The
 * filter items built by generarFilterItems supply the criteria for the grid built in
 * defineAdminGrid. From a selected row, the user opens the documents view or the commissioned
 * people as child transactions. init runs after those items exist and finishes configuring them:
 * it hides unused buttons, resolves whether the user has an admin profile, and loads a client-only
 * option list for the state picker. The state filter travels in a hidden estado_general item that
 * the picker's change handler keeps in step, starting at Revisión RP. Each grid row has a Formato
 * button whose PDF depends on the entidad_cliente setting and the row's tipo_gasto.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DataSource;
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

/**
 * 
 * @porpuse Pantalla para que efectuen la aprobacion o desaprobacion
 */
public class AprobRechaProgramacionTR extends CompoundEditorTR {

	/**
	 * Serves both as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Revisión RP ";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcMaeTer programador;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;

	/**
	 * The user edits this picker, but its value is copied into null_estado_general; ds is the
	 * client-only source of its options.
	 */
	private SelectItem selection;
	private DataSource ds;

	/**
	 * Review states offered in the picker: id is the value placed in the estado_general filter and
	 * nombre is the label shown.
	 */
	protected enum Estados {
		APROBADO("9", "Aprobado"), GENERANDORP("11", "Generando RP"), REVISIONRP("12", "Revisión RP"), TERMINADO("13", "Terminado");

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
	 * Ids of every offered state, filled in init; the change handler reuses them as the fallback
	 * filter when nothing is selected.
	 */
	private String[] estados = {};

	/**
	 * Hidden item named estado_general that carries the state filter as a comma-separated id
	 * string.
	 */
	private CcTextItem null_estado_general;
	private GenericTransaction aprobRechaProgramacionDetalleTR;
	private int tipo_trans = 11;

	boolean tag_peril_admin = false;
	String num_doc;
	String id_username;
	String perfil_admin_cc = "";

	private ListGridSH adminGrid;

	private ListGridRecord record;

	private GenericTransaction cabeceraVerDocumentosTR;

	public AprobRechaProgramacionTR() {

		super(ComPlanComisionesSgcDS.getInstance(), true);

		// init dereferences items that only generarFilterItems creates, so those items must
		// already exist when the constructor reaches this call.
		init();
	}

	private void init() {

		this.setTitulo(titulo);
		this.setDrag(true);

		// Only buttons 3 (documents) and 4 (commissioned people) are used; they start enabled
		// here, but cambiaSelectedRecord disables them whenever no row is selected.
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);

		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Documentos");
		this.getButton3().setIcon("./icon/view.png");
		this.getButton3().setWidth(180);
		this.getButton3().setDisabled(false);

		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Ver Comisionados");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(false);

		this.getButton5().setVisible(false);
		this.getButton6().setVisible(false);

		this.nombre_reporte.setVisible(false);

		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);

		this.hideResultadosLayout(null);

		// validar perfil de administrador
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");

		// perfilAdmin is a comma-separated list of profile ids, and the user counts as admin when
		// id_perfil matches one of them ignoring case; for example, the list 1,5 with id_perfil 5
		// gives admin. Non-admins get perfil_admin_cc set to 87.
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");

		for (String string : parts)
		{
			if (id_perfil.equalsIgnoreCase(string))
			{
				tag_peril_admin = true;
				break;
			}
		}
		if (!tag_peril_admin)
		{
			perfil_admin_cc = "87";
		}

		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");

		ds.setFields(pkField, labelField);

		// Records added below stay in the browser, keyed by the integer id field, rather than
		// being fetched from a server.
		ds.setClientOnly(true);

		estados = new String[] { Estados.APROBADO.getid(), Estados.GENERANDORP.getid(), Estados.REVISIONRP.getid(), Estados.TERMINADO.getid() };

		// Arrays.toString gives [9, 11, 12, 13]; stripping the brackets leaves 9, 11, 12, 13 as
		// the all-states filter value.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Every enum constant is listed in estados, so all four become options; an id removed from
		// estados also drops its option.
		for (Estados est : Estados.values()) {

			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}

		}

		// Replaces the all-states value set above, so the first search filters only Revisión RP
		// (12), matching the picker's preselected value.
		this.null_estado_general.setValue(Estados.REVISIONRP.getid());

		String[] defecto = new String[1];
		defecto[0] = Estados.REVISIONRP.getid();
		selection.setValues(defecto);

		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

	}

	/**
	 * Remembers the chosen row, then disables all six buttons and re-enables only 3 and 4 when a
	 * row exists; a null row leaves every button disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;

		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();

		getButton5().disable();
		getButton6().disable();

		if (listGridRecord == null) {
			return;

		}

		getButton3().enable();
		getButton4().enable();

	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Hidden by init; its default is the screen title.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");

		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();

		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");

		programador = new CcMaeTer();
		programador.setName("usuario_log");
		programador.setTitle("Programador");

		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Project choices are restricted to the current vigencia as ano_fiscal, and the area item
		// is registered as a further filter.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both the area and the project, so a project picked under an
		// earlier area does not stay selected.
		id_area.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				id_area.clearValue();
				id_proyectos.clearValue();

			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed, matching the numeric programming id it searches by.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// Clears and then copies the picker's string value into the hidden filter item on
				// every change.
				null_estado_general.clearValue();

				null_estado_general.setValue(selection.getValueAsString());

				// with no state selected, filter by all the known states
				if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())) {

					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}

			}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, id_plan_comisiones, vobo, programador, id_area, id_proyectos, selection, null_estado_general };
		return array;

	}

	/**
	 * Returns only the two date items, so it is meaningful only after generarFilterItems has
	 * created them.
	 */
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };
		return array;

	}

	@Override
	protected String defineServicioJasper() {
		// No screen-level report; PDFs are launched per row from the grid's Formato column.
		return null;
	}

	@Override
	protected void eventoBoton4() {

		// Builds a fresh detail screen on every click, then sets the selected record and
		// INICIALIZAR before invocarHijo; DetalleCumplidoTotalTR.actualizarEstadoItem checks for
		// this same pair before filling itself.
		aprobRechaProgramacionDetalleTR = new AprobRechaProgramacionDetalleTR();
		addTransaction(aprobRechaProgramacionDetalleTR);
		setRecordItem(this.getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(aprobRechaProgramacionDetalleTR);

	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// lecctura de variable
		ListGridField[] fields;
		// entidad_cliente must parse as an integer or Integer.parseInt throws; 0 selects the
		// 10-column layout without tipo_gasto, and any other value selects the 11-column one.
		int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

		if (aplicap == 0) {

			int i = 0;

			// The array length must equal the number of assignments below; adding a column without
			// enlarging it throws ArrayIndexOutOfBoundsException.
			String listFields[] = new String[10];
			{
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

			}
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		} else {

			int i = 0;

			String listFields[] = new String[11];
			{
				listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.tipo_gasto.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
				listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();

			}
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);

		}

		adminGrid = new ListGridSH() {
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Each fetch page brings up to 500 rows.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programación de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {

				final Record finalRecord = record;
				// The report receives only the programming id and vigencia, copied from the row
				// into a new Record.
				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));

				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
						record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));

				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

						// With aplicap 0, the button always prints comision_gastos_conexos;
						// otherwise tipo_gasto chooses, and a missing value counts as 0. For
						// example, aplicap 1 with tipo_gasto 2 gives comision_gastos_conexos,
						// while tipo_gasto 1, 0 or 3 gives formato_programacion_comision_sgc.
						if (aplicap == 0) {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
						} else {

							int tipo_gasto = 0;
							if (finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null) {

								tipo_gasto = finalRecord.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
							}

							// tipo_gasto
							switch (tipo_gasto) {
							case 1:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);
								break;

							case 2:
								jasperService(ConsultaGenerica.FormatJasper.PDF, "comision_gastos_conexos", rec);
								break;

							default:

								jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_programacion_comision_sgc", rec);

								break;
							}

						}

					}
				});
			}
		});

		return adminGrid;
	}

	@Override
	protected void eventoBoton3() {

		// Uses the same child-opening order as eventoBoton4, here for the documents view of the
		// selected row.
		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(this.getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(cabeceraVerDocumentosTR);
	}
}
