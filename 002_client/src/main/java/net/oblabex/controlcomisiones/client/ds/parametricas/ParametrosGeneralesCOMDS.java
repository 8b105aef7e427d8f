/*
 * Describes the general commission parameters record for a SmartGWT client. A single shared
 * instance, tied to module com_param_gen, supplies three views of the same columns: data source
 * fields, grid columns and editable form items. These views line up by the field name each one
 * uses. Planning hours are edited through two time pickers, and their change handlers copy an
 * HH:mm string into hidden text items bound to hora_min_regis_planea and hora_max_regis_planea.
 * Both the grid and the form read the entidad_cliente application property as an integer and use
 * it to show or hide client-specific fields.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * 
 * @prefix com_param_gen
 *
 */
public class ParametrosGeneralesCOMDS extends BaseDataSource {

    /**
     * Bean enum fields
     */
    public enum Fields {
        /**
         * The data source and grid use toString of these constants as field names, and for an enum
         * that is the constant name. Most form items repeat the same text as string literals, so
         * renaming a constant also means editing those literals by hand.
         */
        id,
        aplica_dias_ini_mes_regis_planea,
        cant_dias_ini_mes_regis_planea,
        cant_legal_pend_comis_ordinarias,
        cant_legal_pend_comis_extraordinarias,
        dias_legalizar,
        aplica_hora_regis_planea,
        hora_min_regis_planea,
        hora_max_regis_planea,
        mensaje_cant_dias_ini_mes,
        mensaje_regis_planea,
        hora_min_regis_planea_sel,
        hora_max_regis_planea_sel,
        fecha_min,
        fecha_max,
        validar_dominio_correo,
        dominio_correo_valido,
        dias_limite_regreso_pre_fin_contra,
        firmar_digitalmente,
        distancia_viaticos_min;
    }

    /**
     * Fields for FormsItems
     */
    private CcTextItem id;
    /**
     * The form items are assigned only inside defineReplaceFieldItem and stay null until it runs.
     * The two change handlers created there reach the hour items through these fields.
     */
    private BooleanItem aplica_dias_ini_mes_regis_planea;
    private BooleanItem firmar_digitalmente;
    private CcTextItem cant_dias_ini_mes_regis_planea;
    private CcTextItem cant_legal_pend_comis_ordinarias;
    private CcTextItem cant_legal_pend_comis_extraordinarias;
    private CcTextItem dias_legalizar;
    private TextAreaItem mensaje_cant_dias_ini_mes;
    private BooleanItem aplica_hora_regis_planea;
    private CcTextItem hora_min_regis_planea;
    private TimeItem hora_min_regis_planea_sel;
    private CcTextItem hora_max_regis_planea;
    private TimeItem hora_max_regis_planea_sel;
    private TextAreaItem mensaje_regis_planea;
    private CcDateItem fecha_min;
    private CcDateItem fecha_max;

    private BooleanItem validar_dominio_correo;
    private CcTextItem dominio_correo_valido;
    private CcTextItem dias_limite_regreso_pre_fin_contra;
    private CcTextItem distancia_viaticos_min;

    /*
     * Instance
     */
    private static ParametrosGeneralesCOMDS instance;

    /**
     * The first call builds one CRUD instance for module com_param_gen with no jasper name, and
     * later calls return that same object. The constructor is public, so other instances can still
     * be made directly.
     */
    public static ParametrosGeneralesCOMDS getInstance() {
        if (instance == null) {
            instance = new ParametrosGeneralesCOMDS(TypeDS.CRUD, "com_param_gen", null);
        }
        return instance;
    }

