/*
 * Builds a filter-and-grid screen over commission-programming records, where a user gives or
 * denies the "Vo. Bueno" (approval) on programmings that are in the "Cerrado" state. The filter
 * form comes from generarFilterItems, and init then configures it, so init needs those items to
 * exist already. A hidden item, null_estado_general, mirrors the multi-select state picklist as a
 * comma-separated id list. Selecting a grid row enables or disables the action buttons. Buttons
 * 3–5 open child transactions for the selected row. VoBo and Rechazar open modal windows that send
 * an update to PlanRegisPlaneaComisSgcDS and then re-run the filter.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraVerDocumentosTR;

public class PlanAutorPlaneaSuperSgcTR extends CompoundEditorTR {

	/**
	 * Used as the window title and as the default value of the hidden nombre_reporte filter item.
	 */
	private final String titulo = "Visto Bueno Gerente Proyecto o Coordinador ";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	/**
	 * Both start as "0", and init replaces them with "87" and "110" only when the user's profile
	 * is not an administrator profile.
	 */
	String perfil_admin_cc = "0";
	String perfil_vaf = "0";
	private SelectItem selection;
	private DataSource ds;

	/**
	 * Each id is the state code that goes into the hidden estado_general filter, and nombre is the
	 * label shown in the picklist. The picklist lists states in declaration order, so ids "0" and
	 * "10" appear after "13".
	 */
	protected enum Estados {
		CREADO("1", "Creado"),
		CERRADO("2", "Cerrado"),
		VOBO("3", "Vo. Bueno"),
		APROBADODIRECTOR("4", "Aprobado Director"),
		PRESUPUESTOPROGRAMACION("5", "Presupuesto Programación o Verificacion Presupuesto"),
		ELABORACIONPROGRAMACION("6", "Elaboración Programación SIIF"),
		VERIFICACIONPROGRAMACION("7", "Verificación Programación SIIF"),
		AUTORIZACIONPROGRAMACION("8", "Revisión Secretaría General"),
		APROBADO("9", "Aprobado"),
		GENERANDORP("11", "Generando RP"),
		REVISIONRP("12", "Revisión RP"),
		TERMINADO("13", "Terminado"),
		RECHAZADO("0", "Rechazado"),
		RECHAZADOXDOCUMENTOS("10", "Rechazado por Documentos");

		private String id;
		private String nombre;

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
	 * Ids allowed for the current entidad_cliente setting. The estado picklist falls back to these
	 * when the user empties the selection.
	 */
	private String[] estados = new String[] {};

	/**
	 * Hidden item named "estado_general" that carries the selected state ids as one string, such
	 * as "2" or "3, 4".
	 */
	private CcTextItem null_estado_general;
	/**
	 * Sent as "tipo_trans" with both the VoBo and the reject updates.
	 */
	int tipo_trans = 2;
	/**
	 * Becomes true in init when the user's id_perfil appears in the "perfilAdmin" application
	 * property.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private GenericTransaction cabeceraVerDocumentosTR;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	private IButton button7;

	/**
	 * The true flag is passed on to CompoundEditorTR unchanged. init runs after the super
	 * constructor, and it dereferences filter items that are assigned only in generarFilterItems.
	 */
	public PlanAutorPlaneaSuperSgcTR() {
		super(ComPlanComisionesSgcDS.getInstance(),
			true);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Buttons 1 and 2 are hidden here. cambiaSelectedRecord still disables them on every row
		// change.
		getButton1().setVisible(false);
		getButton2().setVisible(false);

		getButton3().setVisible(true);
		getButton3().setTitle("Detalles Programación");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(180);

		getButton4().setVisible(true);
		getButton4().setTitle("Detalles Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);

		getButton5().setVisible(true);
		getButton5().setTitle("Documentos");
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(180);

		getButton6().setVisible(true);
		getButton6().setTitle("VoBo");
		getButton6().setIcon("./icon/start.png");
		getButton6().setWidth(100);

		// Rechazar is not one of the inherited buttons, so it is built here and appended to the
		// filter button layout. It starts disabled until a "Cerrado" row is selected.
		button7 = new IButton();
		button7.setTitle("Rechazar");
		button7.setWidth(100);
		button7.setIcon("./icon/run.png");
		button7.setDisabled(true);
		button7.setVisible(true);

		button7.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});

		getFilterButtonLayout().addMember(button7);

		// The report-name item only carries titulo as a value, so it is hidden.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		hideResultadosLayout(null);

		// "nitocc" is the logged user's document number, later used to preselect the Vo.Bo. third
		// party.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// The comma-separated admin profile list is compared entry by entry, ignoring case but
		// without trimming. For example "5,12" matches id_perfil "12", but "5, 12" yields " 12"
		// and does not match.
		String[] parts = peril_admin.split(",");
		// El perfil del usuario figura entre los perfiles administradores
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Client-only datasource that feeds the state picklist. Its rows are added locally from
		// Estados, with no server fetch.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField,
			labelField);
		ds.setClientOnly(true);

		// Integer.parseInt throws NumberFormatException if the property is not an integer.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

		// With entidad_cliente 0, the list leaves out "6" and "7", the two SIIF programming
		// states. Any other value includes all fourteen ids.
		if (aplica_emp == 0) {
			estados = new String[] {
					"0","1", "2", "3", "4", "5", "8", "9", "11", "12", "13", "10"
			};
		}
		else {
			estados = new String[] {
					"0","1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"
			};
		}

		// Arrays.toString gives "[0, 1, 2, ...]", and stripping the brackets leaves "0, 1, 2,
		// ...". The ids are separated by comma and space.
		null_estado_general.setValue(Arrays.toString(estados)
				.replace("[", "")
				.replace("]", ""));
		// Only enum constants whose id is in estados become picklist rows. With entidad_cliente 0,
		// that is twelve rows.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		// Only non-admin users get the Vo.Bo. third party preselected and an automatic first
		// filter. Admins start with an empty vobo and must filter manually.
		if (tag_peril_admin == false) {
			perfil_admin_cc = "87";
			perfil_vaf = "110";

			// Profiles "87" and "110" may still change the preselected Vo.Bo. third party. Every
			// other non-admin user has vobo locked to their own document.
			if ((id_perfil.equalsIgnoreCase(perfil_admin_cc)) || (id_perfil.equalsIgnoreCase(perfil_vaf))) {
				vobo.setDisabled(false);
			}
			else {
				vobo.setDisabled(true);
			}

			// Limits the vobo lookup to the third party whose num_doc equals the user's own.
			vobo.addAttributeFilter("num_doc",
				num_doc);
			vobo.fetchData(new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record datos[] = response.getData();
					// With no matching third party, the raw document number is still set as the
					// value so the filter uses it, and the user is warned about the
					// parametrization.
					if (datos.length == 0) {
						vobo.setValue(num_doc);
						SC.warn("El Tercero Vo.Bo. no se encontro con el documento, favor verificar parametrización.");				   
					}
					else {
						vobo.setValue(datos[0].getAttributeAsString("num_doc"));

						// The second fetch loads the item with its value set, so the display
						// resolves before the automatic eventoFiltrarTransaction runs.
						vobo.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoFiltrarTransaction();
							}
						});
					}

				}
			});

		}

		// Replaces the full id list set above with "2" (Cerrado), so the first filter matches the
		// picklist's default selection.
		null_estado_general.setValue("2");

		// Estado seleccionado por defecto: Cerrado
		String[] defecto = new String[1];
        defecto[0] = "2";
		
		// The default value is set before the option datasource is attached. The displayed label
		// comes from ds through valueField "id" and displayField "nombre".
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}
	
	@Override
	public void eventoFiltrarTransaction() {

		super.eventoFiltrarTransaction();

	}

	/**
	 * Runs when the grid selection changes. Everything is disabled first, so a button stays off
	 * unless the rules below turn it on.
	 */
	@Override
	protected void cambiaSelectedRecord(final ListGridRecord listGridRecord) {

		this.record = listGridRecord;
		getButton1().disable();
		getButton2().disable();

		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		getButton6().disable();
		// button7 is created in init, so this check covers calls made before that point.
		if (button7 != null) {
			button7.disable();
		}

		// With no selected row, every action button remains disabled.
		if (listGridRecord == null) {
			return;
		}

		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// VoBo and Rechazar apply only to rows whose state label is "Cerrado", ignoring case.
		if (record.getAttributeAsString(ComPlanComisionesSgcDS.Fields.desc_estado_general.toString())
				  .equalsIgnoreCase("Cerrado")) {
			getButton6().enable();
			if (button7 != null) {
				button7.enable();
			}
		}

		// An already authorized row overrides the state rule. For example, "Cerrado" with
		// autorizado true leaves VoBo and Rechazar disabled.
		if (record.getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.autorizado.toString())) {
			getButton6().disable();
			if (button7 != null) {
				button7.disable();
			}
		}
	}

	/**
	 * The array order below is the order in which the filter items are returned. init relies on
	 * every field assigned here, including vobo, selection and null_estado_general.
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);

		// Links the two date items so the range between them is checked.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Tercero Vo.Bo.");

		id_area = new CcAreas();

		id_proyectos = new CcProyectos();

		// Projects are restricted to the current fiscal year (vigencia) and to the chosen area.
		id_proyectos.addAttributeFilter("ano_fiscal",
			String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);

		// Clicking the area clears both the area and the project, so a project from another area
		// cannot remain selected.
		id_area.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digit keys are accepted, since this is the numeric programming id.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist's comma-joined ids into the hidden estado_general item after each
		// change. Picking "Cerrado" and "Vo. Bueno" gives "2,3".
		selection.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// Clearing every option yields an empty string. Falling back to the full estados
				// list then filters across all states instead of sending an empty state filter.
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados)
							.replace("[", "")
							.replace("]", ""));
				}
			}
		});

		FormItem[] array = {
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				tipcomi,
				vobo,
				id_area,
				id_proyectos,
				id_plan_comisiones,
				selection,
				null_estado_general,
		};
		return array;

	}

	/**
	 * Returns the two date items created in generarFilterItems, so it is meaningful only after
	 * that method has run.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = {
				fecha_ini, fecha_fin,
		};
		return array;

	}

	/**
	 * Returns null, so no Jasper service name is defined at the screen level. The grid's per-row
	 * buttons call jasperService directly.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Opens the programming-details child for the selected row. The child is registered with
	 * addTransaction before invocarHijo, with the record and action set in between.
	 */
	@Override
	protected void eventoBoton3() {
		comPlanDestinos = new ComPlanDestinosSgcTR();
		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());
		// The child is editable (ACTUALIZAR) only while estado is true and firmado is false. For
		// example, estado true with firmado true opens it with INICIALIZAR.
		if ((getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())
				  && (!(getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString()))))) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		}
		else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		invocarHijo(comPlanDestinos);
	}

	@Override
	protected void eventoBoton4() {
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomSgcTR();
		addTransaction(comPlanComisionadosPlacomTR);
		setRecordItem(getSelectedRecord());
		if ((getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString())
				  && (!(getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString()))))) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		}
		else {
			setAccionItem(ConstanteItem.INICIALIZAR);
		}
		invocarHijo(comPlanComisionadosPlacomTR);
	}

	@Override
	protected void eventoBoton5() {
		cabeceraVerDocumentosTR = new CabeceraVerDocumentosTR();
		addTransaction(cabeceraVerDocumentosTR);
		setRecordItem(getSelectedRecord());
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(cabeceraVerDocumentosTR);
	}

	/**
	 * VoBo modal: shows a disabled process date and optional observations, then sends the approval
	 * update for the selected row.
	 */
	@Override
	protected void eventoBoton6() {
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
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
				// Nothing is sent unless the form validates. Observations are not required here,
				// so validation rests on the date item.
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
						getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
						getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					// "tipo_boton" "3" marks this update as an approval. The reject flow sends "0"
					// to the same datasource.
					rec.setAttribute("tipo_boton", "3");
					rec.setAttribute("tipo_trans", tipo_trans);
					// Observations are added only when present, so an empty text area sends no
					// "observaciones" attribute.
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(),
							observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// Both outcomes re-run the filter, so the grid shows the new state.
							// Only status 0 also shows the success banner, and
							// WinModalError.mostrarMensaje handles the response message first in
							// both cases.
							if (response.getStatus() != 0) {
								eventoFiltrarTransaction();
							}
							else {
								AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
								eventoFiltrarTransaction();

							}

						}
					});

					// The window is destroyed right after the asynchronous request is issued,
					// without waiting for the callback.
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return "Autorizar Programación de comisión";
			}

			// Builds the modal body on a four-column form, with the observations spanning all four
			// columns.
			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso,
					observaciones);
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
	 * Column set and report choice both depend on entidad_cliente, read again here rather than
	 * taken from init.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		String[] listFields;
		int i;

		int aplicap = Integer.parseInt(
			AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		ListGridField[] fields;
		
		// With entidad_cliente 0 the grid has ten columns and no tipo_gasto. Otherwise it has
		// eleven, with tipo_gasto fourth. Each array is sized exactly to the number of i++
		// assignments.
		if (aplicap == 0) {
			i = 0;
			listFields = new String[10];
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
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}
		else {
			i = 0;
			listFields = new String[11];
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
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}

		adminGrid = new ListGridSH() {

		};
		adminGrid.setAdminFields(fields);
		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Programaciónes de Comisión");

		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Runs once per row's report button. It copies only id_plan_comisiones and vigencia into
		// the parameters record passed to jasperService.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {

				// The row is held in a final local so the click handler can read its tipo_gasto
				// later.
				final Record finalRecord = record;

				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
					record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
					record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));

				button.addClickHandler(new ClickHandler() {

					public void onClick(ClickEvent event) {
						// With entidad_cliente 0, every row prints "comision_gastos_conexos",
						// whatever its tipo_gasto.
						if (aplicap == 0) {
							jasperService(ConsultaGenerica.FormatJasper.PDF,
								"comision_gastos_conexos",
								rec);
						}
						else {

							// A missing tipo_gasto stays 0 and falls to the default report,
							// avoiding getAttributeAsInt on a null attribute.
							int tipo_gasto = 0;
							if (finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null) {
								tipo_gasto = finalRecord.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
							} 

							// tipo_gasto 2 prints "comision_gastos_conexos". Values 1, 0 and any
							// other print "formato_programacion_comision_sgc".
							switch (tipo_gasto) {
							case 1:
								jasperService(ConsultaGenerica.FormatJasper.PDF,
									"formato_programacion_comision_sgc",
									rec);
								break;
							case 2:
								jasperService(ConsultaGenerica.FormatJasper.PDF,
									"comision_gastos_conexos",
									rec);
								break;
							default:
								jasperService(ConsultaGenerica.FormatJasper.PDF,
									"formato_programacion_comision_sgc",
									rec);
								break;
							}

						}

					}

				});

			}
		});
		return adminGrid;
	}

	/**
	 * Reject modal: the user picks a rejection kind and must write observations, then the
	 * rejection update is sent for the selected row.
	 */
	public void eventoBoton7() {

		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private String nivel_rechazo;
			// These labels are both the radio options and the strings compared in the change
			// handler, so editing one changes the mapping to nivel_rechazo.
			private static final String rechazadoxdocumentos = "Rechazo por documentos";
			private static final String rechazadoxajustes = "Rechazo ajustes en la programación de comisión";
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
				// Because observaciones is required, validation blocks the reject until a reason
				// is written.
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),
						getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(),
						getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					// "tipo_boton" "0" marks a rejection, and "nivel_rechazo" tells the server
					// which kind.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					// Carries "2" or "0" from the radio selection. It is sent even if the user
					// never touched the radio.
					rec.setAttribute("nivel_rechazo", nivel_rechazo);
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(),
							observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisSgcDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// Same handling as the VoBo callback: the message is always shown and
							// the grid is always refreshed, but the success banner appears only on
							// status 0.
							if (response.getStatus() != 0) {
								eventoFiltrarTransaction();
							}
							else {
								AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
								eventoFiltrarTransaction();

							}

						}
					});

					// As in the VoBo flow, the window closes without waiting for the server
					// response.
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Programación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				// The radio is built each time the body is created, and its default is the
				// adjustments option.
				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo.setValueMap(rechazadoxajustes, rechazadoxdocumentos);
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				// Matches the radio default. Without this, an unchanged radio would send a null
				// nivel_rechazo.
				nivel_rechazo = "2";
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {

					public void onChanged(ChangedEvent event) {
						// Rechazo por ajustes: nivel 2; rechazo por documentos: nivel 0
						if (sel_nivel_rechazo.getValueAsString() != null && 
							sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
							nivel_rechazo = "2";
						}
						
						if (sel_nivel_rechazo.getValueAsString() != null &&
								sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)) {
								nivel_rechazo = "0";
							}

					}
				});

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Unlike the VoBo window, observations are mandatory for a rejection.
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso,
					sel_nivel_rechazo,
					observaciones);
				return dyn;

			}

		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

}
