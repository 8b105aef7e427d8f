/*
 * Registers closings (cierres, stored through CierreDS) for one payment record handed in by a
 * parent screen, on top of the CompoundEditorTR base. The constructor passes CierreDS to the base
 * and then hides the filter form, the filter button and button 2, leaving button 3 visible. When
 * the screen is initialized from its parent, actualizarEstadoItem builds a header from the
 * payment's fields, fills and hides the payment and year keys in the edit form, puts the payment
 * id into the hidden filter item and runs the filter.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.CierreDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;

public class DetalleCierreTR  extends CompoundEditorTR{
    /**
     * Created in generarFilterItems and written in actualizarEstadoItem, so it must exist before
     * that method runs.
     */
    CcTextItem idResol;
    public DetalleCierreTR() {
        super(CierreDS.getInstance());
        init();
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        hideEditLayout(null);
        // Button 3 is usable only while a row is selected.
        if (record == null) {
            getButton3().disable();
        } else {
            getButton3().enable();
        }       
    }

    private void init() {
        setTitulo("Registrar Cierre");

        setVisibleVolverButton(true);
       
       
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(true);
       
    }

    @Override
    public void actualizarEstadoItem() {
        // Does nothing, not even a refetch, unless there is a parent and the action is
        // INICIALIZAR.
        if(getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) ){
            if(getRecordItem() != null){
              
                // Keys are header labels and values are PagoDS field names; insertion order fixes
                // the label order: Vigencia, No. Pago, Comisionado.
                LinkedHashMap<String, String> datos = new LinkedHashMap<>();
                datos.put("Vigencia", PagoDS.Fields.id_anhos.toString());
                datos.put("No. Pago", PagoDS.Fields.no_pago.toString());
                datos.put("Comisionado", PagoDS.Fields.nombre.toString());
                createHtmlHead(datos, 1);
                // Each new closing gets the payment id as its default, while the field itself
                // stays hidden.
                editForm.getField(CierreDS.Fields.id_pago_egreso.toString()).setDefaultValue(getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
                editForm.getField(CierreDS.Fields.id_pago_egreso.toString()).setVisible(false);
              
                editForm.getField(CierreDS.Fields.id_anhos.toString()).setDefaultValue(getRecordItem().getAttribute(PagoDS.Fields.id_anhos.toString()));
                editForm.getField(CierreDS.Fields.id_anhos.toString()).setVisible(false);
                idResol.setValue(getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
            }
          
            // Runs even when no payment record came in, in which case the hidden filter item keeps
            // whatever value it already had.
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(CierreDS.Fields.id_pago_egreso.toString(), "Pago");
        idResol.setVisible(false);

        FormItem items[] = {idResol};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Returning null means this screen declares no date filter items.
        return null;
    }

   

    @Override
    protected String defineServicioJasper() {
        return null;
    }
   

}