    /**
     * Constructor
     * 
     */
    public ParametrosGeneralesCOMDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * DataSourceFields
     */
    public DataSourceField[] defineDataSourceFields() {
        // Fields are gathered in a list and converted at the end, so the returned order is the
        // order of the add calls, not the enum order.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // id
        f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
        // id is the only field marked as primary key, so a record is identified by it alone.
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        // aplica_dias_ini_mes_regis_planea
        f = new DataSourceField(Fields.aplica_dias_ini_mes_regis_planea.toString(), FieldType.BOOLEAN,
                "aplica_dias_ini_mes_regis_planea",
                1);
        fieldsDS.add(f);

        // cant_dias_ini_mes_regis_planea
        f = new DataSourceField(Fields.cant_dias_ini_mes_regis_planea.toString(), FieldType.TEXT,
                "cant_dias_ini_mes_regis_planea", 20);
        fieldsDS.add(f);

        // hora_min_regis_planea
        f = new DataSourceField(Fields.hora_min_regis_planea.toString(), FieldType.TEXT,
                "hora_min_regis_planea", 20);
        // All four hour fields, both the HH:mm texts and the picker values, are marked required,
        // so each must hold a value for required-field validation to pass.
        f.setRequired(true);
        fieldsDS.add(f);

        // hora_max_regis_planea
        f = new DataSourceField(Fields.hora_max_regis_planea.toString(), FieldType.TEXT,
                "hora_max_regis_planea", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        // hora_min_regis_planea_sel
        f = new DataSourceField(Fields.hora_min_regis_planea_sel.toString(), FieldType.TEXT,
                "hora_min_regis_planea_sel", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        // hora_max_regis_planea_sel
        f = new DataSourceField(Fields.hora_max_regis_planea_sel.toString(), FieldType.TEXT,
                "hora_max_regis_planea_sel", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        // aplica_hora_regis_planea
        f = new DataSourceField(Fields.aplica_hora_regis_planea.toString(), FieldType.BOOLEAN,
                "aplica_hora_regis_planea",
                1);
        fieldsDS.add(f);
        // fecha_min
        f = new DataSourceField(Fields.fecha_min.toString(), FieldType.DATE,
                "fecha_min", 1);
        // Both planning date bounds are required as well.
        f.setRequired(true);
        fieldsDS.add(f);

        // fecha_max
        f = new DataSourceField(Fields.fecha_max.toString(), FieldType.DATE,
                "fecha_max", 1);
        f.setRequired(true);
        fieldsDS.add(f);

        // mensaje_cant_dias_ini_mes
        f = new DataSourceField(Fields.mensaje_cant_dias_ini_mes.toString(), FieldType.TEXT,
                "mensaje_cant_dias_ini_mes",
                2000);
        fieldsDS.add(f);

        // mensaje_regis_planea
        f = new DataSourceField(Fields.mensaje_regis_planea.toString(), FieldType.TEXT,
                "mensaje_regis_planea", 2000);
        fieldsDS.add(f);

        // The email domain check flag and the allowed domain text. The domain field is not
        // required, so it may be empty even when the check flag is set.
        f = new DataSourceField(Fields.validar_dominio_correo.toString(), FieldType.BOOLEAN,
                "validar_dominio_correo",
                1);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dominio_correo_valido.toString(), FieldType.TEXT,
                "dominio_correo_valido", 2000);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dias_limite_regreso_pre_fin_contra.toString(), FieldType.TEXT,
                "dias_limite_regreso_pre_fin_contra", 20);
        fieldsDS.add(f);

        // Unlike the other boolean flags, which pass a length of 1, this one is declared without a
        // length.
        f = new DataSourceField(Fields.firmar_digitalmente.toString(),
                FieldType.BOOLEAN, "firmar_digitalmente");
        fieldsDS.add(f);

        // These counts are typed as TEXT with length 20 rather than INTEGER. The form keeps them
        // numeric by filtering keystrokes to digits instead.
        f = new DataSourceField(Fields.cant_legal_pend_comis_ordinarias.toString(),
                FieldType.TEXT, "cant_legal_pend_comis_ordinarias", 20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cant_legal_pend_comis_extraordinarias.toString(),
                FieldType.TEXT, "cant_legal_pend_comis_extraordinarias", 20);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dias_legalizar.toString(),
                FieldType.TEXT, "dias_legalizar", 20);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.distancia_viaticos_min.toString(),
                FieldType.TEXT, "distancia_viaticos_min", 20);
        fieldsDS.add(f);

