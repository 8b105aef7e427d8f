/*
 * A CRUD data source for the people commissioned under a resolution, bound to module
 * "com_resol_comisionados_sgc" and usually reached through the lazily created getInstance
 * singleton. The three overridden define methods supply the record fields, the grid columns (type,
 * document, name) and the form items used to edit a record. defineReplaceFieldItem stores the
 * comisionado selector and the day and date items in instance fields, so the two filter setters
 * must only be called after it has run. The interrupcion flag and the static tipcomi value are
 * only stored and returned here, for other code to read.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionadosResolucion;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComResolComisionadosSgcDS extends BaseDataSource {

	/**
	 * Stays null until defineReplaceFieldItem assigns it, and each later call replaces it with a
	 * new selector; both filter setters dereference it.
	 */
	private CcComisionadosResolucion num_doc;
	private CcTextItem dias, dias_tiempo;
	CcDateItem fecha_salida, fecha_regreso;
	
	private static String texto_validar = "";
	/**
	 * Static, so a value set through any instance is the value every instance returns from
	 * getTipComi.
	 */
	private static String tipcomi = "";

	/**
	 * Each constant's toString is used as the field name, which is how data source fields, grid
	 * columns and form items line up with record attributes; razsoc and tipo_comisionado appear
	 * only as grid columns.
	 */
	public enum Fields {
		num_doc, id_resoluciones, id_resol_comisionados, razsoc, tipoter_text, nitocc, id_transporte, fecha_salida, hora_salida, dias, fecha_regreso, hora_regreso, desreg, tipo_comisionado, abreviatura, id_resol_orig, resolucion_orig, resolucion
	}
	
	private boolean interrupcion = false;

	private static ComResolComisionadosSgcDS instance = null;

	/**
	 * Creates the instance on first call and returns the same one afterwards; the public
	 * constructor still lets other code build separate instances with other module names.
	 */
	public static ComResolComisionadosSgcDS getInstance() {
		if (instance == null) {
			instance = new ComResolComisionadosSgcDS(TypeDS.CRUD,
					"com_resol_comisionados_sgc", null);
		}
		return instance;
	}

	public ComResolComisionadosSgcDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Primary key of the record, hidden from the generated grid and form.
		DataSourceField f = new DataSourceField(Fields.id_resol_comisionados.toString(), FieldType.INTEGER, "id_resol_comisionados");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_resoluciones.toString(), FieldType.INTEGER, "id_resoluciones");
		fieldsDS.add(f);		

		// The comisionado chosen in the num_doc selector is stored under this field name, since
		// that selector is named after nitocc.
		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "num_doc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, "num_doc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "fecha_salida");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.dias.toString(), FieldType.FLOAT, "dias");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, "fecha_regreso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT, "hora_salida");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_regreso.toString(), FieldType.TEXT, "hora_regreso");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat format = new CellFormat();

		ListGridField f = new ListGridField(Fields.tipo_comisionado.toString(), "Tipo Comisionado", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// Redrawing on change lets the form re-evaluate its items each time a different
		// comisionado is picked.
		num_doc = new CcComisionadosResolucion();
		num_doc.setName(Fields.nitocc.toString());
		num_doc.setTitle("Comisionado");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);
		
		// Hidden, but still part of the returned items so its value is submitted along with the
		// form.
		CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName(Fields.id_transporte.toString());
		id_transporte.setVisible(false);

		// Only a lower bound is set, so 0.4 fails and 0.5 or any larger number passes.
		FloatRangeValidator val = new FloatRangeValidator();
		float fl = 0.5f;
		val.setMin(fl);
		
		dias=new CcTextItem(Fields.dias.toString(), "Días Viáticos");
		dias.setValidators(val);
		dias.setWidth(100);
		dias.setTextAlign(Alignment.RIGHT);
		// Only digits and dots can be typed, so a minus sign cannot be entered at all.
		dias.setKeyPressFilter("[0-9.]");		
		dias.setVisible(false);		
		
		fecha_salida=new CcDateItem(Fields.fecha_salida.toString(), "Fecha Salida",true, true);
		fecha_regreso=new CcDateItem(Fields.fecha_regreso.toString(), "Fecha Regreso", false, true);
		
		// The dates are hidden and optional, so an empty value does not block saving.
		fecha_salida.setRequired(false);
		fecha_regreso.setRequired(false);

		fecha_regreso.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		
		fecha_salida.setVisible(false);
		fecha_regreso.setVisible(false);
				
		FormItem[] array = { num_doc, dias, fecha_salida, fecha_regreso, id_transporte };
		return array;
	}
	
	/**
	 * Only returns the stored flag; nothing in this class reads it.
	 */
	public boolean getInterrupcion() {
		return interrupcion;
	}
	
	public void setInterrupcion(boolean valor){
		this.interrupcion = valor;
	}
	
	
	/**
	 * Passes the value to the selector as the attribute id_resol_comis, which it can use to narrow
	 * the comisionados it offers.
	 */
	public void setComisionadoIdResolucionFilter(String valor){
		num_doc.addAttributeFilter("id_resol_comis", valor);
	}
	
	public void setComisionadoIdResolucionesFilter(String valor){
		num_doc.addAttributeFilter("id_resoluciones", valor);
	}
	
	public String getTipComi(){
		return tipcomi;
	}
	
	public void setTipComi(String valor){
		tipcomi=valor;
	}
}
