/*
 * A single shared CRUD data source for expense-object lines within a commission plan, on the
 * "com_plan_comisionados_objs" module. Each line is keyed by num_doc, codobj, id_plan_comisiones
 * and vigencia together, and holds a required valor plus hidden viaticos, taxis and tarifa
 * amounts. The grid also shows nitocc and descripcion, which are not declared as data source
 * fields. The form replaces the editors for observaciones, estado, codobj, valor and id_obj_gasto.
 * Picking a code copies the chosen record's id_obj_gasto into a hidden item, and valor is cut to a
 * whole number on blur and must not be negative.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.ds.parametricas.ObjetoGastoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;

public class ComPlanComisionadosObjsDS extends BaseDataSource {
    /**
     * Both fields are reassigned on each defineReplaceFieldItem call. The handlers read them when
     * they fire, so they act on the items from the most recent call.
     */
    private CcObjetoGastoCOD codobj;
    private CcTextItem id_obj_gasto;
    public  enum Fields {completo_ter,completo_tipter,  num_doc, razsoc,tipter_ter,tipoter_text,codigo,descripcion,nitocc,codobj,  id_plan_comisiones, vigencia, valor, estado, observaciones,viaticos,taxis,tarifa,id_obj_gasto};

    private static ComPlanComisionadosObjsDS instance;

    public static ComPlanComisionadosObjsDS getInstance(){
        if(instance == null){
            instance = new ComPlanComisionadosObjsDS(BaseDataSource.TypeDS.CRUD,"com_plan_comisionados_objs",null);
        }
        return instance;
    }

    public ComPlanComisionadosObjsDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f ;

        // Four fields form a composite key. Of those, only codobj is marked required.
        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER,"num_doc");
        f.setPrimaryKey(true);
        fieldsDS.add(f); 
        f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT,"codobj");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER,"id_plan_comisiones");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER,"vigencia");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT,"valor");
        f.setRequired(true);
        fieldsDS.add(f);
        f =  new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"estado");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"observaciones");
        fieldsDS.add(f);
        // viaticos, taxis and tarifa are hidden on the data source yet still have grid columns
        // below with money formatting.
        f = new DataSourceField(Fields.viaticos.toString(), FieldType.FLOAT,"viaticos");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.taxis.toString(), FieldType.FLOAT,"taxis");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.tarifa.toString(), FieldType.FLOAT,"tarifa");
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_obj_gasto.toString(), FieldType.INTEGER,"id_obj_gasto");
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[]{});
    }
    
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f;
        f = new ListGridField(Fields.nitocc.toString(),"Identificación",90);
        f.setAlign(Alignment.RIGHT);   
        fields.add(f);
        f = new ListGridField(Fields.codobj.toString(),"Cod. Obj. Gasto",100);
        f.setAlign(Alignment.CENTER);  
        fields.add(f);
        f = new ListGridField(Fields.descripcion.toString(),"Objeto Gasto",300);
        f.setAlign(Alignment.LEFT);  
        fields.add(f);
        f = new ListGridField(Fields.valor.toString(),"Valor Obj. Gasto",120);
        f.setAlign(Alignment.RIGHT);  
        // Only valor and tarifa add TOKEN_STRONG on top of MONEY. viaticos and taxis use MONEY
        // alone.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
        fields.add(f);
        f = new ListGridField(Fields.estado.toString(),"Estado",90);
        f.setAlign(Alignment.CENTER);  
        fields.add(f);
        f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
        f.setAlign(Alignment.LEFT);  
        fields.add(f);
        f = new ListGridField(Fields.viaticos.toString(),"Viáticos",100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));    
        f.setAlign(Alignment.RIGHT);  
        fields.add(f);
        f = new ListGridField(Fields.taxis.toString(),"Taxis",100);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);  
        fields.add(f);
        f = new ListGridField(Fields.tarifa.toString(),"Tarifa",100);
        f.setAlign(Alignment.RIGHT);  
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));    
        fields.add(f);
 
        return fields.toArray(new ListGridField[]{});

    }


    @Override
    public FormItem[] defineReplaceFieldItem() {
        // The year comes from the client clock as a string, is parsed to int, and is turned back
        // into a string for the ano_fiscal filter. A non-numeric result would throw
        // NumberFormatException here.
        int year = Integer.valueOf(DateToolSH.getYear(new Date()));
        codobj = new CcObjetoGastoCOD();
        codobj.setName("codobj");   
        // These filters narrow the code combo to rows with comision 1 and estado 1. They also
        // limit it to the codes listed in codigo_in and to the current fiscal year.
        codobj.addAttributeFilter("comision", "1");
        
        codobj.addAttributeFilter("estado", "1");
        // The code list is sent as one string with each code already wrapped in single quotes.
        codobj.addAttributeFilter("codigo_in", "'800','820'");
        codobj.addAttributeFilter("ano_fiscal", Integer.toString(year));
 

        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        // observaciones spans four columns and allows up to 2000 characters.
        observaciones.setLength(2000);
        observaciones.setColSpan(4);
        observaciones.setHeight(50);
        observaciones.setWidth(725);

        // estado is hidden and disabled but defaults to true, so a new line carries estado true
        // without user action.
        BooleanItem estado = new BooleanItem("estado", "Estado");
        estado.setDefaultValue(true);
        estado.setDisabled(true);
        estado.setVisible(false);
        final CcTextItem valor = new CcTextItem("valor", "Valor Obj. Gasto");
        valor.setMoney(true);
        valor.setWidth(150);
        valor.setDefaultValue(0);
        // The key filter allows only digits and the period, so a minus sign cannot be typed. The
        // min-0 validator below still rejects any negative value that reaches it.
        valor.setKeyPressFilter("[0-9.]");
        
        // Drops the decimal part of the entered value
        valor.addBlurHandler(new BlurHandler() {
            public void onBlur(BlurEvent event) {
                    // Parsing goes through double; for example 12.75 becomes 12.0. An empty or
                    // non-numeric entry is left as typed for the validators to report.
                    String texto = valor.getValueAsString();
                    if (texto != null) {
                        try {
                            // Math.floor rounds toward negative infinity, so a value such as -3.5
                            // would become -4.0 and then fail the min-0 check.
                            valor.setValue(Math.floor(Double.parseDouble(texto)));
                        } catch (NumberFormatException e) {
                        }
                    }
            }
        });
        FloatRangeValidator val = new FloatRangeValidator();
        val.setMin((float) 0.0);
        valor.setValidators(val);
        
        // The hidden id_obj_gasto item carries the id of the chosen expense object, copied from
        // the codobj pick list. The user never types it.
        id_obj_gasto = new CcTextItem("id_obj_gasto", "id_obj_gasto");
        id_obj_gasto.setVisible(false);

        // Clicking the combo clears both the code and its hidden id. This stops an old id from
        // staying paired with a code the user is about to replace.
        codobj.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                codobj.clearValue();
                id_obj_gasto.clearValue();
            }
        });

        codobj.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                // The id is cleared first, so clearing the code also leaves the id empty. It is
                // only refilled when a code value is present, from the selected record's
                // id_obj_gasto attribute.
                id_obj_gasto.clearValue();
                if(codobj.getValue() != null){
                    id_obj_gasto.setValue(codobj.getSelectedRecord().getAttribute(ObjetoGastoDS.Fields.id_obj_gasto.toString()));
                }
            }
        });

        // The item order sets the form layout, with observaciones first across four columns.
        // id_obj_gasto is last and invisible.
        FormItem[] array = {  
        observaciones,estado,codobj,valor,id_obj_gasto};
        return array;

    }


}
