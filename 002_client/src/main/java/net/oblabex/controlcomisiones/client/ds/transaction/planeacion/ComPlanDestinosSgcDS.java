/*
 * Defines the client data source for the destination municipalities of a plan record in module
 * "com_plan_destinos_sgc". It declares the stored fields, the grid columns and the form items that
 * replace the default editors. codmun, id_plan_comisiones and vigencia together form the key. The
 * grid also shows municipio, departamento, zona_roja and observaciones_mun, which are not declared
 * as data source fields. In the form, choosing a municipality copies its department into a
 * read-only item. If the municipality is flagged zona roja, the user must confirm the choice, and
 * both values are cleared on refusal.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcDepartamento;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;

/**
 * Destinos (municipios) de una programación SGC: copia de ComPlanDestinosDS sobre el módulo
 * "com_plan_destinos_sgc".
 */
public class ComPlanDestinosSgcDS extends BaseDataSource {

	/**
	 * The enum name strings serve as field names for the data source, the grid and the form; the
	 * names after id_depto have no entry in defineDataSourceFields.
	 */
	public enum Fields {
		codmun, id_plan_comisiones, vigencia, orden, estado, observaciones, id_depto, 
		//informativos codmun
		municipio, depto, codmun_text, valor_transporte, zona_roja, observaciones_mun, departamento;

	}

	/**
	 * Kept as fields so the anonymous handlers built in defineReplaceFieldItem can reach them;
	 * each call to that method replaces them with new instances.
	 */
	private CcMunicipio codmun;
	private CcDepartamento id_depto;

	private static ComPlanDestinosSgcDS instance;

	/**
	 * Created on the first call with CRUD type, this module name and no report name; every later
	 * call returns that same object.
	 */
	public static ComPlanDestinosSgcDS getInstance() {
		if (instance == null) {
			instance = new ComPlanDestinosSgcDS(BaseDataSource.TypeDS.CRUD, "com_plan_destinos_sgc", null);
		}
		return instance;
	}

	public ComPlanDestinosSgcDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Only codmun is required among the three key fields; id_plan_comisiones and vigencia are
		// keys without a required flag.
		DataSourceField f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "codmun");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.orden.toString(), FieldType.TEXT, "orden");
		// Declared but hidden, so orden stays in records without being shown by default.
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");
		// Required, yet the form item for it is disabled, so its value comes from the municipality
		// handlers.
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");						
		fieldsDS.add(f);		

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.codmun.toString(), "Cod. Mun.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.municipio.toString(), "Municipio", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.departamento.toString(), "Departamento", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// Shown as a boolean column even though zona_roja is not a declared data source field.
		f = new ListGridField(Fields.zona_roja.toString(), "Zona Roja", 90);
		f.setType(ListGridFieldType.BOOLEAN);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones_mun.toString(), "Observ. Zona Roja");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// New items are built on every call, so the handlers below always refer to the instances
		// returned in this array.
		codmun = new CcMunicipio();
		id_depto = new CcDepartamento();
		id_depto.setDisabled(true);
		
		TextAreaItem observaciones =  new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
		
		// Hidden with default true, so a new destination carries estado true unless it is set some
		// other way.
		BooleanItem estado = new BooleanItem("estado", "Estado");		
		estado.setDefaultValue(true);
		estado.setVisible(false);

		// Clicking the municipality picker clears both values first, so the department never stays
		// from a previous municipality.
		codmun.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				codmun.clearValue();
				id_depto.clearValue();
			}
		});

		codmun.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {		
				// getSelectedRecord is null when nothing is selected, for example after the click
				// handler cleared the value; in that case nothing is copied or asked.
				if (codmun.getSelectedRecord() != null) {
					// The department comes from the selected municipality record's depto
					// attribute.
					id_depto.setValue(codmun.getSelectedRecord().getAttribute("depto"));
																	
					//Si el municipio es zona roja
					if(codmun.getSelectedRecord().getAttributeAsBoolean("zona_roja") == true) {
						// The prompt includes the municipality record's observaciones attribute;
						// SC.ask does not block, so the chosen value stays in the form until the
						// callback runs.
						SC.ask("El múnicipio esta marcado como zona roja, bajo la observación: " +
								codmun.getSelectedRecord().getAttribute("observaciones") + ", desea continuar?", new BooleanCallback() {
				                    @Override
				                    public void execute(Boolean value) {				                    							                    	
				                        // A null answer is handled like No: both the municipality
				                        // and the department are cleared.
				                        if (value == null || value.booleanValue() == false) {
				                        	codmun.clearValue();
				        					id_depto.clearValue();
				                        }
				                    }
				                });

					}			
				}
			}
		});

		FormItem[] array = new FormItem[] {codmun, id_depto, estado, observaciones};
		return array;
	}

}
