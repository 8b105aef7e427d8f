/*
 * Drives a SmartGWT child screen that lists and edits the people assigned to one commission plan,
 * with the plan, project and CDP data taken from the parent transaction's record.
 * actualizarEstadoItem starts two asynchronous fetches for pending planning totals and CDP
 * balances. Each reply rebuilds the summary header and the form defaults through initFields, which
 * ends by refiltering the grid. Buttons 4 and 5 open child transactions for destinations and
 * expense objects, passing ACTUALIZAR or INICIALIZAR depending on the estado, firmado and
 * estado_general values. eventoGuardar turns the non-null form values into a record and either
 * updates or adds it, depending on the form's group title.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComPlanCdpPenDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.PrCdpSaldoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionadosPlacomSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanComisionesSgcDS;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.ComPlanDestinosSgcDS;

/**
 * Builds on CompoundEditorTR, which supplies the numbered buttons, editForm, the parent link
 * (getPadre) and the record-item/action pair that each child screen receives.
 */
public class ComPlanComisionadosPlacomSgcTR extends CompoundEditorTR {
  
  /**
   * id_plan_comisiones and vigencia are hidden filter items made in generarFilterItems; initFields
   * sets their defaults and eventoGuardar reads their values, so they must exist before either
   * runs.
   */
  private CcTextItem id_plan_comisiones,vigencia, id_transporte;
  /**
   * Copied from the record item in initFields and later written onto the selected row in
   * eventoBoton5, so the objects child receives the project and CDP.
   */
  private String id_proyectos,id_cdp_proyecto;
  private GenericTransaction comPlanDestinosComisionadosTR;
  private GenericTransaction comPlanComisionadosObjsTR;
  private ListGridSH adminGrid;
  private ListGridRecord record;
  /**
   * Filled by the two fetch callbacks and combined in initFields; they start at 0.0, so the header
   * shows zeros until the replies arrive.
   */
  double valor_pla_pen = 0.0, valor_cdp = 0.0, saldo_cdp = 0.0, valor_rp_tot=0.0;
  
  public ComPlanComisionadosPlacomSgcTR() {
    // Binds the screen to the shared comisionados data source, then configures the buttons.
    super(ComPlanComisionadosPlacomSgcDS.getInstance());
    init();
  };
  
  private void init(){  
      // Buttons 4 and 5 are relabelled as links to the destinations and expense-object child
      // screens; the filter form is hidden because the hidden plan and vigencia items drive
      // filtering.
      setVisibleVolverButton(true);
      getButton2().setVisible(true);
      getButton3().setVisible(true);
      
      getButton4().setVisible(true);
      getButton4().setTitle("Destinos Comisionados");
      getButton4().setIcon("./icon/view.png");
      getButton4().setWidth(180);
      getButton4().setDisabled(false);
      
      getButton5().setVisible(true);
      getButton5().setTitle("Objetos de Gasto");
      getButton5().setIcon("./icon/view.png");
      getButton5().setWidth(180);
      getButton5().setDisabled(false);
      getFilterForm().setVisible(false);
      setTituloForm("Nuevo Detalle de Comisionados ");
      setTitulo("Detalle de Comisionados ");
      
  }
  
  protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    record = listGridRecord;
    // All four buttons are disabled first and re-enabled only for a non-null selection, so
    // clearing the selection leaves every one of them disabled.
    getButton2().disable();
    getButton3().disable();
    getButton4().disable();
    getButton5().disable();
    if (listGridRecord == null)
      return;
    getButton2().enable();
    getButton3().enable();
    getButton4().enable();
    getButton5().enable();
  }
  
  public void actualizarEstadoItem() {
      
      // Both fetches share this criteria, built from the parent record's CDP, project code and
      // vigencia.
      Criteria c = new Criteria();
      c.setAttribute("id_cdp_proyecto", getPadre().getRecordItem().getAttributeAsString("id_cdp_proyecto"));
      c.setAttribute("cod_proyecto", getPadre().getRecordItem().getAttributeAsString("cod_proyecto"));
      c.setAttribute("vigencia", getPadre().getRecordItem().getAttributeAsString("vigencia"));
      
      // The two replies can come back in either order, and each calls initFields. The saldo shown
      // is therefore final only after both have returned; until then it uses 0.0 or earlier values
      // for the missing totals.
      ComPlanCdpPenDS.getInstance().fetchData(c, new DSCallback() {
          
          public void execute(DSResponse response, Object rawData, DSRequest request) {
              
              Record records[] = response.getData();
              // When the fetch returns no rows, the previous value stays in place rather than
              // being reset.
              if(records.length > 0){
                  valor_pla_pen = records[0].getAttributeAsDouble("valor_pla_pen");
              }
              initFields();
          }
      });
      
      PrCdpSaldoDS.getInstance().fetchData(c, new DSCallback() {
          
          public void execute(DSResponse response, Object rawData, DSRequest request) {
              
              Record records[] = response.getData();
              if(records.length > 0){
                  valor_cdp = records[0].getAttributeAsDouble("valor_cdp");
                  valor_rp_tot = records[0].getAttributeAsDouble("valor_rp_tot");
              }
              initFields();
          }
      });
    
    // For INICIALIZAR, initFields also runs right away with the current totals, and buttons 1 to 3
    // are hidden, leaving only the child-screen buttons 4 and 5 usable.
    if (getAccionItem().compareTo(ConstanteItem.ACCION.INICIALIZAR) == 0 && getRecordItem() != null) {
        initFields();
        getButton1().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
    }
    
    // For ACTUALIZAR, the header and defaults are built at once as well, without the totals from
    // the pending fetches, and all buttons stay as they are.
    if (getAccionItem().compareTo(ConstanteItem.ACCION.ACTUALIZAR) == 0 && getRecordItem() != null)  {
        initFields();
    }
    
  }
  
  protected FormItem[] generarFilterItems() {
      // Both items are invisible and carry no user input; initFields sets their values from the
      // record item so that the grid filter narrows to one plan and year.
      id_plan_comisiones = new CcTextItem(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString(), "id_plan_comisiones");
      id_plan_comisiones.setVisible(false);
      
      vigencia = new CcTextItem(ComPlanComisionesSgcDS.Fields.vigencia.toString(), "vigencia");
      vigencia.setVisible(false);
      FormItem[] array = { id_plan_comisiones,vigencia };
      return array;
  }

  protected FormItem[] filterFechas() {
      // Returns null: this screen defines no date filter items.
      return null;
  }

  protected String defineServicioJasper() {
    return null;
  }
  
  private void initFields(){
      // Keys are the header labels and values the shown text; a LinkedHashMap keeps the insertion
      // order, so the header lists entries in the order they are put here.
      LinkedHashMap<String,String> map= new LinkedHashMap<String,String>(); 
      map.put("No Programación", ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString());
      Date temp = getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha.toString());
      map.put("Fecha Solicitud",DateToolSH.formatDate(temp));
      map.put("Tipo comisión", ComPlanComisionesSgcDS.Fields.tipcomi.toString());
      map.put("Tercero Vo.Bo.", ComPlanComisionesSgcDS.Fields.vobo.toString());
      // The area row is added only when the record item has an area value; otherwise the label is
      // omitted entirely.
      if(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.area.toString()) != null){
          map.put("Área", ComPlanComisionesSgcDS.Fields.area.toString());
      }
      String proyecto = getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.completo_proyecto.toString());
      // A missing project becomes an empty string, so the header still shows the Proyecto label.
      if(proyecto == null){
          proyecto = "";
      }
      map.put("Proyecto",proyecto);
      Date datoFecha = getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_salida.toString());
      map.put("Fecha Salida",DateToolSH.formatDate(datoFecha));
      Date datoFecha1 = getPadre().getRecordItem().getAttributeAsDate(ComPlanComisionesSgcDS.Fields.fecha_regreso.toString());
      map.put("Fecha Regreso",DateToolSH.formatDate(datoFecha1));
      // Two decimals with grouping; for example 1234567.5 formats as 1,234,567.50.
      final NumberFormat nf = NumberFormat.getFormat("#,##0.00");
      String cdp = getPadre().getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_cdp_proyecto.toString());
      // Balance is CDP value minus registered RPs minus pending plans; for example 1,000,000 −
      // 300,000 − 200,000 gives 500,000. Nothing here stops it from going negative.
      saldo_cdp = valor_cdp-valor_rp_tot-valor_pla_pen;
      map.put("CDP No."+cdp+" Valor", nf.format(valor_cdp));
      map.put("Total RPs", nf.format(valor_rp_tot));
      map.put("Planeaciones Pendientes", nf.format(valor_pla_pen));
      map.put("Saldo CDP", nf.format(saldo_cdp));
      // createHtmlHead receives the map with the number 2.
      createHtmlHead(map, 2);
      
      // Hidden defaults tie each new row to the current plan and vigencia, because eventoGuardar
      // sends those keys.
      FormItem field = editForm.getField(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString());
      field.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.id_plan_comisiones.toString()));
      field.setVisible(false);
      
      FormItem field1= editForm.getField(ComPlanDestinosSgcDS.Fields.vigencia.toString());
      field1.setDefaultValue(getRecordItem().getAttribute(ComPlanDestinosSgcDS.Fields.vigencia.toString()));
      field1.setVisible(false);
      
      // Transport gets the record item's value as its default when one exists, and is always
      // disabled.
      FormItem field4 = editForm.getField(ComPlanComisionesSgcDS.Fields.id_transporte.toString());
      if (getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null){
          field4.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()));
      }
      field4.setDisabled(true);
      
      FormItem field5 = editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString());
      // The default for liquidar_via follows the record item's genera_viatico flag.
      if (getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.genera_viatico.toString())){
          field5.setDefaultValue(true);
      }else{
          field5.setDefaultValue(false);
      }
      
      FormItem field6 = editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.tipter.toString());
      String v1 = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.aplica_funcionario.toString());
      String v2 = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.aplica_contratista.toString());
      
      // When both aplica flags are "1", tipter keeps no default and stays editable. With only
      // funcionario it is locked to "02", and with only contratista it is locked to "01". When
      // neither is "1", it is left untouched. eventoCancelar repeats this rule, so keep the two in
      // step.
      if(v1.equalsIgnoreCase("1") && v2.equalsIgnoreCase("1")){
      }else if(v1.equalsIgnoreCase("1")){
          field6.setDefaultValue("02");
          field6.setDisabled(true);
      }else if(v2.equalsIgnoreCase("1")){
          field6.setDefaultValue("01");
          field6.setDisabled(true);
      }
      
      // Sets the hidden filter items so that the eventoFiltrarTransaction call at the end reloads
      // the grid for this plan.
      id_plan_comisiones.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_plan_comisiones.toString()));
      vigencia.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.vigencia.toString()));
      
      if (getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null) {
          
      }
      // Kept in fields because eventoBoton5 later needs them after the record item has switched to
      // a grid row.
      id_proyectos = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_proyectos.toString());
      id_cdp_proyecto = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.id_cdp_proyecto.toString());
      eventoFiltrarTransaction();
  }
  
  @Override
  protected void eventoBoton1() {
      // Runs the base action first, then unlocks the person and liquidation fields that
      // eventoBoton2 locks.
      super.eventoBoton1();
      editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString()).setDisabled(false);
      editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString()).setDisabled(false);
  }
  @Override
  protected void eventoBoton2() {
      // After the base edit action, the person and liquidation flag are locked while the day-rate
      // fields stay editable.
      super.eventoBoton2();
      
      editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString()).setDisabled(true);
      editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString()).setDisabled(true);
      
      // dias_tarifa_a stays locked only when a is "0" and b is "0.5". For example, a="2" with
      // b="0" unlocks it. The values are compared as strings, so "0.0" does not count as "0".
      if (!editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).getValue().toString().equals("0") || 
          !editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString()).getValue().toString().equals("0.5")){
          editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).setDisabled(false);
      }
      
      // Both rate fields are hidden only when both read "0"; for example, a="0" with b="0.5" stays
      // visible.
      if (editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).getValue().toString().equals("0") && 
              editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString()).getValue().toString().equals("0")){
              editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).setVisible(false);
              editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString()).setVisible(false);
          
      }else{
          editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).setVisible(true);
          editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString()).setVisible(true);
      }
      
  }
  
  protected void eventoBoton4() {
    // Each press creates and registers a new child transaction.
    comPlanDestinosComisionadosTR = new ComPlanDestinosComisionadosSgcTR();
    addTransaction(comPlanDestinosComisionadosTR);
    // The parent record is set as the record item only long enough to read its estado and firmado
    // flags. It is replaced by the selected row just before the child is invoked.
    setRecordItem(getPadre().getRecordItem());
    // A row without tipo_gasto counts as 0, which does not force INICIALIZAR.
    int tipo_gasto = 0;
    if(getSelectedRecord().getAttribute(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString()) != null){
        tipo_gasto = getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.tipo_gasto.toString());
    }
    // ACTUALIZAR only for an active, unsigned parent; otherwise INICIALIZAR.
    if (getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString()) 
            && !getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString()) ) {
        setAccionItem(ConstanteItem.ACCION.ACTUALIZAR);
    }else{
        setAccionItem(ConstanteItem.ACCION.INICIALIZAR);
    }
    // These later checks take precedence: estado_general 10 or tipo_gasto 2 on the selected row
    // force INICIALIZAR whatever the flags gave.
    if (getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.estado_general.toString()) == 10) {
        setAccionItem(ConstanteItem.ACCION.INICIALIZAR);
    }
    if(tipo_gasto == 2){
        setAccionItem(ConstanteItem.ACCION.INICIALIZAR);
    }
    setRecordItem(getSelectedRecord());  
    invocarHijo(comPlanDestinosComisionadosTR);
  }
  
  protected void eventoBoton5() {
    // Same mode rules as eventoBoton4, except that there is no tipo_gasto check.
    comPlanComisionadosObjsTR = new ComPlanComisionadosObjsSgcTR();
    addTransaction(comPlanComisionadosObjsTR);
    setRecordItem(getPadre().getRecordItem());
    if (getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.estado.toString()) 
            && !getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.firmado.toString()) ) {
        setAccionItem(ConstanteItem.ACCION.ACTUALIZAR);
    }else{
        setAccionItem(ConstanteItem.ACCION.INICIALIZAR);
    }
    if (getSelectedRecord().getAttributeAsInt(ComPlanComisionesSgcDS.Fields.estado_general.toString()) == 10) {
        setAccionItem(ConstanteItem.ACCION.INICIALIZAR);
    }
    // Writes the project and CDP straight onto the selected grid record, so they travel with it to
    // the child screen.
    getSelectedRecord().setAttribute("id_proyectos", id_proyectos);
    getSelectedRecord().setAttribute("id_cdp_proyecto", id_cdp_proyecto);
    setRecordItem(getSelectedRecord());    
    invocarHijo(comPlanComisionadosObjsTR);
  }
  
  protected ListGridSH defineAdminGrid() {
      
      int i=0;
      // The array size must equal the number of assignments below. Adding a column without
      // enlarging it throws ArrayIndexOutOfBoundsException, and a larger size leaves null entries.
      final String[] availableFields=new String[12];
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.tipoter_text.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.razsoc.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.abreviatura.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.descripcion_trans.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.fecha_salida.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.dias.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.fecha_regreso.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.viaticos.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.valor_gasto.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.acumulado_gastos.toString();
      availableFields[i++]=ComPlanComisionadosPlacomSgcDS.Fields.valor.toString();
      // The data source turns the ordered names into grid columns, and the grid shows them in this
      // order.
      final ListGridField[] fields =  ComPlanComisionadosPlacomSgcDS.getInstance().getDefineListGridFields(availableFields);
      adminGrid= new ListGridSH(){
      };
      // The grid loads by itself, up to 500 rows per page, and has no Jasper or Excel export
      // buttons.
      adminGrid.setAutoFetchData(true);
      adminGrid.setAdminFields(fields);
      adminGrid.getListGrid().setDataPageSize(500);
      adminGrid.setTituloGrilla("Comisionados");
      adminGrid.setVisibleColJasperButtons(false);
      adminGrid.setVisibleEXCEL(false);
      return adminGrid;
  }
  
  @Override
  protected void eventoCancelar() {
      super.eventoCancelar();
      // fecha_regreso can be edited after a cancel only when the record item has the interrupcion
      // flag set.
      CcDateItem dateitem = (CcDateItem) editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.fecha_regreso.toString());
      if(getRecordItem().getAttributeAsBoolean(ComPlanComisionesSgcDS.Fields.interrupcion.toString())){
          dateitem.setDisabled(false);
      }else{
          dateitem.setDisabled(true);
      }
      
      // Repeats the transport and tipter rules from initFields.
      FormItem field4 = editForm.getField(ComPlanComisionesSgcDS.Fields.id_transporte.toString());
      if (getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()) != null){
          field4.setDefaultValue(getRecordItem().getAttribute(ComPlanComisionesSgcDS.Fields.id_transporte.toString()));
      }
      field4.setDisabled(true);
      
      FormItem field6 = editForm.getField(ComPlanComisionadosPlacomSgcDS.Fields.tipter.toString());
      String v1 = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.aplica_funcionario.toString());
      String v2 = getRecordItem().getAttributeAsString(ComPlanComisionesSgcDS.Fields.aplica_contratista.toString());
      
      if(v1.equalsIgnoreCase("1") && v2.equalsIgnoreCase("1")){
      }else if(v1.equalsIgnoreCase("1")){
          field6.setDefaultValue("02");
          field6.setDisabled(true);
      }else if(v2.equalsIgnoreCase("1")){
          field6.setDefaultValue("01");
          field6.setDisabled(true);
      }
  }
  
  @Override
  public void eventoVolverTransaction() {
      // The parent is refiltered before the base return runs, so the parent grid shows changes
      // made here.
      getPadre().eventoFiltrarTransaction();
      super.eventoVolverTransaction();
  }
  
  @Override
  protected void eventoGuardar() {
      
      // Nothing is saved when validation fails; the form stays open with its errors.
      if(editForm.validate()){
        Record newrecord=new Record();
        // Plan and vigencia come from the hidden filter items rather than from editForm, so they
        // always match the plan loaded by initFields.
        newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_plan_comisiones.toString(),id_plan_comisiones.getValue());
        newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.vigencia.toString(),vigencia.getValue());
        // Items with a null value are left out of the record entirely instead of being sent as
        // null.
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.tipter.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.tipter.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.tipter.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.nitocc.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.codreg.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.codreg.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.codreg.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.sueldo.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.sueldo.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.sueldo.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.id_transporte.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.id_transporte.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.id_transporte.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.nitocc_jefe.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.nitocc_jefe.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.nitocc_jefe.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.liquidar_via.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_a.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.dias_tarifa_b.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.porcentaje_dia.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.porcentaje_dia.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.porcentaje_dia.toString()).getValue());
        }
        if (editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.justificacion_por.toString()).getValue()!= null){
            newrecord.setAttribute(ComPlanComisionadosPlacomSgcDS.Fields.justificacion_por.toString(),editForm.getItem(ComPlanComisionadosPlacomSgcDS.Fields.justificacion_por.toString()).getValue());
        }
        
        newrecord = DateToolSH.mapDateToRecord(newrecord);
        // Update is chosen only when the group title is exactly "Editar"; any other title adds a
        // new row.
        if (editForm.getGroupTitle().equals("Editar")) {
            
            ComPlanComisionadosPlacomSgcDS.getInstance().updateData(newrecord,new DSCallback() {
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    // The response is passed to WinModalError on both success and failure. A
                    // failure returns before the success message and the grid refresh.
                    WinModalError.mostrarMensaje(response, rawData, request);
                    if(response.getStatus() != RPCResponse.STATUS_SUCCESS){
                        return;
                    }
                    AlertMessagePanel.getInstance().successfulMessage("Actualizado exitoso.");
                    eventoFiltrarTransaction();
                }
            });
            // The edit layout is hidden right after the request is sent, before the callback runs.
            hideEditLayout(null);
        }else{
            ComPlanComisionadosPlacomSgcDS.getInstance().addData(newrecord, new DSCallback() {
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    WinModalError.mostrarMensaje(response, rawData, request);
                    if(response.getStatus() != RPCResponse.STATUS_SUCCESS){
                        return;
                    }
                    AlertMessagePanel.getInstance().successfulMessage("Agregado exitoso.");
                    eventoFiltrarTransaction();
                }
            });
            // On add, the form also closes before the reply arrives; the grid refreshes only when
            // the save succeeds.
            hideEditLayout(null);
        }
      }
  }
}
