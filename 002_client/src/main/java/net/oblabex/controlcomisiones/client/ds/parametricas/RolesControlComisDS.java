/*
 * Configures the client data source for module "roles_control_comis", which is also passed as the
 * report name. Each record assigns three roles, stored as integer ids: Coordinador de Presupuesto,
 * Secretaria General and Radicador de Presupuesto. The form edits these ids with CcMaeTer pickers.
 * The grid shows nombre_coor, nombre_secre and nombre_rad instead of the ids, so fetched records
 * must carry those name attributes alongside the ids. The constructor is private, so code outside
 * this class obtains the object only through getInstance.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class RolesControlComisDS extends BaseDataSource {
	
	/**
	 * Starts as null and holds the one object created by getInstance on its first call.
	 */
	private static RolesControlComisDS instance = null;
	
	public enum Fields {
		id_param_gen, id_coordina_viaticos, secretaria_general, radicado_presupuesto, nombre_coor, nombre_secre, nombre_rad
	}

	public static RolesControlComisDS getInstance() {
		if (instance == null) {
			instance = new RolesControlComisDS(TypeDS.CRUD, "roles_control_comis", "roles_control_comis");
		}
		return instance;
	}

	private RolesControlComisDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// id_param_gen is the hidden primary key, yet the grid still shows it as its first column.
		DataSourceField f = new DataSourceField(Fields.id_param_gen.toString(), FieldType.INTEGER, "Id", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Each role is an integer id, and its title matches the title of the corresponding form
		// picker.
		f = new DataSourceField(Fields.id_coordina_viaticos.toString(), FieldType.INTEGER, "Coordinador de Presupuesto", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.secretaria_general.toString(), FieldType.INTEGER, "Secretaria General", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.radicado_presupuesto.toString(), FieldType.INTEGER, "Radicador de Presupuesto", 20);
		fieldsDS.add(f);
		
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		// Only the Id column uses a stored field; the other three columns show name attributes,
		// and nombre_rad has no width set.
		ListGridField f = new ListGridField(Fields.id_param_gen.toString(), "Id", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_coor.toString(), "Coordinador de Presupuesto", 350);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_secre.toString(), "Secretaria General", 350);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.nombre_rad.toString(), "Radicador de Presupuesto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return (ListGridField[]) fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Each picker takes its name from the Fields enum so its value binds to the matching
		// integer field; setOnClickClear is turned on for all three.
		CcMaeTer id_coordina_viaticos = new CcMaeTer();
		id_coordina_viaticos.setName(Fields.id_coordina_viaticos.toString());
		id_coordina_viaticos.setTitle("Coordinador de Presupuesto");
		id_coordina_viaticos.setOnClickClear(true);

		CcMaeTer secretaria_general = new CcMaeTer();
		secretaria_general.setName(Fields.secretaria_general.toString());
		secretaria_general.setTitle("Secretaria General");
		secretaria_general.setOnClickClear(true);

		CcMaeTer radicado_presupuesto = new CcMaeTer();
		radicado_presupuesto.setName(Fields.radicado_presupuesto.toString());
		radicado_presupuesto.setTitle("Radicador de Presupuesto");
		radicado_presupuesto.setOnClickClear(true);

		FormItem[] array = { id_coordina_viaticos, secretaria_general, radicado_presupuesto
		};

		return array;
	}

}
