/*
 * Describes taxi fare records for the "tarifas_taxis" module, which also uses "tarifas_taxis" as
 * its report name. Each record has a required integer tarifa, a boolean estado, a municipality
 * code and a free-text description. The grid adds municipio and departamento columns for display.
 * Unlike the grid and field definitions, defineReplaceFieldItem stores its municipality and fare
 * items in instance fields.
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

public class TarifasTaxisDS extends BaseDataSource {
	
	public static enum Fields {
		id, 
		descripcion, 
		tarifa, 
		estado, 
		codmun, 
		municipio, 
		depto, 
		id_text, 
		valor_transporte,
		zona_roja,
		observaciones_mun,
		departamento
	}
	
	/**
	 * Both start null and are set only in defineReplaceFieldItem; each call replaces them with new
	 * items.
	 */
	private CcMunicipio codmun;
	private CcTextItem tarifa;

    private static TarifasTaxisDS instance;
    public static TarifasTaxisDS getInstance(){
    	// The first call creates a CRUD instance, passing the admin report URL from
    	// ServicesPropertiesHandler as the fourth argument; later calls return the same object.
    	if (instance == null) instance = new TarifasTaxisDS(TypeDS.CRUD, "tarifas_taxis", "tarifas_taxis", ServicesPropertiesHandler.getInstance().getJasper_url_admin());
        return instance;
    }
	
	public TarifasTaxisDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * tarifa is the only required field. descripcion has no declared length, and codmun is text.
	 */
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
		f = new DataSourceField(Fields.tarifa.toString(), FieldType.INTEGER, "tarifa");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "codmun");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		// The id column appears in the grid as the fare number, even though its data source field
		// is marked hidden.
		f = new ListGridField(Fields.id.toString(), "No. Tarifa Taxi", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 120);
		f.setAlign(Alignment.RIGHT);
		// The money format plus TOKEN_STRONG applies to the fare column only.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setType(ListGridFieldType.BOOLEAN);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.codmun.toString(), "Cod. Mun.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// municipio and departamento are not declared data source fields, so these columns show
		// whatever the fetched records carry under these names.
		f = new ListGridField(Fields.municipio.toString(), "Municipio", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.departamento.toString(), "Departamento", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		codmun = new CcMunicipio(); 
		tarifa = new CcTextItem("tarifa","Tarifa");
		tarifa.setMoney(true);
		tarifa.setWidth(150);
		// A new form starts with tarifa 0 and estado true.
		tarifa.setDefaultValue(0);
		
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		// The text area allows 2000 characters, while the data source declares no length for
		// descripcion.
		descripcion.setLength(2000);
		descripcion.setColSpan(4);
		descripcion.setHeight(50);
		descripcion.setWidth(725);
				
		BooleanItem estado = new BooleanItem("estado","Estado");
    	estado.setDefaultValue(true);
		
		// The municipality comes first, then fare and estado, with the description last.
		FormItem[] array = {codmun , tarifa, estado, descripcion};
		return array;
	}
}
