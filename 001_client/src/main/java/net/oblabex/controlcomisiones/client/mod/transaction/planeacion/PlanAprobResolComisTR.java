/*
 * Screen that lists commission resolutions filtered by commission dates and other criteria, and
 * lets the user approve or reject the selected row through modal dialogs. generarFilterItems
 * builds the filter items, and init then configures the toolbar buttons, the admin-profile flag
 * and the status picklist before running the first filter. Selecting a grid row goes through
 * cambiaSelectedRecord, which enables Aprobar and Rechazar only for rows whose estado is not 0.
 * Each dialog copies the row's key fields into a record, adds the action code and supervisor,
 * sends it with PlanResolComisDS.updateData and refilters the grid when the response arrives.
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
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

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
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.FirmadoDigitalDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcCDP;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Aprobacion y rechazo de resoluciones de comisiones
 * 
 */
public class PlanAprobResolComisTR extends FiltroGeneralTR {
	/**
	 * Used as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Aprobaci\u00f3n Resoluci\u00f3n de Comisiones";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private CcTextItem id_comisiones;
	private CcCDP cdp;

	private SelectItem selection;
	private DataSource ds;

	/**
	 * Status codes offered in the picklist, each id being the string used for estado; "4" and "0"
	 * also reappear as the tipo_boton values sent by the approve and reject dialogs.
	 */
	protected enum Estados {
		FIRMADO("2", "Firmado"), AUTORIZADO(
				"4", "Aprobado"), RECHAZADO(
				"0", "Rechazado");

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

	/**
	 * Ids offered in the status picklist; init fills it with 0, 2 and 4, and the picklist handler
	 * falls back to it when nothing is selected.
	 */
	private String[] estados = new String[] {};

	/**
	 * Hidden filter item named estado_general that carries the chosen status ids as one
	 * comma-separated string, because the multi-select picklist is registered under another name.
	 */
	private CcTextItem null_estado_general;

	private ListGridSH adminGrid;

	/**
	 * Sent as tipo_trans with every approve and reject request.
	 */
	private int tipo_trans = 2;
	
	/**
	 * True when the user's profile id is listed in the perfilAdmin property; admins may choose the
	 * supervisor in the dialogs, while others get it fixed from the vobo filter.
	 */
	boolean tag_peril_admin = false;
	
	String num_doc;

	/**
	 * Last row passed to cambiaSelectedRecord; null when nothing is selected.
	 */
	private ListGridRecord record;

	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	public PlanAprobResolComisTR() {
		// init dereferences the items assigned in generarFilterItems, so they must already exist
		// when super returns; giving those fields an initializer would reset them after super()
		// returns.
		super(PlanResolComisDS.getInstance(), true);
		init();
	}

	/**
	 * Armar la forma de trabajo
	 **/
	private void init() {
		setTitulo(titulo);
		setDrag(true);

		// Only buttons 3 and 4 are shown, and both start disabled until cambiaSelectedRecord
		// receives a row that is not rejected.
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
		getButton5().setVisible(false);

		// Kept hidden; it only carries the report name among the filter values.
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin")
				.getValue();
		// perfilAdmin is a comma-separated list of profile ids; with "1,5" and id_perfil "5" the
		// second entry matches and the flag is set. Entries are compared case-insensitively but
		// are not trimmed, so with "1, 5" the entry is " 5" and does not match "5".
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		

		// Client-only data source behind the status picklist, with id as primary key and nombre as
		// the shown label; its records exist only in the browser.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);
		estados = new String[] { "0",
				"2",
				"4", };

		// Arrays.toString gives "[0, 2, 4]", so the hidden filter first becomes "0, 2, 4"; the
		// later setValue replaces it with "0,2,4".
		null_estado_general.setValue(Arrays.toString(estados)
				.replace("[", "")
				.replace("]", ""));
		// Adds one option per enum constant whose id is in estados; since all three ids are
		// present, the picklist lists Firmado, Aprobado and Rechazado in enum order.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id",
						est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		null_estado_general.setValue("0,2,4");
		// The array holds the matching ids.
		String[] defecto = new String[3];
		defecto[0] = "0";
		defecto[1] = "2";
		defecto[2] = "4";

		// Preselects all three statuses so that the picklist agrees with the hidden value "0,2,4"
		// on the first search.
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);

