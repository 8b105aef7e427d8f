/*
 * Provides a filter-and-review screen over resolutions of the modification and cancellation kinds,
 * where a user approves or rejects drafts and opens each resolution's document. The constructor
 * passes the resolutions data source to the filter base class, and then init configures the items
 * built in generarFilterItems, fills two client-only lookup sources for the state and type
 * picklists, and runs the first search. Picklist changes are copied into hidden items that carry
 * comma-joined codes as criteria. Selecting a grid row enables approve and reject only for drafts,
 * and each action sends an update for the selected id_resolucion and then searches again so the
 * grid reflects the server's new state.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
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
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComResolucionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTerBasic;

public class RevisResolModifAnulTR extends FiltroGeneralTR {
	
	public RevisResolModifAnulTR() {
		super(ComResolucionesDS.getInstance() , true);
		// init must run after super because it dereferences filter items that are only assigned in
		// generarFilterItems; with those fields still null it would throw.
		init();
	}
	
	/**
	 * Used both as the window title and as the default value of the hidden nombre_reporte item, so
	 * the report name always matches the screen title.
	 */
	private final String titulo = "Revisión Resolución de Modificación Anulación";
	private void init() {
		setTitulo(titulo);
		setDrag(true);
		// Buttons 1 and 2 are hidden. Button 3 becomes Aprobar and button 4 Rechazar, and both
		// stay disabled until cambiaSelectedRecord sees a draft row.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setTitle("Aprobar");
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		getButton4().setVisible(true);
		getButton4().setTitle("Rechazar");
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/run.png");
		
		nombre_reporte.setVisible(false);
		
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Marks the user as admin when id_perfil equals one entry of the comma-separated
		// perfilAdmin property, ignoring case. Entries are not trimmed, so with a list "3, 7" a
		// profile "7" does not match, because the second entry is " 7".
		String id_perfil =  AppPropertiesHolder.getInstance().getProperty("id_perfil") ;
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		
		// Client-only lookup whose records back the state picklist; its id and nombre fields are
		// the valueField and displayField set further down.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		// Subset of states offered as filters. Its order fixes the comma string, while the
		// picklist order follows the enum declaration because the loop walks Estados.values(). For
		// example, the string is "0, 1, 4, 5", but the list shows Borrador, Aprobado, Firmado
		// Digital, Rechazado.
		estados = new String[] { Estados.RECHAZADO.getid(), Estados.BORRADOR.getid(), Estados.APROBADO.getid(), Estados.FIRMADODIGITAL.getid() };

		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));


		for (Estados est : Estados.values()) {

			if (Arrays.asList(estados).contains(est.getid())) {

				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);

			}

		}

		// Starts the hidden criterion at the Borrador code so it agrees with the picklist default
		// set just below; the first search therefore lists only drafts.
		null_estado_general.setValue("1");

		String[] defecto=new String[1];
		defecto[0]=Estados.BORRADOR.getid();
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");		
		
		dsTipo = new DataSource();
		DataSourceIntegerField pkFieldTipo = new DataSourceIntegerField("id");
		pkFieldTipo.setPrimaryKey(true);
		DataSourceTextField labelFieldTipo = new DataSourceTextField("nombre");
		dsTipo.setFields(pkFieldTipo, labelFieldTipo);
		dsTipo.setClientOnly(true);

		tiporesol = new String[] { TipoResol.MODIFICACION.getid(), TipoResol.ANULACION.getid() };

		null_tipo_resol.setValue(Arrays.toString(tiporesol).replace("[", "").replace("]", ""));

		for (TipoResol est : TipoResol.values()) {

			if (Arrays.asList(tiporesol).contains(est.getid())) {

				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				dsTipo.addData(rec);

			}

		}

		// Defaults the type criterion to both codes, matching the two preselected picklist values
		// below, so the first search covers modifications and cancellations.
		null_tipo_resol.setValue("1,2");

		String[] defectoTipo=new String[2];
		defectoTipo[0]=TipoResol.MODIFICACION.getid();
		defectoTipo[1]=TipoResol.ANULACION.getid();
		selectionTipo.setValues(defectoTipo);
		selectionTipo.setOptionDataSource(dsTipo);
		selectionTipo.setValueField("id");
		selectionTipo.setDisplayField("nombre");	
		
		// The grid never fetches on its own (setAutoFetchData(false) in defineAdminGrid), so this
		// call loads the initial rows using the defaults set above.
		eventoFiltrarTransaction();
	}
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcMaeTerBasic usuariolog;
	private CcTextItem resolucion_orig;
	
	private SelectItem selection;
	private DataSource ds;

	/**
	 * State codes are exchanged as strings. cambiaSelectedRecord compares a row's estado_general
	 * with the int 1, which is BORRADOR's id, and the report button treats "5" as FIRMADODIGITAL.
	 */
	protected enum Estados {
		BORRADOR("1", "Borrador"), APROBADO("4", "Aprobado"), FIRMADODIGITAL("5", "Firmado Digital"), RECHAZADO("0", "Rechazado");

		private String id;
		private String nombre;

		private Estados(String id, String nombre) {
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

	private String[] estados = {};
	private CcTextItem null_estado_general;
	
	private SelectItem selectionTipo;
	private DataSource dsTipo;

	/**
	 * In the report button, an id_tipo_resol of "1" selects the modification templates, and any
	 * other value selects the cancellation ones.
	 */
	protected enum TipoResol {
		MODIFICACION("1", "Modificación"), ANULACION("2", "Anulación");

		private String id;
		private String nombre;

		private TipoResol(String id, String nombre) {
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

	private String[] tiporesol = {};
	private CcTextItem null_tipo_resol;
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Desde", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Hasta", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		usuariolog = new CcMaeTerBasic();
		usuariolog.setName("id_mae_ter");
		usuariolog.setTitle("Programador");
		usuariolog.setOnClickClear(true);
		
		resolucion_orig = new CcTextItem("resolucion_orig_like", "Resolución Original");
		
		// Hidden item that carries the chosen state codes under the estado_general name; the
		// visible picklist only feeds it through its changed handler.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.setWidth(300);
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picklist value into the hidden item. When every choice is cleared the
				// value is empty, so it falls back to all offered codes, "0, 1, 4, 5", and the
				// criterion is never left empty.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if (null_estado_general.getValueAsString() == null || null_estado_general.getValueAsString().isEmpty()) {
					null_estado_general.setValue(
							Arrays.toString(estados).replace("[", "").replace("]", ""));

				}

			}

		});

		// Same pattern for types: id_tipo_resol_in receives the picklist codes, and an empty
		// selection falls back to "1, 2".
		null_tipo_resol = new CcTextItem("id_tipo_resol_in", "null_tipo_resol");
		null_tipo_resol.setVisible(false);
		
		selectionTipo = new SelectItem("select_tipo_resol", "Tipo");
		selectionTipo.setMultiple(true);
		selectionTipo.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selectionTipo.setWidth(300);
		selectionTipo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_tipo_resol.clearValue();
				null_tipo_resol.setValue(selectionTipo.getValueAsString());
				if (null_tipo_resol.getValueAsString() == null || null_tipo_resol.getValueAsString().isEmpty()) {
					null_tipo_resol.setValue(
							Arrays.toString(tiporesol).replace("[", "").replace("]", ""));

				}

			}

		});
		
		CcTextItem resolucion = new CcTextItem("resolucion_like" , "Resolución");
		resolucion.setOnClickClear(true);
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, usuariolog,
				resolucion_orig,selection,null_estado_general,selectionTipo,null_tipo_resol,resolucion };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// These are the same date instances placed in the filter array, so both lists always see
		// the same values.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps the row and disables all five buttons first, so nothing stays enabled from a
		// previously selected row; a null row leaves every button disabled.
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		// Only drafts (estado_general 1) can be approved or rejected; a row in state 4, for
		// example, keeps both buttons off.
		if (record.getAttributeAsInt(PlanResolComisDS.Fields.estado_general.toString()) == 1) {
			getButton3().enable();
			getButton4().enable();
		} else {
			getButton3().disable();
			getButton4().disable();
		}
	}
	
	/**
	 * Sent unchanged as tipo_trans with both the approval and the rejection requests.
	 */
	private int tipo_trans = 2 ;
	boolean tag_peril_admin = false;
	String num_doc ;
	
	@Override
	protected void eventoBoton3() {//aprobar
		// The approval update carries tipo_boton "2" and nivel_rechazo "1". Button 3 is only
		// enabled while a draft row is selected, so getSelectedRecord is expected to return that
		// row here.
		Record rec = new Record();
		rec.setAttribute("id_resolucion", getSelectedRecord().getAttribute("id_resolucion"));
		rec.setAttribute("tipo_boton", "2");
		rec.setAttribute("nivel_rechazo","1");
		rec.setAttribute("tipo_trans",tipo_trans);
		
		ComResolucionesDS.getInstance().updateData(rec, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// WinModalError handles the response first, and then the grid is refreshed in
				// either outcome so row states and button enabling match the server; only a
				// success adds the confirmation message.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
					eventoFiltrarTransaction();
				} else {
					AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");
					eventoFiltrarTransaction();
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton4() {//rechazo
		// Rejection goes through a modal form, and nothing is sent until Aceptar passes
		// validation, which requires observaciones.
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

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
				// tipo_boton "0" marks a rejection, and tipo_rechazo carries the radio choice as
				// "1" for adjustments or "0" for total.
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute("id_resolucion", getSelectedRecord().getAttribute("id_resolucion"));
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans",tipo_trans);
					rec.setAttribute("tipo_rechazo",tipo_rechazo);
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}
						ComResolucionesDS.getInstance().updateData(rec, new DSCallback() {
								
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
					// The window is destroyed right after the request is sent, without waiting for
					// the callback; the grid refresh happens later, inside the callback.
					win.getWindow().destroy();
					
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Planeación";
			}

			private DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private String tipo_rechazo;
			private static final String rechazadototal = "Rechazo Total";
			private static final String rechazadoxajustes = "Rechazo por Ajustes";
			private RadioGroupItem sel_nivel_rechazo;
			@Override
			public Canvas defineCuerpoWinModal() {
				// Shown disabled, and never copied into the request record.
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",false);
				fecha_proceso.setDisabled(true);
				
				sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
				sel_nivel_rechazo.setValueMap(new String[] { rechazadoxajustes, rechazadototal });
				sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
				
				// Set to the code of the radio default so that accepting without touching the
				// radio sends "1". The changed handler then maps each label back to its code by
				// comparing labels without regard to case.
				tipo_rechazo="1";
				sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {
					@Override
					public void onChanged(ChangedEvent event) {
						if(sel_nivel_rechazo.getValueAsString() != null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)) {
							tipo_rechazo="1";
						}
						if(sel_nivel_rechazo.getValueAsString() != null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadototal)) {
							tipo_rechazo="0";
						}
						
					}
				});
				
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true);
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso,sel_nivel_rechazo,observaciones);
				return dyn;
			}
			
		};
		
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	private ListGridSH adminGrid;
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Rows appear only when eventoFiltrarTransaction runs, and each page holds up to 500 rows.
		adminGrid.setAutoFetchData(false);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resolución");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// Copies the four fields the click handler needs into a separate record, which
				// that row's button handler captures.
				Record rec = new Record();
				console("jasperRecordConfiguration");
				console(record);
				rec.setAttribute("estado_general", record.getAttribute(ComResolucionesDS.Fields.estado_general.toString()) );
				rec.setAttribute("adjunto_firmado_digital", record.getAttribute(ComResolucionesDS.Fields.adjunto_firmado_digital.toString()) );
				rec.setAttribute("id_tipo_resol", record.getAttribute(PrResolucionesDS.Fields.id_tipo_resol.toString()) );
				rec.setAttribute("id_resolucion", record.getAttributeAsInt(ComResolucionesDS.Fields.id_resolucion.toString())  );
				// fecha_log chooses between template generations. A row without it gets a fixed
				// fallback date earlier than the cutoff below, so it always takes the older
				// templates.
				Date date ;
				if(record.getAttributeAsString(ComResolucionesDS.Fields.fecha_log.toString())!= null) {
					String v = record.getAttributeAsString(ComResolucionesDS.Fields.fecha_log.toString());
					date = DateToolSH.invertFormat(v.toString());
				}else {
					date = DateToolSH.invertFormat("2020-01-01");
				}
				
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						console("onClick");
						console(rec);
						
						// resoluciones posteriores a esta fecha usan las plantillas 2020
						Date m = DateToolSH.invertFormat("2020-01-02");

						// parseInt requires entidad_cliente to be a plain integer; any other value
						// throws before any document opens.
						int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
								String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
								// A digitally signed resolution (state "5") opens its stored
								// signed PDF, named by adjunto_firmado_digital, through the file
								// service in a new browser window, and no Jasper report is built.
								if(rec.getAttributeAsString("estado_general").equals("5")) {
									url += "&funcionalidad=resolucionsignedPDF&file_name=" + rec.getAttributeAsString("adjunto_firmado_digital");
									Window.open(url, "", "");
								}else {
								// compareTo > 0 means strictly after the cutoff, so a row whose
								// fecha_log equals the cutoff still uses the older templates.
								// Reports are generated only when entidad_cliente is 2 or 3; for
								// any other value, clicking an unsigned row's button does nothing.
								if(date.compareTo(m)>0) {
									if (aplica_emp == 2 || aplica_emp == 3) {
										// "1" (Modificación) picks the modification template; any
										// other value, including "2", picks the cancellation
										// template.
										if(rec.getAttributeAsString("id_tipo_resol").equals("1")) {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);
										}else {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
										}
										
									}
								}else {
									if (aplica_emp == 2 || aplica_emp == 3) {
										if(rec.getAttributeAsString("id_tipo_resol").equals("1")) {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec);
										}else {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
										}
									}
								}
							}
					}
				});
				
			}
		});
		return adminGrid;
	}
	
	private ListGridRecord record;

		
	/**
	 * JSNI bridge to the browser console, used to trace the setup and clicks of the per-row report
	 * buttons.
	 */
	public static native void console(String text) /*-{
         console.log(text);
     }-*/;

	public static native void console(Record data) /*-{
         console.log(data);
     }-*/;

	

}
