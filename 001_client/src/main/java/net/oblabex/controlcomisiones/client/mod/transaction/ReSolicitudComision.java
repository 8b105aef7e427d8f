/*
 * Builds a filter screen over ComisionDS that lists commission requests by year, request date
 * range, petty-cash fund, area, commission number, destination type and commission type. Selecting
 * a grid row enables the one visible button, which passes that record and the INICIALIZAR action
 * to the ReDetalleSolicitudComision child registered in init. Change handlers keep the year and
 * both dates in step: a year change moves both dates into that year, and a start date after the
 * end date, or an end date before the start date, is reset to the other date after a confirmation
 * dialog.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComision;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoDestino;

public class ReSolicitudComision extends FiltroGeneralTR {
    private String titulo;
    private CcTextItem nombre_reporte;
    /**
     * Row last selected in the grid, or null. cambiaSelectedRecord keeps it current and
     * eventoBoton1 hands it to the child.
     */
    private ListGridRecord record;
    private CcAnho anho;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcCajaMenor caja;
    private CcArea area;
    private CcTextItem no_comision;
    private CcTipoDestino tipo_destino;
    private CcTipoComision tipo_comision;
    /**
     * Child transaction opened by eventoBoton1. It is registered once in init and reused for every
     * selection.
     */
    ReDetalleSolicitudComision detalleSolicitudTR;

    public ReSolicitudComision() {
        super(ComisionDS.getInstance());
        titulo = "Solicitud de Autorización de Comisión";
        // init uses items that generarFilterItems creates, so those items must already exist when
        // super() returns. The fields have no initializers, so values assigned during super() are
        // not overwritten.
        init();
    }

    private void init() {
        setTitulo(titulo);
        setDrag(true);

        detalleSolicitudTR = new ReDetalleSolicitudComision();
        addTransaction(detalleSolicitudTR);

        getButton1().setTitle("Descargar Solicitud");
        getButton1().setWidth(180);
        // Starts disabled because no row is selected yet. cambiaSelectedRecord enables it.
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/add.png");

        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        // titulo is assigned only after super() returns, so the default is set again here once it
        // holds the title.
        nombre_reporte.setDefaultValue(titulo);
        nombre_reporte.setVisible(false);

        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        anho.setColSpan(4);
        anho.setRequired(true);

        condicionesItems();
    }

    @Override
    protected void eventoBoton1() {
        // Record and action must be set before invocarHijo so the child sees them when it opens.
        setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(detalleSolicitudTR);
    }

    @Override
    protected ListGridSH defineAdminGrid() {

        ListGridSH grid = super.defineAdminGrid();
        grid.setTituloGrilla("Comisiones");
        return grid;
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        record = listGridRecord;
        // A null record means the selection was cleared, so the button is disabled and
        // eventoBoton1 cannot pass a null record.
        if (listGridRecord == null) {
            getButton1().disable();
        } else {
            getButton1().enable();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        anho = new CcAnho();
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Solicitud", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Solicitud", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        area = new CcArea();
        caja = new CcCajaMenor();
        no_comision = new CcTextItem("no_comision", "No. Comisión");
        // Only digits can be typed into the commission number.
        no_comision.setKeyPressFilter("[0-9]");
        no_comision.setWidth(150);
        no_comision.setTextAlign(Alignment.RIGHT);
        no_comision.setOnClickClear(true);
        tipo_destino = new CcTipoDestino();
        tipo_comision = new CcTipoComision();

        FormItem[] arr = { nombre_reporte, anho, fecha_ini, fecha_fin, caja, no_comision, tipo_destino, tipo_comision, area };
        return arr;
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] arr = { fecha_ini, fecha_fin };
        return arr;
    }

    @Override
    protected String defineServicioJasper() {

        return null;
    }

    private void condicionesItems() {
        anho.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                String anho_consultado = anho.getValueAsString();
                // Keeps month and day and replaces only the year. For example, year 2021 with a
                // start date of March 15 builds a year-month-day string with 2021, March and 15.
                // That string goes through invertFormat before it is set. The same is then done
                // for fecha_fin.
                fecha_ini.setValue(DateToolSH.invertFormat((anho_consultado + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-"
                        + DateToolSH.getDay(fecha_ini.getValueAsDate()))));

                fecha_fin.setValue(DateToolSH.invertFormat((anho_consultado + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
                        + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))));
            }
        });

        fecha_ini.updateYearFirstDay();
        fecha_ini.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // The year from anho overrides whatever year the user picked, so the start date
                // always stays inside the selected year.
                fecha_ini.setValue(DateToolSH.invertFormat((anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_ini
                        .getValueAsDate())
                        + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()))));
                // Example: start set to December 10 while the end is November 30 gives compareTo >
                // 0, so the dialog appears and the start becomes November 30.
                if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
                    SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),
                            new BooleanCallback() {
                                @Override
                                public void execute(final Boolean value) {
                                    // The Boolean answer is ignored, so Yes or No both reset the
                                    // start date to the end date.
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

                // The same year pinning as for fecha_ini, applied to the end date.
                fecha_fin.setValue(DateToolSH.invertFormat((anho.getValueAsString() + "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())
                        + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()))));

                if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {
                    SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),
                            new BooleanCallback() {
                                @Override
                                public void execute(final Boolean value) {
                                    // Either answer sets the end date equal to the start date and
                                    // puts focus back on the end date.
                                    fecha_fin.setValue(fecha_ini.getValueAsDate());
                                    fecha_fin.focusInItem();
                                }
                            });
                }
            }
        });
    }

}