        // Passing an empty array lets toArray allocate an array of the right size.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Only some fields get a column. The pending legalization counts, dias_legalizar, the
        // email domain fields and the two picker fields do not appear in the grid.
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        CellFormat cellformat = new CellFormat();
        // id
        f = new ListGridField(Fields.id.toString(), "Id. Param Gen.", 100);
        f.setAlign(Alignment.RIGHT);
        // id is kept as a column but hidden from view.
        f.setHidden(true);
        fields.add(f);

        // aplica_dias_ini_mes_regis_planea
        f = new ListGridField(Fields.aplica_dias_ini_mes_regis_planea.toString(), "Aplica Día Inicial Mes", 130);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // cant_dias_ini_mes_regis_planea
        f = new ListGridField(Fields.cant_dias_ini_mes_regis_planea.toString(), "Cantidad Día Inicial Mes", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // mensaje_cant_dias_ini_mes
        f = new ListGridField(Fields.mensaje_cant_dias_ini_mes.toString(), "Mensaje Día Inicial Mes");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // aplica_hora_regis_planea
        f = new ListGridField(Fields.aplica_hora_regis_planea.toString(), "Aplica Hora Planeación", 140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // hora_min_regis_planea
        f = new ListGridField(Fields.hora_min_regis_planea.toString(), "Hora Minima Programación", 170);
        // The grid shows the HH:mm text fields, not the picker values.
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // hora_max_regis_planea
        f = new ListGridField(Fields.hora_max_regis_planea.toString(), "Hora Maxima Programación", 170);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // fecha_min
        f = new ListGridField(Fields.fecha_min.toString(), "Fecha Minima Programación", 140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // fecha_max
        f = new ListGridField(Fields.fecha_max.toString(), "Fecha Maxima Programación", 140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // entidad_cliente must parse as an int, otherwise Integer.parseInt throws
        // NumberFormatException and no columns are returned. For example, value 1 hides the
        // planning message column, value 2 hides the minimum distance column, and any other value
        // shows both.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente")
                .getValue());
        // mensaje_regis_planea
        f = new ListGridField(Fields.mensaje_regis_planea.toString(), "Mensaje Hora Planeación");
        if (aplica_emp == 1) {
            f.setHidden(true);
        }
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // dias_limite_regreso_pre_fin_contra
        f = new ListGridField(Fields.dias_limite_regreso_pre_fin_contra.toString(),
                "Dias Min. de regreso antes fin del contrato", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // firmar_digitalmente
        f = new ListGridField(Fields.firmar_digitalmente.toString(), "Firmar Digitalmente", 140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(
                Fields.distancia_viaticos_min.toString(),
                "Distancia Min. para calculo de viaticos", 150);
        f.setAlign(Alignment.CENTER);
        if (aplica_emp == 2) {
            f.setHidden(true);
        }
        fields.add(f);
        
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // id
        id = new CcTextItem("id", "id");
        // Hidden, so the key is part of the form but cannot be edited.
        id.setVisible(false);

        // aplica_dias_ini_mes_regis_planea
        aplica_dias_ini_mes_regis_planea = new BooleanItem("aplica_dias_ini_mes_regis_planea",
                "Aplica Día Inicial Mes");
        aplica_dias_ini_mes_regis_planea.setDefaultValue(true);
        aplica_dias_ini_mes_regis_planea
                .setTooltip("Activa la configuración de los dias Habiles iniciales por mes para crear comisioens ordinarias");

        // cant_dias_ini_mes_regis_planea
        cant_dias_ini_mes_regis_planea = new CcTextItem("cant_dias_ini_mes_regis_planea", "Cantidad Día Inicial Mes");
        // Allows at most three characters and only digit keystrokes, so typed values range from 0
        // to 999 as text. The field is not required, so it can be left empty.
        cant_dias_ini_mes_regis_planea.setLength(3);
        cant_dias_ini_mes_regis_planea.setKeyPressFilter("[0-9]");
        cant_dias_ini_mes_regis_planea.setTextAlign(Alignment.RIGHT);
        cant_dias_ini_mes_regis_planea.setWidth(100);
        // mensaje_cant_dias_ini_mes
        mensaje_cant_dias_ini_mes = new TextAreaItem("mensaje_cant_dias_ini_mes", "Mensaje Día Inicial Mes");
        mensaje_cant_dias_ini_mes.setLength(4000);
        mensaje_cant_dias_ini_mes.setHeight(60);
        mensaje_cant_dias_ini_mes.setWidth(700);
        mensaje_cant_dias_ini_mes.setColSpan(4);

        // aplica_hora_regis_planea
        aplica_hora_regis_planea = new BooleanItem("aplica_hora_regis_planea", "Aplica Hora Planeación");
        aplica_hora_regis_planea.setDefaultValue(true);
        aplica_hora_regis_planea.setTooltip("Activa la configuración de hora para planeación");
        aplica_hora_regis_planea.setColSpan(4);
        // hora_min_regis_planea
        hora_min_regis_planea_sel = new TimeItem("hora_min_regis_planea_sel", "Hora Minima Programación");
        // The mask makes the user type the time into a fixed pattern.
        hora_min_regis_planea_sel.setUseMask(true);

        // Text field that holds the value actually stored for hora_min_regis_planea. The user
        // edits the TimeItem above, and the changed handler copies the typed hour here as HH:MM.
        hora_min_regis_planea = new CcTextItem(Fields.hora_min_regis_planea.toString(), "hora_min_regis_planea");
        hora_min_regis_planea.setWidth(100);

        hora_min_regis_planea_sel.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                // Clearing first means an emptied picker leaves the text item empty rather than
                // holding the previous hour. For example, picking 14:30 stores "14:30", and
                // clearing the picker afterwards stores nothing.
                hora_min_regis_planea.clearValue();
                if (hora_min_regis_planea_sel.getValue() != null)
                    hora_min_regis_planea.setValue(DateToolSH.formatDate((Date) event.getValue(), "HH:mm"));

            }
        });

        // hora_max_regis_planea
        hora_max_regis_planea_sel = new TimeItem("hora_max_regis_planea_sel", "Hora Maxima Programación");
        hora_max_regis_planea_sel.setUseMask(true);

        hora_max_regis_planea = new CcTextItem(Fields.hora_max_regis_planea.toString(), "hora_max_regis_planea");
        hora_max_regis_planea.setWidth(100);

        hora_max_regis_planea_sel.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                // Same copy rule as for the minimum hour: clear first, then take the typed hour
                // only when a time is present.
                hora_max_regis_planea.clearValue();
                if (hora_max_regis_planea_sel.getValue() != null)
                    hora_max_regis_planea.setValue(DateToolSH.formatDate((Date) event.getValue(), "HH:mm"));

            }
        });

        // The text items are hidden, so hours are edited only through the pickers, whose handlers
        // are the only code here that writes to them.
        hora_min_regis_planea.setVisible(false);
        hora_max_regis_planea.setVisible(false);

        // mensaje_regis_planea
        mensaje_regis_planea = new TextAreaItem("mensaje_regis_planea", "Mensaje Hora Planeación");
        mensaje_regis_planea.setLength(4000);
        mensaje_regis_planea.setHeight(60);
        mensaje_regis_planea.setWidth(600);
        mensaje_regis_planea.setColSpan(4);

        // Same rule as the grid: value 1 hides the planning message item. A non-numeric property
        // throws here before the form items are returned.
        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente")
                .getValue());
        if (aplica_emp == 1)
            mensaje_regis_planea.setVisible(false);

        // fecha_min
        fecha_min = new CcDateItem(Fields.fecha_min.toString(), "Fecha Minima Programación", true);
        fecha_min.setRequired(true);

        // fecha_max
        fecha_max = new CcDateItem(Fields.fecha_max.toString(), "Fecha Maxima Programación", false);
        fecha_max.setRequired(true);

        // validar_dominio_correo
        validar_dominio_correo = new BooleanItem("validar_dominio_correo", "Validar Dominio de Correo");
        validar_dominio_correo.setDefaultValue(true);
        validar_dominio_correo.setColSpan(4);
        // dominio_correo_valido
        dominio_correo_valido = new CcTextItem("dominio_correo_valido", "Dominio Correo Valido");
        dominio_correo_valido.setTextAlign(Alignment.LEFT);
        dominio_correo_valido.setWidth(200);

        // dias_limite_regreso_pre_fin_contra
        dias_limite_regreso_pre_fin_contra = new CcTextItem("dias_limite_regreso_pre_fin_contra",
                "Dias control final comisión-contrato");
        dias_limite_regreso_pre_fin_contra.setLength(3);
        dias_limite_regreso_pre_fin_contra.setKeyPressFilter("[0-9]");
        dias_limite_regreso_pre_fin_contra.setTextAlign(Alignment.RIGHT);
        dias_limite_regreso_pre_fin_contra.setWidth(200);

        // firmar_digitalmente
        firmar_digitalmente = new BooleanItem("firmar_digitalmente", "Firmar Digitalmente");
        // Digital signing starts off, while the other boolean flags in this form default to true.
        firmar_digitalmente.setDefaultValue(false);
        firmar_digitalmente.setColSpan(4);

        // cant_legal_pend_comis_ordinarias
        cant_legal_pend_comis_ordinarias = new CcTextItem("cant_legal_pend_comis_ordinarias",
                "Legal pend. comis. Ordinarias");
        cant_legal_pend_comis_ordinarias.setLength(3);
        cant_legal_pend_comis_ordinarias.setKeyPressFilter("[0-9]");
        cant_legal_pend_comis_ordinarias.setTextAlign(Alignment.RIGHT);
        cant_legal_pend_comis_ordinarias.setWidth(200);

        // cant_legal_pend_comis_extraordinarias
        cant_legal_pend_comis_extraordinarias = new CcTextItem("cant_legal_pend_comis_extraordinarias",
                "Legal pend. comis. Extraordinarias");
        cant_legal_pend_comis_extraordinarias.setLength(3);
        cant_legal_pend_comis_extraordinarias.setKeyPressFilter("[0-9]");
        cant_legal_pend_comis_extraordinarias.setTextAlign(Alignment.RIGHT);
        cant_legal_pend_comis_extraordinarias.setWidth(200);

        dias_legalizar = new CcTextItem("dias_legalizar", "Dias para legalizar");
        dias_legalizar.setLength(3);
        dias_legalizar.setKeyPressFilter("[0-9]");
        dias_legalizar.setTextAlign(Alignment.RIGHT);
        dias_legalizar.setWidth(200);
        // The property is parsed again. Values 0 or 1 hide dias_legalizar and show
        // distancia_viaticos_min, and any other value does the reverse. For example, value 2 shows
        // dias_legalizar and hides the distance item, matching the grid, which hides the distance
        // column only for 2.
        int aplicap = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente")
                .getValue());
        if (aplicap == 1 || aplicap == 0)
            dias_legalizar.setVisible(false);
        else
            dias_legalizar.setVisible(true);

        distancia_viaticos_min = new CcTextItem("distancia_viaticos_min",
                "Distancia Min. para calculo de viaticos");
        distancia_viaticos_min.setLength(3);
        distancia_viaticos_min.setKeyPressFilter("[0-9]");
        distancia_viaticos_min.setTextAlign(Alignment.RIGHT);
        distancia_viaticos_min.setWidth(200);
        
        if (aplicap == 1 || aplicap == 0)
            distancia_viaticos_min.setVisible(true);
        else
            distancia_viaticos_min.setVisible(false);

        // Each item built above appears once in this array, including both the hidden hour texts
        // and their pickers. An item that is built but left out here never reaches the form.
        FormItem[] array = { id, aplica_dias_ini_mes_regis_planea, cant_dias_ini_mes_regis_planea,
                mensaje_cant_dias_ini_mes, aplica_hora_regis_planea, hora_min_regis_planea, hora_max_regis_planea,
                hora_min_regis_planea_sel,
                hora_max_regis_planea_sel, mensaje_regis_planea,
                fecha_min, fecha_max, validar_dominio_correo, dominio_correo_valido,
                dias_limite_regreso_pre_fin_contra, firmar_digitalmente, cant_legal_pend_comis_ordinarias,
                cant_legal_pend_comis_extraordinarias,
                dias_legalizar, distancia_viaticos_min };

        return array;
    }

}
