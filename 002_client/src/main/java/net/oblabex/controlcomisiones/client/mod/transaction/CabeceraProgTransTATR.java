/*
 * Header screen that lists air-ticket passengers of contracted transport from the
 * ComTransporteContratadoPasajerosTADS source, filtered by passenger and request number. Two
 * hidden criteria are fixed: estado_cerrar 0 and id_clasif_comision 2. Its Programación button
 * hands the selected row with INICIALIZAR to a ComTransContraProgTaTR child, which is registered
 * in the constructor. Unlike CabeceraProgTransTASgcTR, init runs the query at once.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoPasajerosTADS;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;

public class CabeceraProgTransTATR extends CompoundEditorTR {

	private final String titulo = " Pasajeros de Tiquetes Aéreos ";
	
	private CcTextItem nombre_reporte;	
	private CcTerceros nitocc;
	private CcTextItem num_solicitud;
	private CcTextItem estado_cerrar;
	
	private CcTextItem id_clasif_comision;

	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	private ComTransContraProgTaTR comTransContraProgTaTR = new ComTransContraProgTaTR();
	
	public CabeceraProgTransTATR() {
		super(ComTransporteContratadoPasajerosTADS.getInstance());
		// aqui se incluyen los formularios utilizados.
	    addTransaction(comTransContraProgTaTR);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setTitle("Programación");
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(180);
		getExcelButton().setVisible(false);
		getPdfButton().setVisible(false);
		
		//Consultar registros.
		this.eventoFiltrarTransaction();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// Buttons 1 to 3 are disabled first. Button 3 is re-enabled only when the row has an
		// id_trans_contra_pasajero.
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();

		if (listGridRecord == null) {
		return;
		} 
		if (record.getAttributeAsInt("id_trans_contra_pasajero") != null)
		{
			getButton3().enable();
		} else 
		{
			getButton3().disable();
		}
	}

	// Aqui se genera el filtro
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		nombre_reporte.setVisible(false);

		nitocc = new CcTerceros();
		nitocc.setOnClickClear(true);
		nitocc.setTitle("Pasajero");
		nitocc.setVisible(true);
		// The passenger criterion is sent under the name nit_occ.
		nitocc.setName("nit_occ");
		
		num_solicitud = new CcTextItem("num_solicitud","Número Solicitud");
		num_solicitud.setOnClickClear(true);
		num_solicitud.setVisible(true);
		
		estado_cerrar = new CcTextItem("estado_cerrar","Estado");
		estado_cerrar.setVisible(false);
		// The hidden defaults keep every query limited to estado_cerrar 0 and classification 2.
		estado_cerrar.setDefaultValue(0);
		
		id_clasif_comision = new CcTextItem("id_clasif_comision", "Clasificación de Comision");
		id_clasif_comision.setVisible(false);
		id_clasif_comision.setDefaultValue(2);		
		
		FormItem[] array = null;
		array = new FormItem[] { nombre_reporte,nitocc, num_solicitud, estado_cerrar,  id_clasif_comision};
		return array; 
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// No date criteria apply on this screen.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton3() {
			// The record and the action are set before invocarHijo, so the child can read them
			// when it opens.
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(comTransContraProgTaTR);
	}
	
}
