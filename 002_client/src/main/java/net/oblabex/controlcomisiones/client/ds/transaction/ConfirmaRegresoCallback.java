/*
 * BooleanCallback that, on execute, copies its owner's departure date into the return date and
 * then moves input focus to the return date item.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.util.BooleanCallback;

// Lleva la fecha de regreso a la de salida
class ConfirmaRegresoCallback implements BooleanCallback{
	 final ComResolComisionadosDS owner;
	 
	 ConfirmaRegresoCallback(final ComResolComisionadosDS owner){
		 this.owner = owner;
	 }

	 
        public void execute(final Boolean value) {
            owner.fecha_regreso.setValue(owner.fecha_salida.getValueAsDate());
            owner.fecha_regreso.focusInItem();
        }
}
