/*
 * Defines expense elements for a SmartGWT CRUD screen. Each element ties a code and description to
 * an objeto de gasto, an optional rubro, an optional tipo comisionado and two flags, viatico and
 * viaje. A single lazily created instance is built with the module and report name, plus
 * getJasper_url_admin from ServicesPropertiesHandler as a fourth argument. The grid shows
 * descriptive columns such as ano_fiscal, codigo, descripcion and descripcion_comisionado that are
 * not declared as data source fields, so their values come from the fetched records. In the edit
 * form, the viatico checkbox decides whether tipo_comisionado is enabled and required.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;

public class ElementoGastoDS extends BaseDataSource {
	
	private static ElementoGastoDS instance;

	public enum Fields {
		id_elementos_gasto, 		
		id_tipo_comisionado, 
		vigencia,
		codigo_gasto,
		descripcion_gasto,
		id_objeto_gasto,
		codigo_rubro,
		descripcion_rubro,
		id_rubro,
		viatico,
		viaje,
		ano_fiscal,
		descripcion, 
		abreviatura,
		codigo,
		comision,
		estado,
		tipo,
		descripcion_comisionado
	}

	public static ElementoGastoDS getInstance() {
		if (instance == null) {
			instance = new ElementoGastoDS(TypeDS.CRUD, "elemento_gasto", 
					"elemento_gasto", 
					ServicesPropertiesHandler.getInstance().getJasper_url_admin());
		}
		return instance;
	}	
	
	private ElementoGastoDS(TypeDS typeDS, String mod_name, String jasper_name, String UrlAlterna) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * codigo_gasto, descripcion_gasto and id_objeto_gasto are marked required, so empty values
	 * fail validation. id_tipo_comisionado and id_rubro stay optional here, and the form makes
	 * tipo comisionado required only when viatico is set.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_elementos_gasto.toString(),
				FieldType.INTEGER, "Id Elemento");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo_gasto.toString(),
				FieldType.TEXT, "Código", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion_gasto.toString(),
				FieldType.TEXT, "Descripción", 64);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_objeto_gasto
				.toString(), FieldType.INTEGER, "Id Obje Gasto", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_comisionado
				.toString(), FieldType.INTEGER, "Id Tipo Comisionado", 64);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_rubro.toString(),
				FieldType.INTEGER, "Id Rubro", 64);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.viatico
				.toString(), FieldType.BOOLEAN, "Aplica Viatico", 64);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.viaje
				.toString(), FieldType.BOOLEAN, "Aplica Viaje", 64);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// The columns show descriptive values instead of the id fields, and no id field gets a
		// column.
		ListGridField f = new ListGridField(Fields.ano_fiscal.toString(), "Vigencia", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo_gasto.toString(), "Código Gasto", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_gasto.toString(), "Descripción Gasto", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.codigo.toString(), "Código Obj.", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción Obj.", 350);
		fields.add(f);

		f = new ListGridField(Fields.codigo_rubro.toString(), "Código Rubro.", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_rubro.toString(), "Descripción Rubro.", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.viatico.toString(), "Viatico", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.viaje.toString(), "Viaje", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_comisionado.toString(), "Tipo Comisionado");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	public FormItem[] defineReplaceFieldItem() {
		
		CcTextItem codigo = new CcTextItem(Fields.codigo_gasto.toString(), "Código");

		CcTextItem descripcion = new CcTextItem(
				Fields.descripcion_gasto.toString(), "Descripción");
		descripcion.setLength(64);
		descripcion.setWidth(300);
		
		codigo.setLength(20);
		codigo.setWidth(100);
		codigo.setWidth(300);
		codigo.setTextAlign(Alignment.RIGHT);

		// Picker for the required objeto de gasto. Its name must stay id_objeto_gasto to bind to
		// that data source field.
		CcObjetoGasto id_objeto_gasto = new CcObjetoGasto();
		id_objeto_gasto.setName("id_objeto_gasto");
		id_objeto_gasto.setTitle("Objeto de Gasto");
		id_objeto_gasto.setWidth(300);
		
		final CcTipoComisionado tipo_comisionado = new CcTipoComisionado();
		tipo_comisionado.setName("id_tipo_comisionado");
		tipo_comisionado.setTitle("Tipo Comisionado");
		tipo_comisionado.setWidth(300);
		tipo_comisionado.setOnClickClear(true);
		// Starts disabled to match the viatico default of false. The viatico handler follows a
		// change, and the show-if condition below applies the record's viatico on each redraw, as
		// when a saved record is edited.
		tipo_comisionado.setDisabled(true);
		tipo_comisionado.setRedrawOnChange(true);
		// The condition always returns true, so the item is never hidden. It is used only to
		// re-sync disabled and required with the form's viatico value on every redraw.
		// Boolean.TRUE.equals treats a null viatico as false, which leaves the item disabled and
		// optional.
		tipo_comisionado.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				boolean aplica = Boolean.TRUE.equals(form.getValue("viatico"));
				item.setDisabled(!aplica);
				item.setRequired(aplica);
				return true;
			}
		});
		
		CcRubro id_rubro = new CcRubro();
		id_rubro.setName("id_rubro");
		id_rubro.setTitle("Rubro Presupuestal");
		id_rubro.setOnClickClear(true);
		id_rubro.setWidth(300);
		// A change of rubro redraws the form, which re-runs the tipo comisionado show-if
		// condition.
		id_rubro.setRedrawOnChange(true);
		id_rubro.setColSpan(4); //Ocupe las cuatro columnas del formulario
		
		final BooleanItem viatico = new BooleanItem("viatico", "Viatico");
		viatico.setDefaultValue(false);
		// El tipo de comisionado solo se habilita y exige cuando aplica viatico
		viatico.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Applies the same rule as the show-if condition at the moment of change. Checked
				// enables and requires tipo comisionado. Unchecked disables it and drops the
				// requirement, so an empty, disabled item no longer fails validation.
				if (viatico.getValueAsBoolean()) {
					tipo_comisionado.setDisabled(false);
					tipo_comisionado.setRequired(true);
				} else {
					tipo_comisionado.setDisabled(true);
					tipo_comisionado.setRequired(false);
				}
			}
		});
		
		BooleanItem viaje = new BooleanItem("viaje", "Viaje");
		viaje.setDefaultValue(false);

		// The array order is the order in which the items appear on the form.
		FormItem[] array = {codigo, descripcion, id_objeto_gasto, tipo_comisionado, viatico, viaje, id_rubro };

		return array;
	}
}
