/*
 * Describes the expense-object lines assigned to a commissioner within a commission, through one
 * lazily created shared instance that supplies the schema, the grid columns and the edit form. The
 * schema declares only six stored columns, and every one except the hidden key is required. The
 * grid shows num_doc, nombre, codigo_obj and descripcion_obj, which come from fetched records
 * rather than the schema, and formats the amount as money. The form offers a commissioner picker,
 * an expense-object picker, a digits-only money value and an observations area.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;

public class ComisionadoObjDS extends BaseDataSource{
    /**
     * Only the first six constants are declared in the schema; names become field keys through
     * toString().
     */
    public enum Fields{
        id_comisionado_obj, id_comision, id_tercero, id_obj_gasto, valor,
        observaciones,id_anhos,no_comision,fecha_solicitud,descripcion_cm,num_doc,nombre,
        email,codigo_obj,descripcion_obj,viaje,viatico
    }

    /**
     * Builds the shared instance on the first call, as a CRUD source whose module and report names
     * are both comisionado_obj, and returns it on every later call.
     */
    public static ComisionadoObjDS getInstance() {
        if (instance == null) {
            instance = new ComisionadoObjDS(TypeDS.CRUD, "comisionado_obj", "comisionado_obj");
        }
        return instance;
    }
    public ComisionadoObjDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(Fields.id_comisionado_obj.toString(),FieldType.INTEGER, "id Comisionado");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_comision.toString(),FieldType.INTEGER, "id Comision");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_tercero.toString(),FieldType.INTEGER, "id Tercero");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_obj_gasto.toString(),FieldType.INTEGER, "Id Obj Gasto");
        f.setRequired(true);
        fieldsDS.add(f);
        // The amount is declared INTEGER and required, and the form's value item accepts digits
        // only, so fractional amounts cannot be typed.
        f = new DataSourceField(Fields.valor.toString(),FieldType.INTEGER, "Valor");
        f.setRequired(true);
        fieldsDS.add(f);
        // Observations are required, so the observations text area must be filled before the
        // schema's validation passes.
        f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT, "Observaciones");
        f.setRequired(true);
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat=new CellFormat();
        ListGridField f;

        f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.nombre.toString(), "Comisionado");
        fields.add(f);
        f = new ListGridField(Fields.codigo_obj.toString(), "Codigo Obj Gasto", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_obj.toString(), "Descripción Obj Gasto", 150);
        fields.add(f);
        f = new ListGridField(Fields.valor.toString(), "Valor", 120);
        // The amount is the only column given a cell formatter, built from the MONEY and
        // TOKEN_STRONG formats of CellFormat.
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] {
                    CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }
    private static ComisionadoObjDS instance;
    @Override
    public FormItem[] defineReplaceFieldItem() {
        CcComisionado comisionado= new CcComisionado();
        
        CcObjetoGasto objeto = new CcObjetoGasto();
        // Limited to 20 characters, digits only, and displayed as money, in line with the INTEGER
        // valor field.
        CcTextItem valor= new CcTextItem(ComisionadoObjDS.Fields.valor.toString(), "Valor");
        valor.setWidth(150);
        valor.setLength(20);
        valor.setKeyPressFilter("[0-9]");
        valor.setMoney(true);
        
        TextAreaItem observaciones = new TextAreaItem(ComisionadoObjDS.Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        // The array order sets the form layout: commissioner, expense object, value, then
        // observations.
        return new FormItem[]{comisionado,objeto,valor,observaciones};
    }
}
