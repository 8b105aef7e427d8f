/*
 * Defines the CRUD data source for "presup_tiquete_area". Its fields are a hidden integer key,
 * four required fields (id_area, valor, vigencia and fecha) and an optional observacion text. The
 * grid shows valor, fecha, observacion and vigencia. The replacement form items substitute a
 * bounded text area for observacion and a digits-only text item for valor. getInstance builds one
 * shared instance and reuses it.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PresupTiqueteAreaDS extends BaseDataSource {
	private static PresupTiqueteAreaDS instance = null;	
	/**
	 * Constants become record keys through toString(); usuariolog is used by neither list here.
	 */
	public enum Fields {
		id_presup_tiquetes_area,
		id_area,
		valor,
		vigencia,
		fecha,
		observacion,
		usuariolog,

	}
	
	/**
	 * On the first call this creates the instance with "presup_tiquete_area" for both names. Later
	 * calls return the same object.
	 */
	public static PresupTiqueteAreaDS getInstance() {
		if (instance == null) {
			instance = new PresupTiqueteAreaDS (
				TypeDS.CRUD,
				"presup_tiquete_area",
				"presup_tiquete_area"
				);
		}
		return instance;
	}

	public PresupTiqueteAreaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// The primary key is hidden by default, and its label is just "id".
		DataSourceField f = new DataSourceField(Fields.id_presup_tiquetes_area.toString(), 
				                                FieldType.INTEGER, 
		                                        "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.id_area.toString(), 
				                FieldType.INTEGER, 
				                "id area");
		
		f.setRequired(true);
		fieldsDS.add(f);	
		
		// valor is declared INTEGER, so it holds whole numbers, while the grid shows it with money
		// formatting.
		f = new DataSourceField(Fields.valor.toString(), 
				                FieldType.INTEGER, 
		                        "Valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia.toString(), 
				                FieldType.INTEGER, 
				                "Vigencia");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// fecha is required like id_area, valor and vigencia; observacion below is the one
		// optional field.
		f = new DataSourceField(Fields.fecha.toString(), 
				                FieldType.DATE, 
				                "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observacion.toString(), 
				                FieldType.TEXT, 
		                        "Observacion");
		fieldsDS.add(f);		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;	

		f = new ListGridField(Fields.valor.toString(), "Valor", 200);
		// Formatted with MONEY and TOKEN_STRONG, with no sum summary.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);  		
		fields.add(f);	
	
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);  
		fields.add(f);
		

		// This is the only column without a fixed width.
		f = new ListGridField(Fields.observacion.toString(), "Observacion");
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 150);
		f.setAlign(Alignment.CENTER);  
		fields.add(f);		
		
		return fields.toArray(new ListGridField[0]);	
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The text area accepts up to 250 characters and spans four form columns at full width
		// with a 40-pixel height.
		TextAreaItem desc = new TextAreaItem(Fields.observacion.toString(),"Observacion");
		desc.setLength(250);
		desc.setColSpan(4);
		desc.setHeight(40);
		desc.setWidth("100%");
		
		// The valor item is 150 pixels wide and accepts at most 20 characters.
		CcTextItem val = new CcTextItem(Fields.valor.toString(),"Valor");
		val.setWidth(150);
		val.setLength(20);
		// Only digit keystrokes are accepted. For example, typing "1.500" enters "1500", because
		// the dot key is blocked.
		val.setKeyPressFilter("[0-9]");
		val.setMoney(true);
	
		// The observation area comes first and the value item second.
		FormItem[] array = {
			desc,
			val
		};	
		return array;		
	}

}
