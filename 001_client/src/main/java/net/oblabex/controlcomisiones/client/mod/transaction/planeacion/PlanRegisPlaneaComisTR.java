/*
 * Runs the screen for registering commission plans: a filter form drives a grid fed by
 * ComPlanComisionesDS, and the selected row decides which action buttons are enabled. The
 * constructor calls init, which works on the filter items built by generarFilterItems. init reads
 * the user's profile from application properties to limit the programmer filter, and loads a
 * client-only data source of plan states into a multi-select whose choice is copied into the
 * hidden estado_general item. Edits of existing plans are saved field by field, while Planear and
 * Rechazar send small records to PlanRegisPlaneaComisDS and then refilter the grid.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanRegisPlaneaComisDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Buttons 2 to 6 of the base editor are reused: 3 and 4 open detail transactions, 5 closes the
 * plan after a confirmation and 6 rejects it through a modal that asks for observations.
 */
@SuppressWarnings("deprecation")
public class PlanRegisPlaneaComisTR extends CompoundEditorTR {
	private final String titulo="Registro de Planeación de Comisiones";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTipoComisiones tipcomi;
	private CcTerceros vobo;
	private CcMaeTer programador;
	private CcAreas id_area;
	private CcProyectos id_proyectos;
	private CcTextItem id_plan_comisiones;
	private SelectItem selection;
	private DataSource ds;
	/**
	 * Pairs each plan state code with the label shown in the state picklist; the picklist stores
	 * the code, not the label, so the filter value sent is a code such as 1 for Abierto.
	 */
	protected enum Estados {
		PENDIENTE("1", "Abierto"),
		FIRMADO("2", "Planeado"),
		APROBADO("3", "Aprobado"),
		AUTORIZADO("4", "Autorizado"),
		RECHAZADO("0", "Rechazado");

		private String id;
		private String nombre;

		Estados(String id, String nombre) {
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
	 * Codes offered in the picklist and used as the all-states fallback; init replaces the empty
	 * array with the five codes 0 to 4.
	 */
	private String estados[]=new String[0];
	/**
	 * Hidden item named estado_general that carries the state filter sent with the fetch; the
	 * visible picklist only feeds it.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Always 1 in this class; sent as tipo_trans with both the Planear and the Rechazar requests.
	 */
	private int tipo_trans=1;
	/**
	 * Set to true in init when the user's profile id is in the comma-separated perfilAdmin
	 * property.
	 */
	boolean tag_peril_admin=false;
	String num_doc;
	String id_username;
	String perfil_admin_cc="";
	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, or null once the selection is cleared.
	 */
	private ListGridRecord record;
	/**
	 * init must run after the super call because it dereferences the filter items and the base
	 * buttons, which have to exist already.
	 */
	public PlanRegisPlaneaComisTR() {
		super(ComPlanComisionesDS.getInstance());
		init();
	}



	private void init() {
		setTitulo(titulo);
		setDrag(true);

		getButton2().setVisible(true);

		getButton3().setVisible(true);
		getButton3().setTitle("Detalles Planeación");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(160);

		getButton4().setVisible(true);
		getButton4().setTitle("Detalles Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);
		
		getButton5().setVisible(true);
		getButton5().setTitle("Planear");
		getButton5().setIcon("./icon/start.png");
		getButton5().setWidth(100);
		
		getButton6().setVisible(true);
		getButton6().setTitle("Rechazar");
		getButton6().setIcon("./icon/run.png");
		getButton6().setWidth(100);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		hideResultadosLayout(null);

		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_username=AppPropertiesHolder.getInstance().getProperty("id_username");
		String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// The parts are not trimmed, so with perfilAdmin "3,5" a profile id of 5 counts as admin,
		// but with "3, 5" the part is " 5" and does not match.
		String parts[]=peril_admin.split(",");	
		for (String string : parts) 
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		// non-admin profiles are filtered to their own plans; only profile 87 may change the programmer
		if(tag_peril_admin==false){
			perfil_admin_cc="87";
			if(id_perfil.equalsIgnoreCase(perfil_admin_cc)){
				programador.setDisabled(false);
			}else{
				programador.setDisabled(true);
			}
			programador.setValue(id_username);
		}
		// client-only data source feeding the state picklist
		ds=new DataSource();
		
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);  
		
		estados=new String[] {"0","1","2","3","4"};
		// Arrays.toString gives "[0, 1, 2, 3, 4]" and stripping the brackets leaves "0, 1, 2, 3,
		// 4", the same form the change handler uses as its fallback.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			
		// Only states whose code is in estados become picklist records; with all five codes
		// present, every Estados value is added.
		for(Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())) {
				Record rec=new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		
		// Overrides the all-codes value so the first fetch shows only open plans (code 1), and the
		// picklist preselects Abierto to match.
		null_estado_general.setValue("1");
		String[] defecto= new String[1];
		defecto[0]="1";
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		// Runs the first search with the defaults set above, including the fixed programmer for
		// non-admin users.
		eventoFiltrarTransaction();

	  }


		@Override
		protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
			record=listGridRecord;
			// All action buttons are disabled first so that a cleared selection leaves none of
			// them active.
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
			if (listGridRecord == null)
				return;
			
			// The two detail buttons need only a selected row, whatever its state.
			getButton3().enable();
			getButton4().enable();
			// Editing and Planear need an active plan that is not yet signed; a row with estado
			// true and firmado false enables both, while a signed row keeps them disabled.
			if(record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
				getButton2().enable();
				getButton5().enable();
			}
			// Rechazar stays available until the plan is authorized, so an active, signed but
			// unauthorized plan can still be rejected.
			if(record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.autorizado.toString()))
				getButton6().enable();

		}
		

