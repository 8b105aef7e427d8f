/*
 * Describes a CRUD data source of rate records for the Smart GWT client. Each record holds two
 * integer rates labelled "Tarifa A" and "Tarifa B", a range labelled "Rango Ini" and "Rango Fin",
 * a tipo_tarifa value and an estado flag. getInstance creates one shared instance on the
 * "nviatico" module and report name. BaseDataSource then calls the three overrides to get the
 * record fields, the grid columns and the edit form items. A field, its column and its form item
 * share a name taken from a Fields constant, so they line up by name.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionadoID;

public class NviaticoDS extends BaseDataSource {

	/**
	 * toString() on an enum constant returns its declared name, and that name becomes the
	 * attribute name used below, so renaming a constant also renames the field, grid column and
	 * form item built from it.
	 */
	public enum Fields {

		id, viaticoa, viaticob, tipo_tarifa
		,rango1, rango2, estado, tipter,
		descripcion_tipcom,id_tipo_comisionado,porcentaje_sueldo
		
	};

	/**
	 * Stays null until the first getInstance call and is then shared by all callers.
	 */
	private static NviaticoDS instance = null;

	public static NviaticoDS getInstance() {
		// The instance is built only on the first call, and every later call returns the same
		// object, so all screens share one configuration.
		if (instance == null)
			instance = new NviaticoDS(BaseDataSource.TypeDS.CRUD, "nviatico", "nviatico",ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		return instance;
	}
	public NviaticoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) 
	{
      super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Records are identified by id, which is the primary key but stays hidden from view.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER,"id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// tipo_tarifa is required and is the field that the selector in defineReplaceFieldItem
		// writes to.
		f = new DataSourceField(Fields.tipo_tarifa.toString(), FieldType.INTEGER,"tipo_tarifa");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.viaticoa.toString(), FieldType.INTEGER,"viaticoa");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.viaticob.toString(), FieldType.INTEGER,"viaticob");
		f.setRequired(true);
		fieldsDS.add(f);

		// rango1 and rango2 are the lower and upper bounds of the range, shown as "Rango Ini" and
		// "Rango Fin", and both must be filled.
		f = new DataSourceField(Fields.rango1.toString(), FieldType.INTEGER,"rango1");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.rango2.toString(), FieldType.INTEGER,"rango2");
		f.setRequired(true);
		fieldsDS.add(f);

		// estado is optional here, and the form gives it a default of true.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"estado");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f;
		f = new ListGridField(Fields.tipter.toString(),"Cód. Tipo Com.",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipcom.toString(),"Tipo Comisionado");
		fields.add(f);
		
		// Both rates and both range bounds use the MONEY formatter from one CellFormat, so a
		// stored integer is displayed in money format instead of as a bare number.
		f = new ListGridField(Fields.viaticoa.toString(),"Tarifa A",130);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.viaticob.toString(),"Tarifa B",130);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.rango1.toString(),"Rango Ini",150);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.rango2.toString(), "Rango Fin",150);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado",100);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The selector's name is set to tipo_tarifa, so its chosen value is stored in that field.
		// colSpan 4 gives it a wider slot than the other items.
		CcTipoComisionadoID tipter = new CcTipoComisionadoID();
		tipter.setName("tipo_tarifa");
		tipter.setColSpan(4);

		CcTextItem rango_ini =  new CcTextItem(Fields.rango1.toString(), "Rango Inicial");
		rango_ini.setWidth(200);
		// Only digit keystrokes are accepted, which matches the INTEGER type of rango1. The same
		// width, filter and alignment settings repeat for rango2, viaticoa and viaticob.
		rango_ini.setKeyPressFilter("[0-9]");
		rango_ini.setOnClickClear(true);
		rango_ini.setMoney(true);
		rango_ini.setTextAlign(Alignment.RIGHT);
		
		CcTextItem rango_fin =  new CcTextItem(Fields.rango2.toString(), "Rango Final");
		rango_fin.setWidth(200);
		rango_fin.setKeyPressFilter("[0-9]");
		rango_fin.setOnClickClear(true);
		rango_fin.setMoney(true);
		rango_fin.setTextAlign(Alignment.RIGHT);
		
		CcTextItem viaticoa =  new CcTextItem(Fields.viaticoa.toString(), "Tarifa A");
		viaticoa.setWidth(200);
		viaticoa.setKeyPressFilter("[0-9]");
		viaticoa.setOnClickClear(true);
		viaticoa.setMoney(true);
		viaticoa.setTextAlign(Alignment.RIGHT);	

		CcTextItem viaticob =  new CcTextItem(Fields.viaticob.toString(), "Tarifa B");
		viaticob.setWidth(200);
		viaticob.setKeyPressFilter("[0-9]");
		viaticob.setOnClickClear(true);
		viaticob.setMoney(true);
		viaticob.setTextAlign(Alignment.RIGHT);	
		
		BooleanItem estado = new BooleanItem();
		estado.setName("estado");
		estado.setTitle("Estado");
		// New records start with estado set to true.
		estado.setDefaultValue(true);

		// The form receives the items in this order: selector, range bounds, the two rates, then
		// estado.
		FormItem[] array = new FormItem[] {tipter, rango_ini, rango_fin, viaticoa,viaticob,estado};
		return array;		
	}

}
