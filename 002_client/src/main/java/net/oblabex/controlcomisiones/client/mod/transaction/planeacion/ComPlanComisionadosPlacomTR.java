/*
 * Edits the commissioned persons of one commission plan, working as a child editor that reads the
 * plan from its parent's record item. actualizarEstadoItem starts two asynchronous fetches for the
 * plan's CDP amounts, and each reply calls initFields. initFields rebuilds the header and the
 * edit-form defaults, then filters the grid to the plan's id and vigencia. Buttons 4 and 5 open
 * child editors for the selected person's destinations and expense objects. Those children are
 * editable only while the plan is active and unsigned. Returning refreshes the parent's list
 * before leaving.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComPlanCdpPenDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.PrCdpSaldoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosDS;

public class ComPlanComisionadosPlacomTR extends CompoundEditorTR {
    private CcTextItem id_plan_comisiones;
    private CcTextItem vigencia;
    
    /**
     * Child editors, recreated on every press of button 4 or 5 rather than reused.
     */
    private GenericTransaction comPlanDestinosComisionadosTR;
    private GenericTransaction comPlanComisionadosObjsTR;
    private ListGridRecord record;
    
    /**
     * Amounts shown in the CDP header, filled by the fetch callbacks in actualizarEstadoItem. A
     * fetch that returns no rows leaves its amount unchanged (0 at first), and saldo_cdp is
     * recomputed from the other three on every initFields call.
     */
    double valor_pla_pen = 0;
    double valor_cdp = 0;
    double saldo_cdp = 0;
    double valor_rp_tot = 0;
    
    public ComPlanComisionadosPlacomTR()  {
        super(ComPlanComisionadosPlacomDS.getInstance());
        init();
    }

    private void init() {
        this.setVisibleVolverButton(true);
        
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        
        // Buttons 4 and 5 are enabled here, but cambiaSelectedRecord turns them off until a row is
        // selected, since both open a child for getSelectedRecord().
        getButton4().setVisible(true);
        getButton4().setTitle("Destinos Comisionados");
        getButton4().setIcon("./icon/view.png");
        getButton4().setWidth(180);
        getButton4().setDisabled(false);
        
        getButton5().setVisible(true);
        getButton5().setTitle("Objetos de Gasto");
        getButton5().setIcon("./icon/view.png");
        getButton5().setWidth(180);
        getButton5().setDisabled(false);
        // The filter items are hidden and get their values from initFields, so the filter form has
        // nothing for the user to enter.
        this.getFilterForm().setVisible(false);
        setTituloForm("Nuevo Detalle de Comisionados");
        setTitulo("Detalle de Comisionados");
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        record = listGridRecord;
        getButton2().disable();
        getButton3().disable();
        getButton4().disable();
        getButton5().disable();
        
        if(listGridRecord == null) return;
        
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
    }
    
    @Override
    public void actualizarEstadoItem() {
        Criteria criteria = new Criteria();
        // All three keys come from the parent's plan record, so both fetches describe the CDP
        // behind the current plan.
        criteria.setAttribute("id_cdp_proyecto",getPadre().getRecordItem().getAttributeAsString("id_cdp_proyecto"));
        criteria.setAttribute("cod_proyecto",getPadre().getRecordItem().getAttributeAsString("cod_proyecto"));
        criteria.setAttribute("vigencia",getPadre().getRecordItem().getAttributeAsString("vigencia"));
        // The two fetches reply asynchronously in either order, so each callback calls initFields
        // itself; only after both have replied does the header carry all three fetched amounts.
        ComPlanCdpPenDS.getInstance().fetchData(criteria, new DSCallback() {
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
            Record[] datos = response.getData();

                if (datos.length > 0){
                    // Only the first returned row is used; any further rows are ignored.
                    valor_pla_pen = datos[0].getAttributeAsDouble("valor_pla_pen");
                }
                initFields();
            }
        });
        
        PrCdpSaldoDS.getInstance().fetchData(criteria, new DSCallback() {
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
            Record[] datos = response.getData();

                if (datos.length > 0){
                    valor_cdp = datos[0].getAttributeAsDouble("valor_cdp");
                    valor_rp_tot = datos[0].getAttributeAsDouble("valor_rp_tot");
                }
                initFields();
            }
        });
        
        // Both branches also rebuild at once with the amounts already held, before the fetches
        // reply. INICIALIZAR additionally hides buttons 1 to 3, opening the screen for viewing.
        if (getAccionItem().compareTo(ConstanteItem.ACCION .INICIALIZAR) == 0 && getRecordItem() !=null) {
            initFields();  
            this.getButton1().setVisible(false);
            this.getButton2().setVisible(false);
            this.getButton3().setVisible(false);
        }
        if (getAccionItem().compareTo(ConstanteItem.ACCION .ACTUALIZAR) == 0 && getRecordItem() !=null) {
            initFields();  
        }   
    }

    @Override
    protected FormItem[] generarFilterItems() {

        // Hidden filter fields; initFields sets them from the plan record right before calling
        // eventoFiltrarTransaction, which limits the grid to that plan.
        id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
        id_plan_comisiones.setVisible(false);
        
        vigencia = new CcTextItem(ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
        vigencia.setVisible(false);

        FormItem[] array = {id_plan_comisiones,vigencia};
        return array;

    }
    
    /**
     * No date filter is supplied.
     */
    protected FormItem[] filterFechas() {

        return null;

    }
    
    @Override
    protected String defineServicioJasper() {
        // No report service is defined for this editor.
        return null;
    }
    
    private void initFields(){

        // LinkedHashMap keeps insertion order, so header entries appear in the order they are put;
        // the map is passed to createHtmlHead with 2.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("No Planeación",ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
        Date fechaSolicitud = this.getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha.toString());
        linkedHashMap.put("Fecha Solicitud",DateToolSH.formatDate(fechaSolicitud));
        linkedHashMap.put("Tipo comisión",ComPlanComisionesDS.Fields.tipcomi.toString());
        linkedHashMap.put("Supervisor",ComPlanComisionesDS.Fields.vobo.toString());
        // The area entry is read from this editor's record item, not the parent's, and is added
        // only when that attribute is present.
        if(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.area.toString())!=null){
            linkedHashMap.put("Área",ComPlanComisionesDS.Fields.area.toString());
        }
        String proyecto = (String) this.getPadre().getRecordItem().getAttribute(ComPlanComisionesDS.Fields.completo_proyecto.toString());
        // A plan without a project shows an empty value instead of the text null.
        if(proyecto==null) proyecto= "";
        linkedHashMap.put("Proyecto",proyecto);
        Date fechaSalidaPlan = this.getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_salida.toString());
        linkedHashMap.put("Fecha Salida",DateToolSH.formatDate(fechaSalidaPlan));
        Date fechaRegresoPlan = this.getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_regreso.toString());
        linkedHashMap.put("Fecha Regreso",DateToolSH.formatDate(fechaRegresoPlan));
        NumberFormat nf = NumberFormat.getFormat("#,##0.00"); 
        String cdp = (String) this.getPadre().getRecordItem().getAttribute(ComPlanComisionesDS.Fields.id_cdp_proyecto.toString());
        // Remaining CDP after registered RPs and pending plans: a CDP of 10000000 with 6000000 in
        // RPs and 1500000 pending leaves 2500000. The pattern gives grouping and two decimals,
        // e.g. 2,500,000.00 with default symbols.
        saldo_cdp = valor_cdp - valor_rp_tot - valor_pla_pen;
        linkedHashMap.put("CDP No."+cdp + " Valor",nf.format(valor_cdp));
        linkedHashMap.put("Total RPs",nf.format(valor_rp_tot));
        linkedHashMap.put("Planeaciones Pendientes",nf.format(valor_pla_pen));
        linkedHashMap.put("Saldo CDP",nf.format(saldo_cdp));

        createHtmlHead(linkedHashMap,2);
        
        // The plan keys go into hidden fields with these defaults, so a new row is stored under
        // the current plan and vigencia.
        FormItem idPlanItem = editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString());
        idPlanItem.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
        idPlanItem.setVisible(false);
        
        FormItem vigenciaItem = editForm.getField(ComPlanDestinosDS.Fields.vigencia.toString());
        vigenciaItem.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.vigencia.toString()));
        vigenciaItem.setVisible(false);
        
        Date temp_sal = getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_salida.toString());
        Date temp_reg = getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha_regreso.toString());
        // The row's departure and return dates default to the plan's own dates.
        CcDateItem fecha_salida = (CcDateItem) editForm.getField(ComPlanComisionadosPlacomDS.Fields.fecha_salida.toString());
        CcDateItem fecha_regreso = (CcDateItem) editForm.getField(ComPlanComisionadosPlacomDS.Fields.fecha_regreso.toString());
        CcDateItem fecha_temp_sal = new CcDateItem("temp_sal", "temp_sal", true);
        fecha_temp_sal.setDefaultValue(temp_sal);
        CcDateItem fecha_temp_reg = new CcDateItem("temp_reg", "temp_reg", true);
        fecha_temp_reg.setDefaultValue(temp_reg);
        fecha_salida.setDefaultValue(temp_sal);
        fecha_regreso.setDefaultValue(temp_reg);
        fecha_regreso.setDisabled(true);
        
        // Stored on the shared data source singleton, so code that uses that instance can read the
        // plan's interruption flag and dates.
        ComPlanComisionadosPlacomDS.getInstance().setInterrupcion(getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.interrupcion.toString()));
        ComPlanComisionadosPlacomDS.getInstance().setFechaSalidaComision(temp_sal);
        ComPlanComisionadosPlacomDS.getInstance().setFechaRegresoComision(temp_reg);
        
        // Whole days between departure and return, rounded from the gap in ms, so a day that is an
        // hour short at a daylight-saving change still counts. Departure on the 3rd and return on
        // the 5th gives 2.
        int dias = (int) Math.round((temp_reg.getTime() - temp_sal.getTime()) / (1000.0 * 60 * 60 * 24));
        FormItem dias_tem = editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias.toString());
        // With interruption the days default to 0. Otherwise they default to the inclusive day
        // count: departure on the 3rd and return on the 5th gives 2 + 1 = 3.
        if(getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.interrupcion.toString()) ) {
            dias_tem.setDefaultValue(0);
        } else {
            dias_tem.setDefaultValue(dias + 1);
        }
        
        // The return date can be edited only when the plan has an interruption; otherwise it stays
        // fixed at the plan's return date.
        if(getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.interrupcion.toString()) ) {
            fecha_regreso.setDisabled(false);
        } else {
            fecha_regreso.setDisabled(true);
        }
        
        // The filter values must be set before eventoFiltrarTransaction runs, or the grid would
        // not be limited to this plan.
        id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
        vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
        
        eventoFiltrarTransaction();
    }

    @Override
    protected void eventoBoton1() {
        // Unlocks tipter and num_doc, which eventoBoton2 locks, so they can be entered again after
        // an existing row has been edited.
        super.eventoBoton1();
        editForm.getField(ComPlanComisionadosPlacomDS.Fields.tipter.toString()).setDisabled(false);
        editForm.getField(ComPlanComisionadosPlacomDS.Fields.num_doc.toString()).setDisabled(false);
    }

    @Override
    protected void eventoBoton2() {
        super.eventoBoton2();
        // tipter and num_doc are locked while an existing row is edited.
        editForm.getField(ComPlanComisionadosPlacomDS.Fields.tipter.toString()).setDisabled(true);
        editForm.getField(ComPlanComisionadosPlacomDS.Fields.num_doc.toString()).setDisabled(true);
        
        if(editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_a.toString()).getValue().toString() != "0" || editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_b.toString()).getValue().toString() != "0.5") {
            editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_a.toString()).setDisabled(false);
        } 
        
        if(editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_a.toString()).getValue().toString() == "0" &&
                editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_b.toString()).getValue().toString() == "0") { 
            editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_a.toString()).setVisible(false);
            editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_b.toString()).setVisible(false);
        } else {
            editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_a.toString()).setVisible(true);
            editForm.getField(ComPlanComisionadosPlacomDS.Fields.dias_tarifa_b.toString()).setVisible(true);
        }
    }

    @Override
    protected void eventoBoton4() {
        comPlanDestinosComisionadosTR = new ComPlanDestinosComisionadosTR();        
        
        this.addTransaction(comPlanDestinosComisionadosTR);
        // The record item is switched to the plan record only to read its estado and firmado
        // flags. It is then set to the selected row before invocarHijo, so the child opens on that
        // row.
        setRecordItem(getPadre().getRecordItem());
        // The child is editable only for an active (estado true) and unsigned (firmado false)
        // plan; any other combination opens it with INICIALIZAR.
        if (getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()) == false) {
            setAccionItem(ConstanteItem.ACTUALIZAR);
        } else { 
            setAccionItem(ConstanteItem.INICIALIZAR);
        }
        setRecordItem(getSelectedRecord());
        invocarHijo(comPlanDestinosComisionadosTR);
    }

    @Override
    protected void eventoBoton5() {
        comPlanComisionadosObjsTR = new ComPlanComisionadosObjsTR();        
        
        // Same sequence as eventoBoton4: decide the action from the plan record, then hand the
        // selected row to the child.
        this.addTransaction(comPlanComisionadosObjsTR);
        setRecordItem(getPadre().getRecordItem());
        if (getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.estado.toString()) && getRecordItem().getAttributeAsBoolean(ComPlanComisionesDS.Fields.firmado.toString()) == false) {
            setAccionItem(ConstanteItem.ACTUALIZAR);
        } else {
            setAccionItem(ConstanteItem.INICIALIZAR);
        }
        setRecordItem(getSelectedRecord());
        invocarHijo(comPlanComisionadosObjsTR);
    }
    
    @Override
    public void eventoVolverTransaction(){
        
        // The parent's list is refreshed first so it shows the changes made here when the view
        // returns to it.
        this.getPadre().eventoFiltrarTransaction();
        super.eventoVolverTransaction();
    }
}
