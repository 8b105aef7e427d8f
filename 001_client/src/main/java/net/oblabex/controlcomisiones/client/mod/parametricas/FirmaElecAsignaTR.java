/*
 * Search-and-edit screen for assigning digital signatures, built on CompoundEditorTR over
 * FirmaElecAsignaDS. generarFilterItems creates the filter items, and inicializar then sets the
 * title, shows buttons 1 to 3, and hides button 4 and the report-name item.
 */
package net.oblabex.controlcomisiones.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElecAsignaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcInforme;

public class FirmaElecAsignaTR extends CompoundEditorTR {
	private final String titulo = "Asignacion Firmas Digitales";
	private CcTextItem nombre_reporte;
	private CcInforme comando;
	private CcTextItem modulo;
	
	public FirmaElecAsignaTR() {
		super(FirmaElecAsignaDS.getInstance());
		
		inicializar();
	}
	
	public void inicializar(){
		setTitulo(titulo);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(false);
		
		// nombre_reporte is assigned only in generarFilterItems, so that method must have run
		// before inicializar or this line fails on a null field.
		nombre_reporte.setVisible(false);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		comando = new CcInforme();
			comando.setName("comando_filtro");
			comando.setTitle("Comando");
		
		// Hidden module filter preset to 20, so the user cannot change it.
		modulo = new CcTextItem("id_mod_filtro", "Modulo");
			modulo.setVisible(false);
			modulo.setValue(20);
		
		FormItem[] array = new FormItem[] { nombre_reporte, comando, modulo };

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
