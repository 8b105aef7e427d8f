/*
 * Defines a Smart GWT CRUD data source whose records carry a ticket value, ticket number, airline,
 * a PDF attachment, a month and year, a procedure type and a state code. getInstance lazily builds
 * one shared instance bound to the module name "com_trans_contra_prog_ta_sgc". The Fields enum
 * supplies the attribute names shared by the data source fields, the grid columns and the form
 * items. The grid formatters turn the numeric procedure and state codes back into the labels used
 * by the form. defineReplaceFieldItem rebuilds every form item on each call and stores most of
 * them in instance fields.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcMes;

public class ComTransContraProgTaSgcDS extends BaseDataSource {

	/**
	 * Each of these is replaced whenever defineReplaceFieldItem runs, so they always point at the
	 * items of the most recently built form.
	 */
	private CcMes id_mes;
	private CcAnho id_anho;
	private FormItem id_tipo_tramite;
	private CcTextItem valor_tiquete;
	private CcTextItem num_tiquete;
	private CcTextItem aerolinea;
	private CcTextItem estado_prog_ta;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ComTransContraProgTaSgcDS instance = null;

	/**
	 * Each constant's toString() is the exact attribute name used by the data source, the grid and
	 * the form, so renaming one changes the record key everywhere.
	 */
	public enum Fields {
		id_trans_contra_prog_ta,
		id_trans_contra_pasajero,
		id_trans_contratado,
		id_mes,
		id_anho,
		id_tipo_tramite,
		valor_tiquete,
		num_tiquete,
		aerolinea,
		adjunto,
		justificacion_cancelado,
		id_usuario_cancelado,
		estado_prog_ta,
		fecha_log,
		usuario_log,
		num_solicitud;
	}
	
	/**
	 * Only the first call constructs the instance, with a null jasper name, so later callers
	 * always get that same CRUD configuration.
	 */
	public static ComTransContraProgTaSgcDS getInstance() {
		if (instance == null) {
			instance = new ComTransContraProgTaSgcDS(
					BaseDataSource.TypeDS.CRUD,
					"com_trans_contra_prog_ta_sgc",
					null);
		}
		return instance;
	}
	
	public ComTransContraProgTaSgcDS(BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// Hidden primary key, so it identifies records for updates and deletes without showing up
		// in the UI.
		DataSourceField f = new DataSourceField(
				Fields.id_trans_contra_prog_ta.toString(),
				FieldType.INTEGER,
				"id_trans_contra_prog_ta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// From here on, the fourth argument is the field length; the reference fields use 20.
		f = new DataSourceField(Fields.id_trans_contra_pasajero.toString(),FieldType.INTEGER,"id_trans_contra_pasajero",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_trans_contratado.toString(),FieldType.INTEGER,"id_trans_contratado",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mes.toString(),FieldType.INTEGER,"id_mes",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anho.toString(),FieldType.INTEGER,"id_anho",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_tramite.toString(),FieldType.INTEGER,"id_tipo_tramite",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_tiquete.toString(),FieldType.FLOAT,"valor_tiquete",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_tiquete.toString(),FieldType.TEXT,"num_tiquete",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aerolinea.toString(),FieldType.TEXT,"aerolinea",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		// The attachment allows 512 characters instead of 20, since it holds whatever text the
		// upload modal writes into the adjunto item.
		f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"adjunto",512);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Titled "estado" and not required, because the form fills it from a hidden item with
		// default 1.
		f = new DataSourceField(Fields.estado_prog_ta.toString(),FieldType.INTEGER,"estado",1);
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// Supplies the combined money formatter for the ticket value column.
		CellFormat format = new CellFormat();
		
		ListGridField f = new ListGridField(
				Fields.num_solicitud.toString(), 
				"Solicitud", 
				100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(
				Fields.id_tipo_tramite.toString(), 
				"Tipo Tramite", 
				250);
		f.setAlign(Alignment.CENTER);
		// Code 1 shows as GDS and code 2 as ASESOR, matching the select item's value map; any
		// other code renders as null.
		f.setCellFormatter(new CellFormatter() {
	        public String format(Object value, ListGridRecord record,
	                int rowNum, int colNum) {
	            if (record.getAttributeAsInt(Fields.id_tipo_tramite.toString())==1) {
	                return "GDS";
	            }
	            else if(record.getAttributeAsInt(Fields.id_tipo_tramite.toString())==2){
	            	return "ASESOR";
	            }
	            else{
	                return null;
	            }
	        }

	    });
		fields.add(f);
		
		f = new ListGridField(
				Fields.num_tiquete.toString(), 
				"Número Tiquete", 
				250);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(
				Fields.aerolinea.toString(), 
				"Aérolinea");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(
				Fields.valor_tiquete.toString(), 
				"Valor Tiquete", 
				250);
		// MONEY formatting and TOKEN_STRONG are applied together to each value cell.
		f.setCellFormatter(format.buildCellFormatter(
				new CellFormat.Format[]{CellFormat.Format.MONEY,
						CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(
				Fields.estado_prog_ta.toString(), 
				"Estado Programación", 
				200);
		f.setAlign(Alignment.CENTER);
		// Code 0 shows as Cancelado, 1 as Expedido and 2 as Ejecutado; other codes render as null.
		// New records show Expedido because the hidden form item defaults to 1.
		f.setCellFormatter(new CellFormatter() {
	        public String format(Object value, ListGridRecord record,
	                int rowNum, int colNum) {
	            if (record.getAttributeAsInt(Fields.estado_prog_ta.toString())==0) {
	                return "Cancelado";
	            }
	            else if(record.getAttributeAsInt(Fields.estado_prog_ta.toString())==1){
	            	return "Expedido";
	            }
	            else if(record.getAttributeAsInt(Fields.estado_prog_ta.toString())==2){
	            	return "Ejecutado";
	            }
	            else{
	                return null;
	            }
	        }

	    });
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// The timestamp code is computed once per form build, so every upload made from that form
		// gets the name "Boleto_" plus this same code.
		Date Soyadeuna=new Date();
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(Soyadeuna);
		String nombre_adj = codigoTimeLog;
		String[]extention={"pdf"};
		
		id_mes = new CcMes();
		id_mes.setOnClickClear(true);
		id_mes.setName(Fields.id_mes.toString());
		id_mes.setTitle("Mes");
		id_mes.setRequired(true);
		
		id_anho=new CcAnho();
		id_anho.setOnClickClear(true);
		id_anho.setName(Fields.id_anho.toString());
		id_anho.setTitle("Año");
		id_anho.setRequired(true);
		
		LinkedHashMap<String,String>valueMap=new LinkedHashMap<String, String>();
		valueMap.put("1", "GDS");
		valueMap.put("2", "ASESOR");
		// The literal name "id_tipo_tramite" must stay equal to the enum constant so that the
		// selected key, "1" or "2", is stored under the same attribute the grid formats.
		id_tipo_tramite=BuilSelectItem.buildSelectItemMap(
				"id_tipo_tramite",
				"Tipo Tramite",
				valueMap,
				null);
		id_tipo_tramite.setRequired(true);
		id_tipo_tramite.setWidth(100);
		
		// With a minimum of 1.0, the default of 0 fails validation, so the user has to type a real
		// amount; for example, 0 is rejected and 1500.50 passes.
		FloatRangeValidator dsFloat=new FloatRangeValidator();
		dsFloat.setMin(1.0F);
		
		valor_tiquete=new CcTextItem(Fields.valor_tiquete.toString(),"Valor Tiquete");
		valor_tiquete.setTextAlign(Alignment.LEFT);
		valor_tiquete.setWidth(150);
		valor_tiquete.setMoney(true);
		valor_tiquete.setValidators(new Validator[]{dsFloat});
		// Only digits, comma, period and minus can be typed; a typed negative number still fails
		// the minimum check.
		valor_tiquete.setKeyPressFilter("[0-9,.-]");
		valor_tiquete.setRequired(true);
		valor_tiquete.setDefaultValue(Integer.valueOf(0));
		
		num_tiquete = new CcTextItem(Fields.num_tiquete.toString(),"Número Tiquete");
		num_tiquete.setTextAlign(Alignment.LEFT);
		num_tiquete.setRequired(true);
		
		aerolinea = new CcTextItem(Fields.aerolinea.toString(),"Aerólinea");
		aerolinea.setTextAlign(Alignment.LEFT);
		aerolinea.setRequired(true);
		
		// The upload modal gets this item so that it can write the uploaded file's value into it.
		final CcTextItem adjunto = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		final WinModalFileUpload archivo_boleto = new WinModalFileUpload(
				"boletos_aereos",    //Sirve para la estructura de carpetas
				adjunto,
				"Boleto_"+nombre_adj);
		// A single modal instance is created here and reused on every icon click.
		final WinModal winModal_boleto=new WinModal();
		winModal_boleto.setHeight(250);
		archivo_boleto.setMultiCarga(false);   //Indica si se permite cargar mas de un archivo.
		adjunto.setOnClickClear(true);
		archivo_boleto.habilitarNuevaCarga();
		
		
		winModal_boleto.setWinModalAcciones(archivo_boleto);
		archivo_boleto.setValidExtensions(extention);
		
		archivo_boleto.setBloquedar_text(false);
		
		// One icon with default settings; clicking it opens the upload modal.
		adjunto.setIcons(new FormItemIcon[]{new FormItemIcon()});
		adjunto.addIconClickHandler(new IconClickHandler(){
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_boleto.iniciarWinModal();
				
			}
		});
		
		// An empty character class matches no key, so typing is blocked and the field is filled
		// only through the upload modal.
		adjunto.setKeyPressFilter("[]");
		
		// Restricts uploads to the pdf extension.
		archivo_boleto.setValidExtensions(extention);
		adjunto.setRequired(true);
		
		// Hidden, so new records are saved with state 1 unless something else sets the value.
		estado_prog_ta = new CcTextItem(Fields.estado_prog_ta.toString(),"Estado");
		estado_prog_ta.setVisible(false);
		estado_prog_ta.setDefaultValue(Integer.valueOf(1));
		
		// Every item uses the same name as its data source field, so the form values map directly
		// onto the record attributes.
		FormItem [] array=new FormItem[]{
				id_mes,
				id_anho,
				id_tipo_tramite,
				valor_tiquete,
				num_tiquete,
				aerolinea,
				adjunto,
				estado_prog_ta
		};
		return array;
	}
}