		@Override
		protected FormItem[] generarFilterItems() {

			// Kept only to hold the report title as its default; init hides it.
			nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
			nombre_reporte.setDefaultValue(titulo);
			// fecha_ini and fecha_fin are made required in init and handed to the base class by
			// filterFechas.
			fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Planeación",true,true);
			fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación",false,true);
			DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
			tipcomi = new CcTipoComisiones();
			vobo = new CcTerceros();
			vobo.setName("vobo");
			vobo.setTitle("Jefe inmediato y/o supervisor");
			programador = new CcMaeTer();
			// Named usuario_log like the plan field, so its value filters plans by programmer;
			// init presets it to the current user for non-admin profiles.
			programador.setName("usuario_log");
			programador.setTitle("Programador");
			id_area = new CcAreas();
			id_proyectos = new CcProyectos();
			// Projects are limited to the current fiscal year from the services properties and to
			// the area chosen in id_area.
			id_proyectos.addAttributeFilter("ano_fiscal",String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
			id_proyectos.addItemFiltro(id_area);
			// Clicking the area clears both the area and the project, so a project chosen under
			// one area is not kept once the area changes.
			id_area.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					id_area.clearValue();
					id_proyectos.clearValue();
				}
			});
			id_plan_comisiones = new CcTextItem("id_plan_comisiones","No Planeación");
			id_plan_comisiones.setOnClickClear(true);
			// Only digits can be typed into the plan number, and a click clears it.
			id_plan_comisiones.setKeyPressFilter("[0-9]");
			id_plan_comisiones.setWidth(100);	
			id_plan_comisiones.setTextAlign(Alignment.RIGHT);
			// Named estado_general so its value, not the picklist's, is the state filter sent with
			// the search.
			null_estado_general=new CcTextItem("estado_general","null_estado_general");
			null_estado_general.setVisible(false);
			selection = new SelectItem("select_estado_general", "Estado");
			selection.setMultiple(true);
			selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
			selection.addChangedHandler(new ChangedHandler() {  
				@Override
				public void onChanged(ChangedEvent event) {
					// an empty selection falls back to all states
					null_estado_general.clearValue();
					null_estado_general.setValue(selection.getValueAsString());
					if(null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())) {
						null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
					}
				}
			});
			// Order of this array is the order of the filter form; the hidden state item goes
			// last.
			FormItem items[]={nombre_reporte,fecha_ini,fecha_fin,tipcomi,id_plan_comisiones,vobo,programador,id_area,id_proyectos,selection,null_estado_general};
			return items;
		}

		@Override
		protected FormItem[] filterFechas() {
			FormItem items[]={fecha_ini,fecha_fin};
			return items;
		}

		@Override
		protected String defineServicioJasper() {
			return null;
		}

		@Override
		protected void eventoGuardar() {
			// Only the form titled "Editar" takes this path; any other title falls to the base
			// save.
			if (editForm.getGroupTitle().equals("Editar")) {
				// Copies just the listed plan fields from the edit form; fields not named here are
				// not sent with the update.
				Record record = new Record();
				record.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), editForm.getItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), editForm.getItem(ComPlanComisionesDS.Fields.vigencia.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.id_area.toString(), editForm.getItem(ComPlanComisionesDS.Fields.id_area.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.tipcomi.toString(), editForm.getItem(ComPlanComisionesDS.Fields.tipcomi.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.id_proyectos.toString(), editForm.getItem(ComPlanComisionesDS.Fields.id_proyectos.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.fecha.toString(), editForm.getItem(ComPlanComisionesDS.Fields.fecha.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.objetivo.toString(), editForm.getItem(ComPlanComisionesDS.Fields.objetivo.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.actividad.toString(), editForm.getItem(ComPlanComisionesDS.Fields.actividad.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.observaciones.toString(), editForm.getItem(ComPlanComisionesDS.Fields.observaciones.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.usuario_log.toString(), editForm.getItem(ComPlanComisionesDS.Fields.usuario_log.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.justificacion.toString(), editForm.getItem(ComPlanComisionesDS.Fields.justificacion.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.interrupcion.toString(), editForm.getItem(ComPlanComisionesDS.Fields.interrupcion.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.id_original.toString(),editForm.getItem(ComPlanComisionesDS.Fields.id_original.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.vobo.toString(), editForm.getItem(ComPlanComisionesDS.Fields.vobo.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.estado.toString(), editForm.getItem(ComPlanComisionesDS.Fields.estado.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.fecha_salida.toString(), editForm.getItem(ComPlanComisionesDS.Fields.fecha_salida.toString()).getValue());
				record.setAttribute(ComPlanComisionesDS.Fields.fecha_regreso.toString(), editForm.getItem(ComPlanComisionesDS.Fields.fecha_regreso.toString()).getValue());					
				// Dates in the record are mapped by DateToolSH before the update is sent.
				record=DateToolSH.mapDateToRecord(record);
				ComPlanComisionesDS.getInstance().updateData(record, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// The response message is shown in every case; on failure the method
						// returns, so the edit form stays open with what the user typed.
						WinModalError.mostrarMensaje(response, rawData, request);
						if(response.getStatus()!=RPCResponse.STATUS_SUCCESS) { 
							return;
						}
						eventoFiltrarTransaction();
						hideEditLayout(null);
					}
				});
			} else {
				super.eventoGuardar();
			}
		}
		@Override
		protected void eventoBoton3() {
			
			// A new child transaction is created on each click; the field only keeps the latest
			// one.
			comPlanDestinos = new ComPlanDestinosTR();
			addTransaction(comPlanDestinos);
			setRecordItem(getSelectedRecord());
			// The child gets ACTUALIZAR under the same rule that enables editing (active and
			// unsigned) and INICIALIZAR otherwise; setRecordItem and setAccionItem run before
			// invocarHijo.
			if(getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
				setAccionItem(ConstanteItem.ACTUALIZAR);
			}else {
				setAccionItem(ConstanteItem.INICIALIZAR);
			}
			invocarHijo(comPlanDestinos);
		}
		
		@Override
		protected void eventoBoton4() {
			// Same sequence as eventoBoton3, opening the commissioned-people detail for the
			// selected plan.
			comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomTR();
			addTransaction(comPlanComisionadosPlacomTR);
			setRecordItem(getSelectedRecord());
			if(getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
				setAccionItem(ConstanteItem.ACTUALIZAR);
			}else {
				setAccionItem(ConstanteItem.INICIALIZAR);
			}
			invocarHijo(comPlanComisionadosPlacomTR);
		}

		@Override

		protected void eventoBoton5() {
			Record rec=new Record();
			// The request is built from the row selected at click time, before the confirmation
			// dialog opens.
			rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
			rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
			rec.setAttribute(ComPlanComisionesDS.Fields.tipcomi.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.tipcomi.toString()));
			// tipo_boton 2 marks this as the Planear request; the code equals the id of FIRMADO in
			// Estados.
			rec.setAttribute("tipo_boton","2");
			rec.setAttribute("tipo_trans",tipo_trans);
			SC.confirm("AVISO: Esta seguro de Cerrar la Planeación.", new BooleanCallback() {
				
				@Override
				public void execute(Boolean value) {
					if (value) {
						PlanRegisPlaneaComisDS.getInstance().updateData(rec,new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData,DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								// The grid is refiltered after a failure too, so it shows the
								// plan's state as stored rather than as assumed.
								if(response.getStatus()!=RPCResponse.STATUS_SUCCESS) {
									eventoFiltrarTransaction();
									return;
								}
								// Only a successful close shows the success notice; both outcomes
								// end with a refilter.
								AlertMessagePanel.getInstance().successfulMessage("Cerrado exitoso.");
								eventoFiltrarTransaction();
								
							}
						});
					}
				}
			});
		}


		@Override
		protected void eventoBoton6() {
			// The modal's behavior is given by the WinModalAcciones below: its form comes from
			// defineCuerpoWinModal and Aceptar runs eventoAceptar.
			final WinModal win = new WinModal();			
			WinModalAcciones acc = new WinModalAcciones() {
				private CcDateItem fecha_proceso;
				private TextAreaItem observaciones;
				DynamicForm dyn;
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
					// Validation fails while observaciones is empty because it is required, so
					// nothing is sent and the window stays open.
					if(dyn.validate()){
						Record rec=new Record();
						rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
						rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
						// tipo_boton 0 marks the reject request; the code equals the id of
						// RECHAZADO in Estados.
						rec.setAttribute("tipo_boton","0");
						rec.setAttribute("tipo_trans",tipo_trans);
						// Observations are added under the item's own name only when a value is
						// present.
						if(observaciones.getValueAsString()!=null)
							rec.setAttribute(observaciones.getName(),observaciones.getValueAsString());
						PlanRegisPlaneaComisDS.getInstance().updateData(rec,new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData,DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if(response.getStatus()!=RPCResponse.STATUS_SUCCESS) {
									eventoFiltrarTransaction();
									return;
								}
								AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
								eventoFiltrarTransaction();
								
							}
						});
						// The window is closed right after the request is sent, without waiting
						// for the response; the result is reported by the callback above.
						win.getWindow().destroy();
					}
				}
				
				
				
				@Override
				public String defineTituloWinModal() {
					return "Rechazar Planeación";
				}
				
				
				
				@Override
				public Canvas defineCuerpoWinModal() {
					// The process date is shown disabled, so it is not edited in this window.
					fecha_proceso = new CcDateItem("fecha_proceso","Fecha Proceso",false);
					fecha_proceso.setDisabled(true);
					observaciones = new TextAreaItem("observaciones", "Observaciones");
					// Observations are limited to 4000 characters and span all four columns of the
					// form.
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
					dyn = new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(fecha_proceso,observaciones);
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
			adminGrid = new ListGridSH() {
			};
			adminGrid.setAutoFetchData(true);
			adminGrid.getListGrid().setDataPageSize(500);
			adminGrid.setTituloGrilla("Planeaciones de Comisión");
			adminGrid.setVisibleColJasperButtons(true);
			adminGrid.setVisibleEXCEL(false);
			adminGrid.setTituloColJasper("Formato");
			adminGrid.setJasperConfiguration(new JasperRecordComponent() {
					
				@Override
				public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
					// Built once per row when the button is configured, so each button prints the
					// PDF for its own plan id and vigencia.
					Record rec=new Record();
					rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(), record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
					button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
								jasperService(ConsultaGenerica.FormatJasper.PDF, ComPlanComisionesDS.getInstance().JASPER_NAME,rec);
							}
					});
				}
			});			
			return adminGrid;
		}
}
