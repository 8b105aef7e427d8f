/*
 * Describes municipalities for a CRUD screen: their code, name, country, department, transport
 * value, red-zone flag and notes. The single instance declares the stored fields, the grid columns
 * and the form items. The department picker is filtered by the country picker, and a change
 * handler on the red-zone checkbox switches whether observations are required. The two items that
 * handler needs are kept in instance fields, so each call to defineReplaceFieldItem replaces them
 * with the newest form's items.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcDepartamento;
import net.oblabex.controlcomisiones.client.mod.cc.CcPais;

public class MunicipioDS extends BaseDataSource {
	public enum Fields {
		codmun, municipio, depto, codmun_text, departamento, valor_transporte, zona_roja, observaciones, id_pais, pais
	}
	/**
	 * Held as fields so the anonymous change handler can reach them; they stay null until
	 * defineReplaceFieldItem runs.
	 */
	BooleanItem zona_roja;
	TextAreaItem observaciones;

	private static MunicipioDS instance;

	public static MunicipioDS getInstance() {
		if (instance == null) {
			// The report server address read from ServicesPropertiesHandler is passed as
			// urlAlterna.
			instance = new MunicipioDS(TypeDS.CRUD, "municipio", "municipio", ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain a MunicipioDS.
	 */
	private MunicipioDS(TypeDS typeDS, String mod_name, String jasper_name, String urlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// codmun is both required and the primary key, and it is not hidden; the form below has a
		// digit-only text item for it, so the user enters the key.
		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "Codigo Municipio");
		f.setRequired(true);
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.municipio.toString(), FieldType.TEXT, "Municipio o Ciudad", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "Codigo Pais");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.depto.toString(), FieldType.INTEGER, "Departamento o Estado", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// codmun_text is declared as a hidden integer, and no grid column or form item here uses
		// it.
		f = new DataSourceField(Fields.codmun_text.toString(), FieldType.INTEGER, "Codigo Municipio Texto");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_transporte.toString(), FieldType.INTEGER, "Valor Transporte");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.zona_roja.toString(), FieldType.BOOLEAN, "Zona Roja");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 2000);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.codmun.toString(), "Código", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.municipio.toString(), "Municipio o Ciudad");
		fields.add(f);
		
		// departamento and pais are display names that are not declared as data source fields,
		// while the form stores the depto and id_pais ids.
		f = new ListGridField(Fields.departamento.toString(), "Departamento o Estado");
		fields.add(f);
		f = new ListGridField(Fields.pais.toString(), "País");
		fields.add(f);
		
		f = new ListGridField(Fields.valor_transporte.toString(), "Valor Transporte", 150);
		// The MONEY and TOKEN_STRONG formats are applied in that order to the transport value.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.zona_roja.toString(), "Zona Roja", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 400);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcTextItem codmun = new CcTextItem(Fields.codmun.toString(), "Código");
		codmun.setLength(20);
		codmun.setWidth(150);
		// Only digit keys are accepted, which fits the integer type of codmun; a length of 20 caps
		// the entry.
		codmun.setKeyPressFilter("[0-9]");
		
		CcTextItem descripcion = new CcTextItem(Fields.municipio.toString(), "Municipio o Ciudad");
		descripcion.setLength(300);
		descripcion.setWidth(300);
		
		CcPais pais = new CcPais();
		pais.setName(Fields.id_pais.toString());
		
		CcDepartamento departamento = new CcDepartamento();
		departamento.setName(Fields.depto.toString());
		// The country item is registered as a filter on the department item, so the departments
		// offered depend on the chosen country.
		departamento.addItemFiltro(pais);
		
		CcTextItem valor = new CcTextItem(Fields.valor_transporte.toString(), "Valor Transporte");
		valor.setWidth(150);
		valor.setLength(20);
		// Digit-only entry shown as money and starting at 0, so a new municipality has a zero
		// transport value rather than an empty one.
		valor.setKeyPressFilter("[0-9]");
		valor.setMoney(true);
		valor.setDefaultValue(0);
		
		zona_roja = new BooleanItem();
		zona_roja.setName(Fields.zona_roja.toString());
		zona_roja.setTitle("Zona Roja");
		// Starts unchecked, so observaciones starts optional.
		zona_roja.setDefaultValue(false);
		
		observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setWidth(600);
		observaciones.setColSpan(4);
		// Observations become mandatory when the municipality is a red zone
		zona_roja.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// For example, checking the box makes observaciones required and unchecking it
				// makes them optional again. The flag follows the latest change to the checkbox,
				// not the value a record was loaded with.
				if (zona_roja.getValueAsBoolean()) {
					observaciones.setRequired(true);
				} else {
					observaciones.setRequired(false);
				}
			}
		});
	
		// Country comes before department in the form, in line with the filter between them.
		FormItem[] array = { codmun, descripcion, pais, departamento, valor, zona_roja, observaciones };
		return array;
	}

}
