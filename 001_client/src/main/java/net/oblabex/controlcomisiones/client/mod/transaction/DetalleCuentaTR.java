/*
 * Records accounts (cuentas, stored through CuentaDS) for one resolution record handed in by a
 * parent screen. The filter form and filter button are hidden. Two hidden filter items carry the
 * resolution and commission ids, which actualizarEstadoItem fills along with the hidden keys of
 * the edit form. The same method ties the comisionado picker to the commission. Buttons 2 and 3
 * (Anular) work only on rows whose estado is true. Anular collects a date and a reason in a modal
 * dialog and updates the row. Button 1 runs the base action, then fetches the comisionados of the
 * commission and preselects one when exactly one comes back.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.CuentaDS;
import net.oblabex.controlcomisiones.client.ds.transaction.DestinoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ResolucionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class DetalleCuentaTR extends CompoundEditorTR{
    private CcTextItem idResol;
    private CcTextItem idComis;
    /**
     * Set in actualizarEstadoItem by casting an edit-form field; eventoBoton1 writes to it, so it
     * is null until the parent has initialized this screen.
     */
    CcComisionado comisionado;
    private DateItem fecha_anu;
    private TextAreaItem motivo_anu;
    public DetalleCuentaTR() {
        super(CuentaDS.getInstance());
        init();
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record){
        hideEditLayout(null);
        
        // Buttons 2 and 3 are both off with no row or when the row's estado is false, and both on
        // when estado is true.
        if(record == null){
            getButton2().disable();
            getButton3().disable();
            
        }else{
            if(getSelectedRecord().getAttributeAsBoolean(CuentaDS.Fields.estado.toString())){
                getButton2().enable();
                getButton3().enable();
               
            }else{
                getButton2().disable();
                getButton3().disable();
               
            }
        }
        
    }
    private void init() {
        setTitulo("Registrar Cuenta");

        setVisibleVolverButton(true);
        
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton2().setVisible(true);
        getButton3().setVisible(true);
        getButton3().setTitle("Anular");
        getButton3().setIcon("./icon/cancel.png");
        
    }

    @Override
    public void actualizarEstadoItem() {
        // Acts only when a parent has set the INICIALIZAR action.
        if(getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) ){
            if(getRecordItem() != null){
              
                // Header labels map to ResolucionDS field names in this order: Vigencia,
                // Resolución No., Comisión No.
                LinkedHashMap<String, String> datos = new LinkedHashMap<>();
                datos.put("Vigencia", ResolucionDS.Fields.id_anhos.toString());
                datos.put("Resolución No.", ResolucionDS.Fields.no_resolucion.toString());
                datos.put("Comisión No.", ResolucionDS.Fields.no_comision.toString());

                createHtmlHead(datos, 1);
                // New accounts default to the parent's resolution id and year, and both fields are
                // hidden.
                editForm.getField(CuentaDS.Fields.id_resolucion.toString()).setDefaultValue(getRecordItem().getAttribute(ResolucionDS.Fields.id_resolucion.toString()));
                editForm.getField(CuentaDS.Fields.id_resolucion.toString()).setVisible(false);
              
                editForm.getField(CuentaDS.Fields.id_anhos.toString()).setDefaultValue(getRecordItem().getAttribute(ResolucionDS.Fields.id_anhos.toString()));
                editForm.getField(CuentaDS.Fields.id_anhos.toString()).setVisible(false);
                   // Looks up the edit-form field named by DestinoDS.id_tercero and casts it, so
                   // that field must be a CcComisionado.
                   comisionado = (CcComisionado)editForm.getField(DestinoDS.Fields.id_tercero.toString());
                // Restricts the picker to comisionados of the parent's commission, whose id is
                // read with the ComisionDS field name.
                comisionado.addAttributeFilter(DestinoDS.Fields.id_comision.toString(), getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
               
                idResol.setValue(getRecordItem().getAttribute(ResolucionDS.Fields.id_resolucion.toString()));
                // These hidden values feed both the list filter and the comisionado fetch in
                // eventoBoton1.
                idComis.setValue(getRecordItem().getAttribute(ResolucionDS.Fields.id_comision.toString()));
            }
          
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(CuentaDS.Fields.id_resolucion.toString(), "Resolucion");
        idResol.setVisible(false);
        
        idComis = new CcTextItem(CuentaDS.Fields.id_comision.toString(), "id_comision");
        idComis.setVisible(false);
        FormItem items[] = {idResol,idComis};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }
     @Override
    protected void eventoBoton3() {
         // estado is set false and anular is added on the selected record only when the form is
         // accepted.
         final Record r = getSelectedRecord();
        final WinModal win = new WinModal();
       
        
       
        WinModalAcciones acc = new WinModalAcciones() {
            // Form built in defineCuerpoWinModal and validated in eventoAceptar.
            DynamicForm dyn;

            @Override
            public String defineTituloWinModal() {
                return "Datos para la Anulación";
            }

            @Override
            public Canvas defineCuerpoWinModal() {
                
               
                fecha_anu = new DateItem(CuentaDS.Fields.fecha_anulacion.toString(), CuentaDS.Fields.fecha_anulacion.toString());
                fecha_anu.setColSpan(4);
                fecha_anu.setRequired(true);
                fecha_anu.setTitle("Fecha de Anulación");
                
                motivo_anu = new TextAreaItem(CuentaDS.Fields.motivo_anulacion.toString(), CuentaDS.Fields.motivo_anulacion.toString());
                motivo_anu.setRequired(true);
                motivo_anu.setTitle("Motivo Anulacion");
                motivo_anu.setWidth(250);
               
                dyn = new DynamicForm();
                dyn.setNumCols(1);
                dyn.setFields(fecha_anu,motivo_anu);
                
                return dyn;
            }

            @Override
            public void eventoAceptar(WinModal winModal) {
                // If the date or the reason is missing, nothing is sent and the dialog stays open.
                if(dyn.validate()){
                    // The date is sent as a formatted string, together with the reason text and
                    // the flags estado false and anular true.
                    r.setAttribute(CuentaDS.Fields.fecha_anulacion.toString(),DateToolSH.formatDate(fecha_anu.getValueAsDate()));
                    r.setAttribute(CuentaDS.Fields.motivo_anulacion.toString(),motivo_anu.getValue());
                    r.setAttribute("estado",Boolean.FALSE);
                    r.setAttribute("anular",true);
                    CuentaDS.getInstance().updateData(r, new DSCallback() {
                        @Override
                        public void execute(DSResponse dsr, Object o, DSRequest dsrqst) {
                            WinModalError.mostrarMensaje(dsr, o, dsrqst);
                            if (dsr.getStatus() != 0) {
                                // On a failed update only estado is set back to true on the local
                                // record, so the row still reads as active.
                                r.setAttribute("estado",Boolean.TRUE);
                                return;
                            }
                            DetalleCuentaTR.this.eventoFiltrarTransaction();
                            DetalleCuentaTR.this.init();
                        }
                    });
                    // The dialog closes right after the request is issued, before its result is
                    // known.
                    win.getWindow().destroy();
                }
            }

            @Override
            public void eventoCancelar() {
                 win.getWindow().destroy();
            }

            @Override
            public boolean permiteCancelar() {
               return true;
            }

            @Override
            public void postDraw() {
            }
        };
       win.setWinModalAcciones(acc);
        win.setWidth(500);
        win.setHeight(250);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }
     @Override
     protected void eventoBoton1() {
         // The base action runs first; the fetch that follows only sets a value on the picker.
         super.eventoBoton1();
        // The criteria use the hidden commission id, for example id_comision = 12 when the parent
        // record carries 12.
        Criteria cri = new Criteria("id_comision", idComis.getValueAsString());
        ComisionadoDS.getInstance().fetchData(cri, new DSCallback() {
            @Override
            public void execute(DSResponse dsr, Object o, DSRequest dsrqst) {
                if (dsr.getStatus() == 0) {
                    Record data[] = dsr.getData();
                    // The picker is set only when exactly one comisionado is returned. For zero or
                    // two or more results, or a non-zero status, it is left as it was.
                    if (data.length == 1) {
                       comisionado.setValue(data[0].getAttributeAsString("id_tercero"));
                    }
                }
            }
        });
       
         
    }
}
