/*
 * Lists contracted-transport requests filtered by a date range and opens two child screens for the
 * selected request, one for its destinations and one for its passengers. The list is fetched as
 * soon as init finishes. Selecting a row enables buttons 2 to 4. Buttons 3 and 4 build a new child
 * screen on each press, register it, set the selected row as the record item and then invoke the
 * child.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class ComTransporteContratadoTR extends CompoundEditorTR {
	private String titulo ="Registro Solicitud Transporte Contratado";
	/**
	 * Hidden item whose default value is the screen title.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private SelectItem selection;
	private DataSource ds;
	/**
	 * Maps each state code to its display name, for example code 3 to Aprobado; RECHAZADO uses
	 * code 0, out of sequence with the others.
	 */
	protected enum Estados{
		PENDIENTE ("1", "Abierto"),
		FIRMADO ("2", "Planeado"),
		APROBADO ("3", "Aprobado"),
		AUTORIZADO ("4", "Autorizado"),
		RECHAZADO ("0", "Rechazado");
		private String id;
		private String nombre;
		private Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}
		public String getNombre() {
			return nombre;
		}
		public String getid() {
			return id;
		}
	}
	private String[] estados = new String[] {};
	private CcTextItem null_estado_general;
	private int tipo_trans = 1;

	boolean tag_peril_admin = false;
	String num_doc;

	
	private GenericTransaction comTransContratadoDestinosTR;
	private GenericTransaction comTransContratadoPasajerosTR;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	public ComTransporteContratadoTR() {
		super(ComTransporteContratadoDS.getInstance());
		init();
	}

	private void init() {
		
		setTitulo(titulo);
		setDrag(true);
		
		getButton2().setVisible(true);
		
		getButton3().setVisible(true);
		getButton3().setTitle("Destinos Transporte");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(160);

		getButton4().setVisible(true);
		getButton4().setTitle("Pasajeros");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// The results layout is hidden and a fetch runs right away, so the list is loaded when the
		// screen opens.
		hideResultadosLayout(null);
		
		eventoFiltrarTransaction();
	}
	

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		
		// Buttons 2 to 6 are disabled first; with a null row they stay off, and otherwise 2 to 4
		// are enabled, so the child screens open only for a selected request.
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();

		if (listGridRecord == null) {
			return;
		}
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();	
	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		
		// Both dates go through the shared range check in DateToolSH.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		final FormItem[] fields = { nombre_reporte, fecha_ini, fecha_fin };
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {
		final FormItem[] fechas = { fecha_ini, fecha_fin };
		return fechas;
	}
	
	@Override
	protected String defineServicioJasper() {
		// The report name comes from the data source's JASPER_NAME.
		return ComTransporteContratadoDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void eventoBoton3() {
		// A new child is created and registered on every press, and the record item is set before
		// invocarHijo so that the selected request is in place when the child is shown.
		comTransContratadoDestinosTR = new ComTransporteContratadoDestinosTR();
		addTransaction(comTransContratadoDestinosTR);
		setRecordItem(getSelectedRecord());
		invocarHijo(comTransContratadoDestinosTR);
	}

	@Override
	protected void eventoBoton4() {
		// Same order of steps as button 3: build, register, set the record, invoke.
		comTransContratadoPasajerosTR = new ComTransporteContratadoPasajerosTR();
		addTransaction(comTransContratadoPasajerosTR);
		setRecordItem(getSelectedRecord());
		invocarHijo(comTransContratadoPasajerosTR);
	}
	

}
