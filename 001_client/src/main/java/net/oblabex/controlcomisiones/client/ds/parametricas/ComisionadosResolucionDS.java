/*
 * Provides a shared CRUD data source for "comisionados_resolucion", keyed by id_plan_comisiones.
 * Its grid lists each person's trip dates, per-diem days and money totals. defineReplaceFieldItem
 * builds the form and stores its main items in instance fields, which the change handlers
 * registered in that same call then read. Choosing a person fills the read-only salary field. The
 * departure date, the per-diem days and the return date are kept consistent: dates in the wrong
 * order are reset after a confirmation dialog, and the return date is recomputed from departure
 * plus days. The interrupcion flag, changed through setInterrupcion, turns that recomputation off.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcRegionales;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComisionadosResolucionDS extends BaseDataSource {

	/**
	 * Each constant's toString() gives the field or column name used below.
	 */
	public enum Fields {
		completo_ter, completo_tipter, num_doc, razsoc, tipter_ter, tipoter_text, nitocc, id_plan_comisiones, vigencia, id_transporte, sueldo, cargo, fecha_salida, dias, codreg, total_comision, estado, fecha_regreso, gastos_taxis, dias_manu ,tipter, descripcion_trans, desreg, tipo_comisionado, liquidar_via, codobj, valor, valor_gasto, viaticos, acumulado_gastos, taxis, tarifa, dias_tiempo, abreviatura
	};
	
	/**
	 * These fields stay null until defineReplaceFieldItem runs, and each run replaces them with
	 * new items.
	 */
	private CcTipoComisionado tipter;
	private CcTerceros        num_doc;
	private CcTextItem        sueldo;
	private CcTextItem 		  dias;
	private CcTextItem 		  dias_tiempo;
	CcDateItem  			  fecha_salida;
	CcDateItem  			  fecha_regreso;
	/**
	 * Appended to the end of both date-order warning messages.
	 */
	private static String texto_validar = "";
	/**
	 * While true, editing dias or fecha_salida does not recompute fecha_regreso. The date-order
	 * checks still run.
	 */
	private boolean interrupcion = false;

	private static ComisionadosResolucionDS instance;

	/**
	 * Created on first use and returned by every later call.
	 */
	public static ComisionadosResolucionDS getInstance() {
		if (instance == null) {
			instance = new ComisionadosResolucionDS(TypeDS.CRUD, "comisionados_resolucion", null);
		}
		return instance;
	}

	/**
	 * Unlike getInstance, this public constructor creates a separate instance that does not share
	 * the singleton.
	 */
	public ComisionadosResolucionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
	
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;

		f = new ListGridField(Fields.tipoter_text.toString(), "Tipo Tercero", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.nitocc.toString(), "Identificación", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura.toString(), "Sede", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_trans.toString(), "Transportes", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_salida.toString(), "Fecha Salida", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.dias.toString(), "Días Viáticos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_regreso.toString(), "Fecha Regreso", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.viaticos.toString(), "Viaticos", 100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_gasto.toString(), "Gastos de Viaje",100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.acumulado_gastos.toString(), "Acumulado Obj. Gasto", 130);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(), "Total Comisión", 120);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
	    tipter   = new CcTipoComisionado();
	    tipter.setName("tipter");
	    num_doc  = new CcTerceros();
	    num_doc.setName("num_doc");
		num_doc.setTitle("Comisionado");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);
		final CcRegionales codreg = new CcRegionales();
		final CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");

		// Clicking the type clears both the type and the person, so a stale selection is not kept
		// under a new type.
		tipter.addClickHandler(new ClickHandler(){

			@Override
			public void onClick(ClickEvent event) {
				tipter.clearValue();
				num_doc.clearValue();

			}
		});

		// tipter is attached to num_doc through addItemFiltro.
		num_doc.addItemFiltro(tipter);

		sueldo = new CcTextItem("sueldo","Sueldo");
		sueldo.setMoney(true);
		sueldo.setDisabled(true);
		sueldo.setWidth(150);
		// Read-only and 0 by default. It is filled from the salary attribute of the chosen person.
		sueldo.setDefaultValue(0);

		num_doc.addChangedHandler(new ChangedHandler(){

			@Override
			public void onChanged(ChangedEvent event) {

				// Copies the record's "sueldo" attribute, or empties the field when no record is
				// selected.
				if (num_doc.getSelectedRecord() != null)
					sueldo.setValue(num_doc.getSelectedRecord().getAttribute("sueldo"));
				else
					sueldo.clearValue();
			}
		});

		// One validator with a minimum of 0.5 is shared by dias and dias_tiempo: 0.5 passes and
		// 0.4 fails.
		var val=new FloatRangeValidator();
		final float fl = (float) 0.5;
		val.setMin(fl);

		dias = new CcTextItem("dias","Días Viáticos");
		dias.setValidators(new Validator[]{val});
		dias.setWidth(100);
		dias.setTextAlign(Alignment.RIGHT);
		dias.setKeyPressFilter("[0-9.]");

		fecha_salida = new CcDateItem("fecha_salida","Fecha Salida",true,true);
		fecha_regreso = new CcDateItem("fecha_regreso","Fecha Regreso",false,true);

		fecha_salida.setRequired(true);
		fecha_regreso.setRequired(true);
		fecha_regreso.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fecha_salida.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// Departure later than the return date: for example, departure on the 10th and
				// return on the 8th. When the dialog's callback runs, whatever the answer,
				// departure becomes the 8th and dias becomes 0.
				if (fecha_regreso.getValueAsDate() != null && fecha_salida.getValueAsDate().compareTo(fecha_regreso.getValueAsDate()) > 0) {
					SC.confirm(fecha_salida.getTitle(),"Fecha no puede ser mayor a "+fecha_regreso.getValueAsStringOblaBex()+texto_validar,new BooleanCallback() {

						@Override
						public void execute(Boolean value) {
							fecha_salida.setValue(fecha_regreso.getValueAsDate());
							fecha_salida.focusInItem();
							dias.setValue(0);
					
						}
					});
				} else {
					// Skipped while interrupcion is set, and also when no day count has been
					// entered.
					if (!interrupcion){
					if (dias.getValue()!=null){
					// For example, dias 3 sets fecha_regreso to fecha_salida plus 2 days, as in the
					// dias handler. setValue
					// does not fire fecha_regreso's changed handler, so its check does not run
					// here.
					int cant=(int) (Math.ceil(Double.valueOf(dias.getValueAsString()))-1);
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(), cant));
					}
					}
				}
			}
		});

		fecha_regreso.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// Return earlier than departure is reset to the departure date once the dialog
				// closes. Unlike the departure check, it leaves dias as it is.
				if (fecha_salida.getValueAsDate() != null && fecha_regreso.getValueAsDate().compareTo(fecha_salida.getValueAsDate()) < 0) {
					SC.confirm(fecha_regreso.getTitle(),"Fecha no puede ser menor a "+fecha_salida.getValueAsStringOblaBex()+texto_validar,new BooleanCallback() {
						
						@Override
						public void execute(Boolean value) {
							fecha_regreso.setValue(fecha_salida.getValueAsDate());
							fecha_regreso.focusInItem();
						}
					});
				} 
			}
		});
		
		// Each change to the day count moves the return date relative to the current departure
		// date, unless interrupcion is set.
		dias.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
		
				if (!interrupcion){
				 if (dias.getValue()!=null){
				// For example, 2.5 becomes ceil 3 minus 1, so return is departure plus 2 days. A
				// value of 0.5 gives 0, a same-day return.
				double cant=Double.valueOf(dias.getValueAsString());
					// A started day counts as a whole day, the departure day included
					cant= Math.ceil(cant)-1; 
					int cantd=(int) cant;
					fecha_regreso.setValue(DateToolSH.addDaysToDateSafe(fecha_salida.getValueAsDate(), cantd));
				  }
				}
			}
		});
		
	
		
