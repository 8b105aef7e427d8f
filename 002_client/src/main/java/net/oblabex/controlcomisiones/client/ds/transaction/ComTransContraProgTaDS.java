/*
 * A CRUD data source for ticket programming records, bound to module "com_trans_contra_prog_ta"
 * and shared through a lazily created singleton. A record holds month, year, processing type (1 or
 * 2), ticket value, number and airline, a PDF attachment and a numeric status. The grid turns the
 * processing-type and status codes into labels. The form wires the attachment field to an upload
 * window, which writes the uploaded file into that field. Passenger and contract IDs are required
 * fields, but no form item is built for them, so their values have to be in the record before it
 * is saved.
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

public class ComTransContraProgTaDS extends BaseDataSource {
	public enum Fields {
		id_trans_contra_prog_ta, id_trans_contra_pasajero, id_trans_contratado, id_mes, id_anho, id_tipo_tramite, valor_tiquete,
		num_tiquete, aerolinea, adjunto, justificacion_cancelado, id_usuario_cancelado, estado_prog_ta, fecha_log, usuario_log,num_solicitud
	}
	
	/**
	 * Reassigned every time defineReplaceFieldItem runs; nothing else in this class reads these
	 * fields.
	 */
	private CcMes id_mes;	
	private CcAnho id_anho;
	private FormItem id_tipo_tramite;

	private CcTextItem valor_tiquete, num_tiquete, aerolinea, estado_prog_ta;
	
	private static ComTransContraProgTaDS instance = null;

	public static ComTransContraProgTaDS getInstance() {
		if (instance == null) {
			instance = new ComTransContraProgTaDS(TypeDS.CRUD, "com_trans_contra_prog_ta", null);
		}
		return instance;
	}

	public ComTransContraProgTaDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		f = new DataSourceField(Fields.id_trans_contra_prog_ta.toString(),
				FieldType.INTEGER, "id_trans_contra_prog_ta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, yet not among the returned form items, so the record must already carry these
		// IDs.
		f = new DataSourceField(Fields.id_trans_contra_pasajero.toString(),
				FieldType.INTEGER, "id_trans_contra_pasajero", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_trans_contratado.toString(),
				FieldType.INTEGER, "id_trans_contratado", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mes.toString(),
				FieldType.INTEGER, "id_mes", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anho.toString(),
				FieldType.INTEGER, "id_anho", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_tramite.toString(),
				FieldType.INTEGER, "id_tipo_tramite", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_tiquete.toString(), FieldType.FLOAT, "valor_tiquete", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_tiquete.toString(), FieldType.TEXT, "num_tiquete", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aerolinea.toString(), FieldType.TEXT, "aerolinea", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		// Receives the value the upload window places into the adjunto item, with up to 512
		// characters.
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto", 512);
		f.setRequired(true);
		fieldsDS.add(f);

		// Holds the status codes 0, 1 and 2 that the grid formatter turns into labels.
		f = new DataSourceField(Fields.estado_prog_ta.toString(),FieldType.INTEGER, "estado", 1);
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		ListGridField f;
		
		
		// num_solicitud is not a declared data source field, so the column shows it only when
		// fetched records include that attribute.
		f = new ListGridField(Fields.num_solicitud.toString(), "Solicitud", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_tipo_tramite.toString(), "Tipo Tramite", 250);
		f.setAlign(Alignment.CENTER);
		// Uses the same codes as the form's select map: 1 shows GDS, 2 shows ASESOR, and any other
		// code renders nothing.
		f.setCellFormatter(new CellFormatter() {		
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttributeAsInt(Fields.id_tipo_tramite.toString())==1) {
					return "GDS";
				}else if (record.getAttributeAsInt(Fields.id_tipo_tramite.toString())==2) {
					return "ASESOR";
				}				
				return null;
			}
		});
		fields.add(f);
		
		f = new ListGridField(Fields.num_tiquete.toString(), "Número Tiquete", 250);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		f = new ListGridField(Fields.aerolinea.toString(), "Aérolinea");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_tiquete.toString(), "Valor Tiquete", 250);
		// Formats the value as money and applies the strong token, both provided by the shared
		// CellFormat helper.
		f.setCellFormatter(format.buildCellFormatter(
				CellFormat.Format.MONEY,
				CellFormat.Format.TOKEN_STRONG
				));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.estado_prog_ta.toString(), "Estado Programación", 200);
		f.setAlign(Alignment.CENTER);
		// Shows 0 as Cancelado, 1 as Expedido and 2 as Ejecutado, and renders nothing for any
		// other value.
		f.setCellFormatter(new CellFormatter() {
		
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttributeAsInt(Fields.estado_prog_ta.toString())==0) {
					return "Cancelado";
				}else if (record.getAttributeAsInt(Fields.estado_prog_ta.toString())==1) {
					return "Expedido";
				}else if (record.getAttributeAsInt(Fields.estado_prog_ta.toString())==2) {
					return "Ejecutado";
				}else{
					return null;
				}
			}
		});
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {

		// The time code is taken once, when the form items are built, so every upload made from
		// this form uses the prefix Boleto_ followed by that one code.
		String codigoTimeLog=DateToolSH.getcodigoTimeLog(new Date());
		final String nombre_adj=codigoTimeLog;
		
		// Only PDF files are accepted by the upload window.
		String[] extention = new String[] { "pdf" };
		
		id_mes=new CcMes();
		id_mes.setOnClickClear(true);
		id_mes.setName(Fields.id_mes.toString());
		id_mes.setTitle("Mes");
		id_mes.setRequired(true);
		
		id_anho=new CcAnho();
		id_anho.setOnClickClear(true);
		id_anho.setName(Fields.id_anho.toString());
		id_anho.setTitle("Año");
		id_anho.setRequired(true);
		
		// A LinkedHashMap keeps insertion order, so the select lists GDS before ASESOR, and the
		// keys match the grid's codes.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "GDS");
		valueMap.put("2", "ASESOR");	
		
		
		id_tipo_tramite=BuilSelectItem.buildSelectItemMap(Fields.id_tipo_tramite.toString(), "Tipo Tramite", valueMap, null);
		id_tipo_tramite.setRequired(true);
		
		id_tipo_tramite.setWidth(100);
		
		// Sets a minimum of 1 and no maximum: 0 or 0.5 fail and 1 passes, so the default of 0 set
		// below does not pass until the user enters a larger value.
		FloatRangeValidator dsFloat= new FloatRangeValidator();
		dsFloat.setMin(1);
		valor_tiquete = new CcTextItem(Fields.valor_tiquete.toString(), "Valor Tiquete");
		valor_tiquete.setTextAlign(Alignment.LEFT);
		valor_tiquete.setWidth(150);
		valor_tiquete.setMoney(true);
		valor_tiquete.setValidators(dsFloat);
		// Digits, comma, dot and minus can be typed, but anything below 1 is still rejected by the
		// validator.
		valor_tiquete.setKeyPressFilter("[0-9,.-]");
		valor_tiquete.setRequired(true);
		valor_tiquete.setDefaultValue(0);		
				
		
		num_tiquete = new CcTextItem(Fields.num_tiquete.toString(), "Número Tiquete");
		num_tiquete.setTextAlign(Alignment.LEFT);
		num_tiquete.setRequired(true);
		
		
		aerolinea=new CcTextItem(Fields.aerolinea.toString(), "Aerólinea");
		aerolinea.setTextAlign(Alignment.LEFT);
		aerolinea.setRequired(true);
		
		final CcTextItem adjunto= new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		
		// The attachment is filled through the upload window opened from the field's icon
		final WinModalFileUpload archivo_boleto = new WinModalFileUpload("boletos_aereos", adjunto, "Boleto_"+nombre_adj);
		// The window shows a single upload, since multiple loading is switched off.
		final WinModal winModal_boleto = new WinModal();		
		winModal_boleto.setHeight(250);
        archivo_boleto.setMultiCarga(false);
        adjunto.setOnClickClear(true);		
		
		archivo_boleto.habilitarNuevaCarga();
		winModal_boleto.setWinModalAcciones(archivo_boleto);
		archivo_boleto.setValidExtensions(extention);
		archivo_boleto.setBloquedar_text(false);
		// Clicking the field's icon opens the upload window; this is the only way the field gets a
		// value.
		adjunto.setIcons(new FormItemIcon());
		adjunto.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_boleto.iniciarWinModal();
			}
        });
				
		// The empty character class matches no key, so the attachment cannot be typed in by hand.
		adjunto.setKeyPressFilter("[]");
		archivo_boleto.setValidExtensions(extention);
		adjunto.setRequired(true);
		
		
		// Hidden and defaulting to 1, so a new record starts in the status the grid labels
		// Expedido.
		estado_prog_ta=new CcTextItem(Fields.estado_prog_ta.toString(), "Estado");
		estado_prog_ta.setVisible(false);
		estado_prog_ta.setDefaultValue(1);
		
		
		
		// The attachment item is returned together with the others, so the form can validate and
		// submit it.
		FormItem[] array = { 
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
