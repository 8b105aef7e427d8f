/*
 * Describes the resolutions module to SmartGWT in three parts: the record fields the data source
 * exchanges, the columns of the list grid, and the items of the edit form. One shared instance is
 * created on demand with the CRUD type and the "pr_resoluciones_sgc" module name. The enum
 * supplies every field key, so the data source, the grid and the form all refer to the same record
 * attributes. The form builder links the authorization type select to the modification type item
 * through change handlers and a show-if condition. It starts the prorogation dates, the expense
 * object and the amount items hidden and optional.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;
import net.oblabex.controlcomisiones.client.mod.cc.CcResolucionComis;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Clase que define el <i>modelo logico de datos</i> (<b>PojoDS</b>) y el <i>modelo vista de las tablas y formularios</i> (<b>ViewDS</b>) especificas
 * para el modulo de resoluciones
 */

public class PrResolucionesSgcDS extends BaseDataSource{

    /**
     * Kept as a field rather than a local so the anonymous handlers and the show-if function can
     * reach it. It stays null until defineReplaceFieldItem runs.
     */
    private CcTipoComisiones tipcomi;
    /**
     * Replaced on every call to defineReplaceFieldItem. The handlers read this field, so they see
     * the item from the latest call.
     */
    private FormItem id_tipo_resol;

    /**
     * Each constant's name, through toString, is the attribute key used by the data source, grid
     * and form, so renaming a constant changes the key. Only some constants are declared in
     * defineDataSourceFields; others appear only as grid columns.
     */
    public enum Fields{
        id_resoluciones,
        id_resol_orig,
        resolucion,
        firma,
        id_vigencia,
        vigencia,
        id_tipo_resol,
        modificacion,
        aclaracion,
        fecha_resol,
        usuariolog,
        fechalog,
        tipo_comisionado,
        edicion_pdf,
        tipo_resol,
        estado,
        fecha_estado,
        id_usuario_estado,
        observaciones_estado,
        nivel_rechazo,
        firmado,
        fecha_firmado,
        id_usuario_firmado,
        autorizado,
        fecha_autorizado,
        id_usuario_autorizado,
        observacion_aut,
        firmado_digital,
        fecha_firmado_digital,
        adjunto_firmado_digital,
        id_usuario_firmado_dig,
        estado_general,
        desc_estado_general,
        fecha_estado_general,
        obs_estado_general,
        usuario_estado_general,
        tipcomi,
        fecha_ini_prorr,
        fecha_fin_prorr,
        codobj,
        valor_adicion,
        resolucion_orig
    }

    private static PrResolucionesSgcDS instance = null;

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static PrResolucionesSgcDS getInstance() {

        if (instance == null) {
            // No report name is passed, so the jasper name is null.
            instance = new PrResolucionesSgcDS(TypeDS.CRUD, "pr_resoluciones_sgc", null);
        }

        return instance;
    }

    public PrResolucionesSgcDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Declares eleven fields, each titled with its own key. The hidden primary key identifies the
     * record; the rest correspond to the edit form's inputs.
     */
    public DataSourceField[] defineDataSourceFields() {


        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        f = new DataSourceField(Fields.id_resoluciones.toString(), FieldType.INTEGER, Fields.id_resoluciones.toString());
        // The primary key is what the CRUD operations use to match a record for update or removal.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_resol_orig.toString(), FieldType.INTEGER, Fields.id_resol_orig.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.firma.toString(), FieldType.INTEGER, Fields.firma.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tipo_resol.toString(), FieldType.INTEGER, Fields.id_tipo_resol.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, Fields.tipcomi.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_ini_prorr.toString(), FieldType.DATE, Fields.fecha_ini_prorr.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_fin_prorr.toString(), FieldType.DATE, Fields.fecha_fin_prorr.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT, Fields.codobj.toString());
        fieldsDS.add(f);

        // FLOAT holds the decimal amount typed into the money item valor_adicion.
        f = new DataSourceField(Fields.valor_adicion.toString(), FieldType.FLOAT, Fields.valor_adicion.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.modificacion.toString(), FieldType.TEXT, Fields.modificacion.toString());
        fieldsDS.add(f);

        f = new DataSourceField(Fields.aclaracion.toString(), FieldType.TEXT, Fields.aclaracion.toString());
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }


