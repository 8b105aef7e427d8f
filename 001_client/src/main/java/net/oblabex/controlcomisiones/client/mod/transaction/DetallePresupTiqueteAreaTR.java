/*
 * Lists ticket budgets (PresupTiqueteAreaDS) for one parent area in the current vigencia, read
 * from ServicesPropertiesHandler rather than from the parent record. On INICIALIZAR from a parent,
 * it writes the area id and vigencia into hidden edit-form defaults and into two hidden filter
 * items, shows a header and filters. Button 2 is hidden, and button 3 is retitled Eliminar.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.AreaDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PresupTiqueteAreaDS;

public class DetallePresupTiqueteAreaTR extends CompoundEditorTR {
	private CcTextItem idArea;
	private CcTextItem vigencia;

	public DetallePresupTiqueteAreaTR() {
		super(PresupTiqueteAreaDS.getInstance());
		init();
	}

	private void init() {
		this.setTitulo("Registrar Presupuesto");
		this.setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Eliminar");
		this.getButton3().setIcon("./icon/cancel.png");
		this.getButton2().setVisible(false);
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when there is a parent and the action is INICIALIZAR.
		if (this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
				// The same vigencia value, as a string, feeds the header, the edit default and the
				// filter item, so new and listed budgets share one year.
				data.put("Vigencia", Integer.toString(ServicesPropertiesHandler.getInstance().getVigencia()));
				data.put("Dependencia", AreaDS.Fields.descripcion.toString());
				createHtmlHead(data, 1);
				this.editForm.getField(PresupTiqueteAreaDS.Fields.id_area.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(AreaDS.Fields.id_area.toString()));
				this.editForm.getField(PresupTiqueteAreaDS.Fields.id_area.toString()).setVisible(false);
				this.editForm.getField(PresupTiqueteAreaDS.Fields.vigencia.toString())
						.setDefaultValue(Integer.toString(ServicesPropertiesHandler.getInstance().getVigencia()));
				this.editForm.getField(PresupTiqueteAreaDS.Fields.vigencia.toString()).setVisible(false);
				// Setting both idArea and vigencia before filtering limits the grid to this area's
				// budgets for the current year.
				idArea.setValue(this.getRecordItem().getAttribute(PresupTiqueteAreaDS.Fields.id_area.toString()));
				vigencia.setValue(Integer.toString(ServicesPropertiesHandler.getInstance().getVigencia()));
			}
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idArea = new CcTextItem(PresupTiqueteAreaDS.Fields.id_area.toString(), "Area");
		idArea.setVisible(false);
		vigencia = new CcTextItem(PresupTiqueteAreaDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);
		FormItem[] retorno = { idArea, vigencia };
		return retorno;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
