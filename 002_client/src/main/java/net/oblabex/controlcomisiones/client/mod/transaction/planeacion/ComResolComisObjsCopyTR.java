/*
 * Edits the expense objects ("objetos de gasto") of one commissioned person within a copied
 * resolution. The grid is filtered through one hidden text item holding id_resol_comisionados. The
 * parent's record item supplies id_tipo_modificacion and estado_general_obj, which decide which
 * buttons are enabled. generarFilterItems must create that item before initFields runs, because
 * initFields writes its default value. actualizarEstadoItem reruns initFields, which builds the
 * header, presets the hidden edit fields and refilters the grid.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisObjsCopyDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosCopyDS;

public class ComResolComisObjsCopyTR extends CompoundEditorTR {

    
    /**
     * Last row passed to cambiaSelectedRecord, or null after the selection is cleared.
     */
    private ListGridRecord record;
    
    /**
     * Hidden filter item. initFields gives it the parent's id_resol_comisionados, so filtering
     * shows only that person's objects.
     */
    private CcTextItem id_resol_comisionados;
    
    public ComResolComisObjsCopyTR() {
        super(ComResolComisObjsCopyDS.getInstance(),false);
        init();
    }
    
                                          
    /**
     * Buttons 2 and 3 are disabled first, so clearing the selection (null) leaves them off. They
     * are enabled only for modification type "1" or "3" with estado_general_obj 1. For example,
     * type "3" with estado 1 enables both; type "3" with estado 2, or type "2", leaves both
     * disabled. The parent record must carry both attributes, because equals is called on the type
     * and the state is read as an int.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
      this.record=selectedRecord;
      getButton2().disable();
      getButton3().disable();
      if(selectedRecord==null){
        return;
      }
      
     
      // These are the attribute names that ComResolComisionadosCopyTR.eventoBoton5 writes onto its
      // record item before it invokes this screen.
      String id_tipo_modificacion = this.getPadre().getRecordItem().getAttributeAsString("id_tipo_modificacion");
      int estado_general = this.getPadre().getRecordItem().getAttributeAsInt("estado_general_obj");
      
      if(id_tipo_modificacion.equals("4") || id_tipo_modificacion.equals("2")){
        getButton2().disable();
        getButton3().disable();
      }
      
      if(id_tipo_modificacion.equals("1") || id_tipo_modificacion.equals("3")){
        if(estado_general==1){
          getButton2().enable();
          getButton3().enable();
        }  
      }
    }
    
    
    /**
     * Button 1 starts disabled until initFields checks the parent's state. The filter form is
     * hidden because its only item is the hidden id.
     */
    private void init(){
      setVisibleVolverButton(true);
      getFiltrarButton().setVisible(true);
      getButton1().disable();
      getButton1().setVisible(true);
      getButton2().setVisible(true);
      getButton3().setVisible(true);
      getFilterForm().setVisible(false);
      setTituloForm("Nuevo Objeto de Gasto");
      setTitulo("Objeto de Gasto");
    }
    
   
    
    /**
     * Public refresh point. It rebuilds the header, the defaults and the filter through
     * initFields.
     */
    public void actualizarEstadoItem() {
        initFields();
    }
    
    @Override
    protected FormItem[] generarFilterItems() {
      id_resol_comisionados= new CcTextItem(ComResolComisionadosCopyDS.Fields.id_resol_comisionados.toString(),"id_resol_comisionados");
      id_resol_comisionados.setVisible(false);
      final FormItem[] array = { id_resol_comisionados };
      return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }
    
    private void initFields(){

      // LinkedHashMap keeps insertion order, so the header labels appear in the order they are
      // put. The values are attribute names, and "tipo_resol" is the attribute set in
      // ComResolComisionadosCopyTR.eventoBoton5.
      final LinkedHashMap<String, String> camposCabecera = new LinkedHashMap<String, String>();
        camposCabecera.put("Tipo Resolución", "tipo_resol");
        camposCabecera.put("Resolución", ComResolComisionadosCopyDS.Fields.resolucion.toString());
        camposCabecera.put("Resolución Original", ComResolComisionadosCopyDS.Fields.resolucion_original.toString());
        camposCabecera.put("Tipo Resolución Original", ComResolComisionadosCopyDS.Fields.tipo_resolucion_orig.toString());
        camposCabecera.put("Estado", ComResolComisionadosCopyDS.Fields.desc_estado_general.toString());
        createHtmlHead(camposCabecera, 2);
        
      // Hidden edit fields take the parent's id and num_doc by default, so new rows are tied to
      // that person without the user typing them.
      FormItem idplan=this.editForm.getField(ComResolComisionadosCopyDS.Fields.id_resol_comisionados.toString());
      idplan.setDefaultValue(getPadre().getRecordItem().getAttribute(ComResolComisionadosCopyDS.Fields.id_resol_comisionados.toString()));
      idplan.setVisible(false);
      FormItem num_doc=this.editForm.getField(ComResolComisionadosCopyDS.Fields.num_doc.toString());
      num_doc.setDefaultValue(getPadre().getRecordItem().getAttributeAsString(ComResolComisionadosCopyDS.Fields.num_doc.toString()));
      num_doc.setVisible(false);
      
      // The filter default is set before eventoFiltrarTransaction so that the reload uses the
      // current parent id.
      id_resol_comisionados.setDefaultValue(getPadre().getRecordItem().getAttribute(ComResolComisionadosCopyDS.Fields.id_resol_comisionados.toString()));
      eventoFiltrarTransaction();
      
      String id_tipo_modificacion = this.getPadre().getRecordItem().getAttributeAsString("id_tipo_modificacion");
      int estado_general = this.getPadre().getRecordItem().getAttributeAsInt("estado_general_obj");
      // Creation (button 1) uses the same rule as selection: it is enabled only for type "1" or
      // "3" with estado_general_obj 1.
      getButton1().disable();
      if(id_tipo_modificacion.equals("4") || id_tipo_modificacion.equals("2")){
        //no permito crear    
        getButton1().disable();
      }
      
      if(id_tipo_modificacion.equals("1") || id_tipo_modificacion.equals("3")){
        if(estado_general==1){
          getButton1().enable();
        }  
      }
      
    }
    
    
    /**
     * Button 1 makes codobj editable, and button 2 makes it read-only, so codobj can be set on one
     * path but not changed on the other.
     */
    @Override
    protected void eventoBoton1() {
        super.eventoBoton1();
        this.editForm.getField("codobj").setDisabled(false);
    }
    
    @Override
    protected void eventoBoton2() {
        super.eventoBoton2();
        this.editForm.getField("codobj").setDisabled(true);
        
    }
    
    /**
     * Only delegates to the base class. Unlike ComResolComisObjsTR, it does not refilter the
     * parent.
     */
    @Override
    public void eventoVolverTransaction(){
      super.eventoVolverTransaction();
    }
    

    
}
