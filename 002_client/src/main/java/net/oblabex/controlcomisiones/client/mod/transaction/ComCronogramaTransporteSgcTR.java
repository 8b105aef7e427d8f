/*
 * Shows transport-schedule records in a grid filtered by year and month, and hosts a child vehicle
 * editor. Selecting a row enables the row actions only if the row has an id. Delete and "Proyectar
 * Mes" send removeData or updateData through the singleton data source and refilter the grid on
 * success. The vehicle button hands the selected row to the child editor. The Excel button opens a
 * report URL built from the filters and the row id. Saving a record whose form title is not
 * "Editar" refilters the grid right away and then twice more on a timer.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ComCronogramaTransporteSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcMes;

public class ComCronogramaTransporteSgcTR extends CompoundEditorTR {
	
	/**
	 * Because this is a final field with a constant initializer, its value is inlined, so
	 * generarFilterItems reads it even if it runs before field initialization.
	 */
	private final String titulo = "Registro Cronograma de Transporte Terrestre ";
	
	/**
	 * Created in generarFilterItems with the title as its default value and hidden by init; it is
	 * not part of the array that method returns.
	 */
	private CcTextItem nombre_reporte;
	private CcAnho id_anho;
	private CcMes id_mes;

	
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord; buttons 4 and 5 give it to setRecordItem so the
	 * dialog and the child editor can read it.
	 */
	private ListGridRecord record;
	
	/**
	 * Registered with addTransaction before init runs, and opened by eventoBoton5 through
	 * invocarHijo.
	 */
	private ComVehiculoCronogramaSgcTR comVehiculoCronogramaTR;
	
	/**
	 * Timer from the most recent save of a new record, kept so the next save can cancel it before
	 * starting another.
	 */
	private Timer t;

	public ComCronogramaTransporteSgcTR() {
		super(ComCronogramaTransporteSgcDS.getInstance());
		
		comVehiculoCronogramaTR = new ComVehiculoCronogramaSgcTR();
		addTransaction(comVehiculoCronogramaTR);	

		
		init();
				
	}

	/**
	 * Dereferences nombre_reporte, which only generarFilterItems assigns, so that method must
	 * already have run by the time the constructor calls init.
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
		   
		   hideResultadosLayout(null);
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
		// Kept even when null, so a later button event sees the cleared selection.
		this.record = listGridRecord;
		
		// All buttons start disabled, so only the id check below can turn them on.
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
		
		// A row without an id, such as one not yet saved, leaves every row action disabled, so the
		// handlers below can assume an id is present.
		if (record.getAttributeAsInt(ComCronogramaTransporteSgcDS.Fields.id.toString()) != null) {
				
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
		
		
		// Both filter items clear on click and have no required flag, so either one can be empty;
		// eventoExcel then leaves its parameter out.
		id_anho = new CcAnho();
		id_anho.setName(ComCronogramaTransporteSgcDS.Fields.id_anho.toString());
		id_anho.setTitle("A\u00f1o");
		id_anho.setOnClickClear(true);
		
		id_mes = new CcMes();
		id_mes.setName(ComCronogramaTransporteSgcDS.Fields.id_mes.toString());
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
		// Used as the path segment of the Excel URL, giving ".../com_cronograma/excel?format=XLS".
		return "com_cronograma";
	}
	
	/**
	* Se ejecuta al oprimir el boton eliminar de la grilla
	*/
	@Override
	protected void eventoBoton3() {
		
		Record r = this.getSelectedRecord();
		
		// The row comes from getSelectedRecord, not from the stored record field; the two can
		// differ only if the selection changed without a cambiaSelectedRecord call.
		ComCronogramaTransporteSgcDS.getInstance().removeData(r, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
				DSRequest request) {
				
				// Called for every response, before the status check; on failure the method
				// returns without refreshing.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				
				AlertMessagePanel.getInstance().successfulMessage("Eliminado.");
				// Refiltering reloads the grid so the deleted row disappears.
				eventoFiltrarTransaction();
				
			}
		});
		
	}
	
	/**
	* Se ejecuta al oprimir el boton proyectar mes de la grilla
	*/
	@Override
	protected void eventoBoton4() {
		// Stores the selected row so the anonymous dialog can read it later with getRecordItem.
		setRecordItem(record);
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			
			// The form and its fields are null until defineCuerpoWinModal runs, so eventoAceptar
			// depends on the body having been built first.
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
						
				// Both fields are required, so the update is sent only when a year and a month are
				// chosen.
				if (dyn.validate()) {
						
					// Writes onto the stored record item itself rather than a copy built here. The
					// id is re-read from it, and bandera_proyectar = 1 marks the update as a
					// projection into the chosen year and month.
					Record re = ComCronogramaTransporteSgcTR.this.getRecordItem();
					re.setAttribute("id", ComCronogramaTransporteSgcTR.this.getRecordItem().getAttributeAsInt(ComCronogramaTransporteSgcDS.Fields.id.toString()));
					re.setAttribute("id_anhos_n", anho.getValueAsString());
					re.setAttribute("id_meses_n", mes.getValueAsString());
					re.setAttribute("bandera_proyectar", 1);
							
					ComCronogramaTransporteSgcDS.getInstance().updateData(re, new DSCallback() {
								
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
					
					
							
					// The window closes as soon as the request is sent, before the response
					// arrives; the outcome shows up only through the alert panel and the refilter.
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
		
		// INICIALIZAR together with the stored record tells the child to load its data for this
		// schedule row.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(comVehiculoCronogramaTR);
		
	}
	
	/**
	* Se ejecuta al oprimir el boton de generar excel de la grilla
	*/
	@Override
	protected void eventoExcel() {		
		// Runs only if the filter form validates. The selected row is read for its id, and the
		// Excel button is enabled only when that id is non-null.
		if (getFilterForm().validate()) {				
										
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
			// For example, with a year chosen, no month and row id 7, the URL ends in
			// "com_cronograma/excel?format=XLS&id_anho=<year>&id=7".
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
			// Opens the report in a new browser window; the HTMLPane above is configured but never
			// added to any layout.
			Window.open(url, "", "");
		}						
	}
	
	/**
	 * Counts timer ticks for eventoGuardar; it is reset to zero on each save of a new record.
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
		// The group title is read after super.eventoGuardar, so it reflects the form state after
		// the save call.
		if(!this.editForm.getGroupTitle().equals("Editar")){
			hideEditLayout(getEffectDefault());	
			// Cancelling the previous timer keeps repeated saves from running overlapping refresh
			// cycles.
			if (t != null) {
				t.cancel();
			}
			c = 0;
			t = new Timer() {
		      @Override
		      public void run() {
		        // The ticks at 3 s and 6 s (c = 1, 2) refilter, and the tick at 9 s (c = 3) stops
		        // the timer. Together with the immediate call below, the grid is reloaded three
		        // times.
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
