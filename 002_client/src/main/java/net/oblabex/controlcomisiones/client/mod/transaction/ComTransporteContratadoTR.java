/*
 * Drives a SmartGWT editor for the contracted-transport requests of one commission plan, opened as
 * a child screen of a parent transaction. The constructor sets up the button bar, works out from
 * application properties whether the user is an administrator, hides the filter form and loads the
 * grid at once. When the parent initializes it, initFields reads the plan record, builds the
 * header, fixes the plan fields in the edit form and picks air or ground mode. That mode sets the
 * report name and which passenger screen button 4 opens. Selection gates buttons by estado, Cerrar
 * and Cancelar write a new estado and reload, and date handlers hold departure and return to the
 * plan.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class ComTransporteContratadoTR extends CompoundEditorTR {

	/**
	 * Window title, replaced with the air or ground title in initFields and applied through
	 * setTitulo.
	 */
	private String titulo = "";

	/**
	 * Filter items are created in generarFilterItems and changed later by init and initFields;
	 * init dereferences them, so generarFilterItems must already have run when the constructor
	 * calls init.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_clasif_comision;
	private CcMaeTer programador;
	private CcTextItem vigencia;

	/**
	 * Each constant pairs the string code stored in the estado attribute with a display label; the
	 * codes run from "0" to "4".
	 */
	protected static enum Estados {
		PENDIENTE("1", "Abierto"), FIRMADO("2", "Planeado"), APROBADO("3","Aprobado"), AUTORIZADO("4", "Autorizado"), RECHAZADO("0", "Rechazado");

		private String id;
		private String nombre;

		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return this.nombre;
		}
		
		public String getid() {
			return this.id;
		}
	}
	
	/**
	 * Becomes true in init when id_perfil matches an entry of the perfilAdmin application
	 * property; cambiaSelectedRecord reads it to decide whether a closed record stays editable.
	 */
	boolean tag_peril_admin = false;

	String num_doc;
	String id_username;
	/**
	 * perfil_admin_cc and perfil_programador are assigned "87" and "89" only for users outside
	 * perfilAdmin; cambiaSelectedRecord compares id_perfil against them.
	 */
	String perfil_admin_cc = "";
	String perfil_programador = "";
	String id_perfil = "";
	private GenericTransaction comTransContratadoDestinosTR;
	private GenericTransaction comTransContratadoPasajerosTTTR;
	private GenericTransaction comTransContratadoPasajerosTATR;
	private ListGridSH adminGrid;
	/**
	 * Holds the record last passed to cambiaSelectedRecord, or null once the selection is cleared.
	 */
	private ListGridRecord record;

	/**
	 * 0 selects the ground report and passenger screen, 1 the air ones; initFields sets it from
	 * the plan's classification.
	 */
	private int report = 0;

	public ComTransporteContratadoTR() {
		super(ComTransporteContratadoDS.getInstance());
		init();
	}

	private void init() {
        
		 setTitulo(titulo);
		 // Ajuste y traslado de la ventana
		 setDrag(true);

// ESPECIFICACION DE LA BARRA DE BOTONES
		// ---------------------------------------------------------------------------------------------------------------
		// BOTON 2 "Editar"
		this.getButton2().setVisible(true);
		// ---------------------------------------------------------------------------------------------------------------
				// BOTON 3 Destinos
		this.getButton3().setVisible(true);
		this.getButton3().setTitle("Destinos Transporte");
		this.getButton3().setIcon("./icon/view.png");
		this.getButton3().setWidth(160);

		// ---------------------------------------------------------------------------------------------------------------
		// BOTON 4 Pasajeros
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Pasajeros");
		this.getButton4().setIcon("./icon/view.png");
		this.getButton4().setWidth(130);
		this.getButton4().setDisabled(false);

		// ---------------------------------------------------------------------------------------------------------------
		// Cerrar - Intermedio
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Cerrar");
		this.getButton5().setIcon("./icon/cancel.png");
		this.getButton5().setWidth(100);
		this.getButton5().setDisabled(false);
		// ---------------------------------------------------------------------------------------------------------------
		// Cancelar - Alto
		this.getButton6().setVisible(true);
		this.getButton6().setTitle("Cancelar");
		this.getButton6().setIcon("./buttons/cancel.png");
		this.getButton6().setWidth(100);
		this.getButton6().setDisabled(false);

		// User identity comes from the shared properties holder; id_username is what the
		// Programador filter gets pinned to below.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty(
				"id_username");
		// se obtiene el perfil del usuario y los perfiles administradores
		id_perfil = AppPropertiesHolder.getInstance().getProperty(
				"id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();
		// Entries are split on commas and compared case-insensitively but not trimmed. For
		// example, with perfilAdmin "1,5" a profile of "5" counts as admin, while "1, 5" splits
		// into "1" and " 5".
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		// se valida el perfil

		if (!tag_peril_admin) {
			// A non-admin whose profile is neither of these two codes gets the Programador filter
			// disabled and set to their own username, so it can't be changed.
			perfil_admin_cc = "87";
			perfil_programador = "89";
			if (!(id_perfil.equalsIgnoreCase(perfil_admin_cc) || id_perfil
					.equalsIgnoreCase(perfil_programador))) {
				programador.setDisabled(true);
				programador.setValue(id_username);
			}
		}
				// The report name, plan, classification and vigencia filters stay hidden, with
				// initFields later giving the last three the plan's values, and both dates must be
				// filled.
				nombre_reporte.setVisible(false);
				fecha_ini.setRequired(true);
				fecha_fin.setRequired(true);
				id_plan_comisiones.setVisible(false);
				id_clasif_comision.setVisible(false);
				vigencia.setVisible(false);
		// The filter form and its button are hidden and the grid is queried right away, so no user
		// filtering happens before the first load.
		hideResultadosLayout(null);
		getFilterForm().setVisible(false);
		setVisibleVolverButton(true);
		getFiltrarButton().setVisible(false);
		
		eventoFiltrarTransaction();
	}

	/**
	 * Every button is disabled first, so a null selection leaves all five off. With a record, all
	 * but Cerrar come back on and the estado check below settles Cerrar and Editar. Example: a
	 * non-admin with neither stored code who selects an estado 0 row is left with Destinos,
	 * Pasajeros and Cancelar only.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();
		this.getButton5().disable();
		this.getButton6().disable();
		if (listGridRecord == null)
			return;
		// parent botones solo activados una vez se haya creado el registro
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton6().enable();
		// Estado 0 is what Cerrar writes. A closed record cannot be closed again, and only admins
		// and the two stored profiles may still edit it.
		if (record.getAttributeAsInt(ComTransporteContratadoDS.Fields.estado.toString()) == 0) {
			this.getButton5().disable();
			if (tag_peril_admin || id_perfil.equalsIgnoreCase(perfil_admin_cc)
					|| id_perfil.equalsIgnoreCase(perfil_programador)) {
				this.getButton2().enable();
			} else {
				this.getButton2().disable();
			}
		} else {
			this.getButton5().enable();
			this.getButton2().enable();
		}
	}

	/**
	 * Creates the filter items and keeps references to them in fields, because init and initFields
	 * later hide them, require them or give them values.
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		// programador
		programador = new CcMaeTer();
		programador.setName("usuario_log");
		programador.setTitle("Programador");

		vigencia = new CcTextItem("vigencia", "vigencia");
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeaci\u00f3n");
		// The plan and classification filters accept only digit keystrokes and clear when clicked.
		id_plan_comisiones.setOnClickClear(true);
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		id_clasif_comision = new CcTextItem("id_clasif_comision", "Clasificaci\u00f3n");
		id_clasif_comision.setOnClickClear(true);
		id_clasif_comision.setKeyPressFilter("[0-9]");
		id_clasif_comision.setWidth(100);
		id_clasif_comision.setTextAlign(Alignment.RIGHT);

		FormItem[] items = new FormItem[] {nombre_reporte, fecha_ini, fecha_fin, programador, id_plan_comisiones, vigencia, id_clasif_comision};
		return items;
	}

	/**
	 * Returns a new array that holds the same two date item objects kept in the fields.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] items = new FormItem[] { fecha_ini, fecha_fin };
		return items;
	}

	/**
	 * Example: after initFields sees classification 2, report is 1 and the air report name is
	 * returned. Any report value other than 0 or 1 yields null.
	 */
	protected String defineServicioJasper() {
		if (getReport() == 0) {
			return ComTransporteContratadoDS.getInstance().JASPER_NAME;
		} else if (getReport() == 1) {
			return "list_trans_contratado_ta";
		}
		return null;
	}

	/**
	 * initFields runs only when there is a parent, the item action is INICIALIZAR and a plan
	 * record is set. The grid is queried again in every case, even when none of these hold.
	 */
	public void actualizarEstadoItem() {


		   if(getPadre() != null){
		    if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
		    	if(getRecordItem() != null)
		    	initFields();
		     	} 
		     }
		   eventoFiltrarTransaction();
		     }  
	
	/**
	 * Requires getRecordItem() to be non-null. Reads the parent plan record to build the header,
	 * seed the edit form and filters, choose air or ground mode and attach the date guards.
	 */
	private void initFields() {

		// The LinkedHashMap keeps header rows in insertion order. Dates go in as formatted values,
		// while the other entries carry data source field names rather than record values.
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		
		map.put("No Planeación", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
		
		Date temp = getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha.toString());
		
		map.put("Fecha Solicitud",DateToolSH.formatDate(temp));

		
		final Date fecha_sal = getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_salida.toString());
		
		map.put("Fecha Salida",DateToolSH.formatDate(fecha_sal));
		
		final Date fecha_reg = getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_regreso.toString());
		
		map.put("Fecha Regreso",DateToolSH.formatDate(fecha_reg));
		
		
		// The optional header rows are added only when the plan record has that attribute.
		if (getRecordItem().getAttribute(ComPlanComisionesDS.Fields.username.toString()) != null)
			map.put("Responsable de Solicitud", ComPlanComisionesDS.Fields.username.toString());

		if (getRecordItem().getAttribute(ComPlanComisionesDS.Fields.area.toString()) != null)
			map.put("Area", ComPlanComisionesDS.Fields.area.toString());

		if (getRecordItem().getAttribute(ComPlanComisionesDS.Fields.proyecto.toString()) != null)
			map.put("Proyecto", ComPlanComisionesDS.Fields.proyecto.toString());

		if (getRecordItem().getAttribute(ComPlanComisionesDS.Fields.objetivo.toString()) != null)
			map.put("Objeto", ComPlanComisionesDS.Fields.objetivo.toString());

		createHtmlHead(map, 2);

		 // planeación

				editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
				// The plan id, classification and vigencia get the plan's values as defaults and
				// are hidden, so records saved here carry them without the user seeing them.
				// eventoBoton1, eventoBoton2 and eventoCancelar repeat this after their base
				// handling.
				editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setVisible(false);
				
				editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
				editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setVisible(false);
				
				editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute("vigencia"));
				editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setVisible(false);
				
				
				// The hidden filter items get the same plan values as defaults; the classification
				// again comes from the id_clasif_comision_s attribute.
				id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
				id_clasif_comision.setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
				vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
				
            // Classification 2 is the air case: the ground-only vehicle, equipment, service, zonal
            // coordinator and overnight fields are hidden and report becomes 1. Any other value,
            // such as 1, keeps those fields and sets report to 0.
            if(getRecordItem().getAttributeAsInt("id_clasif_comision_s") == 2)
			   {// deshabilitar lo de terrestre
				editForm.getField(ComTransporteContratadoDS.Fields.id_tipo_vehiculo.toString()).setVisible(false);
				editForm.getField(ComTransporteContratadoDS.Fields.traslada_equipos.toString()).setVisible(false);
				editForm.getField(ComTransporteContratadoDS.Fields.id_tipo_servicio.toString()).setVisible(false);
				editForm.getField(ComTransporteContratadoDS.Fields.id_coordinador_zonal.toString()).setVisible(false);
				editForm.getField(ComTransporteContratadoDS.Fields.pernocta.toString()).setVisible(false);
			    
			    titulo = "Registro Solicitud de Tiquetes Aéreos";
				 setTitulo(titulo);
				 setReport(1);
			    }else {
			      titulo = "Registro Solicitud de Transporte Terrestre";
					 setTitulo(titulo);
			    	setReport(0);
			    }
				
				// Colocar definido el rango de fecha por defecto
				fecha_ini.setValue(getRecordItem().getAttributeAsDate("fecha_ini"));
				// The filter date range is taken from the record's fecha_ini and fecha_fin
				// attributes.
				fecha_fin.setValue(getRecordItem().getAttributeAsDate("fecha_fin"));
				
				// The form's departure and arrival items default to the plan's departure and
				// return dates, and redrawOnChange redraws the form after each edit.
				final CcDateItem fecha_salida = (CcDateItem) editForm.getField(ComTransporteContratadoDS.Fields.fecha_salida.toString());
				final CcDateItem fecha_regreso = (CcDateItem) editForm.getField(ComTransporteContratadoDS.Fields.fecha_llegada.toString());
				
				fecha_salida.setDefaultValue(fecha_sal);
				fecha_regreso.setDefaultValue(fecha_reg);
				
				fecha_salida.setRedrawOnChange(true);
				fecha_regreso.setRedrawOnChange(true);
				
				// fechas and fechar are standalone items, not part of the form, and only format
				// the plan's date range for the messages below.
				final CcDateItem fechas = new CcDateItem("fecha_salida", "fecha_salida", false);
				final CcDateItem fechar = new CcDateItem("fecha_regreso", "fecha_regreso", false);
				
				
				fechas.setValue(fecha_sal);
				fechar.setValue(fecha_reg);
