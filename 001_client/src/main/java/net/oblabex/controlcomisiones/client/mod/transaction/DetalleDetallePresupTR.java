/*
 * Editor for registering budget detail rows, bound to DetallePresupuestalDS through
 * CompoundEditorTR, with the parent record read through CajaMenorDS field names. On the parent's
 * INICIALIZAR action with a record, actualizarEstadoItem builds a header and pre-fills and hides
 * id_proyecto and id_anhos. It adds the parent's fiscal year as a filter to the expense-object and
 * rubro pickers and copies the project id into a hidden filter item, then refreshes the list. It
 * does not override cambiaSelectedRecord and does not change the second or third buttons.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.ds.transaction.DetallePresupuestalDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;

public class DetalleDetallePresupTR extends CompoundEditorTR {
    /**
     * Hidden filter item for id_proyecto, created in generarFilterItems and filled from the
     * parent's id_proyecto during INICIALIZAR.
     */
    CcTextItem idProyecto;
    private ListGridRecord record;
    private ListGridSH adminGrid;

    public DetalleDetallePresupTR() {
        super(DetallePresupuestalDS.getInstance());
        init();
    }

    private void init() {
        setTitulo("Registrar Detalle Presupuestal");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
    }

    @Override
    public void actualizarEstadoItem() {
        if (getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {
                    LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
                    // Labels carry a trailing colon and map to CajaMenorDS field names of the
                    // parent record.
                    head.put("Vigencia:", CajaMenorDS.Fields.ano_fiscal.toString());
                    head.put("Codigo:", CajaMenorDS.Fields.codigo.toString());
                    head.put("Nombre:", CajaMenorDS.Fields.descripcion.toString());
                    createHtmlHead(head, 1);

                    editForm.getField(DetallePresupuestalDS.Fields.id_proyecto.toString())
                            .setDefaultValue(getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));

                    editForm.getField(DetallePresupuestalDS.Fields.id_proyecto.toString()).setVisible(Boolean.FALSE);


                    // The year field defaults to the parent's ano_fiscal, the same value the
                    // pickers below are filtered by, so saved rows match the year offered in the
                    // choices.
                    editForm.getField(DetallePresupuestalDS.Fields.id_anhos.toString())
                            .setDefaultValue(getRecordItem().getAttribute(CajaMenorDS.Fields.ano_fiscal.toString()));
                    editForm.getField(DetallePresupuestalDS.Fields.id_anhos.toString()).setVisible(Boolean.FALSE);

                    CcObjetoGasto objeto = (CcObjetoGasto) editForm.getField(DetallePresupuestalDS.Fields.id_obj_gasto.toString());
                    CcRubro rubro = (CcRubro) editForm.getField(DetallePresupuestalDS.Fields.id_rubro.toString());

                    // The same fiscal year filters both pickers but under different attribute
                    // names: ano_fiscal for expense objects and id_anhos for rubros.
                    objeto.addAttributeFilter("ano_fiscal", getRecordItem().getAttribute(CajaMenorDS.Fields.ano_fiscal.toString()));
                    rubro.addAttributeFilter("id_anhos", getRecordItem().getAttribute(CajaMenorDS.Fields.ano_fiscal.toString()));

                    idProyecto.setValue(getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
                }
                // Runs for every INICIALIZAR call, also when the parent has no current record and
                // no filter value was set.
                eventoFiltrarTransaction();
            }
        }
    }

    protected FormItem[] generarFilterItems() {
        idProyecto = new CcTextItem(DetallePresupuestalDS.Fields.id_proyecto.toString(), "Proyecto");
        idProyecto.setVisible(false);

        return new FormItem[]{idProyecto};
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

}
