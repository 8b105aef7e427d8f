/*
 * Lists and edits commissions (ComisionDS) that belong to one petty-cash record (CajaMenorDS)
 * handed in by a parent screen. generarFilterItems builds the filter items: a hidden project id, a
 * date range, destination type, commission type, number and area. init then relies on those items:
 * it marks the dates required and names buttons 2 to 5 Editar, Cerrar, Anular and Abrir. Selecting
 * a row enables buttons from the row's estado and activo flags. Cerrar, Anular and Abrir set flags
 * and the parent's project id on the selected record and send it through ComisionDS.updateData; on
 * success they refetch the list and run init again. After a save, a post-CRUD hook shows the
 * number of the new commission.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComision;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoDestino;

public class DetalleComisionTR extends CompoundEditorTR{

   

    /**
     * Hidden filter item holding the petty-cash record's id_proyecto, set in actualizarEstadoItem
     * before each refetch.
     */
    private CcTextItem idResol;
   private CcDateItem fecha_ini;
   private  CcDateItem fecha_fin;
   private CcTipoDestino tipodes;
   private  CcTipoComision tipocom;
    private CcTextItem no_comision;
    private CcArea area;
    /**
     * fecha_anu and motivo_anu are created again each time the Anular dialog body is built, and
     * are read back when the dialog is accepted.
     */
    private DateItem fecha_anu;
    private TextAreaItem motivo_anu;
    public DetalleComisionTR() {
        super(ComisionDS.getInstance());
        init();
    }

  

    @Override
     protected void cambiaSelectedRecord(ListGridRecord record){
         hideEditLayout(null);
        
        // Button states follow from the row. With no row, all four are off. With estado true and
        // activo true, Anular, Cerrar and Editar are on and Abrir is off. With estado true and
        // activo false, only Anular and Abrir are on. With estado false, all four are off.
        if(record == null){
            getButton4().disable();
            getButton3().disable();
            getButton2().disable();
            getButton5().disable();
        }else{
           
            if(getSelectedRecord().getAttributeAsBoolean(ComisionDS.Fields.estado.toString())){
                if(getSelectedRecord().getAttributeAsBoolean(ComisionDS.Fields.activo.toString())){
                    getButton4().enable();
                    getButton3().enable();
                    getButton2().enable();
                    getButton5().disable();
                                       
                }else{
                    getButton4().enable();
                    getButton3().disable();
                    getButton2().disable();
                    getButton5().enable();
                }                
            }else{
                getButton4().disable();
                getButton3().disable();
                getButton2().disable();
                getButton5().disable();
               
            }
           
            
        }
        
    } 
    /**
     * Runs from the constructor and again after each successful update, so it reapplies titles,
     * icons and required flags and registers the post-CRUD hook again. It dereferences fecha_ini
     * and fecha_fin, so generarFilterItems must already have created them.
     */
    final void init(){
        setTitulo("Registrar Comisión");

        setVisibleVolverButton(true);
        
         getButton4().setTitle("Anular");
        getButton4().setIcon("./buttons/cancel.png");
        getButton4().setVisible(true);
        getButton3().setVisible(true);
        getButton3().setTitle("Cerrar");
        getButton3().setIcon("./icon/cancel.png");
        getButton2().setVisible(true);
        getButton2().setTitle("Editar");
        getButton2().setIcon("./icon/edit.png");
       
        getButton5().setTitle("Abrir");
        getButton5().setIcon("./icon/add.png");
         getButton5().setVisible(true);

        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        
        
        // After a save, the first record in the response is read for its no_comision. The message
        // is shown only when a response exists.
        setAccionesPostCRUD(new PostSecuencia() {
            @Override
            public void accionesPostSecuencia() {
                DSResponse response = getResponsePostGuardado();
                if(response != null){
                    Record[] data = response.getData();
                    //Mostramos el No. de comisión generado en el Post-Guardado.
                    AlertMessagePanel.getInstance().setTime(4000);
                    AlertMessagePanel.getInstance().successfulMessage("Se ha generado la Creación de la Comisión número "+ data[0].getAttributeAsString("no_comision"));
                    AlertMessagePanel.getInstance().setTime(2000);
                }
            }
            
        });
    }
    
    @Override
    public void actualizarEstadoItem() {
        // Runs only for a parent-driven INICIALIZAR, like the other transaction screens.
        if(getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) ){
            if(getRecordItem() != null){
              
                // Header labels map to CajaMenorDS field names in this order: Vigencia, Caja
                // Menor, Área, Código, Descripción.
                LinkedHashMap<String, String> datos = new LinkedHashMap<>();
                datos.put("Vigencia", CajaMenorDS.Fields.ano_fiscal.toString());
                datos.put("Caja Menor", CajaMenorDS.Fields.id_proyecto.toString());
                datos.put("Área", CajaMenorDS.Fields.area.toString());
                datos.put("Código", CajaMenorDS.Fields.codigo.toString());
                datos.put("Descripción", CajaMenorDS.Fields.descripcion.toString());
                createHtmlHead(datos, 2);
                // New commissions default to the parent's id_proyecto, and id_anhos is taken from
                // the parent's ano_fiscal. Both fields are hidden in the edit form.
                editForm.getField(ComisionDS.Fields.id_proyecto.toString()).setDefaultValue(getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
                editForm.getField(ComisionDS.Fields.id_proyecto.toString()).setVisible(false);
              
                editForm.getField(ComisionDS.Fields.id_anhos.toString()).setDefaultValue(getRecordItem().getAttribute(CajaMenorDS.Fields.ano_fiscal.toString()));
                editForm.getField(ComisionDS.Fields.id_anhos.toString()).setVisible(false);
                // The hidden filter item gets the same id_proyecto before the list is refetched.
                idResol.setValue(getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
            }
          
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        idResol = new CcTextItem(ComisionDS.Fields.id_proyecto.toString(), "Pago");
        idResol.setVisible(false);
        
        fecha_ini= new CcDateItem("fecha_ini", "Fecha Desde",true,true);
        fecha_fin= new CcDateItem("fecha_fin", "Fecha Hasta",false,true);
        // The two date items are registered together as a from/to range.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        tipodes= new CcTipoDestino();
        tipocom= new CcTipoComision();
        no_comision = new CcTextItem("no_comision", "No. Comisión");
        // Only digits can be typed into the commission number, which is right-aligned and set to
        // clear on click.
        no_comision.setKeyPressFilter("[0-9]");
        no_comision.setTextAlign(Alignment.RIGHT);
        no_comision.setWidth(150);
        no_comision.setOnClickClear(true);
        
      
       area= new CcArea();

        // The two date fields are returned here and also by filterFechas as the same instances.
        FormItem items[] = {idResol,fecha_ini,fecha_fin,tipodes,tipocom,no_comision,area};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem items[] = {fecha_ini,fecha_fin};
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton3() {
          // Cerrar sets activo, anular and abrir to false and leaves estado untouched. After a
          // successful refetch the row has estado true and activo false, so only Anular and Abrir
          // remain enabled.
          Record r = getSelectedRecord();
        r.setAttribute("activo",Boolean.FALSE);
        r.setAttribute("anular",Boolean.FALSE);
         r.setAttribute("abrir",Boolean.FALSE);
       // The project id sent comes from the parent record, not from the selected row.
       r.setAttribute("id_proyecto",getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
       ComisionDS.getInstance().updateData(r, new DSCallback() {
            @Override
            public void execute(DSResponse dsr, Object o, DSRequest dsrqst) {
               // The response message is shown first. The list is refetched and init rerun only
               // when the status is 0.
               WinModalError.mostrarMensaje(dsr, o, dsrqst);
            if (dsr.getStatus() != 0) {
                return;
            }
            DetalleComisionTR.this.eventoFiltrarTransaction();
            DetalleComisionTR.this.init();
            }
        });
    }

    @Override
    protected void eventoBoton4() {
         // Anular: estado, abrir and anular are set on the record when the dialog is accepted,
         // together with the date and reason it supplies.
         final Record r = getSelectedRecord();
        final WinModal win = new WinModal();
       
        WinModalAcciones acc = new WinModalAcciones() {
            // The form built in defineCuerpoWinModal, kept so that eventoAceptar can validate it.
            DynamicForm dyn;

            @Override
            public String defineTituloWinModal() {
                return "Datos para la Anulación";
            }

            @Override
            public Canvas defineCuerpoWinModal() {
                
               
                // Name and title both start as fecha_anulacion; the title is replaced just below.
                fecha_anu = new DateItem(ComisionDS.Fields.fecha_anulacion.toString(), ComisionDS.Fields.fecha_anulacion.toString());
                fecha_anu.setColSpan(4);
                fecha_anu.setRequired(true);
                fecha_anu.setTitle("Fecha de Anulación");
                
                motivo_anu = new TextAreaItem(ComisionDS.Fields.motivo_anulacion.toString(), ComisionDS.Fields.motivo_anulacion.toString());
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
                // If either required field is empty, nothing is sent and the dialog stays open.
                if(dyn.validate()){
                    r.setAttribute("estado",Boolean.FALSE);
                    r.setAttribute("abrir",Boolean.FALSE);
                    r.setAttribute("anular",Boolean.TRUE);
                    // The picked date is sent as the string from DateToolSH.formatDate, not as a
                    // Date.
                    r.setAttribute(ComisionDS.Fields.fecha_anulacion.toString(),DateToolSH.formatDate(fecha_anu.getValueAsDate()));
                    r.setAttribute(ComisionDS.Fields.motivo_anulacion.toString(),motivo_anu.getValue());
                    r.setAttribute(ComisionDS.Fields.id_proyecto.toString(),getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
                     ComisionDS.getInstance().updateData(r, new DSCallback() {
            @Override
            public void execute(DSResponse dsr, Object o, DSRequest dsrqst) {
               WinModalError.mostrarMensaje(dsr, o, dsrqst);
            if (dsr.getStatus() != 0) {
                return;
            }
              DetalleComisionTR.this.eventoFiltrarTransaction();
       DetalleComisionTR.this.init();
            }
        });
                    // The window is destroyed as soon as the update is issued, without waiting for
                    // the callback, so any error message appears after the dialog has closed.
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
    protected void eventoBoton5() {
         // Abrir sets activo and abrir to true and anular to false. After a successful refetch a
         // row with estado true has activo true, so Editar, Cerrar and Anular are enabled and
         // Abrir is disabled.
         Record r = getSelectedRecord();
        
         r.setAttribute("activo",Boolean.TRUE);
         r.setAttribute("abrir",Boolean.TRUE);
       r.setAttribute("anular",Boolean.FALSE);
       r.setAttribute("id_proyecto",getRecordItem().getAttribute(CajaMenorDS.Fields.id_proyecto.toString()));
       ComisionDS.getInstance().updateData(r, new DSCallback() {
            @Override
            public void execute(DSResponse dsr, Object o, DSRequest dsrqst) {
               WinModalError.mostrarMensaje(dsr, o, dsrqst);
            if (dsr.getStatus() != 0) {
                return;
            }
            
          
       DetalleComisionTR.this.eventoFiltrarTransaction();
        DetalleComisionTR.this.init();
            }
        });
    }

}
