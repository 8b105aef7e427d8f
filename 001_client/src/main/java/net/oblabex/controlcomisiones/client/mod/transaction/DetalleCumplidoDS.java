/*
 * Editor for registering the cumplido of a payment, bound to CumplidoDS through CompoundEditorTR.
 * When the parent passes the INICIALIZAR action with a payment record, actualizarEstadoItem shows
 * a header from that record. It pre-fills and hides the id_pago_egreso and id_anhos form fields
 * with the record's values. It also puts the payment id into the hidden filter item that
 * generarFilterItems creates, then refreshes the list with eventoFiltrarTransaction.
 * cambiaSelectedRecord ties the third button to the grid selection.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.CumplidoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;

/**
 * Editor que permite registrar el cumplido de un pago.
 */
public class DetalleCumplidoDS extends CompoundEditorTR {
    /**
     * Hidden filter item for id_pago_egreso; it is only assigned in generarFilterItems, so that
     * method must have run before actualizarEstadoItem sets its value.
     */
    CcTextItem idResol;

    public DetalleCumplidoDS() {
        super(CumplidoDS.getInstance());
        init();
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        hideEditLayout(null);

        if (record == null) {
            getButton3().disable();
        } else {
            getButton3().enable();
        }
    }

    private void init() {
        setTitulo("Registrar Cumplido");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
    }

    @Override
    public void actualizarEstadoItem() {
        // Nothing happens without a parent or for actions other than INICIALIZAR; within
        // INICIALIZAR the list is refreshed even when there is no current record.
        if (getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {
                    LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
                    head.put("Vigencia", PagoDS.Fields.id_anhos.toString());
                    head.put("No. Pago", PagoDS.Fields.no_pago.toString());
                    head.put("Comisionado", PagoDS.Fields.nombre.toString());
                    createHtmlHead(head, 1);

                    // The hidden keys default to the parent payment's id_pago_egreso and id_anhos,
                    // so a new cumplido row is tied to that payment and year without the user
                    // entering them.
                    editForm.getField(CumplidoDS.Fields.id_pago_egreso.toString())
                            .setDefaultValue(getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
                    editForm.getField(CumplidoDS.Fields.id_pago_egreso.toString()).setVisible(Boolean.FALSE);
                    editForm.getField(CumplidoDS.Fields.id_anhos.toString())
                            .setDefaultValue(getRecordItem().getAttribute(PagoDS.Fields.id_anhos.toString()));
                    editForm.getField(CumplidoDS.Fields.id_anhos.toString()).setVisible(Boolean.FALSE);

                    idResol.setValue(getRecordItem().getAttribute(PagoDS.Fields.id_pago_egreso.toString()));
                }
                eventoFiltrarTransaction();
            }
        }
    }

    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(CumplidoDS.Fields.id_pago_egreso.toString(), "Pago");
        idResol.setVisible(false);

        return new FormItem[]{idResol};
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

}
