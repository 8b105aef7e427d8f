/*
 * A single shared CRUD data source for documents attached to a planning record, on the
 * "com_documento_planeacion" module. It gives three views of the same records: the data source
 * fields with their required flags, the grid columns, and form items that replace the default
 * editors for tipo_documento and adjunto. The grid shows completo_planea, descripcion,
 * fecha_creacion and username, which are not declared as data source fields. The adjunto value
 * comes from an upload window opened by the field's icon rather than from typing.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.controlcomisiones.client.mod.cc.CcComTipoDocumento;

public class ComDocumentoPlaneacionDS extends BaseDataSource{
    private static ComDocumentoPlaneacionDS instance;
    public  enum Fields {id, id_planeacion, tipo_documento, adjunto, fecha_creacion,id_usuario, vigencia,username, descripcion, completo_planea};

    /**
     * The first call creates the instance with CRUD type and no jasper name, and later calls
     * return that same object. Any state held by BaseDataSource is therefore shared by every
     * caller.
     */
    public static ComDocumentoPlaneacionDS getInstance(){
        if(instance == null){
            instance = new ComDocumentoPlaneacionDS(BaseDataSource.TypeDS.CRUD,"com_documento_planeacion",null);
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain this data source.
     */
    private ComDocumentoPlaneacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f ;

        // The primary key is hidden, so it takes no form input. The other four declared fields are
        // all required.
        f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER,"id",20);
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_planeacion.toString(), FieldType.INTEGER,"id_planeacion",20);
        f.setRequired(true);   
        fieldsDS.add(f);
        f = new DataSourceField(Fields.tipo_documento.toString(), FieldType.INTEGER,"tipo_documento",20);
        f.setRequired(true);   
        fieldsDS.add(f);
        f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER,"vigencia",20);
        f.setRequired(true);   
        fieldsDS.add(f);
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"adjunto",1024);
        f.setRequired(true);   
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat = new CellFormat();
        ListGridField f ;
        f = new ListGridField(Fields.id.toString(), "ID", 120);
        f.setAlign(Alignment.CENTER);  
        fields.add(f);
        f = new ListGridField(Fields.completo_planea.toString(), "Programación");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.descripcion.toString(), "Tipo Documento", 160);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.fecha_creacion.toString(), "Fecha Creación", 160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.username.toString(), "Usuario", 160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // The time code is taken when this method runs, not when a file is uploaded. The upload
        // name "Documento_Programacion_" plus that code is therefore fixed for the items built by
        // this call.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj =  "" + codigoTimeLog;
        CcComTipoDocumento tipo_documento = new CcComTipoDocumento();
        tipo_documento.setTitle("Tipo Documento");
        tipo_documento.setName(Fields.tipo_documento.toString());
        tipo_documento.setOnClickClear(true);
        tipo_documento.setRequired(true);

       final CcTextItem adjunto = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
       // The upload action receives the adjunto item itself along with the built file name. It is
       // then installed in winModal_boleto, and the icon handler below is the only code here that
       // opens that window.
       final WinModalFileUpload archivo_documento = new WinModalFileUpload("documento_planeacion",adjunto,"Documento_Programacion_"+nombre_adj);
        final WinModal winModal_boleto = new WinModal();
        winModal_boleto.setHeight(250);
        // Multi-upload and a fresh upload are enabled on the action before the text is locked.
        archivo_documento.setMultiCarga(true);
        adjunto.setOnClickClear(true);
        archivo_documento.habilitarNuevaCarga();
        winModal_boleto.setWinModalAcciones(archivo_documento);
        archivo_documento.setBloquedar_text(true);
        // An empty FormItemIcon still gives the field a clickable icon. Its click handler is what
        // calls iniciarWinModal.
        adjunto.setIcons(new FormItemIcon());
        adjunto.addIconClickHandler(new IconClickHandler() {
			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_boleto.iniciarWinModal();
				
			}
		});
        // No manual typing; the value is filled by the upload window
        adjunto.setKeyPressFilter("[]");
        // Because adjunto is required and cannot be typed into, the form cannot pass validation
        // until the upload window has filled it.
        adjunto.setRequired(true);

        // The returned items replace only tipo_documento and adjunto. The required id_planeacion
        // and vigencia get no editor from this method.
        FormItem[] array = { 
        tipo_documento,
        adjunto
        };
        return array;

    }
 
  
}