		// The stored value is the status id, while the picklist shows the name.
		selection.setValueField("id");
		selection
				.setDisplayField("nombre");
		// Runs the first search with these defaults so the grid is filled when the screen opens.
		eventoFiltrarTransaction();

	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}

	/**
	 * Receives the newly selected grid row. Every button is disabled first so nothing stays
	 * enabled from the previous row, and a null row returns at once with all of them off.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// N.B. el registro seleccionado puede ser NULL
		record = listGridRecord;

		// Los botones se deben habilitarse o no por cada Modulo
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

		// Estado 0 is the Rechazado id, so rejected rows keep approve and reject disabled; any
		// other value, for example 2 (Firmado), enables both.
		if (record.getAttributeAsInt(PlanResolComisDS.Fields.estado.toString()) == 0) {
			getButton3().disable();
			getButton4().disable();
		} else {

			getButton3().enable();
			getButton4().enable();

		}

	}

	
	
	/**
	 * superclass method override para dejar distintos items en el form
	 * superior
	 * 
	 * @return lista de items
	 */
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte",
				"nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Comisi\u00f3n", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Comisi\u00f3n", false,
				true);
		// Links the two date items so that DateToolSH checks the range between them.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		
		tipcomi = new CcTipoComisiones();
		
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		
		// area
		id_area = new CcAreas();
		// Proyectos
		id_proyectos = new CcProyectos();
		
		// Limits the project list to the current fiscal year, taken from the vigencia held by
		// ServicesPropertiesHandler.
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));

		// The project lookup is also filtered by the area chosen in id_area.
		id_proyectos.addItemFiltro(id_area);
		// Evento para limpiar los campos de area y proyectos
		id_area.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Clearing both together prevents a project picked under one area from staying
				// selected after the area changes.
				id_area.clearValue();
				id_proyectos.clearValue();

			}
		});
		id_plan_comisiones = new CcTextItem(
				PlanResolComisDS.Fields.id_plan_comisiones.toString(),
				"No Planeaci\u00f3n");
		// A click clears the value, and only digits can be typed.
		id_plan_comisiones.setOnClickClear(true);
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		id_comisiones = new CcTextItem(
				PlanResolComisDS.Fields.id_comisiones.toString(),
				"No Comisi\u00f3n");
		id_comisiones.setOnClickClear(true);
		id_comisiones.setKeyPressFilter("[0-9]");
		id_comisiones.setWidth(100);
		id_comisiones.setTextAlign(Alignment.RIGHT);

		// Submitted as estado_general and never shown; its value is set by init and by the
		// picklist handler.
		null_estado_general = new CcTextItem("estado_general",
				"null_estado_general");
		null_estado_general.setVisible(false);

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);

		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		// Keeps the hidden estado_general value in step with the picklist. When the selection is
		// emptied, the hidden value is reset to every id in estados, so an empty picklist still
		// filters by all statuses.
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays
							.toString(estados)
							.replace("[", "")
							.replace("]", ""));
				}
			}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi,
				vobo, id_area, id_proyectos,
				id_plan_comisiones,
				id_comisiones, selection, null_estado_general };
		return array;

	}

	/**
	 * The date pair handed to the superclass apart from the full filter list.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Report service name used by the grid's report exports.
	 */
	protected String defineServicioJasper() {
		return PlanResolComisDS.getInstance().JASPER_NAME;
	}

	/**
	 * Dialogo de aprobacion de la resolucion seleccionada
	 **/

	protected void eventoBoton3() {
		// Approve dialog: WinModal builds the form through defineCuerpoWinModal and calls
		// eventoAceptar when the user accepts.
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcTerceros supervisor ;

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
				// Validation covers the required supervisor. When it passes, the five key fields
				// of the selected grid row (plan id and vigencia, commission id and vigencia,
				// resolution id) are copied into the request.
				if (dyn.validate()) {
					Record rec = new Record();
					rec.setAttribute(
							PlanResolComisDS.Fields.id_plan_comisiones
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.id_plan_comisiones
													.toString()));
					rec.setAttribute(
							PlanResolComisDS.Fields.vigencia
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.vigencia
													.toString()));
					
					rec.setAttribute(
							PlanResolComisDS.Fields.id_comisiones
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.id_comisiones
													.toString()));
					rec.setAttribute(
							PlanResolComisDS.Fields.vigencia_comisiones
							.toString(), getSelectedRecord()
							.getAttribute(
									PlanResolComisDS.Fields.vigencia_comisiones
											.toString()));
					rec.setAttribute(
							PlanResolComisDS.Fields.id_resol_comis
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.id_resol_comis
													.toString()));
					
					// "4" is the Aprobado id in Estados.
					rec.setAttribute("tipo_boton",
							"4");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_supervisor",
							supervisor.getValue());

					// Observations are sent only when something was entered; otherwise the
					// attribute is left out of the request.
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(),
								observaciones.getValueAsString());
					}

					// WinModalError shows the outcome of the response, and the grid is refiltered
					// in both branches; status 0 also shows the success message.
					PlanResolComisDS.getInstance().updateData(rec,
							new DSCallback() {
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response,
											rawData, request);

									if (response.getStatus() != 0) {
										eventoFiltrarTransaction();
									} else {
										AlertMessagePanel
												.getInstance()
												.successfulMessage(
														"Aprobado exitoso.");
										eventoFiltrarTransaction();
									}
								}
							});

					// The dialog is destroyed as soon as the request is issued, without waiting
					// for the response, which only touches the screen.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Aprobar Plan de comisi\u00f3n";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Shown disabled; its value is not copied into the request.
				fecha_proceso = new CcDateItem("fecha_proceso",
						"Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones",
						"Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);

				observaciones.setColSpan(4);
				supervisor = new CcTerceros();
				supervisor.setName("id_supervisor");
				supervisor.setTitle("Jefe inmediato y/o supervisor");
				// Unlike the reject dialog, the supervisor list is not fetched automatically here.
				supervisor.setAutoFetchData(false);
				supervisor.setRequired(true);
				// Non-admins cannot edit the supervisor: it is taken from the vobo filter when a
				// record is selected there, and otherwise cleared. Admins start with the row's
				// vobo value and may change it.
				if (!tag_peril_admin)
				{
					supervisor.setDisabled(true);
					if (vobo.getSelectedRecord() != null) {
						supervisor.setValue(vobo.getValue());
					} else {
						supervisor.clearValue();
					}
				}else
				{
					supervisor.setValue(getSelectedRecord().getAttribute("vobo"));
				}
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, supervisor,
						observaciones });
				return dyn;
			}
		};

		// The window is 800 by 350 and placed 5% from the top; iniciarWinModal opens it.
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	protected void eventoBoton4() {
		// Reject dialog, following the same flow as the approve one; the differences are
		// tipo_boton "0", the extra nivel_rechazo "1", its own success message and a supervisor
		// list that fetches automatically.
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcTerceros supervisor ;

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
					rec.setAttribute(
							PlanResolComisDS.Fields.id_plan_comisiones
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.id_plan_comisiones
													.toString()));
					rec.setAttribute(
							PlanResolComisDS.Fields.vigencia
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.vigencia
													.toString()));
					
					rec.setAttribute(
							PlanResolComisDS.Fields.id_comisiones
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.id_comisiones
													.toString()));
					
					rec.setAttribute(
							PlanResolComisDS.Fields.vigencia_comisiones
							.toString(), getSelectedRecord()
							.getAttribute(
									PlanResolComisDS.Fields.vigencia_comisiones
											.toString()));
					
					rec.setAttribute(
							PlanResolComisDS.Fields.id_resol_comis
									.toString(), getSelectedRecord()
									.getAttribute(
											PlanResolComisDS.Fields.id_resol_comis
													.toString()));
					
					// "0" is the Rechazado id in Estados.
					rec.setAttribute("tipo_boton",
							"0");
					// The rejection level is always sent as 1.
					rec.setAttribute("nivel_rechazo",
							"1");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_supervisor",
							supervisor.getValue());
					
					

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(),
								observaciones.getValueAsString());
					}

					PlanResolComisDS.getInstance().updateData(rec,
							new DSCallback() {
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response,
											rawData, request);

									if (response.getStatus() != 0) {
										eventoFiltrarTransaction();
									} else {
										AlertMessagePanel
												.getInstance()
												.successfulMessage(
														"Rechazado..");
										eventoFiltrarTransaction();
									}
								}
							});

					// As in the approve dialog, the window closes before the response arrives.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Resolucion Plan de comisi\u00f3n";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso",
						"Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem(
						"observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);

				observaciones.setColSpan(4);
				supervisor = new CcTerceros();
				supervisor.setName("id_supervisor");
				supervisor.setTitle("Jefe inmediato y/o supervisor");
				// Fetches its options when the item is created.
				supervisor.setAutoFetchData(true);
				supervisor.setRequired(true);
				if (!tag_peril_admin)
				{
					supervisor.setDisabled(true);
					if (vobo.getSelectedRecord() != null) {
						supervisor.setValue(vobo.getValue());
					} else {
						supervisor.clearValue();
					}
				}else
				{
					supervisor.setValue(getSelectedRecord().getAttribute("vobo"));
				}
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_proceso, supervisor,
						observaciones });
				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}

	 protected void eventoBoton5() {
		 // Digital-signature dialog that sends the certificate password and a file name to
		 // FirmadoDigitalDS and refilters the grid when the response arrives.
		 final WinModal win = new WinModal();
	        WinModalAcciones acc = new WinModalAcciones() {
	            DynamicForm dyn;
	            private CcDateItem fecha_proceso;
            	private TextAreaItem observaciones;
            	private CcTerceros supervisor ;
	            
	          
	      		  private CcTextItem cert_password;
	      		CcTextItem nombreArchivo_cert;
	    		private WinModalFileUpload archivo_cert;
	    		private WinModal winModal_cert;

	      		final String[] extention = new String[] {
	    				"pdf" };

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
	            		// Only cert_password and a fixed nombre_archivo go into the request; the
	            		// name shown in nombreArchivo_cert is not copied.
	            		rec.setAttribute("cert_password",
								cert_password.getValue());
						rec.setAttribute("nombre_archivo","sample");
						FirmadoDigitalDS.getInstance().updateData(rec,
								new DSCallback() {
							public void execute(DSResponse response,
												Object rawData, DSRequest request) {
								WinModalError
										.mostrarMensaje(response, rawData,
												request);

								if (response.getStatus() != 0) {
									eventoFiltrarTransaction();
								} else {
									AlertMessagePanel
											.getInstance()
											.successfulMessage(
													"Firmado Digital exitoso.");

									eventoFiltrarTransaction();
								}
							}
						});

						win.getWindow().destroy();
					}
	            }

	            @Override
	            public String defineTituloWinModal() {
	                return "Firmar Digitalmente Resolucion Plan de comisi\u00f3n";
	            }

	            @Override
	            public Canvas defineCuerpoWinModal() {

	            	// Certificate name field; its icon opens a second modal that runs
	            	// WinModalFileUpload on "certificados" as a single-file upload, and that
	            	// upload is handed this name field.
	            	nombreArchivo_cert = new CcTextItem("adjunto_certificado",
	    					"Certificado firma digital");
	    			nombreArchivo_cert.setColSpan(4);
	    			archivo_cert = new WinModalFileUpload("certificados", nombreArchivo_cert);
	    			winModal_cert = new WinModal();
	    			winModal_cert.setHeight(250);
	    			archivo_cert.setMultiCarga(false);
	    			winModal_cert.setWinModalAcciones(archivo_cert);
	    			nombreArchivo_cert.setIcons(new FormItemIcon[] { new FormItemIcon() });
	    			nombreArchivo_cert.addIconClickHandler(new IconClickHandler() {
	    				@Override
	    				public void onIconClick(IconClickEvent event) {
	    					winModal_cert.iniciarWinModal();
	    				}
	    			});
	    			nombreArchivo_cert.setKeyPressFilter("[]");
	            	cert_password = new CcTextItem(
	    					"cert_password", "Contrase\u00f1a Certificado");

	                dyn = new DynamicForm();
	                dyn.setNumCols(4);
	                dyn.setFields(new FormItem[]{
	                        nombreArchivo_cert,
	                        cert_password
	                        });
	                return dyn;
	            }
	        };

	        win.setWinModalAcciones(acc);
	        win.setWidth(800);
	        win.setHeight(350);
	        win.setEspacioTop("5%");
	        win.iniciarWinModal();
	    }
	
	
	@Override
	protected ListGridSH defineAdminGrid() {
		// Exactly 12 names fill the array, so adding a column means enlarging it, or lis[i++]
		// throws ArrayIndexOutOfBoundsException.
		int i=0;
		final String[] lis = new String[12];
		lis[i++] = "id_comisiones";
		lis[i++] = "vigencia_comisiones";
		lis[i++] = "fecha";
		lis[i++] = "desc_estado_general";
		lis[i++] = "resolucion";
		lis[i++] = "descomi";
		lis[i++] = "area";
		lis[i++] = "completo_proyecto";
		lis[i++] = "valor";
		lis[i++] = "id_plan_comisiones";
		lis[i++] = "vigencia";
		lis[i++] = "fecha_planea";
		
		// PlanResolComisDS builds the grid column definitions for these field names.
		ListGridField[] adminFields = PlanResolComisDS.getInstance()
				.getDefineListGridFields(lis);

		adminGrid = new ListGridSH() {
		};

		// para el manejo desde listado de Fields creo cada vez que quiero un
		// AdminGrid
		adminGrid.setAdminFields(adminFields);

		// The grid fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);

		adminGrid.setTituloGrilla("Resoluciones");

		// Shows the per-row report column and hides the Excel export.
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Resoluci\u00f3n");
		// Called once for each row to wire that row's report button.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, Record record) {

				// Each row gets its own final record holding vigencia, the plan id and
				// id_resolucion (copied from id_resol_comis). The click handler captures this
				// record, so every button reports on its own row.
				final Record rec = new Record();
				rec.setAttribute("vigencia",
						record.getAttribute(PlanResolComisDS.Fields.vigencia
								.toString()));
				rec.setAttribute("id_plan_comisiones",
						record.getAttribute(PlanResolComisDS.Fields.id_plan_comisiones
								.toString()));
				rec.setAttribute("id_resolucion",
						record.getAttribute(PlanResolComisDS.Fields.id_resol_comis
								.toString()));

				// formato .pdf
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(
							com.smartgwt.client.widgets.events.ClickEvent event) {
						// Requests the "resolucion_comis" report as a PDF using that row's
						// parameters.
						jasperService(ConsultaGenerica.FormatJasper.PDF,
								"resolucion_comis",rec);
					}
				});

			}
		});

		return adminGrid;
	}
}
