/*
 * Lists and edits the destinations of a single commission plan through a compound editor bound to
 * ComPlanDestinosDS. A parent plan record arrives as the record item; actualizarEstadoItem calls
 * initFields for INICIALIZAR or ACTUALIZAR actions. initFields builds an HTML header from the plan
 * and seeds hidden plan-key fields in both the edit form and the filter items created by
 * generarFilterItems. It then runs the filter, so the grid shows only that plan's rows. Button 1
 * unlocks and button 2 locks the codmun field.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosDS;

@SuppressWarnings("hiding")
public class ComPlanDestinosTR extends CompoundEditorTR {
  /**
   * Hidden filter item built in generarFilterItems; initFields fills it with the parent plan's id.
   */
  private CcTextItem id_plan_comisiones;
  /**
   * Hidden filter item that initFields fills with the parent plan's vigencia.
   */
  private CcTextItem vigencia;
  private ListGridRecord record;

  public ComPlanDestinosTR() {
    super(ComPlanDestinosDS.getInstance());
    init();
  }

  private void init() {
    setVisibleVolverButton(true);
    getButton2().setVisible(true);
    getButton3().setVisible(true);
    // Hidden because initFields sets the filter values from the plan record rather than the user.
    getFilterForm().setVisible(false);
    setTituloForm("Nuevo Detalle de Destinos");
    setTitulo("Detalle de Destinos");
  }

  /**
   * When nothing is selected, buttons 2, 3 and 4 remain disabled.
   */
  protected void cambiaSelectedRecord(ListGridRecord logr) {
    record = logr;
    getButton2().disable();
    getButton3().disable();
    getButton4().disable();
    if (logr == null) {
      return;
    }
    // Any non-null record turns the same three buttons back on.
    getButton2().enable();
    getButton3().enable();
    getButton4().enable();
  }

  public void actualizarEstadoItem() {
    // Each branch needs a non-null record item, which initFields dereferences directly;
    // INICIALIZAR additionally hides buttons 1 to 3, ACTUALIZAR only reloads.
    if (getAccionItem().compareTo(ConstanteItem.INICIALIZAR) == 0 && getRecordItem() != null) {
      initFields();

      getButton1().setVisible(false);
      getButton2().setVisible(false);
      getButton3().setVisible(false);
    }

    if (getAccionItem().compareTo(ConstanteItem.ACTUALIZAR) == 0 && getRecordItem() != null) {
      initFields();
    }
  }


  /**
   * initFields calls setDefaultValue on these fields, so this must have run first or a
   * NullPointerException follows.
   */
  protected FormItem[] generarFilterItems() {
    id_plan_comisiones = new CcTextItem(ComPlanComisionesDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
    id_plan_comisiones.setVisible(false);
    vigencia = new CcTextItem(ComPlanComisionesDS.Fields.vigencia.toString(), "vigencia");
    vigencia.setVisible(false);
    FormItem[] items = {id_plan_comisiones, vigencia};
    return items;
  }


  protected FormItem[] filterFechas() {
    return null;
  }

  protected String defineServicioJasper() {
    return null;
  }

  /**
   * Arma la cabecera con los datos del plan y filtra los destinos del plan seleccionado.
   */
  private void initFields() {
    // Insertion order is kept, so the header labels stay in the order listed below.
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    map.put("No Planeación", ComPlanComisionesDS.Fields.id_plan_comisiones.toString());
    Date fecha = getRecordItem().getAttributeAsDate(ComPlanComisionesDS.Fields.fecha.toString());
    map.put("Fecha Solicitud", DateToolSH.formatDate(fecha));
    map.put("Tipo comisión", ComPlanComisionesDS.Fields.tipcomi.toString());
    map.put("Supervisor", ComPlanComisionesDS.Fields.vobo.toString());
    // Área appears only when the plan has a non-null area attribute.
    if(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.area.toString()) != null){
      map.put("Área", ComPlanComisionesDS.Fields.area.toString());
    }
    // Fallback chain: proyecto_via if present, otherwise proyecto, otherwise "", so the Proyecto
    // entry is never null.
    String desproyecto = getRecordItem().getAttribute(ComPlanComisionesDS.Fields.proyecto_via.toString());
    if(desproyecto == null){
      desproyecto = getRecordItem().getAttribute(ComPlanComisionesDS.Fields.proyecto.toString());
      if(desproyecto == null){
        desproyecto = "";
      }
    }
    map.put("Proyecto", desproyecto);
    map.put("Objetivos", ComPlanComisionesDS.Fields.objetivo.toString());
    map.put("Actividades", ComPlanComisionesDS.Fields.actividad.toString());
    createHtmlHead(map, 2);
    // The plan's id and vigencia become hidden defaults, so records added in the edit form carry
    // them.
    FormItem fitem = editForm.getField(ComPlanDestinosDS.Fields.id_plan_comisiones.toString());
    fitem.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.id_plan_comisiones.toString()));
    fitem.setVisible(false);
    fitem = editForm.getField(ComPlanDestinosDS.Fields.vigencia.toString());
    fitem.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosDS.Fields.vigencia.toString()));
    fitem.setVisible(false);
    // Set before eventoFiltrarTransaction, which filters with these items.
    id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.id_plan_comisiones.toString()));
    vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesDS.Fields.vigencia.toString()));
    eventoFiltrarTransaction();
  }

  @Override
  protected void eventoBoton1() {
    super.eventoBoton1();
    // Applied after the base handler, so codmun is editable once button 1's action completes.
    editForm.getField(ComPlanDestinosDS.Fields.codmun.toString()).setDisabled(false);
  }

  @Override
  protected void eventoBoton2() {
    super.eventoBoton2();
    // Applied after the base handler, so codmun is locked once button 2's action completes.
    editForm.getField(ComPlanDestinosDS.Fields.codmun.toString()).setDisabled(true);
  }


}