//rectificacion de fecha de partida
				
				fecha_salida.addChangedHandler(new ChangedHandler()
			     {
					@Override
					public void onChanged(ChangedEvent event)
			           {					
							// Nothing is checked while either date is empty.
							if (fecha_salida.getValueAsDate() == null || fecha_regreso.getValueAsDate() == null) return;
							// Departure later than the current return: after the message is
							// closed, SalidaAjustarCallback moves the departure onto the return
							// date. Example: return 15, departure set to 17, which becomes 15.
							if(fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) > 0){
								SC.say("La fecha ingresada no se encuentra en el rango de la planeacion de comision " + fechas.getValueAsStringOblaBex() + " - "+ fechar.getValueAsStringOblaBex(), new SalidaAjustarCallback(fecha_salida, fecha_regreso));
							}else if (fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) < 0 && (fecha_sal.compareTo(fecha_salida.getValueAsDate()) > 0)){
								CcDateItem fecha_s = new CcDateItem("", "", false);
								
								fecha_s.setValue(fecha_sal);
								
								// Departure before the return but earlier than the plan's
								// departure fecha_sal is put back to fecha_sal. Example: plan 10
								// to 15, departure 8 with return 15 goes back to 10. When the two
								// dates are equal, neither branch fires.
								SC.say("La fecha ingresada no se encuentra en el rango de la planeacion de comision " + fechas.getValueAsStringOblaBex() + " - "+ fechar.getValueAsStringOblaBex(), new SalidaRestaurarCallback(fecha_salida, fecha_sal));
							}
					   }
			      });
				
				
				// Fecha regreso-----------------------------------
				
				fecha_regreso.addChangedHandler(new ChangedHandler()
			     {
					@Override
					public void onChanged(ChangedEvent event)
			           {					
							// Mirrors the departure handler with the two roles swapped, and
							// likewise skips the check while either date is empty.
							if (fecha_salida.getValueAsDate() == null || fecha_regreso.getValueAsDate() == null) return;
							// A return earlier than the departure is moved onto the departure date
							// once the message is dismissed. Example: departure 12, return 11,
							// which becomes 12.
							if(fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0){
								SC.say("La fecha ingresada no se encuentra en el rango de la planeacion de comision " + fechas.getValueAsStringOblaBex() + " - "+ fechar.getValueAsStringOblaBex(), new RegresoAjustarCallback(fecha_salida, fecha_regreso));
							}else if (fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) > 0 && (fecha_reg.compareTo(fecha_regreso.getValueAsDate()) < 0)){
								CcDateItem fecha_r = new CcDateItem("", "", false);
								
								fecha_r.setValue(fecha_reg);
								
								// A return after the departure but later than the plan's return
								// fecha_reg is restored to fecha_reg. Example: plan 10 to 15,
								// return 20 goes back to 15. The plan's start date is not checked
								// in this handler.
								SC.say("La fecha ingresada no se encuentra en el rango de la planeacion de comision " + fechas.getValueAsStringOblaBex() + " - "+ fechar.getValueAsStringOblaBex(), new RegresoRestaurarCallback(fecha_regreso, fecha_reg));
							}
					   }
			      });
	}
   
	
	@Override
	protected void eventoBoton1() {
		// The plan fields are fixed after the base handling, so these defaults and the hidden
		// state are what the form ends with. This reads getRecordItem(), so a plan record must be
		// set.
		super.eventoBoton1();

		// se fijan y ocultan los campos de la planeación
		editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
		editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setVisible(false);
	
		editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
		editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setVisible(false);
		
		editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute("vigencia"));
		editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setVisible(false);
	}
	
	
	@Override
	protected void eventoBoton2() {
		// Same as after button 1: the plan defaults are applied again once the base edit handling
		// has run.
		super.eventoBoton2();
		
		// se fijan y ocultan los campos de la planeación
				editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
				editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setVisible(false);
			
				editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
				editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setVisible(false);
				
				editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute("vigencia"));
				editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setVisible(false);
	}

	
