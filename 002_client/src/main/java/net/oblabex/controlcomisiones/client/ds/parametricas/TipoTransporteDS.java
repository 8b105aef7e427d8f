/*
 * Describes the tipo_transporte table to the shared data-source base: the stored fields, a grid
 * that adds expense-object and fiscal-year columns, and a custom edit form. getInstance builds one
 * CRUD instance lazily. In the form, handlers kept on instance fields tie tope_max to
 * valor_auxilio. A positive tope_max makes valor_auxilio required, clicking tope_max resets both,
 * and valor_auxilio keeps a value only while it is required and positive. The tariff type is
 * stored as 1 or 2 and shown as Tarifa A or Tarifa B.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;

public class TipoTransporteDS extends BaseDataSource {
	
	/**
	 * Constant names are used verbatim as field names. codigo, descripcion_obj and ano_fiscal
	 * appear only as grid columns, not as data source fields.
	 */
	public enum Fields {
		id, descripcion, aplica_tarifa_taxis, id_objeto_gasto, aplica_tiquete, aplica_solicitud, tarifa_transporte, 
		tope_max, valor_auxilio, abreviatura, codigo, descripcion_obj, ano_fiscal, aplica_dias_tarifa, aplica_solicitud_aerea, aplica_solicitud_terrestre
	}
	
	private static TipoTransporteDS instance;

	/**
	 * Created on the first call, with later calls returning the same object, so its form items and
	 * handlers belong to one shared instance.
	 */
	public static TipoTransporteDS getInstance() {
		if (instance == null) {
			instance = new TipoTransporteDS(TypeDS.CRUD, "tipo_transporte", "tipo_transporte", ServicesPropertiesHandler.getInstance().getJasper_url_admin() );
		}
		return instance;
	}

	/**
	 * Kept as fields rather than locals so the anonymous handlers in defineReplaceFieldItem can
	 * reach both items. They are reassigned each time that method runs.
	 */
	private CcTextItem tope_max;
	private CcTextItem valor_auxilio;
	
	private TipoTransporteDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna){
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Integer key, hidden and left out of both the grid and the form, so it is never edited
		// here.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id Tipo Transporte");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);
			
		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, "abreviatura", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_objeto_gasto.toString(), FieldType.INTEGER, "id_objeto_gasto");
		fieldsDS.add(f);
		
		// Holds a code, 1 or 2, that the grid formatter and the form select both translate to
		// Tarifa A or Tarifa B.
		f = new DataSourceField(Fields.tarifa_transporte.toString(), FieldType.INTEGER, "tarifa_transporte");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_tiquete.toString(), FieldType.BOOLEAN, "aplica_tiquete");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_solicitud.toString(), FieldType.BOOLEAN, "aplica_solicitud");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tope_max.toString(), FieldType.INTEGER, "tope_max");
		fieldsDS.add(f);
		
		// FLOAT so the allowance can carry a money amount, which the grid renders with the money
		// format.
		f = new DataSourceField(Fields.valor_auxilio.toString(), FieldType.FLOAT, "valor_auxilio");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_tarifa_taxis.toString(), FieldType.BOOLEAN, "aplica_tarifa_taxis");
		fieldsDS.add(f);		

		f = new DataSourceField(Fields.aplica_dias_tarifa.toString(), FieldType.BOOLEAN, "aplica_dias_tarifa");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_solicitud_aerea.toString(), FieldType.BOOLEAN, "aplica_solicitud_aerea");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_solicitud_terrestre.toString(), FieldType.BOOLEAN, "aplica_solicitud_terrestre");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f;

		f = new ListGridField(Fields.descripcion.toString(), "Descripción Trans.");
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.codigo.toString(), "Código Obj.", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_obj.toString(), "Descripción Obj.", 260);
		fields.add(f);

		f = new ListGridField(Fields.ano_fiscal.toString(), "Vigencia", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		

		f = new ListGridField(Fields.aplica_tiquete.toString(), "Aplica Tiquete", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.aplica_solicitud.toString(), "Aplica Solicitud Notif.",  120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		f = new ListGridField(Fields.tarifa_transporte.toString(), "Tipo Tarifa", 90);
		f.setAlign(Alignment.CENTER);
		// Maps the stored code to its label: 1 gives Tarifa A and 2 gives Tarifa B. Anything else,
		// including an empty value, falls back to Tarifa A.
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if("1".equalsIgnoreCase(record.getAttributeAsString(Fields.tarifa_transporte.toString()))){
					return "Tarifa A";
				} else if("2".equalsIgnoreCase(record.getAttributeAsString(Fields.tarifa_transporte.toString()))){
					return "Tarifa B";
				}
				return "Tarifa A";
			} 
		});
		fields.add(f);

		f = new ListGridField(Fields.tope_max.toString(), "Tope Max(KM)", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_auxilio.toString(), "Valor Auxilio",  120 );
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.aplica_tarifa_taxis.toString(), "Aplica Tarifa Taxis", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.aplica_solicitud_aerea.toString(), "Solicitud Aerea", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.aplica_solicitud_terrestre.toString(), "Solicitud Terrestre", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setLength(100);
		descripcion.setWidth(300);

		CcTextItem abreviatura = new CcTextItem(Fields.abreviatura.toString(), "Abreviatura");
		abreviatura.setLength(20);	
		abreviatura.setWidth(150);
		
		BooleanItem aplica_tarifa_taxis = new BooleanItem("aplica_tarifa_taxis", "Aplica Tarifa Taxis");
		// Boolean items default to 0, so a new record starts with each flag off rather than empty.
		aplica_tarifa_taxis.setDefaultValue(0);	
		
		CcObjetoGasto id_objeto_gasto = new CcObjetoGasto();
		id_objeto_gasto.setName("id_objeto_gasto");
		id_objeto_gasto.setTitle("Objeto de Gasto");
		// Passes the attribute filter comision=1 to the expense-object picker.
		id_objeto_gasto.addAttributeFilter("comision", "1");
		
		BooleanItem aplica_tiquete = new BooleanItem("aplica_tiquete", "Aplica Tiquete");		
		aplica_tiquete.setDefaultValue(0);
		
		BooleanItem aplica_solicitud = new BooleanItem("aplica_solicitud", "Aplica Solicitud Notif.");
		aplica_solicitud.setDefaultValue(0);
		
		// LinkedHashMap keeps Tarifa A listed before Tarifa B. Its keys match the codes the grid
		// formatter decodes.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();
		valueMap.put("1", "Tarifa A");
		valueMap.put("2", "Tarifa B");
		FormItem tarifa_transporte = BuilSelectItem.buildSelectItemMap("tarifa_transporte", "Tipo Tarifa", valueMap, null);
		tarifa_transporte.setRequired(true);
		
		tope_max = new CcTextItem(Fields.tope_max.toString(), "Tope Max(KM)");
		tope_max.setWidth(100);
		tope_max.setKeyPressFilter("[0-9]"); // only digit keys are accepted
		tope_max.setTextAlign(Alignment.RIGHT);
		
		valor_auxilio = new CcTextItem(Fields.valor_auxilio.toString(), "Valor Auxilio");
		valor_auxilio.setWidth(200);
		valor_auxilio.setKeyPressFilter("[0-9]"); // only digit keys are accepted
		valor_auxilio.setOnClickClear(true);
		valor_auxilio.setMoney(true);
		valor_auxilio.setTextAlign(Alignment.RIGHT);
		
		// Clicking the limit field starts over: it empties the limit and makes the allowance
		// optional and empty, so the rule is checked again from the next value typed.
		tope_max.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				tope_max.clearValue();
				valor_auxilio.setRequired(false);
				valor_auxilio.clearValue();
			}
		});
		
		tope_max.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Example: typing 50 makes the allowance required, and typing 0 makes it optional.
				// Either way the allowance is cleared, so an amount entered against an older limit
				// does not survive a change. Double.valueOf throws on text that is not a number,
				// and the digit key filter keeps input to digits.
				if(tope_max.getValue() != null){
					double valor = Double.valueOf(tope_max.getValueAsString());
					if(valor > 0){
						valor_auxilio.setRequired(true);
					} else {
						valor_auxilio.setRequired(false);
					}
					valor_auxilio.clearValue();
				} 
			}
		});
		
		valor_auxilio.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Together these checks let the allowance keep a value only when it is required
				// and above zero. With a limit of 30, entering 0 is cleared and 15000 stays. With
				// no positive limit, any entry is cleared.
				if(valor_auxilio.getValue() != null){
					double valor = Double.valueOf(valor_auxilio.getValueAsString());
					if(valor_auxilio.getRequired()){
						if(valor <= 0){		
							valor_auxilio.clearValue();
						}
					}
					if(!valor_auxilio.getRequired()){
						valor_auxilio.clearValue();
					}
				} 				
			}
		});

		BooleanItem aplica_dias_tarifa = new BooleanItem("aplica_dias_tarifa", "Aplica Días por Tarifa");		
		aplica_dias_tarifa.setDefaultValue(0);

		BooleanItem aplica_solicitud_aerea = new BooleanItem("aplica_solicitud_aerea", "Aplica Solicitud Aerea");		
		aplica_solicitud_aerea.setDefaultValue(0);

		BooleanItem aplica_solicitud_terrestre = new BooleanItem("aplica_solicitud_terrestre", "Aplica Solicitud Terrestre");		
		aplica_solicitud_terrestre.setDefaultValue(0);
		
		// The array includes the tope_max and valor_auxilio fields themselves, so the returned
		// items are the ones the handlers above act on.
		FormItem[] array = new FormItem[] { descripcion, abreviatura, id_objeto_gasto, aplica_tiquete, aplica_solicitud, tarifa_transporte, tope_max, valor_auxilio, 
				aplica_tarifa_taxis, aplica_dias_tarifa, aplica_solicitud_aerea, aplica_solicitud_terrestre };
		return array;
	}

}
