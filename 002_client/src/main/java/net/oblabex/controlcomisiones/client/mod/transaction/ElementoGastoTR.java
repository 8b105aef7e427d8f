package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ElementoGastoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;

/**
 * Screen for the expense element catalogue. It filters by fiscal year, codes, description and
 * budget item.
 */
public class ElementoGastoTR extends CompoundEditorTR {

  private CcTextItem        codigo, codigoObj, descripcion;
  private CcAnho			vigencia;
  private CcRubro     		id_rubro;
  private ListGridRecord 	record;
  private ListGridSH 		adminGrid;

  /**
   * Constructor que indica el origen de datos.
   */
  public ElementoGastoTR() {
    super(ElementoGastoDS.getInstance());
    inicializador();
  }

  /**
   * Metodo para inicializar los componentes propios de la transaccion
   * (titulo, botones).
   */
  public void inicializador() {
    setTitulo("Elementos de Gasto");
    getJasperButton().hide();
    getPdfButton().show();
    getExcelButton().show();
    setUrlAdmin(true);
    // Hidden, so enabling it in cambiaSelectedRecord does not make it appear.
    getButton3().setVisible(false);
    hideResultadosLayout(null);
  }

  //---------------------------------------------------------------------------------------
  /**
   * Cambia el registro seleccionado.
   */
  protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	  record = listGridRecord;
	  // With no selection, all three buttons are disabled. With a selection, buttons 2 and 3 are
	  // enabled and button 4 is never enabled.
	  if (listGridRecord == null) {
		  getButton2().disable();
		  getButton3().disable();
		  getButton4().disable();
	      return;
	  }
	  getButton2().enable();
	  getButton3().enable();
	  getButton4().disable();
  }

  //---------------------------------------------------------------------------------------
  // MENU FILTROS
  //---------------------------------------------------------------------------------------

  /**
   * Permite generar los items (componentes) para los filtros.
   * @return El arreglo de items definido.
   */
  protected FormItem[] generarFilterItems() {
	//Texto para el Codigo
    codigo = new CcTextItem(ElementoGastoDS.Fields.codigo_gasto.toString(), "Código");
	//Texto para la Descripcion
    descripcion = new CcTextItem(ElementoGastoDS.Fields.descripcion.toString(), "Descripción");
	//Texto para el Código Objeto
    codigoObj  = new CcTextItem(ElementoGastoDS.Fields.codigo.toString(), "Codigo Objeto");
    
    vigencia = new CcAnho();
    vigencia.setWidth(300);
    // Named after the ano_fiscal field, so the selected year is sent under that name.
    vigencia.setName(ElementoGastoDS.Fields.ano_fiscal.toString());
    vigencia.setTitle("Vigencia");
    
    // Establece el menu para el Rubro presupuestal. 
    id_rubro = new CcRubro();
    id_rubro.setName("id_rubro");
    id_rubro.setTitle("Rubro Presupuestal");
    id_rubro.setOnClickClear(true);
    
    // Evento del menu Vigencia para actualizar el menu Rubro presupuestal.
    vigencia.addChangedHandler( new ChangedHandler(){
    	
        // Each change of year re-filters the budget item menu by id_anhos, using the year as text.
        public void onChanged(ChangedEvent event){
     
            // Actualiza los valores del menu Rubro.
        	id_rubro.addAttributeFilter("id_anhos", vigencia.getValueAsString());
        }
  });
    // Inicializa el menu Rúbro presupuestal dependiendo la vigencia actual.
    id_rubro.addAttributeFilter("id_anhos", vigencia.getValueAsString());
    
	// Revisa si la entidad cliente permite ver el tema de Rubros en el sistema.
	int aplica_emp = Integer.parseInt(
	AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
	// entidad_cliente must hold an integer, or parseInt throws NumberFormatException and no filter
	// items are built. Only the value 1 shows the budget item menu.
	if(aplica_emp==1){
		id_rubro.setVisible(true);
	}else{
		id_rubro.setVisible(false);
	}

	//Variable en caso de que se requiera enviar todos los Filtros
    FormItem [] array = {vigencia,codigo,descripcion,codigoObj,id_rubro};
    return array;
  }

  /**
   * Permite generar los filtros para fechas.
   * @return El arreglo de filtros para las fechas con los que cuenta
   *         la transacción.
   */
  protected FormItem[] filterFechas() {
    return null;
  }

  @Override
  public void eventoFiltrarTransaction() {
    // Only delegates to the parent behaviour.
    super.eventoFiltrarTransaction();
  }

  /**
   * Método que obtiene la definición del servicio Jasper que se utilizará.
   * @return nombre del servicio jasper definido en el origen de datos.
   */
  protected String defineServicioJasper() {
    return ElementoGastoDS.getInstance().JASPER_NAME;
  }
}
