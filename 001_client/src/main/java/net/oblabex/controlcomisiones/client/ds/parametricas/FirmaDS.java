/*
 * Defines signature records for the CRUD module "firmas": a hidden key, a required document
 * number, order, name and position, and an optional boolean status. The grid lists order, name and
 * position. The editor adds numeric-only document and order inputs plus a status checkbox that
 * defaults to true. getInstance keeps one shared instance, but the constructor is public, so other
 * instances can also be created.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class FirmaDS extends BaseDataSource {

    public static enum Fields {
        //TABLA FIRMAS

        id_firma, nombre, cargo,documento, estado,orden, completo
    };
    private static FirmaDS instance = null;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static FirmaDS getInstance() {
        if (instance == null) {
            instance = new FirmaDS(
                    TypeDS.CRUD,
                    "firmas",
                    "firmas");
        }
        return instance;
    }
    public FirmaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        java.util.Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_firma.toString(), FieldType.INTEGER,"Id Firma");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // documento is stored as text even though the editor restricts it to digits and validates
        // it as an integer.
        f = new DataSourceField(Fields.documento.toString(), FieldType.TEXT, "Documento", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "Orden", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        // Cargo allows 500 characters in the data source, while its editor item is capped at 400.
        f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT, "Cargo", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estadi", 50);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    public ListGridField[] defineListGridFields(){
            java.util.Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();
            CellFormat cellF = new CellFormat();

            
            // The order column comes first and is 50 pixels wide; the name and position columns
            // have no fixed width.
            ListGridField f = new ListGridField(Fields.orden.toString(), "Orden", 50);
            fields.add(f);

            f = new ListGridField(Fields.nombre.toString(), "Nombre");
            fields.add(f);

            f = new ListGridField(Fields.cargo.toString(), "Cargo");
            fields.add(f);

            return fields.toArray(new ListGridField[0]);
	}

    @Override
    public FormItem[] defineReplaceFieldItem() {

        //Controles para el editor de firma
        CcTextItem nombre = new CcTextItem(Fields.nombre.toString(), "Nombre");
        // The name input spans four columns at 450 pixels, with the same 50-character limit as the
        // data-source field.
        nombre.setLength(50);
        nombre.setWidth(450);
        nombre.setColSpan(4);

        CcTextItem cargo = new CcTextItem(Fields.cargo.toString(), "Cargo");
        cargo.setLength(400);
        cargo.setWidth(450);
        cargo.setColSpan(4);

        CcTextItem documento = new CcTextItem(Fields.documento.toString(), "Documento");
        documento.setLength(20);
        documento.setWidth(150);
        // The key filter blocks non-digit keystrokes, and the IsIntegerValidator still checks the
        // whole value when the form validates.
        documento.setKeyPressFilter("[0-9]");
        IsIntegerValidator valida_documento = new IsIntegerValidator();
        documento.setValidators(new Validator[]{valida_documento});

        CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
        orden.setLength(20);
        orden.setWidth(50);
        orden.setKeyPressFilter("[0-9]");
        IsIntegerValidator valida_orden = new IsIntegerValidator();
        orden.setValidators(new Validator[]{valida_orden});

        // Defaults to true, so a new signature starts with its status set unless the user clears
        // it.
        BooleanItem estado = new BooleanItem(Fields.estado.toString(),"Estado");
        estado.setDefaultValue(Boolean.TRUE);


        // The editor order differs from the grid: name, position, document, order, status.
        FormItem[] array = new FormItem[]{nombre, cargo,documento,orden,estado};

        return array;
	}

}
