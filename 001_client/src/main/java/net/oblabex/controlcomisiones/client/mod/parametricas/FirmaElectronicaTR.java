/*
 * Builds the filter form and buttons of a compound editor over FirmaElectronicaDS, filtering by
 * third party through a CcMaeTer item named id_mae_ter. The filter items are created in
 * generarFilterItems and adjusted afterwards in inicializar, which shows buttons 1 to 3 and hides
 * button 4.
 */
package net.oblabex.controlcomisiones.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElectronicaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

/**
 * Transaccion Compuesta de Busqueda y Edicion (CompoundEditorTR) utilizada para la ADMINISTRACION de firmas digitales
 * 
 */
public class FirmaElectronicaTR extends CompoundEditorTR {
	private final String titulo = "Firmas Digitales";
	private CcTextItem nombre_reporte;
	private CcMaeTer tercero;
	
	public FirmaElectronicaTR() {
		super(FirmaElectronicaDS.getInstance());
		
		inicializar();
	}
	
	public void inicializar(){
		setTitulo(titulo);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(false);
		
		// Depends on generarFilterItems having already assigned nombre_reporte; the item stays
		// hidden while its default value carries the screen title.
		nombre_reporte.setVisible(false);
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		tercero = new CcMaeTer();
			tercero.setName("id_mae_ter");
			tercero.setTitle("Tercero");
			
		
		FormItem[] array = new FormItem[] { nombre_reporte, tercero};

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

}