// Starts checked on a new form.
var liquidar_via = new BooleanItem("liquidar_via","Liquidar Viaticos?");
liquidar_via.setDefaultValue(true);

		
		// Hidden, but checked by the same 0.5-minimum validator as dias, and allows the same
		// digits and dot.
		dias_tiempo = new CcTextItem("dias_tiempo","Días Tiempo");
		dias_tiempo.setValidators(new Validator[]{val});
		dias_tiempo.setWidth(100);
		dias_tiempo.setTextAlign(Alignment.RIGHT);
		dias_tiempo.setKeyPressFilter("[0-9.]");
		dias_tiempo.setVisible(false);

		// Form order places the person choice first, then the salary, then the days and the dates.
		FormItem[] array = { tipter, num_doc, codreg, id_transporte, sueldo, dias, fecha_salida, fecha_regreso,dias_tiempo, liquidar_via  };
		return array;
	}
	
	/**
	 * Reports whether return-date recomputation is currently suspended.
	 */
	public boolean getInterrupcion() {
		
		return interrupcion;
	}
	
	
	/**
	 * Passing true stops dias and fecha_salida changes from rewriting fecha_regreso until false is
	 * set again.
	 */
	public void setInterrupcion(boolean valor){
		
		interrupcion = valor;

	}
    

}
