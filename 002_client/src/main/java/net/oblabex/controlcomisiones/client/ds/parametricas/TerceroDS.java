/*
 * Supplies "mae_ter" records to the client as a QUERY-type data source, with a private constructor
 * and one shared instance created on first use. The schema declares a hidden id, num_doc,
 * razon_soc and a combined text field, completo. The grid shows only completo, under the title
 * Tercero. defineReplaceFieldItem returns null, so no form items are supplied.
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

public class TerceroDS extends BaseDataSource {

    private static TerceroDS instance = null;

    public enum Fields {
        id_mae_ter, razon_soc, num_doc, completo;
    }

    public static TerceroDS getInstance() {
        if (instance == null) {
            // Built with QUERY type, where the other data sources here use CRUD, and with no
            // report name.
            instance = new TerceroDS(TypeDS.QUERY, "mae_ter", null);
        }
        return instance;
    }

    private TerceroDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // num_doc and razon_soc are required, with lengths of 64 and 256.
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razón Social", 256);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Completo");
        fieldsDS.add(f);

        return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        final CellFormat format = new CellFormat();


        // completo is the only grid column and has no width set.
        ListGridField f = new ListGridField(Fields.completo.toString(), "Tercero");
        fields.add(f);
        return (ListGridField[]) fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
