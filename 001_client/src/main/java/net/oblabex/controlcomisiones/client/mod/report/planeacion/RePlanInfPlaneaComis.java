/*
 * Filter screen for the commission planning report. Dates, type, supervisor, area, project, plan
 * number, state and report kind are set here. The state picker is filled from a client-only
 * DataSource built in init from the Estados enum. Its selection is copied as a comma list into the
 * hidden estado_general item. defineServicioJasper picks the summary or detailed report from the
 * radio choice. Each grid row also gets its own format button, which prints that single plan. init
 * hides all four generic buttons and runs a first filter straight away.
 */
package net.oblabex.controlcomisiones.client.mod.report.planeacion;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class RePlanInfPlaneaComis extends FiltroGeneralTR{
	/**
	 * Values of the "Reporte por" radio; defineServicioJasper maps DETALLADO to the detailed
	 * report and anything else to the summary report.
	 */
	private static final String RESUMIDO = "Resumido"; 
	private static final String DETALLADO = "Detallado";

	private final String titulo= "Informe de Planeación de Comisiones";
	private CcTextItem nombre_reporte;

	private CcDateItem  fecha_ini;
	private CcDateItem  fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private RadioGroupItem tipoInforme;

	private SelectItem selection;
	private DataSource ds;
	
	/**
	 * Pairs the state code used in the filter with the label shown in the picker. The declaration
	 * order here (1, 2, 3, 4, 0) is also the order in which the picker rows are added.
	 */
	protected static enum Estados {
		PENDIENTE("1","Abierto"),FIRMADO("2","Planeado"),APROBADO("3","Aprobado"),AUTORIZADO("4", "Autorizado"),RECHAZADO("0","Rechazado");
		private String id;
		private String nombre;
		Estados(String val, String val1){ this.id = val; this.nombre=val1; }
			
		public String getNombre(){ return nombre; }
		
		public String getid(){ return id; }
	} 

	/**
	 * State codes offered in the picker; init replaces this array, and the changed handler uses it
	 * again when the selection is empty.
	 */
	private String []estados = new String[] {};

	private CcTextItem null_estado_general;
	boolean tag_peril_admin = false;
    String num_doc;

	private ListGridSH adminGrid;

	public RePlanInfPlaneaComis(){
		super(ComPlanComisionesDS.getInstance());

		init();
     }


    /**
     * init dereferences items created in generarFilterItems, so they must already exist when the
     * constructor calls it.
     */
    private void init(){
        setTitulo(titulo);
        setDrag(true);
        
        getButton1().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        
        nombre_reporte.setVisible(false);
        
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        
        // The results stay hidden until eventoFiltrarTransaction, called at the end of init, shows
        // them.
        hideResultadosLayout(null);
        
        // Local DataSource with no server calls: id is the primary key and nombre the label, and
        // it feeds the state picker.
        ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(new DataSourceField[] {pkField, labelField});
        ds.setClientOnly(true);
        
        estados = new String[] {"0","1","3","2","4"};

        // Arrays.toString gives "[0, 1, 3, 2, 4]", and removing the brackets leaves "0, 1, 3, 2,
        // 4".
        null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

        // Adds one picker row per enum constant whose code is in estados; with the current list
        // all five states are added.
        for(Estados est: Estados.values() ) {
        	if(Arrays.asList(estados).contains(est.getid())) {
        		Record rec = new Record();
        		rec.setAttribute("id", est.getid());
        		rec.setAttribute("nombre", est.getNombre());
        		ds.addData(rec);
        	}
        }

        // Replaces the value set just above with "0,1,2,3,4", without spaces.
        null_estado_general.setValue("0,1,2,3,4");
        // The array has 20 slots but only the first five are filled; the rest stay null. The five
        // codes are preselected in the picker.
        String[] defecto = new String[20];
        defecto[0] = "0";
        defecto[1] = "1";
        defecto[2] = "2";
        defecto[3] = "3";
        defecto[4] = "4";
        selection.setValues(defecto);
        
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
        
        eventoFiltrarTransaction();
    }

	/**
	 * Runs the base filtering and then makes the results visible; this is what undoes the
	 * hideResultadosLayout call in init.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}


	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planeación",true,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación",false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		tipcomi = new CcTipoComisiones();
		
		vobo = new CcTerceros();
        vobo.setName("vobo");
        vobo.setTitle("Jefe inmediato y/o supervisor");
        
		id_area = new CcAreas();

		id_proyectos = new CcProyectos();
		// Projects are limited to the fiscal year from the service properties and are linked to
		// the area item.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		id_proyectos.addItemFiltro(id_area);
		id_area.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking the area clears both area and project, so a project chosen under an
				// earlier area is not kept.
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general", "Estado");
        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        // Mirrors the picker into the hidden estado_general item on every change; clearing it
        // first drops the previous list.
        selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				
				// With nothing selected, filter by every state
				if(null_estado_general.getValueAsString() == "") {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
        
        tipoInforme = new RadioGroupItem("tipo", "Reporte por");
		tipoInforme.setValueMap(RESUMIDO , DETALLADO);
		tipoInforme.setDefaultValue(RESUMIDO);
        
		FormItem[] array = {nombre_reporte, fecha_ini,fecha_fin, tipcomi, vobo, id_area, id_proyectos, id_plan_comisiones,selection,null_estado_general,tipoInforme};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = {fecha_ini,fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// The null check covers an empty radio, and the match ignores case, so "detallado" also
		// selects the detailed report.
		if(tipoInforme.getValueAsString() != null && tipoInforme.getValueAsString().equalsIgnoreCase(DETALLADO)) {
			return "inf_plan_comisiones_detallado";
		}else {
			return "inf_plan_comisiones";
		}		
	}
	
	@Override
    protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
        	
        };

        // Rows are fetched 500 at a time.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Planeaciones de Comisión");
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Formato");
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// A new record holds only the plan id and vigencia, copied when the button is set
				// up, so the click handler uses those copied values.
				final Record rec = new Record();
				rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
				
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						// Prints as PDF through the report name held by the DataSource's
						// JASPER_NAME.
						jasperService(ConsultaGenerica.FormatJasper.PDF, ComPlanComisionesDS.getInstance().JASPER_NAME, rec);
					}
				});
			}
		});

        return adminGrid;
    }
}
