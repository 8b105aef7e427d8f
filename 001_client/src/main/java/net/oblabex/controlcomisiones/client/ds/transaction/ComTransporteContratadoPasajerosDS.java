/*
 * Describes the passengers of a contracted transport entry for the SmartGWT client, through one
 * lazily created shared instance that supplies the data source field schema, the list grid columns
 * and the edit form items. Both the grid and the form read the application property
 * entidad_cliente and parse it as an integer. Only when it equals 2 or 3 is the phone number
 * shown, as a grid column or as a visible form item. Each defineReplaceFieldItem call builds new
 * form items and stores two of them in the num_doc and celulartext fields, which therefore hold
 * the items from the latest call.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;

public class ComTransporteContratadoPasajerosDS extends BaseDataSource{
    /**
     * Constant names serve as field keys through toString(), which returns the constant's name;
     * razsoc is used as a grid column but is not declared in defineDataSourceFields.
     */
    public enum Fields{
        id_trans_contra_pasajero,id_trans_contratado,nitocc,lider,razsoc,celular
    }
    /**
     * Builds the shared instance on the first call, as a CRUD source for module
     * com_trans_contra_pasajero with a null report name, and returns that same object on every
     * later call.
     */
    public static ComTransporteContratadoPasajerosDS getInstance() {
        if (instance == null) {
            instance = new ComTransporteContratadoPasajerosDS(TypeDS.CRUD, "com_trans_contra_pasajero", null);
        }
        return instance;
    }
    public ComTransporteContratadoPasajerosDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        // Integer primary key kept hidden, so records are identified by it without it appearing as
        // a column.
        f = new DataSourceField(Fields.id_trans_contra_pasajero.toString(), FieldType.INTEGER, "id_trans_contra_pasajero");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_trans_contratado.toString(), FieldType.INTEGER, "id_trans_contratado");
        fieldsDS.add(f);

        // nitocc is the only schema field marked required; the form's CcTerceros item bound to it
        // is also set required.
        f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "nitocc");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.celular.toString(), FieldType.INTEGER, "Celular");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.lider.toString(), FieldType.BOOLEAN, "lider");
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat = new CellFormat();
        ListGridField f;

        f = new ListGridField(Fields.nitocc.toString(), "Documento", 200);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.razsoc.toString(), "Nombre");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.lider.toString(), "Es lider?", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        // parseInt throws NumberFormatException if the property value is not a whole number, which
        // stops the column list from being built. With a value of 2 or 3 the grid gets four
        // columns; any other value, for example 1, leaves three.
        int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        if(aplica_emp==2 || aplica_emp==3){
            f = new ListGridField(Fields.celular.toString(), "Celular", 200);
            f.setAlign(Alignment.CENTER);
            fields.add(f);
        }
        return fields.toArray(new ListGridField[0]);
    }
    private static ComTransporteContratadoPasajerosDS instance;
    private CcTerceros num_doc;
    CcTextItem celulartext;
    @Override
    public FormItem[] defineReplaceFieldItem() {
        int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

        // The phone item is always created and returned, so it stays part of the form; the
        // property only switches its visibility, shown for 3 and hidden for 1. The key filter
        // accepts digits only, matching the INTEGER type of celular.
        celulartext = new CcTextItem(Fields.celular.toString(), "Celular");
        celulartext.setKeyPressFilter("[0-9]");
        if(aplica_emp==2 || aplica_emp==3){
            celulartext.setVisible(true);
        }
        else{
            celulartext.setVisible(false);
        }
        
        // Bound to nitocc by name, so the picked third party fills the required document field;
        // redraw on change makes the form redraw whenever this value changes.
        num_doc = new CcTerceros();
        num_doc.setName(Fields.nitocc.toString());
        num_doc.setTitle("Comisionados");
        num_doc.setRequired(true);
        num_doc.setRedrawOnChange(true);

        // Bound to lider by its literal name and defaults to false, so a passenger is not a leader
        // unless the box is ticked.
        BooleanItem estado = new BooleanItem("lider", "Lider?");
        estado.setDefaultValue(false);
        return new FormItem[]{num_doc, estado,celulartext};
    }
    
}
