/*
 * Lists petty cash boxes from their data source, filtered only by fiscal year, and opens the
 * reimbursement detail transaction for the selected box. The single visible button that opens it
 * is enabled only while a row is selected.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;

public class CabeceraReembolsoTR extends FiltroGeneralTR {
  
  private ListGridRecord             record;
  /**
   * Package-visible; assigned only in generarFilterItems.
   */
  CcAnho                     anho;
  DetalleReembolsoTR                 detalleReembolsoTR;

  public CabeceraReembolsoTR() {
    super(CajaMenorDS.getInstance());
    init();
  }

  private void init() {
    detalleReembolsoTR = new DetalleReembolsoTR();
    addTransaction(detalleReembolsoTR);
    setTitulo("Registro de Reembolso");
    getButton1().setTitle("Registrar Reembolso");
    getButton1().setWidth(180);
    // Enabled by cambiaSelectedRecord once a row is selected, so eventoBoton1 always has a row to
    // pass.
    getButton1().setDisabled(true);
    getButton1().setIcon("./icon/add.png");
    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getButton4().setVisible(false);
    
  }
  
  protected void eventoBoton1() {
    // Passes the held cash box row to the child with the INICIALIZAR action.
    setRecordItem(record);
    setAccionItem(ConstanteItem.INICIALIZAR);
    invocarHijo(detalleReembolsoTR);
  }

  @Override
  protected ListGridSH defineAdminGrid() {
    ListGridSH adminGrid = super.defineAdminGrid();
    adminGrid.setTituloGrilla("Cajas Menores");
    return adminGrid;
  }
 
  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
    record = selectedRecord;
    if (selectedRecord == null) {
      getButton1().disable();
    } else {
      getButton1().enable();
    }
  }

  protected FormItem[] generarFilterItems() {
    FormItem[] items = new FormItem[1];
    anho = new CcAnho();
    // Renamed so the year value is sent under the ano_fiscal field.
    anho.setName("ano_fiscal");
    items[0] = anho;

    return items;
  }

  protected FormItem[] filterFechas() {
    // No date range here; the year is the only filter.
    return null;
  }

  @Override
  protected String defineServicioJasper() {
    return null;
  }

  
}
