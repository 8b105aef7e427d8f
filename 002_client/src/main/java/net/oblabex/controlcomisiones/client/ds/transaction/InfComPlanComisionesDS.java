/*
 * Describes a read-only view of commission plans. A single shared instance, built on the first
 * getInstance call with the QUERY type and no jasper name, supplies data source fields and grid
 * columns but no form items. The Fields enum lists every name the view may carry.
 * defineDataSourceFields declares only a subset of them, and defineListGridFields shows several
 * names, such as descomi, completo_proyecto and desc_estado_general, that have no declared data
 * source field. Plans are keyed on the pair id_plan_comisiones and vigencia.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfComPlanComisionesDS extends BaseDataSource {
   /**
    * Created on the first getInstance call and returned on every later call.
    */
   private static InfComPlanComisionesDS instance;
    
    /**
     * Only the entries passed to a DataSourceField or ListGridField below are used by this class;
     * the rest are listed but not referenced here.
     */
    public enum Fields {
    	
    completo_planea,	
	id_plan_comisiones ,	
	vigencia ,	
	id_area ,	
	tipcomi ,	
	id_proyectos ,	
	id_proyectos_viatico ,	
	fecha ,	
	objetivo ,	
	actividad ,	
	observaciones ,	
	fecha_log ,	
	usuario_log ,	
	justificacion ,	
	interrupcion ,	
	id_original ,	
	vobo ,	
	estado ,	
	fecha_estado ,	
	id_usuario_estado ,	
	observaciones_estado ,	
	nivel_rechazo ,	
	firmado ,	
	fecha_firmado ,	
	id_usuario_firmado ,	
	autorizado ,	
	fecha_autorizado ,	
	id_usuario_autorizado ,	
	observacion_aut ,	
	fecha_salida ,	
	fecha_regreso ,	
	cod_area ,	
	area ,	
	sigla ,	
	descomi ,	
	observ ,	
	dcomi ,	
	ano_fiscal ,	
	proyecto ,	
	estado_general ,	
	desc_estado_general ,	
	fecha_estado_general ,	
	usuario_estado_general ,	
	obs_estado_general ,	
	num_doc_terlog ,	
	razon_soc_terlog ,	
	num_doc_tersup ,	
	razon_soc_tersup ,	
	correo ,	
	correo_tersup ,	
	num_doc_terest ,	
	razon_soc_terest ,	
	num_doc_terfir ,	
	razon_soc_terfir ,	
	num_doc_teraut ,	
	razon_soc_teraut ,	
	nitocc ,	
	codobj ,	
	valor ,	
	valor_gasto ,	
	viaticos ,	
	acumulado_gastos ,	
	taxis ,	
	tarifa ,	
	completo_proyecto ,	
	completo_supervisor ,	
	completo_programador ,	
	id_cdp_proyecto ,	
	aprobado ,	
	fecha_aprobado ,	
	id_usuario_aprobado ,	
	observacion_aprobado ,	
	id_clasif_comision ,	
	clasificacion ,	
	username ,	
	desc_area ,	
	desc_proyec ,	
	valor_cdp ,	
	valor_rp_tot ,	
	valor_difi_cdp_rp ,	
	valor_pla_pen ,	
	cod_proyecto_via ,	
	proyecto_via ,	
	id_cdp_proyecto_via     	
    		
    }
    public static InfComPlanComisionesDS getInstance(){
        if (instance==null){
            instance = new InfComPlanComisionesDS(BaseDataSource.TypeDS.QUERY,
                    "inf_com_plan_comisiones", null);
        }
        return instance;
    }
    
    /**
     * Public, so a caller can build an instance with another type or module name; getInstance
     * passes QUERY, inf_com_plan_comisiones and null.
     */
    public InfComPlanComisionesDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name){
    	super(typeDS, mod_name, jasper_name);
    }        


    
    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // Both id_plan_comisiones and vigencia are flagged as primary key, so a record is
        // identified by the plan number together with its vigencia value.
        DataSourceField f = new DataSourceField(Fields.id_plan_comisiones .toString(), FieldType.INTEGER, "id_plan_comisiones");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        
        
        f = new DataSourceField(Fields.vigencia.toString(),FieldType.INTEGER, "vigencia");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
        
        
        // Required: tipcomi, id_area, both project ids, fecha, fecha_salida and fecha_regreso;
        // interrupcion and the other declared fields carry no required flag.
        f = new DataSourceField(Fields.tipcomi.toString(),FieldType.TEXT,"tipcomi");
        f.setRequired(true);
        fieldsDS.add(f);        
        
        f = new DataSourceField(Fields.interrupcion.toString(),FieldType.BOOLEAN,"interrupcion");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_area.toString(),FieldType.INTEGER,"id_area");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_proyectos_viatico.toString(),FieldType.INTEGER,"id_proyectos_viatico");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_proyectos.toString(),FieldType.INTEGER,"id_proyectos");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"fecha");
        f.setRequired(true);
        fieldsDS.add(f);
       
        // The four free-text fields objetivo, actividad, observaciones and justificacion are
        // declared without a required flag, so empty values are accepted.
        f = new DataSourceField(Fields.objetivo.toString(),FieldType.TEXT,"objetivo");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.actividad.toString(),FieldType.TEXT,"actividad");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"observaciones");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.justificacion.toString(),FieldType.TEXT,"justificacion");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_salida.toString(),FieldType.DATE,"fecha_salida");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_regreso.toString(),FieldType.DATE,"fecha_regreso");
        f.setRequired(true);
        fieldsDS.add(f);
        
        
        f = new DataSourceField(Fields.vobo.toString(),FieldType.INTEGER,"vobo");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN,"estado");
        fieldsDS.add(f);
        
        // Of the boolean flags, firmado, autorizado and aprobado are declared hidden, while
        // interrupcion and estado stay visible.
        f = new DataSourceField(Fields.firmado.toString(),FieldType.BOOLEAN,"firmado");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.autorizado.toString(),FieldType.BOOLEAN,"autorizado");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.aprobado.toString(),FieldType.BOOLEAN,"aprobado");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.usuario_log.toString(),FieldType.TEXT,"usuario_log");
        fieldsDS.add(f);
         
        f = new DataSourceField(Fields.id_original.toString(),FieldType.TEXT,"id_original");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_clasif_comision.toString(),FieldType.INTEGER,"id_clasif_comision");
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // Used only to build the money formatter on the Total column.
        CellFormat format = new CellFormat();
        
        ListGridField f = new ListGridField(Fields.id_plan_comisiones.toString(), "No. Planeación",90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.vigencia.toString(), "Vigencia",50);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // descomi, completo_proyecto, desc_estado_general, valor, completo_supervisor and
        // completo_programador are not declared data source fields, so these columns show whatever
        // the fetched records carry under those names.
        f = new ListGridField(Fields.descomi.toString(), "Tipo comisión",90);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.completo_proyecto.toString(), "Dependencia(CPO)",300);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        // The plan date renders in the European short format, with the day before the month.
        f = new ListGridField(Fields.fecha.toString(), "Fecha Planeación", 100);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.interrupcion.toString(), "Interrupción", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // The total gets a cell formatter built from the MONEY and TOKEN_STRONG options of
        // CellFormat.
        f = new ListGridField(Fields.valor.toString(), "Total",100);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);
        


        
        
        f = new ListGridField(Fields.completo_supervisor.toString(), "Supervisor",400);
        f.setAlign(Alignment.LEFT);      
        fields.add(f);
        
        // The only column here without an explicit width.
        f = new ListGridField(Fields.completo_programador.toString(), "Programador");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        
        
        return fields.toArray(new ListGridField[]{});
    }

    /**
     * Supplies no replacement form items; the method returns null rather than an empty array.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
     
        return null;
    }
 }
