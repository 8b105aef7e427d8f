package net.oblabex.client.util.ds;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;

/**
 * Base de los DataSource de la aplicaci&oacute;n: un RestDataSource JSON cuyas operaciones van a
 * <code>service_url + mod_name + "/" + operacion + ".json"</code>. Los campos los define la
 * subclase.
 */
public abstract class BaseDataSource extends RestDataSource {

	/** CRUD: consulta y edici&oacute;n; QUERY: solo consulta; SUM: totales de una grilla. */
	public enum TypeDS {
		CRUD, QUERY, SUM
	}

	private static int contador = 0;

	public final TypeDS TYPE;
	/** Nombre del informe Jasper; si no se da, el del m&oacute;dulo. */
	public final String JASPER_NAME;

	private final String mod_name;
	private DataSource consultaDS;

	protected BaseDataSource(TypeDS typeDS, String mod_name, String jasper_name) {
		this.TYPE = typeDS;
		this.mod_name = mod_name;
		this.JASPER_NAME = jasper_name != null ? jasper_name : mod_name;
		configurar(this, typeDS);
	}

	/** Campos del DataSource; null si no tiene. */
	public abstract DataSourceField[] defineDataSourceFields();

	/** Columnas de la grilla de administraci&oacute;n; null para las del DataSource. */
	public abstract ListGridField[] defineListGridFields();

	/** Items que reemplazan los editores por defecto del formulario (por nombre); puede ser null. */
	public abstract FormItem[] defineReplaceFieldItem();

	private void configurar(RestDataSource ds, TypeDS tipo) {
		contador++;
		String nombre = getClass().getName();
		ds.setID(nombre.substring(nombre.lastIndexOf('.') + 1).replace('$', '_') + "_" + contador);
		ds.setDataFormat(DSDataFormat.JSON);
		DataSourceField[] campos = defineDataSourceFields();
		if (campos != null) {
			ds.setFields(campos);
		}
		DSOperationType[] operaciones = tipo == TypeDS.CRUD
				? new DSOperationType[] { DSOperationType.FETCH, DSOperationType.ADD, DSOperationType.UPDATE,
						DSOperationType.REMOVE }
				: new DSOperationType[] { DSOperationType.FETCH };
		OperationBinding[] bindings = new OperationBinding[operaciones.length];
		for (int i = 0; i < operaciones.length; i++) {
			bindings[i] = new OperationBinding(operaciones[i],
					ServicesPropertiesHandler.getInstance().getJsonUrlModule(operaciones[i], mod_name));
			bindings[i].setDataProtocol(DSProtocol.POSTPARAMS);
		}
		ds.setOperationBindings(bindings);
	}

	/** DataSource de solo consulta (QUERY) sobre el mismo m&oacute;dulo y con los mismos campos. */
	public DataSource getConsultaDS() {
		if (consultaDS == null) {
			RestDataSource ds = new RestDataSource();
			configurar(ds, TypeDS.QUERY);
			consultaDS = ds;
		}
		return consultaDS;
	}

	/**
	 * Las columnas de {@link #defineListGridFields()} en el orden de <code>names</code>; los
	 * nombres null se omiten y los que no tienen columna definida van como columna simple.
	 */
	public ListGridField[] getDefineListGridFields(String[] names) {
		ListGridField[] definidos = defineListGridFields();
		List<ListGridField> campos = new ArrayList<ListGridField>();
		for (String name : names) {
			if (name == null) {
				continue;
			}
			ListGridField campo = null;
			if (definidos != null) {
				for (ListGridField f : definidos) {
					if (name.equals(f.getName())) {
						campo = f;
						break;
					}
				}
			}
			campos.add(campo != null ? campo : new ListGridField(name));
		}
		return campos.toArray(new ListGridField[0]);
	}

	/** Columnas con sus t&iacute;tulos, para una grilla sobre este DataSource. */
	public ListGridField[] getFieldsLabel() {
		return defineListGridFields();
	}
}
