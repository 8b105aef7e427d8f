/*
 * Defines electronic-signature provider records for the CRUD module "param_firma_elec_prov", with
 * only a hidden integer key and an optional description. The grid lists the key and the
 * description, and the editor supplies no items at all. One instance is shared via getInstance.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class FirmaElecProvDS extends BaseDataSource {

    public static enum Fields {

        id_firma_elec_prov, descripcion

    };
    private static FirmaElecProvDS instance = null;

    /**
     * Creates the instance on the first call; the constructor stays public, so callers can still
     * build separate instances.
     */
    public static FirmaElecProvDS getInstance() {
        if (instance == null) {
            instance = new FirmaElecProvDS(
                    TypeDS.CRUD,
                    "param_firma_elec_prov",
                    "param_firma_elec_prov");
        }
        return instance;
    }
    public FirmaElecProvDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        java.util.Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_firma_elec_prov.toString(), FieldType.INTEGER,"Id Firma");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // descripcion is the only other field; it is not required and has a length of 50.
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripcion", 50);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    public ListGridField[] defineListGridFields(){
            java.util.Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();
            CellFormat cellF = new CellFormat();


            // The grid names the key column explicitly even though its data-source field is
            // hidden.
            ListGridField f = new ListGridField(Fields.id_firma_elec_prov.toString(), "Id Proveedor", 100);
            fields.add(f);

            f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
            fields.add(f);

            return fields.toArray(new ListGridField[0]);
	}

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Returns a zero-length array rather than null, so the editor gets no items for this
        // source.
        FormItem[] array = new FormItem[]{};

        return array;
	}

}
