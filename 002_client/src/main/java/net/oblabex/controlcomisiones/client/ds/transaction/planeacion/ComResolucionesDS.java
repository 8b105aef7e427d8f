/*
 * Describes resolution records for module com_resoluciones in three ways: the fields the data
 * source declares, the columns a list grid shows, and the form items used to enter a resolution.
 * getInstance builds one CRUD instance without a report template on first call and returns it
 * afterwards. defineReplaceFieldItem stores its items in instance fields because the two change
 * handlers copy values from a picker's selected record into hidden items. Picking a resolution
 * fills the period items, and picking a resolution type fills the type and modification ids.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcComTipoResolSelector;
import net.oblabex.controlcomisiones.client.mod.cc.CcFirmaRp;

public class ComResolucionesDS extends BaseDataSource  {

	private static ComResolucionesDS instance;
	
	/**
	 * Hidden form items that stay null until defineReplaceFieldItem runs; after that, the change
	 * handlers rewrite their values.
	 */
	private CcTextItem id_vigencia;
	private CcTextItem vigencia;
	private CcTextItem id_tipo_modificacion;
	private CcTextItem id_tipo_resol;
	/**
	 * The pickers and the text area are kept as fields so the anonymous handlers can reach them
	 * through ComResolucionesDS.this when an event fires.
	 */
	private CcResolucionComisCopyDS resolucion;
	private CcFirmaRp firma;
	private CcComTipoResolSelector tipo_resol;
	private TextAreaItem motivo_resol;
	
	/**
	 * The enum lists more names than defineDataSourceFields declares, so grid columns such as
	 * tipo_resolucion, fecha_resolucion or desc_estado_general have no declared data source field
	 * here.
	 */
	public enum Fields {
		id_resolucion, id_vigencia, vigencia, id_tipo_resol, tipo_resolucion, tipo, resolucion, firma, 
		fecha_resolucion, fecha_registro,
		estado, resolucion_original, tipo_resolucion_orig, motivo_resol, id_resoluciones,
		usuario_log, fecha_log,  tipo_modificacion, desc_estado_general, id_tipo_modificacion,
		id_resolucion_orig, tipo_resol, adjunto_firmado_digital, estado_general, llave_compuesta
		
	}
	
	/**
	 * Later calls return the same object, so every caller of getInstance shares the form item
	 * fields set on it.
	 */
	public static ComResolucionesDS getInstance(){
		if(instance == null){
			instance = new ComResolucionesDS(TypeDS.CRUD, "com_resoluciones",null);
		}
		return instance;
	}

	public ComResolucionesDS(TypeDS typeDS, String mod_name,
			String jasper_template) {
		super(typeDS, mod_name, jasper_template);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// id_resolucion is the only field marked as primary key, and it is hidden.
		DataSourceField f=new DataSourceField(Fields.id_resolucion.toString(), FieldType.INTEGER, "id_resolucion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.id_vigencia.toString(), FieldType.INTEGER, "id_vigencia");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.id_tipo_modificacion.toString(), FieldType.INTEGER, "id_tipo_modificacion");
		fieldsDS.add(f);
		
		// Declared as TEXT; the resolution picker below is named id_resolucion_orig, so the value
		// it holds goes under this field.
		f=new DataSourceField(Fields.id_resolucion_orig.toString(), FieldType.TEXT, "id_resolucion_orig");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.firma.toString(), FieldType.INTEGER, "firma");
		fieldsDS.add(f);
		
		// The resolution type picker is named llave_compuesta, so its value goes under this field.
		f=new DataSourceField(Fields.llave_compuesta.toString(), FieldType.INTEGER, "llave_compuesta");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.id_tipo_resol.toString(), FieldType.INTEGER, "id_tipo_resol");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.motivo_resol.toString(), FieldType.TEXT, "motivo_resol");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f=new ListGridField(Fields.tipo_resolucion.toString(), "Tipo Resolución", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f=new ListGridField(Fields.tipo_modificacion.toString(), "Tipo", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// No width is given, so this column takes the space left after the fixed-width columns.
		f=new ListGridField(Fields.resolucion.toString(), "Resolución");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f=new ListGridField(Fields.fecha_resolucion.toString(), "Fecha Resolución", 100);
		f.setAlign(Alignment.CENTER);
		// Shown as a short European date (day, month, year); the registration date below gets no
		// date formatter.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f=new ListGridField(Fields.fecha_registro.toString(), "Fecha Registro", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.desc_estado_general.toString(), "Estado", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.vigencia.toString(), "Vigencia", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f=new ListGridField(Fields.resolucion_original.toString(), "Resolución Original", 140);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f=new ListGridField(Fields.tipo_resolucion_orig.toString(), "Tipo Resolución Original", 140);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Both period items start with the period from ServicesPropertiesHandler and keep it until
		// a resolution is picked, when the handler below overwrites both.
		id_vigencia = new CcTextItem("id_vigencia", "id_vigencia");
		id_vigencia.setVisible(false);
		id_vigencia.setValue(ServicesPropertiesHandler.getInstance().getVigencia());
		
		vigencia = new CcTextItem("vigencia", "vigencia");
		vigencia.setVisible(false);
		vigencia.setValue(ServicesPropertiesHandler.getInstance().getVigencia());
		
		// Hidden and empty at first; only the type picker's handler fills it, with
		// id_tipo_modificacion from the selected type record.
		id_tipo_modificacion = new CcTextItem("id_tipo_modificacion", "id_tipo_resol");
		id_tipo_modificacion.setVisible(false);
		
		id_tipo_resol = new CcTextItem("id_tipo_resol", "id_tipo_resol");
		id_tipo_resol.setVisible(false);
		
		/**
		 * resolucion nueva
		 */
		resolucion = new CcResolucionComisCopyDS();
		resolucion.setWidth(725);
		resolucion.setRequired(true);
		resolucion.setColSpan(4);
		resolucion.setTitle("Nro. Resolución");
		resolucion.setName("id_resolucion_orig");
		// On every change, copies id_vigencia and vigencia as strings from the selected resolution
		// record into the hidden items, so the period follows the chosen resolution instead of the
		// default.
		resolucion.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				ComResolucionesDS.this.id_vigencia.setValue(ComResolucionesDS.this.resolucion.getSelectedRecord().getAttributeAsString("id_vigencia"));
				ComResolucionesDS.this.vigencia.setValue(ComResolucionesDS.this.resolucion.getSelectedRecord().getAttributeAsString("vigencia"));
			}
		});
		/**
		 * firma 
		 */
		firma = new CcFirmaRp();
		firma.setName("firma");
		firma.setWidth(300);
		firma.setTitle("Firma");
		// Required like the resolution picker, and given the attribute filter estado with value
		// "1" before it is returned.
		firma.addAttributeFilter("estado", "1");
		firma.setRequired(true);
		
		/**
		 * tipo resolución
		 */
		tipo_resol = new CcComTipoResolSelector();
		tipo_resol.setOnClickClear(true);
		tipo_resol.setWidth(300);
		// Named llave_compuesta so the picked value goes under that field, while the type's two
		// ids go into the hidden items set by the handler below.
		tipo_resol.setName("llave_compuesta");
		tipo_resol.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Reads both ids from the same selected type record on each change and writes them
				// as strings into id_tipo_modificacion and id_tipo_resol.
				ComResolucionesDS.this.id_tipo_modificacion.setValue(ComResolucionesDS.this.tipo_resol.getSelectedRecord().getAttributeAsString("id_tipo_modificacion"));
				ComResolucionesDS.this.id_tipo_resol.setValue(ComResolucionesDS.this.tipo_resol.getSelectedRecord().getAttributeAsString("id_tipo_resol"));
			}
		});
		
		/**
		 * motivo de resolucion
		 */
		motivo_resol = new TextAreaItem(Fields.motivo_resol.toString(), "Motivo");
		// Input is capped at 2000 characters; colspan 4 and width 725 match the resolution picker,
		// so both span the same width.
		motivo_resol.setLength(2000);
		motivo_resol.setColSpan(4);
		motivo_resol.setHeight(50);
		motivo_resol.setWidth(725);
		
		// The four hidden items take no visible space, so the form shows, in order, resolution,
		// signature, type and reason.
		FormItem[] array = {id_vigencia, vigencia, resolucion, firma, tipo_resol, id_tipo_resol, motivo_resol, id_tipo_modificacion};
		return array;
	}
}
