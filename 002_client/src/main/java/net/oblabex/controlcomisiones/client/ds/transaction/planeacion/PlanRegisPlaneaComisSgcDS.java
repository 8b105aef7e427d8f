/*
 * Defines the client data source for module "plan_regis_planea_comis_sgc". The stored fields are
 * keyed by id_plan_comisiones and vigencia, and both key fields are hidden. Several status and
 * signature flags are declared but hidden. No grid columns are defined. The form items edit the
 * first-level plan data: commission type, interruption flag, area, project, objectives,
 * activities, observations and the supervisor. The project picker is limited to the current fiscal
 * year and linked to the area item, and clicking the area clears both the area and the project.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;
import net.oblabex.controlcomisiones.client.mod.cc.CcProyectos;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisiones;

/**
 * Acciones de flujo (cerrar, aprobar, rechazar, repartir) de una programación SGC: copia de
 * PlanRegisPlaneaComisDS sobre el módulo "plan_regis_planea_comis_sgc".
 */
public class PlanRegisPlaneaComisSgcDS extends BaseDataSource {
	
	// Singleton
	private static PlanRegisPlaneaComisSgcDS instance;

	/**
	 * Only some of these names are declared in defineDataSourceFields; the log, signature-date,
	 * authorization-detail and rejection names have no field entry here.
	 */
	public enum Fields {
		// Fajas Plan
		id_plan_comisiones, vigencia,
		// Nivel 1
		id_area, tipcomi, id_proyectos,
		fecha, objetivo, actividad, observaciones, fecha_log, usuario_log, 
		justificacion, interrupcion, id_original, vobo, estado, fecha_estado, 
		id_usuario_estado, observaciones_estado, nivel_rechazo, firmado, fecha_firmado, id_usuario_firmado,
		autorizado, fecha_autorizado, id_usuario_autorizado, observacion_aut
	}


	/**
	 * Created on the first call with CRUD type, this module name and no report name; every later
	 * call returns that same object.
	 */
	public static PlanRegisPlaneaComisSgcDS getInstance() {
		if (instance == null) {
			instance = new PlanRegisPlaneaComisSgcDS(TypeDS.CRUD,
					"plan_regis_planea_comis_sgc", null);

		}
		return instance;
	}

	public PlanRegisPlaneaComisSgcDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Plan
		f = new DataSourceField(Fields.id_plan_comisiones.toString(),
				FieldType.INTEGER, "id_plan_comisiones");
		// Both key fields are hidden, so they identify the record without appearing in default
		// views.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Nivel 1
		f = new DataSourceField(Fields.tipcomi.toString(),
				FieldType.TEXT, "tipcomi");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.interrupcion.toString(),
				FieldType.BOOLEAN, "interrupcion");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "id_area");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_proyectos.toString(),
				FieldType.INTEGER, "id_proyectos");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE,
				"fecha");
		// fecha is hidden yet required, and defineReplaceFieldItem builds no item for it.
		f.setHidden(true);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.objetivo.toString(),
				FieldType.TEXT, "objetivo");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.actividad.toString(),
				FieldType.TEXT, "actividad");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(),
				FieldType.TEXT, "observaciones");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.justificacion.toString(),
				FieldType.TEXT, "justificacion");
		f.setHidden(true); 
		fieldsDS.add(f);
		f = new DataSourceField(Fields.vobo.toString(),
				FieldType.INTEGER, "vobo");
		fieldsDS.add(f);
		// estado, firmado and autorizado are declared as hidden booleans, and no form item is
		// built for any of them below.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.firmado.toString(), FieldType.BOOLEAN, "firmado");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.autorizado.toString(), FieldType.BOOLEAN, "autorizado");
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// No grid columns are defined for this data source; null is returned.
		return null;
	}

	/**
	 * Package-visible fields so the click handler can reach them; each defineReplaceFieldItem call
	 * replaces them.
	 */
	CcAreas id_area;
	CcProyectos id_proyectos;
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTipoComisiones tipcomi = new CcTipoComisiones();
		BooleanItem interrupcion = new BooleanItem("interrupcion", "Con interrupción?");
		// Starts unchecked, so a plan is without interruption unless the user marks it.
		interrupcion.setDefaultValue(false);
		id_area= new CcAreas();
		id_proyectos = new CcProyectos();
		// Limits project choices to ano_fiscal equal to the current vigencia from
		// ServicesPropertiesHandler, passed as a string.
		id_proyectos.addAttributeFilter("ano_fiscal",
				String.valueOf(ServicesPropertiesHandler.getInstance()
						.getVigencia()));
		// Passes the area item to addItemFiltro, linking the project picker to the area choice.
		id_proyectos.addItemFiltro(id_area);
		id_area.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// The project is cleared along with the area, so a project chosen under a previous
				// area does not remain.
				id_area.clearValue();
				id_proyectos.clearValue();
			}
		});
		TextAreaItem objetivo = new TextAreaItem(Fields.objetivo.toString(),
				"Objetivos");
		// Required in the form with a 3000 character limit, although the matching data source
		// field has no required flag.
		objetivo.setLength(3000);
		objetivo.setHeight(70);
		objetivo.setWidth(300);
		objetivo.setRequired(true);
		
		TextAreaItem actividad = new TextAreaItem(Fields.actividad.toString(),
				"Actividades");
		// Same limits and requirement as objetivo.
		actividad.setLength(3000);
		actividad.setHeight(70);
		actividad.setWidth(300);
		actividad.setRequired(true);
		
		TextAreaItem observaciones = new TextAreaItem(
				Fields.observaciones.toString(), "Observaciones Generales");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
		CcTerceros vobo = new CcTerceros();
		// The name must be vobo so the picker binds to the vobo integer field; it is required in
		// the form only.
		vobo.setName("vobo");
		vobo.setTitle("Jefe inmediato y/o supervisor");
		vobo.setRequired(true);
		// The array order sets the order of the replacement items, with the interruption flag
		// listed first.
		FormItem[] array = new FormItem[]{interrupcion, tipcomi, id_area, 
				id_proyectos, objetivo, actividad, observaciones, vobo}; 
		return array;
	}

}
