/*
 * Compound editor over TarifaViaticosDS that filters by comisionado type and viatico type, shows
 * button 3, has no date filters and names its report from TarifaViaticosDS.JASPER_NAME; it carries
 * the same title as NviaticoTR.
 */
package net.oblabex.controlcomisiones.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.TarifaViaticosDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoViatico;

public class TarifaViaticosTR extends CompoundEditorTR {

	public TarifaViaticosTR() {
		super(TarifaViaticosDS.getInstance());
		init();
	}
	
	private void init() {
		setTitulo("Tarifa de Viáticos");
		getButton3().setVisible(true);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		CcTipoComisionado tipter = new CcTipoComisionado();
		// Widens the comisionado-type item to four form columns; the viatico-type item keeps its
		// default span.
		tipter.setColSpan(4);
		
		CcTipoViatico id_tipo_viatico = new CcTipoViatico();
		
		FormItem[] array = new FormItem[] { tipter, id_tipo_viatico };
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return TarifaViaticosDS.getInstance().JASPER_NAME.toString();
	}

}
