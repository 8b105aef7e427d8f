/*
 * Defines the fields and grid columns of a commission report data source of type QUERY, shared
 * through one lazily created instance. defineDataSourceFields builds the record schema: a hidden
 * integer key id_comision, a block of required request fields, and hidden status and cancellation
 * fields. defineListGridFields builds the columns separately. So the grid uses names such as
 * descripcion_cm, area and tipo_destino that have no schema entry, and many schema fields get no
 * column. Both methods and defineReplaceFieldItem override BaseDataSource, which gets the type and
 * both names through the constructor.
 */
package net.oblabex.controlcomisiones.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeComisionesDS extends BaseDataSource {

	/**
	 * Each constant's toString() is its own identifier, so these names are exactly the field names
	 * used by the schema and the grid; renaming a constant renames the field on both sides.
	 */
	public static enum Fields { id_comision, id_anhos, id_proyecto, no_comision, fecha_solicitud, id_tipo_destino, objeto, agenda, 
								fecha_inicio, fecha_fin, id_area, id_tipo_comision, id_original, estado, fecha_anulacion,
								 motivo_anulacion, activo, radicado, id_jefe, cargo_jefe, trm, id_tipo_viatico, 
								descripcion_cm, codigo_cm, tipo_comision, area, tipo_destino };
	
	/**
	 * Stays null until the first getInstance call creates the shared instance.
	 */
	private static InformeComisionesDS instance;
	
	/**
	 * The first call builds the instance with TypeDS.QUERY and "inf_comisiones" as both module and
	 * jasper name. Every later call returns that same object.
	 */
	public static InformeComisionesDS getInstance(){
			if(instance == null ){
				instance = new InformeComisionesDS(TypeDS.QUERY, "inf_comisiones", "inf_comisiones");
			}
			return instance;
		}

	/**
	 * Public, so instances with other types or names can be built apart from the shared one.
	 */
	public InformeComisionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Fields go into an ArrayList, so the returned array keeps the order in which they are created
	 * below.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		DataSourceField f;
		
		// The key is hidden, so it identifies records without being shown by default.
		f = new DataSourceField( Fields.id_comision.toString(), FieldType.INTEGER, "id Comision");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
			// From here on, the request data (year, project, dates, destination, area, chief, trm)
			// is marked required.
			f = new DataSourceField( Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
			f.setRequired(true);
			fieldsDS.add(f);
		
			f = new DataSourceField( Fields.id_proyecto.toString(), FieldType.INTEGER, "id Proyecto" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.no_comision.toString(), FieldType.INTEGER, "No. Comisión" );
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.fecha_solicitud.toString(), FieldType.DATE, "Fecha Solicitud" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.id_tipo_destino.toString(), FieldType.INTEGER, "id Tipo Destino" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.id_tipo_viatico.toString(), FieldType.INTEGER, "Tipo Viatico" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.objeto.toString(), FieldType.TEXT, "Objeto" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.agenda.toString(), FieldType.TEXT, "Agenda" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.fecha_inicio.toString(), FieldType.DATE, "Fecha Inicio" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.fecha_fin.toString(), FieldType.DATE, "Fecha Final" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.id_area.toString(), FieldType.INTEGER, "id Area" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.id_tipo_comision.toString(), FieldType.INTEGER, "id Area" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.id_jefe.toString(), FieldType.INTEGER, "Jefe Inmediato" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.cargo_jefe.toString(), FieldType.TEXT, "Cargo Jefe" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.objeto.toString(), FieldType.TEXT, "Objeto" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.trm.toString(), FieldType.INTEGER, "TRM" );
			f.setRequired(true);
			fieldsDS.add(f);
			
			// id_original is the only field in this method with neither required nor hidden set.
			f = new DataSourceField( Fields.id_original.toString(), FieldType.INTEGER, "id Original" );
			fieldsDS.add(f);
			
			// The status, filing and cancellation fields stay in the schema but are hidden.
			f = new DataSourceField( Fields.estado.toString(), FieldType.BOOLEAN, "Estado" );
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.radicado.toString(), FieldType.BOOLEAN, "Radicado" );
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.fecha_anulacion.toString(), FieldType.DATE, "Fecha Anulación" );
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.motivo_anulacion.toString(), FieldType.TEXT, "Motivo Anulación" );
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.activo.toString(), FieldType.BOOLEAN, "Activo" );
			f.setHidden(true);
			fieldsDS.add(f);
				
		// A zero-length array lets toArray allocate one of the right size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * A third constructor argument sets the column width in pixels. Columns given none, such as
	 * descripcion_cm, area and objeto, take the grid's default width.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor");
		fields.add(f);
						
		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comisión", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_solicitud.toString(), "Fecha Solicitud", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_destino.toString(), "Tipo Destino", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_comision.toString(), "Tipo Comision", 100);
		fields.add(f);
		
		f = new ListGridField(Fields.area.toString(), "Area");
		fields.add(f);
		
		f = new ListGridField(Fields.objeto.toString(), "Objeto");
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		fields.add(f);
		
		f = new ListGridField(Fields.activo.toString(), "Activo", 70);
		fields.add(f);
		
		// The radicado field is shown under the title "Cumplido".
		f = new ListGridField(Fields.radicado.toString(), "Cumplido", 70);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Returns null rather than an array of form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
