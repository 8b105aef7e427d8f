/*
 * Describes the destinations of a commission plan: each record links a person by num_doc to a
 * municipality by codmun within a plan identified by id_plan_comisiones and vigencia, with a
 * transport means, an order value and an active flag. getInstance builds one shared CRUD instance
 * for the "com_plan_destinos_comisionados" module with no report name. The grid shows mostly
 * read-only descriptive columns, and the form supplies items for estado, id_transporte and orden.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComPlanDestinosComisionadosDS extends BaseDataSource {

	/**
	 * The first group holds display and search values that are not declared as data source fields;
	 * the second group holds the fields the data source declares.
	 */
	public static enum Fields {
		num_doc,						//Número de documento
		razsoc,							//Razón social
		tipter_ter,					//Tipo de tercero
		tipoter_text,
		descripcion_trans,	//Descripción del transporte
		municipio,					//Municipio
		codmun_text,				//Campo para busqueda de municipio
		depto,							//Departamento
		zona_roja,					//Zona roja S, No N
		observaciones_mun,	//Observaciones del municipio
		nitocc,							//Campo para busqueda
		
		id_plan_comisiones,	//Identificador comisión
		vigencia,						//Vigencia de comisión
		codmun,							//Código municipio
		orden,							//Recorrido del viaje
		estado,							//Estado en funcionamiento S,No N
		id_transporte				//Medio de transporte
	}

	/**
	 * Created on the first call to getInstance and reused afterwards.
	 */
	private static ComPlanDestinosComisionadosDS instance = null;

	public static ComPlanDestinosComisionadosDS getInstance() {
		if (instance == null) {
			instance = new ComPlanDestinosComisionadosDS(TypeDS.CRUD, "com_plan_destinos_comisionados", null);
		}
		return instance;
	}

	public ComPlanDestinosComisionadosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * The primary key spans num_doc, id_plan_comisiones, vigencia and codmun, so one person can
	 * appear once per municipality in a plan; a second row with the same four values collides on
	 * the key.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, Fields.num_doc.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, Fields.id_plan_comisiones.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, Fields.vigencia.toString());
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, Fields.codmun.toString());
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, Fields.estado.toString());
		fieldsDS.add(f);

		// orden is typed as text even though the enum comment describes it as the travel route
		// order.
		f = new DataSourceField(Fields.orden.toString(), FieldType.TEXT, Fields.orden.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, Fields.id_transporte.toString());
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat format = new CellFormat();

		ListGridField f;

		// orden and id_transporte are carried as hidden, non-editable columns; the transport is
		// shown through descripcion_trans instead.
		f = new ListGridField(Fields.orden.toString(), "orden", 90);
		f.setAlign(Alignment.RIGHT);
		f.setCanEdit(false);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.id_transporte.toString(), "id_transporte", 90);
		f.setAlign(Alignment.RIGHT);
		f.setCanEdit(false);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.nitocc.toString(), "Identificaci\u00f3n", 90);
		f.setAlign(Alignment.RIGHT);
		f.setCanEdit(false);
		fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);

		f = new ListGridField(Fields.codmun.toString(), "Cod. Mun.", 100);
		f.setAlign(Alignment.CENTER);
		f.setCanEdit(false);
		fields.add(f);

		f = new ListGridField(Fields.municipio.toString(), "Municipio", 180);
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);
		
		// estado is the only column not marked setCanEdit(false), so it is the one column left
		// open to in-grid editing.
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);		
		f.setAlign(Alignment.CENTER);		
		fields.add(f);	

		f = new ListGridField(Fields.descripcion_trans.toString(), "Transporte", 210);
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);
		
		f = new ListGridField(Fields.zona_roja.toString(), "Zona Roja", 90);
		// zona_roja is typed as boolean on the grid column itself, since the data source does not
		// declare it.
		f.setType(ListGridFieldType.BOOLEAN);
		f.setAlign(Alignment.CENTER);
		f.setCanEdit(false);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones_mun.toString(), "Observ. Zona Roja", 210);
		f.setAlign(Alignment.LEFT);
		f.setCanEdit(false);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * The transport picker is renamed to id_transporte so its value lands in that field, estado
	 * defaults to true for new rows, and orden stays hidden.
	 */
	public FormItem[] defineReplaceFieldItem() {

		CcTipoTransporte id_transporte = new CcTipoTransporte();
		id_transporte.setName(Fields.id_transporte.toString());
		
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
		orden.setVisible(false);
		
		FormItem[] array = new FormItem[] { estado, id_transporte, orden };

		return array;
	}
}
