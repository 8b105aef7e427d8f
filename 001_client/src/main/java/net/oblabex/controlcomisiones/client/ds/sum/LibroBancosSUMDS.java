/*
 * Describes a bank-ledger summary data source for the client. It has one shared instance, created
 * lazily, and two field lists keyed by the names of the Fields constants. The typed schema
 * declares only three of the fields, with doc_siif as the key, while the grid layout lists ten
 * columns, so seven columns have no typed field here. No replacement form items are supplied.
 */
package net.oblabex.controlcomisiones.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class LibroBancosSUMDS extends BaseDataSource {
	
	/**
	 * Holds the single shared instance; it stays null until getInstance is first called.
	 */
	private static LibroBancosSUMDS instance;

	public enum Fields{
		reembolso,
		doc_siif,
		no_resolucion,
		no_caja,
		fecha,
		num_doc,
		nombre,
		cheque,
		debito,
		credito,
		id_tercero
	}
	
	/**
	 * Builds the instance on the first call with type SUM and "libro_bancos" as both module and
	 * report name. Later calls return that same object.
	 */
	public static LibroBancosSUMDS getInstance() {
		if(instance == null) {
			instance = new LibroBancosSUMDS(TypeDS.SUM, "libro_bancos", "libro_bancos");
		}
		return instance;
	}
	
	public LibroBancosSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Only doc_siif, reembolso and fecha get a declared type. The array keeps the order of the add
	 * calls.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// doc_siif is the primary key and is hidden in the schema, yet it still appears in the
		// grid because defineListGridFields lists it explicitly.
		DataSourceField f = new DataSourceField(Fields.doc_siif.toString(), FieldType.INTEGER, "Documento No. SIIF");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.reembolso.toString(), FieldType.INTEGER, "reembolso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	public ListGridField[] defineListGridFields() {
		// One CellFormat instance builds the formatters for both money columns below.
		CellFormat cellformat = new CellFormat(); 
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = new ListGridField(Fields.reembolso.toString(), "Reembolso", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.doc_siif.toString(), "Documento No. SIIF", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_resolucion.toString(), "Resolución", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_caja.toString(), "No. Caja", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// This column has no width. The other nine fixed widths add up to
		// 130+120+4×100+100+120+120 = 990 pixels.
		f = new ListGridField(Fields.nombre.toString(), "Comisionado");
		fields.add(f);
		
		
		f = new ListGridField(Fields.cheque.toString(), "Cheque", 100);
		fields.add(f);
		
		// Débito and Crédito share the same setup: a formatter built from MONEY and TOKEN_STRONG,
		// plus right alignment.
		f = new ListGridField(Fields.debito.toString(), "Débito", 120);
		f.setCellFormatter(
				cellformat.buildCellFormatter(
							CellFormat.Format.MONEY, 
							CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.credito.toString(), "Crédito", 120);
		f.setCellFormatter(
				cellformat.buildCellFormatter(
							CellFormat.Format.MONEY, 
							CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Returns null rather than an empty array, so this data source supplies no replacement form
	 * items.
	 */
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}
	
}
