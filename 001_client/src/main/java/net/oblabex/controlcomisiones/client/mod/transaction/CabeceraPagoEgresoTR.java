/*
 * Shows records from the account data source and lets the user register a payment for one of them.
 * A filter form with year, date range, cash box and number fields queries the data source.
 * Selecting a grid row enables the single visible button, which opens the payment detail
 * transaction for that row. Change handlers keep the year and the two dates tied together. The
 * chosen year is stored in the shared application properties so the screen can restore it when it
 * is built again.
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
import net.oblabex.controlcomisiones.client.ds.transaction.CuentaDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

public class CabeceraPagoEgresoTR extends FiltroGeneralTR {
  
  /**
   * Row last passed to cambiaSelectedRecord; it is null when nothing is selected, which is also
   * when button 1 is disabled.
   */
  private ListGridRecord             record;
  private CcDateItem                 fecha_ini;
  private CcDateItem                 fecha_fin;
  private CcAnho                     anho;
  private CcTextItem                 no_comision;
  private CcTextItem                 no_resolucion;
  private CcTextItem                 no_cuenta;
  private CcTextItem                 no_caja;
  private CcCajaMenor                caja_menor;
  /**
   * Child transaction registered in init and opened by eventoBoton1 with the held row.
   */
  private DetallePagoEgresoTR        detallePagoTR;
  private CcTextItem estado;

  public CabeceraPagoEgresoTR() {
    super(CuentaDS.getInstance());
    // init dereferences anho, fecha_ini and fecha_fin, which are only assigned in
    // generarFilterItems, so that method has to have run inside the super constructor before this
    // call.
    init();
  }

  private void init() {
    detallePagoTR = new DetallePagoEgresoTR();
    addTransaction(detallePagoTR);
    setTitulo("Registro de Pago con Egreso");
    getButton1().setTitle("Registrar Pago");
    getButton1().setWidth(180);
    // Starts disabled and is enabled only when cambiaSelectedRecord receives a non-null row, so
    // eventoBoton1 never runs without a row.
    getButton1().setDisabled(true);
    getButton1().setIcon("./icon/add.png");
    
    // Only button 1 is used on this screen.
    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getButton4().setVisible(false);
    anho.setColSpan(4);
    anho.setRequired(true);
    fecha_ini.setRequired(true);
    fecha_fin.setRequired(true);
    condicionesItems();
    // Restaura el año y la fecha inicial recordados
    if(AppPropertiesHolder.getInstance().getProperty("anho_recordar")!=null){
      // Each date keeps its own month and day and takes the remembered year: a year-month-day
      // string is built from the current value and passed through invertFormat before it is set.
      String año = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
      anho.setValue(año);
      fecha_ini.setValue(DateToolSH.invertFormat(año+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
      fecha_fin.setValue(DateToolSH.invertFormat(año+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
      anho.redraw();
    }
    // This runs after the year restore, so a remembered start date, parsed as epoch milliseconds,
    // replaces the start date just rebuilt from the year, while fecha_fin keeps its rebuilt value.
    if(AppPropertiesHolder.getInstance().getProperty("fecha_ini")!=null){
      Date fechaRecordar  = new Date(Long.valueOf(AppPropertiesHolder.getInstance().getProperty("fecha_ini")));
      fecha_ini.setValue(fechaRecordar);
    }
    

  }

  protected void eventoBoton1() {
    // record is non-null here because button 1 is enabled only while a row is held.
    setRecordItem(record);
    setAccionItem(ConstanteItem.INICIALIZAR);
    invocarHijo(detallePagoTR);
  }

  @Override
  protected ListGridSH defineAdminGrid() {
    ListGridSH adminGrid = super.defineAdminGrid();
    adminGrid.setTituloGrilla("Cuentas");
    return adminGrid;
  }

  /**
   * Keeps record and button 1 in step, so the button is enabled exactly when a row is held.
   */
  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
    record = selectedRecord;

    if (selectedRecord == null) {
      getButton1().disable();
    } else {
      getButton1().enable();
    }
  }

  protected FormItem[] generarFilterItems() {
    Alignment alignRight = Alignment.RIGHT;
    anho = new CcAnho();
    fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cuenta",true,true);
    fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cuenta",false,true);
    
    // Shared range check from the helper; condicionesItems adds this screen's handling of the year
    // and of date order on top of it.
    DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
    
    no_cuenta = new CcTextItem("no_cuenta", "No. Cuenta",true);
    // Only digit keystrokes are accepted; the same filter is applied to each number field below.
    no_cuenta.setKeyPressFilter("[0-9]");
    no_cuenta.setWidth(150);
    no_cuenta.setTextAlign(alignRight);
    no_cuenta.setOnClickClear(true);

    no_resolucion = new CcTextItem("no_resolucion", "No. Resolución",true);
    no_resolucion.setKeyPressFilter("[0-9]");
    no_resolucion.setWidth(150);
    no_resolucion.setTextAlign(alignRight);
    no_resolucion.setOnClickClear(true);

    no_caja = new CcTextItem("no_caja", "No. Caja");
    no_caja.setKeyPressFilter("[0-9]");
    no_caja.setWidth(150);
    no_caja.setTextAlign(alignRight);
    no_caja.setOnClickClear(true);
    
    // Hidden item with the default "1", so an estado value is part of the filter items without the
    // user seeing or editing it.
    estado = new CcTextItem("estado","Estado");
    estado.setDefaultValue("1");
    estado.setVisible(false);
    
    caja_menor = new CcCajaMenor(true);
    
    no_comision = new CcTextItem("no_comision", "No. Comisión",true);
    no_comision.setKeyPressFilter("[0-9]");
    no_comision.setWidth(150);
    no_comision.setTextAlign(alignRight);
    no_comision.setOnClickClear(true);
    
    FormItem[] items = new FormItem[] { anho,fecha_ini, fecha_fin, caja_menor, no_comision,no_resolucion,no_cuenta,no_caja,estado};
    return items;
  }

  /**
   * Date items handed to the superclass as this screen's date range.
   */
  protected FormItem[] filterFechas() {
    FormItem[] items = new FormItem[] { fecha_ini, fecha_fin };
    return items;
  }

  @Override
  protected String defineServicioJasper() {
    // This screen has no report service.
    return null;
  }
  
  // Mantiene las fechas dentro del año seleccionado y en un rango válido
  private void condicionesItems(){
    // On a year change both dates move into the new year with month and day unchanged, so their
    // relative order holds and no range check is needed. The year is then stored as anho_recordar
    // for init to restore.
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
        // A newly picked start date is first forced into the selected year, and only then compared
        // with the end date.
        fecha_ini.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_ini.getValueAsDate())+"-"+DateToolSH.getDay(fecha_ini.getValueAsDate())));
        // compareTo is positive when the start is later than the end, for example a start in the
        // last month of the year against an end in the first month.
        int compare = fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate());
        if (compare > 0) {
          // The callback ignores the answer, so both OK and cancel reset the start to the end date
          // and refocus it, which leaves the start equal to the end.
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
        // Forces the end date into the selected year in the same way before it is compared with
        // the start.
        fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+"-"+DateToolSH.getMonth(fecha_fin.getValueAsDate())+"-"+DateToolSH.getDay(fecha_fin.getValueAsDate())));
        int compare = fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate());
        // A negative compareTo means the end is earlier than the start; the callback then sets the
        // end to the start date whatever the user answers.
        if (compare < 0) {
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