@Override
protected void eventoCancelar(){
		
        // Cancelling goes through the base class first, then the hidden plan fields get their
        // defaults again for the next entry.
        super.eventoCancelar();
        // se fijan y ocultan los campos de la planeación
		editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
		editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()).setVisible(false);
	
		editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setDefaultValue(getRecordItem().getAttribute("id_clasif_comision_s"));
		editForm.getField(ComTransporteContratadoDS.Fields.id_clasif_comision.toString()).setVisible(false);
		
		editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setDefaultValue(getRecordItem().getAttribute("vigencia"));
		editForm.getField(ComTransporteContratadoDS.Fields.vigencia.toString()).setVisible(false);
	}
	
	// Destinos
	protected void eventoBoton3() {
		// A new child editor is made on each click. The selected record becomes the record item
		// before invocarHijo, so the child opens on that transport record.
		comTransContratadoDestinosTR = new ComTransporteContratadoDestinosTR();
		addTransaction(comTransContratadoDestinosTR);
		this.setRecordItem(getSelectedRecord());
		invocarHijo(comTransContratadoDestinosTR);
	}

	// Pasajeros
	protected void eventoBoton4() {
		// Report 1 stamps classification "2" on the selected record for the air passenger screen.
		// Otherwise "1" is stamped for ground.
		if (getReport() == 1) {
			comTransContratadoPasajerosTATR = new ComTransporteContratadoPasajerosTATR();
			// The classification is written onto the selected record object itself before that
			// record goes to the child as its record item.
			Record d = getSelectedRecord();
			d.setAttribute("id_clasif_comision_s", "2");
			addTransaction(comTransContratadoPasajerosTATR);
			this.setRecordItem(d);
			invocarHijo(comTransContratadoPasajerosTATR);
		} else {
			comTransContratadoPasajerosTTTR = new ComTransporteContratadoPasajerosTTTR();
			Record d = getSelectedRecord();
			d.setAttribute("id_clasif_comision_s", "1");
			addTransaction(comTransContratadoPasajerosTTTR);
			this.setRecordItem(d);
			invocarHijo(comTransContratadoPasajerosTTTR);
		}

	}

	protected void eventoBoton5() {
		// Cerrar writes estado "0" and bandera_editar "1" on the selected record and sends an
		// update. Every response goes to WinModalError first, and only status 0 goes on to the
		// success message and the grid reload.
		Record rec = getSelectedRecord();

		rec.setAttribute("estado", "0");
		rec.setAttribute("bandera_editar", "1");

		ComTransporteContratadoDS.getInstance().updateData(rec, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {

				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0)
					return;

				AlertMessagePanel.getInstance().successfulMessage("Cerrado.");

				eventoFiltrarTransaction();

			}
		});
	}

	protected void eventoBoton6() {
		// Cancelar writes estado "2" and leaves bandera_editar alone. As with Cerrar, a nonzero
		// response status stops before the success message and the reload.
		Record rec = getSelectedRecord();

		rec.setAttribute("estado", "2");

		ComTransporteContratadoDS.getInstance().updateData(rec, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {

				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != 0)
					return;

				AlertMessagePanel.getInstance().successfulMessage("Cancelado.");

				 eventoFiltrarTransaction();

			}
		});

	}

	/**
	 * Read by defineServicioJasper and eventoBoton4; the only values this class assigns are 0 and
	 * 1.
	 */
	public int getReport() {
		return report;
	}

	public void setReport(int report) {
		this.report = report;
	}

}
