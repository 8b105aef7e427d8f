/*
 * Compound editor over NviaticoDS whose only filter is a comisionado-type item posted under the
 * name tipo_tarifa; it shows button 3, has no date filters and takes its report name from
 * NviaticoDS.JASPER_NAME.
 */
package net.oblabex.controlcomisiones.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.NviaticoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionadoID;

public class NviaticoTR extends CompoundEditorTR {

	public NviaticoTR() {
		super(NviaticoDS.getInstance());
		init();
	}
	
	private void init() {
		setTitulo("Tarifa de Viáticos");
		getButton3().setVisible(true);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		CcTipoComisionadoID tipter = new CcTipoComisionadoID();
		// Sends the selection under tipo_tarifa rather than under whatever name
		// CcTipoComisionadoID gives the item.
		tipter.setName("tipo_tarifa");
		tipter.setColSpan(4);
		
		FormItem[] array = new FormItem[] { tipter };
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return NviaticoDS.getInstance().JASPER_NAME.toString();
	}

}
