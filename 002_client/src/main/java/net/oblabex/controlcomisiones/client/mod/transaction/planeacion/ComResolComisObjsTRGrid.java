/*
 * A ListGridSH subclass that only holds the ComResolComisObjsTR given at construction, in a final
 * field.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import net.oblabex.client.util.tools.ListGridSH;

class ComResolComisObjsTRGrid extends ListGridSH {

    ComResolComisObjsTRGrid(ComResolComisObjsTR comResolComisObjsTR) {
        super();
        this.comResolComisObjsTR = comResolComisObjsTR;
    }
    
  final ComResolComisObjsTR comResolComisObjsTR;
  
}
