/*
 * Defines the com_resol_comisionados data source: stored fields, grid columns and replacement form
 * items. The return date in the form is disabled and computed from the departure date and the
 * days. The departure-date change handler and the days blur handler run the same parse-and-set
 * steps and clear the return date when the days can't be parsed. The two nested classes and
 * ConfirmaRegresoCallback work on the same items through an owner reference, and
 * FechaRegresoFromDiasHandler also checks the interrupcion flag, so defineReplaceFieldItem must
 * have created the items before any of them fires.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionadosResolucion;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComResolComisionadosDS extends BaseDataSource {
	private CcComisionadosResolucion num_doc;
	private CcTextItem dias;
	private CcTextItem dias_tiempo;
	/**
	 * Not private because ConfirmaRegresoCallback, a separate class in this package, reads
	 * fecha_salida and sets fecha_regreso; making these fields private would stop it compiling.
	 */
	CcDateItem fecha_salida;
	CcDateItem fecha_regreso;
	private static String texto_validar = "";
	private static String tipcomi = "";
	/**
	 * While true, FechaRegresoFromDiasHandler leaves the return date untouched; the flag starts
	 * false and changes only through setInterrupcion.
	 */
	private boolean interrupcion = false;

	/**
	 * Constant names double as field names via toString(); tipo_comisionado and razsoc are used
	 * only as grid columns, and several constants are in neither list here.
	 */
	public static enum Fields {

		num_doc,
		id_resoluciones,
		id_resol_comisionados,
		razsoc,
		tipoter_text,
		nitocc,
		id_transporte,
		fecha_salida,
		hora_salida,
		dias,
		fecha_regreso,
		hora_regreso,
		desreg,
		tipo_comisionado,
		abreviatura,
		id_resol_orig,
		resolucion_orig,
		resolucion
	}

	private static ComResolComisionadosDS instance;

	/**
	 * Lazily builds one CRUD instance for com_resol_comisionados with a null jasper_name; later
	 * calls return that same object.
	 */
	public static ComResolComisionadosDS getInstance() {
		if (instance == null) {
			instance = new ComResolComisionadosDS(TypeDS.CRUD, "com_resol_comisionados", null);
		}
		return instance;
	}

	public ComResolComisionadosDS(final BaseDataSource.TypeDS typeDS, final String mod_name, final String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	public DataSourceField[] defineDataSourceFields() {
		final Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		f = new DataSourceField(Fields.id_resol_comisionados.toString(), FieldType.INTEGER, "id_resol_comisionados");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_resoluciones.toString(), FieldType.INTEGER, "id_resoluciones");
				fieldsDS.add(f);
		/* ---- Comisionado ---------- */
		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "num_doc");
		fieldsDS.add(f);
		/* ---- Tipo de Transporte ----- */
		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, "num_doc");
		fieldsDS.add(f);

		/*----- Fecha de Salida FECHA_SALIDA ------------*/
		
		f = new DataSourceField(Fields.fecha_salida.toString(), FieldType.DATE, "fecha_salida");
		fieldsDS.add(f);
		/*-- Días Viáticos *****/
		f = new DataSourceField(Fields.dias.toString(), FieldType.FLOAT, "dias");
		fieldsDS.add(f);
		
		/*****FECHA_REGRESO***************/
		f = new DataSourceField(Fields.fecha_regreso.toString(), FieldType.DATE, "fecha_regreso");		
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.hora_salida.toString(), FieldType.TEXT, "hora_salida");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.hora_regreso.toString(), FieldType.TEXT, "hora_regreso");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		final Collection<ListGridField> fields = new ArrayList<ListGridField>();
		final CellFormat format = new CellFormat();

		// tipo_comisionado and razsoc are not declared in defineDataSourceFields, so these columns
		// show those attributes as the fetched records carry them.
		ListGridField f = new ListGridField(Fields.tipo_comisionado.toString(), "Tipo Comisionado", 120);
		f.setAlign(Alignment.LEFT);
			fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Documento", 90);
		f.setAlign(Alignment.RIGHT);
			fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
			fields.add(f);

		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.dias.toString(), "Días Viáticos", 100);
		f.setAlign(Alignment.CENTER);
				fields.add(f);

		f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});

	}

	/**
	 * Builds fresh items on every call and stores them in the instance fields that the handlers,
	 * filter setters and nested classes read, so each of those acts on the items from the latest
	 * call.
	 */
	public FormItem[] defineReplaceFieldItem() {
		num_doc = new CcComisionadosResolucion();
		num_doc.setName("nitocc");
		num_doc.setTitle("Comisionado");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);

		CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");

		// Días viáticos: mínimo medio día
		final FloatRangeValidator val = new FloatRangeValidator();
		final float fl = (float) 0.5;
		// Days must be at least 0.5: 0.5 passes, 0.3 fails, and there is no maximum.
		val.setMin(fl);
		dias = new CcTextItem("dias", "Días Viáticos");
		dias.setValidators(val);
		dias.setWidth(100);
		dias.setTextAlign(Alignment.RIGHT);
		// Only digits and dots get through, so negative or comma-separated numbers can't be typed,
		// though several dots still can.
		dias.setKeyPressFilter("[0-9.]");

		fecha_salida = new CcDateItem("fecha_salida", "Fecha Salida", true, true);
		fecha_regreso = new CcDateItem("fecha_regreso", "Fecha Regreso", false, true);
		
		
		fecha_salida.setRequired(false);
		fecha_regreso.setRequired(false);
		
		fecha_regreso.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		// Disabled, so it is set only in code: by the handlers, FechaRegresoFromDiasHandler and
		// ConfirmaRegresoCallback.
		fecha_regreso.setDisabled(true);

		// La fecha de regreso se calcula: salida + días (redondeados hacia arriba) - 1
		fecha_salida.addChangedHandler(new ChangedHandler() {
			public void onChanged(final ChangedEvent event) {
				Date temp_sal = fecha_salida.getValueAsDate();
				// Acts only when both days and the departure date have values; otherwise nothing
				// changes.
				if (dias.getValue() != null && temp_sal != null) {
					// Text the key filter lets through, such as "1..2", is not a number, so the
					// return date is cleared.
					float days;
					try {
						days = Float.parseFloat(dias.getValueAsString());
					} catch (NumberFormatException e) {
						fecha_regreso.clearValue();
						// Returning here skips both writes below, so days keeps its unparsed text
						// and the return date stays cleared.
						return;
					}
					// The offset passed is ceil(days) - 1: 2.5 gives 2, 1 gives 0 and 4 gives 3.
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal, (int) (Math.ceil(days) - 1)));
					// Writes the parsed float back, so text such as 02.50 is replaced by the
					// number 2.5.
					dias.setValue(days);
				}
			}
		});
		// Same steps as the departure handler, run when days loses focus, so editing either field
		// last brings the return date up to date.
		dias.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(final BlurEvent event) {
				Date temp_sal = fecha_salida.getValueAsDate();
				if (dias.getValue() != null && temp_sal != null) {

					float days;
					try {
						days = Float.parseFloat(dias.getValueAsString());
					} catch (NumberFormatException e) {
						fecha_regreso.clearValue();
						return;
					}
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(temp_sal, (int) (Math.ceil(days) - 1)));

					dias.setValue(days);
				}

			}
		});

		FormItem[] array = {num_doc, dias, fecha_salida, fecha_regreso, id_transporte};
		return array;
	}

	public boolean getInterrupcion() {
		return interrupcion;
	}

	public void setInterrupcion(final boolean valor) {
		interrupcion = valor;
	}

	/**
	 * num_doc exists only after defineReplaceFieldItem; if this is called earlier, num_doc is null
	 * and this throws a NullPointerException. Adds an id_resol_comis filter to the person list.
	 */
	public void setComisionadoIdResolucionFilter(final String valor) {
		num_doc.addAttributeFilter("id_resol_comis", valor);
	}

	public void setComisionadoIdResolucionesFilter(final String valor) {
		num_doc.addAttributeFilter("id_resoluciones", valor);
	}

	public String getTipComi() {
		return tipcomi;
	}

	public void setTipComi(final String valor) {
		tipcomi = valor;
	}

	// Lleva la fecha de salida a la de regreso y reinicia los días
	static class ConfirmaSalidaCallback implements BooleanCallback {
		final ComResolComisionadosDS owner;

		ConfirmaSalidaCallback(final ComResolComisionadosDS owner) {
			this.owner = owner;
		}

		/**
		 * Copies the return date into the departure date first, then focuses the departure date
		 * and sets days to 0.
		 */
		public void execute(final Boolean value) {
			owner.fecha_salida.setValue(owner.fecha_regreso.getValueAsDate());
			owner.fecha_salida.focusInItem();
			owner.dias.setValue(0);
		}
	}

	// Recalcula la fecha de regreso a partir de los días, salvo si hay interrupción
	static class FechaRegresoFromDiasHandler implements ChangedHandler {
		final ComResolComisionadosDS owner;

		FechaRegresoFromDiasHandler(final ComResolComisionadosDS owner) {
			this.owner = owner;
		}

		public void onChanged(final ChangedEvent event) {
			// Skips all work while interrupcion is true or days is empty, leaving the return date
			// as it is.
			if (!owner.getInterrupcion() && owner.dias.getValue() != null) {
				double cant = Double.valueOf(owner.dias.getValueAsString());
				// Same ceil-minus-one offset as the form handlers: 3.2 days gives 4 - 1 = 3, and 1
				// gives 0.
				cant = Math.ceil(cant) - 1;
				final int cantd = (int) cant;
				owner.fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(owner.fecha_salida.getValueAsDate(), cantd));
			}
		}
	}

}
