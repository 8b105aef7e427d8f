/*
 * Lets the user pick several commissions from a filtered grid and print one commission resolution
 * report for all of them, as PDF or XLS. The filter items are built in generarFilterItems and then
 * adjusted in init. condicionesItems keeps both request dates inside the chosen year and in order.
 * cambiaSelectedRecord enables the two print buttons once a row is selected. Each button handler
 * joins the selected rows into two strings and passes them to jasperService under the report name
 * resolucion_comision.
 */
package net.oblabex.controlcomisiones.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.transaction.ReDetalleSolicitudComision;

public class ReResolucionComision extends FiltroGeneralTR {
    private final String titulo = "Resolución de Comisión";
    private CcTextItem nombre_reporte;
    /**
     * Last row passed to cambiaSelectedRecord, or null when nothing is selected; the print
     * handlers read the full grid selection instead of this field.
     */
    private ListGridRecord record;
    private ListGridSH adminGrid;

    CcAnho anho;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    CcArea area;
    CcCajaMenor caja;
    CcTextItem no_comision;
    CcTextItem estado;
    CcTextItem activo;

    ReDetalleSolicitudComision detalleSolicitudTR;



    /**
     * init dereferences the report-name, year and date items created in generarFilterItems, so
     * those items must already exist when the constructor reaches init.
     */
    public ReResolucionComision(){
        super(ComisionDS.getInstance());

        init();
    }

    private void init(){
        setTitulo(titulo);
        getButton1().setTitle("Resolución Comisiones");
        getButton1().setWidth(180);
        // Both print buttons start disabled and are only turned on by cambiaSelectedRecord once a
        // row is selected.
        getButton1().setDisabled(true);

        getButton1().setIcon("./buttons/pdf.png");
        getButton1().setTooltip("Seleccione mas de una Comisión");

        getButton2().setVisible(true);
        getButton2().setTitle("Resolución Comisiones");
        getButton2().setWidth(180);
        getButton2().setDisabled(true);
        getButton2().setIcon("./buttons/xls.png");
        getButton2().setTooltip("Seleccione mas de una Comisión");

        getButton3().setVisible(false);

        getButton4().setVisible(false);

        // Hidden, but it stays among the filter items with the screen title as its default value.
        nombre_reporte.setVisible(false);

        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);

        // The year is required because condicionesItems rewrites both dates to whatever year is
        // chosen here.
        anho.setColSpan(4);
        anho.setRequired(true);

