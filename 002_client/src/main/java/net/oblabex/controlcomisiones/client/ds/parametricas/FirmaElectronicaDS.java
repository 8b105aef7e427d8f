/*
 * Describes electronic signature records for the param_firma_elec module on a data-bound screen.
 * defineDataSourceFields gives the stored columns, defineListGridFields the grid columns, and
 * defineReplaceFieldItem the edit form items. The grid shows num_doc, razon_soc and
 * cargo_firma_desc, which are not declared as data source fields, while the form edits the foreign
 * ids through picker items. The grafo field is a text item whose icon opens a modal window holding
 * a file upload action bound back to that same item. getInstance hands out one shared, lazily
 * created instance.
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
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTer;

public class FirmaElectronicaDS extends BaseDataSource
{
	/**
	 * Shared instance created on the first getInstance call; the constructor is public, so callers
	 * can still build separate instances.
	 */
	private static FirmaElectronicaDS instance;

	/**
	 * Holds the Cargo Firma picker built by the latest defineReplaceFieldItem call; each call
	 * replaces it with a new item.
	 */
	private CcFirmaRp		id_firma_rp;

	/**
	 * Lazy creation with no synchronization; module and report name are both param_firma_elec.
	 */
	public static FirmaElectronicaDS getInstance()
	{
		if (instance == null)
		{
			instance = new FirmaElectronicaDS(TypeDS.CRUD, "param_firma_elec", "param_firma_elec");
		}
		return instance;
	}

	public FirmaElectronicaDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}

	public static enum Fields
	{
		id, id_mae_ter, serial, estado, grafo, num_doc, razon_soc, completo_tercero, id_firma_elec_prov, proveedor, id_firma_rp, cargo_firma_desc
	}

	public DataSourceField[] defineDataSourceFields()
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id Firma");
		// The id is the key used to identify the record but is kept out of default display.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The tercero reference is the only required field; the provider and cargo ids and the
		// other values may be left empty.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter", 50);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_firma_elec_prov.toString(), FieldType.INTEGER, "id_firma_elec_prov", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_firma_rp.toString(), FieldType.INTEGER, "id_firma_rp", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.serial.toString(), FieldType.TEXT, "Serial", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.grafo.toString(), FieldType.TEXT, "Grafo", 50);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Grid columns are built by name alone, so num_doc, razon_soc and cargo_firma_desc show only
	 * if the fetched records carry those attributes.
	 */
	public ListGridField[] defineListGridFields()
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellformat = new CellFormat();

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 120);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Nombre");
		fields.add(f);

		f = new ListGridField(Fields.serial.toString(), "Serial", 160);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		fields.add(f);

		f = new ListGridField(Fields.cargo_firma_desc.toString(), "Cargo Firma", 180);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns the form items in display order: tercero, serial, provider, cargo, estado and grafo.
	 */
	public FormItem[] defineReplaceFieldItem()
	{
		id_firma_rp = new CcFirmaRp();
		id_firma_rp.setName("id_firma_rp");
		id_firma_rp.setTitle("Cargo Firma");
		// Limits the Cargo Firma choices to entries whose estado attribute is 1.
		id_firma_rp.addAttributeFilter("estado", "1");

		CcFirmaElecProv id_firma_elec_prov = new CcFirmaElecProv();
		id_firma_elec_prov.setName(Fields.id_firma_elec_prov.toString());
		id_firma_elec_prov.setTitle("Proveedor");
		id_firma_elec_prov.setWidth(250);

		CcMaeTer nombre = new CcMaeTer();
		nombre.setName(Fields.id_mae_ter.toString());
		nombre.setTitle("Nombre");
		nombre.setWidth(280);

		CcTextItem serial = new CcTextItem(Fields.serial.toString(), "Serial");
		serial.setLength(100);
		serial.setWidth(250);

		// -----------------------------------------------------Grafo-------------------------------------------------------------------------//

		CcTextItem nombreArchivo = new CcTextItem(Fields.grafo.toString(), "Grafo");
		nombreArchivo.setWidth(250);
		// The upload action is created with "firma" and the grafo text item, which links it to the
		// field it serves.
		WinModalFileUpload archivo = new WinModalFileUpload("firma", nombreArchivo);

		// Declared final because the icon click handler below captures it.
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);

		// Enables multiple loading on the upload action before it is attached to the window.
		archivo.setMultiCarga(true);

		winModal.setWinModalAcciones(archivo);
		// Without an icon there would be nothing to click, and the handler below would never run.
		nombreArchivo.setIcons(new FormItemIcon());

		// Opens the upload window from the field's icon
		nombreArchivo.addIconClickHandler(new IconClickHandler()
		{
			public void onIconClick(IconClickEvent event)
			{
				// Each icon click starts the same modal window again rather than building a new
				// one.
				winModal.iniciarWinModal();
			}

		});
		// The grafo file is optional, which matches its data source field having no required flag.
		nombreArchivo.setRequired(false);

		BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
		// New records start with estado set to true.
		estado.setDefaultValue(true);

		FormItem[] array =
		{ nombre, serial, id_firma_elec_prov, id_firma_rp, estado, nombreArchivo };

		return array;

	}
}
