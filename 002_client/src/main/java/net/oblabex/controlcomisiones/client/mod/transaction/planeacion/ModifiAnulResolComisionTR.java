/*
 * Provides a filterable list-and-edit screen for modification and annulment resolutions kept in
 * PrResolucionesDS, built on CompoundEditorTR. generarFilterItems creates the filter items and
 * init then configures them, so those items must already exist when the constructor calls init.
 * For users whose profile is not an administrator profile, init locks the programmer filter to the
 * logged user's third-party id and runs the filter once that item has loaded. Two multi-select
 * pick lists copy their choices as comma-joined text into hidden items named estado_general and
 * id_tipo_resol_in. Selecting a grid row stores it in record and enables the buttons, which edit
 * the resolution, open the commissioned-people child transaction, or produce the resolution PDF.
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
import com.smartgwt.client.types.MultipleAppearance;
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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.TerceroDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTerBasic;

/**
 * The Class ModifiAnulResolComisionTR.
 */
public class ModifiAnulResolComisionTR extends CompoundEditorTR {

	/** The titulo. */
	private final String titulo = "Registro de modificación y perdida ejecutoria del acto administrativo de resolución de comisión";

	/** The nombre_reporte. */
	private CcTextItem nombre_reporte;

	/** The fecha ini. */
	private CcDateItem fecha_ini;

	/** The fecha fin. */
	private CcDateItem fecha_fin;

	/** The com resol comisionados tr. */
	private GenericTransaction comResolComisionadosTR;

	/** The admin grid. */
	private ListGridSH adminGrid;

	/** The record. */
	private ListGridRecord record;
	
	/** The num_doc. */
	private String num_doc;
	
	/** The usuariolog. */
	private CcMaeTerBasic usuariolog;
	
	/** The resolucion_orig. */
	private CcTextItem resolucion_orig;
	
	
	
	/**
	 * Static, so it is shared by every instance; init sets it to true when the user's id_perfil
	 * matches any comma-separated entry of the perfilAdmin application property, ignoring case,
	 * and init only ever sets it to true.
	 */
	static boolean tag_peril_admin=false;
	
	/**
	 * Instantiates a new modifi anul resol comision tr.
	 */
	public ModifiAnulResolComisionTR() {
		super(PrResolucionesDS.getInstance(), true);
		// Runs right after the base constructor because it reads the filter items and buttons,
		// which must exist by then.
		init();
	}

	/** The selection. */
	private SelectItem selection;

	/** The ds. */
	private DataSource ds;

	/**
	 * Resolution states offered in the Estado pick list; each id is the code compared with the
	 * estado_general attribute, so "1" (Borrador) allows editing and "5" (Firmado Digital)
	 * switches the PDF button to the signed file. RECHAZADO has id "0" but is declared last, which
	 * is the order its option is added.
	 */
	protected enum Estados {
		BORRADOR("1", "Borrador"), FIRMADO("2", "Firmado"), APROBADO("4", "Aprobado"), FIRMADODIGITAL("5", "Firmado Digital"),RECHAZADO("0", "Rechazado");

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

	/** The estados. */
	private String[] estados = new String[] {};

	/** The null estado gen. */
	private CcTextItem null_estado_general;

	
	/** The selection tipo. */
	private SelectItem selectionTipo;

	/** The ds tipo. */
	private DataSource dsTipo;

	/**
	 * Resolution types for the Tipo pick list; id "1" (Modificación) is what eventoBoton2 and
	 * eventoBoton4 test against id_tipo_resol, and any other value is handled as an annulment.
	 */
	protected enum TipoResol {
		MODIFICACION("1", "Modificación"), ANULACION("2", "Anulación");
		
		

		private String id;
		private String nombre;

