/*
 * Describes the tipo_transporte records of a CRUD data source: the fields exchanged with the
 * server, the grid columns that list them and the form items that edit them. getInstance creates
 * one shared instance on first use and hands it out afterwards. In the form, the km cap and the
 * allowance amount depend on each other. Changing the cap clears the allowance and decides whether
 * it is required. The allowance then keeps an entry only when it is required and above zero.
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
	 * Field names double as record keys. codigo, descripcion_obj and ano_fiscal are used only as
	 * grid columns and are not declared as data source fields, so the grid shows whatever
	 * attributes of those names each returned record carries.
	 */
	public enum Fields {
		id, descripcion, aplica_tarifa_taxis, id_objeto_gasto, aplica_tiquete, aplica_solicitud, tarifa_transporte,tope_max,valor_auxilio, codigo, descripcion_obj,ano_fiscal
	}

	private static TipoTransporteDS instance;

	/**
	 * The constructor is private, so this is the only way to get an instance; the first call
	 * builds it with the same name for module and report.
	 */
	public static TipoTransporteDS getInstance() {
		if (instance == null) {
			instance = new TipoTransporteDS(BaseDataSource.TypeDS.CRUD,
					"tipo_transporte", "tipo_transporte",ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		}
		return instance;
	}
	/**
	 * These are instance fields, not locals, so each anonymous handler can reach the other item.
	 * Every call to defineReplaceFieldItem replaces them with new items, and the handlers then act
	 * on the newest pair.
	 */
	private CcTextItem tope_max;
	private CcTextItem valor_auxilio;
	
	private TipoTransporteDS(BaseDataSource.TypeDS typeDS, String mod_name,String jasper_name,String urlAlterna) {
		super(typeDS, mod_name,jasper_name);
	}

	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		
		
		// The primary key is hidden here and gets no grid column, so users never see or edit it
		// directly.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER,"Id Tipo Transporte");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, with a maximum length of 64.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_tarifa_taxis.toString(), FieldType.BOOLEAN,
				"aplica_tarifa_taxis");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_objeto_gasto.toString(), FieldType.INTEGER,
				"id_objeto_gasto");
		fieldsDS.add(f);
		
		
		f = new DataSourceField(Fields.tarifa_transporte.toString(), FieldType.INTEGER,
				"tarifa_transporte");					
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_tiquete.toString(), FieldType.BOOLEAN,
				"aplica_tiquete");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_solicitud.toString(), FieldType.BOOLEAN,
				"aplica_solicitud");
		fieldsDS.add(f);
		
		
		// tope_max is stored as an integer while valor_auxilio below is a FLOAT, so only the
		// allowance can hold decimals.
		f = new DataSourceField(Fields.tope_max.toString(), FieldType.INTEGER,"tope_max");					
		fieldsDS.add(f);
		
		
		f = new DataSourceField(Fields.valor_auxilio.toString(), FieldType.FLOAT,"valor_auxilio");					
		fieldsDS.add(f);
		
		

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		// Used only for the money column at the end of the grid.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.descripcion.toString(),
				"Descripción Trans.");
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_tarifa_taxis.toString(),
				"Aplica Tarifa Taxis", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		

		f = new ListGridField(Fields.codigo.toString(), "Código Obj.", 90);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_obj.toString(),
				"Descripción Obj.", 260);
		fields.add(f);
		

		f = new ListGridField(Fields.ano_fiscal.toString(),
				"Vigencia", 90);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_tiquete.toString(), "Aplica Tiquete", 120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_solicitud.toString(), "Aplica Solicitud Notif.", 120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.tarifa_transporte.toString(),
				"Tipo Tarifa", 90);
		f.setAlign(Alignment.CENTER); 
		// The formatter reads the attribute from the record instead of using the value argument.
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				
				
				// Worked cases: "1" shows Tarifa A and "2" shows Tarifa B. Any other value falls
				// through to Tarifa A. This includes a missing value, since equalsIgnoreCase(null)
				// returns false.
				if("1".equalsIgnoreCase(record.getAttributeAsString(Fields.tarifa_transporte
						.toString())))
				{
					return "Tarifa A";
				}
				else if("2".equalsIgnoreCase(record.getAttributeAsString(Fields.tarifa_transporte
						.toString())))
				{
					return "Tarifa B";
				}
				else
				{
					//minimo tarifa A
					return "Tarifa A";
				}
				
			}
		});
		fields.add(f);
		
		f = new ListGridField(Fields.tope_max.toString(),
				"Tope Max(KM)", 90);
		f.setAlign(Alignment.RIGHT); 
		fields.add(f);
		
		f = new ListGridField(Fields.valor_auxilio.toString(), "Valor Auxilio", 120);
		// Displays the allowance in the MONEY format from CellFormat.
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT); 
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {
		
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		descripcion.setLength(100);
		descripcion.setWidth(300);
		
		BooleanItem aplica_tarifa_taxis = new BooleanItem("aplica_tarifa_taxis","Aplica Tarifa Taxis");
		aplica_tarifa_taxis.setDefaultValue(0);
		
		CcObjetoGasto id_objeto_gasto = new CcObjetoGasto();
		id_objeto_gasto.setName("id_objeto_gasto");
		id_objeto_gasto.setTitle("Objeto de Gasto");		
		// Passes the attribute filter comision = 1 to the objeto de gasto item.
		id_objeto_gasto.addAttributeFilter("comision", "1");
		
		BooleanItem aplica_tiquete = new BooleanItem("aplica_tiquete",
		"Aplica Tiquete");
		aplica_tiquete.setDefaultValue(0);
		
		BooleanItem aplica_solicitud = new BooleanItem("aplica_solicitud",
		"Aplica Solicitud Notif.");
		aplica_solicitud.setDefaultValue(0);
		

		// LinkedHashMap keeps the insertion order, so the options appear as Tarifa A and then
		// Tarifa B. Their keys match the ones the grid formatter checks.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "Tarifa A");
		valueMap.put("2", "Tarifa B");

		FormItem tarifa_transporte = BuilSelectItem.buildSelectItemMap(
				"tarifa_transporte", "Tipo Tarifa", valueMap, null);
		tarifa_transporte.setRequired(true);
		
		
		tope_max = new CcTextItem(Fields.tope_max.toString(), "Tope Max(KM)");
		tope_max.setWidth(100);
		// Only digit keys are accepted while typing.
		tope_max.setKeyPressFilter("[0-9]");
		tope_max.setTextAlign(Alignment.RIGHT);
		
		valor_auxilio = new CcTextItem(Fields.valor_auxilio.toString(), "Valor Auxilio");
		valor_auxilio.setWidth(200);
		valor_auxilio.setKeyPressFilter("[0-9]");
		valor_auxilio.setOnClickClear(true);
		valor_auxilio.setMoney(true);
		valor_auxilio.setTextAlign(Alignment.RIGHT);
		
		//Al hacer clic en tope_max se limpian tope_max y valor_auxilio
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
				// A null cap skips the handler entirely, so the allowance keeps both its value and
				// its required flag.
				if(tope_max.getValue()!=null)
				{
					// Example: "15" gives 15.0 > 0, so the allowance becomes required; "0" gives
					// 0.0, so it becomes optional. In both cases the old allowance is then
					// cleared.
					double valor=	Double.valueOf(tope_max.getValueAsString());
					
					if(valor>0)
					{
						valor_auxilio.setRequired(true);						
					}
					else
					{
						valor_auxilio.setRequired(false);
					}
					
					// Clearing on every cap change makes the user enter an allowance that matches
					// the new cap.
					valor_auxilio.clearValue();									
				}
			}
		});
		
		//evento que limpia el campo si es obligatorio y no es mayor a cero,
		//o si el campo no es obligatorio
		valor_auxilio.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Combined effect: with a cap of 15, an entry of 50000 stays and 0 is cleared.
				// With a cap of 0, the allowance is optional, so any entry is cleared.
				if(valor_auxilio.getValue()!=null)
				{
					double valor=	Double.valueOf(valor_auxilio.getValueAsString());
					
					if(valor_auxilio.getRequired()&& valor<=0)valor_auxilio.clearValue();
					
					if(!valor_auxilio.getRequired())valor_auxilio.clearValue();
				}
				
			}
		});
		

		// The items are returned in this order.
		FormItem[] array = { descripcion, aplica_tarifa_taxis,id_objeto_gasto,aplica_tiquete, aplica_solicitud, tarifa_transporte,tope_max,valor_auxilio };

		return array;
	}

}
