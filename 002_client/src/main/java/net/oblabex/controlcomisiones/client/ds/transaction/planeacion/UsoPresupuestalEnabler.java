/*
 * Change handler that locks the owning data source's uso_presupuestal item unless its rubro item
 * has a selected record; the form items must already have been built by defineReplaceFieldItem.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

class UsoPresupuestalEnabler implements ChangedHandler {
   final ComPlanComisionadosObjsSgcDS outer;

   UsoPresupuestalEnabler(ComPlanComisionadosObjsSgcDS dataSource) {
      this.outer = dataSource;
   }

   /**
    * The item is disabled first and enabled again only when a rubro is selected, so emptying the
    * rubro leaves uso locked.
    */
   public void onChanged(ChangedEvent event) {
      ComPlanComisionadosObjsSgcDS.console("event-id_rubro: ");
      this.outer.uso_presupuestal.setDisabled(true);
      if(this.outer.id_rubro.getSelectedRecord() != null) {
         this.outer.uso_presupuestal.setDisabled(false);
      }

   }
}
