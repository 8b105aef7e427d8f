/*
 * Child screen that lists the documents attached to one planning record and lets the user download
 * each attachment. When the parent opens it with INICIALIZAR, actualizarEstadoItem reads the
 * parent's record. It shows a summary header and copies the planning id and vigencia into the edit
 * form defaults and into two hidden filter items, then runs the search. The grid's per-row
 * download button builds a file-service URL from the same filter criteria plus the attachment name
 * and opens it in a browser window. The filter form and filter button are hidden, so those two
 * hidden items are the only criteria this screen sends.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComDocumentoPlaneacionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;

public class CabeceraVerDocumentosTR extends CompoundEditorTR {

	private CcTextItem id_planeacion;
	private CcTextItem vigencia;
	private ListGridRecord record;
	private ListGridSH adminGrid;

	public CabeceraVerDocumentosTR() {
		super(ComDocumentoPlaneacionDS.getInstance());
		init();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		record = listGridRecord;
		if (listGridRecord == null) {
			getButton4().disable();
			getButton3().disable();
			getButton2().disable();
			getButton5().disable();
			return;
		}
	
		
	}

	private void init() {
		setTitulo("Documentos");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		
	}
	
	/**
	 * Does nothing unless the screen has a parent and the action is INICIALIZAR. The search runs
	 * even when the parent supplied no record; in that case the hidden filters keep their previous
	 * values.
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null && (getAccionItem().equals(ConstanteItem.INICIALIZAR))) {
			if (getRecordItem() != null) {
				
			    // The labels map to field names for createHtmlHead, except the request date, which
			    // is passed already formatted. Área is added only when the record has an area.
			    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
				map.put("Fecha Solicitud", DateToolSH.formatDate(temp));
				map.put("Tipo comisión", ComPlanComisionesSgcDS.Fields.tipcomi.toString());
				map.put("Supervisor", ComPlanComisionesSgcDS.Fields.vobo.toString());
				if(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString())!=null )
					map.put("Área", ComPlanComisionesSgcDS.Fields.area.toString());
				
				
				createHtmlHead(map, 2);
				
				// New documents default to the parent's planning id and vigencia. Those fields are
				// hidden so they cannot be changed.
				editForm.getField(ComDocumentoPlaneacionDS.Fields.id_planeacion.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				editForm.getField(ComDocumentoPlaneacionDS.Fields.id_planeacion.toString()).setVisible(false);
				editForm.getField(ComDocumentoPlaneacionDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
				editForm.getField(ComDocumentoPlaneacionDS.Fields.vigencia.toString()).setVisible(false);
				
				// The hidden filter items limit the grid to the parent's planning id and vigencia.
				id_planeacion.setValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				vigencia.setValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
			}
		                       eventoFiltrarTransaction();
	    }
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_planeacion = new CcTextItem(ComDocumentoPlaneacionDS.Fields.id_planeacion.toString(), "Programación");
		id_planeacion.setVisible(false);
		vigencia = new CcTextItem(ComDocumentoPlaneacionDS.Fields.vigencia.toString(), "Vigencia");
		vigencia.setVisible(false);
		FormItem[] array = { id_planeacion, vigencia };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") == null)
					return false;
				return true;
			}
		};

		// Loads up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Documentos");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");

		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			public void jasperRecordConfiguration(ImgButton recordJButton, ConsultaGenerica.FormatJasper format, Record ridedR) {
				// Copied into a final local so the anonymous click handler can read the row.
				final Record finalRecord = ridedR;
				recordJButton.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						
						// Each filter criterion, here the planning id and vigencia, is appended as
						// an encoded query parameter.
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + URL.encodeQueryString(String.valueOf(cri.getAttribute(s)));
						}
						
						// String.valueOf turns a missing attachment name into the text "null"
						// before encoding.
						url += "&funcionalidad=documento_planeacion&file_name="+URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(ComDocumentoPlaneacionDS.Fields.adjunto.toString())));
						Window.open(url, "", "");
					}
				});
			}
		});
		return adminGrid;
	}

}
