/*
 * Lists resolutions from PrResolucionesDS in a grid filtered by a date range and a multi-choice
 * state picklist. The user then either reviews a row or rejects it with observations. Both actions
 * send an updateData request, distinguished by "tipo_boton" and always carrying tipo_trans, and
 * then re-run the filter so the grid shows the new state. Selecting a row enables the Revisar and
 * Rechazar buttons unless its estado is 0. Each grid row also has a button that prints a PDF; the
 * report is chosen from the row's fechalog, the client entity property and the resolution type.
 * init dereferences the filter items, which are only created in generarFilterItems, so that method
 * must already have run when init is called from the constructor.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class RevisResolModifAnulTR extends FiltroGeneralTR {

	/**
	 * Used both as the window title and as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private final String titulo = "Revisión Resolución de Modificación Anulación";

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private CcTipoComisiones tipcomi;

	private CcTerceros vobo;

	private CcAreas id_area;

	private CcProyectos id_proyectos;

	private CcTextItem id_plan_comisiones, id_comisiones;

	private CcCDP cdp;

	/**
	 * Estados de la resolución
	 */
	protected enum Estados {
		/**
		 * Each constant pairs the state id sent in filters and compared against estado with the
		 * label shown in the picklist; the ids are not consecutive (0, 1, 2, 4).
		 */
		PENDIENTE("1", "Borrador"),FIRMADO("2","Firmado"), AUTORIZADO("4", "Aprobado"), RECHAZADO("0", "Rechazado");

		private String id;
		private String nombre;

		private Estados(String i, String n) {
			id = i;
			nombre = n;
		}
		

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}

	};

	private SelectItem selection;

	private DataSource ds;

	/**
	 * State ids offered by the picklist; it is empty until init fills it, and the change handler
	 * uses it as the fallback when nothing is selected.
	 */
	private String[] estados = new String[0];
	/**
	 * Hidden filter item submitted as "estado_general"; it carries the chosen state ids as one
	 * comma-separated string.
	 */
	private CcTextItem null_estado_general;
	private ListGridSH adminGrid;
	/**
	 * Sent as "tipo_trans" with both the review and the reject updates.
	 */
	private int tipo_trans = 2;
	/**
	 * Becomes true when the user's id_perfil matches any entry of the perfilAdmin property.
	 */
	boolean tag_peril_admin=false;
	String num_doc;
	/**
	 * Last row passed to cambiaSelectedRecord; it is null when nothing is selected.
	 */
	private ListGridRecord record;
	
	public RevisResolModifAnulTR() {
		super(PrResolucionesDS.getInstance(), true);
		init();

	}

	private void init() {
		setTitulo(titulo);
        setDrag(true);
		// Buttons 1 and 2 are hidden; buttons 3 and 4 start disabled and are only enabled by
		// cambiaSelectedRecord.
		getButton1().setVisible(false);
		getButton2().setVisible(false);

		// Revisar
		getButton3().setVisible(true);
		getButton3().setTitle("Revisar");
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");

		getButton4().setVisible(true);
		getButton4().setTitle("Rechazar");
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/run.png");

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		/** para perfil - administrador CC */
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// perfilAdmin is a comma-separated list of profile ids; for example, "3,7" with id_perfil
		// "7" sets the flag. The comparison ignores case and stops at the first match.
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Client-only DataSource that feeds the picklist options; "id" is the key the picklist
		// stores and "nombre" is the label it displays.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		estados = new String[] {"0","1","2","4"};
		// Arrays.toString gives "[0, 1, 2, 4]", so stripping the brackets leaves "0, 1, 2, 4",
		// with spaces.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				
	
		/* Llenar datasource con los estados a ser visualizados por el filtro */
		for (Estados est : Estados.values()) {
			// Only states whose id is in estados become options; they are added in enum order
			// (Borrador, Firmado, Aprobado, Rechazado).
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		// Overwrites the value set above with a form that has no spaces.
		null_estado_general.setValue("0,1,2,4");

		String defecto[] = new String[4];
		defecto[0] = "0";
		defecto[1] = "1";
		defecto[2] = "2";		
		defecto[3] = "4";	
		// Preselects every state so that the first query covers all of them, matching the hidden
		// item's value.
		selection.setValues(defecto);
		
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		
		// Runs the initial query; the grid itself has auto-fetch turned off.
		eventoFiltrarTransaction();
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		
	}

	/**
	 * cambia el record seleccionado y habilita los botones según su estado
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// All five buttons are disabled first, so only the branch below can re-enable buttons 3
		// and 4. A row whose estado is 0 (Rechazado) leaves both disabled.
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		
			/* no hay registros seleccionados entonces deshabilitar botones */
			if (listGridRecord==null){
				 getButton1().disable();
				 getButton2().disable();
				 getButton3().disable();
				 getButton4().disable();
				 getButton5().disable();
			}else {
				 if (record.getAttributeAsInt(PlanResolComisDS.Fields.estado.toString())==0){
					 getButton3().disable();
					 getButton4().disable();				
				 }else {
					 getButton3().enable();
					 getButton4().enable();				
				 }
			}
	}

	/**
	 * Form con filtro de consulta
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		// The boolean arguments differ between the two date items; the two items are then linked
		// by validarRangoFechas.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		null_estado_general = new CcTextItem("estado_general","null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picklist selection into the hidden item. When the resulting string is
				// empty, it falls back to every id in estados ("0, 1, 2, 4"), so clearing the
				// picklist filters on all states rather than on none.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));
				}
			}
		});
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin,selection,null_estado_general};
		return array;
	}

	// campos de fecha del filtro
	@Override
	protected FormItem[] filterFechas() {
		// Returns the same two date items that generarFilterItems created.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		
		// The report service name is taken from PlanResolComisDS, not from the grid's own
		// PrResolucionesDS.
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void eventoBoton3() {

		// Review request: the resolution id of the selected row, with tipo_boton "2" and
		// nivel_rechazo "1". The callback shows any server error through WinModalError and
		// refreshes in both branches. The success message appears only when the status is
		// STATUS_SUCCESS.
		Record rec = new Record();
		rec.setAttribute(PrResolucionesDS.Fields.id_resoluciones.toString(),getSelectedRecord().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
		rec.setAttribute("tipo_boton", "2");
		rec.setAttribute("nivel_rechazo", "1");
		rec.setAttribute("tipo_trans", tipo_trans);
		
		PrResolucionesDS.getInstance().updateData(rec, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
					eventoFiltrarTransaction();
				} else {
					AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
					eventoFiltrarTransaction();
				}
			}
		});
		    
	}

	@Override
	protected void eventoBoton4() {

		// Reject flow: a modal window collects observations. The request is sent only from
		// eventoAceptar, and only after the form validates.
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			private DynamicForm dyn;
			private final String titulo_modulo = "Rechazar Resolucion Plan de comisión";
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			// Declared but never assigned within the modal.
			private CcTerceros supervisor;

			@Override
			public void postDraw() {
			}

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
		
				if (dyn.validate()) {
					Record rec = new Record();
					// Rejection is marked by tipo_boton "0" and carries no nivel_rechazo, unlike
					// the review request.
					rec.setAttribute(PrResolucionesDS.Fields.id_resoluciones.toString(),getSelectedRecord().getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					// Observations are attached under the item's name ("observaciones") only when
					// the text area holds a value.
					if(this.observaciones.getValueAsString() !=null) { 
						rec.setAttribute(this.observaciones.getName(), this.observaciones.getValueAsString());
					}
					PrResolucionesDS.getInstance().updateData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {

							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
							} else {
								AlertMessagePanel.getInstance().successfulMessage("Rechazado ..");
								eventoFiltrarTransaction();
							}
						}
					});

					// The window closes right after the request is sent, without waiting for the
					// callback. If validation fails, the window stays open.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
	
				return titulo_modulo;
			}

			@Override
			public Canvas defineCuerpoWinModal() {
	

				/** fecha proceso **/
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				// Shown disabled, and its value is not copied into the request.
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				// Caps the observations at 4000 characters.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
			
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso,observaciones);
				return dyn;
			}

		};

		// iniciarWinModal builds the window from acc's title, body and accept/cancel handlers,
		// using the size and top offset set here.
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		
		// With auto-fetch off, rows load only through eventoFiltrarTransaction, in pages of 500.
		adminGrid.setAutoFetchData(false);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resolución");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper format, Record record) {
				// The print parameters are built once per row, when its button is configured. The
				// click handler captures them, so it uses the row's values at render time.
				Record rec = new Record();
				rec.setAttribute("vigencia", record.getAttribute(PrResolucionesDS.Fields.vigencia.toString()));
				rec.setAttribute("id_resolucion", record.getAttribute(PrResolucionesDS.Fields.id_resoluciones.toString()));
				rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesDS.Fields.id_tipo_resol.toString()));
				
				Date date;
				
				// fechalog picks the template generation. When it is absent, a fixed default
				// earlier than the cutoff below is used, so the older templates apply.
				if (record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null) {
					String v = record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());
					date = DateToolSH.invertFormat(v.toString());
				} else {
					// Se envia por Default esta fecha para diferenciar se se imprime en el formato nuevo o en el anterior 
					date = DateToolSH.invertFormat("2020-01-01");
				}
				
				
				
				
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						
						// Cutoff date: rows whose fechalog is strictly later use the templates
						// with the year suffix, and rows on or before it (including the default)
						// use the older ones.
						Date m = DateToolSH.invertFormat("2020-01-02");
						
						/* 	saber la entidad cliente para actualizar el reporte*/
						int aplica_emp =  Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
						
						if(date.compareTo(m) > 0) {
							if(aplica_emp==2 || aplica_emp==3) {
								// Type "1" prints the modification resolution; any other type
								// prints the annulment resolution.
								if(rec.getAttributeAsString("id_tipo_resol").equals("1")) {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
								}else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
								}
							}
						}else {
							
							if(aplica_emp==2 || aplica_emp==3) {
								if(rec.getAttributeAsString("id_tipo_resol").equals("1")) {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
								}else {
									jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
								}
								
							}

						}	
					}
				});

			}
		});
		

		// The superclass receives this grid with the PDF column configured and the Excel option
		// hidden.
		return adminGrid;
	}


}
