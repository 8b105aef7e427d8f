/*
 * Declares the record shape for the CRUD module "elemento_pago": a hidden integer key plus code,
 * description, expense-object id, allowance flag and payment-egress id, all of them required. It
 * is created once through getInstance with no jasper name, and it defines neither grid columns nor
 * editor items.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ElementoPagoDS extends BaseDataSource {

     public static enum Fields {
        id_elementos_gasto, codigo_gasto, descripcion_gasto, id_objeto_gasto, viatico, id_pago_egreso
    };
     private static ElementoPagoDS instance = null;

    public static ElementoPagoDS getInstance() {
        if (instance == null) {
            // Passes null as the jasper name, unlike the other sources in this package.
            instance = new ElementoPagoDS(
                    TypeDS.CRUD,
                    "elemento_pago",
                    null);
        }
        return instance;
    }

    private ElementoPagoDS(TypeDS typeDS, String mod_name,  String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        java.util.Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_elementos_gasto.toString(), FieldType.INTEGER,"Id Elemento");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codigo_gasto.toString(), FieldType.TEXT,"Código",64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_gasto.toString(), FieldType.TEXT, "Descripción",64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_objeto_gasto.toString(), FieldType.INTEGER, "Id Obje Gasto",64);
        f.setRequired(true);
        fieldsDS.add(f);

        // viatico is required here, whereas ElementoGastoDS leaves it optional.
        f = new DataSourceField(Fields.viatico.toString(), FieldType.BOOLEAN, "Aplica Viatico",64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "Id Pago Egreso",64);
        f.setRequired(true);
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Returns null rather than an empty array; FirmaElecProvDS, by contrast, returns an empty item
     * array.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        return null;
    }

    /**
     * Also returns null, so this source defines no editor items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
