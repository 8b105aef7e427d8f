/*
 * Shows the planning documents that belong to one commission plan record handed in by a parent
 * screen. When the parent opens it with INICIALIZAR, actualizarEstadoItem builds an HTML header
 * from the parent record and copies the plan id and vigencia into hidden edit-form defaults and
 * hidden filter items. It then runs the filter, so the grid lists only that plan's documents. Each
 * grid row has a download button. It builds a file-list service URL from those same filter values
 * and the row's attachment name, then opens it in a browser window. actualizarEstadoItem writes to
 * items created in generarFilterItems, so those items must exist before it runs.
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

public class CabeceraDocumentoPlaneacionTR extends CompoundEditorTR {

	/**
	 * Hidden filter items that carry the parent plan's id and vigencia. They scope both the grid
	 * query and the criteria added to the download URL.
	 */
	private CcTextItem id_planeacion;
	private CcTextItem vigencia;
	
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	public CabeceraDocumentoPlaneacionTR(){
		super(ComDocumentoPlaneacionDS.getInstance());
		init();
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Any open edit panel is closed before the new selection is stored, so it never stays open
		// over a different row.
		hideEditLayout(null);
		record = listGridRecord;
		
		// With nothing selected, buttons 2 to 5 are all disabled. Button 5 is only touched on this
		// path.
		if (listGridRecord == null) {
			getButton4().disable();
			getButton3().disable();
			getButton2().disable();
			getButton5().disable();
		} else {
			// A row without an id has not been stored yet, so buttons 3 and 4 are enabled only for
			// rows that already have an id.
			if(listGridRecord.getAttribute("id") == null) { //Es nuevo Documento
				getButton4().disable();
				getButton3().disable();
			} else {
				getButton4().enable();
				getButton3().enable();
			}
		}		
	}

	private void init() {
		setTitulo("Registrar Documento");
		
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		
		setVisibleVolverButton(true);
		
		// The filter form stays hidden because its values come only from the parent record.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
	}

	@Override
	public void actualizarEstadoItem() {
		// Only an INICIALIZAR action from a parent changes the screen. Any other action leaves it
		// as it is.
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				// obtenemos el recordItem
				if(getRecordItem() != null) {
					
					
					// Each entry maps a header label to a parent-record field name, except Fecha
					// Solicitud, which holds the date already formatted. The map keeps insertion
					// order, so the labels appear in the order they are put.
					LinkedHashMap<String, String> map = new LinkedHashMap<>();
					
								
					map.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
					Date temp = getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
					map.put("Fecha Solicitud", DateToolSH.formatDate(temp));
					
					
					
					map.put("Tipo comisión", ComPlanComisionesSgcDS.Fields.tipcomi.toString());					
					map.put("Supervisor", ComPlanComisionesSgcDS.Fields.vobo.toString());
	
					// Área is added only when the parent record has an area, so the header omits
					// the label otherwise.
					if(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString()) != null) {
						map.put("Área", ComPlanComisionesSgcDS.Fields.area.toString());					
					}
					
					createHtmlHead(map,2);
					
					// The defaults on the hidden edit-form fields make a new document carry the
					// parent's plan id and vigencia without any user input.
					editForm.getField(ComDocumentoPlaneacionDS.Fields.id_planeacion.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					editForm.getField(ComDocumentoPlaneacionDS.Fields.id_planeacion.toString()).setVisible(false);

					editForm.getField(ComDocumentoPlaneacionDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					editForm.getField(ComDocumentoPlaneacionDS.Fields.vigencia.toString()).setVisible(false);
										
					
					// The same values go into the hidden filter items, so the following filter
					// call queries only this plan.
					id_planeacion.setValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));						
					vigencia.setValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));						
										
				}
				
				// This also runs when there is no record item. In that case the hidden filter
				// items keep their earlier values.
				eventoFiltrarTransaction();
			}
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		id_planeacion = new CcTextItem(
				ComDocumentoPlaneacionDS.Fields.id_planeacion.toString(),
				"Programación");
		id_planeacion.setVisible(false);
		
		vigencia = new CcTextItem(
				ComDocumentoPlaneacionDS.Fields.vigencia.toString(),
				"Vigencia");
		vigencia.setVisible(false);
		
		FormItem[] array = { id_planeacion , vigencia };
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// No date range. The download handler passes this null straight to mapDateToCriteria.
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
				// The download button is enabled only for rows that have an adjunto attribute.
				if (record.getAttribute("adjunto") == null) {
					return false;
				} else {
					return true;
				}
			}
		};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Documentos");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		
		adminGrid.setTituloColJasper("Descargar");
		
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton, ConsultaGenerica.FormatJasper formato, Record record) {
			    final Record finalRecord = record; //para poder acceder al record desde la funcion ClickHandler
			    
				jasperButton.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						
						//Llamado al servicio
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json";
						// Adds the shared service parameters before the filter criteria are
						// appended.
						url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						
						// Each criterion is appended as &name=value as it stands. For example,
						// id_planeacion 15 adds &id_planeacion=15.
						for(String s : cri.getAttributes()){
							url+="&"+s+"="+cri.getAttribute(s);
						}
						
						// Only the file name is URL-encoded. The funcionalidad value tells the
						// file service which document group to list.
						url+="&funcionalidad=documento_planeacion&file_name="+URL.encodeQueryString(finalRecord.getAttributeAsString(ComDocumentoPlaneacionDS.Fields.adjunto.toString()));
						
						
						// An empty window name opens the URL in a new browser window or tab.
						Window.open(url, "", "");

					}
				});
				
			}
		});
		
		return adminGrid;
	}
}
