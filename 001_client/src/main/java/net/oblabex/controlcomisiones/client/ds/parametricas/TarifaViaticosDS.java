/*
 * Describes per-diem rate records for the "tarifa_viatico" module. Each record ties a tipter code
 * and an allowance type id to a numeric range, rango_ini to rango_fin, and a tarifa amount. Every
 * non-key data field is required. The grid formats the three amounts as money, and the form edits
 * them with digit-only money text items. The constructor is public as well as getInstance, so code
 * can build instances apart from the shared one.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoViatico;

public class TarifaViaticosDS extends BaseDataSource {

	public static enum Fields {
		id_tarifa_viatico, 
		tipter, 
		rango_ini, 
		rango_fin, 
		tarifa, 
		id_tipo_viatico,
		descripcion,
		descripcion_tipcom,
		porcentaje_sueldo
	}
	
    private static TarifaViaticosDS instance;
    public static TarifaViaticosDS getInstance(){
    	// The first call creates the shared instance with type CRUD, module name "tarifa_viatico"
    	// and a null report name; later calls return it unchanged.
    	if (instance == null) instance = new TarifaViaticosDS(TypeDS.CRUD, "tarifa_viatico", null);
        return instance;
    }
	
	/**
	 * Public, so instances built here are separate from the one getInstance keeps.
	 */
	public TarifaViaticosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * id_tarifa_viatico is the hidden key, declared with length 2. tipter is text of up to 20
	 * characters. The range bounds, tarifa and id_tipo_viatico are required integers.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_tarifa_viatico.toString(), FieldType.INTEGER, "id_tarifa_viatico", 2);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.tipter.toString(), FieldType.TEXT, "tipter", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rango_ini.toString(), FieldType.INTEGER, "rango_ini");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rango_fin.toString(), FieldType.INTEGER, "rango_fin");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.tarifa.toString(), FieldType.INTEGER, "tarifa");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_viatico.toString(), FieldType.INTEGER, "id_tipo_viatico");
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// One CellFormat object builds the money formatter for each of the three amount columns.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = new ListGridField(Fields.tipter.toString(), "Cód. Tipo Com.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// descripcion_tipcom and the later descripcion are not declared as data source fields, so
		// these columns show only what the fetched records carry under these names.
		f = new ListGridField(Fields.descripcion_tipcom.toString(), "Tipo Comisionado", 180);
		fields.add(f);
		f = new ListGridField(Fields.rango_ini.toString(), "Rango Ini", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.rango_fin.toString(), "Rango Fin", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Tipo Viático");
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * The tipter and id_tipo_viatico selectors get no name set here. The three amount items are
	 * named after their Fields constants so they bind to the declared integer fields.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTipoComisionado tipter = new CcTipoComisionado();
		tipter.setColSpan(4);
		
		CcTipoViatico id_tipo_viatico = new CcTipoViatico();
		
		CcTextItem rango_ini = new CcTextItem(Fields.rango_ini.toString(), "Rango Inicial");
		rango_ini.setWidth(200);
		// Only digit keystrokes are accepted, which keeps the entry consistent with the INTEGER
		// type of rango_ini. rango_fin and tarifa use the same filter.
		rango_ini.setKeyPressFilter("[0-9]");
		rango_ini.setOnClickClear(true);
		rango_ini.setMoney(true);
		rango_ini.setTextAlign(Alignment.RIGHT);
		
		CcTextItem rango_fin = new CcTextItem(Fields.rango_fin.toString(), "Rango Final");
		rango_fin.setWidth(200);
		rango_fin.setKeyPressFilter("[0-9]");
		rango_fin.setOnClickClear(true);
		rango_fin.setMoney(true);
		rango_fin.setTextAlign(Alignment.RIGHT);
		
		CcTextItem tarifa = new CcTextItem(Fields.tarifa.toString(), "Tarifa");
		tarifa.setWidth(200);
		tarifa.setKeyPressFilter("[0-9]");
		tarifa.setOnClickClear(true);
		tarifa.setMoney(true);
		tarifa.setTextAlign(Alignment.RIGHT);
		
		// The comisionado type comes first, then the range bounds and the tarifa, then the
		// allowance type.
		FormItem[] array = {tipter, rango_ini, rango_fin, tarifa, id_tipo_viatico};
		return array;
	}
}
