/*
 * Describes vehicle-per-schedule records for a SmartGWT client: one shared instance, built on the
 * first getInstance call with the CRUD type and two module names, supplies the data source fields,
 * the grid columns and the form items. The data source fields hide the id_veh key and require the
 * other five stored values. The grid adds display-only columns such as a year-month schedule label
 * and the city name. All three views take their names from the Fields enum, so they match up by
 * name.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoServicio;

public class ComVehiculoCronogramaSgcDS extends BaseDataSource {

    /**
     * Created on the first getInstance call and reused afterwards; the constructor stays public,
     * so other instances can still be built with different names.
     */
    private static ComVehiculoCronogramaSgcDS instance;
    /**
     * The four item fields hold the objects from the latest defineReplaceFieldItem call; each call
     * replaces them with new items.
     */
    private CcMunicipio id_ciudad;
    private CcTextItem cod_veh;
    private CcTextItem placa;
    private CcTipoServicio id_tipo_servicio;

    /**
     * id_anho, id_mes and ciudad are read only by the grid and have no declared data source field,
     * so their values exist only as attributes of fetched records.
     */
    public enum Fields {
        id_veh, id_cronograma, id_ciudad, cod_veh, placa, id_tipo_servicio, usuario_log, fecha_log, id_anho, id_mes, ciudad
    }

    public static ComVehiculoCronogramaSgcDS getInstance() {
        if (instance == null) {
            instance = new ComVehiculoCronogramaSgcDS(BaseDataSource.TypeDS.CRUD, "com_vehiculo_cronograma_sgc", "com_vehiculo_cronograma");
        }
        return instance;
    }

    public ComVehiculoCronogramaSgcDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // id_veh is the hidden primary key; every other declared field is required, and each
        // passes 20 as its length argument.
        DataSourceField f = new DataSourceField(Fields.id_veh.toString(), FieldType.INTEGER, "id_veh", 20);
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_cronograma.toString(), FieldType.INTEGER, "id_cronograma", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.cod_veh.toString(), FieldType.TEXT, "cod_veh", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.placa.toString(), FieldType.TEXT, "placa", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio", 20);
        f.setRequired(true);        
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        final CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.id_veh.toString(), "Consecutivo", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.id_cronograma.toString(), "ID Cronograma", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Second column on the same id_cronograma name: the formatter ignores the cell value and
        // builds the label from the record, so id_anho 7 and id_mes 2 show as 7-2; a missing
        // attribute comes back null and is printed as the text null.
        f = new ListGridField(Fields.id_cronograma.toString(), "Cronograma", 250);
        f.setAlign(Alignment.CENTER);
        f.setCellFormatter(new CellFormatter() {

            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {

                String anho = record.getAttributeAsString(Fields.id_anho.toString());
                String mes = record.getAttributeAsString(Fields.id_mes.toString());

                return anho + "-" + mes;
            }
        });
        fields.add(f);

        f = new ListGridField(Fields.ciudad.toString(), "Ciudad", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.cod_veh.toString(), "Código Vehicular", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.placa.toString(), "Placa");
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Each item is named after a Fields entry so it matches the data source field of that
        // name; the array order (city, vehicle code, plate, service type) is the order returned.
        id_ciudad = new CcMunicipio();
        id_ciudad.setName(Fields.id_ciudad.toString());
        id_ciudad.setTitle("Ciudad");
        id_ciudad.setOnClickClear(true);
        id_ciudad.setRequired(true);
        
        cod_veh = new CcTextItem(Fields.cod_veh.toString(), "Código Vehicular");
        cod_veh.setTextAlign(Alignment.LEFT);
        cod_veh.setRequired(true);
        
        placa = new CcTextItem(Fields.placa.toString(), "Placa");
        placa.setTextAlign(Alignment.LEFT);
        placa.setRequired(true);
        
        id_tipo_servicio = new CcTipoServicio();
        id_tipo_servicio.setOnClickClear(true);
        id_tipo_servicio.setRequired(true);
        id_tipo_servicio.setName(Fields.id_tipo_servicio.toString());
        id_tipo_servicio.setTitle("Tipo Servicio");
        
        FormItem[] array = {id_ciudad, cod_veh, placa, id_tipo_servicio};
        
        return array;
    }

}
