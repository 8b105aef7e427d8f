/*
 * Editor for registering the destinations of a commission, bound to DestinoDS through
 * CompoundEditorTR. On the parent's INICIALIZAR action with a commission record,
 * actualizarEstadoItem builds a header and pre-fills and hides id_comision. It also adds an
 * id_comision filter to the id_tercero picker and copies the commission id into a hidden filter
 * item, then refreshes the list. eventoBoton1 uses that filter value to look up the commission's
 * people and pre-select one, while eventoBoton2 disables the id_tercero field. Both button
 * overrides use fields that generarFilterItems and actualizarEstadoItem assign first.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.DestinoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class DetalleDestinoTR extends CompoundEditorTR {
    CcTextItem idResol;
    /**
     * The form's id_tercero item, cast to CcComisionado and assigned in actualizarEstadoItem; the
     * eventoBoton1 callback writes to it, so initialization must come first.
     */
    CcComisionado comisionado;

    public DetalleDestinoTR() {
        super(DestinoDS.getInstance());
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
        setTitulo("Registrar Destino");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
    }

    @Override
    protected void eventoBoton2() {
        // The base handling runs first and the id_tercero field is disabled afterwards, so after
        // the second button the person in the form cannot be changed.
        super.eventoBoton2();
        editForm.getField(DestinoDS.Fields.id_tercero.toString()).disable();
    }

    @Override
    public void actualizarEstadoItem() {
        if (getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {
                    LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
                    // Labels map to field names of the parent commission record, except Fecha
                    // Solicitud, whose value is the parent's fecha_solicitud already formatted by
                    // DateToolSH.
                    head.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
                    head.put("Comision No.", ComisionDS.Fields.no_comision.toString());
                    Date temp = getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
                    head.put("Fecha Solicitud", DateToolSH.formatDate(temp));

                    createHtmlHead(head, 1);

                    editForm.getField(DestinoDS.Fields.id_comision.toString())
                            .setDefaultValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
                    editForm.getField(DestinoDS.Fields.id_comision.toString()).setVisible(Boolean.FALSE);

                    comisionado = (CcComisionado) editForm.getField(DestinoDS.Fields.id_tercero.toString());
                    // Adds an id_comision attribute filter with the parent commission's id to the
                    // person picker.
                    comisionado.addAttributeFilter(DestinoDS.Fields.id_comision.toString(), getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    idResol.setValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
                }
                eventoFiltrarTransaction();
            }
        }
    }

    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(DestinoDS.Fields.id_comision.toString(), "Comisionado");
        idResol.setVisible(false);

        return new FormItem[]{idResol};
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton1() {
        super.eventoBoton1();

        // Looks up the commission's people by the hidden id_comision value, and pre-selects a
        // person only when exactly one row comes back. For example, a single row with id_tercero
        // 42 sets the picker to 42. Zero or several rows, or a failed status, leave the picker
        // untouched.
        Criteria criterio = new Criteria("id_comision", idResol.getValueAsString());
        ComisionadoDS.getInstance().fetchData(criterio, new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
                    Record[] datos = response.getData();
                    if (datos.length == 1) {
                        comisionado.setValue(datos[0].getAttributeAsString("id_tercero"));
                    }
                }
            }
        });

    }

}
