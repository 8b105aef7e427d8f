/*
 * Defines a CRUD data source for records keyed by id_obj_gasto and grouped by a four-character
 * fiscal year, for the Smart GWT client. One lazily created instance serves the "objeto_gasto"
 * module and report name. BaseDataSource calls its three overrides to get the record fields, the
 * grid columns and the edit form items. The numeric tipo code is turned into the same three labels
 * in two places, the grid cell formatter and the form select map, so both must change together.
 * The text lengths declared on the fields are repeated on the matching form items.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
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
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionadoID;

public class ObjetoGastoDS extends BaseDataSource {

	/**
	 * Each constant's declared name, obtained through toString(), is the attribute name used by
	 * every field, column and item below.
	 */
	public enum Fields {
		id_obj_gasto, ano_fiscal, descripcion, abreviatura, codigo,comision,estado,tipo,tipo_text,viatico,viaje,completo_obj,
		id_tipo_comisionado,tipter,tipo_comisionado,porcentaje_sueldo
	};

	private static ObjetoGastoDS instance = null;

	public static ObjetoGastoDS getInstance() {
		// The instance is created on first use and reused on every later call.
		if (instance == null) {
			instance = new ObjetoGastoDS(BaseDataSource.TypeDS.CRUD,
					"objeto_gasto", "objeto_gasto",ServicesPropertiesHandler.getInstance().getJasper_url_admin());

		}
		return instance;
	}

	/**
	 * The constructor is private, so getInstance is the only way to obtain the shared instance.
	 */
	private ObjetoGastoDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Defines the fields in the DataSource
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_obj_gasto is the hidden primary key and identifies each record.
		f = new DataSourceField(Fields.id_obj_gasto.toString(),
				FieldType.INTEGER, "Id Obj Gasto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// ano_fiscal is required text of at most 4 characters, and the form edits it through
		// CcAnho.
		f = new DataSourceField(Fields.ano_fiscal.toString(), FieldType.TEXT,
				"ano_fiscal", 4);
		f.setRequired(true);
		fieldsDS.add(f);

		// codigo allows up to 20 characters, and the form item sets the same length.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,
				"codigo", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"descripcion", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// abreviatura is required, with a length of 21.
		f = new DataSourceField(Fields.abreviatura.toString(),
				FieldType.TEXT, "Abreviatura",21);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		// tipo holds one of the codes 1, 2 or 0 that the select map in defineReplaceFieldItem
		// offers.
		f = new DataSourceField(Fields.tipo.toString(), FieldType.INTEGER, "Tipo Obj.");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.viatico.toString(), FieldType.BOOLEAN, "Viatico");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.viaje.toString(), FieldType.BOOLEAN, "Viaje");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.comision.toString(), FieldType.BOOLEAN, "Comisión");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_comisionado.toString(), FieldType.INTEGER, "id_tipo_comisionado");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f;

		f = new ListGridField(Fields.ano_fiscal.toString(), "Vigencia", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo.toString(), "Código", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);

		f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 180);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo.toString(), "Tipo Obj.", 260);
		// Turns the stored tipo code into a label. A record with tipo "1" shows "Inversión" and
		// one with "2" shows "Funcionamiento". Any other value, including "0" or a missing
		// attribute, shows the combined label. A null record gives an empty cell.
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record != null) {
					// equalsIgnoreCase is called on the literal, so a null attribute gives false
					// rather than an exception and falls through to the combined label.
					if ("1".equalsIgnoreCase(record.getAttributeAsString(Fields.tipo.toString()))) {
						return "Inversión";
					} else if ("2".equalsIgnoreCase(record.getAttributeAsString(Fields.tipo.toString()))){
						return "Funcionamiento";
					}else{
						return "Inversión/Funcionamiento";
					}
				} else {
					return "";
				}

			}
			
		});
		// The column is typed as text and left-aligned because each cell holds a label string
		// rather than the integer code.
		f.setType(ListGridFieldType.TEXT);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.comision.toString(), "Comisión", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.viatico.toString(), "Viatico", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.viaje.toString(), "Viaje", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcAnho anho = new CcAnho();
		anho.setName(Fields.ano_fiscal.toString());
		
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");		
		// The limits of 100 and 20 characters match those declared for descripcion and codigo in
		// defineDataSourceFields.
		descripcion.setLength(100);
		descripcion.setWidth(300);
		codigo.setLength(20);
		codigo.setWidth(100);
		codigo.setTextAlign(Alignment.RIGHT); 
		
		
		BooleanItem comision = new BooleanItem("comision","Comisión");
		comision.setDefaultValue(1);
		comision.setVisible(true);
		comision.setTooltip("Para registro de gasto para la planeación y programación de comisiónes.");
		
		// A LinkedHashMap keeps insertion order, so the list shows Inversión, Funcionamiento and
		// then the combined option, with key 0 last. The keys match the codes that the grid
		// formatter tests.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "Inversión");
		valueMap.put("2", "Funcionamiento");
		valueMap.put("0", "Inversión/Funcionamiento");
		
		// The form requires a tipo to be chosen.
		FormItem tipo = BuilSelectItem.buildSelectItemMap("tipo", "Tipo Obj.", valueMap, null);
		tipo.setRequired(true);
		
		BooleanItem estado = new BooleanItem();
		estado.setName(Fields.estado.toString());
		estado.setTitle("Estado");
		// New records start with estado set to true.
		estado.setDefaultValue(true);

		CcTipoComisionadoID id_tipo_comisionado = new CcTipoComisionadoID();

		// The form receives these seven items in this order.
		FormItem[] array = new FormItem[] { anho, codigo, descripcion, tipo, comision, id_tipo_comisionado, estado };
		return array;
	}
}
