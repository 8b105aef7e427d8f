/*
 * Defines a CRUD data source for com_resol_comis_objs rows, each holding an expense object code,
 * an amount and notes, linked through id_resol_comisionados; it has no report name. The grid mixes
 * person columns with money columns. The edit form has four items: a hidden id, a code lookup
 * filtered by the current year, an amount field and a notes area. Choosing a code in the lookup
 * copies its id_obj_gasto into the hidden item. Leaving the amount field rounds its value down
 * before a validator rejects negatives.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;

public class ComResolComisObjsCopyDS  extends BaseDataSource {
	
	/**
	 * Null until the first getInstance call, which builds it with the CRUD type and a null report
	 * name.
	 */
	private static ComResolComisObjsCopyDS instance;
	
	public static enum Fields {
    	num_doc,
    	razsoc,
    	nitocc,
    	codobj,
    	id_resol_comis_objs,
    	id_resol_comisionados,
    	valor,
    	viaticos, 
    	taxis,    	
    	tarifa,
    	id_obj_gasto,
    	observaciones,
    	tipo_comisionado,    	
    	
    	tipo_ter_text,
    	tipoter_text
    }
    
	/**
	 * Lazily creates the shared instance once, and later calls return that same object.
	 */
	public static ComResolComisObjsCopyDS getInstance() {
		if (instance == null) {
			instance = new ComResolComisObjsCopyDS(TypeDS.CRUD, "com_resol_comis_objs", null);
		}
		return instance;
	}

	public ComResolComisObjsCopyDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>(); 
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_resol_comis_objs.toString(), FieldType.INTEGER, "id_resol_comis_objs");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_resol_comisionados.toString(), FieldType.INTEGER, "id_resol_comisionados");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT, "codobj");
		fieldsDS.add(f);
		
		// valor is the only required field. viaticos, taxis and tarifa are hidden here but still
		// appear as grid columns.
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.viaticos.toString(), FieldType.FLOAT, "viaticos");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.taxis.toString(), FieldType.FLOAT, "taxis");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tarifa.toString(), FieldType.FLOAT, "tarifa");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_obj_gasto.toString(), FieldType.TEXT, "id_obj_gasto");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
		
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;
		
		// tipo_comisionado and razsoc have grid columns but no data source fields, so these
		// columns show only what the fetched records carry.
		f = new ListGridField(Fields.tipo_comisionado.toString(), "Tipo Comisionado", 120);
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.codobj.toString(), "Cod. Obj. Gasto", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// valor and tarifa are formatted with MONEY plus TOKEN_STRONG, while viaticos and taxis
		// use MONEY alone. A single CellFormat builds all four formatters.
		f = new ListGridField(Fields.valor.toString(), "Valor Obj. Gasto", 120);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		f = new ListGridField(Fields.viaticos.toString(), "Viáticos", 100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.taxis.toString(), "Taxis", 100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.tarifa.toString(), "Tarifa", 100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
		
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Taken from the client clock and used below as the ano_fiscal filter, so the lookup
		// offers codes for the year in which the form is built.
		int year = Integer.valueOf(DateToolSH.getYear(new Date()));
		
		// These item names are string literals, not Fields constants. They must keep matching the
		// enum names id_obj_gasto, codobj and valor so that each item maps to the same attribute.
		final CcTextItem id_obj_gasto = new CcTextItem("id_obj_gasto", "id_obj_gasto");
		id_obj_gasto.setVisible(false);
		final CcObjetoGastoCOD codobj  = new CcObjetoGastoCOD();
		codobj.setName("codobj");
		// The three attribute filters narrow the rows the lookup offers. codigo_in is passed as
		// one quoted, comma-separated string.
		codobj.addAttributeFilter("comision", "1");
		codobj.addAttributeFilter("codigo_in", "'820','800'");
		codobj.addAttributeFilter("ano_fiscal", Integer.toString(year));
		codobj.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// When no record is selected, the hidden id keeps whatever value it held before
				// instead of being cleared.
				Record rec = codobj.getSelectedRecord();
				if (rec != null) {
					id_obj_gasto.setValue(rec.getAttribute("id_obj_gasto"));
				}
			}
		});

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		// Input is limited to 2000 characters. A column span of 4 and a width of 725 widen the
		// notes area beyond the other items.
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
		
		final CcTextItem valor = new CcTextItem("valor", "Valor Obj. Gasto");
		valor.setMoney(true);
		valor.setWidth(150);
		valor.setDefaultValue(0); //para que los campos creados por defecto tomen el valor 0
		// Only digits and dots can be typed, so a minus sign cannot be entered. Text such as 1.2.3
		// still gets in and then fails parsing on blur.
		valor.setKeyPressFilter("[0-9.]");
		valor.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				String text = valor.getValueAsString();
				// un campo vacío no se redondea
				if (text != null && !text.trim().isEmpty()) {
					try {
						// Rounds down to a whole number, so 1500.75 becomes 1500.0. Because no
						// minus can be typed, in practice this drops the decimals.
						valor.setValue(Math.floor(Double.parseDouble(text))); 
					} catch (NumberFormatException e) {
						// un texto que no es número se deja tal cual para que lo rechace la validación
					}
				}
			}
		});
		// Only a minimum of 0 is set and no maximum, so any non-negative amount passes.
		FloatRangeValidator val = new FloatRangeValidator();
		val.setMin(0f);
		valor.setValidators(new Validator[] {val});
		
		// id_obj_gasto comes first but is invisible, so the visible order is code, amount, then
		// notes.
		FormItem[] array = new FormItem[] {id_obj_gasto, codobj, valor, observaciones};
		
		return array;
	}
	
}
