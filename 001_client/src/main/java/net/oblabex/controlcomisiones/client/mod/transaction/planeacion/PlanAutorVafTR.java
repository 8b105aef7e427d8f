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
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Panel de Vaf Autorizacion de planeacion de comisiones
 * 
 * <p>
 * En esta clase se implementa la lógica para la autorización de la planeacion de comisiones. Primero se cargan los filtros con el
 * método init y luego se realiza el filtro con el método eventoFiltrarTransaction.
 * </p>
 * 
 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR
 * 
 */
public class PlanAutorVafTR extends CompoundEditorTR {
	private final String titulo = "Autorización de Planeación por VAF";
	/**
	 * varibale nombre_reporte
	 */
	private CcTextItem nombre_reporte;
	/**
	 * varibale fecha inicial
	 */
	private CcDateItem fecha_ini;
	/**
	 * varibale fecha final
	 */
	private CcDateItem fecha_fin;
	/**
	 * varibale tipo de comisiones
	 */
	private CcTipoComisiones tipcomi;
	/**
	 * varibale Vo,Bo o supervisor
	 */
	private CcTerceros vobo;
	/**
	 * varibale area
	 */
	private CcAreas id_area;
	/**
	 * varibale proyecto
	 */
	private CcProyectos id_proyectos;
	/**
	 * varibale plan comision
	 */
	private CcTextItem id_plan_comisiones;
	/**
	 * varibale Perfil admin contabilidad
	 */
	String perfil_admin_cc = "0";
	/**
	 * varibale Perfil VAF
	 */
	String perfil_vaf= "0";
	/**
	 * varibale selector
	 */
	private SelectItem selection;
	/**
	 * varibale dataSource
	 */
	private DataSource ds;

	/**
	 * Ids are strings because they are compared against the string values of the estado_general
	 * filter.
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
	 * variable estados
	 */
	private String[] estados = {};
	/**
	 * variable null estados
	 */
	private CcTextItem null_estado_general;
	/**
	 * Tipo de transacción enviado al actualizar la planeación
	 */
	private int tipo_trans = 3;

	/**
	 * Indica si el perfil del usuario es administrador
	 */
	boolean tag_peril_admin = false;
	/**
	 * variable numero doc
	 */
	String num_doc;
	private GenericTransaction comPlanDestinos;
	private GenericTransaction comPlanComisionadosPlacomTR;
	/**
	 * variable administacion
	 */
	private ListGridSH adminGrid;
	/**
	 * Registro seleccionado en la grilla
	 */
	private ListGridRecord record;

	/**
	 * Constructor de la transaccion de autorizacion de planeacion por VAF
	 * 
	 * @see net.oblabex.client.util.transactions.items.CompoundEditorTR
	 */
	public PlanAutorVafTR() {
		// Runs generarFilterItems before init: init dereferences the filter items, and they are
		// only built there. So fields assigned during super() must keep no initializer, or Java
		// would reset them to null once super returns.
		super(ComPlanComisionesDS.getInstance());
		init();
	}

