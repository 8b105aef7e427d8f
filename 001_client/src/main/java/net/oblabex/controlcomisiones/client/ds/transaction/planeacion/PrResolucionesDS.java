/*
 * Defines the resolution data source together with its editing form. It has a shared instance
 * built on first use, declared fields for the key and the edited values, grid columns for listing,
 * and the form items returned by defineReplaceFieldItem. That method builds the items, stores the
 * type selector and the tipcomi picker in instance fields, and wires change handlers. Choosing the
 * resolution type then shows or hides tipcomi and resets the fecha_ini_prorr, fecha_fin_prorr,
 * codobj and valor_adicion items. Form items and declared fields share names taken from the Fields
 * enum, which ties entered values to the data source attributes.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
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

public class PrResolucionesDS extends BaseDataSource {
	/**
	 * Both fields are reassigned on each defineReplaceFieldItem call and read by the change
	 * handlers only when an event fires, so the handlers work on the items from the latest call.
	 */
	private CcTipoComisiones tipcomi;
    private FormItem id_tipo_resol;
	
	public static enum Fields {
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
		valor_adicion
	}

	private static PrResolucionesDS instance;
	/**
	 * Builds the instance once, on the first call, with module name "pr_resoluciones" and null for
	 * the last constructor argument, then returns it on every call.
	 */
	public static PrResolucionesDS getInstance() {
		if (instance == null) {
			instance = new PrResolucionesDS(TypeDS.CRUD, "pr_resoluciones",null);
		}
		return instance;
	}

	public PrResolucionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<>();

		DataSourceField f;

		// id_resoluciones is the only primary key here, so each record is identified by this
		// single integer.
		f = new DataSourceField(Fields.id_resoluciones.toString(), FieldType.INTEGER, Fields.id_resoluciones.toString());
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
		
		// The two DATE fields, codobj and valor_adicion back the form items that start hidden in
		// defineReplaceFieldItem.
		f = new DataSourceField(Fields.fecha_ini_prorr.toString(), FieldType.DATE, Fields.fecha_ini_prorr.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin_prorr.toString(), FieldType.DATE, Fields.fecha_fin_prorr.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT, Fields.codobj.toString());
		fieldsDS.add(f);
		
		// FLOAT pairs with the money text item below, whose key filter admits digits and a dot.
		f = new DataSourceField(Fields.valor_adicion.toString(), FieldType.FLOAT, Fields.valor_adicion.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.modificacion.toString(), FieldType.TEXT, Fields.modificacion.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aclaracion.toString(), FieldType.TEXT, Fields.aclaracion.toString());
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<>();
		CellFormat format = new CellFormat();

		ListGridField f;
		
		// Both tipo_resol and id_tipo_resol get a column titled "Tipo Resolucion"; the second
		// shows the INTEGER id declared above.
		f = new ListGridField(Fields.tipo_resol.toString(), "Tipo Resolucion", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.resolucion.toString(), "Resolucion", 600);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fechalog.toString(), "Fecha", 200);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// No width is given for the last four columns, so they take the grid's default sizing.
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_resoluciones.toString(), "Id Resolucion");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_tipo_resol.toString(), "Tipo Resolucion");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		// The current calendar year, used below to filter codobj by ano_fiscal, so the codobj list
		// follows the year the form is built in rather than the record's vigencia.
		int year = Integer.valueOf(DateToolSH.getYear(new Date()));
		// LinkedHashMap keeps insertion order, so the selector lists "1" before "2". These string
		// keys are the values the changed handler compares against.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "Modificación");
		valueMap.put("2", "Anulación");
		//Firma
		CcFirmaRp firma = new CcFirmaRp();
		firma.setName("firma");
		firma.setTitle("Firma");
		// Limits the firma choices to entries whose estado attribute is "1".
		firma.addAttributeFilter("estado", "1");
		firma.setRequired(true);
				
		//Resolución original
		CcResolucionComis id_resol_orig = new CcResolucionComis();
		id_resol_orig.setName("id_resol_orig");
		id_resol_orig.setTitle("Resolución");
		// Only entries with estado_general "5" are offered for id_resol_orig.
		id_resol_orig.addAttributeFilter("estado_general", "5");
		id_resol_orig.setRequired(true);
		id_resol_orig.setKeyPressFilter("[]");
		
		//TIPO RESOL
		id_tipo_resol = BuilSelectItem.buildSelectItemMap("id_tipo_resol","Tipo Resolución",valueMap,null);
		id_tipo_resol.setRequired(true);
		id_tipo_resol.setWidth(100);
		
		//TIPO MODIFICACIÓN
		tipcomi = new CcTipoComisiones();
		tipcomi.setTitle("Tipo Modificación");
		// The tipcomiin code list restricts the picker, which stays hidden until type "1" is
		// chosen.
		tipcomi.addAttributeFilter("tipcomiin", "03,05,06,08");
		tipcomi.setVisible(false);
		tipcomi.setOnClickClear(false);
		
		//Fecha inicio Prorroga
		final CcDateItem fecha_ini_prorr = new CcDateItem(Fields.fecha_ini_prorr.toString(),"Fecha inicio prorroga",false);
		// Plain text entry with date enforcement off and an explicit null start value, hidden
		// until something shows it.
		fecha_ini_prorr.setUseTextField(true);
        fecha_ini_prorr.setEnforceDate(false);
        fecha_ini_prorr.setValue((String)null);
        fecha_ini_prorr.setVisible(false);
        
      //Fecha fin Prorroga
      		final CcDateItem fecha_fin_prorr = new CcDateItem(Fields.fecha_fin_prorr.toString(),"Fecha fin prorroga",false);
      		fecha_fin_prorr.setUseTextField(true);
      		fecha_fin_prorr.setEnforceDate(false);
      		fecha_fin_prorr.setValue((String)null);
      		fecha_fin_prorr.setVisible(false); 
		
		//Objeto de gasto
		final CcObjetoGastoCOD codobj = new CcObjetoGastoCOD();
		codobj.setName("codobj");
		codobj.addAttributeFilter("comision", "1");
		// Keeps entries flagged comision "1" for the current year and excludes codes '06' and
		// '07'.
		codobj.addAttributeFilter("codigo_not_in", "'06','07'");
		codobj.addAttributeFilter("ano_fiscal",Integer.toString(year));
		codobj.setVisible(false);
		
		//Valor de la adicion. 	
		final CcTextItem valor_adicion = new CcTextItem("valor_adicion","Valor Obj. Gasto");
		valor_adicion.setMoney(true);
		valor_adicion.setWidth(150);
		// Starts at 0, and the key filter pattern admits only digits and dots.
		valor_adicion.setDefaultValue(0);
		valor_adicion.setKeyPressFilter("[0-9.]");
		valor_adicion.setVisible(false);
		
		
		// Worked case: picking "1" shows tipcomi, makes it required and clears it, while picking
		// "2" hides it and drops the requirement so validation passes without it. In both branches
		// the four other items are hidden and made optional. tipcomi is cleared either way, so a
		// value chosen under one type does not stay after switching.
		id_tipo_resol.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
					// getValue() is compared with equals against the String "1", matching the
					// string keys in valueMap.
					if(id_tipo_resol.getValue().equals("1")){
						tipcomi.show();
						tipcomi.setRequired(true);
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
						tipcomi.hide();
						tipcomi.setRequired(false);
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
		
		// Any change of tipcomi hides the two dates, codobj and valor_adicion again and drops
		// their requirement; within this method nothing shows them.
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
		
		
		
		// modificacion is required and takes up to 3000 characters, while aclaracion below is
		// optional with 2000. Both span four columns at 725 pixels wide.
		TextAreaItem modificacion = new TextAreaItem(Fields.modificacion.toString(), "Modificación");
		modificacion.setLength(3000);
		modificacion.setColSpan(4);
		modificacion.setHeight(70);
		modificacion.setWidth(725);
		modificacion.setRequired(true);
        
        TextAreaItem aclaracion = new TextAreaItem(Fields.aclaracion.toString(),"Aclaración");
        aclaracion.setLength(2000);
        aclaracion.setColSpan(4);
        aclaracion.setHeight(50);
        aclaracion.setWidth(725);
        
		FormItem items[] ={
				id_resol_orig,
				firma,
				id_tipo_resol,
				tipcomi,
				fecha_ini_prorr,
				fecha_fin_prorr,
				codobj,
				valor_adicion,
				modificacion,
				aclaracion
		};
		
		
		return items;
	}
}
