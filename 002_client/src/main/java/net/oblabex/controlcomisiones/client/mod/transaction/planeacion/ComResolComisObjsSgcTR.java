/*
 * Edits the SGC expense objects of one commissioned person in a resolution. A hidden filter item
 * restricts the grid to one id_resol_comisionados. initFields, run through actualizarEstadoItem,
 * builds the header, presets the hidden edit field and refilters. Unlike the copy variant, the ids
 * are read from this screen's own record item, not the parent's, and all three buttons keep
 * whatever enabled state the base class gives them.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisObjsSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosObjsDS;

public class ComResolComisObjsSgcTR extends CompoundEditorTR {
    
    
    /**
     * Created in generarFilterItems. initFields sets its default, so generarFilterItems must have
     * run before initFields.
     */
    private CcTextItem id_resol_comisionados;
    
    public ComResolComisObjsSgcTR() {
        super(ComResolComisObjsSgcDS.getInstance(), true);
        init();
    }
    
    private void init(){
      setVisibleVolverButton(true);
      getFiltrarButton().setVisible(true);
      getButton1().setVisible(true);
      getButton2().setVisible(true);
      getButton3().setVisible(true);
      getFilterForm().setVisible(false);
      setTituloForm("Nuevo Objeto de Gasto SGC");
      setTitulo("Objeto de Gasto SGC");
    }
    
   
    
    public void actualizarEstadoItem() {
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
    
    /**
     * The header values are attribute names in ComResolComisionadosDS, and the map's insertion
     * order fixes the display order.
     */
    private void initFields(){

      final LinkedHashMap<String, String> camposCabecera = new LinkedHashMap<String, String>();
        camposCabecera.put("Documento Comisionado", ComResolComisionadosDS.Fields.num_doc.toString());
        camposCabecera.put("Nombre Comisionado",ComResolComisionadosDS.Fields.razsoc.toString());
        camposCabecera.put("Resolución", ComResolComisionadosDS.Fields.resolucion.toString());
        createHtmlHead(camposCabecera, 2);
        
      // The hidden edit field and the filter item both take id_resol_comisionados from this
      // screen's record item, so new rows and the grid refer to the same person.
      FormItem idplan=this.editForm.getField(ComResolComisionadosDS.Fields.id_resol_comisionados.toString());
      idplan.setDefaultValue(getRecordItem().getAttribute(ComResolComisionadosDS.Fields.id_resol_comisionados.toString()));
      idplan.setVisible(false);
      
      id_resol_comisionados.setDefaultValue(getRecordItem().getAttribute(ComResolComisionadosDS.Fields.id_resol_comisionados.toString()));
      eventoFiltrarTransaction();
      
    }
    
    
    /**
     * Button 1 unlocks codobj, and button 2 locks it, so the code can be chosen on one path but
     * not altered on the other.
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
     * After returning, the parent is refiltered when one exists, so its grid reflects changes made
     * here. The null check lets the screen work with no parent.
     */
    @Override
    public void eventoVolverTransaction(){
      super.eventoVolverTransaction();
      if(getPadre()!=null){
        getPadre().eventoFiltrarTransaction();  
      }
    }
    

    
}
