/*
 * Editor for registering travel expenses of a commission's people, bound to ComisionadoObjDS
 * through CompoundEditorTR. On the parent's INICIALIZAR action with a commission record,
 * actualizarEstadoItem builds a header and pre-fills and hides id_comision. It filters the
 * expense-object picker by viaje 1 and the commission's year and the person picker by the
 * commission, then forces the viaje filter to 1 and refreshes the list. It also wires two
 * handlers: changing the expense object fills valor from the person's destination municipality
 * fare, and clicking the person picker clears both values. eventoBoton1 repeats the object filters
 * and pre-selects the person when the commission has exactly one.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.MunicipioDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionadoObjDS;
import net.oblabex.controlcomisiones.client.ds.transaction.DestinoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;

public class DetalleGastoViajeTR extends CompoundEditorTR {
    /**
     * Hidden filter item holding the commission id, created in generarFilterItems.
     */
    CcTextItem idResol;
    private ListGridRecord record;
    private ListGridSH adminGrid;
    /**
     * Filter item for the viaje flag; actualizarEstadoItem forces it to 1 so the list is filtered
     * by viaje 1.
     */
    CcTextItem viaje;
    /**
     * Person picker from the edit form, assigned in actualizarEstadoItem; the fare lookup and
     * eventoBoton1 read and write it.
     */
    CcComisionado comisionado;
    /**
     * Form item for the amount; the fare lookup sets it to the municipality's transport value or
     * clears it.
     */
    CcTextItem valor;

    public DetalleGastoViajeTR() {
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
        setTitulo("Registrar Gasto de Viaje");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(true);
    }


    @Override
    public void actualizarEstadoItem() {
        if (getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {
                    LinkedHashMap<String, String> head = new LinkedHashMap<String, String>();
                    // Labels map to parent commission field names, except Fecha Solicitud, which
                    // holds the formatted fecha_solicitud value.
                    head.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
                    head.put("Comision No. ", ComisionDS.Fields.no_comision.toString());
                    Date temp = getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
                    head.put("Fecha Solicitud", DateToolSH.formatDate(temp));

                    createHtmlHead(head, 1);

                    editForm.getField(ComisionadoObjDS.Fields.id_comision.toString())
                            .setDefaultValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    editForm.getField(ComisionadoObjDS.Fields.id_comision.toString()).setVisible(Boolean.FALSE);

                    // Declared final because the anonymous handlers below capture it; its choices
                    // are filtered by viaje 1 and the parent's id_anhos year.
                    final CcObjetoGasto objeto = (CcObjetoGasto) editForm.getField(ComisionadoObjDS.Fields.id_obj_gasto.toString());
                    objeto.addAttributeFilter("viaje", "1");
                    objeto.addAttributeFilter("ano_fiscal", getRecordItem().getAttribute(ComisionDS.Fields.id_anhos.toString()));

                    comisionado = (CcComisionado) editForm.getField(DestinoDS.Fields.id_tercero.toString());
                    comisionado.addAttributeFilter(DestinoDS.Fields.id_comision.toString(), getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    valor = (CcTextItem) editForm.getField(ComisionadoObjDS.Fields.valor.toString());
                    // Copies the commission id into the hidden filter; the viaje filter is forced
                    // to 1 right after, before the handlers are added and the list is refreshed.
                    idResol.setValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

                    // Se forza el set a 1
                    viaje.setValue("1");

                    // Agregamos manejador para determinar el valor del transporte al destino final
                    objeto.addChangedHandler(new ChangedHandler() {
                        // Fills valor with a two-step lookup: first the person's destination for
                        // this commission, then the fare of that destination's municipality. For
                        // example, a destino_fin municipality with valor_transporte 85000 sets
                        // valor to 85000.
                        public void onChanged(ChangedEvent event) {
                            // The lookup runs only when both a person and an object are selected
                            // and the chosen object has viaje 1; otherwise valor is left as it is.
                            if (comisionado.getSelectedRecord() != null && objeto.getSelectedRecord() != null) {
                                if (objeto.getSelectedRecord().getAttributeAsInt("viaje") == 1) {
                                    Criteria criterio = new Criteria();
                                    criterio.addCriteria("id_comision", getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
                                    criterio.addCriteria("id_tercero", comisionado.getValueAsString());
                                    DestinoDS.getInstance().fetchData(criterio, new DSCallback() {
                                        public void execute(DSResponse response, Object data, DSRequest request) {
                                            if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
                                                Record[] datos = response.getData();
                                                // A person without a destination for this commission
                                                // gets an empty amount.
                                                if (datos.length == 0) {
                                                    valor.clearValue();
                                                    return;
                                                }

                                                // Only the first destination's destino_fin is used
                                                // as the municipality code; any further destinations
                                                // are ignored.
                                                Criteria cri = new Criteria();
                                                cri.addCriteria("codmun", datos[0].getAttributeAsString("destino_fin"));
                                                MunicipioDS.getInstance().fetchData(cri, new DSCallback() {
                                                    public void execute(DSResponse response, Object data, DSRequest request) {
                                                        if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
                                                            Record[] datos = response.getData();
                                                            // No municipality row gives null, and both null and
                                                            // 0 clear valor instead of writing a zero fare.
                                                            Integer tarifa = datos.length > 0 ? datos[0].getAttributeAsInt("valor_transporte") : null;
                                                            if (tarifa != null && tarifa != 0) {
                                                                valor.setValue(tarifa);
                                                            } else {
                                                                valor.clearValue();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });

                    // Clicking the person picker clears the object and the amount. After picking a
                    // different person the object must be chosen again, which reruns the fare
                    // lookup for that person.
                    final CcComisionado tercero = comisionado;
                    tercero.addClickHandler(new ClickHandler() {
                        public void onClick(ClickEvent event) {
                            objeto.clearValue();
                            valor.clearValue();
                        }
                    });
                }
                eventoFiltrarTransaction();
            }
        }
    }

    @Override
    protected void eventoBoton1() {
        // After the base handling, the object picker gets the same viaje and year filters again;
        // this reads getRecordItem(), so a parent record must be present.
        super.eventoBoton1();

        CcObjetoGasto objeto = (CcObjetoGasto) editForm.getField(ComisionadoObjDS.Fields.id_obj_gasto.toString());
        objeto.addAttributeFilter("viaje", "1");
        objeto.addAttributeFilter("ano_fiscal", getRecordItem().getAttribute(ComisionDS.Fields.id_anhos.toString()));

        // Pre-selects the person only when the commission has exactly one; zero or several rows,
        // or a failed response, leave the picker unchanged.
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
     * Unlike idResol, the viaje item is visible; its value is set to 1 in actualizarEstadoItem.
     */
    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(ComisionadoObjDS.Fields.id_comision.toString(), "Comisionado");
        idResol.setVisible(false);

        viaje = new CcTextItem(ComisionadoObjDS.Fields.viaje.toString(), "Viaje");
        viaje.setVisible(true);

        return new FormItem[]{idResol, viaje};
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

}
