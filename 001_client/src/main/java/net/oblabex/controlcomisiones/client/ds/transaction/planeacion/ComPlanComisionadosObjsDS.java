/*
 * Defines the CRUD data source for the expense objects of a commission plan: the server fields,
 * the grid columns and the editing form. A row is keyed by four fields together: num_doc, codobj,
 * id_plan_comisiones and vigencia. In the form, the codobj picker and the hidden id_obj_gasto item
 * are kept in step by click and change handlers, which reach both items through instance fields.
 * valor is floored to a whole amount on blur and validated as non-negative.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.ds.parametricas.ObjetoGastoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;

public class ComPlanComisionadosObjsDS extends BaseDataSource {
	public enum Fields {
		/* Datasource */
		completo_ter, completo_tipter,

		/* Campos en com_plan_comisionados_objs */
		num_doc,

		/* Campos para ListGrids y Forms */
		razsoc, tipter_ter, tipoter_text, codigo, descripcion, nitocc,

		/* Campos en com_plan_comisionados_objs */
		codobj, id_plan_comisiones, vigencia, valor, estado, observaciones, viaticos, taxis, tarifa, id_obj_gasto;
	}

	private static ComPlanComisionadosObjsDS instance = null;
	/**
	 * Both fields are assigned on each defineReplaceFieldItem call, and the anonymous handlers
	 * read the fields rather than locals.
	 */
	private CcObjetoGastoCOD codobj;
	private CcTextItem id_obj_gasto;

	public static ComPlanComisionadosObjsDS getInstance() {
		if (instance == null) {
			instance = new ComPlanComisionadosObjsDS(TypeDS.CRUD, "com_plan_comisionados_objs", null);
		}
		return instance;
	}

	public ComPlanComisionadosObjsDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// ---------------------------------------------------------------------------------
		// Campos que existen en el modelo de base de datos

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "num_doc");
		// num_doc, codobj, id_plan_comisiones and vigencia are all marked as primary key, so a
		// record is identified by the four values together; only codobj is also required.
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT, "codobj");
		f.setPrimaryKey(true);	
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "valor");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		fieldsDS.add(f);

		
		// viaticos, taxis and tarifa are hidden at the data source level and have no form item,
		// yet the grid below defines columns for them.
		f = new DataSourceField(Fields.viaticos.toString(), FieldType.FLOAT, "viaticos");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.taxis.toString(), FieldType.FLOAT, "taxis");
		f.setHidden(true);
		fieldsDS.add(f);		

		f = new DataSourceField(Fields.tarifa.toString(), FieldType.FLOAT, "tarifa");
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Filled in the form from the record picked in codobj, not typed by the user.
		f = new DataSourceField(Fields.id_obj_gasto.toString(), FieldType.INTEGER, "id_obj_gasto");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat format = new CellFormat();
		
		// nitocc and descripcion have no DataSourceField, so their columns show whatever the
		// fetched records carry under those names.
		f = new ListGridField(Fields.nitocc.toString(), "Identificación", 90);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		
		
		f = new ListGridField(Fields.codobj.toString(), "Cod. Obj. Gasto", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Objeto Gasto", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(), "Valor Obj. Gasto", 120);
		f.setAlign(Alignment.RIGHT);		
		// valor and tarifa use the money format with the strong token, while viaticos and taxis
		// use the money format alone.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);		
		fields.add(f);	
		
		f = new ListGridField(Fields.viaticos.toString(), "Viáticos", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		

		f = new ListGridField(Fields.taxis.toString(), "Taxis", 100);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);		

		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 100);
		f.setAlign(Alignment.RIGHT);		
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);				

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// DateToolSH.getYear returns text, which is parsed to an int here and turned back into
		// text for the ano_fiscal filter, so that filter follows the year of the client clock.
		int year = Integer.valueOf(DateToolSH.getYear(new Date()));
		
		codobj = new CcObjetoGastoCOD();
		codobj.setName("codobj");
		codobj.addAttributeFilter("comision", "1");
		codobj.addAttributeFilter("codigo_not_in", "'06','07'");
		codobj.addAttributeFilter("ano_fiscal", Integer.toString(year));		
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
		
		// The item is invisible and disabled, so new rows carry the default true for estado
		// without any user input.
		BooleanItem estado = new BooleanItem("estado", "Estado");
		estado.setDefaultValue(true);
		estado.setDisabled(true);
		estado.setVisible(false);
		
		
		final CcTextItem valor = new CcTextItem("valor", "Valor Obj. Gasto");
		valor.setMoney(true);
		valor.setWidth(150);		
		valor.setDefaultValue(0);
		// Digits and a dot may be typed but a minus sign may not, so negative amounts cannot be
		// entered from the keyboard.
		valor.setKeyPressFilter("[0-9.]");
		valor.addBlurHandler(new BlurHandler() {			
			@Override
			public void onBlur(BlurEvent event) {
				// When the field loses focus, text that parses is floored to a whole number, for
				// example "1500.75" becomes 1500.0; null or blank text is left untouched.
				String texto = valor.getValueAsString();
				if (texto != null && !texto.trim().isEmpty()) {
					try {
						valor.setValue(Math.floor(Double.parseDouble(texto)));
					} catch (NumberFormatException e) {
						// Input that is not a number is left as typed for the validator.
					}
				}
			}
		});
		
		// Sets a minimum of 0 and no maximum.
		FloatRangeValidator val = new FloatRangeValidator();
		val.setMin(Float.valueOf(0));
		valor.setValidators(val);
		
		//	Campo necesario para añadir. 
		id_obj_gasto  = new CcTextItem("id_obj_gasto", "id_obj_gasto");
		id_obj_gasto.setVisible(false);
		
		// Clicking the picker clears both items, so a new pick never starts with an id_obj_gasto
		// left over from the previous choice.
		codobj.addClickHandler(new ClickHandler() {				
			@Override
			public void onClick(ClickEvent event) {			
				codobj.clearValue();	
				id_obj_gasto.clearValue();			
			}
		});
		
		codobj.addChangedHandler(new ChangedHandler() {				
			@Override
			public void onChanged(ChangedEvent event) {
				// The id is cleared first, so emptying the picker also empties id_obj_gasto.
				// Otherwise the selected record's id_obj_gasto attribute is copied in; for
				// example, picking a record whose id_obj_gasto is 12 sets the hidden item to 12.
				id_obj_gasto.clearValue();
				if(codobj.getValue() != null){
					id_obj_gasto.setValue(codobj.getSelectedRecord().getAttribute(
							ObjetoGastoDS.Fields.id_obj_gasto.toString()));
				}
			}
		});
		
		
		
		// Items are laid out in array order: observaciones, estado, codobj, valor, id_obj_gasto.
		FormItem[] array = { observaciones, estado, codobj, valor, id_obj_gasto };

		return array;
	}

}
