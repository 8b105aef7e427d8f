/*
 * Header screen for contracted-transport requests. It filters by a required date range, a plan
 * number and a multi-select of plan states. Its Programación button passes the selected row to a
 * DetalleProgTransSgcTR child. The constructor registers the child and then calls init. init
 * configures filter items that generarFilterItems creates, so those items must already exist when
 * it runs. A client-only data source fills the state select from Estados. Every change to the
 * select is copied into a hidden estado_general text item, which holds the state ids the query
 * sends. init also sets tag_peril_admin when the user's profile is in the perfilAdmin list.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ComTransporteContratadoSgcDS;

public class CabeceraProgTransSgcTR extends CompoundEditorTR {

	private final String titulo = "Registro Solicitud Transporte Contratado ";

	private CcTextItem nombre_reporte;	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;	
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_clasif_comision;
	
	protected enum Estados {
		PROGRAMADO("1", "Programado"), EJECUTADO("2","Ejecutado"), TODOS("null", "Todos"), CANCELADO("0", "Cancelado");
		private String id;
		private String nombre;
		

        private Estados(String id, String nombre) {
            this.id = id;    
            this.nombre = nombre;
        }
        public String getNombre() {
			return this.nombre;
		}
        public String getid(){
        	return this.id;
        }
    }
	

	/**
	 * Set to true in init only when id_perfil matches one entry of the perfilAdmin property.
	 */
	boolean tag_peril_admin = false;
	String num_doc, id_username;
	String perfil_admin_cc = "";

	private SelectItem selection;
	private DataSource ds;
    /**
     * State ids offered in the select. They are also the fallback when the user clears every
     * selection.
     */
    private String[] estados = {};
	private CcTextItem null_estado_general; 
	/**
	 * Created when the field is initialised and registered as a transaction in the constructor,
	 * before init runs.
	 */
	private DetalleProgTransSgcTR detalleProgTransTR = new DetalleProgTransSgcTR();
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	public CabeceraProgTransSgcTR() {
		super(ComTransporteContratadoSgcDS.getInstance());
		// aqui se incluyen los formularios utilizados.
		 addTransaction(detalleProgTransTR);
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
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username = AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		 
	    // Matching ignores case but not spaces. With perfilAdmin "1,5" a profile "5" matches, but
	    // with "1, 5" the entry is " 5" and does not.
	    String [] parts = peril_admin.split(",");

	    for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin = true;
				break;
			}			
		}
		
		//Ocultar campo nombre_reporte
		nombre_reporte.setVisible(false);
		
		// se modifica el valor requerido de las fechas
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// se oculta la grilla de resultados
		hideResultadosLayout(null);
		
		//Crear DataSource con id y nombre
        ds = new DataSource(); 
        
        // The primary key and label fields line up with the select's value field and display field
        // set at the end of init.
        DataSourceIntegerField pkField = new DataSourceIntegerField("id"); 
        pkField.setPrimaryKey(true);
 
        DataSourceTextField labelField = new DataSourceTextField("nombre"); 
        
        ds.setFields(new DataSourceField[]{pkField, labelField}); 
        ds.setClientOnly(true);
        
        
        
        // Arrays.toString gives "[0, 1, 2, null]". Stripping the brackets leaves "0, 1, 2, null",
        // which is the first value given to the hidden state item.
        estados = new String[]{"0","1","2","null"};	
        //Llenar Campo informativo con los parametros de busqueda
	    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		 for (Estados est : Estados.values()) {
             //Agregar a la lista los estados definidos
		     if (Arrays.asList(estados).contains(est.getid())) {
                 Record rec = new Record();
                 rec.setAttribute("id", est.getid());
                 rec.setAttribute("nombre", est.getNombre());
                 ds.addData(rec);
             }
         }
	    // Replaces the earlier value with the same ids written without spaces.
	    null_estado_general.setValue("0,1,2,null");	            
	    // The four values preselect every state.
	    String [] defecto = new String[4];
		defecto[0]="0";
		defecto[1]="1";
		defecto[2]="2";
		defecto[3]="null";
		selection.setValues(defecto);
		
        //Setear DataSource al Select
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// All three buttons start disabled, so a null selection leaves them off. Only button 3 is
		// re-enabled, and only when the row has an id_trans_contratado.
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();

		if (listGridRecord == null) {
		return;
		} 
		if (record.getAttributeAsInt(
				ComTransporteContratadoSgcDS.Fields.id_trans_contratado
						.toString()) != null)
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
		// The default is the screen title, trailing space included. init hides this item.
		nombre_reporte.setDefaultValue(titulo);


		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde",true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta",false, true);
		// Links the two date items so their range is checked together. Both are then made required
		// in init.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		id_plan_comisiones.setOnClickClear(true);
		// Restricts typing to digits.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);
		
		id_clasif_comision = new CcTextItem("id_clasif_comision", "Clasificación");
		id_clasif_comision.setVisible(false);
		// The classification is fixed at 1 and hidden. The air-ticket passenger screens use 2.
		id_clasif_comision.setValue(1);		
		
		//Campo con los estados que se deben de buscar
		null_estado_general = new CcTextItem("estado_general","null_estado_general");
		null_estado_general.setVisible(false);
		//Componente Select para elegir los estados
		selection = new SelectItem("select_estado_general","Estado Programación");
        selection.setMultiple(true);        
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);  
        selection.addChangedHandler(new ChangedHandler() {  
        public void onChanged(ChangedEvent event) {  
        	// Copies whatever the select reports as its value. If that is null or empty, the full
        	// estados list is restored, so clearing the select searches every state.
        	null_estado_general.clearValue();
        	null_estado_general.setValue(selection.getValueAsString());
        	if(null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())){
        		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
        	}
          }  
        });
        
		FormItem[] array = null;
		array = new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, id_plan_comisiones, id_clasif_comision, selection,null_estado_general};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// These two items provide the date criteria for the query.
		FormItem[] array = null;
		array = new FormItem[] { fecha_ini, fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton3() {
		// The selected row and the INICIALIZAR action are set before invocarHijo, so they are
		// already in place when the child opens.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleProgTransTR);
		
	}	

}
