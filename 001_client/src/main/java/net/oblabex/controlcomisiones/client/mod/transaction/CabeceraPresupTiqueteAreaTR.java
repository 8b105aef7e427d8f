/*
 * Lists dependencies from the area data source, filtered by description, and opens the ticket
 * budget detail transaction for the selected row. The single visible button that opens it stays
 * disabled until a row is selected.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.AreaDS;

public class CabeceraPresupTiqueteAreaTR extends FiltroGeneralTR {

  private ListGridRecord      record;
  private CcTextItem          dependencia;
  /**
   * Package-visible child transaction, opened by eventoBoton1.
   */
  DetallePresupTiqueteAreaTR  detallePresupTiqueteAreaTR;

  public CabeceraPresupTiqueteAreaTR() {
    super(AreaDS.getInstance());
    // dependencia is only assigned in generarFilterItems, so init relies on that method having run
    // during the super constructor.
    init();
  }

  private void init() {
    detallePresupTiqueteAreaTR = new DetallePresupTiqueteAreaTR();
    addTransaction(detallePresupTiqueteAreaTR);
    setTitulo("Presupuesto de Tiquetes por Dependencia");
    getButton1().setTitle("Detalles del Presupuesto");
    getButton1().setWidth(180);
    getButton1().setDisabled(true);
    getButton1().setIcon("./icon/add.png");

    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getButton4().setVisible(false);
    dependencia.setColSpan(4);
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
    // The item is titled Dependencia but filters on the descripcion field.
    dependencia = new CcTextItem("descripcion", "Dependencia");
    FormItem[] items = new FormItem[] { dependencia };
    return items;
  }

  protected FormItem[] filterFechas() {
    // This screen has no date range filter.
    return null;
  }

  protected String defineServicioJasper() {
    return null;
  }

  @Override
  protected void eventoBoton1() {
    // record is non-null here because button 1 is enabled only after a row is selected.
    setRecordItem(record);
    setAccionItem(ConstanteItem.INICIALIZAR);
    invocarHijo(detallePresupTiqueteAreaTR);
  }

}
