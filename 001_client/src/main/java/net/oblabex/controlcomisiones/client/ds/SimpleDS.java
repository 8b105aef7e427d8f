package net.oblabex.controlcomisiones.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceFloatField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import java.util.ArrayList;
import java.util.List;

/** 
 * DataSource armado en l&iacute;nea: init(), luego los campos y las operaciones, y setAll() los
 * aplica. Cada operaci&oacute;n recibe la URL del servicio (getJsonUrlModule).
 * 
 * @see IDS
 */

public class SimpleDS extends RestDataSource implements IDS {
	
	private static int contador = 0;
	
	private List<DataSourceField> campos;
	private List<OperationBinding> operaciones;
	
	/**
	 * Da un ID &uacute;nico a la instancia, formato JSON y listas vac&iacute;as de campos y
	 * operaciones. Debe llamarse antes de agregar campos.
	 */
	public void init() {
		setID("SimpleDS" + (++contador));
		setDataFormat(DSDataFormat.JSON);
		campos = new ArrayList<DataSourceField>();
		operaciones = new ArrayList<OperationBinding>();
	}
	
	public void setAll() {
		setFields(campos.toArray(new DataSourceField[0]));
		setOperationBindings(operaciones.toArray(new OperationBinding[0]));
	}
	
	public void addAField(DataSourceField field) {
		campos.add(field);
	}
	
	public void addATextField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField) {
		configurar(new DataSourceTextField(nameField, titleField), requiredField, hiddenField, primaryKeyField, lengthField);
	}
	
	public void addABooleanField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField) {
		configurar(new DataSourceBooleanField(nameField, titleField), requiredField, hiddenField, primaryKeyField, lengthField);
	}
	
	public void addAnIntegerField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField) {
		configurar(new DataSourceIntegerField(nameField, titleField), requiredField, hiddenField, primaryKeyField, lengthField);
	}
	
	public void addAFloatField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField) {
		configurar(new DataSourceFloatField(nameField, titleField), requiredField, hiddenField, primaryKeyField, lengthField);
	}
	
	public void addADateField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField) {
		configurar(new DataSourceDateField(nameField, titleField), requiredField, hiddenField, primaryKeyField, lengthField);
	}
	
	public void removeFieldByName(String name) {
		campos.remove(getFieldByName(name));
	}
	
	/**
	 * Busca entre los campos agregados; null si no hay ninguno con ese nombre.
	 */
	public DataSourceField getFieldByName(String name) {
		for (DataSourceField f : campos) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}
	
	/**
	 * operationId es la URL del servicio para esa operaci&oacute;n; se env&iacute;a por POST
	 * con los par&aacute;metros.
	 */
	public void addOperation(DSOperationType operationType, String operationId) {
		OperationBinding op = new OperationBinding(operationType, operationId);
		op.setDataProtocol(DSProtocol.POSTPARAMS);
		operaciones.add(op);
	}
	
	// Size.NO_SIZE deja el campo sin longitud.
	private void configurar(DataSourceField f, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField) {
		f.setRequired(requiredField);
		f.setHidden(hiddenField);
		f.setPrimaryKey(primaryKeyField);
		if (lengthField != Size.NO_SIZE.value) {
			f.setLength(lengthField);
		}
		campos.add(f);
	}
}
