/*
 * Describes project records for the client under the module name "proyectos", through one shared
 * instance created on first use. defineDataSourceFields declares the stored fields, with
 * id_proyectos as a hidden primary key. defineListGridFields sets the grid's column order, widths
 * and display formatting. defineReplaceFieldItem returns null, so no form items are supplied. The
 * Fields enum supplies the attribute names both methods use, so renaming a constant changes which
 * record attribute is read.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ProyectosDS2 extends BaseDataSource {

    /**
     * Starts as null and holds the one object built by getInstance on its first call.
     */
    private static ProyectosDS2 instance = null;

    /**
     * Each constant's toString() is the exact record attribute name, e.g. Fields.ano_fiscal gives
     * "ano_fiscal".
     */
    public enum Fields {
        id_proyectos, ano_fiscal, descripcion, id_area_lider, valor_proyecto, codigo, estado, func_inv, jefe_proyecto, id_cdp_global, area, sigla, completo_cm

    }

    /**
     * The first call builds a CRUD instance with module "proyectos" and a null jasper name; later
     * calls return that same object.
     */
    public static ProyectosDS2 getInstance() {
        if (instance == null) {
            instance = new ProyectosDS2(TypeDS.CRUD, "proyectos", null);
        }
        return instance;
    }

    public ProyectosDS2(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // Hidden integer primary key; of the declared fields, only codigo and descripcion are
        // marked required.
        DataSourceField f = new DataSourceField(Fields.id_proyectos.toString(), FieldType.INTEGER, "id_proyectos");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Stored as ano_fiscal with the title Vigencia here, while the grid titles the same
        // attribute Año Fiscal.
        f = new DataSourceField(Fields.ano_fiscal.toString(), FieldType.INTEGER, "Vigencia");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 64);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_area_lider.toString(), FieldType.INTEGER, "id_area_lider");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_proyecto.toString(), FieldType.INTEGER, "valor_proyecto");
        fieldsDS.add(f);

        // The collection's insertion order becomes the order of the returned field array.
        return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        final CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.codigo.toString(), "Código", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.ano_fiscal.toString(), "Año Fiscal", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(), "Descripción", 320);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // area and estado have no data source field above, so their values come straight from the
        // attributes on each fetched record.
        f = new ListGridField(Fields.area.toString(), "Area");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.estado.toString(), "Estado", 150);
        f.setAlign(Alignment.CENTER);
        f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // Reads estado as an integer up to three times: null shows Sin Estado, 0 shows
                // Inactivo, 1 shows Activo, and any other number, such as 2, returns null.
                if (record.getAttributeAsInt(Fields.estado.toString()) == null) {
                    return "Sin Estado";
                }
                if (record.getAttributeAsInt(Fields.estado.toString()) == 0) {
                    return "Inactivo";
                }
                if (record.getAttributeAsInt(Fields.estado.toString()) == 1) {
                    return "Activo";
                }
                return null;
            }
        });
        fields.add(f);

        f = new ListGridField(Fields.valor_proyecto.toString(), "Valor Proyecto", 180);
        // The MONEY format from CellFormat renders valor_proyecto, and right alignment lines the
        // amounts up by their last digits.
        f.setCellFormatter(format.buildCellFormatter( new CellFormat.Format[] { CellFormat.Format.MONEY}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        return (ListGridField[]) fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
