/*
 * Client-side CRUD data source for pr_resoluciones, which records resolutions that modify or annul
 * an earlier one. It declares the typed fields stored on save and the grid columns. Its main work
 * is building the entry form in defineReplaceFieldItem. The resolution type selector, where "1"
 * means modification and "2" means annulment, drives the form through change handlers and a
 * show-if condition. Those switch which text area is enabled and required, clear the modification
 * type, and hide the extension-date and expense-object items.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;
import net.oblabex.controlcomisiones.client.mod.cc.CcResolucionComis;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

public class PrResolucionesDS extends BaseDataSource {

	/**
	 * Kept as instance fields so the anonymous handlers built in defineReplaceFieldItem can reach
	 * them; each call to that method replaces them with new items.
	 */
	private CcTipoComisiones tipcomi;
	private FormItem id_tipo_resol;
	private TextAreaItem modificacion;
	private TextAreaItem aclaracion;

	public enum Fields {

		id_resoluciones, id_resol_orig, resolucion, firma, id_vigencia , vigencia, id_tipo_resol, modificacion, aclaracion, fecha_resol,
		usuariolog, fechalog, tipo_comisionado, edicion_pdf, tipo_resol, estado, fecha_estado,
		id_usuario_estado, observaciones_estado, nivel_rechazo, firmado, fecha_firmado, id_usuario_firmado, autorizado, fecha_autorizado,
		id_usuario_autorizado, observacion_aut, firmado_digital, fecha_firmado_digital, adjunto_firmado_digital, id_usuario_firmado_dig, 
		estado_general, desc_estado_general, fecha_estado_general, obs_estado_general, usuario_estado_general,  
		descomi, tipcomi, fecha_ini_prorr, fecha_fin_prorr, codobj, valor_adicion,
		resolucion_orig, id_resolucion
	}

	private static PrResolucionesDS instance = null;

	public static PrResolucionesDS getInstance() {
		if (instance == null) {
			// The report name is null, unlike the other data sources built the same way.
			instance = new PrResolucionesDS(TypeDS.CRUD, "pr_resoluciones", null);
		}
		return instance;
	}

	/**
	 * Constructor.
	 * 
	 * @param typeDS Tipo de datasource (CRUD, QUERY)
	 * @param mod_name  Nombre de la vista
	 * @param jasper_name Nombre del reporte
	 */
	public PrResolucionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_resoluciones is the sole primary key and is hidden from display.
		f = new DataSourceField(Fields.id_resoluciones.toString(), FieldType.INTEGER, "id_resoluciones");
        f.setPrimaryKey(true);
        f.setHidden(true);
		fieldsDS.add(f);

		// id_resol_orig holds the earlier resolution being modified or annulled; it is filled by
		// the Resolución picker in the form.
		f = new DataSourceField(Fields.id_resol_orig.toString(), FieldType.INTEGER, "id_resol_orig");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.firma.toString(), FieldType.INTEGER, "firma");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_resol.toString(), FieldType.INTEGER, "id_tipo_resol");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipcomi.toString(), FieldType.TEXT, "tipcomi");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ini_prorr.toString(), FieldType.DATE, "fecha_ini_prorr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin_prorr.toString(), FieldType.DATE, "fecha_fin_prorr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codobj.toString(), FieldType.TEXT, "codobj");
		fieldsDS.add(f);
		
		// valor_adicion is FLOAT, matching the money text item that allows digits and a decimal
		// point.
		f = new DataSourceField(Fields.valor_adicion.toString(), FieldType.FLOAT, "valor_adicion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.modificacion.toString(), FieldType.TEXT, "modificacion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aclaracion.toString(), FieldType.TEXT, "aclaracion");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		// Grid columns follow this order; the two date columns use European short date format.
		f = new ListGridField(Fields.tipo_resol.toString(), "Tipo Resolución", 180);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descomi.toString(), "Tipo", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.resolucion.toString(), "Resolución", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_resol.toString(), "Fecha Resolución", 200);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.fechalog.toString(), "Fecha Registro", 200);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.vigencia.toString(), "Vigencia");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_resoluciones.toString(), "Id Resolucion");
		f.setAlign(Alignment.CENTER);

		f = new ListGridField(Fields.id_tipo_resol.toString(), "Tipo Resolucion");
		f.setAlign(Alignment.CENTER);

		// resolucion_orig is a display column only and is not among the typed data source fields.
		f = new ListGridField(Fields.resolucion_orig.toString(), "Resolución Original", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// Integer.valueOf turns the current year string into a number. That number is then
		// formatted back into text for the vigencia and ano_fiscal filters, so both pickers are
		// limited to the year in which the form is built.
		int year = Integer.valueOf(DateToolSH.getYear(new Date()));

		// LinkedHashMap keeps insertion order, so the selector lists "1" (Modificación) before "2"
		// (Anulación). The handlers below compare against these keys.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("1", "Modificación");
		valueMap.put("2", "Anulación");

		CcFirmaRp firma = new CcFirmaRp();
		firma.setName("firma");
		firma.setTitle("Firma");
		// The signer picker is restricted to records whose estado is "1".
		firma.addAttributeFilter("estado", "1");
		firma.setRequired(true);

		CcResolucionComis id_resol_orig = new CcResolucionComis();
			id_resol_orig.setName("id_resol_orig");
			id_resol_orig.setTitle("Resolución");
			// The original-resolution picker offers only resolutions with estado_general "5" in
			// the current vigencia.
			id_resol_orig.addAttributeFilter("estado_general", "5");
			id_resol_orig.addAttributeFilter("vigencia", Integer.toString(year));
			id_resol_orig.setRequired(true);

		id_tipo_resol = BuilSelectItem.buildSelectItemMap("id_tipo_resol", "Tipo Resolución", valueMap, null);
		id_tipo_resol.setRequired(true);
		id_tipo_resol.setWidth(300);

		// The modification-type picker is limited by the tipcomiin list, and
		// setOnClickClear(false) disables clearing on click. It is only shown and required when
		// the resolution type is "1".
		tipcomi = new CcTipoComisiones();
		tipcomi.setTitle("Tipo Modificación");
		tipcomi.addAttributeFilter("tipcomiin", "03,05,06,08");
		tipcomi.setOnClickClear(false);

			final CcDateItem fecha_ini_prorr = new CcDateItem(Fields.fecha_ini_prorr.toString(),
				"Fecha inicio prorroga", false);
			fecha_ini_prorr.setUseTextField(true);
			// Enforcement is off and the value is reset to null, so the date item starts empty and
			// hidden and accepts typed text.
			fecha_ini_prorr.setEnforceDate(false);
			fecha_ini_prorr.setValue((String) null);
			fecha_ini_prorr.setVisible(false);
			
			final CcDateItem fecha_fin_prorr = new CcDateItem(Fields.fecha_fin_prorr.toString(), 
				"Fecha fin prorroga", false);
			fecha_fin_prorr.setUseTextField(true);
			fecha_fin_prorr.setEnforceDate(false);
			fecha_fin_prorr.setValue((String) null);
			fecha_fin_prorr.setVisible(false);

			final CcObjetoGastoCOD codobj = new CcObjetoGastoCOD();
			codobj.setName("codobj");
			codobj.addAttributeFilter("comision", "1");
			// Filters the expense-object picker to commission objects of the current fiscal year,
			// excluding codes '06' and '07'.
			codobj.addAttributeFilter("codigo_not_in", "'06','07'");
			codobj.addAttributeFilter("ano_fiscal", Integer.toString(year));
			codobj.setVisible(false);

			final CcTextItem valor_adicion = new CcTextItem("valor_adicion", "Valor Obj. Gasto");
			valor_adicion.setMoney(true);
			valor_adicion.setWidth(150);
			valor_adicion.setDefaultValue(0);
			// The key press filter accepts only digits and a dot; the default value of 0 means the
			// field is never blank.
			valor_adicion.setKeyPressFilter("[0-9.]");
			valor_adicion.setVisible(false);

			// Any change of modification type resets the four extension and expense items to
			// hidden and optional.
			tipcomi.addChangedHandler(new ChangedHandler() {
				@Override
				public void onChanged(ChangedEvent event) {
					fecha_ini_prorr.hide();
					fecha_ini_prorr.setRequired(false);
					fecha_fin_prorr.hide();
					fecha_fin_prorr.setRequired(false);
					codobj.hide();
					codobj.setRequired(false);
					valor_adicion.hide();
					valor_adicion.setRequired(false);
				}
			});

		modificacion = new TextAreaItem(Fields.modificacion.toString(), "Modificación");
		modificacion.setLength(3000);
		modificacion.setColSpan(4);
		modificacion.setHeight(70);
		modificacion.setWidth(725);
		// Both text areas start disabled; one of them becomes editable only after a resolution
		// type is chosen.
		modificacion.setDisabled(true);

		aclaracion = new TextAreaItem(Fields.aclaracion.toString(), "Anulación");
		aclaracion.setLength(2000);
		aclaracion.setColSpan(4);
		aclaracion.setHeight(50);
		aclaracion.setWidth(725);
		aclaracion.setDisabled(true);

		id_tipo_resol.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Type "1" (modification) enables and requires modificacion and clears and
				// disables aclaracion. Any other value, such as "2", does the reverse. Both
				// branches clear tipcomi and hide the four extra items, so switching type never
				// leaves stale values.
				if (id_tipo_resol.getValue().equals("1")) {
					modificacion.setDisabled(false);
					modificacion.setRequired(true);

					aclaracion.setRequired(false);
					aclaracion.clearValue();
					aclaracion.setDisabled(true);

					tipcomi.clearValue();
					fecha_ini_prorr.hide();
					fecha_ini_prorr.setRequired(false);
					fecha_fin_prorr.hide();
					fecha_fin_prorr.setRequired(false);
					codobj.hide();
					codobj.setRequired(false);
					valor_adicion.hide();
					valor_adicion.setRequired(false);
				}else {
					aclaracion.setDisabled(false);
					aclaracion.setRequired(true);

					modificacion.setRequired(false);
					modificacion.clearValue();
					modificacion.setDisabled(true);

					tipcomi.clearValue();
					fecha_ini_prorr.hide();
					fecha_ini_prorr.setRequired(false);
					fecha_fin_prorr.hide();
					fecha_fin_prorr.setRequired(false);
					codobj.hide();
					codobj.setRequired(false);
					valor_adicion.hide();
					valor_adicion.setRequired(false);
				}
			}
		});

		tipcomi.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Evaluated on each redraw: tipcomi is visible and required only when the type is
				// "1". A null type takes the else branch, which hides it and makes it optional.
				if(id_tipo_resol.getValue() != null && id_tipo_resol.getValue().toString().equalsIgnoreCase("1")) {
					tipcomi.setRequired(true);
					return true;
				}else {
					tipcomi.setRequired(false);
					return false;
				}
			}
		});

			// Redraw on change makes the form re-run the show-if condition above whenever either
			// selector changes.
			tipcomi.setRedrawOnChange(true);
			id_tipo_resol.setRedrawOnChange(true);

		// The array order is the order in which the items appear in the form.
		FormItem[] array = {  

			id_resol_orig, firma, id_tipo_resol, tipcomi, 
			fecha_ini_prorr, fecha_fin_prorr, codobj, valor_adicion, 
			modificacion, aclaracion      
		};

		return array;
	}
}
