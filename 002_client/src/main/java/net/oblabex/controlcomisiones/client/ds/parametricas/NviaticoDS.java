/*
 * Defines the nviatico CRUD data source for viático rates by commissioned type. Each record holds
 * two tariffs (viaticoa, viaticob), an initial and final range, a state and hidden key, vigencia
 * and date fields. The grid shows vigencia plus tipter and descripcion_tipcom, which are not
 * declared as data source fields, and formats tariffs and ranges as money. The edit form writes
 * the commissioned type into tipo_tarifa and takes the four amounts through digit-only text items.
 * getInstance creates one shared instance lazily.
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

public class NviaticoDS extends BaseDataSource
{
	private static NviaticoDS instance;

	public static NviaticoDS getInstance()
	{
		if (instance == null)
		{

			// The admin report URL is read from ServicesPropertiesHandler at first creation and
			// handed to the constructor.
			instance = new NviaticoDS(TypeDS.CRUD, "nviatico", "nviatico", ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		}
		return instance;
	}

	public static enum Fields
	{
		id, viaticoa, viaticob, tipo_tarifa, rango1, rango2, estado, vigencia, fecha_registro, fecha_inactivacion, tipter, descripcion_tipcom, id_tipo_comisionado
		, porcentaje_sueldo
	}

	/**
	 * Only the first three arguments reach BaseDataSource.
	 */
	public NviaticoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna)
	{
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields()
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// vigencia is hidden here but listed as the first grid column, so a grid that shows it
		// does so through the ListGridField below.
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setHidden(true);
		fieldsDS.add(f);

		// tipo_tarifa, both tariffs and both range limits are required; estado and the dates are
		// not.
		f = new DataSourceField(Fields.tipo_tarifa.toString(), FieldType.INTEGER, "tipo_tarifa");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.viaticoa.toString(), FieldType.INTEGER, "viaticoa");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.viaticob.toString(), FieldType.INTEGER, "viaticob");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rango1.toString(), FieldType.INTEGER, "rango1");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rango2.toString(), FieldType.INTEGER, "rango2");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);

		// Registration and inactivation dates are hidden fields; the grid still lists them as
		// centered columns.
		f = new DataSourceField(Fields.fecha_registro.toString(), FieldType.DATE, "fecha_registro");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_inactivacion.toString(), FieldType.DATE, "fecha_inactivacion");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields()
	{
		// One CellFormat builds the money formatter for each of the four amount columns.
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;



		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// tipter and descripcion_tipcom are grid-only names, so they fill only when fetched
		// records carry those attributes.
		f = new ListGridField(Fields.tipter.toString(),"Cód. Tipo Com.", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_tipcom.toString(),"Tipo Comisionado");
		fields.add(f);
		
		f = new ListGridField(Fields.viaticoa.toString(), "Tarifa A", 130);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.viaticob.toString(), "Tarifa B", 130);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.rango1.toString(), "Rango Ini", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.rango2.toString(), "Rango Fin", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		fields.add(f);

		f = new ListGridField(Fields.fecha_registro.toString(), "Fecha Registro", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_inactivacion.toString(), "Fecha Inactivo", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns the form items in display order: commissioned type, initial range, final range,
	 * tariff A, tariff B and estado.
	 */
	public FormItem[] defineReplaceFieldItem()
	{
		CcTipoComisionadoID tipter = new CcTipoComisionadoID();
		// The picker is named tipo_tarifa, so the chosen commissioned type is saved in the
		// required tipo_tarifa field, not a tipter field.
		tipter.setName("tipo_tarifa");
		// Spanning four columns gives the type picker a full row above the amount fields.
		tipter.setColSpan(4);		
		
		CcTextItem rango_ini = new CcTextItem(Fields.rango1.toString(), "Rango Inicial");
		rango_ini.setWidth(200);
		// Only digit keystrokes are accepted, so an amount such as 150000 can be typed but signs,
		// separators or decimals cannot.
		rango_ini.setKeyPressFilter("[0-9]");
		// The four amount items share the same setup: width 200, digit filter, click clear, money
		// mode and right alignment.
		rango_ini.setOnClickClear(true);
		rango_ini.setMoney(true);
		rango_ini.setTextAlign(Alignment.RIGHT);
		
		CcTextItem rango_fin = new CcTextItem(Fields.rango2.toString(), "Rango Final");
		rango_fin.setWidth(200);
		rango_fin.setKeyPressFilter("[0-9]");
		rango_fin.setOnClickClear(true);
		rango_fin.setMoney(true);
		rango_fin.setTextAlign(Alignment.RIGHT);
		
		// Tariff A and B use the same digit-only setup as the range fields.
		CcTextItem viaticoa = new CcTextItem(Fields.viaticoa.toString(), "Tarifa A");
		viaticoa.setWidth(200);
		viaticoa.setKeyPressFilter("[0-9]");
		viaticoa.setOnClickClear(true);
		viaticoa.setMoney(true);
		viaticoa.setTextAlign(Alignment.RIGHT);
		
		CcTextItem viaticob = new CcTextItem(Fields.viaticob.toString(), "Tarifa B");
		viaticob.setWidth(200);
		viaticob.setKeyPressFilter("[0-9]");
		viaticob.setOnClickClear(true);
		viaticob.setMoney(true);
		viaticob.setTextAlign(Alignment.RIGHT);
		
		BooleanItem estado = new BooleanItem();
		estado.setName("estado");
		estado.setTitle("Estado");
		// New rate rows start with estado true, as in the signature form.
		estado.setDefaultValue(true);


		// Only the six items listed here are placed on the form; vigencia and the date fields get
		// no form items.
		FormItem[] array =
		{ tipter, rango_ini, rango_fin, viaticoa, viaticob, estado };

		return array;
	}
}
