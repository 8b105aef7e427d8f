/*
 * Defines one shared data source for the "tercero" module, created lazily by getInstance, and
 * describes the same record three ways. The three overrides give BaseDataSource the stored field
 * schema with its required fields and lengths, a reduced set of grid columns, and the form items
 * used to edit a record. Each call to defineReplaceFieldItem builds fresh form items. In that
 * form, the aplica_iva checkbox controls porcentaje_iva: the percentage shows only while the box
 * is checked, is required only then, and is cleared while the box is unchecked.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcBanco;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionado;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoCuenta;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoDocumento;

public class ComisionadoDS extends BaseDataSource {

	/**
	 * Each constant's toString() is the field name used throughout this class. The grid also reads
	 * completo_tipcom and descripcion_tipdoc, which are not declared in defineDataSourceFields.
	 */
	public enum Fields {
		id_tercero, num_doc, nombre, email, estado, sueldo, tipter, telefono, celular, banco, numero_cuenta, tipo_cuenta, cargo, id_tipo_doc, numero_contrato, aplica_iva, porcentaje_iva, descripcion_tipcom, completo_tipcom, descripcion_tipdoc, abreviacion, nombre_banco, des_tipo_cuenta, fecha_nacimiento, completo_tercero, aplica_ica, direccion
	};

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static ComisionadoDS instance;

	/**
	 * Builds the CRUD data source on first use, with module name "tercero" and no report name.
	 */
	public static ComisionadoDS getInstance() {
		if (instance == null) {
			instance = new ComisionadoDS(TypeDS.CRUD, "tercero", null);
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private ComisionadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		// The primary key identifies the record but is hidden from generated views.
		f = new DataSourceField(Fields.id_tercero.toString(), FieldType.INTEGER, "Id Tercero");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// tipter holds at most 2 characters.
		f = new DataSourceField(Fields.tipter.toString(), FieldType.TEXT, "tipter",2);
		f.setRequired(true);
		fieldsDS.add(f);


		f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "id_tipo_doc");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Documento", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "Nombre", 150);
		f.setRequired(true);
		fieldsDS.add(f);

		// The only date field, and it is optional.
		f = new DataSourceField(Fields.fecha_nacimiento.toString(), FieldType.DATE, "Fecha de Nacimiento", 150);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.email.toString(), FieldType.TEXT, "Email", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.sueldo.toString(), FieldType.INTEGER, "Sueldo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Dirección", 150);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.telefono.toString(), FieldType.INTEGER, "Teléfono");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.celular.toString(), FieldType.INTEGER, "Celular");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.banco.toString(), FieldType.INTEGER, "Banco", 150);
		fieldsDS.add(f);
	
		
		f = new DataSourceField(Fields.numero_cuenta.toString(), FieldType.TEXT, "Numero Cuenta", 150);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.tipo_cuenta.toString(), FieldType.INTEGER, "Tipo Cuenta", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cargo.toString(), FieldType.TEXT ,"Cargo",200);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.numero_contrato.toString(), FieldType.INTEGER ,"Número de Contrato",200);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.aplica_iva.toString(), FieldType.BOOLEAN,"Aplica IVA");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.porcentaje_iva.toString(), FieldType.FLOAT ,"Porcentaje IVA");
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.aplica_ica.toString(), FieldType.BOOLEAN,"Aplica ICA");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);

		// The zero-length array only fixes the element type; toArray sizes the result to the
		// collection.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f;

		// Shows a descriptive text for the commissioned type, not the tipter code.
		f = new ListGridField(Fields.completo_tipcom.toString(), "Tipo Com.", 130);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Doc", 180);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "No. Doc", 100);
		fields.add(f);

		f = new ListGridField(Fields.nombre.toString(), "Nombre");
		fields.add(f);

		f = new ListGridField(Fields.email.toString(), "Email", 210);
		fields.add(f);

		f = new ListGridField(Fields.cargo.toString(), "Cargo", 180);
		fields.add(f);
		
		f = new ListGridField(Fields.sueldo.toString(), "Sueldo", 100);
		// The salary cell is rendered with the MONEY and TOKEN_STRONG formats of CellFormat and
		// right-aligned like a number.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		final CcTipoDocumento 		tipdoc 				= new CcTipoDocumento();
		final CcTipoComisionado     tipter              = new CcTipoComisionado();
		final CcTextItem 			documento 			= new CcTextItem(Fields.num_doc.toString(), "Documento");
		final CcTextItem 			nombre 				= new CcTextItem(Fields.nombre.toString(), "Nombre");
		final CcTextItem 			direccion			= new CcTextItem(Fields.direccion.toString(), "Dirección");
		final CcTextItem 			telefono			= new CcTextItem(Fields.telefono.toString(), "Teléfono");
		final CcTextItem 			numero_contrato		= new CcTextItem(Fields.numero_contrato.toString(), "Número Contrato");
		final CcTextItem 			celular				= new CcTextItem(Fields.celular.toString(), "Celular");
		final CcTextItem 			email	    		= new CcTextItem(Fields.email.toString(), "Email");
		final CcTextItem 			sueldo 				= new CcTextItem(Fields.sueldo.toString(), "Sueldo");
		final CcBanco 				banco 			    = new CcBanco();
		final CcTextItem 			numero_cuenta 	    = new CcTextItem(Fields.numero_cuenta.toString(), "Numero Cuenta");
		final CcTipoCuenta 			tipo_cuenta 	    = new CcTipoCuenta();
		final CcTextItem 			cargo 				= new CcTextItem(Fields.cargo.toString(), "Cargo");
		final BooleanItem  			estado 				= new BooleanItem(Fields.estado.toString(), "Estado");
		final BooleanItem  			aplica_iva		    = new BooleanItem(Fields.aplica_iva.toString(),"Aplica IVA");
		final CcTextItem 			porcentaje_iva      = new CcTextItem(Fields.porcentaje_iva.toString(), "Porcentaje Iva");
		final BooleanItem  			aplica_ica			= new BooleanItem(Fields.aplica_ica.toString(),"Aplica ICA");
		final CcDateItem 		    fecha_nacimiento    = new CcDateItem(Fields.fecha_nacimiento.toString(), "Fecha Nacimiento",false);

		documento.setWidth(150);
		documento.setTextAlign(Alignment.RIGHT);
		
		// The data source types phone, mobile and contract number as INTEGER, but they are edited
		// as text. Input is limited to 20 characters, and the key filter drops any key that is not
		// a digit.
		telefono.setLength(20);
		telefono.setWidth(200);
		telefono.setKeyPressFilter("[0-9]");
		
		numero_contrato.setLength(20);
		numero_contrato.setWidth(200);
		numero_contrato.setKeyPressFilter("[0-9]");
		
		celular.setLength(20);
		celular.setWidth(200);
		celular.setKeyPressFilter("[0-9]");
	
	  	// Money display with digits and a dot allowed. The field is cleared when clicked, so a new
	  	// amount does not get appended to the old one.
	  	sueldo.setMoney(true);
	  	sueldo.setWidth(200);
	  	sueldo.setKeyPressFilter("[0-9.]");
	  	sueldo.setOnClickClear(true);
	  	
	  	// The names match the data source fields banco and tipo_cuenta, so the selected values
	  	// bind to those fields.
	  	banco.setName("banco");
	  	tipo_cuenta.setName("tipo_cuenta");
	  	// New records start as active.
	  	estado.setDefaultValue(true);
	  	
	  	// Redrawing on every change makes the form re-run the show-if condition of porcentaje_iva
	  	// as soon as the box is toggled.
	  	aplica_iva.setRedrawOnChange(true);
	  	// The VAT percentage is only required when VAT applies
	  	RequiredIfValidator activoValidator = new RequiredIfValidator();
	  	// Reads the checkbox itself rather than the value argument, so the rule follows aplica_iva
	  	// and not the percentage being validated.
	  	activoValidator.setExpression(new RequiredIfFunction() {
			public boolean execute(FormItem formItem, Object value) {
			return Boolean.TRUE.equals(aplica_iva.getValue());
			}
			
			});
	  	porcentaje_iva.setWidth(150);
	  	porcentaje_iva.setKeyPressFilter("[0-9.]");
		porcentaje_iva.setOnClickClear(true);
		porcentaje_iva.setTextAlign(Alignment.RIGHT);
		porcentaje_iva.setValidators(new Validator[]{activoValidator});
		
		// Runs on each redraw. If aplica_iva is unchecked, for example after 19 had been typed as
		// the percentage, the value is cleared and the item is hidden. A later re-check therefore
		// starts empty instead of showing the old 19.
		porcentaje_iva.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (!Boolean.TRUE.equals(aplica_iva.getValue())){
					item.clearValue();
				}
				return Boolean.TRUE.equals(aplica_iva.getValue());
			}
		});
		
		// Toggling aplica_ica also triggers a form redraw.
		aplica_ica.setRedrawOnChange(true);
		
		// A plain text field that does not force its contents to a valid date, and it starts
		// empty.
		fecha_nacimiento.setUseTextField(true);
		fecha_nacimiento.setEnforceDate(false);
		fecha_nacimiento.setValue((String)null);

		// The array order is the order the items are returned in.
		FormItem[] array = {
				tipdoc,
				tipter,
				documento,
				nombre,
				direccion,
				telefono,
				celular,
				sueldo,
				email,
				banco,
				numero_cuenta,
				tipo_cuenta,
				cargo,
				estado,
				numero_contrato,
				aplica_iva,
				porcentaje_iva,
				aplica_ica,
				fecha_nacimiento

		
		};
		return array;

	}

}
