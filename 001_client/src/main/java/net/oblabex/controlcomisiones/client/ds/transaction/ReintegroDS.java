/*
 * Describes reintegro records to the data layer, the list grid and the edit form, through one
 * shared instance created on first use. A record links to its pago egreso and to a document type,
 * whose value is stored in id_td, together with its SIIF document number. estado, fecha_anulacion
 * and motivo_anulacion are declared hidden, yet estado is still listed as a grid column. Constants
 * such as tipo_doc and those under the anexos heading name columns that the records carry but that
 * are not declared as data source fields.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcTsTd;

public class ReintegroDS extends BaseDataSource {
	
	
	/**
	 * Built by the first getInstance call and shared by every caller after that.
	 */
	private static ReintegroDS instance;
	
	//Diccionario de datos
	public enum Fields {
		
		/**
		 * Each constant's toString() is used as the field name in the define methods below.
		 */
		id_reintegro,
		id_pago_egreso,
		id_anhos,
		
		fecha_reintegro,
		valor_total,
		estado,
		fecha_anulacion,
		motivo_anulacion,
		observaciones,
		
		//combo Documentos reintegro
		id_td,
		doc_siif,
		tipo_doc,
		
		//selects anexos
		id_cuenta,
		no_pago,
		fecha_pago,
		valor_neto,
		
		id_resolucion,
		no_cuenta,
		fecha_cuenta,
		
		num_doc,
		nombre,
		
		descripcion_cm,
		
		id_comision,
		no_resolucion,
		no_comision,
		fecha_solicitud,
		objeto
		
	}
	
	/**
	 * The first call builds the instance with the CRUD type and passes "reintegro" for both names
	 * given to the base class; later calls return it unchanged.
	 */
	public static ReintegroDS getInstance() {
		if (instance == null) {
			instance = new ReintegroDS(TypeDS.CRUD, "reintegro", "reintegro");
		}
		return instance;
	}
	
	public ReintegroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_reintegro.toString(), FieldType.INTEGER, "id Radicado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "id Cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
		fieldsDS.add(f);
		
		// Required, and filled by the document-type combo in the form, which is bound to this name
		// through setName.
		f = new DataSourceField(Fields.id_td.toString(), FieldType.INTEGER, "Id Tipo Doc");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.doc_siif.toString(), FieldType.TEXT, "Numero Doc. SIIF");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_reintegro.toString(), FieldType.DATE, "Fecha Radicado");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
		f.setRequired(true);
		fieldsDS.add(f);
		// Hidden in the data source but listed again in defineListGridFields, so it still appears
		// as a grid column.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulación");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
		f.setRequired(true);
		fieldsDS.add(f);
				
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		// tipo_doc has no DataSourceField of its own; the grid reads it from the fetched record so
		// that the row shows the document type instead of the numeric id_td.
		ListGridField f = new ListGridField(Fields.tipo_doc.toString(), "Tipo Documento", 280);
    	fields.add(f);
    	f = new ListGridField(Fields.doc_siif.toString(), "Num Doc. SIIF", 120);
    	f.setAlign(Alignment.CENTER);
    	fields.add(f);
    	f = new ListGridField(Fields.fecha_reintegro.toString(), "Fecha Reintegro", 120);
    	f.setAlign(Alignment.CENTER);
    	fields.add(f);
    	f = new ListGridField(Fields.valor_total.toString(), "Valor Reintegro", 120);
    	// Uses the same MONEY formatting as the other amount grids, built from the local
    	// CellFormat.
    	f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
    	f.setAlign(Alignment.RIGHT);
    	fields.add(f);
    	f = new ListGridField(Fields.estado.toString(), "Estado", 100);
    	f.setAlign(Alignment.CENTER);
    	fields.add(f);
    	f = new ListGridField(Fields.observaciones.toString(), "Observaciones");    	
    	fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		final CcDateItem fecha_reintegro = new CcDateItem(Fields.fecha_reintegro.toString(), "Fecha Reintegro", false);
		final CcTextItem valor_total = new CcTextItem(Fields.valor_total.toString(), "Valor Total");
		// Same amount settings as the gasto form: width 150, at most 20 characters, digits only
		// and money mode.
		valor_total.setWidth(150);
    	valor_total.setLength(20);
    	valor_total.setKeyPressFilter("[0-9]");
    	valor_total.setMoney(true);
    	
    	TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		
		final CcTextItem doc_siif = new CcTextItem(Fields.doc_siif.toString(), "No Doc. SIIF");
		doc_siif.setWidth(100);
		CcTsTd tipo_doc = new CcTsTd();
		// Renamed so the combo reads and writes the required id_td field instead of using its own
		// default name.
		tipo_doc.setName("id_td");
		
		
		FormItem[] array = new FormItem[] { fecha_reintegro, valor_total, observaciones, doc_siif, tipo_doc};
		return array;
	}

}
