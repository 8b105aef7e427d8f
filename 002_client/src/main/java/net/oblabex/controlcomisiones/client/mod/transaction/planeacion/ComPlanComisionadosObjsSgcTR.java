/*
 * Editor for the expense-object rows of one commissioned person in a commission plan, built on
 * CompoundEditorTR over ComPlanComisionadosObjsSgcDS. When actualizarEstadoItem receives a record,
 * initFields builds a header from it, gives the hidden key fields and filter items their default
 * values, and narrows the rubro and uso_presupuestal lookups from
 * ComPlanComisionadosObjsSgcDS.getInstance() by the record's attributes before running the filter.
 * The budget class comes from the record when present; otherwise it is fetched asynchronously from
 * ValidacionClasePresupuestalDS. The button and cancel handlers switch the lookup fields between
 * editable and locked, and cancel reapplies the same lookup filters.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosObjsSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ValidacionClasePresupuestalDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComRubroPresupObjs;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;

public class ComPlanComisionadosObjsSgcTR extends CompoundEditorTR {

    /**
     * Hidden filter items. generarFilterItems creates them and initFields gives them the parent
     * record's values, so generarFilterItems must run before initFields, or initFields
     * dereferences null.
     */
    private CcTextItem id_plan_comisiones;
    private CcTextItem vigencia;
    private CcTextItem nitocc;
    /**
     * Bound to the literal name "valor". It gets the default "0" whenever the record's tipo_gasto
     * is "2".
     */
    private CcTextItem tarifa;
    /**
     * Copied from the record in initFields and later passed as rubro filters in eventoBoton1. They
     * stay null until initFields has run.
     */
    private String id_proyectos;
    private String id_cdp_proyecto;
    CcObjetoGastoCOD codobj;
    /**
     * Assigned in eventoBoton1 by casting the edit form's id_rubro field. That field must
     * therefore be a CcComRubroPresupObjs, or the cast throws.
     */
    CcComRubroPresupObjs id_rubro;

    /**
     * init runs after super so that the buttons and filter form created by the base class already
     * exist.
     */
    public ComPlanComisionadosObjsSgcTR() {
        super(ComPlanComisionadosObjsSgcDS.getInstance(), true);
        init();
    }

    /**
     * Shows the back, filter and three action buttons. Hides the filter form because its values
     * are set in code, not typed by the user.
     */
    private void init() {
        setVisibleVolverButton(true);
        getFiltrarButton().setVisible(true);
        getButton1().setVisible(true);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        getFilterForm().setVisible(false);
        setTituloForm("Nuevo Objeto de Gasto ");
        setTitulo("Objeto de Gasto ");
    }

    /**
     * On INICIALIZAR with a record, fills the screen and hides the three action buttons. On
     * ACTUALIZAR it only refills. With no record, or with any other action, nothing changes.
     */
    public void actualizarEstadoItem() {
        if (this.getAccionItem().compareTo(ConstanteItem.ACCION.INICIALIZAR) == 0 && this.getRecordItem() != null) {
            this.initFields();
            this.getButton1().setVisible(false);
            this.getButton2().setVisible(false);
            this.getButton3().setVisible(false);
        }
        if (this.getAccionItem().compareTo(ConstanteItem.ACCION.ACTUALIZAR) == 0 && this.getRecordItem() != null) {
            this.initFields();
        }

    }

    /**
     * Builds the four invisible filter items and keeps references to them in the fields, so
     * initFields can later set their defaults.
     */
    protected FormItem[] generarFilterItems() {
        this.id_plan_comisiones = new CcTextItem(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
        this.id_plan_comisiones.setVisible(false);
        this.vigencia = new CcTextItem(ComPlanComisionesSgcDS.Fields.vigencia.toString(), "vigencia");
        this.vigencia.setVisible(false);
        this.nitocc = new CcTextItem(ComPlanDestinosComisionadosSgcDS.Fields.num_doc.toString(), "num_doc");
        this.nitocc.setVisible(false);
        this.tarifa= new CcTextItem("valor","valor");
        this.tarifa.setVisible(false);
        FormItem[] array = {id_plan_comisiones, vigencia, nitocc, tarifa};
        return array;
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

    /**
     * Fills the header, defaults the hidden keys, narrows the lookups, and then filters the list.
     * The second half of this body is repeated in eventoCancelar, so a change to the filter rules
     * has to be made in both places.
     */
    private void initFields() {
        //Encabezado
        LinkedHashMap<String, String> campos = new LinkedHashMap<String, String>();
        campos.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
        campos.put("Vigencia", ComPlanComisionesSgcDS.Fields.vigencia.toString());
        campos.put("Tipo Tercero", ComPlanComisionadosPlacomSgcDS.Fields.completo_tipter.toString());
        campos.put("Comisionado", ComPlanComisionadosPlacomSgcDS.Fields.completo_ter.toString());
        campos.put("Días Viáticos", ComPlanComisionadosPlacomSgcDS.Fields.dias.toString());
        // The sueldo is formatted with grouping and two decimals: 1234567.5 becomes
        // "1,234,567.50".
        NumberFormat nf = NumberFormat.getFormat("#,##0.00");
        double val = getRecordItem().getAttributeAsDouble(ComPlanComisionadosPlacomSgcDS.Fields.sueldo.toString());
        campos.put("Sueldo", nf.format(val));
        this.createHtmlHead(campos, 2);

        //Dato destino
        FormItem fi = this.editForm.getField(ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString());
        fi.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString()));
        fi.setVisible(false);
        fi = this.editForm.getField(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString());
        fi.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
        fi.setVisible(false);
        ComPlanComisionadosObjsSgcDS.getInstance().getUso_presupuestal().addAttributeFilter("vigencia", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
        fi = this.editForm.getField(ComPlanDestinosComisionadosSgcDS.Fields.nitocc.toString());
        fi.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.nitocc.toString()));
        fi.setVisible(false);

        //Filtros
        if (getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_viatico.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_rubro_viatico", getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_viatico.toString()));
        }
        if (getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_extra.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_rubro_extra", getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_extra.toString()));
        }
        if (getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.vigencia_comision.toString()) != null) {
            // This adds a "vigencia" filter from vigencia_comision. eventoBoton1 later adds
            // "vigencia" again from the hidden vigencia item.
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("vigencia", getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.vigencia_comision.toString()));
        }
        if (getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("tipo_gasto", getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()));
            ComPlanComisionadosObjsSgcDS.getInstance().getUso_presupuestal().addAttributeFilter("tipo_gasto", getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()));
            // The comparison is on the text form. Any tipo_gasto equal to "2" sets the default
            // tarifa to "0"; values such as "1" leave it unset.
            if (getRecordItem().getAttributeAsString(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()).equalsIgnoreCase("2")) {
                tarifa.setDefaultValue("0");
            }
        }
        // When the record already has a budget class, it restricts the rubro lookup, preselects
        // the class and locks it. Otherwise the class is looked up from the plan keys.
        if(getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.id_clase_presup.toString()) != null){
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_clases_presup", getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.id_clase_presup.toString()));
            ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDefaultValue(getRecordItem().getAttributeAsInt(ComPlanComisionadosObjsSgcDS.Fields.id_clase_presup.toString()));
            ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDisabled(true);
        }else{
            // The lookup is keyed by the same three values that identify the destination row:
            // plan, vigencia and nitocc.
            Criteria cri = new Criteria();
            cri.addCriteria("id_plan_comisiones", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString()));
            cri.addCriteria("vigencia", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
            cri.addCriteria("nitocc", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.nitocc.toString()));
            // The callback runs after the server replies, so the eventoFiltrarTransaction call at
            // the end of this method can run before the class filter and default are applied.
            ValidacionClasePresupuestalDS.getInstance().fetchData(cri, new DSCallback(){

                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    if(response.getStatus() == RPCResponse.STATUS_SUCCESS){
                        Record[] datos = response.getData();
                        // Only the first returned row is used. On failure, on zero rows, or on a
                        // null id_clase_presup_num, the class stays editable and the rubro lookup
                        // is not narrowed by class.
                        if(datos.length >= 1){
                            String id_c = datos[0].getAttributeAsString("id_clase_presup_num");
                            if (id_c != null){
                                ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_clases_presup", id_c);
                                ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDefaultValue(id_c);
                                ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDisabled(true);
                            }
                        }
                    }
                }
            });
        }

        // The filter items receive the parent keys before the filter call, so the list that
        // follows uses these values.
        this.id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString()));
        this.vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
        this.nitocc.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.nitocc.toString()));
        this.id_proyectos = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_proyectos.toString());
        this.id_cdp_proyecto = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_cdp_proyecto.toString());

        this.eventoFiltrarTransaction();
    }

    /**
     * The base action runs first. The three lookups are then re-enabled, and the rubro lookup is
     * narrowed by project, CDP and the hidden vigencia value. Before initFields has run, the
     * project and CDP filters would be null.
     */
    @Override
    protected void eventoBoton1(){
        super.eventoBoton1();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.id_rubro.toString()).enable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.uso_presupuestal.toString()).enable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.codobj.toString()).enable();
        id_rubro = (CcComRubroPresupObjs) editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.id_rubro.toString());
        id_rubro.addAttributeFilter("id_proyectos", id_proyectos);
        id_rubro.addAttributeFilter("id_cdp_proyecto", id_cdp_proyecto);
        id_rubro.addAttributeFilter("vigencia", vigencia.getValueAsString());
    }

    /**
     * After the base action, all four lookup fields are locked, including the budget class, which
     * only the class lookup paths unlock.
     */
    @Override
    protected void eventoBoton2(){
        super.eventoBoton2();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.id_clases_presup.toString()).disable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.id_rubro.toString()).disable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.uso_presupuestal.toString()).disable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.codobj.toString()).disable();
    }

    /**
     * Re-enables rubro, uso and codobj, but not the budget class, and reapplies the lookups
     * exactly as initFields does. It does not refresh the header or the filter items.
     */
    @Override
    protected void eventoCancelar(){
        super.eventoCancelar();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.id_rubro.toString()).enable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.uso_presupuestal.toString()).enable();
        editForm.getField(ComPlanComisionadosObjsSgcDS.Fields.codobj.toString()).enable();
        ComPlanComisionadosObjsSgcDS.getInstance().getUso_presupuestal().addAttributeFilter("vigencia", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
        if (getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_viatico.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_rubro_viatico", getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_viatico.toString()));
        }
        if (getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_extra.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_rubro_extra", getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_rubro_extra.toString()));
        }
        if (getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.vigencia_comision.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("vigencia", getRecordItem().getAttribute(ComPlanComisionadosPlacomSgcDS.Fields.vigencia_comision.toString()));
        }
        if (getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()) != null) {
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("tipo_gasto", getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()));
            ComPlanComisionadosObjsSgcDS.getInstance().getUso_presupuestal().addAttributeFilter("tipo_gasto", getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()));
            if (getRecordItem().getAttributeAsString(ComPlanComisionadosObjsSgcDS.Fields.tipo_gasto.toString()).equalsIgnoreCase("2")) {
                tarifa.setDefaultValue("0");
            }
        }
        if(getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.id_clase_presup.toString()) != null){
            ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_clases_presup", getRecordItem().getAttribute(ComPlanComisionadosObjsSgcDS.Fields.id_clase_presup.toString()));
            ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDefaultValue(getRecordItem().getAttributeAsInt(ComPlanComisionadosObjsSgcDS.Fields.id_clase_presup.toString()));
            ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDisabled(true);
        }else{
            Criteria cri = new Criteria();
            cri.addCriteria("id_plan_comisiones", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.id_plan_comisiones.toString()));
            cri.addCriteria("vigencia", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.vigencia.toString()));
            cri.addCriteria("nitocc", getRecordItem().getAttribute(ComPlanDestinosComisionadosSgcDS.Fields.nitocc.toString()));
            ValidacionClasePresupuestalDS.getInstance().fetchData(cri, new DSCallback(){

                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    if(response.getStatus() == RPCResponse.STATUS_SUCCESS){
                        Record[] datos = response.getData();
                        if(datos.length >= 1){
                            String id_c = datos[0].getAttributeAsString("id_clase_presup_num");
                            if (id_c != null){
                                ComPlanComisionadosObjsSgcDS.getInstance().getId_rubro().addAttributeFilter("id_clases_presup", id_c);
                                ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDefaultValue(id_c);
                                ComPlanComisionadosObjsSgcDS.getInstance().getId_clases_presup().setDisabled(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returning also refreshes the parent screen's list when there is a parent, so its totals and
     * rows reflect any edits made here.
     */
    @Override
    public void eventoVolverTransaction(){
        super.eventoVolverTransaction();
        if(this.getPadre() != null){
            this.getPadre().eventoFiltrarTransaction();
        }
    }

}