		private TipoResol(String id, String nombre) {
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

	/** The tiporesol. */
	private String[] tiporesol = new String[] {};

	/** The null tipo resol. */
	private CcTextItem null_tipo_resol;
	
	
	/**
	 * Configures the buttons, the filter items and the option data sources of the selection items.
	 */
	private void init() {
		setTitulo(titulo);
		setDrag(true);

		getButton2().enable();
		// Button 2 stays disabled until cambiaSelectedRecord sees a selected row whose
		// estado_general is "1".
		getButton2().disable();

		getButton3().setVisible(true);
		getButton3().setTitle("Modificar Detalles Comisionados");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(210);
		// Button 3 needs a selected row, so it starts disabled and cambiaSelectedRecord enables
		// it.
		getButton3().disable();
		
		getButton4().setVisible(true);
		getButton4().setTitle("Resolución");
		getButton4().setIcon("./buttons/pdf.png");
		getButton4().setWidth(150);
		
		
		// The report-name item only carries the screen title as its default value and is kept out
		// of view.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

	
		// Each entry of perfilAdmin is compared case-insensitively with id_perfil; for example
		// perfilAdmin "3,7" with id_perfil "7" marks the user as administrator.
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
		
		
		// Non-administrators are limited to their own resolutions: the Tercero whose num_doc
		// equals the nitocc property supplies the id_mae_ter that fixes the Programador filter.
		if (ModifiAnulResolComisionTR.tag_peril_admin == false) {
			
		num_doc= AppPropertiesHolder.getInstance()
		.getProperty("nitocc");
		
		Criteria cri = new Criteria();
		cri.addCriteria("num_doc",num_doc );

		TerceroDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {

				Record[] datos = response.getData();

				// When no Tercero matches, the programmer item gets no value or attribute filter,
				// but its fetch and the filtering below still run.
				if (datos.length != 0) {
					usuariolog.setValue(datos[0]
							.getAttributeAsString("id_mae_ter"));
					usuariolog.addAttributeFilter("id_mae_ter",
							datos[0].getAttributeAsString("id_mae_ter"));

				}

				// Filtering waits until the programmer item has loaded its data, so the first
				// query already carries the fixed id_mae_ter.
				usuariolog.fetchData(new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData,
							DSRequest request) {

						eventoFiltrarTransaction();

					}

				});

			}

		});
		
