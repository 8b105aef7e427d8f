/*
 * Click handler that opens a resolution PDF in a new browser window, building the address from the
 * record passed to the constructor only when the entidad_cliente property is 2.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.tools.AppPropertiesHolder;

// Abre el PDF publicado de la resolucion; para otras entidades la URL queda vacia
   class AbrirResolucionClickHandler implements ClickHandler {
        public void onClick(ClickEvent event) {
           String url = "";
            // parseInt throws NumberFormatException if the property is not an integer.
            int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
    				.getPropiedadAplicacion("entidad_cliente").getValue());    		
    		   		
    		if (aplica_emp == 2) {
    			String resolucion = rec.getAttribute("resolucion");
    			String vigencia = rec.getAttribute("vigencia");
    			// The file name is RC_<resolucion>_<vigencia>.pdf, so resolucion 15 with vigencia
    			// 24 gives RC_15_24.pdf.
    			url = "http://203.0.113.66/presupuesto/web/uploads/resoluciones/RC_"+resolucion+"_"+vigencia+".pdf";
    		}   		
           
           Window.open(url, "", "");
        }
        
        final Record rec;
        
        AbrirResolucionClickHandler(final Record record){
        	rec = record;
        }
    }