    /**
     * Columns appear in the order they are added. Widths are in pixels where given; the others
     * take the grid's default.
     */
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat = new CellFormat();

        ListGridField f;

        f = new ListGridField(Fields.tipo_resol.toString(), "Tipo Autorización", 180);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.resolucion.toString(), "Autorización", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_resol.toString(), "Fecha Autorización", 200);
        f.setAlign(Alignment.CENTER);
        // The European short format puts the day before the month.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.fechalog.toString(), "Fecha Registro", 200);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.desc_estado_general.toString(), "Estado");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.vigencia.toString(), "Vigencia");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        //Campos ocultos

        f = new ListGridField(Fields.id_resoluciones.toString(), "Id Autorización");
        f.setAlign(Alignment.CENTER);


        f = new ListGridField(Fields.id_tipo_resol.toString(), "Tipo Autorización");
        f.setAlign(Alignment.CENTER);

        // Added after the visible columns, so it is the last column shown.
        f= new ListGridField(Fields.resolucion_orig.toString(), "Autorización Original", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public FormItem[] defineReplaceFieldItem() {

        // The current year as an int. The two filters below use it, so the pickers list only
        // entries of the current year.
        int year=Integer.valueOf(DateToolSH.getYear(new Date()));

        // LinkedHashMap keeps insertion order, so "Modificación" is listed before "Anulación". The
        // keys "1" and "2" are the values the handler and the show-if function compare against.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
        valueMap.put("1", "Modificación");
        valueMap.put("2", "Anulación");

        CcFirmaRp firma = new CcFirmaRp();
        firma.setName("firma");
        firma.setTitle("Firma");
        // Restricts the signature picker to entries whose estado is 1; it is mandatory.
        firma.addAttributeFilter("estado", "1");
        firma.setRequired(true);

        CcResolucionComis id_resol_orig = new CcResolucionComis();
        id_resol_orig.setName("id_resol_orig");
        id_resol_orig.setTitle("Autorización");
        // Offers only originals with estado_general 5 whose vigencia equals the current year,
        // passed as a string.
        id_resol_orig.addAttributeFilter("estado_general","5");
        id_resol_orig.addAttributeFilter("vigencia",Integer.toString(year));
        id_resol_orig.setRequired(true);

        // Assigned to the field, not a local, so the closures created below can read it.
        id_tipo_resol = BuilSelectItem.buildSelectItemMap("id_tipo_resol", "Tipo Autorización", valueMap, null);
        id_tipo_resol.setRequired(true);
        id_tipo_resol.setWidth(300);

        tipcomi = new CcTipoComisiones();
        tipcomi.setTitle("Tipo Modificación");
        tipcomi.addAttributeFilter("tipcomiin", "08");
        tipcomi.setOnClickClear(false);

        // Entered as free text, without date enforcement. It starts empty and hidden until some
        // other code shows it.
        final CcDateItem fecha_ini_prorr = new CcDateItem(Fields.fecha_ini_prorr.toString(), "Fecha inicio prorroga", false);
        fecha_ini_prorr.setUseTextField(true);
        fecha_ini_prorr.setEnforceDate(false);
        fecha_ini_prorr.setValue((String) null);
        fecha_ini_prorr.setVisible(false);

        final CcDateItem fecha_fin_prorr = new CcDateItem(Fields.fecha_fin_prorr.toString(), "Fecha fin prorroga", false);
        fecha_fin_prorr.setUseTextField(true);
        fecha_fin_prorr.setEnforceDate(false);
        fecha_fin_prorr.setValue((String) null);
        fecha_fin_prorr.setVisible(false);

        final CcObjetoGastoCOD codobj= new CcObjetoGastoCOD();
        codobj.setName("codobj");
        codobj.addAttributeFilter("comision", "1");
        // The excluded codes are sent as a single string value, quotes included.
        codobj.addAttributeFilter("codigo_not_in", "'06','07'");
        codobj.addAttributeFilter("ano_fiscal", Integer.toString(year));
        codobj.setVisible(false);

        // Formatted as money and starting at 0. Keys other than digits and the period are ignored
        // while typing.
        final CcTextItem valor_adicion= new CcTextItem("valor_adicion","Valor Obj. Gasto");
        valor_adicion.setMoney(true);
        valor_adicion.setWidth(150);
        valor_adicion.setDefaultValue(0);
        valor_adicion.setKeyPressFilter("[0-9.]");
        valor_adicion.setVisible(false);


        // Selecting either option runs the same steps: both branches clear the modification type,
        // then hide the four extra items and mark them optional. Values from an earlier choice
        // therefore do not stay visible or required.
        id_tipo_resol.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {

                if (id_tipo_resol.getValue().equals("1")){//Modificación
                    tipcomi.clearValue();
                    fecha_ini_prorr.hide();
                    fecha_ini_prorr.setRequired(false);
                    fecha_fin_prorr.hide();
                    fecha_fin_prorr.setRequired(false);
                    codobj.hide();
                    codobj.setRequired(false);
                    valor_adicion.hide();
                    valor_adicion.setRequired(false);
                }else{

                    tipcomi.clearValue();
                    fecha_ini_prorr.hide();
                    fecha_ini_prorr.setRequired(false);
                    fecha_fin_prorr.hide();
                    fecha_fin_prorr.setRequired(false);
                    codobj.hide();
                    codobj.setRequired(false);
                    valor_adicion.hide();
                    valor_adicion.setRequired(false);
                }


            }
        });

        // Any change of modification type hides the four extra items again and drops their
        // required flag.
        tipcomi.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {

                fecha_ini_prorr.hide();
                fecha_ini_prorr.setRequired(false);
                fecha_fin_prorr.hide();
                fecha_fin_prorr.setRequired(false);
                codobj.hide();
                codobj.setRequired(false);
                valor_adicion.hide();
                valor_adicion.setRequired(false);

            }
        });

        // Mandatory, limited to 3000 characters, and spanning four form columns.
        TextAreaItem modificacion = new TextAreaItem(Fields.modificacion.toString(), "Modificación");
        modificacion.setLength(3000);
        modificacion.setColSpan(4);
        modificacion.setHeight(70);
        modificacion.setWidth(725);
        modificacion.setRequired(true);

        // Optional, limited to 2000 characters, with the same span and width as modificacion.
        TextAreaItem aclaracion = new TextAreaItem(Fields.aclaracion.toString(), "Aclaración");
        aclaracion.setLength(2000);
        aclaracion.setColSpan(4);
        aclaracion.setHeight(50);
        aclaracion.setWidth(725);

        // Runs whenever the form redraws. The required flag is set together with visibility, so a
        // hidden item never blocks validation. For example, type "1" shows the item and makes it
        // required, while type "2" or no selection hides it and makes it optional.
        tipcomi.setShowIfCondition(new FormItemIfFunction() {

            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                Object tipo = id_tipo_resol.getValue();
                if (tipo != null && tipo.toString().equalsIgnoreCase("1")){
                    tipcomi.setRequired(true);
                    return true;
                }else {
                    tipcomi.setRequired(false);
                    return false;
                }
            }
        });

        // Redrawing on change makes the form re-run the show-if function right after either select
        // changes.
        tipcomi.setRedrawOnChange(true);
        id_tipo_resol.setRedrawOnChange(true);
        // The array order is the order in which the form lays out the items.
        FormItem[] array = new FormItem[] {id_resol_orig, firma, id_tipo_resol, tipcomi, fecha_ini_prorr, fecha_fin_prorr, codobj, valor_adicion, modificacion, aclaracion};

        return array;
    }
}
