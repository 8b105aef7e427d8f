/*
 * Describes per-person transport costs for a commission plan destination as a SmartGWT data
 * source. It keeps one shared instance, and each record is keyed by plan, vigencia, person,
 * municipality and transport type. Its grid shows names, tariff, trips and a money-formatted
 * total. The form's handlers keep dependent items in step: choosing a transport type resets the
 * tariff, trip count, total and vehicle details, then enables the taxi tariff, the editable total
 * or the vehicle fields according to flags on the chosen type. Changing the tariff or the trip
 * count recomputes the total as trips times tariff.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcMunicipio;
import net.oblabex.controlcomisiones.client.mod.cc.CcTarifasTaxis;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoTransporte;

public class ComPlanTarifasDestinoDS extends BaseDataSource {

    public enum Fields {
    	num_doc, razsoc, tipter_ter, tipoter_text, nitocc,                     //informativo nombre del tercero (num_doc)
    	id_plan_comisiones, vigencia, codmun, id_transporte, id_tarifa,
    	num_viajes, total,
    	//informativos id_transporte
		transporte, aplica_tarifa_taxis, id_objeto_gasto, 
		//informativos codmun
		municipio, codmun_text, depto, zona_roja, observaciones_mun,        
		//informativo Tarifas Taxis (id_tarifa)
		descripcion_tarifa, tarifa,
		//informativos vehiculo
		placa_vehiculo, tipo_vehiculo, recorrido_vehiculo, distancia,
		aplica_tiquete, aplica_solicitud, tarifa_transporte, tope_max, valor_auxilio;
    }

    /**
     * Kept as fields rather than locals so the anonymous handlers created in
     * defineReplaceFieldItem can read and change them; each call of that method replaces them.
     */
    CcTipoTransporte id_transporte;
    CcTarifasTaxis id_tarifa;
    CcTextItem num_viajes, total;
	private CcTextItem placa_vehiculo, tipo_vehiculo, recorrido_vehiculo, distancia;

    private static ComPlanTarifasDestinoDS instance;

    /**
     * Lazily creates the shared instance for the com_plan_tarifas_destino module with no report
     * name; later calls return the same object.
     */
    public static ComPlanTarifasDestinoDS getInstance() {
        if (instance == null) {
            instance = new ComPlanTarifasDestinoDS(BaseDataSource.TypeDS.CRUD, "com_plan_tarifas_destino", null);
        }
        return instance;
    }

    public ComPlanTarifasDestinoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // Five key fields: a record is unique per plan, vigencia, person, municipality and
        // transport type.
        DataSourceField f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.num_doc.toString(), FieldType.INTEGER, "num_doc");
        f.setRequired(true);
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.codmun.toString(), FieldType.TEXT, "codmun");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_transporte.toString(), FieldType.INTEGER, "id_transporte");
        f.setPrimaryKey(true);
        f.setRequired(true);
        fieldsDS.add(f);

        // Not required here; the form makes the tariff required only when the chosen transport
        // type has aplica_tarifa_taxis set.
        f = new DataSourceField(Fields.id_tarifa.toString(), FieldType.INTEGER, "id_tarifa");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.num_viajes.toString(), FieldType.INTEGER, "num_viajes");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.total.toString(), FieldType.INTEGER, "total");
        f.setRequired(true);
        fieldsDS.add(f);
        
        //Vehiculo taxi
        f = new DataSourceField(Fields.placa_vehiculo.toString(), FieldType.TEXT, "placa_vehiculo");                
        // The vehicle fields are optional in the data source; the form shows them, and requires
        // distancia, only for transport types whose tope_max is not "0".
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.tipo_vehiculo.toString(), FieldType.TEXT, "tipo_vehiculo");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.recorrido_vehiculo.toString(), FieldType.TEXT, "recorrido_vehiculo");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.distancia.toString(), FieldType.INTEGER, "distancia");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.nitocc.toString(), "Identificación", 90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.razsoc.toString(), "Nombre");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // This column shows the raw codmun value, not the municipio name.
        f = new ListGridField(Fields.codmun.toString(), "Municipio", 120);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.transporte.toString(), "Transporte");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.descripcion_tarifa.toString(), "Tarifa Taxi");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.num_viajes.toString(), "No. Viajes", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.total.toString(), "Total", 120);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        fields.add(f);
        
        f = new ListGridField(Fields.distancia.toString(), "Distancia(km)", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        CcTerceros num_doc = new CcTerceros();
        num_doc.setName(Fields.num_doc.toString());
        // Person and municipality are part of the key and are disabled, so the form shows them
        // from the record being edited without letting the user change them.
        num_doc.setDisabled(true);
        
        CcMunicipio codmun = new CcMunicipio();
        codmun.setDisabled(true);     

        id_transporte = new CcTipoTransporte();
        id_transporte.setName("id_transporte");
        
        id_tarifa = new CcTarifasTaxis();
        id_tarifa.setName("id_tarifa");
        id_tarifa.setTitle("Tarifas Taxis");   
        // Besides these two fixed attribute filters, the tariff lookup is given the municipality
        // item, whose value comes from the record because that item is disabled.
        id_tarifa.addAttributeFilter("estado", "1");
        id_tarifa.addAttributeFilter("codmun_null", "NULL ");
        id_tarifa.addItemFiltro(codmun);

        // One validator instance is shared by num_viajes and total; it sets a minimum of 0 and no
        // maximum.
        FloatRangeValidator val = new FloatRangeValidator();
		val.setMin(0F);
        
        num_viajes = new CcTextItem("num_viajes", "No. Viajes");
        num_viajes.setValidators(new Validator[]{val});
        num_viajes.setWidth(100);
        num_viajes.setTextAlign(Alignment.RIGHT);
        // Key presses are limited to digits, matching the Integer.parseInt call in the handlers
        // that read this value.
        num_viajes.setKeyPressFilter("[0-9]");
        num_viajes.setDefaultValue(0);
        
        total = new CcTextItem("total", "Total");
        total.setValidators(new Validator[]{val});
        total.setWidth(100);
        total.setTextAlign(Alignment.RIGHT);
        total.setKeyPressFilter("[0-9]");
        total.setDefaultValue(0);        
        total.setMoney(true);
        // Disabled by default; the total becomes editable only for transport types with an
        // id_objeto_gasto, and otherwise it is filled by the trip and tariff handlers.
        total.setDisabled(true);
        
        // The three vehicle text items start hidden and are shown by the transport change handler.
        placa_vehiculo = new CcTextItem("placa_vehiculo", "Placa Vehiculo");
        placa_vehiculo.setVisible(false);
        
        tipo_vehiculo = new CcTextItem("tipo_vehiculo", "Tipo Vehiculo");
        tipo_vehiculo.setVisible(false);
        
        recorrido_vehiculo = new CcTextItem("recorrido_vehiculo", "Recorrido Vehiculo");
        recorrido_vehiculo.setVisible(false);
        
        // Clicking the picker wipes the transport choice and everything derived from it and
        // disables the tariff; the visibility of the vehicle items is left as it was until the
        // next change event.
        id_transporte.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
            	id_transporte.clearValue();
            	id_tarifa.clearValue();
            	id_tarifa.setDisabled(true);
            	num_viajes.clearValue();
            	total.clearValue();
            	placa_vehiculo.clearValue();
            	tipo_vehiculo.clearValue();
            	recorrido_vehiculo.clearValue();
            	// distancia is assigned further down in this method; the handler reads the field
            	// only when it fires, after the method has finished.
            	distancia.clearValue();
            }
        });

        id_transporte.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                if (id_transporte.getSelectedRecord() != null) {
                	// Everything is reset first so flags from a previously chosen type do not
                	// survive; the checks below then turn on only what the new type allows.
                	id_tarifa.clearValue();
                	id_tarifa.setDisabled(true);
                	id_tarifa.setRequired(false);
                	num_viajes.clearValue();
                	total.clearValue();
                	total.setDisabled(true);
                	//limpio vehiculo
                	placa_vehiculo.clearValue();
                	tipo_vehiculo.clearValue();
                	recorrido_vehiculo.clearValue();
                	distancia.clearValue();

                    if(id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_tarifa_taxis")) {
                    	id_tarifa.setDisabled(false);
                    	id_tarifa.setRequired(true);
                    }
                    
                    //Si el tipo_transporte esta configurado con objeto de gasto se habilita el total
                    if ( id_transporte.getSelectedRecord().getAttribute("id_objeto_gasto") != null) {
                    	total.setDisabled(false);
                    }       
                    
                    //Tipo_transporte tope_max -> 0 - visible false, otro valor - visible true
                    if("0".equalsIgnoreCase(id_transporte.getSelectedRecord().getAttributeAsString("tope_max"))) {
                    	placa_vehiculo.setVisible(false);
                    	tipo_vehiculo.setVisible(false);
                    	recorrido_vehiculo.setVisible(false);
                    	distancia.hide();
                    	distancia.setRequired(false);
                    } else {
                    	placa_vehiculo.setVisible(true);
                    	tipo_vehiculo.setVisible(true);
                    	recorrido_vehiculo.setVisible(true);
                    	distancia.show();
                    	distancia.setRequired(true);
                    }
                }
                else {
                	// With no transport type selected, the vehicle items are hidden and distancia
                	// is not required, though their values are not cleared here.
                	placa_vehiculo.setVisible(false);
                	tipo_vehiculo.setVisible(false);
                	recorrido_vehiculo.setVisible(false);
                	distancia.hide();
                	distancia.setRequired(false);
                }
            }
        });
        
        id_tarifa.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
            	// Same computation as the num_viajes handler: total = num_viajes × tarifa, with
            	// tarifa 0 when no tariff is selected. For example, 3 trips at tarifa "15000" give
            	// 3 × 15000.0 = 45000.0, and 3 trips with no tariff give 0.0.
            	if ( num_viajes.getValue() != null ) {
	            	int num = Integer.parseInt(num_viajes.getValueAsString());	   
	            	double valor = 0;
	
	            	if ( id_tarifa.getSelectedRecord() != null ) {
	            		valor = Double.valueOf(id_tarifa.getSelectedRecord().getAttribute("tarifa"));
	            	}
	            	
	            	total.setValue(num*valor);
            	}
            	else {
            		total.setValue(0);
            	}
            }
        });
        
        // Recomputes on every change of the trip count, so the total reflects whichever of the two
        // items was edited last.
        num_viajes.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
            	if ( num_viajes.getValue() != null ) {
	            	int num = Integer.parseInt(num_viajes.getValueAsString());	   
	            	double valor = 0;
	
	            	if ( id_tarifa.getSelectedRecord() != null ) {
	            		valor = Double.valueOf(id_tarifa.getSelectedRecord().getAttribute("tarifa"));
	            	}
	            	
	            	total.setValue(num*valor);
            	}
            	else {
            		// An empty trip count sets the total to 0 whatever tariff is selected.
            		total.setValue(0);
            	}
            }
        });
        
        // Built after the handlers that use it; it starts hidden, accepts only digits, and is
        // shown and made required by the transport change handler.
        distancia = new CcTextItem(Fields.distancia.toString(), "Distancia(KM)");                 
        distancia.setWidth(100);
        distancia.setKeyPressFilter("[0-9]");
        distancia.setOnClickClear(true);                                          
        distancia.setTextAlign(Alignment.RIGHT);     
        distancia.setVisible(false);       
        distancia.setTooltip("Distancia Recorrida en KM");
        distancia.setRedrawOnChange(true);
        
        // All ten items are returned, including the hidden vehicle items, so they exist on the
        // form for the transport handler to show.
        FormItem[] array = new FormItem[] {num_viajes, id_tarifa, codmun, num_doc, total, id_transporte, 
        									placa_vehiculo, tipo_vehiculo, recorrido_vehiculo, distancia};
        
        return array;
    }

}