        condicionesItems();
    }

    @Override
    protected void eventoBoton1() {
        // Uses every selected row, not the single stored record; with an empty selection the loop
        // never runs and both strings reach the report empty.
        ListGridRecord [] record = adminGrid.getListGrid().getSelection();
        int cant = record.length;
        String com1 = "" ;
        String com_id = "";
        boolean tag = false;
        // Builds "a, b y c" from the commission numbers and "a,b,c" from their ids
        for (int i=0; i < record.length; i++){
            // The first pass only sets tag, so nothing is put before the first value. After that
            // the last row gets " y " and the others ", ". Trace with commission numbers 5, 8, 9
            // and ids 11, 12, 13: "5", then "5, 8", then "5, 8 y 9", and the ids give "11,12,13".
            // With two rows it gives "5 y 8".
            if (i==cant -1 && tag == true){
                com1=com1+ " y " ;
                com_id = com_id + ",";
            }else if (i==cant || tag == false){
                tag=true;
            } else{
                com1=com1+ ", " ;
                com_id = com_id + ",";
            }
            com1=com1+String.valueOf(record[i].getAttributeAsInt(ComisionDS.Fields.no_comision.toString()));
            com_id = com_id + String.valueOf(record[i].getAttributeAsInt(ComisionDS.Fields.id_comision.toString()));
        }

        // finalRecord carries only the two joined strings built above.
        Record finalRecord = new Record();
        finalRecord.setAttribute("array_comision",com1);
        finalRecord.setAttribute("array_id_comision",com_id);
        jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_comision", finalRecord);

    }

    @Override
    protected void eventoBoton2() {
        // Same joining as eventoBoton1; only the requested format differs (XLS).
        ListGridRecord [] record = adminGrid.getListGrid().getSelection();
        int cant = record.length;
        String com1 = "" ;
        String com_id = "";
        boolean tag = false;
        // Builds "a, b y c" from the commission numbers and "a,b,c" from their ids
        for (int i=0; i < record.length; i++){
            if (i==cant -1 && tag == true){
                com1=com1+ " y " ;
                com_id = com_id + ",";
            }else if (i==cant || tag == false){
                tag=true;
            } else{
                com1=com1+ ", " ;
                com_id = com_id + ",";
            }
            com1=com1+String.valueOf(record[i].getAttributeAsInt(ComisionDS.Fields.no_comision.toString()));
            com_id = com_id + String.valueOf(record[i].getAttributeAsInt(ComisionDS.Fields.id_comision.toString()));
        }

        Record finalRecord = new Record();
        finalRecord.setAttribute("array_comision",com1);
        finalRecord.setAttribute("array_id_comision",com_id);
        jasperService(ConsultaGenerica.FormatJasper.XLS, "resolucion_comision", finalRecord);
    }


    @Override
    protected ListGridSH defineAdminGrid() {
        adminGrid = new ListGridSH() {
        	
       };

        adminGrid.setTituloGrilla("Comisiones");

        // Multiple selection is what lets the print buttons join several commissions into one
        // report.
        adminGrid.getListGrid().setSelectionType(SelectionStyle.MULTIPLE);



        return adminGrid;
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        record = listGridRecord;
        // Any non-null selection enables both buttons, so even a single selected commission can be
        // printed.
        if(listGridRecord != null){
            getButton1().enable();
            getButton2().enable();
        } else{
            getButton1().disable();
            getButton2().disable();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {

        nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);

        anho = new CcAnho();
        anho.setTitle("Vigencia");

        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud",true,true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud",false,true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        area = new CcArea();
        caja = new CcCajaMenor();

        // estado and activo are filter items with the fixed defaults "1" and "0" and cannot be
        // seen or edited.
        estado = new CcTextItem("estado","Estado");
        estado.setDefaultValue("1");
        estado.setVisible(false);

        activo = new CcTextItem("activo","Activo");
        activo.setDefaultValue("0");
        activo.setVisible(false);

        no_comision = new CcTextItem("no_comision", "No. Comision");
        // Only digit keys are accepted, so the commission number is typed as a plain integer.
        no_comision.setKeyPressFilter("[0-9]");
        no_comision.setWidth(150);
        no_comision.setTextAlign(Alignment.RIGHT);
        no_comision.setOnClickClear(true);

        FormItem[] array = {nombre_reporte,anho,fecha_ini,fecha_fin,caja,no_comision,area,estado,activo};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] array = {fecha_ini,fecha_fin};
        return array;
    }

    @Override
    protected String defineServicioJasper() {
        // No default report name is given here; both button handlers pass resolucion_comision to
        // jasperService directly.
        return null;
    }



    private void condicionesItems(){
        // A new year rebuilds each date from that year plus the date's current month and day, so
        // the day of the year is kept and only the year moves.
        anho.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {

                String year = anho.getValueAsString();
                fecha_ini.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
                fecha_fin.setValue(DateToolSH.invertFormat(year+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
            }
        });

        fecha_ini.updateYearFirstDay();
        fecha_ini.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // Forces the start date back into the selected year before comparing it with the
                // end date.
                fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
                if(fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate())>0){
                    // The callback ignores the Boolean answer, so either choice resets the start
                    // date to the end date and puts the focus back on it.
                    SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),new BooleanCallback() {
                        @Override
                        public void execute(Boolean value) {
                            fecha_ini.setValue(fecha_fin.getValueAsDate());
                            fecha_ini.focusInItem();
                        }
                    });
                }
            }
        });


        fecha_fin.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // Mirror of the start-date handler: the year is forced back to the chosen year,
                // and an end date earlier than the start date is reset to the start date.
                fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
                if(fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate())<0){
                    SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),new BooleanCallback() {
                        @Override
                        public void execute(Boolean value) {
                            fecha_fin.setValue(fecha_ini.getValueAsDate());
                            fecha_fin.focusInItem();
                        }
                    });
                }
            }
        });

    }

    /** Prints the resolution of the commission held in the record as PDF. */
    class PdfClickHandler implements ClickHandler {
        /**
         * The record given to the constructor; each click writes array_comision into this same
         * object before printing.
         */
        final Record finalRecord;

        PdfClickHandler(Record finalRecord) {
            this.finalRecord = finalRecord;
        }

        public void onClick(ClickEvent event) {
            // Copies the record's id_comision into array_comision, the key the batch buttons fill
            // with commission numbers, so the same resolucion_comision report is given a single
            // commission.
            this.finalRecord.setAttribute("array_comision", this.finalRecord.getAttribute(ComisionDS.Fields.id_comision.toString()));
            jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_comision", this.finalRecord);
        }
    }


}
