/*
 * Shows the commissioned people of a commission plan in a grid, under a header that summarises the
 * parent plan and its CDP balance, and lets the user record an RP number and a PDF attachment for
 * a selected person. actualizarEstadoItem starts two asynchronous fetches, and each callback, like
 * the method itself, calls initFields. initFields recomputes the balance, rebuilds the header,
 * sets form defaults and refilters the grid, so the header can be redrawn up to three times as
 * responses arrive. Selecting a row enables the "Agregar Rp" button, whose modal sends an update
 * through ComRepartoProgSiifDS and then refilters.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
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

@SuppressWarnings("unused")
public class AsignarRpDetalleTR extends CompoundEditorTR {

	/**
	 * Hidden filter items; initFields sets their defaults from the current record, and
	 * eventoAceptar reads their values to key the RP update.
	 */
	private CcTextItem id_plan_comisiones, vigencia;
	private ListGridRecord record;
	private ListGridSH adminGrid;

	/**
	 * Amounts filled by the two fetches in actualizarEstadoItem; saldo_cdp is derived from the
	 * other three in initFields, e.g. 1,000,000 CDP minus 600,000 in RPs minus 150,000 pending
	 * gives 250,000.
	 */
	double valor_pla_pen = 0, valor_cdp = 0, saldo_cdp = 0, valor_rp_tot = 0;

	public AsignarRpDetalleTR() {
		super(ComPlanComisionadosPlacomSgcDS.getInstance());
		init();
	}

	/**
	 * Hides buttons 1 to 4 and the filter form, leaving button 5 as the only action, relabelled
	 * "Agregar Rp".
	 */
	private void init() {
		setVisibleVolverButton(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(true);
		getButton5().setTitle("Agregar Rp");
		getButton5().setIcon("./icon/add.png");
		getButton5().setWidth(180);
		getButton5().setDisabled(false);
		getFilterForm().setVisible(false);
		this.setTituloForm("Agregar Rp ");
		this.setTitulo("Agregar Rp ");

	}

	/**
	 * Disables every button first and re-enables button 5 only for a non-null row, because
	 * eventoAceptar reads nitocc from the selected record.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		if (record == null) {
			return;
		}
		getButton5().enable();
	}

	/**
	 * Builds one Criteria from the parent's record (CDP id, project code and vigencia) and reuses
	 * it for both fetches, whose callbacks may complete in either order.
	 */
	public void actualizarEstadoItem() {

		Criteria cri = new Criteria();
		cri.setAttribute("id_cdp_proyecto", getPadre().getRecordItem().getAttributeAsString("id_cdp_proyecto"));
		cri.setAttribute("cod_proyecto", getPadre().getRecordItem().getAttributeAsString("cod_proyecto"));
		cri.setAttribute("vigencia", getPadre().getRecordItem().getAttributeAsString("vigencia"));
		ComPlanCdpPenDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record datos[] = response.getData();
				// An empty response means there are no pending plannings, so the amount is zero.
				valor_pla_pen = 0;
				if (datos.length > 0) {
					valor_pla_pen = datos[0].getAttributeAsDouble("valor_pla_pen");
				}

				initFields();

			}
		});

		// Unlike the pending-plans fetch, an empty response here leaves valor_cdp and valor_rp_tot
		// at whatever they held before.
		PrCdpSaldoDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record datos[] = response.getData();
				if (datos.length > 0) {
					valor_cdp = datos[0].getAttributeAsDouble("valor_cdp");
					valor_rp_tot = datos[0].getAttributeAsDouble("valor_rp_tot");
				}

				initFields();

			}
		});

		// Runs before either response arrives, so the header is first drawn with the current
		// amounts (zero on the first call) and updated by the callbacks.
		initFields();

	}

	/**
	 * Both items stay hidden; they only carry the plan id and vigencia, whose defaults initFields
	 * sets.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		id_plan_comisiones = new CcTextItem(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
		id_plan_comisiones.setVisible(false);
		vigencia = new CcTextItem(ComPlanComisionesSgcDS.Fields.vigencia.toString(), "vigencia");
		vigencia.setVisible(false);
		FormItem[] array = { id_plan_comisiones, vigencia };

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
	 * Most header values come from the parent's record, while area, editForm defaults and the
	 * filter values come from this editor's own record. It depends on generarFilterItems having
	 * already created id_plan_comisiones and vigencia.
	 */
	private void initFields() {
		// Insertion order is kept, so header labels appear in the order they are put here.
		LinkedHashMap<String, String> campos = new LinkedHashMap<String, String>();
		campos.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
		Date temp = getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
		campos.put("Fecha Solicitud", DateToolSH.formatDate(temp));
		campos.put("Tipo comisión", ComPlanComisionesSgcDS.Fields.tipcomi.toString());
		campos.put("Supervisor", ComPlanComisionesSgcDS.Fields.vobo.toString());

		// Area is shown only when the record has one; otherwise the label is left out entirely.
		if (getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString()) != null) {
			campos.put("Área", ComPlanComisionesSgcDS.Fields.area.toString());
		}

		// Falls back from proyecto_via to proyecto, and to an empty string when neither is set.
		String proyecto = getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto_via.toString());
		if (proyecto == null) {
			proyecto = getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto.toString());
			if (proyecto == null)
				proyecto = "";

		}
		campos.put("Proyecto", proyecto);

		Date temp1 = getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_salida.toString());
		campos.put("Fecha Salida", DateToolSH.formatDate(temp1));

		Date temp2 = getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_regreso.toString());
		campos.put("Fecha Regreso", DateToolSH.formatDate(temp2));

		NumberFormat nf = NumberFormat.getFormat("#,##0.00");
		String cdp = getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_cdp_proyecto.toString());
		// Recomputed on every call so the header reflects whichever fetch results have arrived so
		// far.
		saldo_cdp = valor_cdp - valor_rp_tot - valor_pla_pen;

		// The CDP id is part of the label; if the attribute is null, Java string concatenation
		// produces "CDP No.null Valor".
		campos.put("CDP No." + cdp + " Valor", nf.format(valor_cdp));
		campos.put("Total RPs", nf.format(valor_rp_tot));
		campos.put("Planeaciones Pendientes", nf.format(valor_pla_pen));
		campos.put("Saldo CDP", nf.format(saldo_cdp));

		this.createHtmlHead(campos, 2);

		// Hidden edit fields take the plan id and vigencia from the record, so anything saved
		// through editForm stays tied to the current plan.
		FormItem item2 = editForm.getField(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString());
		item2.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()));
		item2.setVisible(false);
		FormItem itemvigencia = editForm.getField(ComPlanDestinosSgcDS.Fields.vigencia.toString());
		itemvigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.vigencia.toString()));
		itemvigencia.setVisible(false);

		// When the plan already has a transport, its value is preset and the field is locked.
		if (getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null) {
			FormItem itemTransporte = editForm.getField(ComPlanComisionesSgcDS.Fields.id_transporte.toString());
			itemTransporte.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()));
			itemTransporte.setDisabled(true);
		}

		FormItem itemliquidar = editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString());
		// In both branches the field is hidden; only its default changes, following the plan's
		// genera_viatico flag.
		if (getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.genera_viatico.toString())) {
			itemliquidar.setDefaultValue(true);
			itemliquidar.setVisible(false);
		} else {
			itemliquidar.setDefaultValue(false);
			itemliquidar.setVisible(false);

		}

		id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
		vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));

		if (getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null) {

		}

		// Refilters the grid after each rebuild, so every initFields call also triggers a grid
		// fetch.
		eventoFiltrarTransaction();

	}

	@Override
	protected void eventoBoton5() {

		final WinModal win = new WinModal();

		// dyn, num_rp and nombre_archivo are created in defineCuerpoWinModal and read in
		// eventoAceptar, so the body must be built before Accept can be used.
		final WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CanvasItem line;
			private CcTextItem num_rp;
			private CcTextItem nombre_archivo;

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
				// Validation blocks sending while the required attachment name is empty.
				if (dyn.validate()) {
					// The update record joins the hidden plan id and vigencia with the selected
					// row's nitocc, plus the typed RP number and the uploaded file name.
					final Record rec = new Record();
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), id_plan_comisiones.getValue());
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString(), vigencia.getValue());
					rec.setAttribute(ComPlanComisionesSgcDS.Fields.nitocc.toString(), getSelectedRecord().getAttributeAsString("nitocc"));
					rec.setAttribute("num_rp", num_rp.getValue());
					rec.setAttribute("adjunto_rp", nombre_archivo.getValueAsString());
					rec.setAttribute("bandera_prog_siif", "4");

					// Errors and success messages are both shown through WinModalError, and the
					// grid is refiltered in either case so the RP column reflects the server
					// state.
					ComRepartoProgSiifDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Asignación Exitosa.");

							eventoFiltrarTransaction();

						}
					});

					// The modal closes as soon as the request is sent, without waiting for the
					// callback.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Asignación de RP";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// A timestamp code taken when the body is built becomes the prefix of the uploaded
				// file's name, so two uploads made at different times get different names.
				final String nombre = DateToolSH.getcodigoTimeLog(new Date());
				final String nombre_adj = nombre;
				String[] extention = { "pdf" };
				line = new LineItem("linea", "Datos de Asignación de RP:").getLine();
				line.setVisible(true);

				nombre_archivo = new CcTextItem("adjunto_rp", "Adjunto");
				nombre_archivo.setShowIfCondition(new FormItemIfFunction() {

					@Override
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						return true;
					}
				});

				// The upload component writes the resulting file name into nombre_archivo; it is
				// hosted in a second modal opened from the field's icon.
				WinModalFileUpload archivo = new WinModalFileUpload("adjunto_rp_comision", nombre_archivo, nombre_adj + " Adjunto_RP_");

				final WinModal winModal = new WinModal();
				winModal.setHeight(250);
				archivo.setMultiCarga(false);

				nombre_archivo.setOnClickClear(true);
				archivo.habilitarNuevaCarga();
				winModal.setWinModalAcciones(archivo);
				archivo.setValidExtensions(extention);
				archivo.setBloquedar_text(false);
				nombre_archivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
				nombre_archivo.addIconClickHandler(new IconClickHandler() {

					@Override
					public void onIconClick(IconClickEvent event) {
						winModal.iniciarWinModal();
					}
				});
				// An empty character class matches no key, so the name cannot be typed and only
				// comes from the upload.
				nombre_archivo.setKeyPressFilter("[]");
				archivo.setValidExtensions(extention);
				nombre_archivo.setRequired(true);
				nombre_archivo.setWidth(300);

				num_rp = new CcTextItem("num_rp", "Número Rp");
				num_rp.setWidth(300);
				num_rp.setOnClickClear(true);
				// Only digits can be typed; the value is right-aligned like the numeric grid
				// columns.
				num_rp.setKeyPressFilter("[0-9]");
				num_rp.setTextAlign(Alignment.RIGHT);

				dyn = new DynamicForm();
				dyn.setNumCols(4);

				dyn.setFields(line, num_rp, nombre_archivo);

				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(850);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

	/**
	 * Builds a 12-column grid whose array size matches the number of names added; the last column
	 * shows the RP number written by eventoBoton5.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {

		int i = 0;
		final String[] listFields = new String[12];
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
		ListGridField listgridFields[] = ComPlanComisionadosPlacomSgcDS.getInstance().getDefineListGridFields(listFields);

		adminGrid = new ListGridSH() {

			// Returns true only when the row has an adjunto_rp value, so rows without an uploaded
			// RP file are marked as having no attachment.
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto_rp") == null) {
					return false;
				} else {
					return true;
				}

			}
		};

		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(listgridFields);
		// Rows load in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Comisionados");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		// The per-row button column is titled "Adjunto"; its click handler is set in
		// jasperRecordConfiguration.
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton imgButton, ConsultaGenerica.FormatJasper linkType, Record record) {

				final Record finalRecord = record;

				imgButton.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {

						// The listing URL joins the configured service_url with file/list.json and
						// the extra service parameters, which are expected to start the query
						// string before the appended parameters.
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						// The file name is URL-encoded because it contains spaces and the
						// timestamp prefix from the upload.
						url += "&funcionalidad=adjunto_rp_comision&file_name=" + URL.encodeQueryString(finalRecord.getAttributeAsString(ComPlanComisionadosPlacomSgcDS.Fields.adjunto_rp.toString()));

						// Opens the file listing in a new browser window rather than inside the
						// application.
						Window.open(url, "", "");
					}
				});
			}
		});

		return adminGrid;

	}

}
