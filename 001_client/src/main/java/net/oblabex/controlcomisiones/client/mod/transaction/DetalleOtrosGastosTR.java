/*
 * Editor for registering other expenses of a commission's people, bound to ComisionadoObjDS
 * through CompoundEditorTR. On the parent's INICIALIZAR action with a commission record,
 * actualizarEstadoItem builds a header and pre-fills and hides id_comision. It adds viaje 0,
 * viatico 0 and year filters to the expense-object picker and an id_comision filter to the person
 * picker. It then sets the hidden viaje and viatico filters to 0 and refreshes the list.
 * eventoBoton1 reapplies the object filters and pre-selects the person when the commission has
 * exactly one.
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
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionadoObjDS;
import net.oblabex.controlcomisiones.client.ds.transaction.DestinoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;

public class DetalleOtrosGastosTR extends CompoundEditorTR {
    /**
     * Hidden filter items created in generarFilterItems: the commission id plus the viaje and
     * viatico flags, all three filled in actualizarEstadoItem.
     */
    CcTextItem idResol;
    CcTextItem viaje;
    CcTextItem viatico;
    /**
     * Person picker from the edit form, assigned in actualizarEstadoItem and written by the
     * eventoBoton1 callback.
     */
    CcComisionado comisionado;

    public DetalleOtrosGastosTR() {
        super(ComisionadoObjDS.getInstance());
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
        setTitulo("Registrar Otro Gasto");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        // The second button is hidden; the third is shown and its enabled state follows the
        // selection.
        getButton2().setVisible(false);
        getButton3().setVisible(true);
    }


    @Override
    public void actualizarEstadoItem() {
        if (getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {
                    LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
                    head.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
                    // Labels map to parent commission field names, except Fecha Solicitud, which
                    // holds the parent's fecha_solicitud formatted by DateToolSH.
                    head.put("Comisión No.", ComisionDS.Fields.no_comision.toString());
                    Date temp = getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
                    head.put("Fecha Solicitud", DateToolSH.formatDate(temp));

                    createHtmlHead(head, 1);

                    editForm.getField(ComisionadoObjDS.Fields.id_comision.toString())
                            .setDefaultValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    editForm.getField(ComisionadoObjDS.Fields.id_comision.toString()).setVisible(Boolean.FALSE);

                    final CcObjetoGasto objeto = (CcObjetoGasto) editForm.getField(ComisionadoObjDS.Fields.id_obj_gasto.toString());
                    // Here the object list gets viaje 0 and viatico 0. eventoBoton1 calls
                    // addAttributeFilter again with the same values.
                    objeto.addAttributeFilter("viaje", "0");
                    objeto.addAttributeFilter("viatico", "0");
                    // The year comes from the parent's id_anhos but is passed to the picker as
                    // ano_fiscal.
                    objeto.addAttributeFilter("ano_fiscal", getRecordItem().getAttribute(ComisionDS.Fields.id_anhos.toString()));

                    comisionado = (CcComisionado) editForm.getField(DestinoDS.Fields.id_tercero.toString());
                    // Adds an id_comision attribute filter with the parent commission's id to the
                    // person picker.
                    comisionado.addAttributeFilter(DestinoDS.Fields.id_comision.toString(), getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    idResol.setValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    // Se deben forzar a 0 para filtrar los objetos que no sean viatico y/o viaje
                    viaje.setValue("0");
                    viatico.setValue("0");
                }
                // Runs for every INICIALIZAR call, even when the parent has no current record and
                // no filter value was set here.
                eventoFiltrarTransaction();
            }
        }
    }

    @Override
    protected void eventoBoton1() {
        // After the base handling, the object filters are applied again with the parent's year;
        // getRecordItem() must be non-null here.
        super.eventoBoton1();

        CcObjetoGasto objeto = (CcObjetoGasto) editForm.getField(ComisionadoObjDS.Fields.id_obj_gasto.toString());
        objeto.addAttributeFilter("viaje", "0");
        objeto.addAttributeFilter("viatico", "0");
        objeto.addAttributeFilter("ano_fiscal", getRecordItem().getAttribute(ComisionDS.Fields.id_anhos.toString()));

        // Pre-selects the person only when the commission returns exactly one row, e.g. a single
        // row with id_tercero 7 sets the picker to 7. Zero or several rows, or a failed status,
        // leave it unchanged.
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

    /**
     * All three filter items are hidden; their values come only from actualizarEstadoItem.
     */
    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(ComisionadoObjDS.Fields.id_comision.toString(), "Comisionado");
        idResol.setVisible(false);

        viaje = new CcTextItem(ComisionadoObjDS.Fields.viaje.toString(), "Viaje");
        viaje.setVisible(false);

        viatico = new CcTextItem(ComisionadoObjDS.Fields.viatico.toString(), "Viaje");
        viatico.setVisible(false);

        return new FormItem[]{idResol, viaje, viatico};
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

}
