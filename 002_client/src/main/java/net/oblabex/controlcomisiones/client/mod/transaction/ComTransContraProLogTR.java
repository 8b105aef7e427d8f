/*
 * Read-only history list bound to ComTransContraProgLogDS, opened as a child from
 * ComTransContraProgTaTR's history button. init hides the action, export and filter controls and
 * loads the grid. When actualizarEstadoItem runs with a parent and the INICIALIZAR action,
 * initFields builds a header from the parent's record and puts its id_trans_contra_prog_ta into
 * the hidden filter item, then the grid is filtered again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransContraProgLogDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransContraProgTaDS;

public class ComTransContraProLogTR extends CompoundEditorTR {
	private String titulo ;
	private CcTextItem id_trans_contra_prog_ta;
	private ListGridSH adminGrid ;
	private ListGridRecord record;
	
	public ComTransContraProLogTR() {
		super(ComTransContraProgLogDS.getInstance());
		this.titulo  = " Historico de Cancelaciones" ;
		init();
	}
	private void init() {
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getExcelButton().setVisible(false);
		this.getPdfButton().setVisible(false);
		this.getFilterForm().setVisible(false);
		this.setVisibleVolverButton(true);
		
		this.eventoFiltrarTransaction();
		
	}

	/**
	 * Fields are rebuilt only with a parent, the INICIALIZAR action and a non-null record item,
	 * but the refresh afterwards runs in every case.
	 */
	public void actualizarEstadoItem() {
		if ((this.getPadre() != null)
				&& (getAccionItem().equals(ConstanteItem.INICIALIZAR))) {

			if ((getRecordItem() != null)) {
				initFields();
			}

		}
		this.eventoFiltrarTransaction();

	}

	/**
	 * Only attributes the record has get a header label, and LinkedHashMap keeps insertion order:
	 * a record with num_solicitud and aerolinea but no num_tiquete shows two labels, Número
	 * Solicitud then Aerolinea.
	 */
	private void initFields(){
		LinkedHashMap<String, String> mapaLabels = new LinkedHashMap<String, String>();
		
		if (getRecordItem().getAttributeAsString("num_solicitud") != null) {
			mapaLabels.put("Número Solicitud", ComTransContraProgTaDS.Fields.num_solicitud.toString());
		}
		if (getRecordItem().getAttributeAsString(ComTransContraProgTaDS.Fields.num_tiquete.toString()) != null) {
			mapaLabels.put("Número Tiquete", ComTransContraProgTaDS.Fields.num_tiquete.toString());
		}
		if (getRecordItem().getAttributeAsString(ComTransContraProgTaDS.Fields.aerolinea.toString()) != null) {
			mapaLabels.put("Aerolinea", ComTransContraProgTaDS.Fields.aerolinea.toString());
		}		
		createHtmlHead(mapaLabels, 1);

		
		// This relies on generarFilterItems having already created id_trans_contra_prog_ta; until
		// it runs, the field is null.
		id_trans_contra_prog_ta.setDefaultValue(getRecordItem().getAttribute(ComTransContraProgTaDS.Fields.id_trans_contra_prog_ta.toString()));
		
	}							
	
	@Override
	protected FormItem[] generarFilterItems() {
		id_trans_contra_prog_ta = new CcTextItem(ComTransContraProgLogDS.Fields.id_trans_contra_prog_ta.toString(), "Expedición");
		id_trans_contra_prog_ta.setVisible(false);
		
		final FormItem[] items = { id_trans_contra_prog_ta};
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		// No report service or date filter items are defined, so both hooks return null.
		return null;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
}
