/*
 * Builds the screen that searches contracted-transport requests and opens their programming
 * detail. The superclass is given the transport data source, the detail screen is registered as a
 * child, and only then does init configure buttons and filters. init uses filter items that are
 * assigned only in generarFilterItems, so that method must already have run when init is called. A
 * multi-select of statuses writes its choice into a hidden text item named estado_general, which
 * is the status value the filter form carries. Selecting a grid row with a transport id enables
 * button 3, which hands that row to the detail screen.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoDS;

public class CabeceraProgTransTR extends CompoundEditorTR {
	
	private final String titulo="Registro Solicitud Transporte Contratado ";
	
	// Filter
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_clasif_comision;
	
	protected enum Estados {
		PROGRAMADO("1","Programado"),
		EJECUTADO("2","Ejecutado"),
		TODOS("null","Todos"),
		CANCELADO("0","Cancelado");

		private String id;
		private String nombre;

		Estados(String id, String name) {
			this.id = id;
			nombre = name;
		}
		public String getNombre() {
			return nombre;
		}
		public String getid() {
			return id;
		}
	}
	
	/**
	 * Set in init when the user's profile id appears in the comma-separated perfilAdmin
	 * application property.
	 */
	boolean tag_peril_admin = false;
	
	String num_doc;
	String id_username;
	String perfil_admin_cc="";
	
	private SelectItem selection;
	private DataSource ds;	
	/**
	 * Status ids used to fill the select and as the fallback filter value when the user clears
	 * every status.
	 */
	private String  [] estados = new String[] {};
	private CcTextItem null_estado_general; 
	
	private DetalleProgTransTR detalleProgTransTR = new DetalleProgTransTR();
	
	private ListGridSH adminGrid;
	
	private ListGridRecord record;
	
	public CabeceraProgTransTR(){
		super(ComTransporteContratadoDS.getInstance());
		addTransaction(detalleProgTransTR);
		init();
	}

	private void init(){
		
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
	
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty("id_username");
		
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		
		// Splits the admin profile list and matches case-insensitively; for example, a list "3,7"
		// with profile "7" sets the flag on the second part.
		String parts[]=peril_admin.split(",");		
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin = true;
				break;
			}
		}
		
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		hideResultadosLayout(null);
		
		// Client-only data source that feeds the status picklist, keyed by id and showing nombre.
		ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");	
		
		ds.setFields(new DataSourceField[]{pkField, labelField});
	    ds.setClientOnly(true);
		
	      estados = new String  [] {"0","1","2","null"};
	      // Arrays.toString gives "[0, 1, 2, null]", so stripping the brackets leaves "0, 1, 2,
	      // null", with spaces.
	      null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
	      
	      // All four enum ids are in estados, so a record is added for each status, in enum order.
	      for (CabeceraProgTransTR.Estados est : CabeceraProgTransTR.Estados.values()) {
	    	  if(Arrays.asList(estados).contains(est.getid())){
	    		  Record rec = new Record();
		          rec.setAttribute("id", est.getid());
		          rec.setAttribute("nombre", est.getNombre());
		          ds.addData(rec);
	    	  }
	      }
	      
	      // Overwrites the value set above with the same ids written without spaces.
	      null_estado_general.setValue("0,1,2,null");
	     // The four values preselect every status.
	     String[] defecto = new String[4];
	      defecto[0]="0";
	      defecto[1]="1";
	      defecto[2]="2";
	      defecto[3]="null";
	      selection.setValues(defecto);
	      selection.setOptionDataSource(ds);
	      selection.setValueField("id");
	      selection.setDisplayField("nombre"); 
	      
	      // Runs the first search at once, so the grid starts filtered by the default statuses and
	      // required dates.
	      eventoFiltrarTransaction();
		
 	}
	
	
	/**
	 * Disables buttons 1 to 3 on every change and re-enables only button 3 when the row has an
	 * id_trans_contratado. The row is kept in record for eventoBoton3.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record = listGridRecord;
		
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		
		if (listGridRecord == null) {
			return;
		}
		
	   if(record.getAttributeAsInt(ComTransporteContratadoDS.Fields.id_trans_contratado.toString())!=null){
		   getButton3().enable();
		   
		}else
		   getButton3().disable();
		
		
	}
	
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem ("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		// Links the two date items so the range they form is checked together; both are required
		// once init runs.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_plan_comisiones= new CcTextItem("id_plan_comisiones", "No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed into the planning number.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		id_clasif_comision= new CcTextItem("id_clasif_comision", "Clasificación");		
		id_clasif_comision.setVisible(false);
		// Hidden fixed classification value 1, sent with every filter.
		id_clasif_comision.setValue(1);
		
		
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
         null_estado_general.setVisible(false);
		 selection = new SelectItem("select_estado_general","Estado Programación");
		
		 selection.setMultiple(true);
		 selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		 // Copies the picked status ids into the hidden estado_general item. If the user clears
		 // every status, the value becomes empty, and the handler falls back to "0, 1, 2, null" so
		 // that the filter still covers all statuses.
		 selection.addChangedHandler(new ChangedHandler() {
	   		  
	   		  @Override
	   		  public void onChanged(ChangedEvent event) {
	   			  null_estado_general.clearValue();
	   			  null_estado_general.setValue(selection.getValueAsString());
	   			if("".equals(null_estado_general.getValueAsString())){
	   				null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));	   				 
	   			}	   			  
	   		  }
	   	  });
		 
		 
		 FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, id_plan_comisiones, id_clasif_comision , selection,null_estado_general  };
		 return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Passes the last selected row to the detail screen with the INICIALIZAR action and opens it
	 * as a child.
	 */
	@Override
	protected void eventoBoton3() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleProgTransTR);
	}

}
