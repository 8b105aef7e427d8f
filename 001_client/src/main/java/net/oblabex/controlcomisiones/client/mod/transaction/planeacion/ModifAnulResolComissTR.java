/*
 * Lists resolutions from PrResolucionesDS in a four-column admin grid filtered by a required date
 * range, and prints a resolution as a PDF from a button on each row. Construction configures the
 * buttons and makes both dates required. Each selection change enables button 3 only for
 * resolution type "1", and button 3 opens a ComResolComisionadosTR child for the selected record.
 * At click time each row button builds its report parameters and chooses a template from the
 * resolution type, the log date and the client entity setting.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;

public class ModifAnulResolComissTR extends CompoundEditorTR {


	private final String titulo = "Registro de modificación y perdida ejecutoria del acto administrativo de resolución de comisión";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini, fecha_fin;
	private GenericTransaction comResolComisionadosTR;
	private ListGridSH adminGrid;
	private ListGridRecord record;


	public ModifAnulResolComissTR() {
		super(PrResolucionesDS.getInstance());
		init();

	}

	private void init(){
		setTitulo(titulo);
		setDrag(true);
		// Button 4 is hidden; button 3 is relabelled and starts enabled, but cambiaSelectedRecord
		// disables it on every selection change.
		getButton3().setVisible(true);
		getButton4().setVisible(false);

		getButton3().setVisible(true);
		getButton3().setTitle("Modificar Detalles Comisionados");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(180);
		getButton3().setDisabled(false);
		// nombre_reporte and the date items are assigned only in generarFilterItems, so that
		// method must have run before these calls or they throw a NullPointerException.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

	}


	@Override
	public void eventoFiltrarTransaction (){
		super.eventoFiltrarTransaction();
		// Shows the results layout after each inherited filter run.
		showResultadosLayout(null);
	}



	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;
		// Button 3 is enabled again only when the new selection has id_tipo_resol "1"; a cleared
		// selection leaves it disabled.
		getButton3().disable();



			if (listGridRecord != null && record != null) {

				if (record.getAttributeAsString("id_tipo_resol").equals("1")) {
					getButton3().enable();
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

		// Links the two date items so their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin };

		return array;

	}

	protected FormItem[] filterFechas(){
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}



	protected String defineServicioJasper() {
		// Fixed report service name given to the base class; the row buttons choose their own
		// templates instead.
		return "list_resol_plan_comis";
	}

	@Override
	protected void eventoBoton3() {

			// A fresh child transaction is created on every click, and the selected record is set
			// before invocarHijo opens it.
			comResolComisionadosTR = new ComResolComisionadosTR();
			this.addTransaction(comResolComisionadosTR);
			this.setRecordItem(this.getSelectedRecord());
			this.invocarHijo(comResolComisionadosTR);

	}

	@Override
	protected ListGridSH defineAdminGrid() {

		int i = 0;

		// Column names in display order; the array size must match the four entries written below,
		// since a fifth write would throw an index error.
		String[] listFields = new String[4];
     	listFields[i++] = "tipo_resol";
	    listFields[i++] = "resolucion";
		listFields[i++] = "fechalog";
		listFields[i++] = "desc_estado_general";


		// PrResolucionesDS turns the names into grid fields, which setAdminFields then makes the
		// grid's columns.
		ListGridField[] fields = PrResolucionesDS.getInstance().getDefineListGridFields(listFields);


		adminGrid = new ListGridSH() {

		};

		adminGrid.setAdminFields(fields);
		// Records are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Resolución");

		adminGrid.setJasperConfiguration(new JasperRecordComponent() {


			@Override
			public void jasperRecordConfiguration(final ImgButton button, ConsultaGenerica.FormatJasper formatJasper, final Record record) {


		button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// Parameters are rebuilt from the row on every click, and each one is
						// copied only when it is non-null, so a missing attribute is left out of
						// rec rather than set to null.
						final Record rec = new Record();

							if(record.getAttributeAsString(PrResolucionesDS.Fields.vigencia.toString()) != null) {
								rec.setAttribute("vigencia", record.getAttributeAsString(PrResolucionesDS.Fields.vigencia.toString()));
							}
							if(record.getAttributeAsString("id_plan_comisiones") != null) {
								rec.setAttribute("id_plan_comisiones", record.getAttributeAsString("id_plan_comisiones"));
							}
							if(record.getAttributeAsString("id_resol_comis") != null) {
								rec.setAttribute("id_resol_comis", record.getAttributeAsString("id_resol_comis"));
							}
							if(record.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString()) != null) {
								// id_resoluciones is passed to the report under the key
								// id_resolucion.
								rec.setAttribute("id_resolucion", record.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString()));
							}
							if(record.getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString()) != null) {
								rec.setAttribute("id_tipo_resol", record.getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString()));
							}
						Date date;
						// A row without fechalog falls back to a default earlier than the cutoff,
						// so it gets the templates without the 2020 suffix.
						if(record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null) {
							String v  = record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());
							date = DateToolSH.invertFormat(v.toString());
						}
						else {
						String d = "2020-01-01";
						date = DateToolSH.invertFormat(d);
						}
						Date m = DateToolSH.invertFormat("2020-01-02");
						// entidad_cliente must parse as an integer or parseInt throws; only the
						// values 2 and 3 request a report, and any other value leaves the click
						// without effect.
						int aplica_emp  = Integer.parseInt(AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("entidad_cliente").getValue());
						// resolutions logged after 2020-01-02 use the 2020 report templates
						if(date.compareTo(m) > 0){
							if(aplica_emp==2 || aplica_emp==3)
							{
								// An id_tipo_resol of "1" selects the modification template; any
								// other value selects the annulment template.
								if(rec.getAttributeAsString("id_tipo_resol").equals("1")) {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
								}
								else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
								}
							}
						}
						else {
							// A log date equal to or before the cutoff lands here, since compareTo
							// above has to be strictly positive.
							if(aplica_emp==2 || aplica_emp==3)
							{
								if(rec.getAttributeAsString("id_tipo_resol").equals("1")) {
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

}
