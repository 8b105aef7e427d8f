/*
 * Builds the filter screen for the commission-planning report on top of FiltroGeneralTR, using
 * InfComPlanComisionesDS. generarFilterItems creates every form item, and init, run from the
 * constructor after super(...), then configures those same fields, so it expects them to exist
 * already. A multi-select of plan states is mirrored into a hidden "estado_general" item as a
 * comma-separated list of state codes. The report type radio picks which Jasper service is called,
 * and each row of the admin grid gets its own PDF button.
 */
package net.oblabex.controlcomisiones.client.mod.report.planeacion;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.InfComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class RePlanInfPlaneaComis extends FiltroGeneralTR {

	/**
	 * Values of the tipoInforme radio group; only DETALLADO switches defineServicioJasper to the
	 * detailed service.
	 */
	private static final String RESUMIDO = "Resumido";
	private static final String DETALLADO = "Detallado";

	private final String titulo = "Informe de Planeación de Comisiones";

	// Entidades
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcMaeTer programador;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private RadioGroupItem tipoInforme;
	private CcTerceros id_tercero;
	private SelectItem selection;

	private DataSource ds;

	/**
	 * Each state pairs a code (id), which is what the filter carries, with the label shown in the
	 * picker. The options appear in declaration order, so "0" (Rechazado) is listed last.
	 */
	protected enum Estados {

		PENDIENTE("1", "Abierto"), FIRMADO("2", "Planeado"),
		APROBADO("3", "Aprobado"), AUTORIZADO("4", "Autorizado"),
		FIRMADODIGITAL("5", "Firmado Digital"), RECHAZADO("0", "Rechazado");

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
	 * Every state code, used as the fallback filter when nothing is selected. It is empty until
	 * init fills it.
	 */
	private String[] estados = {};

	/**
	 * Hidden item whose value is the comma-separated state codes sent as "estado_general".
	 */
	private CcTextItem null_estado_general;
	/**
	 * Set in init when the current profile is in the "perfilAdmin" list.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	String id_username;
	String perfil_admin_cc = "";
	private ListGridSH adminGrid;

	public RePlanInfPlaneaComis() {
		super(InfComPlanComisionesDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The item stays in the form with its default value titulo; it is only hidden.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Hidden here and shown again by the eventoFiltrarTransaction override at the end of init.
		hideResultadosLayout(null);
		
		
		
		id_username = AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin")
				.getValue();
		// The property is split on bare commas and compared case-insensitively, so a value such as
		// "3, 7" does not match profile "7" because of the space.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		// Non-admins always have the programmer preset to the logged user, and only profile "87"
		// may edit it. Admins keep the field empty and enabled.
		if (!tag_peril_admin) {
			// Solo este perfil puede cambiar el programador; los demás quedan con el usuario actual
			perfil_admin_cc = "87";
			if (id_perfil.equalsIgnoreCase(perfil_admin_cc)) {
				programador.setDisabled(false);
			} else {
				programador.setDisabled(true);
			}
			programador.setValue(id_username);
		}
		
		// In-memory list of states that backs the selection picker through its id/nombre fields.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[]{pkField, labelField});
		ds.setClientOnly(true);
		estados = new String[]{"0","1","3","2","4","5"};
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));	
		// Every enum id is in estados, so all six states are added.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		null_estado_general.setValue("0,1,2,3,4,5");

		String[] defecto = new String[6];
		defecto[0] = "0";
		defecto[1] = "1";
		defecto[2] = "2";
		defecto[3] = "3";
		defecto[4] = "4";
		defecto[5] = "5";
		// Preselects all six codes, matching the "0,1,2,3,4,5" default of the hidden item.
		selection.setValues(defecto);

		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		// Runs the query once with the defaults so results load on open.
		eventoFiltrarTransaction();
	}

	/**
	 * After the superclass filter runs, the results layout hidden in init is made visible.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	/**
	 * Selecting a row has no effect on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planeación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación", false, true);
		DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);
		tipcomi = new CcTipoComisiones();
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		// Submitted under the name "usuario_log"; init may fix it to the current user.
		programador = new CcMaeTer();
		programador.setName("usuario_log");
		programador.setTitle("Programador");
		this.id_tercero = new CcTerceros();
		// Submitted under the name "num_doc".
		this.id_tercero.setName("num_doc");
		this.id_tercero.setTitle("Comisionado");
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		// Projects are limited to the current fiscal year and further filtered by the selected
		// area.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		// Clicking the area clears both area and project, so a project chosen under another area
		// cannot remain.
		id_area.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		this.id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
		this.id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed in the plan number.
		this.id_plan_comisiones.setKeyPressFilter("[0-9]");
		this.id_plan_comisiones.setWidth(300);
		this.id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		// The item name "estado_general" is the filter key; the title is irrelevant since the item
		// is hidden.
		this.null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		this.null_estado_general.setVisible(false);
		this.selection = new SelectItem("select_estado_general", "Estado");
		this.selection.setMultiple(true);
		this.selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		this.selection.setWidth(300);
		// Copies the picker's selected codes into the hidden item. When the selection is emptied,
		// it falls back to all codes, for example "0, 1, 3, 2, 4, 5".
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				// Sin estados seleccionados se filtra por todos
				if (null_estado_general.getValueAsString() == null || null_estado_general.getValueAsString().isEmpty())
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			}
		});
		tipoInforme = new RadioGroupItem("tipo", "Reporte por");
		tipoInforme.setValueMap(RESUMIDO, DETALLADO);
		tipoInforme.setDefaultValue(RESUMIDO);
		
		// The array order is the order the items appear in the form; the hidden state item is
		// included so its value is part of the form.
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, programador, id_tercero, id_area,
				id_proyectos, id_plan_comisiones, selection, null_estado_general, tipoInforme };
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two planning dates are treated as date filters.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// A null value or anything other than "Detallado" (for example the default "Resumido")
		// selects the summary service.
		if(tipoInforme.getValueAsString() != null && tipoInforme.getValueAsString().equalsIgnoreCase(DETALLADO)) {
		return "inf_plan_comisiones_detallado";
		}else {
		return "inf_plan_comisiones";
		}
		
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// Anonymous subclass with no overrides.
		adminGrid = new ListGridSH() {
		};
		// Rows are fetched in pages of 200.
		adminGrid.getListGrid().setDataPageSize(200);
		adminGrid.setTituloGrilla("Planeaciones de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// For each row, only id_plan_comisiones and vigencia are copied into a new record captured
		// by the button handler. The report is always requested as PDF, whatever format is passed
		// in.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(),
						record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
						record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, ComPlanComisionesDS.getInstance().JASPER_NAME, rec);
					}
				});
			}
		});
		return adminGrid;		
	}
}
