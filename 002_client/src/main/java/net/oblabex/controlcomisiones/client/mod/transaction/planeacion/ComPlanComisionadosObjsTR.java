/*
 * Simpler editor for a commissioned person's expense-object rows, over ComPlanComisionadosObjsDS.
 * As in the Sgc variant, actualizarEstadoItem calls initFields when a record is present;
 * initFields builds the header, gives the hidden keys (plan, vigencia, num_doc) their default
 * values and runs the filter. The lookups are never narrowed here: the buttons only enable or lock
 * codobj, and returning refreshes the parent list.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosObjsDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosComisionadosDS;

public class ComPlanComisionadosObjsTR extends CompoundEditorTR {

    /**
     * Invisible filter items created in generarFilterItems. initFields sets their defaults, so
     * generarFilterItems must have run first or initFields dereferences null.
     */
    private CcTextItem id_plan_comisiones;
    private CcTextItem vigencia;
    private CcTextItem num_doc;

    public ComPlanComisionadosObjsTR() {
        // Unlike the Sgc variant, the base class is built with only the data source.
        super(ComPlanComisionadosObjsDS.getInstance());
        init();
    }

    /**
     * Shows the back, filter and three action buttons, and hides the filter form because its
     * values are set in code.
     */
    private void init() {
        this.setVisibleVolverButton(true);
        this.getFiltrarButton().setVisible(true);
        this.getButton1().setVisible(true);
        this.getButton2().setVisible(true);
        this.getButton3().setVisible(true);
        this.getFilterForm().setVisible(false);
        this.setTituloForm("Nuevo Objeto de Gasto");
        this.setTitulo("Objeto de Gasto");
    }

    /**
     * On INICIALIZAR with a record, fills the screen and hides the action buttons. On ACTUALIZAR
     * it only refills. With no record, nothing happens.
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

    protected FormItem[] generarFilterItems() {
        this.id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
        this.id_plan_comisiones.setVisible(false);
        this.vigencia = new CcTextItem(ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
        this.vigencia.setVisible(false);
        this.num_doc = new CcTextItem(ComPlanDestinosComisionadosDS.Fields.num_doc.toString(), "num_doc");
        this.num_doc.setVisible(false);
        FormItem[] array = {id_plan_comisiones, vigencia, num_doc};
        return array;
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

    /**
     * Logs to the browser console, builds the header from the record, and copies the plan,
     * vigencia and num_doc into the hidden edit fields and the filter items before filtering.
     */
    private void initFields() {
        console("Vista Objeto de Gasto");
        //Encabezado
        LinkedHashMap<String, String> campos = new LinkedHashMap<String, String>();
        campos.put("No Planeación", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
        campos.put("Vigencia", ComPlanComisionesDS.Fields.vigencia.toString());
        campos.put("Tipo Tercero", ComPlanComisionadosPlacomDS.Fields.completo_tipter.toString());
        campos.put("Comisionado", ComPlanComisionadosPlacomDS.Fields.completo_ter.toString());
        campos.put("Días Viáticos", ComPlanComisionadosPlacomDS.Fields.dias.toString());
        // For example, a sueldo of 2500000 is shown as "2,500,000.00".
        NumberFormat nf = NumberFormat.getFormat("#,##0.00");
        double val = getRecordItem().getAttributeAsDouble(ComPlanComisionadosPlacomDS.Fields.sueldo.toString());
        campos.put("Sueldo", nf.format(val));
        this.createHtmlHead(campos, 2);

        //Dato destino
        FormItem fi = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString());
        fi.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
        fi.setVisible(false);
        fi = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.vigencia.toString());
        fi.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
        fi.setVisible(false);
        // Here the person key is num_doc, where the Sgc variant uses nitocc.
        fi = this.editForm.getField(ComPlanDestinosComisionadosDS.Fields.num_doc.toString());
        fi.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));
        fi.setVisible(false);

        this.id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.id_plan_comisiones.toString()));
        this.vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.vigencia.toString()));
        this.num_doc.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosComisionadosDS.Fields.num_doc.toString()));
        // The filter runs last, after the filter items hold the parent keys.
        this.eventoFiltrarTransaction();

    }

    /**
     * Unlocks codobj once the base action has run.
     */
    @Override
    protected void eventoBoton1(){
        super.eventoBoton1();
        editForm.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()).setDisabled(false);
    }
    
    
    /**
     * Locks codobj again once the base action has run.
     */
    @Override
    protected void eventoBoton2(){
        super.eventoBoton2();
        editForm.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()).setDisabled(true);
    }
    


    /**
     * Refreshes the parent list on return when a parent exists.
     */
    @Override
    public void eventoVolverTransaction() {
        super.eventoVolverTransaction();
        if (this.getPadre() != null) {
            this.getPadre().eventoFiltrarTransaction();
        }
    }

    /**
     * JSNI method: the body between the markers runs as JavaScript and writes the string to the
     * browser console.
     */
    public static native void console(String s)
    /*-{
              console.log(s);
           }-*/;
}
