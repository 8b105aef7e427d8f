/*
 * A read-only listing of cancellation log entries, bound to module "com_trans_contra_prog_log" and
 * shared through a lazily created singleton. Only grid columns are defined here: the data source
 * field and form item methods return null, so no form items are built by this class.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ComTransContraProgLogDS extends BaseDataSource {
	/**
	 * Of these names, only id_log, justificacion_cancelado, fecha_log and username are shown as
	 * columns.
	 */
	public enum Fields {
		id_log,
		id_trans_contra_prog_ta,		
		justificacion_cancelado,
		id_usuario_cancelado,
		fecha_log,
		username
		
		
	}
	private static ComTransContraProgLogDS instance = null;

	/**
	 * Built on the first call; each later call returns that same object.
	 */
	public static ComTransContraProgLogDS getInstance() {
		if (instance == null) {
			instance = new ComTransContraProgLogDS(TypeDS.CRUD, "com_trans_contra_prog_log", null);
		}
		return instance;
	}

	public ComTransContraProgLogDS(TypeDS typeDS, String mod_name,	String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;


		// Consecutive number, justification, date and user are shown in that order; the
		// justification column has no fixed width, unlike the others.
		f = new ListGridField(Fields.id_log.toString(), "Consecutivo", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.justificacion_cancelado.toString(), "Justificación");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha de Cancelación", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.username.toString(), "Usuario de Cancelación", 250);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
	
		
		
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
