/*
 * Shows payments from the payment data source and lets the user register a radicado for one of
 * them. The grid has a summary row and row numbers. Filters cover year, payment date range, cash
 * box, number fields and commissioner, and the single visible button opens the radicado detail
 * transaction for the selected payment. Changing the year moves both dates into it, and each date
 * edit is forced into that year and kept in order. The year is saved in the shared application
 * properties and restored, together with a remembered start date, when the screen is built.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.sum.PagoSUMDS;
import net.oblabex.controlcomisiones.client.ds.transaction.PagoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

public class CabeceraRadicadoTR extends FiltroGeneralTR {
  
  /**
   * A final String with a constant initializer is a constant variable and is inlined, so
   * generarFilterItems can read it even if it runs inside the super constructor, before instance
   * initializers.
   */
  private final String               titulo = "Registro de Radicado de Comisión";
  /**
   * Hidden filter item whose default value is the screen title.
   */
  private CcTextItem                 nombre_reporte;
  private ListGridRecord             record;
  private DetalleRadicadoTR          detalleRadicadoTR;
  private CcAnho                     anho;
  private CcDateItem                 fecha_ini;
  private CcDateItem                 fecha_fin;
  private CcCajaMenor                caja;
  private CcTextItem                 no_pago;
  private CcComisionado              tercero;
  private CcTextItem                 no_resolucion;
  private CcTextItem                 no_comision;
  private CcTextItem                 estado;

  public CabeceraRadicadoTR() {
    super(PagoDS.getInstance());
    // inicializar uses every filter item at once, and they are only assigned in
    // generarFilterItems, so they must exist by the time the super constructor returns.
    inicializar();
  }

  private void inicializar() {
    setTitulo(titulo);
    setDrag(true);
    detalleRadicadoTR = new DetalleRadicadoTR();
    addTransaction(detalleRadicadoTR);
    getButton1().setTitle("Registrar Radicado");
    getButton1().setWidth(180);
    // Stays disabled until cambiaSelectedRecord gets a non-null row.
    getButton1().setDisabled(true);
    getButton1().setIcon("./icon/add.png");
    
    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getButton4().setVisible(false);
    
    // Kept among the filter items but not shown.
    nombre_reporte.setVisible(false);
    fecha_ini.setRequired(true);
    fecha_fin.setRequired(true);
    anho.setColSpan(4);
    anho.setRequired(true);
    condicionesItems();
    // Restaura el año y la fecha inicial recordados
    if(AppPropertiesHolder.getInstance().getProperty("anho_recordar")!=null){
      String año = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
      anho.setValue(año);
      // Each date keeps its month and day and takes the remembered year, built as a year-month-day
      // string and converted with invertFormat.
      fecha_ini.setValue(DateToolSH.invertFormat(año+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
      fecha_fin.setValue(DateToolSH.invertFormat(año+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
      anho.redraw();
    }
    // Applied after the year restore, so a stored start date in epoch milliseconds overrides the
    // start date rebuilt from the year.
    if(AppPropertiesHolder.getInstance().getProperty("fecha_ini")!=null){
      Date fechaRecordar  = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")));
      fecha_ini.setValue(fechaRecordar);
    }
  }

  
  
  protected void eventoBoton1() {
    setRecordItem(record);
    setAccionItem(ConstanteItem.INICIALIZAR);
    invocarHijo(detalleRadicadoTR);
  }

  @Override
  protected ListGridSH defineAdminGrid() {
    ListGridSH adminGrid = super.defineAdminGrid();
    adminGrid.setTituloGrilla("Pagos");
    adminGrid.getListGrid().setShowGridSummary(true);
    // The grid summary row is fetched from the payment summary data source.
    adminGrid.getListGrid().setSummaryRowDataSource(PagoSUMDS.getInstance());
    adminGrid.getListGrid().setShowRowNumbers(true);
    return adminGrid;
  }

  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
    // Button 1 is enabled exactly when a row is held, which keeps eventoBoton1 from passing a null
    // record.
    record = selectedRecord;
    if (selectedRecord == null) {
      getButton1().disable();
    } else {
      getButton1().enable();
    }
  }

  protected FormItem[] generarFilterItems() {
    Alignment alignRight = Alignment.RIGHT;
    nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
    // Uses the title constant as its default, so the hidden item carries the screen title among
    // the filter items.
    nombre_reporte.setDefaultValue(titulo);
    
    anho = new CcAnho();
    fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago",true,true);
    fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago",false,true);
    
    // Shared range check; condicionesItems adds the year and order handling.
    DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
    
    caja = new CcCajaMenor(true);

    no_pago = new CcTextItem("no_pago", "No. Pago");
    // Digit keystrokes only, the same as the other number fields.
    no_pago.setKeyPressFilter("[0-9]");
    no_pago.setWidth(150);
    no_pago.setTextAlign(alignRight);
    no_pago.setOnClickClear(true);

    no_comision = new CcTextItem("no_comision", "No. Comisión",true);
    no_comision.setKeyPressFilter("[0-9]");
    no_comision.setWidth(150);
    no_comision.setTextAlign(alignRight);
    no_comision.setOnClickClear(true);
    
    no_resolucion = new CcTextItem("no_resolucion", "No. Resolución",true);
    no_resolucion.setKeyPressFilter("[0-9]");
    no_resolucion.setWidth(150);
    no_resolucion.setTextAlign(alignRight);
    no_resolucion.setOnClickClear(true);
    
    tercero = new CcComisionado();
    tercero.setTitle("Comisionado");
    
    // Hidden with the default "1", so an estado value is included without being editable.
    estado = new CcTextItem("estado","Estado");
    estado.setDefaultValue("1");
    estado.setVisible(false);
    
    // nombre_reporte is first in the array but hidden, so the first visible item is the year.
    FormItem[] items = new FormItem[] { nombre_reporte, anho, fecha_ini, fecha_fin, estado, caja, no_pago, no_comision, no_resolucion, tercero };
    return items;
  }

  protected FormItem[] filterFechas() {
    FormItem[] items = new FormItem[] { fecha_ini, fecha_fin };
    return items;
  }

  @Override
  protected String defineServicioJasper() {
    return null;
  }
  
  // Mantiene las fechas dentro del año seleccionado y en un rango válido
  private void condicionesItems(){
    // Both dates shift to the new year with month and day kept, which preserves their order; the
    // year is stored as anho_recordar for inicializar to restore.
    anho.addChangedHandler(new ChangedHandler() {
      
      @Override
      public void onChanged(ChangedEvent event) {
        String año = anho.getValueAsString();
        fecha_ini.setValue(DateToolSH.invertFormat(año+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
        fecha_fin.setValue(DateToolSH.invertFormat(año+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
        AppPropertiesHolder.getInstance().putProperty("anho_recordar",año);
      }
    });
    
    fecha_ini.addChangedHandler(new ChangedHandler() {
      
      @Override
      public void onChanged(ChangedEvent event) {
        // The picked start date is first pulled into the selected year and then compared with the
        // end.
        fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
        int compare = fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate());
        if (compare > 0) {
          // The callback does not check the answer, so either choice sets the start to the end
          // date and refocuses it.
          SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(), new BooleanCallback() {
            
            @Override
            public void execute(Boolean value) {
              fecha_ini.setValue(fecha_fin.getValueAsDate());
              fecha_ini.focusInItem();
            }
          });
          return;
        }
      }
    });
    fecha_fin.addChangedHandler(new ChangedHandler() {
      
      @Override
      public void onChanged(ChangedEvent event) {
        // The end date is pulled into the selected year before it is compared with the start.
        fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
        int compare = fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate());
        if (compare < 0) {
          // A negative compareTo means the end is before the start; the callback then sets the end
          // to the start date regardless of the answer.
          SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(), new BooleanCallback() {
            
            @Override
            public void execute(Boolean value) {
              fecha_fin.setValue(fecha_ini.getValueAsDate());
              fecha_fin.focusInItem();
            }
          });
          return;
        }
      }
    });
  }

}
