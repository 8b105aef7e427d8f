/*
 * Declares the bank-ledger query data source. getInstance builds one shared instance and returns
 * it on later calls. defineDataSourceFields declares only three fields: doc_siif, reembolso and
 * fecha. defineListGridFields lays out ten columns by their Fields names, and each grid column is
 * matched to a record value by that name. The two money columns carry sum summaries, so grouped
 * rows show totals.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.SummaryFunctionType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class LibroBancosDS extends BaseDataSource {
	/**
	 * Holds the single instance handed out by getInstance; it stays null until the first call.
	 */
	private static LibroBancosDS instance = null;	
	/**
	 * Each constant's toString() is the exact attribute key used by both field lists, so renaming
	 * a constant changes the key. id_tercero is used by neither list here.
	 */
	public enum Fields {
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
		id_tercero,		
		

	}
	
	/**
	 * On the first call this builds the instance with "libro_bancos" as both the module and report
	 * name. Every later call returns that same object.
	 */
	public static LibroBancosDS getInstance() {
		if (instance == null) {
			instance = new LibroBancosDS (
				TypeDS.QUERY,
				"libro_bancos",
				"libro_bancos"
				);
		}
		return instance;
	}

	public LibroBancosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.doc_siif.toString(), 
		                                        FieldType.INTEGER, 
		                                        "Documento No. SIIF");
		// doc_siif is the record key and is hidden by default from data-bound components.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		
		f = new DataSourceField(Fields.reembolso.toString(),
				                FieldType.INTEGER,
				                "reembolso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),
                                FieldType.DATE,
                                "Fecha");
        fieldsDS.add(f);
		

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// One CellFormat builds the formatters for both money columns.
		CellFormat cellformat =  new CellFormat();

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
		
		
		// This is the only column with no fixed width.
		f = new ListGridField(Fields.nombre.toString(), "Comisionado");   
		fields.add(f);
		
		
		f = new ListGridField(Fields.cheque.toString(), "Cheque", 100);  
		fields.add(f);
		
		
		f = new ListGridField(Fields.debito.toString(), "Débito", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);  
		// Values in each group are summed. For example, debito rows of 100 and 250 in one group
		// show 350 in that group's summary row.
		f.setSummaryFunction(SummaryFunctionType.SUM); 
		f.setShowGroupSummary(true);
		fields.add(f);
		
		
		f = new ListGridField(Fields.credito.toString(), "Crédito", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		f.setSummaryFunction(SummaryFunctionType.SUM); 
		f.setShowGroupSummary(true);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);	
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an array of form items.
		return null;
	}

}
