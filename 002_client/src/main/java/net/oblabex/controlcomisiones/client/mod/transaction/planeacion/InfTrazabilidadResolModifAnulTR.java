/*
 * Filter screen and result grid for a traceability report on modification and annulation
 * resolutions. The form repeats the general report's pattern: two multi-select pickers backed by
 * client-only enum DataSources, each mirrored into a hidden comma-list item, plus required date
 * items that init configures after generarFilterItems has created them. Unlike the general report,
 * it is bound to ComResolucionesDS, runs a filter at the end of init and shows the results.
 * defineAdminGrid adds a per-row report button that opens the stored digitally signed file, or
 * asks the Jasper service for a PDF whose template depends on resolution type, log date and client
 * entity.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComResolucionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;

/**
 * Informe de trazabilidad de las resoluciones de modificación y anulación.
 */
public class InfTrazabilidadResolModifAnulTR extends
FiltroGeneralTR {

	/**
	 * Compile-time constant, also used as the default of the hidden report-name item.
	 */
	private final String titulo = "Informe Trazabilidad Resoluciones de Modificación y Anulación";

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private SelectItem selection;

	private DataSource ds;

	enum Estados {
		FIRMADO("2", "Firmado"), APROBADO("4", "Aprobado"), RECHAZADO("0",
				"Rechazado"), BORRADOR("1", "Borrador"), FIRMADODIGITAL("5",
						"Firmado Digital");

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

	private String[] estados = {};

	private CcTextItem null_estado_general;

	private SelectItem selectionTipo;

	private DataSource dsTipo;

	/**
	 * Only modification ("1") and annulation ("2") exist here, so commission resolutions of type
	 * "0" cannot be chosen in this report.
	 */
	protected enum TipoResol {
		MODIFICACION(
				"1", "Modificación"), ANULACION("2", "Anulación");

		private String id;
		private String nombre;

		TipoResol(String id, String nombre) {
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
	 * Type ids offered and the fallback used when the type picker is empty; init sets it to
	 * "1","2".
	 */
	private String[] tiporesol = {};

	private CcTextItem null_tipo_resol;

	private ListGridSH adminGrid;

	boolean tag_peril_admin = false;

	String num_doc;

	private ListGridRecord record;

	public InfTrazabilidadResolModifAnulTR() {
		// Binds the screen to the resolutions DataSource, which the grid and
		// eventoFiltrarTransaction use.
		super(ComResolucionesDS.getInstance());
		this.init();
	}

	@SuppressWarnings("unused")
	private void init() {
		setTitulo(titulo);
		this.setDrag(true);
		this.getButton1().setVisible(false);
		// Button 1 is given a title, icon and width but stays hidden; cambiaSelectedRecord enables
		// it when a row is picked.
		this.getButton1().setTitle("Firmar Digitalmente");
		this.getButton1().setIcon("./icon/add.png");
		this.getButton1().setWidth(160);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty(
				"id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");

		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		estados = new String[] { "0", "1", "2", "4", "5" };
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "")
				.replace("]", ""));
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}

		}

		// Por defecto se seleccionan todos los estados
		null_estado_general.setValue("0,1,2,4,5");
		String[] defecto = new String[] { "0", "1", "2", "4", "5" };
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		dsTipo = new DataSource();
		DataSourceIntegerField pkFieldTipo = new DataSourceIntegerField("id");
		pkFieldTipo.setPrimaryKey(true);
		DataSourceTextField labelFieldTipo = new DataSourceTextField("nombre");
		dsTipo.setFields(pkFieldTipo, labelFieldTipo);
		dsTipo.setClientOnly(true);
		// Both enum constants match, so the type picker offers two options and the hidden list
		// starts as "1,2".
		tiporesol = new String[] { "1", "2" };
		null_tipo_resol.setValue(Arrays.toString(tiporesol).replace("[", "")
				.replace("]", ""));
		for (TipoResol est : TipoResol.values()) {
			if (Arrays.asList(tiporesol).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				dsTipo.addData(rec);
			}
		}
		null_tipo_resol.setValue("1,2");
		String[] defectoTipo = new String[] { "1", "2" };
		selectionTipo.setValues(defectoTipo);
		selectionTipo.setOptionDataSource(dsTipo);
		selectionTipo.setValueField("id");
		selectionTipo.setDisplayField("nombre");
		// Runs a filter as soon as the screen is built, which through the override below also
		// shows the results area hidden a few lines earlier.
		eventoFiltrarTransaction();

	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	
		showResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		this.getButton1().enable();
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();
		this.getButton5().disable();
	}

	/**
	 * El método generarFilterItems permite generar el listado de elementos del
	 * formulario de filtrado (items). Adicionalmente, se puede establecer otros
	 * atributos para cada item en función al tipo de dato:
	 * <ul>
	 * <li><b>Text</b>: CcTextItem</li>
	 * <li><b>Numeric</b>: CcNumericItem</li>
	 * <li><b>Date</b>: CcDateItem</li>
	 * <li><b>Date Time</b>: CcDateTimeItem</li>
	 * <li><b>Checkbox</b>: CcCheckboxItem</li>
	 * <li><b>Select Único</b>: CcSelectItem</li>
	 * <li><b>Select Múltiple</b>: CcSelectMultipleItem</li>
	 * <li><b>Cloaded SmartGwt</b>: CcLoadedItem.</li>
	 * </ul>
	 * 
	 * 
	 * @return Arreglo de FormItem
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// Same argument pattern as the general report, but with neutral "Desde/Hasta" titles;
		// validarRangoFechas links the two items as a range.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		CcTextItem resolucion = new CcTextItem("resolucion", "Resolución");
		CcTerceros programador = new CcTerceros();
		programador.setName("num_doc_terlog");
		programador.setTitle("Programador");

		/* Estados */
		null_estado_general = new CcTextItem("estado_general",
				"null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados)
							.replace("[", "").replace("]", ""));
				}

			}
		});
		/* Tipo */
		null_tipo_resol = new CcTextItem("id_tipo_resol_in", "null_tipo_resol");
		// Hidden carrier submitted as id_tipo_resol_in.
		null_tipo_resol.setVisible(false);
		selectionTipo = new SelectItem("select_tipo_resol", "Tipo");
		selectionTipo.setMultiple(true);
		selectionTipo.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selectionTipo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_tipo_resol.clearValue();
				// An empty type selection restores "1, 2" from tiporesol, so the filter always
				// sends at least one type.
				null_tipo_resol.setValue(selectionTipo.getValueAsString());
				if ("".equals(null_tipo_resol.getValueAsString())) {
					null_tipo_resol.setValue(Arrays.toString(tiporesol)
							.replace("[", "").replace("]", ""));
				}

			}
		});

		// Both hidden carriers follow their pickers in the array handed to the base class.
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, resolucion,
				programador, selection, null_estado_general, selectionTipo,
				null_tipo_resol };
		return array;
	}

	/**
	 * Método que especifica los elementos que generan RangeDateItem en el
	 * formulario.
	 * 
	 * @return Arreglo de FormItem
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Este método define el servicio JasperSoft que se usará.
	 * 
	 * @return String nombre del servicio
	 */
	@Override
	protected String defineServicioJasper() {
		// Names the JasperSoft service for the traceability report.
		return "inf_traz_resol_modif_anul";
	}
	
	
	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {
		};
		adminGrid.setAutoFetchData(false);
		// Incrementamos el maximo numero de registros de la grilla para
		// que se traiga todos los registros en un solo request.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		// Each row gets a report button column, configured per record by the component below;
		// Excel export is hidden.
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);

		adminGrid.setTituloColJasper("Inf. Resolución");
		adminGrid
		.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format,
					final Record record) {

				// Copies the row values the button needs into a separate record, under the
				// attribute names the report templates read.
				final Record rec = new Record();
				rec.setAttribute("vigencia", 
						record.getAttribute(PlanResolComisDS.Fields.vigencia
								.toString()));
				rec.setAttribute("id_plan_comisiones",
						record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones
								.toString()));
				rec.setAttribute("id_resolucion", record.getAttribute(PrResolucionesDS.Fields.id_resoluciones
						.toString()));
				rec.setAttribute("estado_general", record.getAttribute(PlanResolComisDS.Fields.estado_general
						.toString()));
				rec.setAttribute("adjunto_firmado_digital", record.getAttribute(PlanResolComisDS.Fields.adjunto_firmado_digital
						.toString()));
				rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesDS.Fields.id_tipo_resol
						.toString()));

				Date date;
				// The log date decides which template set applies; a row without fechalog gets a
				// fixed fallback that is earlier than the cutoff used on click, so it always takes
				// the unsuffixed templates.
				if (record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null) {
					String v = record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());

					date = DateToolSH.invertFormat(v.toString());

				} else {
					date = DateToolSH
							.invertFormat("2020-01-01");
				}

				// The handler captures rec and the date computed above, so each button acts on its
				// own row's values from the moment the grid was configured.
				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {

						// Parsed on every click; a value of entidad_cliente that is not an integer
						// makes Integer.parseInt throw NumberFormatException.
						int aplica_emp = Integer.parseInt(AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("entidad_cliente")
								.getValue());
						// The base file-list URL plus the shared extra service parameters; only
						// the signed-file branch appends its own parameters and uses it.
						String url = AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
								.getAdicionalesSF();
						// State "5" is Firmado Digital in Estados, so these rows open the stored
						// signed PDF, named by adjunto_firmado_digital, in a new window instead of
						// generating a report.
						if ("5".equals(rec.getAttribute("estado_general"))) {
							url += "&funcionalidad=resolucionsignedPDF&file_name="
									+ rec.getAttributeAsString("adjunto_firmado_digital");

							Window.open(url, "", "");

						} else {

							Date m = DateToolSH
									.invertFormat("2020-01-02");
							// Log dates strictly after the fixed cutoff use the templates with the
							// suffix, and all others use the unsuffixed ones.
							if (date.compareTo(m) > 0) {
								// For any entity value other than 2 or 3, a click on an unsigned
								// row generates nothing.
								if (aplica_emp == 2 || aplica_emp == 3) {

									// Type "1" selects the modification template, and any other
									// type, which in this grid is annulation "2", selects the
									// annulation template.
									if (rec.getAttributeAsString("id_tipo_resol").equals("1")) {
										jasperService(ConsultaGenerica.FormatJasper.PDF,
												"resolucion_modif_comis_2020",
												rec);
									} else {
										jasperService(ConsultaGenerica.FormatJasper.PDF,
												"resol_anul_comis_2020",
												rec);
									}

								}
							} else {

								if (aplica_emp == 2 || aplica_emp == 3) {
									// Same type choice as above, using the templates without the
									// suffix.
									if (rec.getAttributeAsString("id_tipo_resol").equals("1")) {
										jasperService(ConsultaGenerica.FormatJasper.PDF,
												"resolucion_modif_comis",
												rec);
									} else {
										jasperService(ConsultaGenerica.FormatJasper.PDF,
												"resol_anul_comis",
												rec);
									}
								}
							}
						}

					}
				});

			}
		});

		return adminGrid;
	}
}
