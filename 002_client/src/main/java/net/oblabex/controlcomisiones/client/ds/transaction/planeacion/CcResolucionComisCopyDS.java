/*
 * A combo box for choosing a resolution number. It reads its options from an inline SimpleDS whose
 * one operation is a fetch against the URL that ServicesPropertiesHandler builds for the
 * "com_resoluciones_copy" service. All setup happens in the constructor: it declares the data
 * source fields, then binds the pick list columns, the stored value and the shown text to that
 * source.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.controlcomisiones.client.ds.IDS;
import net.oblabex.controlcomisiones.client.ds.SimpleDS;

public class CcResolucionComisCopyDS extends ComboBoxItem {
    
    private CcResolucionComisCopyDS ccResolucionComisCopyDS;
    private String service_name = "com_resoluciones_copy";

    public CcResolucionComisCopyDS(){
        ccResolucionComisCopyDS = this;
        ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

        this.setName("resolucion");
        this.setTitle("Nro. Resolución");

        
        // Create an inline DataSource
        SimpleDS mtDS = new SimpleDS();
        mtDS.init();
        mtDS.addATextField(PlanResolComisOnlyDS.Fields.id_resolucion.toString(), "ID", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField(PlanResolComisOnlyDS.Fields.resolucion.toString(), "Resolución", false, true, false, IDS.Size.NO_SIZE.value);
        mtDS.addATextField(PlanResolComisOnlyDS.Fields.vigencia.toString(), "Vigencia", false, true, false, IDS.Size.NO_SIZE.value);
        // The fetch URL is resolved once, here, from service_name, so changing that field after
        // construction has no effect on this item.
        mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
        mtDS.setAll();

        // Fields shown in the pick list
        ListGridField nombre = new ListGridField(PlanResolComisOnlyDS.Fields.resolucion.toString(), "Resolución", 150);
        ListGridField tipo = new ListGridField(PlanResolComisOnlyDS.Fields.tipo_resolucion.toString(), "Tipo", 350);
        ListGridField vigencia = new ListGridField(PlanResolComisOnlyDS.Fields.vigencia.toString(), "Vigencia");
        vigencia.setAlign(Alignment.CENTER);
        this.setPickListFields(nombre, tipo, vigencia);
        this.setOptionDataSource(mtDS);
        // The form value is the id_resolucion of the chosen row, while the box shows its
        // resolucion text. Any code that reads this item's value gets the id, not the resolution
        // number.
        this.setValueField(PlanResolComisOnlyDS.Fields.id_resolucion.toString());
        this.setDisplayField(PlanResolComisOnlyDS.Fields.resolucion.toString());
        this.setSortField(PlanResolComisOnlyDS.Fields.id_resolucion.toString());
        this.setShowPickerIcon(true);
        // The pick list is 725 wide against a 300-wide box, which leaves room for the 150 and 350
        // columns plus about 225 for the vigencia column, which has no fixed width.
        this.setPickListWidth(725);
        this.setWidth(300);
                
    }
    
}
