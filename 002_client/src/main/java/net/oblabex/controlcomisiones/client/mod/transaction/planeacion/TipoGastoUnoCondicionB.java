/*
 * FormItemIfFunction that is true only when the owning screen's selected record has tipo_gasto
 * "1", ignoring case, and false when tipo_gasto is missing or has another value. It reads only the
 * selected record, never the item, value or form it receives.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;

class TipoGastoUnoCondicionB implements FormItemIfFunction {
      final AprobSecGeneralTR principal;

    TipoGastoUnoCondicionB(final AprobSecGeneralTR principal) {
      this.principal = principal;
    }

    @Override
    public boolean execute(FormItem item, Object value, DynamicForm form) {
      if (principal.getSelectedRecord().getAttribute(
          ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null) {
        if (principal
            .getSelectedRecord()
            .getAttributeAsString(
                ComPlanComisionesSgcDS.Fields.tipo_gasto.toString())
                .equalsIgnoreCase("1")) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
  }
