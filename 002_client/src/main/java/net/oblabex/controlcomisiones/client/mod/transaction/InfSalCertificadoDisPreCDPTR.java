/*
 * Builds the filter form for the CDP balance report, made up of a hidden report name, a project
 * picker and a CDP picker. It runs the "inf_cdp_saldo_rubro" service through the inherited Excel
 * and PDF buttons, not through a numbered button. The CDP options are filtered at creation by the
 * vigencia held by ServicesPropertiesHandler. When the project changes, they are also filtered by
 * that project's id_cdp_global and fetched again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.CdpDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;

/**
 * Informe Proyectos/Saldo Cdp
 * 
 */
public class InfSalCertificadoDisPreCDPTR extends FiltroGeneralTR {

	/**
	 * Default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe de Saldo del Certificado de Disponibilidad "
			+ "Presupuestal - CDP";
	private CcTextItem nombre_reporte;
	private CcCDP cdp;
	private CcProyectos id_proyectos;

	public InfSalCertificadoDisPreCDPTR() {
		super(null);
		init();
	}

	/**
	 * Unlike the consolidated screen, this keeps Excel and PDF visible and hides every numbered
	 * button; the form items must already exist.
	 */
	public void init() {
		setTitulo(titulo);
		setDrag(true);
		getFiltrarButton().setDisabled(true);
		getFiltrarButton().setVisible(false);

		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		getExcelButton().setVisible(true);
		getPdfButton().setVisible(true);

		nombre_reporte.setVisible(false);

		hideResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		id_proyectos = new CcProyectos();
		id_proyectos.setOnClickClear(true);
		id_proyectos.setName("id_proyectos");
		id_proyectos.setTitle("Proyectos");
		id_proyectos.setWidth(300);

		cdp = new CcCDP();
		cdp.setName("cdp");
		cdp.setTitle("CDP");
		cdp.setWidth(300);
		cdp.setOnClickClear(true);
		// The vigencia is read once, when the item is built, and is not updated later.
		cdp.addAttributeFilter(CdpDS.Fields.vigencia.toString(), String
				.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));

		// Reads id_cdp_global from the selected project record, so the handler depends on a record
		// being selected when the value changes.
		this.id_proyectos.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				cdp.addAttributeFilter(CdpDS.Fields.cdp.toString(), id_proyectos
						.getSelectedRecord().getAttributeAsString(
								"id_cdp_global"));
				// Fetches again so the CDP options reflect the filter just added.
				cdp.fetchData();
			}
		});

		FormItem[] array = new FormItem[] {

		nombre_reporte, id_proyectos, cdp

		};
		return array;
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// Shows the results area that init hid.
		showResultadosLayout(null);
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_cdp_saldo_rubro";
	}

}
