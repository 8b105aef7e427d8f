/*
 * Describes electronic-signature records for a CRUD screen. One shared instance declares the
 * stored fields, the grid columns and the edit form items, all named from the Fields enum, so a
 * record value, a column and a form item with the same name refer to the same data. The form binds
 * the owner through CcMaeTer and the provider through CcFirmaElecProv, and the grafo text item
 * opens an upload window. The grid columns num_doc and razon_soc are not among the declared data
 * source fields, so their values come from whatever the records carry beyond those fields.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaElecProv;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class FirmaElectronicaDS extends BaseDataSource {
	public enum Fields {
		id, id_mae_ter, serial, estado, grafo,num_doc,razon_soc, completo_tercero, id_firma_elec_prov,proveedor
	}
	
	public FirmaElectronicaDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Created on the first getInstance call and returned by every later call; the constructor is
	 * public, so other instances can still be built directly.
	 */
	private static FirmaElectronicaDS instance;

	public static FirmaElectronicaDS getInstance() {
		if (instance == null) {
			instance = new FirmaElectronicaDS(TypeDS.CRUD, "param_firma_elec",
					"param_firma_elec");
		}
		return instance;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The primary key is hidden here, so it does not show as a column or form value from this
		// declaration.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER,
				"Id Firma");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// id_mae_ter is the only required field; serial, grafo, estado and the provider may all be
		// left empty.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter", 50);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.serial.toString(), FieldType.TEXT, "Serial", 50);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.grafo.toString(), FieldType.TEXT, "Grafo", 50);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 50);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_firma_elec_prov.toString(), FieldType.INTEGER, "Proveedor", 50);
		fieldsDS.add(f);
		

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento");
		fields.add(f);
		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.serial.toString(), "Serial");
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Built first but placed last in the returned array, so the provider appears after estado
		// in the form.
		CcFirmaElecProv id_firma_elec_prov = new CcFirmaElecProv();
		id_firma_elec_prov.setName(Fields.id_firma_elec_prov.toString());
		id_firma_elec_prov.setTitle("Proveedor");
		
		final CcMaeTer nombre = new CcMaeTer();
		nombre.setName(Fields.id_mae_ter.toString());
		nombre.setTitle("Nombre");
		nombre.setWidth(250);
		
		final CcTextItem serial = new CcTextItem(Fields.serial.toString(), "Serial");
		serial.setLength(100);
		serial.setWidth(250);
		
		final CcTextItem nombreArchivo = new CcTextItem(Fields.grafo.toString(), "Grafo");
		nombreArchivo.setWidth(250);
		
		
		// The upload action is given the grafo text item, and a new window is built on each call
		// of this method, so each form gets its own window; the final modifiers let the anonymous
		// handler below reach them.
		final WinModalFileUpload archivo = new WinModalFileUpload("firma", nombreArchivo);
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
	
		archivo.setMultiCarga(true);

		winModal.setWinModalAcciones(archivo);
		
		// The icon opens the upload window for the signature file
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		// Each icon click reopens the same window through iniciarWinModal, so repeated clicks
		// reuse one upload action with multi-load enabled.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				
			}

			
		});

		nombreArchivo.setRequired(false);
		
		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		// A new record starts with estado checked.
		estado.setDefaultValue(true);
		
		
		// The array order is the form order: owner, serial, grafo, estado, provider.
		FormItem[] array = { nombre, serial, nombreArchivo, estado, id_firma_elec_prov };
		return array;
	}

}
