/*
 * Builds a search-and-edit screen for resolutions that modify or annul a commission, on top of the
 * shared compound editor and the ComResolucionesDS data source. The filter form combines a date
 * range, a programmer picker, resolution text fields and two multi-select pickers; each picker
 * copies its chosen ids into a hidden text item, and the filter is read from those hidden items.
 * init configures the buttons, limits non-admin users to their own programmer record and fills
 * both pickers from the enums. Selecting a grid row enables the edit, detail and print buttons
 * according to the resolution's state and type. The print button either opens the digitally signed
 * PDF or asks the report service for a template chosen by date, type and client entity.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.TerceroDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComResolucionesDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTerBasic;

public class ModifiAnulResolComisionCopyTR extends CompoundEditorTR {

    /**
     * Used as the window title and as the default of the hidden nombre_reporte item.
     */
    private final String titulo = "Registro de modificación " +
            "y perdida ejecutoria del acto administrativo de resolución " +
            "de comisión";
    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    /**
     * Child transaction opened by the detail button; a new instance replaces it on each click.
     */
    private GenericTransaction comResolComisionadosCopyTR;
    // grilla resultado
    private ListGridSH adminGrid;
    // variables selección del record en grilla
    private ListGridRecord record; // asociado al elemento selec grid
    /**
     * Document number read from the nitocc property, used only to find the logged-in user's
     * third-party record.
     */
    private String num_doc;
    private CcMaeTerBasic usuariolog;
    /**
     * Filter item sent as resolucion_orig_like, so its name marks it for partial matching on the
     * original resolution.
     */
    private CcTextItem resolucion_orig;
    // filtro perfil admin
    static boolean tag_peril_admin = false;
    // Filtro automático Estado multiple select
    private SelectItem selection;
    /**
     * Client-only data source that backs the state picker, holding one id/name record per offered
     * state.
     */
    private DataSource ds;
    // Estados de la resolución
    protected enum Estados{
                        BORRADOR("1", "Borrador"),
                        APROBADO("4", "Aprobado"),
                        FIRMADODIGITAL("5", "Firmado Digital"),
                        RECHAZADO("0", "Rechazado");
                        // Allowing getting name & id
                        private String id;
                        private String nombre;
                        Estados(String id, String nombre) {
                            this.id = id;
                            this.nombre = nombre;
                        }
                        public String getNombre() {
                            return nombre;
                        }
                        public String getid() {
                            return id;
                        }
    }
    /**
     * Every state code the filter may send; the state picker falls back to all of them when it is
     * left empty.
     */
    private String[] estados = new String[] {};
    /**
     * Hidden item named estado_general that carries the comma-separated state codes the filter
     * actually uses.
     */
    private CcTextItem null_estado_general;
    // Filtro automático multiple select tipo resolución
    private SelectItem selectionTipo;
    private DataSource dsTipo;
    // Tipos de resolución
    protected enum TipoResol{
                        MODIFICACION("1", "Modificación"),
                        ANULACION("2", "Anulación");
                        // Allowing getting name & id
                        private String id;
                        private String nombre;
                        TipoResol(String id, String nombre) {
                            this.id = id;
                            this.nombre = nombre;
                        }
                        public String getNombre() {
                            return nombre;
                        }
                        public String getid() {
                            return id;
                        }
    }
    private String[] tiporesol = new String[] {};
    /**
     * Hidden item named id_tipo_resol_in that carries the comma-separated type codes for the
     * filter.
     */
    private CcTextItem null_tipo_resol;

    public ModifiAnulResolComisionCopyTR(){
                // ComResolucionesDS is the screen's data source, and init runs right after the
                // superclass is built.
                super( ComResolucionesDS.getInstance(), true );
                init();
    }

    /* Metodos */

    private void init() {
            // The filter item fields used below are only assigned in generarFilterItems, so this
            // method depends on that having run first; otherwise these calls would hit null
            // fields.
            setTitulo( titulo );
            // Default Configuración de Botones Especiales
            setDrag(true); //ventana flotante
            getButton1().setVisible( true );
            // permitir modificar solo cuando estado1
            getButton2().setVisible( true );
            // Edit stays off until a row in state 1 is selected.
            getButton2().disable();
            // MODIFICAR PERMISO COMISIONADOS
            getButton3().setVisible( true );
            getButton3().setTitle("Modificar Detalles Comisionados");
            getButton3().setIcon("./icon/view.png");
            getButton3().setWidth(210);
            getButton3().disable();
            // VER RESOLUCON REPORTE
            getButton4().setVisible( true );
            getButton4().setTitle("Resolución");
            getButton4().setIcon("./buttons/pdf.png");
            getButton4().setWidth(150);
            getButton4().disable();
            // ocultar nombre_reporte
            nombre_reporte.setVisible(false);
            // Both date limits are mandatory, so a filter cannot run without a complete range.
            fecha_ini.setRequired(true);
            fecha_fin.setRequired(true);
            // perfiles especiales
            String id_perfil;
            AppPropertiesHolder app = AppPropertiesHolder.getInstance();
            id_perfil = app.getProperty("id_perfil");
            // Filtro automático Persona
            String peril_admin = AppPropertiesHolder.getInstance()
               .getPropiedadAplicacion("perfilAdmin").getValue();
            // perfilAdmin is a comma-separated list of profile ids; for example "3,7" with
            // id_perfil "7" marks the user as admin and the loop stops at the first match.
            String[] parts = peril_admin.split(",");
            for (String string : parts){
               if(id_perfil.equalsIgnoreCase(string)){
                   tag_peril_admin = true;
                   break;
               }
            }
            // Non-admin users see only their own data, because the programmer filter is fixed to
            // their own record.
            if( ! tag_peril_admin ) { // no es admin
               num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
               Criteria cri = new Criteria();
               cri.addCriteria("num_doc", num_doc);
               // The lookup is asynchronous, so the picker is disabled below before the callback
               // runs.
               TerceroDS.getInstance().fetchData(cri, new DSCallback() {
                   @Override
                   public void execute(DSResponse response, Object rawData,
                            DSRequest request) {
                        Record[] datos = response.getData();
                        // Only the first matching record is used; with no match the picker keeps
                        // no preset value, but it still loads and the filter still runs.
                        if (datos.length != 0){
                             usuariolog.setValue(datos[0]
                                      .getAttributeAsString("id_mae_ter"));
                             usuariolog.addAttributeFilter("id_mae_ter", datos[0]
                                      .getAttributeAsString("id_mae_ter"));
                        }
                        // load data
                        usuariolog.fetchData(new DSCallback() {
                                 @Override
                                 public void execute (DSResponse response,
                                         Object rawData, DSRequest request) {
                                      eventoFiltrarTransaction();
                                 }
                        });
                    }
               });
               // Keeps a non-admin user from clearing or changing the programmer restriction.
               usuariolog.setDisabled(true);
            }
            // multiple select estado. Data Source
            ds = new DataSource();
            DataSourceIntegerField pkField = new DataSourceIntegerField("id");
            pkField.setPrimaryKey(true);
            DataSourceTextField labelField = new DataSourceTextField("nombre");
            ds.setFields(new DataSourceField[] {pkField, labelField});
            // Client-only, so the options live in the browser and no server request is made for
            // them.
            ds.setClientOnly(true);
            // estados usuario terceros, fijos por programa
            estados = new String[] {"0","1","2","4","5"};
            // Arrays.toString gives "[0, 1, 2, 4, 5]", and removing the brackets leaves "0, 1, 2,
            // 4, 5".
            null_estado_general.setValue(Arrays.toString(estados)
                       .replace("[", "").replace("]", ""));
            // The picker gets only states that have both an enum constant and a code in estados;
            // code 2 is in the list but has no constant, so it never appears as an option.
            for (Estados est:Estados.values()) {
                 if( Arrays.asList(estados)
                           .contains(est.getid())) {
                      Record rec = new Record();
                      rec.setAttribute("id",est.getid());
                      rec.setAttribute("nombre",est.getNombre());
                      ds.addData(rec);
                 }
            }
            // multiple select estado, por defecto "Rechazado" y "Borrador"
            null_estado_general.setValue("0,1");
            String[] defecto = new String[2];
            defecto[0] = "0";
            defecto[1] = "1";
            selection.setValues(defecto);
            // The option source is set after the values; the picker shows labels from nombre and
            // stores the ids.
            selection.setOptionDataSource(ds);
            selection.setValueField("id");
            selection.setDisplayField("nombre");

            // multiple select tipo resolución. Data Source
            dsTipo = new DataSource();
            DataSourceIntegerField pkFieldTipo = new DataSourceIntegerField("id");
            pkFieldTipo.setPrimaryKey(true);
            DataSourceTextField labelFieldTipo = new DataSourceTextField("nombre");
            dsTipo.setFields(new DataSourceField[] {pkFieldTipo, labelFieldTipo});
            dsTipo.setClientOnly(true);
            // tipo resolucion terceros, fijos por programa
            tiporesol = new String[] {"1","2"};
            // This produces "1, 2" in the same way as the state list.
            null_tipo_resol.setValue(Arrays.toString(tiporesol)
                   .replace("[", "").replace("]", ""));
            for (TipoResol est:TipoResol.values()) {
                if( Arrays.asList(tiporesol)
                           .contains(est.getid())) {
                     Record rec = new Record();
                     rec.setAttribute("id",est.getid());
                     rec.setAttribute("nombre",est.getNombre());
                     dsTipo.addData(rec);
                }
            }
            // multiple select tipo resolucion "Modificación","Anulación"
            null_tipo_resol.setValue("1,2");
            String[] defectoTipo = new String[2];
            defectoTipo[0] = "1";
            defectoTipo[1] = "2";
            selectionTipo.setValues(defectoTipo);
            selectionTipo.setOptionDataSource(dsTipo);
            selectionTipo.setValueField("id");
            selectionTipo.setDisplayField("nombre");
    }

       /* Sobrecarga */

       /*
        * Permite gestionar habilitar o deshabilitar
        * de botones de acuerdo al evento recibido
    */
    // cambios control selección y botones
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Kept for eventoBoton4, which can only be reached while a row is selected.
        record = listGridRecord;
        // A null record means nothing is selected, for example after the grid reloads, so every
        // row-dependent action is turned off.
        if ( listGridRecord == null){
                // desabilitar acciones que logicamente
                // se activan con Grilla con datos Not visible
                getButton2().disable();
                getButton3().disable();
                getButton4().disable();
                return;
        }
        // mantener siempre activación botón imprimir con Grilla con datos
        getButton4().enable();
        // validaciones para habilitar o no botón 3 modiff comisionados
        String tipo = record.getAttributeAsString( "id_tipo_resol" );
        // Only type 1 (Modificación) allows editing the commissioners' details; type 2 (Anulación)
        // leaves the button disabled.
        if ( tipo.equals("1"))
                getButton3().enable();
        else
                getButton3().disable();
        // habilitar 2
        if ( record.getAttributeAsString("estado_general").equals("1"))
                getButton2().enable();
        else
                getButton2().disable();
    }

    // Definición campos Filtros
    @Override
    protected FormItem[] generarFilterItems() {
        // Hidden at init; its default value is the screen title.
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue( titulo );
        // fecha
        fecha_ini = new CcDateItem( "fecha_ini", "Fecha Desde Registro" , true, true);
        // The two boolean flags differ between the start and end items; validarRangoFechas then
        // links the pair as a range.
        fecha_fin = new CcDateItem( "fecha_fin", "Fecha Hasta Registro", false, true );
        DateToolSH.validarRangoFechas( fecha_ini, fecha_fin );
        // Filtro programador
        usuariolog = new CcMaeTerBasic();
        // The item name id_mae_ter is the criterion name sent with the filter.
        usuariolog.setName("id_mae_ter");
        usuariolog.setTitle("Programador");
        usuariolog.setOnClickClear( true );
        resolucion_orig = new CcTextItem( "resolucion_orig_like", "Resolución Original" );
        // No muestra campo
        null_estado_general = new CcTextItem("estado_general", "null_estado_general");
        null_estado_general.setVisible(false);
        selection = new SelectItem( "select_estado_general", "Estado");
        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        selection.setWidth(300);
        selection.addChangedHandler(new ChangedHandler(){
                   @Override
                   public void onChanged(ChangedEvent event) {
                             // Clearing first means the hidden item never keeps a code that has
                             // just been removed from the picker.
                             null_estado_general.clearValue();
                             null_estado_general.setValue(selection.getValueAsString());
                             // When the picker's value text is empty, an empty filter would match
                             // nothing, so the hidden item falls back to every code in estados
                             // ("0, 1, 2, 4, 5").
                             if("".equals(null_estado_general.getValueAsString())) {
                                 null_estado_general.setValue(Arrays.toString(estados)
                                        .replace("[", "").replace("]", ""));
                             }
                   }
        });
        // Filtro tipo resolucion
        null_tipo_resol = new CcTextItem("id_tipo_resol_in", "null_tipo_resol");
        null_tipo_resol.setVisible(false);
        selectionTipo = new SelectItem("select_tipo_resol", "Tipo");
        selectionTipo.setMultiple(true);
        selectionTipo.setMultipleAppearance(MultipleAppearance.PICKLIST);
        selectionTipo.setWidth(300);
        selectionTipo.addChangedHandler(new ChangedHandler(){
                    @Override
                    public void onChanged(ChangedEvent event) {
                              // Mirrors the state picker: copy the chosen codes, then fall back to
                              // "1, 2" when the value text is empty.
                              null_tipo_resol.clearValue();
                              null_tipo_resol.setValue(selectionTipo.getValueAsString());
                              if("".equals(null_tipo_resol.getValueAsString())) {
                                  null_tipo_resol.setValue(Arrays.toString(tiporesol)
                                                .replace("[", "").replace("]", ""));
                              }
                            }
        });
        CcTextItem resolucion = new CcTextItem( "resolucion_like", "Resolución" );
        resolucion.setOnClickClear( true );
        // The hidden mirror items go in the same array as the visible ones, so their values go
        // with the filter.
        FormItem[] array =  {
                        nombre_reporte, fecha_ini,fecha_fin, usuariolog,
                        resolucion_orig, selection, null_estado_general,
                        selectionTipo, null_tipo_resol,
                        resolucion
        };
        return array;
    }

    // campos para filtrar data preguntados al Back
    @Override
    protected FormItem[] filterFechas() {
        // Only the date range is returned here, separate from the other filter items.
        FormItem[] array = { fecha_ini, fecha_fin };
        return array;
    }

    // servicio REPORTE
    @Override
    protected String defineServicioJasper() {
       // Name of the report service for the grid listing; eventoBoton4 asks for individual
       // resolution PDFs by their own template names.
       return "list_resol_plan_comis";
    }

    // modificar detalles comisionados
    @Override
    protected void eventoBoton3() {
       // A new child transaction is built on each click, so no state is carried over from an
       // earlier opening.
       comResolComisionadosCopyTR = new ComResolComisionadosCopyTR();
       addTransaction( comResolComisionadosCopyTR );
       // Funcion para pasar parametros de un TR a otro
       setRecordItem( getSelectedRecord() );
       // Modalidad Maestro Detalle
       invocarHijo( comResolComisionadosCopyTR );
    }

    // imprimir Resolucion
    @Override
    protected void eventoBoton4() {
        Record rec = new Record();
        // The only report parameter passed is the selected resolution's id.
        rec.setAttribute( "id_resolucion" , record.getAttributeAsInt(
                   ComResolucionesDS.Fields.id_resolucion.toString() ) );
        // parametros Jasper fecha log para fecha resolucion
        // objeto record
        Date date = null;
        // fecha_log decides which template set is used; when it is missing, a fixed fallback date
        // is used that does not compare later than the cutoff, so the older templates are chosen.
        if (record.getAttributeAsString( ComResolucionesDS.Fields.fecha_log.toString()) != null) {
            // pasar string a Date
            String v = record.getAttributeAsString(
                       ComResolucionesDS.Fields.fecha_log.toString());
            date = DateToolSH.invertFormat( v.toString() );
        } else {
            // dummy
            date = DateToolSH.invertFormat( "2020-01-01".toString() );
        }
        // Cutoff date: only resolutions logged strictly after it use the _2020 templates.
        Date m_ = DateToolSH.invertFormat( "2020-01-02".toString() );
        // parametro tipo empresa
        int aplica_emp = Integer.parseInt( AppPropertiesHolder.getInstance()
               .getPropiedadAplicacion("entidad_cliente").getValue() );
        // Manejo PDF estado firmado digital
        String url = AppPropertiesHolder.getInstance()
                .getPropiedadAplicacion("service_url").getValue() +
                "file/list.json"
                + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        // State 5 (Firmado Digital) is checked first and wins over the date rules, so a signed
        // resolution always opens the stored signed file instead of generating a report.
        if (record.getAttributeAsString( "estado_general" ).equals("5") ) {
            url = url + "&funcionalidad=resolucionsignedPDF&file_name="+
            record.getAttributeAsString( "adjunto_firmado_digital" );
            // Opens the signed file URL, built from service_url, the extra service parameters and
            // the attachment name held in the record.
            Window.open(url, "", "");
        } else if (date.compareTo(m_) > 0 ) {
            // Only entity values 2, 3 and 7 have templates; any other value makes the button do
            // nothing.
            if (aplica_emp == 2 || aplica_emp == 3 || aplica_emp == 7){
                // Consultar id tipo conpuesto. Invocar segun tipo
                if ( record.getAttributeAsString( "id_tipo_resol" ).equals("1")){
                    jasperService( ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020" , rec );
                } else {
                    jasperService( ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020" , rec );
                }
            }
        } else if (aplica_emp == 2 || aplica_emp == 3 || aplica_emp == 7) {
            if ( record.getAttributeAsString( "id_tipo_resol" ).equals("1")){
                jasperService( ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis" , rec );
            } else {
                jasperService( ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis" , rec );
            }
        }
    }

    // Definición la grilla principal.
    @Override
    protected ListGridSH defineAdminGrid() {
            // Más abstracto retorna modelo de grilla
            adminGrid  = new ListGridSH()    { };
            // asociar la grilla con campos grilla del DS y titulo
            adminGrid.setAdminFields( ComResolucionesDS
                      .getInstance().defineListGridFields() );
            // numero de registro cargados por ventana
            adminGrid.getListGrid().setDataPageSize(500);
            adminGrid.setTituloGrilla("Resoluciones");
            return adminGrid;
    }

    /*
    * Control manejo autonumerico: deshabilitado al modificar
    */
    @Override
    protected void eventoBoton2() {
         // The inherited edit handler runs first, and the field locks are applied after it.
         super.eventoBoton2();
         // While an existing resolution is edited, its original-resolution link and composite key
         // are locked, so changing them cannot break its identity.
         editForm.getField(ComResolucionesDS.Fields.id_resolucion_orig
                   .toString()).setDisabled(true);
          editForm.getField(ComResolucionesDS.Fields.llave_compuesta
                    .toString()).setDisabled(true);
    }

    @Override
    protected void eventoBoton1() {
         // Creating a new record unlocks both fields again; the form is shared, so without this
         // the lock left by a previous edit would stay.
         super.eventoBoton1();
         editForm.getField(ComResolucionesDS.Fields.id_resolucion_orig
                   .toString()).setDisabled(false);
         editForm.getField(ComResolucionesDS.Fields.llave_compuesta
                   .toString()).setDisabled(false);
    }

}
