/*
 * Lists modification and annulment resolutions from PrResolucionesDS in an admin grid filtered by
 * a required date range, and prints a resolution as a PDF from a button on each row. Construction
 * builds the filter items, configures the buttons, works out whether the user's profile counts as
 * an administrator and runs a first filter. Each selection change decides whether button 3 is
 * enabled, and button 3 opens a ComResolComisionadosTR child for the selected record. A row's
 * report button picks one of four report templates from the resolution type, its log date and the
 * client entity setting.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class ModifAnulResolComisTR extends CompoundEditorTR {

	
	private final String titulo = "Registro de modificación y perdida ejecutoria del acto administrativo de resolución de comisión";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini, fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_comisiones;
	private CcCDP cdp;
	private GenericTransaction comResolComisionadosTR;
	private SelectItem selection;
	private DataSource ds;

	/**
	 * Pairs each status code with its display label; getid returns the code and getNombre the
	 * label, so AUTORIZADO gives "4" and "Aprobado".
	 */
	protected	enum Estados {
		PENDIENTE("1", "Borrador"), FIRMADO("2", "Firmado"),
		AUTORIZADO("4", "Aprobado"), RECHAZADO("0", "Rechazado");

	   private String id;
	   private String nombre;

	   private Estados( String id, String nombre) {
	       this.id = id;
	       this.nombre = nombre;
	   }

	   public String getNombre() {
	       return this.nombre;
	   }

	   public String getid() {
	       return this.id;
	   }


	}
	
	private String[] estados = {};
	private CcTextItem null_estado_general;
	private ListGridSH adminGrid;
	private int tipo_trans = 2;
	/**
	 * Starts false and is set to true in init only when the user's id_perfil matches one entry of
	 * the perfilAdmin list.
	 */
	boolean tag_peril_admin = false;
	String num_doc;
	private ListGridRecord record;

	public ModifAnulResolComisTR() {
		super(PrResolucionesDS.getInstance());
		init();

	}



	private void init(){
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(false);

		getButton3().setVisible(true);
		// Button 3 starts disabled and can only be enabled again through cambiaSelectedRecord once
		// a row is selected.
		getButton3().setTitle("Modificar Detalles Comisionados");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(180);
		getButton3().setDisabled(true);
		// nombre_reporte, fecha_ini and fecha_fin are assigned only in generarFilterItems, so that
		// method must already have run when these lines dereference them, or a
		// NullPointerException follows.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);



		// The results layout is hidden here and made visible again by the eventoFiltrarTransaction
		// override called at the end of init.
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		String id_perfil= AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();

		// perfilAdmin is a comma-separated list compared case-insensitively without trimming:
		// "3,7" against id_perfil "7" sets the flag, but "3, 7" does not, because its second part
		// is " 7".
		String[] parts = peril_admin.split(",");

		// the user is an administrator when its profile is listed in "perfilAdmin"
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){

				tag_peril_admin = true;
				break;
			}
		}

		 eventoFiltrarTransaction();

	}


	@Override
	public void eventoFiltrarTransaction (){
		// Runs the inherited filter and then shows the results layout, so every filter, including
		// the first one started from init, leaves the grid visible.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// Button 3 is disabled on every selection change, including a cleared selection, and the
		// checks below are the only path that enables it again.
		record = listGridRecord;
		getButton3().disable();

		if (listGridRecord != null && record != null) {

			if (record.getAttributeAsString("tipo_resol") == "Modificación") {

				if(record.getAttributeAsString("tipcomi") != "08") {
					getButton3().enable();
				}

			}
		}
	}

	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde",
				true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta",
				false, true);

		// Links the two date items so their range is validated together; init also makes both of
		// them required.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin };

		return array;

	}

	/**
	 * Returns just the two date items, leaving out the hidden report-name item.
	 */
	protected FormItem[] filterFechas(){
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void eventoBoton4() {

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};

		// Data is fetched as soon as the grid is drawn, in pages of 500 records.
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Resolución");

		adminGrid.setJasperConfiguration(new JasperRecordComponent() {


			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper formatJasper, final Record record) {
				// The report parameters are copied once per row when its button is set up;
				// id_resoluciones is passed under the key id_resolucion.
				final Record rec = new Record();



						rec.setAttribute("vigencia", record.getAttribute(PlanResolComisDS.Fields.vigencia.toString()));
						rec.setAttribute("id_plan_comisiones", record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones.toString()));
						rec.setAttribute("id_resol_comis", record.getAttribute(PlanResolComisDS.Fields.id_resol_comis.toString()));
						rec.setAttribute("id_resolucion", record.getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
						rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesDS.Fields.id_tipo_resol.toString()));

				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						Record reco = record;
						// The log date is read from the row at click time, not when the parameters
						// were copied.
						Date date = reco.getAttributeAsDate(PrResolucionesDS.Fields.fechalog.toString());
						Date m = DateToolSH.invertFormat("2020-01-02");
						// entidad_cliente must parse as an integer or parseInt throws; only the
						// values 2 and 3 request a report, and any other value makes the click do
						// nothing.
						int aplica_emp  = Integer.parseInt(AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("entidad_cliente").getValue());
						// resolutions logged after 2020-01-02 use the 2020 report templates
						if(date.compareTo(m) > 0){
							if(aplica_emp==2 || aplica_emp==3)
							{
								// An id_tipo_resol of "1" selects the modification template; any
								// other type selects the annulment template.
								if(rec.getAttributeAsString("id_tipo_resol") == "1") {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
								}
								else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
								}
							}
						}
						else {
							// A log date equal to or before the cutoff lands here and gets the
							// templates without the 2020 suffix.
							if(aplica_emp==2 || aplica_emp==3)
							{
								if(rec.getAttributeAsString("id_tipo_resol") == "1") {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
								}
								else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
								}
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

			// A new child transaction is created on every click, and the selected record is set
			// before invocarHijo opens it.
			comResolComisionadosTR = new ComResolComisionadosTR();
			this.addTransaction(comResolComisionadosTR);
			this.setRecordItem(this.getSelectedRecord());
			this.invocarHijo(comResolComisionadosTR);

	}

}
