/*
 * Lists commission plans for approval or rejection, on top of the compound editor base class. init
 * sets up the six action buttons and reads the user's profile and document number from application
 * properties. It also fills a client-only data source with the plan states and, for users outside
 * the admin profile list, looks up the supervisor item before filtering. Selecting a grid row
 * enables the detail buttons and, depending on the row's estado, firmado and aprobado flags, the
 * approve and reject buttons. The detail buttons open child transactions for the selected plan,
 * while approve and reject open a modal whose accept sends an update through
 * PlanRegisPlaneaComisDS and then re-runs the filter.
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

public class PlanAutorPlaneaSuperTR extends CompoundEditorTR {
    /**
     * Used as the window title and also as the default and value of the hidden nombre_reporte
     * filter item, so the report name always equals this text.
     */
    private String titulo = "Autorización de Planeación por Supervisor";
    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini, fecha_fin;
    private CcTipoComisiones tipcomi;
    private CcTerceros vobo;
    private CcAreas id_area;
    private CcProyectos id_proyectos;
    private CcTextItem id_plan_comisiones;
    /**
     * Both profile ids stay "0" for users in the admin profile list; init sets them to "87" and
     * "110" only for other users and compares the current profile against them to decide whether
     * the supervisor item is editable.
     */
    String perfil_admin_cc = "0";
    String perfil_vaf = "0";
    private SelectItem selection;
    private DataSource ds;

    /**
     * Maps each state id used by the estado_general filter to its display label; init turns every
     * constant whose id is in estados into a record of the client-only ds that feeds the state
     * picker.
     */
    protected enum Estados {
        PENDIENTE("1", "Abierto"), FIRMADO("2", "Planeado"), APROBADO("3", "Aprobado"), AUTORIZADO("4", "Autorizado"), RECHAZADO("0", "Rechazado");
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
     * Ids of the states offered in the picker; init fills it with all five ids, and when the
     * picker is emptied the change handler in generarFilterItems falls back to this full list.
     */
    private String[] estados = new String[0];
    /**
     * Hidden item named estado_general that carries the chosen state ids as one comma-separated
     * string, for example "0, 1, 2, 3, 4"; the visible picker uses a different name.
     */
    private CcTextItem null_estado_general;
    /**
     * Sent unchanged as tipo_trans with every approve and reject update.
     */
    private int tipo_trans = 2;
    /**
     * Set by init when the user's profile id appears in the perfilAdmin property; when true the
     * supervisor lookup in init is skipped.
     */
    boolean tag_peril_admin = false;
    /**
     * Document number read from the nitocc property; for non-admin users the supervisor item is
     * filtered by it and preset from it.
     */
    String num_doc;
    private GenericTransaction comPlanDestinos;
    private GenericTransaction comPlanComisionadosPlacomTR;
    private ListGridSH adminGrid;
    /**
     * Last row passed to cambiaSelectedRecord; the button rules read their flags from it.
     */
    private ListGridRecord record;

    /**
     * Binds the editor to the ComPlanComisionesDS singleton, then configures it; init dereferences
     * nombre_reporte, fecha_ini, vobo, selection and the hidden state item, so generarFilterItems
     * must already have created them when init runs.
     */
    public PlanAutorPlaneaSuperTR() {
        super(ComPlanComisionesDS.getInstance());
        init();
    }

    private void init() {
        // configurar título y forma
        setTitulo(titulo);
        setDrag(true);
        // Buttons 1 and 2 are hidden; 3 and 4 open the detail transactions, 5 approves and 6
        // rejects, matching the eventoBoton methods below.
        getButton1().setVisible(false);
        getButton2().setVisible(false);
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
        getButton5().setTitle("Aprobar");
        getButton5().setIcon("./icon/start.png");
        getButton5().setWidth(100);
        getButton6().setVisible(true); 
        getButton6().setTitle("Rechazar");
        getButton6().setIcon("./icon/run.png");
        getButton6().setWidth(100);
        nombre_reporte.setVisible(false);
        nombre_reporte.setDefaultValue(titulo);
        nombre_reporte.setValue(titulo);
        // Both dates are mandatory, so the filter form cannot validate without a complete range.
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);

        // ocultar resultado de filter-proceso

        hideResultadosLayout(null);
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
        // The perfilAdmin value is a comma-separated list of profile ids and each part is compared
        // case-insensitively with the user's profile id without trimming, so a list written as "5,
        // 9" matches profile "5" but not "9", because the second part is " 9".
        String[] parts = peril_admin.split(",");
        for (String string : parts) {
            if (id_perfil.equalsIgnoreCase(string)) {
                tag_peril_admin = true;
                break;

            }

        }

        // Client-only data source with an integer id key and a nombre label, used only as the
        // option source of the state picker.
        ds = new DataSource();

        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(new DataSourceField[] { pkField, labelField });
        ds.setClientOnly(true);

        estados = new String[] { "0", "1", "2", "3", "4" };

        // Arrays.toString gives "[0, 1, 2, 3, 4]" and removing the brackets leaves "0, 1, 2, 3,
        // 4", the all-states criterion; the end of init later replaces it with "2".
        null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

        // Records are added in enum declaration order, so the picker lists ids 1, 2, 3, 4 and then
        // 0; the contains check drops any constant whose id is not in estados.
        for (Estados est : Estados.values()) {

            if (Arrays.asList(estados).contains(est.getid())) {
                Record rec = new Record();
                rec.setAttribute("id", est.getid());
                rec.setAttribute("nombre", est.getNombre());
                ds.addData(rec);
            }
        }
        // Admins skip this whole block, so for them the supervisor item gets no num_doc filter, no
        // preset value and no enable or disable here.
        if (!tag_peril_admin) {
            perfil_admin_cc = "87";
            perfil_vaf = "110";

            // The supervisor item stays editable only for the two profile ids above; any other
            // non-admin user gets it disabled with their own document preset.
            if (id_perfil.equalsIgnoreCase(perfil_admin_cc) || id_perfil.equalsIgnoreCase(perfil_vaf)) {
                vobo.setDisabled(false);

            } else {

                vobo.setDisabled(true);

            }

            // The lookup is asynchronous: with no match the raw document number is still set and a
            // warning shown; otherwise the first match's num_doc is set and a second fetch reloads
            // the item before the list is filtered again.
            vobo.addAttributeFilter("num_doc", num_doc);
            vobo.fetchData(new DSCallback() {
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    Record[] datos = response.getData();

                    if (datos.length == 0) {
                        vobo.setValue(num_doc);
                        SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
                    } else {
                        vobo.setValue(datos[0].getAttributeAsString("num_doc"));
                        vobo.fetchData(new DSCallback() {
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                eventoFiltrarTransaction();
                            }
                        });
                    }

                }
            });

        }

        // The hidden criterion and the picker both start at state "2" (label Planeado), so the
        // first filter shows only plans in that state; the picker receives an array whose first
        // slot is "2".
        null_estado_general.setValue("2");
        String[] defecto = new String[20];
        defecto[0] = "2";
        selection.setValues(defecto);
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
        // This filter runs at once, before the asynchronous supervisor lookup finishes, so when a
        // supervisor is found the list is filtered a second time from the lookup callback.
        eventoFiltrarTransaction();
    }

    /*******************************************************************/
    /*********************** Eventos de la forma ***********************/
    /*******************************************************************/
    @Override
    public void eventoFiltrarTransaction() {
        // Only delegates to the base filter; init, the supervisor lookup and both modal callbacks
        // all call this method to refresh the grid.
        super.eventoFiltrarTransaction();
    }

    /**
     * Se ejecuta cuando se cambia el registro seleccionado del adminGrid
     * 
     * @param listGridRecord
     *            Registro seleccionado
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Every button is disabled first so nothing stays enabled from the previous row; with no
        // row selected all six remain disabled.
        record = listGridRecord;
        // Se deshabilitan todos los botones
        getButton1().disable();
        getButton2().disable();
        getButton3().disable();
        getButton4().disable();
        getButton5().disable();
        getButton6().disable();
        if (listGridRecord == null)
            return;
        // botones de detalle - siempre habilitados con registro seleccionado

        getButton3().enable();
        getButton4().enable();

        // Approve needs estado and firmado true and aprobado false: estado=true, firmado=true,
        // aprobado=false enables it, while the same row with aprobado=true does not; reject only
        // checks estado and firmado, so a signed, already approved plan still gets the reject
        // button.
        if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
                && record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())
                && !record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.aprobado.toString())) {
            getButton5().enable();
        }
        if (record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
                && record.getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
            getButton6().enable();
        }
    }

    /**
     * Define los campos con los que se genera el filterForm
     * 
     * @return Items del formulario de filtro
     */

    @Override
    protected FormItem[] generarFilterItems() {
        // Creates every filter item that init and the button events later use, and returns them in
        // the order written in the array.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planeación", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planeación", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        tipcomi = new CcTipoComisiones();
        vobo = new CcTerceros();
        vobo.setName("vobo");
        vobo.setTitle("Jefe inmediato y/o supervisor");
        id_area = new CcAreas();
        id_proyectos = new CcProyectos();
        // Projects are limited to the fiscal year given by ServicesPropertiesHandler's vigencia
        // and, through addItemFiltro, to the chosen area.
        id_proyectos.addAttributeFilter("ano_fiscal", String.valueOf(ServicesPropertiesHandler.getInstance().getVigencia()));
        id_proyectos.addItemFiltro(id_area);
        // Clicking the area clears both area and project, so a project picked under the previous
        // area is dropped.
        id_area.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                id_area.clearValue();
                id_proyectos.clearValue();
            }
        });

        id_plan_comisiones = new CcTextItem("id_plan_comisiones", "No Planeación");
        id_plan_comisiones.setOnClickClear(true);
        // Only digits can be typed into the plan number, which is right-aligned like a number.
        id_plan_comisiones.setKeyPressFilter("[0-9]");
        id_plan_comisiones.setWidth(100);
        id_plan_comisiones.setTextAlign(Alignment.RIGHT);

        null_estado_general = new CcTextItem("estado_general", "null_estado_general");
        null_estado_general.setVisible(false);
        selection = new SelectItem("select_estado_general", "Estado");

        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        // On every change the picker's value string is copied into the hidden estado_general item;
        // if the picker is cleared and that string is null or empty, the hidden item falls back to
        // all states, "0, 1, 2, 3, 4".
        selection.addChangedHandler(new ChangedHandler() {

            public void onChanged(ChangedEvent event) {
                null_estado_general.clearValue();
                null_estado_general.setValue(selection.getValueAsString());
                if (null_estado_general.getValueAsString() == null || null_estado_general.getValueAsString().isEmpty()) {
                    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
                }

            }
        });

        FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, tipcomi, vobo, id_area, id_proyectos, id_plan_comisiones,
                selection, null_estado_general };
        return array;

    }

    /**
     * Define los campos de fecha del filtro.
     * 
     * @return Items de fecha del formulario de filtro.
     */
    @Override
    protected FormItem[] filterFechas() {

        // Only the two planning dates are reported as the date fields of the filter.
        FormItem[] array = { fecha_ini, fecha_fin };
        return array;
    }

    /**
     * Define el servicio jasper de la forma
     */

    @Override
    protected String defineServicioJasper() {
        // No form-level Jasper service is defined; PDF output comes from the per-row buttons set
        // up in defineAdminGrid.
        return null;
    }

    /**
     * Evento que se ejecuta al presionar el botón 3
     */
    @Override
    protected void eventoBoton3() {
        // A new child transaction is created on each press and registered before the selected plan
        // is handed over; estado true with firmado false gives ACTUALIZAR, and every other case,
        // including a row whose estado is false, gives INICIALIZAR.
        comPlanDestinos = new ComPlanDestinosTR();
        addTransaction(comPlanDestinos);
        setRecordItem(getSelectedRecord());
        // sin firmar, actualizar
        if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
                && !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
            setAccionItem(ConstanteItem.ACTUALIZAR);
        }
        // esta firmado, inicilizar
        else {
            setAccionItem(ConstanteItem.INICIALIZAR);
        }
        // The child is invoked last, after the record and the action have been set.
        invocarHijo(comPlanDestinos);
    }

    /**
     * Evento que se ejecuta al presionar el botón 4
     */
    @Override
    protected void eventoBoton4() {
        // Same flow as eventoBoton3, but the child opened for the selected plan is a
        // ComPlanComisionadosPlacomTR.
        comPlanComisionadosPlacomTR = new ComPlanComisionadosPlacomTR();
        addTransaction(comPlanComisionadosPlacomTR);
        setRecordItem(getSelectedRecord());
        // sin firmar, actualizar
        if (getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString())
                && !getSelectedRecord().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString())) {
            setAccionItem(ConstanteItem.ACTUALIZAR);
        }
        // esta firmado, inicilizar
        else {
            setAccionItem(ConstanteItem.INICIALIZAR);
        }
        invocarHijo(comPlanComisionadosPlacomTR);
    }

    /**
     * Evento que se ejecuta al presionar el botón 5
     */
    @Override
    protected void eventoBoton5() {
        // Opens a modal with a disabled process date and optional observations; accepting sends
        // the approval as an update through PlanRegisPlaneaComisDS.
        WinModal win = new WinModal();
        WinModalAcciones acc = new WinModalAcciones() {
            DynamicForm dyn;
            private CcDateItem fecha_proceso;
            private TextAreaItem observaciones;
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
                // Only a valid form is sent; the plan is identified by id_plan_comisiones and
                // vigencia copied from the row selected when Accept is pressed, tipo_boton "3"
                // marks this as the approve update, and observations are added only when something
                // was typed.
                if (dyn.validate()) {
                    Record rec = new Record();
                    rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(
                            ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
                    rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
                            getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
                    rec.setAttribute("tipo_boton", "3");
                    rec.setAttribute("tipo_trans", tipo_trans);
                    if (observaciones.getValueAsString() != null) {
                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                    }
                    // The update is asynchronous and the window is destroyed right after sending
                    // it, without waiting for the response; the callback shows any server message
                    // and refreshes the list in both cases, adding the success message only when
                    // status is 0.
                    PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
                        @Override
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if (response.getStatus() != 0) {
                                eventoFiltrarTransaction();
                                return;
                            }
                            AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
                            eventoFiltrarTransaction();

                        }
                    });

                    win.getWindow().destroy();
                }
            }

            @Override
            public String defineTituloWinModal() {
                return "Autorizar Planeación de comisión";
            }

            @Override
            public Canvas defineCuerpoWinModal() {
                // Observations are optional in this window, capped at 4000 characters and spanning
                // all four form columns.
                fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
                fecha_proceso.setDisabled(true);
                observaciones = new TextAreaItem("observaciones", "Observaciones");
                observaciones.setLength(4000);
                observaciones.setWidth(600);
                observaciones.setColSpan(4);

                dyn = new DynamicForm();
                dyn.setNumCols(4);
                dyn.setFields(new FormItem[] { fecha_proceso, observaciones });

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
     * Evento que se ejecuta al presionar el botón 6
     */
    @Override
    protected void eventoBoton6() {
        // Reject mirrors eventoBoton5 with two differences: tipo_boton is "0", and observations
        // are required, so dyn.validate fails until a reason is typed.
        WinModal win = new WinModal();
        WinModalAcciones acc = new WinModalAcciones() {
            DynamicForm dyn;
            private CcDateItem fecha_proceso;
            private TextAreaItem observaciones;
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
                    rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), getSelectedRecord().getAttribute(
                            ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
                    rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
                            getSelectedRecord().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
                    // "0" is what tells this update apart from the approve update built in
                    // eventoBoton5, which sends "3".
                    rec.setAttribute("tipo_boton", "0");
                    rec.setAttribute("tipo_trans", tipo_trans);
                    if (observaciones.getValueAsString() != null) {
                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                    }
                    PlanRegisPlaneaComisDS.getInstance().updateData(rec, new DSCallback() {
                        @Override
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if (response.getStatus() != 0) {
                                eventoFiltrarTransaction();
                                return;
                            }
                            AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
                            eventoFiltrarTransaction();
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
                // Required here, unlike in the approve window, so every rejection carries a
                // reason.
                observaciones.setRequired(true);
                dyn = new DynamicForm();
                dyn.setNumCols(4);
                dyn.setFields(new FormItem[] { fecha_proceso, observaciones });

                return dyn;
            }

        };
        win.setWinModalAcciones(acc);
        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }

    /*******************************************************************/
    /******************* Configuración del AdminGrid *******************/
    /*******************************************************************/

    @Override
    protected ListGridSH defineAdminGrid() {
        // Grid of plans fetched in pages of up to 500 rows, with Excel export hidden and a Formato
        // column holding one Jasper button per row.
        adminGrid = new ListGridSH() {
        };
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Planeaciones de Comisión");
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Formato");
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {

            @Override
            public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
                // The id and vigencia are copied into a new record when each button is configured,
                // so every button keeps the keys of its own row; a click always requests PDF with
                // ComPlanComisionesDS.JASPER_NAME, whatever format is passed in.
                final Record rec = new Record();
                rec.setAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(),
                        record.getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
                rec.setAttribute(ComPlanComisionesDS.Fields.vigencia.toString(),
                        record.getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
                button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                    @Override
                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                        jasperService(ConsultaGenerica.FormatJasper.PDF, ComPlanComisionesDS.getInstance().JASPER_NAME, rec);
                    }
                });
            }
        });

        return adminGrid;

    }
}