		// Disabled so a non-administrator cannot change the fixed programmer filter;
		// administrators keep it editable.
		usuariolog.setDisabled(true);
		}
		
		
		// Client-only data source that feeds the Estado pick list with id and nombre pairs built
		// from the Estados enum.
		ds = new DataSource();

		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");

		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		// Every state code is allowed; this list is also the fallback sent when the user empties
		// the pick list.
		estados = new String[] { "0", "1", "2", "4", "5"};
		// Arrays.toString plus removing the brackets yields "0, 1, 2, 4, 5", with a space after
		// each comma.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "")
				.replace("]", ""));

		// Only enum values whose id appears in estados become options; with all five ids listed,
		// all five states are added, in enum order.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}

		}
		// Replaces the full list so the first filter covers Rechazado ("0") and Borrador ("1")
		// only, matching the pick list's preselected values below.
		null_estado_general.setValue("0,1");

		String[] defecto = new String[2];
		defecto[0] = "0";
		defecto[1] = "1";

		selection.setValues(defecto);

		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
		
		// Client-only data source for the Tipo pick list, filled from TipoResol the same way as
		// the state list.
		dsTipo = new DataSource();

		DataSourceIntegerField pkFieldTipo = new DataSourceIntegerField("id");
		pkFieldTipo.setPrimaryKey(true);
		DataSourceTextField labelFieldTipo = new DataSourceTextField("nombre");

		dsTipo.setFields(pkFieldTipo, labelFieldTipo);
		dsTipo.setClientOnly(true);

		// Both types are allowed, so the fallback text becomes "1, 2".
		tiporesol = new String[] { "1", "2" };
		null_tipo_resol.setValue(Arrays.toString(tiporesol)
				.replace("[", "").replace("]", ""));

		for (TipoResol est : TipoResol.values()) {
			if (Arrays.asList(tiporesol).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				dsTipo.addData(rec);
			}

		}
		// Both types are filtered at first, matching the two preselected values.
		null_tipo_resol.setValue("1,2");

		
		
		String[] defectoTipo = new String[2];
		defectoTipo[0] = "1";
		defectoTipo[1] = "2";
		
		selectionTipo.setValues(defectoTipo);
		selectionTipo.setOptionDataSource(dsTipo);
		selectionTipo.setValueField("id");
		selectionTipo.setDisplayField("nombre");

	}

	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#cambiaSelectedRecord(com.smartgwt.client.widgets.grid.ListGridRecord)
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Kept for eventoBoton2 and eventoBoton4, which read the row from this field.
		this.record = listGridRecord;
		
		// A cleared selection disables every row action so no button runs without a row.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			return;
		}
		
		
		getButton4().enable();
		getButton3().enable();
		
		// Only a Borrador row (state "1") can be edited through button 2.
		if (record.getAttributeAsString("estado_general").equals("1")) {
			getButton2().enable();
		} else {
			getButton2().disable();
		}
		
	}

	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#generarFilterItems()
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini",
				"Fecha Desde Registro", true, true);
		

		fecha_fin = new CcDateItem("fecha_fin",
				"Fecha Hasta Registro", false, true);

		// Both date items are handed to DateToolSH.validarRangoFechas as a start and end pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		// Named id_mae_ter so its value filters by programmer; init may fix and disable it.
		usuariolog = new CcMaeTerBasic();
		usuariolog.setName("id_mae_ter");
		usuariolog.setTitle("Programador");
		usuariolog.setOnClickClear(true);
		
		resolucion_orig = new CcTextItem(
				"resolucion_orig",
				"Resolución Original");
		
		
		
		
		// Hidden item whose name estado_general is what the filter sends; it holds the codes
		// chosen in the visible pick list.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general",
				"Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.setWidth(300);
		
		
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// On each change the pick list value is copied into the hidden item; when that
				// comes back as an empty string, the full code list is sent instead, so an empty
				// pick list filters by every state rather than none.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if ("".equals(null_estado_general.getValueAsString())) {

					null_estado_general.setValue(Arrays.toString(estados)
							.replace("[", "").replace("]", ""));
				}

			}

		});

		
		
		// Hidden carrier for the Tipo pick list, sent under the name id_tipo_resol_in.
		null_tipo_resol = new CcTextItem("id_tipo_resol_in", "null_tipo_resol");
		null_tipo_resol.setVisible(false);

		selectionTipo = new SelectItem("select_tipo_resol",
				"Tipo");
		selectionTipo.setMultiple(true);
		selectionTipo.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selectionTipo.setWidth(300);
		
		
		selectionTipo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// Same rule as for states: an empty Tipo selection sends "1, 2", so both types are
				// filtered.
				null_tipo_resol.clearValue();
				null_tipo_resol.setValue(selectionTipo.getValueAsString());
				if ("".equals(null_tipo_resol.getValueAsString())) {

					null_tipo_resol.setValue(Arrays.toString(tiporesol)
							.replace("[", "").replace("]", ""));
				}

			}

		});
		
		
		
		
		
		CcTextItem resolucion = new CcTextItem(
				"resolucion",
				"Resolución");
		resolucion.setOnClickClear(true);
		
		

		// Each hidden carrier is placed right after its pick list in the returned filter items.
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, usuariolog, resolucion_orig, selection, null_estado_general,
				selectionTipo, null_tipo_resol, resolucion };

		return array;
	}

	
	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#filterFechas()
	 */
	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are returned as the date filter.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#defineServicioJasper()
	 */
	@Override
	protected String defineServicioJasper() {
		return "list_resol_plan_comis";
	}

	
	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#eventoBoton1()
	 */
	@Override
	protected void eventoBoton1() {
		// After the base handling, all six resolution fields open for input, including the
		// original resolution and the type that editing later locks.
		super.eventoBoton1();

		editForm.getField(PrResolucionesDS.Fields.id_resol_orig.toString()).setDisabled(false);
		editForm.getField(PrResolucionesDS.Fields.tipcomi.toString()).setDisabled(false);
		editForm.getField(PrResolucionesDS.Fields.id_tipo_resol.toString()).setDisabled(false);
		editForm.getField(PrResolucionesDS.Fields.modificacion.toString()).setDisabled(false);
		editForm.getField(PrResolucionesDS.Fields.aclaracion.toString()).setDisabled(false);
		editForm.getField(PrResolucionesDS.Fields.firma.toString()).setDisabled(false);
		
		
		
	}

	
	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#eventoBoton2()
	 */
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		
		// On edit, the original resolution, commission type and resolution type stay fixed; only
		// the text field for the row's type opens.
		editForm.getField(PrResolucionesDS.Fields.id_resol_orig.toString()).setDisabled(true);
		editForm.getField(PrResolucionesDS.Fields.tipcomi.toString()).setDisabled(true);
		editForm.getField(PrResolucionesDS.Fields.id_tipo_resol.toString()).setDisabled(true);
		
		// Type "1" (Modificación) makes the modification text required and clears and locks the
		// clarification; any other type does the opposite. This reads record, which
		// cambiaSelectedRecord set when the button was enabled.
		if (record.getAttributeAsString("id_tipo_resol").equals("1")) {
			editForm.getField(PrResolucionesDS.Fields.modificacion.toString()).setDisabled(false);
			
			
			editForm.getField(PrResolucionesDS.Fields.modificacion.toString()).setRequired(true);
			editForm.getField(PrResolucionesDS.Fields.aclaracion.toString()).setRequired(false);
			
			editForm.getField(PrResolucionesDS.Fields.aclaracion.toString()).clearValue();
			editForm.getField(PrResolucionesDS.Fields.aclaracion.toString()).setDisabled(true);
			
		}else{
			editForm.getField(PrResolucionesDS.Fields.aclaracion.toString()).setDisabled(false);
			
			editForm.getField(PrResolucionesDS.Fields.aclaracion.toString()).setRequired(true);
			editForm.getField(PrResolucionesDS.Fields.modificacion.toString()).setRequired(false);
			
			editForm.getField(PrResolucionesDS.Fields.modificacion.toString()).clearValue();
			editForm.getField(PrResolucionesDS.Fields.modificacion.toString()).setDisabled(true);	
			
		}
		
		
		
		// The signature field is editable whatever the type.
		editForm.getField(PrResolucionesDS.Fields.firma.toString()).setDisabled(false);
	}
	
	
	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#eventoBoton3()
	 */
	@Override
	protected void eventoBoton3() {
		
		// A new child transaction is created on each click, registered, given the selected row and
		// then invoked.
		comResolComisionadosTR = new ComResolComisionadosTR();
		
		addTransaction(comResolComisionadosTR);
		setRecordItem(getSelectedRecord());
		
		invocarHijo(comResolComisionadosTR);
		
	}
	
	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.GenericTransaction#eventoBoton4()
	 */
	@Override
	protected void eventoBoton4() {
		
		// Report parameters copied from the selected row; each is set only when the row has it,
		// and id_resoluciones goes out under the name id_resolucion.
		Record rec = new Record();

		if (record.getAttributeAsString(PrResolucionesDS.Fields.vigencia.toString()) != null) {
			rec.setAttribute("vigencia", record
					.getAttributeAsString(PrResolucionesDS.Fields.vigencia.toString()));
		}
		
		if (record.getAttributeAsString("id_plan_comisiones") != null) {
			rec.setAttribute("id_plan_comisiones", record
					.getAttributeAsString("id_plan_comisiones"));
		}
		if (record.getAttributeAsString("id_resol_comis") != null) {
			rec.setAttribute("id_resol_comis", record
					.getAttributeAsString("id_resol_comis"));
		}
		if (record.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString()) != null) {
			rec.setAttribute("id_resolucion", record
					.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString()));
		}
		if (record.getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString()) != null) {
			rec.setAttribute("id_tipo_resol", record
					.getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString()));
		}
		Date date;
		// The log date decides which template set is used; a row without fechalog falls back to a
		// day before the cutoff, so it gets the older templates.
		if (record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null) {
			String v=record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());
			 date=DateToolSH.invertFormat(v.toString());
		}else{
			 date=DateToolSH.invertFormat("2020-01-01");
		}
		
		
		// Records logged after this date use the 2020 report templates
		Date m = DateToolSH.invertFormat("2020-01-02");
		
		// Client entity code from entidad_cliente; Integer.parseInt throws NumberFormatException
		// when the value is not a whole number.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		
	
		
		// Address of the file listing service plus the extra request parameters from
		// ServicesPropertiesHandler; it is opened only for digitally signed rows.
		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
						.getAdicionalesSF();
		
		// A Firmado Digital row (state "5") opens the stored signed file named by
		// adjunto_firmado_digital in a new window instead of generating a report.
		if (record.getAttributeAsString("estado_general").equals("5")) {
			
			url = url + "&funcionalidad=" + "resolucionsignedPDF"
					+ "&file_name="+record.getAttributeAsString("adjunto_firmado_digital");
			Window.open(url, "", "");
			
		}else {
		
		// The comparison is strict, so a row logged on the cutoff day itself uses the older
		// templates.
		if (date.compareTo(m)>0) {
			// Reports are produced only for entity codes 2, 3 and 7; for any other code the button
			// does nothing. For example, entity 3 with a row logged after the cutoff and type "2"
			// gives the resol_anul_comis_2020 template.
			if (aplica_emp == 2 || aplica_emp == 3
					|| aplica_emp == 7) {

				if (record.getAttributeAsString("id_tipo_resol").equals("1")) {

					jasperService(ConsultaGenerica.FormatJasper.PDF,
							"resolucion_modif_comis_2020", rec);

				} else{

					jasperService(ConsultaGenerica.FormatJasper.PDF,
							"resol_anul_comis_2020", rec);

				}
			}

		} else {
			
			// Same choice with the older templates: type "1" gives resolucion_modif_comis, any
			// other type resol_anul_comis.
			if (aplica_emp == 2 || aplica_emp == 3
					|| aplica_emp == 7) {

				if (record.getAttributeAsString("id_tipo_resol").equals("1")) {

					jasperService(ConsultaGenerica.FormatJasper.PDF,
							"resolucion_modif_comis", rec);

				} else{

					jasperService(ConsultaGenerica.FormatJasper.PDF,
							"resol_anul_comis", rec);

				}
			}

		}
		}
		
		
	}
		

	/** (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR#defineAdminGrid()
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		
		// Anonymous subclass with no overrides; its columns come from PrResolucionesDS.
		adminGrid = new ListGridSH() {
		};

		adminGrid.setAdminFields(PrResolucionesDS.getInstance().defineListGridFields());
		
		// Grid data is fetched in pages of 500 rows.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		
		
		return adminGrid;
		
	}

	
	

}
