/*
 * Describes country subdivision records (departments or states) for a CRUD module named
 * "departamento" in three forms: typed data-source fields with their key and required flags, grid
 * columns for listing, and editor items for entry. One shared instance is built on the first
 * getInstance call and reused afterwards. The define methods override the superclass, and each
 * builds a fresh array on every call.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcPais;

public class DepartamentoDS extends BaseDataSource {
    
    
    /**
     * Constants whose toString() gives the record attribute names used below; pais is only a grid
     * column and has no data-source field.
     */
    public static enum Fields {

        id_depto, descripcion, id_pais, coddepto, pais
    };
    private static DepartamentoDS instance = null;

    /**
     * Creates the instance only while the static field is still null, so every later call returns
     * the same object and its settings.
     */
    public static DepartamentoDS getInstance() {
        if (instance == null) {
            instance = new DepartamentoDS(
                    TypeDS.CRUD,
                    "departamento",
                    "departamento",
                    ServicesPropertiesHandler.getInstance().getJasper_url_admin());
        }
        return instance;
    }

    /**
     * The fourth argument is accepted, but only the first three are handed to the superclass.
     */
    private DepartamentoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        java.util.Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

        // Integer primary key, hidden from bound components; the other three fields are all marked
        // required.
        DataSourceField f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "Id Depto");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "Código", 64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Departamento o Estado", 64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "Id Pais");
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    public ListGridField[] defineListGridFields(){
        java.util.Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();
        CellFormat cellF = new CellFormat();

        ListGridField f = new ListGridField(Fields.coddepto.toString(), "Codigo", 150);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Departamento o Estado");
        fields.add(f);

        // Column for the pais attribute of each fetched record; pais is not declared among the
        // data-source fields above.
        f = new ListGridField(Fields.pais.toString(),"País");
        fields.add(f);

        return fields.toArray(new ListGridField[0]);

    }

    @SuppressWarnings("deprecation")
    @Override
    public FormItem[] defineReplaceFieldItem() {

         CcTextItem coddepto = new CcTextItem(Fields.coddepto.toString(),"Código");
         // Input is capped at 20 characters here, below the 64 the data-source field declares, and
         // the key filter lets only digits be typed.
         coddepto.setLength(20);
         coddepto.setWidth(100);
         coddepto.setKeyPressFilter("[0-9]");
         coddepto.setTextAlign(Alignment.RIGHT);
         
         CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Departamento o Estado");
         descripcion.setLength(64);
         descripcion.setWidth(450);
         descripcion.setColSpan(4);
         

        //Pais
        CcPais pais = new CcPais();

        // Items are returned in this order: code, description, then the country picker.
        FormItem[] array = new FormItem[]{coddepto, descripcion, pais};

        return array;
    }

    

}
