/*
 * Shows the destination rows of one commission plan in a compound editor over
 * ComPlanDestinosSgcDS, driven by a parent plan record. When actualizarEstadoItem sees an
 * INICIALIZAR or ACTUALIZAR action with a record item, initFields builds an HTML header from that
 * plan. It then copies the plan's id_plan_comisiones and vigencia into hidden edit-form fields and
 * into the hidden filter items made by generarFilterItems, and triggers the filter. Selection
 * changes toggle toolbar buttons, and buttons 1 and 2 unlock or lock codmun.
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
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosSgcDS;

@SuppressWarnings("hiding")
public class ComPlanDestinosSgcTR extends CompoundEditorTR {
  /**
   * Hidden filter item created in generarFilterItems; initFields sets its default to the parent
   * plan's id before filtering.
   */
  private CcTextItem id_plan_comisiones;
  /**
   * Hidden filter item paired with id_plan_comisiones; initFields sets its default to the plan's
   * vigencia.
   */
  private CcTextItem vigencia;
  private ListGridRecord record;

  public ComPlanDestinosSgcTR() {
    super(ComPlanDestinosSgcDS.getInstance());
    init();
  }

  private void init() {
    setVisibleVolverButton(true);
    getButton2().setVisible(true);
    getButton3().setVisible(true);
    // The filter form stays hidden because its items are filled in code by initFields, not by the
    // user.
    getFilterForm().setVisible(false);
    setTituloForm("Nuevo Detalle de Destinos");
    setTitulo("Detalle de Destinos");
  }

  protected void cambiaSelectedRecord(ListGridRecord logr) {
    record = logr;
    // Buttons 2 and 3 are disabled first, so a null selection leaves them off and any record turns
    // them back on.
    getButton2().disable();
    getButton3().disable();
    getButton5().disable();
    if (logr == null) {
      return;
    }
    getButton2().enable();
    getButton3().enable();
    getButton4().enable();
  }

  public void actualizarEstadoItem() {
    // Both branches are skipped when getRecordItem() is null, since initFields reads it without a
    // check; only INICIALIZAR also hides buttons 1 to 3.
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
   * Must run before initFields, which calls setDefaultValue on these two items and would throw a
   * NullPointerException while they are null.
   */
  protected FormItem[] generarFilterItems() {
    id_plan_comisiones = new CcTextItem(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
    id_plan_comisiones.setVisible(false);
    vigencia = new CcTextItem(ComPlanComisionesSgcDS.Fields.vigencia.toString(), "vigencia");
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
    // LinkedHashMap keeps the header labels in the order they are put.
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    map.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
    Date fecha = getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
    map.put("Fecha Solicitud", DateToolSH.formatDate(fecha));
    map.put("Tipo comisión", ComPlanComisionesSgcDS.Fields.tipcomi.toString());
    map.put("Tercero Vo.Bo.", ComPlanComisionesSgcDS.Fields.vobo.toString());
    // The Área entry is added only when the plan record has an area value.
    if(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString()) != null){
      map.put("Área", ComPlanComisionesSgcDS.Fields.area.toString());
    }
    // Project text falls back in order: proyecto_via, then proyecto, then an empty string; e.g.
    // proyecto_via null and proyecto "X" gives "X".
    String desproyecto = getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto_via.toString());
    if(desproyecto == null){
      desproyecto = getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.proyecto.toString());
      if(desproyecto == null){
        desproyecto = "";
      }
    }
    map.put("Proyecto", desproyecto);
    map.put("Objetivos", ComPlanComisionesSgcDS.Fields.objetivo.toString());
    map.put("Actividades", ComPlanComisionesSgcDS.Fields.actividad.toString());
    createHtmlHead(map, 2);
    // Hidden defaults give any record entered in the edit form the parent plan's id and vigencia
    // without user input.
    FormItem fitem = editForm.getField(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString());
    fitem.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()));
    fitem.setVisible(false);
    fitem = editForm.getField(ComPlanDestinosSgcDS.Fields.vigencia.toString());
    fitem.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.vigencia.toString()));
    fitem.setVisible(false);
    // Filter items receive the plan's values before eventoFiltrarTransaction so the filter runs
    // against this plan.
    id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
    vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
    eventoFiltrarTransaction();
  }

  @Override
  protected void eventoBoton1() {
    super.eventoBoton1();
    // Runs after the base action, so codmun ends up editable regardless of what super set.
    editForm.getField(ComPlanDestinosSgcDS.Fields.codmun.toString()).setDisabled(false);
  }

  @Override
  protected void eventoBoton2() {
    super.eventoBoton2();
    // Runs after the base action, so codmun ends up locked regardless of what super set.
    editForm.getField(ComPlanDestinosSgcDS.Fields.codmun.toString()).setDisabled(true);
  }


}