	/**
	 * se cargan los datos iniciales del filtro 
	 *  
	 */
	private void init() {
		// Título de la aplicación
		this.setTitulo(titulo);
		this.setDrag(true);
		// Validando visibilidad de los botones
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		// Se cambia el icono de Detalles por Planeación
		getButton3().setVisible(true);
		getButton3().setTitle("Detalles Planeación");
		getButton3().setIcon("./icon/view.png");
		getButton3().setWidth(160);
		// Se activa el boton detalles de comisionados
		getButton4().setVisible(true);
		getButton4().setTitle("Detalles Comisionados");
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(180);
		getButton4().setDisabled(false);

		//Boton Autorizar
		getButton5().setVisible(true);
		getButton5().setTitle("Autorizar");
		getButton5().setIcon("./icon/start.png");
		getButton5().setWidth(100);

		//Boton Rechazar
		getButton6().setVisible(true);
		getButton6().setTitle("Rechazar");
		getButton6().setIcon("./icon/run.png");
		getButton6().setWidth(100);

		// campo nombre del reporte
		nombre_reporte.setVisible(false);
		//Requerido fecha inicial
		fecha_ini.setRequired(true);
		//Requerido fecha final
		fecha_fin.setRequired(true);

		//Ocultando Grilla
		hideResultadosLayout(null);
		// Propiedad NIT
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		//Obteniendo perfil del usuario
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// Obteniendo Atributo del perfil administrador
		String peril_admin     = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		/**
		 * dividir el perfil administrador
		 */
		String[] parts = peril_admin.split(",");
		//ciclo
		for (String string : parts) {
			// perfilAdmin is a comma-separated list compared case-insensitively without trimming.
			// For example, "87,110" makes profile "110" an admin, but "87, 110" does not.
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		/** Herramienta lista de estados de la planeación
		 * Lista de elección RECHAZADO(0), PENDIENTE(1), FIRMADO(2), APROBADO(3), AUTORIZADO(4)
		 */
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		estados = new String[] { "0", "1", "2", "3", "4"  };
		// Arrays.toString gives "[0, 1, 2, 3, 4]", and stripping the brackets leaves "0, 1, 2, 3,
		// 4". The value is overwritten with "3" further down, so it is only the starting default.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Options are added in enum declaration order, and only those whose id is listed in
		// estados.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}

		}
		//Validando admin contabilidad y perfil VAF
		if (!tag_peril_admin) {
			// These ids are only set for non-admin users. For admins both stay "0", and vobo is
			// neither disabled nor pre-filled.
			perfil_admin_cc = "87";
			perfil_vaf = "110";
			// Deshabilitando el Vo,Bo si el perfil no es admin contabilidad ni VAF
			if (id_perfil.equalsIgnoreCase(perfil_admin_cc)|| id_perfil.equalsIgnoreCase(perfil_vaf)) {
				vobo.setDisabled(false);
			}else{
				vobo.setDisabled(true);
			}
			// Filtrando Vo,Bo
			vobo.addAttributeFilter("num_doc", num_doc);
			// The first filtering pass at the end of init runs before this callback arrives. On a
			// match, the filter runs again once vobo holds the user's num_doc. With no match, vobo
			// falls back to the raw NIT and no second filter is run.
			vobo.fetchData(new DSCallback() {
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					if (datos.length == 0) {
						// setear por defecto el "nro_doc"
						vobo.setValue(num_doc);
						SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
					} else {
						// Setear el Vo,Bo Usuario
						vobo.setValue(datos[0].getAttributeAsString("num_doc"));
						vobo.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoFiltrarTransaction();
							}
						});
					}
				}
			});

		}
		
		//Estado de planeación	
		null_estado_general.setValue("3");
		// Only the first slot is filled, so "3" is the single preselected state.
		String[] defecto = new String[1];
		defecto[0] = "3";
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
		//Se realiza el filtro
		eventoFiltrarTransaction();
	}

	/**
	 * <b>NOTA:</b> Sobreescribiendo Evento Clic del Filtrar Transacción
	 * {@inheritDoc}
	 */

	@Override
	public void eventoFiltrarTransaction() {
		
		// init hides the results until the first filter, and this override shows them again after
		// each filter run.
		super.eventoFiltrarTransaction();
		//Mostrando Grilla
		showResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Asignando el valor del row seleccionado
		record = listGridRecord;
		// Por defecto deshabilitando todos los botones
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();

		// Evaluando cuando no hay row seleccionado
		if (listGridRecord == null) {
			return;
		}
		// Habilitar unicamente boton Planeación y Comisionados
		getButton3().enable();
		getButton4().enable();
		
		/* Habilitar Autorizar siempre y cuando el Estado este activo, firmado y no autorizado */
		if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
				&& record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())
				&& !record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.autorizado.toString())) {
			getButton5().enable();
		}
		

		// Habilitar Rechazar si el Estado esta activo y firmado
		if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
				&& record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			 getButton6().enable();
		}

	}
	

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// Rango fecha para el periodo
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planeación", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación", false, true);
		// Enlazando fechas
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		// Tipo de comisión
		tipcomi = new CcTipoComisiones();
		// VoBo Jefe o Supervisor
		vobo = new CcTerceros();
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		//Area
		id_area = new CcAreas();
		id_proyectos = new CcProyectos();
		id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
		// Projects are restricted to the current fiscal year and to the selected area.
		id_proyectos.addItemFiltro(id_area);

		// Area and project are cleared together, so a project never stays selected under a
		// different area.
		id_area.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Limpiando el Area y el Proyecto
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});

		// Codigo del plan de comisión
		id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
		id_plan_comisiones.setOnClickClear(true);
		// Only digits can be typed, so the plan number filter stays numeric.
		id_plan_comisiones.setKeyPressFilter("[0-9]");
		id_plan_comisiones.setWidth(100);
		id_plan_comisiones.setTextAlign(Alignment.RIGHT);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);

		// select estado_general
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		selection.addChangedHandler(new ChangedHandler() {

			// The picklist itself is not the filter value. Each change copies the comma-joined
			// selection into the hidden estado_general item.
			public void onChanged(ChangedEvent event) {
				// limpia el formato
				null_estado_general.clearValue();

				// Obtener los elementos seleccionados
				null_estado_general.setValue(selection.getValueAsString());

				if (null_estado_general.getValueAsString() == null || null_estado_general.getValueAsString().isEmpty()) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});

		FormItem[] array = {
				// Todo lo que se adiciona aqui sale en los filtros
				nombre_reporte,// Nombre del reporte
				fecha_ini, // fecha inicial
				fecha_fin, // fecha final
				tipcomi, // Tipo de Comisiones
				vobo, // Vo Bo Supervisor
				id_area, // Area
				id_proyectos, // id encargo o proyecto
				id_plan_comisiones, // plan de comisión
				selection, // Estado de la planeación
				null_estado_general, };
		return array;
	}

	/*
	 * Filtrando los items para la fecha
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = {
				// Todos los items que se incluyen en este array salen en los filtros de fecha
				fecha_ini, // Fecha Inicio
				fecha_fin, // Fecha Fin
		};
		return array;
	}

	@Override
	protected String defineServicioJasper() {

		return null;
	}
	

	@Override
	protected void eventoBoton3() {
		comPlanDestinos = new ComPlanDestinosTR();
		// The child is registered and given the record and action before invocarHijo opens it.
		addTransaction(comPlanDestinos);
		setRecordItem(getSelectedRecord());

		// Preguntando por las caracteristicas del plan de comision para
		// decidir si debe estar activo o inactivo
		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
				&& !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			setAccionItem(ConstanteItem.ACTUALIZAR);

		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);

		}
		invocarHijo(comPlanDestinos);

	}

	@Override
	protected void eventoBoton4() {
		comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomTR();

		addTransaction(comPlanComisionadosPlacomTR);

		setRecordItem(getSelectedRecord());
		// Preguntando por las caracteristicas del plan de comision para
		// decidir si debe estar activo o inactivo
		if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
				&& !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
			setAccionItem(ConstanteItem.ACTUALIZAR);
		} else {
			setAccionItem(ConstanteItem.INICIALIZAR);

		}
		invocarHijo(comPlanComisionadosPlacomTR);
	}

	@Override
	protected void eventoBoton5() {

		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcTerceros supervisor;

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
					// Datos internos [id_plan_comisiones y vigencia]
					rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(
							ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
							getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
					
					// "4" is the id of Estados.AUTORIZADO. The server receives the target state
					// together with tipo_trans.
					rec.setAttribute("tipo_boton", "4");
					// tipo_trans is fixed at 3 for both authorize and reject.
					rec.setAttribute("tipo_trans", tipo_trans);
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// The grid is refiltered on both success and failure, so it shows the
							// server's current state either way.
							if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
								AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
								eventoFiltrarTransaction();
							} else {
								eventoFiltrarTransaction();
							}
						}
					});

					// The window is closed as soon as the update is sent, without waiting for the
					// response. The callback then reports the outcome and refreshes the grid.
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return "Autorizar Planeación de comisión";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				// The process date is display-only and is not sent in the update.
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				// Formulario con la fecha de proceso y las observaciones
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, observaciones);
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
	protected void eventoBoton6() {
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;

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
					// Datos internos [id_plan_comisiones y vigencia]
					rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(
							ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
					rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
							getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
					// "0" is the id of Estados.RECHAZADO.
					rec.setAttribute("tipo_boton", "0");
					rec.setAttribute("tipo_trans", tipo_trans);
					
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
								AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
								eventoFiltrarTransaction();

							} else {
								
								eventoFiltrarTransaction();
							}
						}
					});
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Planeación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Observations are mandatory to reject, while authorizing accepts them empty.
				observaciones.setRequired(true);

				// Formulario con la fecha de proceso y las observaciones
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, observaciones);
				return dyn;
			}

		};
		win.setWinModalAcciones(acc);

		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

	/**
	 * Metodo donde se define los campos a visualizar 
	 */
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Pages of 500 rows are requested from the datasource.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Planeaciones de Comisión");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");

		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			public void jasperRecordConfiguration(final ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
				// The report key, consisting of plan id and fiscal year, is captured once per row
				// button when the button is configured.
				final Record rec = new Record();
				// Identificador y vigencia de la planeacion de comisión
				rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(),
						record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
				rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
						record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						// Always requests the PDF format.
						jasperService(ConsultaGenerica.FormatJasper.PDF, ComPlanComisionesDS.getInstance().JASPER_NAME, rec);
					}
				});

			}
		});
		return adminGrid;
	}

}
