/*
 * Defines assignments of electronic signatures for the CRUD module "param_firma_elec_asign": each
 * record has a hidden key, a signature id, a command text and a boolean status, none of them
 * required. The grid also shows module, document number and name, which are only read from fetched
 * records. The editor pairs a command picker and a signature picker, each bound by name to its
 * field, with a status checkbox. One instance is shared through getInstance.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElec;
import net.oblabex.controlcomisiones.client.mod.cc.CcInforme;

public class FirmaElecAsignaDS extends BaseDataSource {

    /**
     * Only id, id_firma_elec, comando and estado become data-source fields; id_mod, num_doc and
     * razon_soc are grid-only.
     */
    public static enum Fields {

        id, id_mod, comando, estado, id_firma_elec,grafo,num_doc,razon_soc,completo_tercero

    };
    private static FirmaElecAsignaDS instance = null;

    public static FirmaElecAsignaDS getInstance() {
        if (instance == null) {
            instance = new FirmaElecAsignaDS(
                    TypeDS.CRUD,
                    "param_firma_elec_asign",
                    "param_firma_elec_asign");
        }
        return instance;
    }
    public FirmaElecAsignaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        java.util.Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER,"Id Firma");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Unlike the other sources in this package, none of these fields is marked required.
        f = new DataSourceField(Fields.id_firma_elec.toString(), FieldType.INTEGER, "id_firma_elec", 50);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando", 50);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado", 50);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    public ListGridField[] defineListGridFields(){
            java.util.Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();
            CellFormat cellF = new CellFormat();


            ListGridField f = new ListGridField(Fields.id_mod.toString(), "modulo", 50);
            fields.add(f);

            f = new ListGridField(Fields.num_doc.toString(), "Documento", 50);
            fields.add(f);

            f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
            fields.add(f);

            f = new ListGridField(Fields.comando.toString(), "Comando");
            fields.add(f);

            f = new ListGridField(Fields.estado.toString(), "Estado");
            fields.add(f);


            return fields.toArray(new ListGridField[0]);
	}

    @Override
    public FormItem[] defineReplaceFieldItem() {

        CcInforme comando = new CcInforme();
        // setName binds the picker to the comando field; renaming it would break the link to that
        // attribute.
        comando.setName("comando");
        comando.setTitle("Comando");

        CcFirmaElec id_firma_elec = new CcFirmaElec();
        id_firma_elec.setName("id_firma_elec");
        id_firma_elec.setTitle("Firma");
        // The filter value is the string "1", not a boolean.
        id_firma_elec.addAttributeFilter("estado", "1");

        BooleanItem estado = new BooleanItem(Fields.estado.toString(),"Estado");
        estado.setDefaultValue(Boolean.TRUE);


        // The status checkbox comes first, then signature and command, which is not the grid's
        // column order.
        FormItem[] array = new FormItem[]{estado, id_firma_elec,comando};

        return array;
	}

}
