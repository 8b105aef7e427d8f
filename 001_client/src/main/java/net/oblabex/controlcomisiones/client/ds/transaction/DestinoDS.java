/*
 * Defines the client-side data source for "destino" records, which hold the start and end
 * destinations of a comision, and hands it out through a single lazily built instance. The stored
 * fields keep integer ids for the comision, the tercero, the transport type, the countries and the
 * destinations. The grid instead shows readable values such as nombre, tipo_transporte and
 * municipio_ini and municipio_fin. The form pairs each country item with a municipio item, so the
 * choice of country is linked to the destination picker next to it.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;
import net.oblabex.controlcomisiones.client.mod.cc.CcPais;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class DestinoDS extends BaseDataSource{
	//Patron SINGLETON
	private static DestinoDS instance = null;
	/**
	 * The constant names are the field keys. Only some of them are declared as stored fields, and
	 * the rest are read as grid columns.
	 */
	public static enum Fields {
		id_destino,
		id_comision,
		id_tercero,
		destino_ini,
		destino_fin,
		id_tipo_transporte,
		municipio_ini,
		municipio_fin,
		no_comision,
		id_anhos,
		fecha_solicitud,
		
		descripcion_cm,
		tipo_comision,
		area,
		
		num_doc,
		nombre,
		email,
		tipo_transporte,
		observaciones,
		
		id_pais_ini,
		id_pais_fin,
		pais,
		;
	};

	/**
	 * Creates the instance on the first call, with CRUD type and "destino" as both module and
	 * report name. The same object is returned on every later call.
	 */
	public static DestinoDS getInstance(){
		if(instance == null){
			instance = new DestinoDS(TypeDS.CRUD, "destino", "destino");
		}
		return instance;
	}
	
	public DestinoDS(
			TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();

		// The integer primary key is hidden and is left out of both the grid and the form.
		DataSourceField f= new DataSourceField(Fields.id_destino.toString(), FieldType.INTEGER,  "id Destino");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.id_comision.toString(), FieldType.INTEGER,  "id Comision");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_tercero.toString(), FieldType.INTEGER,  "Id Tercero");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_tipo_transporte.toString(), FieldType.INTEGER, "Tipo Transporte");
		f.setRequired(true);	
		fieldsDS.add(f);
		
		// Both country fields are optional, while the destinations they sit before are required. A
		// record can therefore carry a destination with no country id.
		f= new DataSourceField(Fields.id_pais_ini.toString(), FieldType.INTEGER, "Pa\u00EDs Destino Inicial");	
		fieldsDS.add(f);

		f= new DataSourceField(Fields.destino_ini.toString(), FieldType.INTEGER,"Destino Inicial");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.id_pais_fin.toString(), FieldType.INTEGER, "Pa\u00EDs Destino Final");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.destino_fin.toString(), FieldType.INTEGER,"Destino Final");
		f.setRequired(true);
		fieldsDS.add(f);

		// The route description is a required TEXT field that is shown both as a 300-wide grid
		// column and as a form text area.
		f= new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Especificaciones de Trayecto o Ruta");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray((new DataSourceField[0]));
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();

		//destino
		ListGridField f= new ListGridField(Fields.num_doc.toString(),"Documento",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f= new ListGridField(Fields.nombre.toString(),"Comisionado");
		fields.add(f);

		f= new ListGridField(Fields.tipo_transporte.toString(),"Tipo de Transporte",150);
		fields.add(f);

		// The grid shows municipio_ini and municipio_fin, while the form edits the integer
		// destino_ini and destino_fin ids.
		f= new ListGridField(Fields.municipio_ini.toString(),"Destino Inicial",180);
		fields.add(f);

		f= new ListGridField(Fields.municipio_fin.toString(),"Destino Final",180);
		fields.add(f);

		f= new ListGridField(Fields.observaciones.toString(),"Especificaciones de Trayecto o Ruta",300);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		CcComisionado comisionado= new CcComisionado();
		CcMunicipio municipio_ini= new CcMunicipio();
		CcMunicipio municipio_fin= new CcMunicipio();
		municipio_ini.setTitle("Destino Inicial");
		municipio_fin.setTitle("Destino Final");
		// Renaming these items to destino_ini and destino_fin makes their values land in the
		// required integer destination fields.
		municipio_ini.setName("destino_ini");
		municipio_fin.setName("destino_fin");
		
		CcPais paisini= new CcPais();
		paisini.setTitle("Pa\u00EDs Destino Inicial");
		// The country items get the same names as the optional id_pais_ini and id_pais_fin fields.
		paisini.setName("id_pais_ini");
		paisini.setOnClickClear(true);
		CcPais paisfin= new CcPais();
		paisfin.setTitle("Pa\u00EDs Destino Final");
		paisfin.setName("id_pais_fin");
		paisfin.setOnClickClear(true);
		
		// Each municipio item registers the country item of its own side through addItemFiltro:
		// the start country for the start destination and the end country for the end destination.
		municipio_ini.addItemFiltro(paisini);
		municipio_fin.addItemFiltro(paisfin);

		CcTipoTransporte transporte= new CcTipoTransporte();
		transporte.setName("id_tipo_transporte");

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Especificaciones de Trayecto o Ruta");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		
		// The array keeps each country item just before its municipio item, with the transport
		// type and the route text after them.
		FormItem[] array= new FormItem[] {comisionado, paisini, municipio_ini, paisfin, municipio_fin, transporte, observaciones};
		return array;
	
	}
}
