/*
 * Shows the people commissioned under one commission programming in a grid, and lets a user
 * approve or reject a selected person's budget commitment. actualizarEstadoItem reads three
 * amounts from two data sources and stores them in fields shared with initFields. initFields
 * rebuilds an HTML header showing the CDP balance, copies keys from the record item into hidden
 * form and filter items, and reloads the grid. Selecting a row enables the approve and reject
 * buttons unless its aprobado_rp is "1". Each button opens a modal window. Approval runs a
 * validation fetch and then an update; rejection sends the update directly.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComPlanCdpPenDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.PrCdpSaldoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComRepartoProgSiifDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComValidacionAprobacionDS;

public class AprobRechaProgramacionDetalleTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item. initFields gives it a default from the record item, and both modal
	 * windows read it back as the programming key for their update records.
	 */
	CcTextItem id_plan_comisiones; 
	private CcTextItem vigencia; 
	private CcTextItem id_transporte;
	
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	private int tipo_trans = 11;
	/**
	 * valor_pla_pen, valor_cdp and valor_rp_tot are shared between the fetch callbacks in
	 * actualizarEstadoItem and initFields. Each stays at zero until its fetch returns a row.
	 * saldo_cdp is recomputed from them every time initFields runs.
	 */
	double valor_pla_pen = 0;
	double valor_cdp =0;
	double saldo_cdp =0;
	double valor_rp_tot =0;
	
	/**
	 * The data source passed to the parent supplies the grid rows; init then rearranges the
	 * inherited buttons.
	 */
	public AprobRechaProgramacionDetalleTR() {
		super(ComPlanComisionadosPlacomSgcDS.getInstance());
		init();
	}
	
	/**
	 * Only the return button and buttons 4 and 5 stay visible, relabelled as approve and reject.
	 * Both start disabled, so nothing can be sent until cambiaSelectedRecord sees a row.
	 */
	private void init() {
		setVisibleVolverButton(true);
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);	
		this.getButton4().setVisible(true);
		this.getButton4().setTitle("Aprobar");	
		this.getButton4().setIcon("./icon/start.png");
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(true);	
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Rechazar");	
		this.getButton5().setIcon("./icon/run.png");
		this.getButton5().setWidth(180);
		this.getButton5().setDisabled(true);	
		
		this.getFilterForm().setVisible(false);
		
		this.setTituloForm("Comisionados de la Programación");
		this.setTitulo("Comisionados de la Programación");
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;	
		this.getButton1().disable();
		this.getButton2().disable();
		this.getButton3().disable();	
		this.getButton4().disable();
		this.getButton5().disable();
		if(listGridRecord==null){return;}
		if(record.getAttributeAsString("aprobado_rp").equals("1")){
			this.getButton4().disable();
			this.getButton5().disable();
		}else{
			this.getButton4().enable();
			this.getButton5().enable();	
		}	
	}
	

	//para actualizar estado
	public void actualizarEstadoItem(){
		Criteria criteria = new Criteria();
		criteria.setAttribute("id_cdp_proyecto", this.getPadre().getRecordItem().getAttributeAsString("id_cdp_proyecto"));
		criteria.setAttribute("cod_proyecto", this.getPadre().getRecordItem().getAttributeAsString("cod_proyecto"));
		criteria.setAttribute("vigencia", this.getPadre().getRecordItem().getAttributeAsString("vigencia"));
		ComPlanCdpPenDS.getInstance().fetchData(criteria,new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) { 
				Record[] datos =response.getData();
				// An empty result leaves the earlier value in place, which is zero before the
				// first successful fetch.
				if (datos.length>0) {
					valor_pla_pen=datos[0].getAttributeAsDouble("valor_pla_pen").doubleValue();
				}
				initFields();
			}	
		});
		PrCdpSaldoDS.getInstance().fetchData(criteria,new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) { 
				Record[] datos =response.getData();
				if (datos.length>0) {
					valor_cdp=datos[0].getAttributeAsDouble("valor_cdp").doubleValue();
					valor_rp_tot=datos[0].getAttributeAsDouble("valor_rp_tot").doubleValue();
				}
				initFields();
			}	
		});
		// Draws the header straight away so the screen is not empty while both responses are still
		// pending.
		initFields();
	}
	

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates three hidden items that carry the programming key and the transport id.
		// initFields sets their defaults before it calls eventoFiltrarTransaction.
		this.id_plan_comisiones = new CcTextItem(
				ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		this.id_plan_comisiones.setVisible(false);
		this.vigencia = new CcTextItem(
				ComPlanComisionesSgcDS.Fields.vigencia.toString(), "vigencia");
		this.vigencia.setVisible(false);
		this.id_transporte = new CcTextItem(
				ComPlanComisionesSgcDS.Fields.id_transporte.toString(), "id_transporte");
		this.id_transporte.setVisible(false);
		
		FormItem[] array = new FormItem[] { this.id_plan_comisiones,this.vigencia,this.id_transporte };
		return array;
	}
	

	@Override
	protected FormItem[] filterFechas() {		
		return null;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Builds an ordered label-to-entry map, in display order, for createHtmlHead, then fills
	 * hidden form and filter defaults and finally reloads the grid. It can run several times, so
	 * every step sets values rather than adding to them.
	 */
	final void initFields() {
		//PARA EL HTML
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
		Date temp = this.getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
		map.put("Fecha Solicitud", DateToolSH.formatDate(temp));
		map.put("Tipo comisión", ComPlanComisionesSgcDS.Fields.tipcomi.toString());
		map.put("Supervisor", ComPlanComisionesSgcDS.Fields.vobo.toString());
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString()) != null) {
			map.put("Área", ComPlanComisionesSgcDS.Fields.area.toString());
		}
		String proyecto = this.getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto_via.toString());
		// The project label prefers proyecto_via, falls back to proyecto, and uses an empty string
		// when both are missing.
		if (proyecto == null) {
			proyecto = this.getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto.toString());
			if (proyecto == null) {
				proyecto = "";
			}
		}
		map.put("Proyecto", proyecto);
		Date temp1 = this.getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_salida.toString());
		map.put("Fecha Salida", DateToolSH.formatDate(temp1));
		Date temp2 = this.getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_regreso.toString());
		map.put("Fecha Regreso", DateToolSH.formatDate(temp2));
		// The "#,##0.00" pattern groups thousands and keeps two decimals; for example, 1234567.5
		// is shown as "1,234,567.50".
		NumberFormat nf = NumberFormat.getFormat("#,##0.00");
		// The balance is the CDP value minus the RP total minus pending plans. For example, 1000 −
		// 300 − 200 gives 500.00. The result goes negative when the commitments exceed the CDP.
		saldo_cdp = valor_cdp-valor_rp_tot-valor_pla_pen;
		String cdp = this.getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_cdp_proyecto.toString());
		map.put("CDP No."+cdp+" Valor", nf.format(valor_cdp));
		map.put("Total RPs", nf.format(valor_rp_tot));
		map.put("Planeaciones Pendientes", nf.format(valor_pla_pen));
		map.put("Saldo CDP", nf.format(saldo_cdp));
	    createHtmlHead(map, 2);

		// These edit form defaults come from this screen's own record item, while the header
		// values above come from the parent's record item.
		FormItem item = this.editForm.getField(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString());
		item.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()));
		item.setVisible(false);
		
		FormItem item2 = this.editForm.getField(ComPlanDestinosSgcDS.Fields.vigencia.toString());
		item2.setDefaultValue(this.getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.vigencia.toString()));
		item2.setVisible(false);
		
		// The transport field is only filled and locked when the record has a transport id;
		// otherwise it is left untouched.
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null) {
			FormItem item4 = this.editForm.getField(ComPlanComisionesSgcDS.Fields.id_transporte.toString());
			item4.setDefaultValue(this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()));
			item4.setDisabled(true);
		}
		
		FormItem item5 = this.editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString());

		// liquidar_via takes its default from genera_viatico and stays hidden in both branches.
		if(this.getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.genera_viatico.toString())){
			item5.setDefaultValue(true);
			item5.setVisible(false);
		}else{
			item5.setDefaultValue(false);
			item5.setVisible(false);
		}
		
		// The filter defaults must be set before eventoFiltrarTransaction so the grid reload sees
		// the current programming.
		id_plan_comisiones.setDefaultValue(this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));	
		if (this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null) {
			id_transporte.setDefaultValue(this.getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()));
		}
		eventoFiltrarTransaction();
	}
	
	@Override		
	protected void eventoBoton4() {
		final WinModal win = new WinModal();
		WinModalAcciones acc= new WinModalAcciones() {
			DynamicForm dyn;

			private CanvasItem line;
			private CcTextItem adjunto_aprobar;
			public void postDraw() { }

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(final WinModal winModal) {
				// Validation blocks submission until adjunto_aprobar has a value, because that
				// item is marked required.
				if (dyn.validate()) {
					Criteria criteria = new Criteria();
					criteria.addCriteria("id_plan_comisiones", id_plan_comisiones.getValueAsString());
					criteria.addCriteria("vigencia", vigencia.getValueAsString());
					criteria.addCriteria("adjunto_aprobar", adjunto_aprobar.getValueAsString());
					// This fetch acts as a server-side check. On any status other than success,
					// the error is shown through mostrarMensaje and no update is sent.
					ComValidacionAprobacionDS.getInstance().fetchData(criteria, new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus()!=DSResponse.STATUS_SUCCESS){return;}
							response.getData();
							boolean valid = false;
							
							Record rec = new Record();
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones.getValueAsString());
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), vigencia.getValueAsString());
							// nitocc comes from the selected grid row. The approve button is only
							// enabled while a row is selected.
							rec.setAttribute(ComPlanComisionesSgcDS.Fields.nitocc.toString(), getSelectedRecord().getAttributeAsString("nitocc"));
							rec.setAttribute("adjunto_aprobar", adjunto_aprobar.getValueAsString());
							// The update carries bandera_prog_siif "5" and aprobacion "1". The
							// rejection path sends the same flag with aprobacion "2".
							rec.setAttribute("bandera_prog_siif", "5");
							rec.setAttribute("aprobacion", "1");
							
							ComRepartoProgSiifDS.getInstance().updateData(rec, new DSCallback() {
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									WinModalError.mostrarMensaje(response, rawData, request);
									// On failure the grid is refreshed but the window stays open,
									// so the user can retry. The window is only destroyed on
									// success.
									if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
										eventoFiltrarTransaction();
										return;
									}
									AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");
									win.getWindow().destroy();
									eventoFiltrarTransaction();
								}
							});
						}
					});
				}	
			}
			@Override
			public String defineTituloWinModal() {
				return "Asignación de RP";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				// Builds the attachment field. Its upload window accepts a single pdf file, and
				// the upload name begins with a code from getcodigoTimeLog for the current time.
				String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
				String nombre_adj = codigoTimeLog;
				String[] extention = { "pdf" };
				adjunto_aprobar = new CcTextItem("adjunto_aprobar", "Adjunto ");
				final WinModalFileUpload archivo = new WinModalFileUpload("adjunto_rp_firmado", adjunto_aprobar, nombre_adj + " Adjunto_Aprobar RP ");
				final WinModal winModal = new WinModal();
				winModal.setHeight(250);
				archivo.setMultiCarga(false);
				adjunto_aprobar.setOnClickClear(true);
				archivo.habilitarNuevaCarga();
				winModal.setWinModalAcciones(archivo);
				archivo.setValidExtensions(extention);
				archivo.setBloquedar_text(false);
				FormItemIcon icon = new FormItemIcon();
				adjunto_aprobar.setIcons(new FormItemIcon[] { icon });
				// Clicking the field's icon opens the upload window, which receives
				// adjunto_aprobar and sets its value.
				adjunto_aprobar.addIconClickHandler(new IconClickHandler() {
					@Override
					public void onIconClick(IconClickEvent event) {
						winModal.iniciarWinModal();
					}
				});
				// The regex "[]" is an empty character class that matches no character, so typed
				// keys are filtered out and the value has to come from the upload.
				adjunto_aprobar.setKeyPressFilter("[]");
				archivo.setValidExtensions(extention);
				adjunto_aprobar.setRequired(true);
				adjunto_aprobar.setWidth(300);

				line = new LineItem("linea1", "Datos de Asignación de RP").getLine();
				line.setVisible(true);
				dyn = new DynamicForm();
				dyn.setNumCols(2);
				dyn.setFields(new FormItem[] { line, adjunto_aprobar });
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
	protected void eventoBoton5() {
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private String nivel_rechazo;
			// These labels are also the radio values that the change handler compares to set
			// nivel_rechazo.
			private final static String rechazadoxdocumentos="Rechazo por documentos";
			private final static String rechazadoxajustes="Rechazo ajustes en la programación de comisión";
			private RadioGroupItem sel_nivel_rechazo;
			
			public void postDraw() { }

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(final WinModal winModal) {
				// observaciones is required, so validation fails until it has text.
				if (dyn.validate()) {		
					
					Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(),getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
					rec.setAttribute("tipo_boton","0");	
					rec.setAttribute("tipo_trans",tipo_trans);	
					rec.setAttribute("nivel_rechazo",nivel_rechazo);
					
					//CARGA COMENTARIOS Y OBSERVACIONES				
                     if(observaciones.getValueAsString()!= null) {
                    	 rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                     }

					Record rec_ = new Record();
					// The key fields come from the hidden filter items, and nitocc comes from the
					// selected grid row, just as in approval.
					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones.getValueAsString());
					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), vigencia.getValueAsString());
					rec_.setAttribute(ComPlanComisionesSgcDS.Fields.nitocc.toString(), getSelectedRecord().getAttributeAsString("nitocc"));
					rec_.setAttribute("bandera_prog_siif", "5");
					rec_.setAttribute("aprobacion", "2");
					// Sends "8" for the adjustments reason or "0" for the documents reason, as set
					// by the radio handler.
					rec_.setAttribute("nivel_rechazo", nivel_rechazo);
					rec_.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					

					ComRepartoProgSiifDS.getInstance().updateData(rec_, new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
							eventoFiltrarTransaction();
						}
					});
					// The window is destroyed as soon as the update is issued, without waiting for
					// the callback. The result is reported only through the message panel and the
					// grid refresh.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Programación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
					// Display-only date item; it is disabled and is not copied into the update
					// record.
					fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
					fecha_proceso.setDisabled(true);
					
					sel_nivel_rechazo = new RadioGroupItem("rechazo", "Rechazo por: ");
					sel_nivel_rechazo.setValueMap(new String[] { rechazadoxajustes,rechazadoxdocumentos});
					sel_nivel_rechazo.setDefaultValue(rechazadoxajustes);
					// Set together with the radio default so that a user who never touches the
					// radio still sends "8".
					nivel_rechazo="8";
					sel_nivel_rechazo.addChangedHandler(new ChangedHandler() {	
								
						@Override
						public void onChanged(ChangedEvent event) {
						    // Both comparisons ignore case. Any other value, or null, leaves
						    // nivel_rechazo as it was.
						    if(sel_nivel_rechazo.getValueAsString()!=null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxajustes)){
						    	nivel_rechazo="8";
							}
						    if(sel_nivel_rechazo.getValueAsString()!=null && sel_nivel_rechazo.getValueAsString().equalsIgnoreCase(rechazadoxdocumentos)){
						    	nivel_rechazo="0";
							}
						}
					});
					observaciones = new TextAreaItem("observaciones","Observaciones");
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
					dyn = new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(new FormItem[] { fecha_proceso, sel_nivel_rechazo,observaciones});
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
		int i =0;
		String[] listFields = new String[13];
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.tipoter_text.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.razsoc.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.abreviatura.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.descripcion_trans.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.fecha_salida.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.dias.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.fecha_regreso.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.viaticos.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.valor_gasto.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.acumulado_gastos.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.num_rp.toString();
		listFields[i++] = ComPlanComisionadosPlacomSgcDS.Fields.aprobado_rp_desc.toString();
		ListGridField[] fields = ComPlanComisionadosPlacomSgcDS.getInstance().getDefineListGridFields(listFields);
		adminGrid = new ListGridSH() {

			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto_rp") == null) {
					return false;
				}
				return true;
			}
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Up to 500 rows are requested per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Comisionados");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's attachment button opens the stored RP file in a new browser window through
		// the file service.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// The record is copied into a final local variable so the anonymous click handler
				// can capture it.
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						// The base URL is service_url plus "file/list.json" plus the extra
						// parameters from getAdicionalesSF. The next line appends with "&", so it
						// relies on that extra part having already started the query string.
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						url = url + "&funcionalidad=adjunto_rp_comision&file_name="+finalRecord.getAttributeAsString(ComPlanComisionadosPlacomSgcDS.Fields.adjunto_rp.toString());
						Window.open(url, "", "");
						
					}
				});;
				
			}
		});
		return adminGrid;
	}

}
