/*
 * Lists transport-schedule records by year and month, with the same row actions as the SGC variant
 * but backed by ComCronogramaTransporteDS and ComVehiculoCronogramaTR. Selecting a row with an id
 * enables delete, month projection, the vehicle child editor and Excel export. Delete and
 * projection refilter the grid on a successful response. The Excel export opens a URL built from
 * the filters and the row id. Saving a record whose form title is not "Editar" reloads the grid
 * now and twice more at 3-second intervals. Unlike the SGC variant, the superclass gets a second
 * argument of true and hideResultadosLayout is not called.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComCronogramaTransporteDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcMes;

public class ComCronogramaTransporteTR extends CompoundEditorTR {
	
	/**
	 * A compile-time constant, so generarFilterItems sees its value even when called from the
	 * superclass constructor.
	 */
	private final String titulo = "Registro Cronograma de Transporte Terrestre";
	
	private CcTextItem nombre_reporte;
	private CcAnho id_anho;
	private CcMes id_mes;
	

	private ListGridSH adminGrid;
	/**
	 * Selected row saved by cambiaSelectedRecord and passed on through setRecordItem by buttons 4
	 * and 5.
	 */
	private ListGridRecord record;
	
	/**
	 * Child editor added with addTransaction in the constructor and opened by the vehicle button.
	 */
	private ComVehiculoCronogramaTR comVehiculoCronogramaTR;
	
	/**
	 * Refresh timer of the latest save of a new record; a later save cancels it first.
	 */
	private Timer t;

	public ComCronogramaTransporteTR() {
		super(ComCronogramaTransporteDS.getInstance(),true);
		
		comVehiculoCronogramaTR = new ComVehiculoCronogramaTR();
		addTransaction(comVehiculoCronogramaTR);	

		
		init();
				
	}

	/**
	 * nombre_reporte is assigned only in generarFilterItems, so that method must run before this
	 * is called.
	 */
	private void init() {		
		
		
		   setTitulo(titulo);
		   setDrag(true);		
		   
		   getButton3().setVisible(true);
		   getButton3().setTitle("Eliminar");
		   getButton3().setIcon("./icon/trash.png");
		   getButton3().setWidth(180);
		   getButton3().setDisabled(false);
		   
		   getButton4().setVisible(true);
		   getButton4().setTitle("Proyectar Mes");
		   getButton4().setIcon("./icon/start.png");
		   getButton4().setWidth(180);
		   getButton4().setDisabled(false);
		   
		   getButton5().setVisible(true);
		   getButton5().setTitle("Vehiculo");
		   getButton5().setIcon("./icon/add.png");
		   getButton5().setWidth(180);
		   getButton5().setDisabled(false);
		   
		   
		   nombre_reporte.setVisible(false);
		   
		   getFiltrarButton().setVisible(true);
		   getExcelButton().setVisible(true);
		   getPdfButton().setVisible(false);		   
		

	}
	
	/**
	 * Se ejecuta cada vez que se cambia en el ListGrid el registro selecionado.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Stored even when null; the stale-record case is covered because every button is disabled
		// below.
		this.record = listGridRecord;
		
		getExcelButton().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();		
		
		if (listGridRecord == null) {
			
			getExcelButton().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();	
			
			return; 
		}		
		
		// Actions are enabled only for rows whose id attribute is non-null; a row without an id
		// keeps them all disabled.
		if (record.getAttributeAsInt(ComCronogramaTransporteDS.Fields.id.toString()) != null) {
				
			getExcelButton().enable();
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
			getButton5().enable();			
				
		}
		else{
			getExcelButton().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();			
		}
		
		
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem ("nombre_reporte","nombre_reporte"); 		
		nombre_reporte.setDefaultValue(titulo);
		
		
		// Neither filter item is required, so both can be empty; eventoExcel adds only the
		// parameters that have values.
		id_anho = new CcAnho();
		id_anho.setName(ComCronogramaTransporteDS.Fields.id_anho.toString());
		id_anho.setTitle("A\u00f1o");
		id_anho.setOnClickClear(true);
		
		id_mes = new CcMes();
		id_mes.setName(ComCronogramaTransporteDS.Fields.id_mes.toString());
		id_mes.setTitle("Mes");
		id_mes.setOnClickClear(true);
	
		FormItem [] items = 
	    {		
			id_anho,
			id_mes
	   			
		};
	    	
	    return items;    	
	}
	

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// Becomes the path of the Excel service URL.
		return "com_cronograma";
	}
	
	/**
	* Se ejecuta al oprimir el boton eliminar de la grilla
	*/
	@Override
	protected void eventoBoton3() {
		
		Record r = this.getSelectedRecord();
		
		// Sends a remove for the selected row; the callback always reports the response and
		// refreshes the grid only on success.
		ComCronogramaTransporteDS.getInstance().removeData(r, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
				DSRequest request) {
				
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				
				AlertMessagePanel.getInstance().successfulMessage("Eliminado.");
				eventoFiltrarTransaction();
				
			}
		});
		
	}
	
	/**
	* Se ejecuta al oprimir el boton proyectar mes de la grilla
	*/
	@Override
	protected void eventoBoton4() {
		// Makes the clicked row available to the dialog's eventoAceptar through getRecordItem.
		setRecordItem(record);
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			
			// Assigned only in defineCuerpoWinModal, which must run before eventoAceptar can use
			// them.
			DynamicForm dyn;
			private CcAnho anho;
			private CcMes mes;
			

			@Override
			public void postDraw() {}
					
			@Override
			public boolean permiteCancelar() {
				return true;
			}
					
			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}
					
			@Override
			public void eventoAceptar(WinModal winModal) {
						
				// Year and month are both required, so validation blocks the update until both are
				// filled in.
				if (dyn.validate()) {
						
					// Sets the row id, the target year and month (id_anhos_n, id_meses_n) and
					// bandera_proyectar = 1 on the stored record, then sends it as an update.
					Record re = ComCronogramaTransporteTR.this.getRecordItem();
					re.setAttribute("id", ComCronogramaTransporteTR.this.getRecordItem().getAttributeAsInt(ComCronogramaTransporteDS.Fields.id.toString()));
					re.setAttribute("id_anhos_n", anho.getValueAsString());
					re.setAttribute("id_meses_n", mes.getValueAsString());
					re.setAttribute("bandera_proyectar", 1);
							
					ComCronogramaTransporteDS.getInstance().updateData(re, new DSCallback() {
								
						@Override
						public void execute(DSResponse response, Object rawData,
									DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);								
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								return;
							}
									
							AlertMessagePanel.getInstance().successfulMessage("Proyección Exitosa.");
							eventoFiltrarTransaction();
							
						}
						
						
					});				
					
					
							
					// Destroyed right after the request goes out; the result is shown by the
					// callback once the response arrives.
					win.getWindow().destroy();
						
				}
				
			}

			@Override
			public String defineTituloWinModal() {
				return "Proyectar Mes";
			}
					
			@Override
			public Canvas defineCuerpoWinModal() {
						
				anho = new CcAnho();
				anho.setTitle("Vigencia");
				anho.setRequired(true);
				
				mes = new CcMes();
				mes.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(anho,mes);

				return dyn;
			}
		};
				
		win.setWinModalAcciones(acc);
		win.setWidth(500);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
		
		
	}
	/**
	* Se ejecuta al oprimir el boton vehiculo de la grilla
	*/
	@Override
	protected void eventoBoton5() {
		
		// Passes the row to the child with INICIALIZAR so the child starts from this schedule.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(comVehiculoCronogramaTR);
		
	}
	
	/**
	* Se ejecuta al oprimir el boton de generar excel de la grilla
	*/
	@Override
	protected void eventoExcel() {		
		if (getFilterForm().validate()) {				
										
			// Example: with row id 12 and both filters set, the URL is the configured base plus
			// "com_cronograma/excel?format=XLS&id_anho=<year>&id_mes=<month>&id=12".
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
			url += defineServicioJasper()+ "/excel?format=XLS";
			
			if (id_anho.getValue() != null){
				url=url + "&id_anho="+id_anho.getValue();
			}	
			if (id_mes.getValue() != null){
				url=url + "&id_mes="+id_mes.getValue();
			}	
			
			url=url + "&id="+ getSelectedRecord().getAttributeAsInt("id");
		
			HTMLPane htmlPane = new HTMLPane();
			htmlPane.setWidth(802);
			htmlPane.setHeight(450);

			htmlPane.setCanDragReposition(true);
			htmlPane.setCanDragResize(true);
			htmlPane.setContentsType(ContentsType.PAGE);
			htmlPane.setContentsURL(url);
			// Only this call shows the report; the HTMLPane built above is not drawn.
			Window.open(url, "", "");
		}						
	}
	
	/**
	 * Tick counter shared with the timer in eventoGuardar.
	 */
	int c = 0;
	/**
	 * Guarda con el CompoundEditorTR y, si el registro es nuevo, oculta el
	 * formulario de edición y refresca la grilla, repitiendo el filtrado
	 * un par de veces más con un temporizador.
	 */
	@Override
	protected void eventoGuardar() 
	{
		super.eventoGuardar();
		// Any title other than "Editar" is treated as a new record: the edit layout is hidden and
		// the grid is reloaded.
		if(!this.editForm.getGroupTitle().equals("Editar")){
			hideEditLayout(getEffectDefault());	
			if (t != null) {
				t.cancel();
			}
			c = 0;
			t = new Timer() {
		      @Override
		      public void run() {
		        // Ticks 1 and 2 (3 s and 6 s) refilter and tick 3 cancels, which gives three
		        // reloads including the direct call below.
		        c++;
		    	  if(c <= 2){
			    	eventoFiltrarTransaction();  
		    	  } else {
		    		  cancel();
		    	  }
		      }
		    };			    
			    t.scheduleRepeating(3000);		
			    eventoFiltrarTransaction();
		}	
	}
}
