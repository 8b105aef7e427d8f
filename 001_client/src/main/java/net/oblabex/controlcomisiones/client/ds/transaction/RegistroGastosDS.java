/*
 * Describes gasto records to the data layer, the list grid and the edit form, all through one
 * shared instance created on first use. defineDataSourceFields declares the stored columns and
 * which of them are required. defineListGridFields picks the grid columns; some of them, such as
 * completo_gasto and razon_soc_benef, are not declared as data source fields, so they must arrive
 * in the fetched records. defineReplaceFieldItem builds the form items, where vr_neto is read-only
 * and is recomputed from the other three amounts whenever any of them loses focus.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcElementoPago;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class RegistroGastosDS extends BaseDataSource {
	
	
	/**
	 * Built by the first getInstance call and reused afterwards, so every caller shares the same
	 * field configuration.
	 */
	private static RegistroGastosDS instance;
	
	//Diccionario de datos
	public enum Fields {
		
		/**
		 * Each constant's toString() returns its own name, and the define methods use that as the
		 * field name, so renaming a constant renames the column it binds to.
		 */
		id_registro_gasto,
		id_pago_egreso,
		id_anhos,
		id_elementos_gasto,
		id_mae_ter,
		no_documento,
		fecha_gasto,
		vr_bruto,
		vr_iva,
		vr_retencion,
		vr_neto,
		observaciones,
		
		//jasper
		num_doc_benef,
		/**
		 * From num_doc_benef to the end, no constant is declared in defineDataSourceFields; these
		 * constants only name columns that the fetched records carry.
		 */
		razon_soc_benef,	
		
		codigo_gasto,
		descripcion_gasto,
		
		//selects anexos
		id_cuenta,
		no_pago,
		fecha_pago,
		valor_neto,
		
		id_resolucion,
		no_cuenta,
		fecha_cuenta,
		
		num_doc,
		razon_soc,
		
		descripcion_cm,
		
		id_comision,
		no_resolucion,
		no_comision,
		fecha_solicitud,
		objeto,
		
		completo_gasto
		
	}
	
	/**
	 * The first call builds the instance with the CRUD type and passes "registro_gasto" for both
	 * names given to the base class; later calls return that same object.
	 */
	public static RegistroGastosDS getInstance() {
		if (instance == null) {
			instance = new RegistroGastosDS(TypeDS.CRUD, "registro_gasto", "registro_gasto");
		}
		return instance;
	}
	
	public RegistroGastosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();
		// The primary key is hidden, so it identifies each record without being shown to the user.
		DataSourceField f = new DataSourceField(Fields.id_registro_gasto.toString(), FieldType.INTEGER, "id Registro Gasto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "id Pago Egreso");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_elementos_gasto.toString(), FieldType.INTEGER, "Elemento Gasto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Beneficiario");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Declared INTEGER here, but the grid column for it overrides the type to TEXT for
		// display.
		f = new DataSourceField(Fields.no_documento.toString(), FieldType.INTEGER, "No. Documento");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_gasto.toString(), FieldType.DATE, "Fecha Gasto");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vr_bruto.toString(), FieldType.FLOAT, "Valor Bruto");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vr_iva.toString(), FieldType.FLOAT, "Valor Iva");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vr_retencion.toString(), FieldType.FLOAT, "Valor Retencion");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vr_neto.toString(), FieldType.FLOAT, "Valor Neto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One CellFormat serves all four amount columns, and each column gets its own formatter
		// built with the MONEY format.
		CellFormat format = new CellFormat();
		ListGridField f = new ListGridField(Fields.completo_gasto.toString(), "Elemento de Gasto", 210);
    	fields.add(f);
		f = new ListGridField(Fields.razon_soc_benef.toString(), "Beneficiario del Gasto");
    	fields.add(f);
    	f = new ListGridField(Fields.fecha_gasto.toString(), "Fecha Gasto", 100);
    	f.setAlign(Alignment.CENTER);
    	fields.add(f);
    	f = new ListGridField(Fields.no_documento.toString(), "No. Documento", 100);
    	f.setAlign(Alignment.RIGHT);
    	// Treats the document number as text in the grid instead of using the INTEGER type of the
    	// data source field, while keeping it right-aligned.
    	f.setType(ListGridFieldType.TEXT);
    	fields.add(f);
    	f = new ListGridField(Fields.vr_bruto.toString(), "Valor Bruto", 120);
    	f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
    	f.setAlign(Alignment.RIGHT);
    	fields.add(f);
    	f = new ListGridField(Fields.vr_iva.toString(), "Valor Iva", 120);
    	f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
    	f.setAlign(Alignment.RIGHT);
    	fields.add(f);
    	f = new ListGridField(Fields.vr_retencion.toString(), "Valor Retención", 120);
    	f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
    	f.setAlign(Alignment.RIGHT);
    	fields.add(f);
    	f = new ListGridField(Fields.vr_neto.toString(), "Valor Neto", 120);
    	f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
    	f.setAlign(Alignment.RIGHT);
    	fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		final CcDateItem fecha_gasto = new CcDateItem(Fields.fecha_gasto.toString(), "Fecha Gasto", false);
    	final CcTextItem vr_bruto = new CcTextItem(Fields.vr_bruto.toString(), "Valor Bruto");
    	final CcTextItem vr_iva = new CcTextItem(Fields.vr_iva.toString(), "Valor Iva");
    	final CcTextItem vr_retencion = new CcTextItem(Fields.vr_retencion.toString(), "Valor Retención");
    	final CcTextItem vr_neto = new CcTextItem(Fields.vr_neto.toString(), "Valor Neto");
    	// All four amounts share the same settings: width 150, at most 20 characters, a
    	// digits-only key filter and money mode.
    	vr_bruto.setWidth(150);
    	vr_bruto.setLength(20);
    	vr_bruto.setKeyPressFilter("[0-9]");
    	vr_bruto.setMoney(true);
    	vr_iva.setWidth(150);
    	vr_iva.setLength(20);
    	vr_iva.setKeyPressFilter("[0-9]");
    	vr_iva.setMoney(true);
    	vr_retencion.setWidth(150);
    	vr_retencion.setLength(20);
    	vr_retencion.setKeyPressFilter("[0-9]");
    	vr_retencion.setMoney(true);
    	vr_neto.setWidth(150);
    	vr_neto.setLength(20);
    	vr_neto.setKeyPressFilter("[0-9]");
    	vr_neto.setMoney(true);
    	// Only vr_bruto starts without a value, and parseAmount reads that as 0 until the user
    	// fills it.
    	vr_iva.setDefaultValue("0");
    	vr_retencion.setDefaultValue("0");
    	vr_neto.setDefaultValue("0");
    	// Disabled so that vr_neto changes only through the blur handlers below, which keep it
    	// equal to bruto + iva - retencion.
    	vr_neto.setDisabled(true);
    	
    	final CcMaeTer beneficiario = new CcMaeTer();
    	beneficiario.setTitle("Beneficiario");
    	// The three handlers repeat the same recomputation, so the net stays current whichever
    	// amount is edited last. For example, bruto 1000, iva 190 and retencion 50 give 1000 + 190
    	// - 50 = 1140.
    	vr_bruto.addBlurHandler(new BlurHandler() {
			
			public void onBlur(BlurEvent event) {
				float valor_bruto = parseAmount(vr_bruto.getValueAsString());
				float valor_iva = parseAmount(vr_iva.getValueAsString());
				float valor_retencion = parseAmount(vr_retencion.getValueAsString());
				// The result is written back as a float into the disabled field, replacing its
				// default "0".
				float valor_neto = valor_bruto + valor_iva - valor_retencion;
				vr_neto.setValue(valor_neto);
			}
		});
    	
    	vr_iva.addBlurHandler(new BlurHandler() {
			
			public void onBlur(BlurEvent event) {
				float valor_bruto = parseAmount(vr_bruto.getValueAsString());
				float valor_iva = parseAmount(vr_iva.getValueAsString());
				float valor_retencion = parseAmount(vr_retencion.getValueAsString());
				float valor_neto = valor_bruto + valor_iva - valor_retencion;
				vr_neto.setValue(valor_neto);
			}
		});
    	
    	vr_retencion.addBlurHandler(new BlurHandler() {
			
			public void onBlur(BlurEvent event) {
				float valor_bruto = parseAmount(vr_bruto.getValueAsString());
				float valor_iva = parseAmount(vr_iva.getValueAsString());
				float valor_retencion = parseAmount(vr_retencion.getValueAsString());
				float valor_neto = valor_bruto + valor_iva - valor_retencion;
				vr_neto.setValue(valor_neto);
			}
		});
    	
    	final CcElementoPago  elemento = new CcElementoPago(); 
		
		// Spans four columns at width 500 so the free text gets a wide box, and its data source
		// field makes it required.
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		
		FormItem[] array = new FormItem[] { fecha_gasto, elemento, beneficiario, vr_bruto, vr_iva, vr_retencion, vr_neto, observaciones };
		return array;
	}

	/**
	 * Reads an amount field value, taking a missing or empty value as zero.
	 */
	private static float parseAmount(String value) {
		// Whitespace-only text also counts as empty, and the trimmed text is what gets parsed, so
		// " 12 " reads as 12.
		if (value == null || value.trim().length() == 0) {
			return 0f;
		}
		return Float.parseFloat(value.trim());
	}

}
