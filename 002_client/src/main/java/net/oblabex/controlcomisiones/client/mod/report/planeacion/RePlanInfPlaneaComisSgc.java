/*
 * Builds the filter screen for a commission-programming report: the superclass collects the form
 * items from generarFilterItems, then init configures them, and filtering shows the result grid
 * built by defineAdminGrid. The numeric application property entidad_cliente is read in three
 * places. It decides which states are offered, which grid columns appear, and which Jasper service
 * names are returned. The states chosen in the multi-select are copied into the hidden
 * estado_general item as a comma-separated id list. Each grid row gets a format button that sends
 * only that row's id_plan_comisiones and vigencia to a PDF Jasper service, chosen by entity and
 * expense type.
 */
package net.oblabex.controlcomisiones.client.mod.report.planeacion;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class RePlanInfPlaneaComisSgc extends FiltroGeneralTR
{
	private static final String RESUMIDO = "Resumido";
	private static final String DETALLADO = "Detallado";
	private String titulo = "Informe de Programación de Comisiones ";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private RadioGroupItem tipoInforme;
	private CcMaeTer programador;
	private CcTerceros id_tercero;
	private SelectItem selection;
	/**
	 * Client-only data source that holds the states allowed for the current entidad_cliente; init
	 * attaches it to selection as the option source.
	 */
	private DataSource ds;

	/**
	 * Enum con los estados posibles para las Comisiones
	 *
	 */
	protected enum Estados
	{
		/**
		 * Each constant pairs a string id, used in the estado_general filter list, with a display
		 * label. Declaration order is not numeric order: RECHAZADO "0" is declared after TERMINADO
		 * "13", and RECHAZADOXDOCUMENTOS "10" comes last.
		 */
		CREADO("1", "Creado"), CERRADO("2" , "Cerrado"), VOBO("3", "Vo. Bueno"), REVISORORDENADOR("4", "Revisión Ordenador"), PRESUPUESTOPROGRAMACION("5", "Presupuesto Programación o Verificacion Presupuesto"), ELABORACIONPROGRAMACION("6", "Elaboración Programación SIIF"), VERIFICACIONPROGRAMACION("7", "Verificación Programación SIIF"), AUTORIZACIONPROGRAMACION("8", "Revisión Secretaría General"), APROBADO("9", "Aprobado"),
		GENERANDORP("11", "Generando RP"), REVISIONRP("12", "Revisión RP"), TERMINADO("13", "Terminado"), RECHAZADO("0", "Rechazado"), RECHAZADOXDOCUMENTOS("10", "Rechazado por Documentos");

		private String id;
		private String nombre;

		Estados(String id, String nombre)
		{
			this.id = id;
			this.nombre = nombre;
		}
		
		
		public String getNombre(){
			return nombre;
		}
		
		public String getid(){
			return id;
		}
		
	}
	
	/**
	 * Empty until init fills it with the allowed ids for the current entidad_cliente; the
	 * selection handler falls back to this full list when nothing is selected.
	 */
	private String[] estados = new String[0];
	private CcTextItem null_estado_general;
	boolean tag_peril_admin = false;
	
	String num_doc;

	private ListGridSH adminGrid;
	
	/**
	 * Constructor
	 */
	public RePlanInfPlaneaComisSgc()
	{
		// The items used by init (fecha_ini, selection, null_estado_general and others) are
		// assigned only in generarFilterItems, so init depends on them existing once this call
		// returns; if they don't, its first dereference throws NullPointerException.
		super(ComPlanComisionesSgcDS.getInstance(), true);
		init();
	}

	/**
	 * Método inicial
	 */
	private void init()
	{

		this.setTitulo(titulo);
		this.setDrag(true);

		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		// The results area stays hidden until eventoFiltrarTransaction shows it after the first
		// filter.
		this.hideResultadosLayout(null);
		
		
		ds = new DataSource(); 
		DataSourceIntegerField pkField = new DataSourceIntegerField("id"); 
		pkField.setPrimaryKey(true); 
		DataSourceTextField labelField = new DataSourceTextField("nombre"); 
		ds.setFields(pkField, labelField); 
		ds.setClientOnly(true); 
		
		//Se asignan los estados en función del tipo de aplicación
		int aplica_emp = Integer.parseInt((AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue()));
		if (aplica_emp == 0){	
			estados = new String[] {Estados.RECHAZADO.getid(), Estados.CREADO.getid(), Estados.CERRADO.getid(), Estados.VOBO.getid(), Estados.REVISORORDENADOR.getid(), 
			 Estados.AUTORIZACIONPROGRAMACION.getid(), Estados.APROBADO.getid(), Estados.GENERANDORP.getid(), Estados.REVISIONRP.getid(), Estados.TERMINADO.getid(), Estados.RECHAZADOXDOCUMENTOS.getid()};
		}else{
			estados = new String[] {Estados.RECHAZADO.getid(), Estados.CREADO.getid(), Estados.CERRADO.getid(), Estados.VOBO.getid(), Estados.REVISORORDENADOR.getid(), 
					Estados.PRESUPUESTOPROGRAMACION.getid(), Estados.ELABORACIONPROGRAMACION.getid(), Estados.VERIFICACIONPROGRAMACION.getid(), Estados.AUTORIZACIONPROGRAMACION.getid(), Estados.APROBADO.getid(), Estados.RECHAZADOXDOCUMENTOS.getid(),
					Estados.GENERANDORP.getid(), Estados.REVISIONRP.getid(), Estados.TERMINADO.getid()};
		}
		
		
		// Example for entity 0: Arrays.toString gives "[0, 1, 2, 3, 4, 8, 9, 11, 12, 13, 10]", and
		// removing the brackets leaves "0, 1, 2, 3, 4, 8, 9, 11, 12, 13, 10", with a space after
		// each comma.
		null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));
		
		// insertar los datos al dataSource
		for(Estados est: Estados.values()){
			if (Arrays.asList(estados).contains(est.getid()))
			{
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		// Default estados
		null_estado_general.setValue("0,1,2,3,9");
				String[] defecto = new String[5];
				defecto[0] = Estados.RECHAZADO.getid();
				defecto[1] = Estados.CREADO.getid();
				defecto[2] = Estados.CERRADO.getid();
				defecto[3] = Estados.VOBO.getid();
				defecto[4] = Estados.APROBADO.getid();

		selection.setValues(defecto);

		// The value and display fields map the stored id to the state label shown in the picklist.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
	}

	@Override
	public void eventoFiltrarTransaction()
	{
		super.eventoFiltrarTransaction();
		// Shown only after the superclass has run the filter, so an empty screen appears until the
		// first query.
		this.showResultadosLayout(null);
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.FiltroGeneralTR#cambiaSelectedRecord(com.smartgwt.client.widgets.grid.ListGridRecord)
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.FiltroGeneralTR#generarFilterItems()
	 */
	protected FormItem[] generarFilterItems()
	{
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Programación", true, true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Programación", false, true);
		// Links the start and end date items through the shared date utility; both are also made
		// required in init.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		this.tipcomi = new CcTipoComisiones();

		this.vobo = new CcTerceros();
		this.vobo.setName("vobo");
		this.vobo.setTitle("Tercero Vo.Bo.");
		this.id_area = new CcAreas();
		this.id_proyectos = new CcProyectos();
		// Projects are limited to the current fiscal year, taken from the service vigencia, and to
		// the value of the area item.
		this.id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		this.id_proyectos.addItemFiltro(id_area);
					
		id_area.addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				// Clearing the project together with the area stops a project picked under one
				// area from staying selected while the area changes.
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		
		this.id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Programación");
		this.id_plan_comisiones.setOnClickClear(true);
		// Only digit keystrokes are accepted, because the plan number is numeric.
		this.id_plan_comisiones.setKeyPressFilter("[0-9]");
		this.id_plan_comisiones.setWidth(100);
		this.id_plan_comisiones.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
		
		this.programador = new CcMaeTer();
		// The item name usuario_log, not the variable name, is the key this value is stored under
		// in the form values.
		this.programador.setName("usuario_log");
		this.programador.setTitle("Programador");
		programador.setOnClickClear(true);
		programador.setWidth(300);
		
		
		this.id_tercero = new CcTerceros();
		this.id_tercero.setName("num_doc");
		this.id_tercero.setTitle("Comisionado");
		// Hidden at first because the report type defaults to Resumido; the tipoInforme handler
		// shows it only for Detallado.
		id_tercero.setVisible(false);
		
		// This hidden item named estado_general carries the state filter that selection edits
		// indirectly.
		this.null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		this.null_estado_general.setVisible(false);
		this.selection = new SelectItem("select_estado_general", "Estado");
		this.selection.setMultiple(true);
    	this.selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler()
        {
			public void onChanged(ChangedEvent event)
			{
				// Clears the value first, then copies the current picklist value. An empty result
				// means the user removed every state, so the full allowed list is put back rather
				// than filtering by no state.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// Sin selección se filtra por todos los estados
				if ("".equals(null_estado_general.getValueAsString()))
				{
					null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));
				}
			}
        });
		tipoInforme = new RadioGroupItem("tipo", "Reporte por");
		tipoInforme.setValueMap(RESUMIDO, DETALLADO);
		// defineServicioJasper reads this value to choose between summary and detailed report
		// services.
		tipoInforme.setDefaultValue(RESUMIDO);
		tipoInforme.addChangedHandler(new ChangedHandler()
		{

			public void onChanged(ChangedEvent event)
			{
				// Writes to the browser console only; the visibility change below is the real
				// effect.
				console(tipoInforme.getValueAsString());
				if(tipoInforme.getValueAsString().equalsIgnoreCase(DETALLADO))
				{
					console("id_tercero visible");
					id_tercero.show();
				}
				else
				{
					console("id_tercero no visible");
					id_tercero.hide();
				}
			}
		});

		// Hidden items (nombre_reporte, null_estado_general and, at first, id_tercero) are
		// included so that their values are part of the form together with the visible filters.
		FormItem[] array = new FormItem[] { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.tipcomi, this.vobo,
			this.id_area,this.id_proyectos, this.id_plan_comisiones, this.programador, this.id_tercero, this.selection, this.null_estado_general, this.tipoInforme};
		return array;
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.FiltroGeneralTR#filterFechas()
	 */
	protected FormItem[] filterFechas()
	{
		// Only the two programming dates are exposed as the date pair.
		FormItem[] array = new FormItem[] { this.fecha_ini, this.fecha_fin};
		return array;
	}
	
	/* (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.FiltroGeneralTR#defineServicioJasper()
	 */
	protected String defineServicioJasper()
	{
		String nombre_repo = "";
		// A temporary item used only to format today's date as the prefix of the report file name.
		CcDateItem t = new CcDateItem("fecha_actual", "fecha_actual",false);
		t.setValue(new Date());
		
		int entidad = Integer.parseInt((AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue()));
		
		// Entities 0 and 1 get the _sgc services and any other value gets the plain ones. For
		// example, entity 1 with Detallado returns inf_plan_comisiones_detallado_sgc, and entity 2
		// with Resumido returns inf_plan_comisiones. A null report type counts as summary.
		if (entidad == 1 || entidad == 0){		
			if (tipoInforme.getValueAsString() != null && tipoInforme.getValueAsString().equalsIgnoreCase(DETALLADO)){
				nombre_repo = t.getValueAsStringOblaBex()+"_Informe_Plan_Comisiones_SGC_Detallado";
				// Besides returning the service name, each call updates the default of the hidden
				// nombre_reporte item to the date-prefixed name, so the name reflects the latest
				// choice.
				nombre_reporte.setDefaultValue(nombre_repo);
				return "inf_plan_comisiones_detallado_sgc";
			}else{
				nombre_repo = t.getValueAsStringOblaBex()+"_Informe_Plan_Comisiones_SGC";
				nombre_reporte.setDefaultValue(nombre_repo);
				return "inf_plan_comisiones_sgc";
			}
		}else{
			if (tipoInforme.getValueAsString() != null && tipoInforme.getValueAsString().equalsIgnoreCase(DETALLADO)){
				nombre_repo = t.getValueAsStringOblaBex()+"_Informe_Plan_Comisiones_Detallado";
				nombre_reporte.setDefaultValue(nombre_repo);
				return "inf_plan_comisiones_detallado";
			}else{
				nombre_repo = t.getValueAsStringOblaBex()+"_Informe_Plan_Comisiones";
				nombre_reporte.setDefaultValue(nombre_repo);
				return "inf_plan_comisiones";
			}
		}
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.items.FiltroGeneralTR#defineAdminGrid()
	 */
	@Override
	protected ListGridSH defineAdminGrid()
	{
		
		// Declared final so the click handler below can capture it; it is parsed again here rather
		// than reusing init's value.
		final int aplicap =  Integer.parseInt((AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue()));
		ListGridField[] fields;
		//Campos de la grilla según la entidad cliente
		if(aplicap == 0){
			int i = 0;
			String[] listFields = new String[10];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();	
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();
			
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}else{
			int i = 0;
			String[] listFields = new String[11];
			listFields[i++] = ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.vigencia.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.descomi.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.tipo_gasto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_proyecto.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.fecha.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.desc_estado_general.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.interrupcion.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.valor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_supervisor.toString();
			listFields[i++] = ComPlanComisionesSgcDS.Fields.completo_programador.toString();
			
			fields = ComPlanComisionesSgcDS.getInstance().getDefineListGridFields(listFields);
		}
		
		// An empty anonymous subclass is created, and the grid is kept in adminGrid as well as
		// returned.
		this.adminGrid = new ListGridSH()
		{};
		// arma el adminGRID a partir de los campos arriba procesados
		this.adminGrid.setAdminFields(fields);
		// Num de registros que se cargan por paginación desde el server al grid
		this.adminGrid.getListGrid().setDataPageSize(500);

		this.adminGrid.setTituloGrilla("Programaciones de Comisión");
		this.adminGrid.setVisibleColJasperButtons(true);
		this.adminGrid.setVisibleEXCEL(false);	
		this.adminGrid.setTituloColJasper("Formato");

		this.adminGrid.setJasperConfiguration(new JasperRecordComponent()
		{

			public void jasperRecordConfiguration(ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record)
			{
				final Record finalRecord = record;
				// The record passed to the Jasper service copies only the plan id and vigencia
				// from the row, not the whole row.
				final Record rec = new Record();
				
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), record.getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), record.getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
				
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler()
				{

					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event)
					{
						// Entity 0 always uses comision_gastos_conexos, since its grid has no
						// tipo_gasto column.
						if (aplicap == 0)
							jasperService(ConsultaGenerica.FormatJasper.PDF,"comision_gastos_conexos", rec);
						else
						{
							//Informar servicio jasper dependiendo del tipo de gasto
							int tipo_gasto = 0;
							// A missing tipo_gasto leaves 0, which falls to the default. So 2
							// selects comision_gastos_conexos, while 1, 0 or any other value
							// selects formato_programacion_comision_sgc.
							if(finalRecord.getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null)
								tipo_gasto = finalRecord.getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
								switch (tipo_gasto)
								{
									case 1:
										jasperService(ConsultaGenerica.FormatJasper.PDF,"formato_programacion_comision_sgc", rec);break;
									case 2:jasperService(ConsultaGenerica.FormatJasper.PDF,"comision_gastos_conexos", rec);break;
									default: jasperService(ConsultaGenerica.FormatJasper.PDF,"formato_programacion_comision_sgc", rec);break;
								}

						}	
					}
				});

			}				 
		});
		return this.adminGrid;
	}
	
	/**
	 * A GWT JSNI method: the body inside the comment marks is JavaScript that calls the browser's
	 * console.log.
	 */
	public static native void console(String text)
	/*-{
		console.log(text);
	}-*/;
}
