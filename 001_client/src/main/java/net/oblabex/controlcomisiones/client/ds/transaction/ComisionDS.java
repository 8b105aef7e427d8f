/*
 * Describes a commission record for the SmartGWT client, through one lazily created shared
 * instance that supplies the data source schema, the list grid columns and the edit form. The
 * schema declares the stored columns, most of them required, and keeps the key and the status and
 * annulment fields hidden. The grid instead shows descriptive columns such as descripcion_cm,
 * tipo_destino, tipo_comision and area, which the schema does not declare. The form builds new
 * items on each call and wires one listener, so that changing the commission type shows or hides
 * the original-commission field according to the selected type record.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComision;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoDestino;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoViatico;

public class ComisionDS extends BaseDataSource{
    /**
     * Names become field keys through toString(). The last five constants are used only as grid
     * columns, and the remaining ones are declared in defineDataSourceFields.
     */
    public enum Fields{
        id_comision, id_anhos, id_proyecto, no_comision, fecha_solicitud, id_tipo_destino, objeto,
        agenda, fecha_inicio, fecha_fin, id_area, id_tipo_comision, id_original, estado,fecha_anulacion, motivo_anulacion,
        activo,radicado,id_jefe,cargo_jefe,trm,id_tipo_viatico,
        descripcion_cm,codigo_cm,tipo_comision,area,tipo_destino
    }
    /**
     * Builds the shared instance on the first call, as a CRUD source whose module name and report
     * name are both comision, and returns that same object afterwards.
     */
    public static ComisionDS getInstance() {
        if (instance == null) {
            instance = new ComisionDS(TypeDS.CRUD, "comision", "comision");
        }
        return instance;
    }
    public ComisionDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        // Hidden integer primary key that identifies each commission.
        f = new DataSourceField(Fields.id_comision.toString(),FieldType.INTEGER, "id Comision");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_anhos.toString(),FieldType.INTEGER, "id Anhos");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_proyecto.toString(),FieldType.INTEGER, "id Proyecto");
        f.setRequired(true);
        fieldsDS.add(f);
        // Hidden and not marked required; the grid still lists it explicitly under the title
        // Comisión No.
        f = new DataSourceField(Fields.no_comision.toString(), FieldType.INTEGER, "No. Comisión");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_solicitud.toString(), FieldType.DATE, "Fecha Solicitud");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_tipo_destino.toString(), FieldType.INTEGER, "id Tipo Destino");
        f.setRequired(true);
        fieldsDS.add(f);
        // Required like the other type references, so a commission cannot be saved without a per
        // diem type chosen through CcTipoViatico.
        f = new DataSourceField(Fields.id_tipo_viatico.toString(), FieldType.INTEGER, "Tipo Viatico");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.objeto.toString(), FieldType.TEXT, "Objeto");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.agenda.toString(), FieldType.TEXT, "Agenda");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_inicio.toString(), FieldType.DATE, "Fecha Inicio");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "Fecha Final");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "id Area");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_tipo_comision.toString(), FieldType.INTEGER, "id Area");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_jefe.toString(), FieldType.INTEGER, "Jefe Inmediato");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.cargo_jefe.toString(), FieldType.TEXT, "Cargo Jefe");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.objeto.toString(), FieldType.TEXT, "Objeto");
        f.setRequired(true);
        fieldsDS.add(f);
        // Declared FLOAT and required; the form's TRM item defaults to 0, so an untouched form
        // still supplies a value for it.
        f = new DataSourceField(Fields.trm.toString(), FieldType.FLOAT, "TRM");
        f.setRequired(true);
        fieldsDS.add(f);
        // Optional reference to another commission; the form shows its input only for commission
        // types whose record has original set to 1.
        f = new DataSourceField(Fields.id_original.toString(), FieldType.INTEGER, "id Original");
        fieldsDS.add(f);        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        f.setHidden(true);
        fieldsDS.add(f);
        // The flags estado, radicado and activo, together with fecha_anulacion and
        // motivo_anulacion, are hidden and not required, so they are kept on records without being
        // asked for in the schema.
        f = new DataSourceField(Fields.radicado.toString(), FieldType.BOOLEAN, "Radicado");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulación");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.activo.toString(), FieldType.BOOLEAN, "Activo");
        f.setHidden(true);
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat = new CellFormat();
        ListGridField f;
        // descripcion_cm, tipo_destino, tipo_comision and area are not schema fields; these
        // columns show whatever values the fetched records carry under those names.
        f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor");
        fields.add(f);
        // id_anhos is shown under the title Vigencia and centered in a 70-pixel column.
        f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.tipo_destino.toString(), "Tipo Destino", 120);
        fields.add(f);
        f = new ListGridField(Fields.tipo_comision.toString(), "Tipo Comision", 100);
        fields.add(f);
        f = new ListGridField(Fields.no_comision.toString(), "Comisión No.", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha_solicitud.toString(), "Fecha Solicitud", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.area.toString(), "Área", 180);
        fields.add(f);
        f = new ListGridField(Fields.objeto.toString(), "Objeto", 180);
        fields.add(f);
        f = new ListGridField(Fields.estado.toString(), "Estado", 70);
        fields.add(f);
        f = new ListGridField(Fields.activo.toString(), "Activo", 70);
        fields.add(f);
        // radicado is presented to users under the title Cumplido.
        f = new ListGridField(Fields.radicado.toString(), "Cumplido", 70);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }
    private static ComisionDS instance;

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Fecha de Solicitud de la Comisión
        CcDateItem fecha_solicitud = new CcDateItem(ComisionDS.Fields.fecha_solicitud.toString(), "Fecha Solicitud", false);
        // Tipo de Destino de la Comisión
        CcTipoDestino tipo_destino = new CcTipoDestino();
        // Objeto de la Comisión
        TextAreaItem objeto = new TextAreaItem(ComisionDS.Fields.objeto.toString(), "Objeto");
        // A column span of 4 with a width of 500 lets the long-text items objeto, agenda and
        // cargo_jefe stretch across the form row.
        objeto.setColSpan(4);
        objeto.setWidth(500);
        // Agenda de la Comisión
        TextAreaItem agenda = new TextAreaItem(ComisionDS.Fields.agenda.toString(), "Agenda");
        agenda.setColSpan(4);
        agenda.setWidth(500);
        // Cargo Jefe Inmediato
        CcTextItem cargo_jefe = new CcTextItem(ComisionDS.Fields.cargo_jefe.toString(), "Cargo Jefe Inmediato");
        cargo_jefe.setColSpan(4);
        cargo_jefe.setWidth(500);
        // Fechas de inicio y fin de comisión
        CcDateItem fecha_inicio = new CcDateItem(ComisionDS.Fields.fecha_inicio.toString(), "Fecha Inicio", false);
        CcDateItem fecha_fin = new CcDateItem(ComisionDS.Fields.fecha_fin.toString(), "Fecha Final", false);
        // Área solicitante
        CcArea area = new CcArea();
        // Tipo de Comisión
        CcTipoComision tipo_comision = new CcTipoComision();
        // Tipo Viatico
        CcTipoViatico tipo_viatico = new CcTipoViatico();
        // Si es comisión original o adicional
        final CcTextItem id_original = new CcTextItem(ComisionDS.Fields.id_original.toString(), "Comisión Original");
        // Starts hidden; its visibility changes only in the handler below, which runs when the
        // commission type value changes.
        id_original.setVisible(false);
        // The anonymous handler can use tipo_comision even though it is not declared final,
        // because the variable is never reassigned and so counts as effectively final.
        tipo_comision.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // The null check covers a cleared selection. The comparison uses the string form
                // of original, so "1" shows the field, while any other value, including a missing
                // attribute (null), hides it.
                if (tipo_comision.getSelectedRecord() != null && "1".equals(tipo_comision.getSelectedRecord().
                        getAttributeAsString("original"))) {
                    id_original.show();
                } else {
                    id_original.hide();
                }
            }
        });
        // Bound to id_jefe by its literal name, which matches the required Fields.id_jefe schema
        // field.
        CcMaeTer id_jefe = new CcMaeTer();
        id_jefe.setName("id_jefe");
        id_jefe.setTitle("Jefe Inmediato");
        // Money-formatted TRM input that accepts only digits and dots, empties itself when
        // clicked, and starts at 0.
        CcTextItem trm= new CcTextItem(ComisionDS.Fields.trm.toString(), "TRM");
        trm.setMoney(true);
        trm.setWidth(200);
        trm.setKeyPressFilter("[0-9.]");
        trm.setOnClickClear(true);
        trm.setDefaultValue(0);

        // The order of this array is the order in which the items appear on the form.
        return new FormItem[]{fecha_solicitud, tipo_destino, objeto, agenda, fecha_inicio, fecha_fin, area,
                tipo_comision, id_original,id_jefe,cargo_jefe,trm,tipo_viatico};
    }
}
