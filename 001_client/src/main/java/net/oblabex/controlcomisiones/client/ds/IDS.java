/*
 * Declares the contract for the application's data sources: full setup, adding fields of each
 * basic type with name, title, required, hidden, primary-key and length arguments, removing or
 * finding a field by name, and registering an operation id for an operation type.
 */
package net.oblabex.controlcomisiones.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSOperationType;

/** 
 * Interface base para las centralizaci&oacute;n de los DataSource de la aplicaci&oacute;n.
 */

public interface IDS {
	
	/**
	 * The only constant, NO_SIZE, carries -1 in the public value field.
	 */
	public enum Size {
		
		NO_SIZE(-1);
		
		public int value;
		
		private Size(int value) {
			this.value = value;
		}
	}
	
	// Métodos
	
	void setAll();
	/**
	 * Adds an already built field, unlike the typed helpers below, which build it from flags.
	 */
	void addAField(DataSourceField field);
	void addATextField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField);	
	void addABooleanField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField);	
	void addAnIntegerField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField);
	void addAFloatField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField);
	void addADateField(String nameField, String titleField, boolean requiredField, boolean hiddenField, boolean primaryKeyField, int lengthField);
	void removeFieldByName(String name);
	DataSourceField getFieldByName(String name);
	void addOperation(DSOperationType operationType, String operationId);
}
