/*
 * Describes the passengers attached to a contracted transport record, as a SmartGWT CRUD data
 * source on module com_trans_contra_pasajero_sgc: the stored fields, the grid columns and the
 * items of the edit form. Whether the celular column and form item are shown depends on the
 * entidad_cliente application property. Both defineListGridFields and defineReplaceFieldItem read
 * that property on every call, and only the values 2 and 3 show celular.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;

public class ComTransporteContratadoPasajerosTTSgcDS extends BaseDataSource {

	public enum Fields {
		id_trans_contra_pasajero, id_trans_contratado, nitocc, lider, razsoc,
		celular, num_solicitud
	}

	private CcTerceros num_doc;
	CcTextItem celulartext;

	private static ComTransporteContratadoPasajerosTTSgcDS instance;

	/**
	 * The first call builds the one shared instance as a CRUD source with no jasper name. Every
	 * later call returns that same object.
	 */
	public static ComTransporteContratadoPasajerosTTSgcDS getInstance() {
		if (instance == null) {
			instance = new ComTransporteContratadoPasajerosTTSgcDS(
					TypeDS.CRUD, "com_trans_contra_pasajero_sgc", null);
		}
		return instance;
	}

	public ComTransporteContratadoPasajerosTTSgcDS(TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Hidden integer primary key that identifies each passenger row.
		f = new DataSourceField(
				Fields.id_trans_contra_pasajero.toString(),
				FieldType.INTEGER, "id_trans_contra_pasajero");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_trans_contratado.toString(),
				FieldType.INTEGER, "id_trans_contratado");

		fieldsDS.add(f);

		// nitocc is the only field here marked required. It is also the name given to the
		// CcTerceros form item, so the chosen value is stored under it.
		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER,
				"nitocc");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Declared INTEGER, while the form edits it through a text item whose key filter lets only
		// digits through.
		f = new DataSourceField(Fields.celular.toString(), FieldType.INTEGER,
				"Celular");
		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.lider.toString(), FieldType.BOOLEAN,
				"lider");
		
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();

		// num_solicitud and razsoc are not declared in defineDataSourceFields. These columns show
		// whatever record attribute carries those names.
		f = new ListGridField(Fields.num_solicitud.toString(), "Solicitud",200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Documento",200);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.lider.toString(), "Es lider?",200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
    	// Integer.parseInt throws NumberFormatException if the property is not a whole number. For
    	// example, "2" adds a fifth column, Celular, while "1" leaves four columns.
    	int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 2 || aplica_emp == 3) {
			f = new ListGridField(Fields.celular.toString(), "Celular",200);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
		}
		
		return fields.toArray(new ListGridField[0]);

	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		FormItem[] array;
		
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		celulartext = new CcTextItem(Fields.celular.toString(), "Celular");
		celulartext.setKeyPressFilter("[0-9]");
		
		// Same rule as the grid. For any value other than 2 or 3, the item still goes into the
		// form array but is hidden.
		if (aplica_emp == 2 || aplica_emp == 3) {
			celulartext.setVisible(true);
		} else {
			celulartext.setVisible(false);
		}
		
		celulartext.setRequired(true);
		num_doc = new CcTerceros();
		num_doc.setName(Fields.nitocc.toString());
		num_doc.setTitle("Comisionados");
		num_doc.setRequired(true);
		num_doc.setRedrawOnChange(true);
		
		// Bound by the literal name lider, which matches Fields.lider, so the checkbox value lands
		// in the BOOLEAN field.
		BooleanItem estado = new BooleanItem("lider", "Lider?");

		
		// The array order sets the order of the items in the form.
		array = new FormItem[]{num_doc,estado,celulartext};
		
		
		
		return array;

	}

}
