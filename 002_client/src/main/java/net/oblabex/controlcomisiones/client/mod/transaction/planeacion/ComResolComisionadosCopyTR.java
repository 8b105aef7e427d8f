/*
 * Lists the commissioned persons of a copied resolution, filtered by a hidden id_resoluciones
 * item. The parent's record item drives everything: its modification type and state gate editing
 * (button 2) and access to expense objects (button 5). Button 5 writes parent data onto the
 * selected row, makes that row this screen's record item and invokes a new
 * ComResolComisObjsCopyTR. That child reads attributes such as id_tipo_modificacion and
 * estado_general_obj back through its parent. Editing disables form fields according to the
 * modification type.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComResolComisionadosCopyDS;

public class ComResolComisionadosCopyTR extends CompoundEditorTR {

  /**
   * Hidden filter item. initFields gives it the parent's id_resolucion before refiltering.
   */
  private CcTextItem id_resoluciones;
  
  /**
   * A new instance is created on every press of button 5.
   */
  private GenericTransaction comResolComisObjsCopyTR;
    /**
     * Last row passed to cambiaSelectedRecord, or null after the selection is cleared.
     */
    private ListGridRecord record;
    
    public ComResolComisionadosCopyTR() {
        super(ComResolComisionadosCopyDS.getInstance(), true);
        init();
    }
    
    /**
     * Only buttons 2 and 5 are shown. All buttons start disabled until cambiaSelectedRecord sees a
     * row.
     */
    private void init(){
      setVisibleVolverButton(true);
      getButton1().setVisible(false);
      getButton2().setVisible(true);
      getButton3().setVisible(false);
      getButton1().disable();
      getButton2().disable();
      getButton3().disable();
      getButton5().setVisible(true);
      getButton5().setTitle("Objetos de Gasto");
      getButton5().setIcon("./icon/view.png");
      getButton5().setWidth(180);
      getButton5().setDisabled(true);
      getFilterForm().setVisible(false);
      setTituloForm("Detalle de Comisionado de la resolución");
      setTitulo("Detalle de Comisionado de la resolución");
    }
    
    /**
     * All five buttons are disabled first, so a null selection leaves none usable. Button 2 is
     * enabled only for modification type 2 or 3 with estado_general 1. For example, type 3 with
     * estado 1 enables editing, while type 4, or type 2 with estado 2, does not. Button 5 is
     * enabled for any selected row unless the type is 2. Both parent attributes are read as ints,
     * so the parent record must carry them.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
      this.record=selectedRecord;

      getButton1().disable();
      getButton2().disable();
      getButton3().disable();
      getButton4().disable();
      getButton5().disable();
      if(selectedRecord==null){
        return;
      }
      
      int tipo_modif = this.getPadre().getRecordItem().getAttributeAsInt("id_tipo_modificacion");
      int estado_general = this.getPadre().getRecordItem().getAttributeAsInt("estado_general");
      
      if ( tipo_modif == 2 || tipo_modif == 3) {
        if (estado_general == 1) {
          getButton2().enable();
        }
        else { 
          getButton2().disable(); 
        }
      }else { 
        getButton2().disable(); 
      }
      
      
      if (tipo_modif == 2) { 
        getButton5().disable(); 
      } else {
        getButton5().enable();
      }
    
      
    }
    
    public void actualizarEstadoItem() {
        initFields();
    }
    
    @Override
    protected FormItem[] generarFilterItems() {
      id_resoluciones= new CcTextItem("id_resoluciones","id_resoluciones");
      id_resoluciones.setVisible(false);
      final FormItem[] array = { id_resoluciones};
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
     * Stays "00" unless the parent record has id_tipo_comisionado. In that case initFields
     * replaces it and passes it to the data source.
     */
    String tipcomi="00";
    private void initFields(){
    
      final LinkedHashMap<String, String> camposCabecera = new LinkedHashMap<String, String>();
      // Builds "type - modification" text. For example, tipo_resolucion "X" and tipo_modificacion
      // "Y" give "X - Y".
      String tipo=getPadre().getRecordItem().getAttributeAsString("tipo_resolucion")+" - "+getPadre().getRecordItem().getAttributeAsString("tipo_modificacion");
                
                camposCabecera.put("Tipo Resolución", tipo);
                camposCabecera.put("Resolución", ComResolComisionadosCopyDS.Fields.resolucion.toString());
                camposCabecera.put("Resolución Original", ComResolComisionadosCopyDS.Fields.resolucion_original.toString());
                camposCabecera.put("Tipo Resolución Original", ComResolComisionadosCopyDS.Fields.tipo_resolucion_orig.toString());
                camposCabecera.put("Estado", ComResolComisionadosCopyDS.Fields.desc_estado_general.toString());
        
        createHtmlHead(camposCabecera, 2);
     
      
      // The hidden edit field takes id_resolucion from this screen's record item, while the filter
      // item below takes it from the parent's record item.
      FormItem idplan=this.editForm.getField("id_resoluciones");
      idplan.setDefaultValue(getRecordItem().getAttribute("id_resolucion"));
      idplan.setVisible(false);
      
      // The presence check is on this screen's record item, but the filter value comes from the
      // parent's record item. Both filters and tipcomi are set on the object returned by
      // getInstance(), not on this screen.
      if(getRecordItem().getAttribute("id_resolucion_orig")!=null)
        ComResolComisionadosCopyDS.getInstance().setComisionadoIdResolucionFilter(getPadre().getRecordItem().getAttribute("id_resolucion_orig"));
      ComResolComisionadosCopyDS.getInstance().setComisionadoIdResolucionesFilter(getPadre().getRecordItem().getAttribute("id_resolucion"));
      id_resoluciones.setDefaultValue(getPadre().getRecordItem().getAttribute("id_resolucion"));
      if(getPadre().getRecordItem().getAttributeAsString("id_tipo_comisionado")!=null){
        tipcomi=getPadre().getRecordItem().getAttributeAsString("id_tipo_comisionado");
        ComResolComisionadosCopyDS.getInstance().setTipComi(tipcomi);
      }
      // Runs after every filter value is set, so the reload uses all of them.
      eventoFiltrarTransaction();
      
    }
    
    
    
    @Override
    protected void eventoBoton5() {
      comResolComisObjsCopyTR= new ComResolComisObjsCopyTR();
      addTransaction(comResolComisObjsCopyTR);
      String tipo=getPadre().getRecordItem().getAttributeAsString("tipo_resolucion")+" - "+getPadre().getRecordItem().getAttributeAsString("tipo_modificacion");
      
      Record grilla=getSelectedRecord();
      grilla.setAttribute("id_resol_comisionados",getSelectedRecord().getAttributeAsString("id_resol_comisionados"));
      grilla.setAttribute("tipo_resol",tipo);
      grilla.setAttribute("tipo_resolucion_orig",getPadre().getRecordItem().getAttributeAsString("tipo_resolucion_orig"));
      grilla.setAttribute("descomi",getPadre().getRecordItem().getAttributeAsString("descripcion_tipcomi"));
      grilla.setAttribute("resolucion_orig", getPadre().getRecordItem().getAttributeAsString("id_resolucion_orig"));
      grilla.setAttribute("resolucion", getPadre().getRecordItem().getAttributeAsString("resolucion"));
      grilla.setAttribute("resolucion_original", getPadre().getRecordItem().getAttributeAsString("resolucion_original"));
      grilla.setAttribute("desc_estado_general", getPadre().getRecordItem().getAttributeAsString("desc_estado_general"));
      grilla.setAttribute("estado_general", getPadre().getRecordItem().getAttributeAsString("estado"));
      grilla.setAttribute("estado_general_obj", getPadre().getRecordItem().getAttributeAsString("estado_general"));
      grilla.setAttribute("id_tipo_modificacion", getPadre().getRecordItem().getAttributeAsString("id_tipo_modificacion"));
      
      setRecordItem(grilla);

      invocarHijo(comResolComisObjsCopyTR);
      
    }
    
    /**
     * After the base button 2 handling, fields are locked by the parent's modification type. Any
     * type other than 2, 3 or 4 (for example 1) locks nitocc, id_transporte and fecha_regreso.
     * Type 2 also locks dias and both hours, but unlocks fecha_salida. Type 3 unlocks
     * id_transporte. Type 4 leaves every field as the base handling left it. Listing default first
     * does not change matching, because Java checks the case labels before falling back to
     * default.
     */
    @Override
    protected void eventoBoton2() {
        super.eventoBoton2();
        
      int tipo_modif = this.getPadre().getRecordItem().getAttributeAsInt("id_tipo_modificacion");
      
      switch(tipo_modif){
        default:
          editForm.getField("nitocc").setDisabled(true);
          editForm.getField("id_transporte").setDisabled(true);
          editForm.getField("fecha_regreso").setDisabled(true);
          break;
        case 2:
          editForm.getField("nitocc").setDisabled(true);
          editForm.getField("id_transporte").setDisabled(true);
          editForm.getField("fecha_regreso").setDisabled(true);
          editForm.getField("fecha_salida").setDisabled(false);
          editForm.getField("dias").setDisabled(true);
          editForm.getField("hora_salida").setDisabled(true);
          editForm.getField("hora_regreso").setDisabled(true);
          break;
        case 3:
          editForm.getField("nitocc").setDisabled(true);
          editForm.getField("id_transporte").setDisabled(false);
          editForm.getField("fecha_regreso").setDisabled(true);
          break;
        case 4:
          //no hago nada
          break;
      
      }

      
    }
    
    
}
