/*
 * Edits the expense objects of a commissioned person in a resolution. Buttons are opened only
 * while the parent resolution is in estado_general "1" (Planeada). actualizarEstadoItem reads that
 * state into the botones flag and enables or disables creation. It then runs initFields, which
 * fills the header, presets the hidden id and refilters. cambiaSelectedRecord uses the flag and
 * the row's tarifa to decide on buttons 2 and 3. Returning refilters the parent.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisObjsDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosObjsDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;

public class ComResolComisObjsTR extends CompoundEditorTR {

    
    /**
     * Last row passed to cambiaSelectedRecord, or null after the selection is cleared.
     */
    private ListGridRecord record;
    
    /**
     * Hidden filter item holding id_resol_comisionados. It is created in generarFilterItems and
     * given its value in initFields.
     */
    private CcTextItem id_resol_comisionados;
    
    public ComResolComisObjsTR() {
        super(ComResolComisObjsDS.getInstance(), true);
        init();
    }
    
    /**
     * Set only by actualizarEstadoItem, and false until then. Because the constructor's init runs
     * with the flag false, all three buttons start disabled.
     */
    boolean botones=false;                                      
    /**
     * Button 1 is only ever disabled here, never enabled, so creation stays under
     * actualizarEstadoItem's control. Buttons 2 and 3 are reset to disabled before the null check.
     * With botones true, both are enabled, and button 3 is disabled again when tarifa is greater
     * than 0. For example, tarifa 0 leaves 2 and 3 on; tarifa 150.5 leaves only button 2 on.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
      this.record=selectedRecord;
      // solo se permite crear si la resolucion esta Planeada
      if(!botones){
        getButton1().disable();
      }
      getButton2().disable();
      getButton3().disable();
      if(selectedRecord==null){
        return;
      }
      
      //Habilito botones SOLO EN EL CASO que la Resolucion sea Planeada
      if(botones){
        getButton3().enable();
        getButton2().enable();
        if(selectedRecord.getAttributeAsFloat("tarifa")>0){
          getButton3().disable();
        }
      }
    }
    
    
    private void init(){
      setVisibleVolverButton(true);
      getFiltrarButton().setVisible(true);
      getButton1().setVisible(true);
      getButton2().setVisible(true);
      getButton3().setVisible(true);
      if(!botones){
        getButton1().disable();
      }
      getButton2().disable();
      getButton3().disable();
      getFilterForm().setVisible(false);
      setTituloForm("Nuevo Objeto de Gasto");
      setTitulo("Objeto de Gasto");
    }
    
   
    
    /**
     * The flag is set before initFields, so the reload it triggers runs with the current state.
     * Any estado_general other than "1", for example "2", disables creation. The parent record
     * must carry estado_general, because equals is called on it.
     */
    public void actualizarEstadoItem() {
      if(this.getPadre().getRecordItem().getAttributeAsString("estado_general").equals("1")){//si resolucion es Planeada...
        botones=true;
        getButton1().enable();
      }else{
        botones=false;
        getButton1().disable();
      }
        initFields();
    }
    
    @Override
    protected FormItem[] generarFilterItems() {
      id_resol_comisionados= new CcTextItem(ComResolComisionadosDS.Fields.id_resol_comisionados.toString(),"id_resol_comisionados");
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

      // The header values are PrResolucionesDS field names, shown in insertion order.
      final LinkedHashMap<String, String> camposCabecera = new LinkedHashMap<String, String>();
        camposCabecera.put("Tipo Resolución", PrResolucionesDS.Fields.tipo_resol.toString());
        camposCabecera.put("Tipo Modificación",PrResolucionesDS.Fields.descomi.toString());
        camposCabecera.put("Resolución Original", PrResolucionesDS.Fields.resolucion_orig.toString());
        camposCabecera.put("Resolución", PrResolucionesDS.Fields.resolucion.toString());
        camposCabecera.put("Estado", PrResolucionesDS.Fields.desc_estado_general.toString());
        
        createHtmlHead(camposCabecera, 2);
        
      // The hidden edit field and the filter item take id_resol_comisionados from this screen's
      // own record item, so new rows and the grid share one person.
      FormItem idplan=this.editForm.getField(ComResolComisionadosDS.Fields.id_resol_comisionados.toString());
      idplan.setDefaultValue(getRecordItem().getAttribute(ComResolComisionadosDS.Fields.id_resol_comisionados.toString()));
      idplan.setVisible(false);
      
      id_resol_comisionados.setDefaultValue(getRecordItem().getAttribute(ComResolComisionadosDS.Fields.id_resol_comisionados.toString()));
      eventoFiltrarTransaction();
      
    }
    
    
    /**
     * codobj is editable on the button 1 path and locked on the button 2 path.
     */
    @Override
    protected void eventoBoton1() {
        super.eventoBoton1();
        this.editForm.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()).setDisabled(false);
    }
    
    @Override
    protected void eventoBoton2() {
        super.eventoBoton2();
        this.editForm.getField(ComPlanComisionadosObjsDS.Fields.codobj.toString()).setDisabled(true);
        
    }
    
    /**
     * Refiltering the parent after returning lets its grid pick up changes made here. The null
     * check allows the screen to have no parent.
     */
    @Override
    public void eventoVolverTransaction(){
      super.eventoVolverTransaction();
      if(getPadre()!=null){
        getPadre().eventoFiltrarTransaction();  
      }
      
    }

    
}
