/*
 * Defines taxi fare records for the client under module "tarifas_taxis", which is also the report
 * name, through one instance created on first use. The schema stores id, descripcion, estado,
 * tarifa, codmun and tipo_tarifa. The grid also shows municipio, departamento, tipter and
 * descripcion_tipcom, which are not declared here and so must come from the fetched records. The
 * form combines a municipality picker, a money text item, a boolean, a text area and a
 * commissioner type picker. That picker is renamed so it writes the required tipo_tarifa field.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionadoID;

public class TarifasTaxisDS extends BaseDataSource {

	/**
	 * These fields are reassigned on each defineReplaceFieldItem call and point to the most
	 * recently built items.
	 */
	private CcMunicipio codmun;
	private CcTextItem tarifa;
	private static TarifasTaxisDS instance = null;

	public enum Fields {
		id, descripcion, tarifa, estado, codmun, municipio, depto, id_text,
		valor_transporte, zona_roja, observaciones_mun, departamento,
		tipo_tarifa, descripcion_tipcom, porcentaje_sueldo, id_tipo_comisionado, tipter;
	}

	public static TarifasTaxisDS getInstance() {
		if (instance == null) {
			// The first call reads the admin Jasper URL from ServicesPropertiesHandler and passes
			// it as the fourth constructor argument.
			instance = new TarifasTaxisDS(TypeDS.CRUD, "tarifas_taxis", "tarifas_taxis", ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		}
		return instance;
	}

	public TarifasTaxisDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		// tarifa and tipo_tarifa are the only required fields; the fare amount is stored as an
		// integer.
		f = new DataSourceField(Fields.tarifa.toString(), FieldType.INTEGER, "tarifa");
        f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "codmun");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tipo_tarifa.toString(), FieldType.INTEGER, "tipo_tarifa");
        f.setRequired(true);
		fieldsDS.add(f);
                
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		final CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.id.toString(), "No. Tarifa Taxi", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 120);
		f.setAlign(Alignment.RIGHT);
		// Combines the MONEY and TOKEN_STRONG formats from CellFormat to render the fare value.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		// The BOOLEAN type makes the grid show estado as a boolean cell instead of raw text.
		f.setType(ListGridFieldType.BOOLEAN);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.codmun.toString(), "Cod. Mun.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.municipio.toString(), "Municipio", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.departamento.toString(), "Departamento", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// tipter and descripcion_tipcom are display-only columns; neither has a data source field.
		f = new ListGridField(Fields.tipter.toString(), "Cód. Tipo Com.", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_tipcom.toString(), "Tipo Comisionado");
		fields.add(f);
		
		return (ListGridField[]) fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		codmun = new CcMunicipio();
		
		tarifa = new CcTextItem("tarifa", "Tarifa");
		tarifa.setMoney(true);		
		tarifa.setWidth(150);
		// A new fare starts at 0 instead of empty, and the item is flagged as money through
		// setMoney(true).
		tarifa.setDefaultValue(0);
		
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		// Typed text is limited to 2000 characters, and the area spans four columns at a width of
		// 725.
		descripcion.setLength(2000);
		descripcion.setColSpan(4);
		descripcion.setHeight(50);
		descripcion.setWidth(725);
		
		BooleanItem estado = new BooleanItem("estado","Estado");
		// New fares default to active.
		estado.setDefaultValue(true);
		
		CcTipoComisionadoID tipter = new CcTipoComisionadoID();
		// Renaming the picker to tipo_tarifa makes its selection fill the required tipo_tarifa
		// field.
		tipter.setName("tipo_tarifa");
		
		FormItem[] array = { codmun, tarifa, estado, descripcion, tipter };

		return array;
	}

}
