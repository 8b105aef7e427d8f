/*
 * Defines expense element records for the CRUD module "elemento_gasto": a hidden integer key, a
 * required code, description and expense-object id, and two optional boolean flags for travel
 * allowance and trip. The grid mixes those fields with object code, object description and
 * fiscal-year columns that come only from fetched records. The editor offers just code,
 * description and an expense-object picker. One shared instance is created lazily by getInstance
 * and reused.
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
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;

public class ElementoGastoDS extends BaseDataSource {

    /**
     * Attribute names read through toString(); codigo, descripcion and ano_fiscal appear only as
     * grid columns, not as data-source fields.
     */
    public static enum Fields {

        id_elementos_gasto, codigo_gasto, descripcion_gasto, id_objeto_gasto, viatico, viaje, ano_fiscal, descripcion, abreviatura, codigo, comision, estado, tipo
    };
    private static ElementoGastoDS instance = null;

    /**
     * Builds the instance on the first call only; the jasper URL argument is read then, but the
     * constructor does not forward it.
     */
    public static ElementoGastoDS getInstance() {
        if (instance == null) {
            instance = new ElementoGastoDS(
                    TypeDS.CRUD,
                    "elemento_gasto",
                    "elemento_gasto",
                    ServicesPropertiesHandler.getInstance().getJasper_url_admin());
        }
        return instance;
    }

    private ElementoGastoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_elementos_gasto.toString(),FieldType.INTEGER,"Id Elemento");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codigo_gasto.toString(),FieldType.TEXT, "Código", 64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion_gasto.toString(), FieldType.TEXT,"Descripción",64);
        f.setRequired(true);
        fieldsDS.add(f);

        // Integer field given a length of 64 and marked required, so a record needs an expense
        // object before it validates.
        f = new DataSourceField(Fields.id_objeto_gasto.toString(), FieldType.INTEGER,"Id Obje Gasto",64);
        f.setRequired(true);
        fieldsDS.add(f);

        // viatico and viaje are the only optional fields, and neither has an editor item in
        // defineReplaceFieldItem.
        f = new DataSourceField(Fields.viatico.toString(),FieldType.BOOLEAN, "Aplica Viatico",64);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.viaje.toString(), FieldType.BOOLEAN,"Aplica Viaje",64);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        ListGridField f = new ListGridField(Fields.codigo_gasto.toString(), "Código Gasto", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_gasto.toString(), "Descripción Gasto");
        fields.add(f);

        // codigo, descripcion and ano_fiscal are not data-source fields; these columns show
        // whatever the fetched records carry under those names.
        f = new ListGridField(Fields.codigo.toString(), "Código Obj.", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Descripción Obj.", 350);
        fields.add(f);

        f = new ListGridField(Fields.ano_fiscal.toString(), "Vigencia", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.viatico.toString(), "Viatico", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.viaje.toString(), "Viaje", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @SuppressWarnings("deprecation")
    @Override
    public FormItem[] defineReplaceFieldItem() {
        CcTextItem codigo = new CcTextItem(Fields.codigo_gasto.toString(), "Código");

        CcTextItem descripcion = new CcTextItem(Fields.descripcion_gasto.toString(), "Descripción");
        descripcion.setLength(64);
        descripcion.setWidth(300);

        // The code input is limited to 20 characters, though the data-source field allows 64, and
        // it is right-aligned; unlike DepartamentoDS there is no digit-only key filter.
        codigo.setLength(20);
        codigo.setWidth(100);
        codigo.setTextAlign(Alignment.RIGHT);

        CcObjetoGasto id_objeto_gasto = new CcObjetoGasto();
        // The name must stay id_objeto_gasto so the picker's value is stored under the required
        // data-source field of that name.
        id_objeto_gasto.setName("id_objeto_gasto");
        id_objeto_gasto.setTitle("Objeto de Gasto");
        id_objeto_gasto.setColSpan(4);


        FormItem[] array = new FormItem[]{codigo, descripcion,id_objeto_gasto};

        return array;
    }
}
