/*
 * Defines a Smart GWT client data source for the "com_plan_tarifas_destino_sgc" module, whose
 * records are keyed by plan, vigencia, third party, municipality, transport type, order and taxi
 * fare. It builds three views of the same record: data source fields with key and required flags,
 * list grid columns, and replace form items. The form items are kept in instance fields so the
 * change handlers can reach one another. Choosing a transport type resets the dependent items and
 * decides which ones are enabled, required or shown. Changing the fare or the trip count
 * recomputes total as trips times fare.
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

public class ComPlanTarifasDestinoSgcDS extends BaseDataSource
{
	// Campos para formulario Replace
	CcTipoTransporte id_transporte;
	/**
	 * These are fields rather than locals because the anonymous handlers built in
	 * defineReplaceFieldItem read and reset them; they stay null until that method has run.
	 */
	CcTarifasTaxis id_tarifa;
	CcTextItem num_viajes;
	CcTextItem total;
	private CcTextItem placa_vehiculo;
	private CcTextItem tipo_vehiculo;
	private CcTextItem recorrido_vehiculo;
	private CcTextItem distancia;
	
	/**
	 * Keys used for fields and columns; some, such as razsoc, transporte and descripcion_tarifa,
	 * appear only as grid columns and are never declared as data source fields.
	 */
	public enum Fields
	{
		num_doc,
		razsoc,
		tipter_ter,
		tipoter_text,
		nitocc,
		id_plan_comisiones,
		vigencia,
		codmun,
		id_transporte,
		id_tarifa,
		num_viajes,
		total,
		transporte,
		aplica_tarifa_taxis,
		id_objeto_gasto,
		municipio,
		codmun_text,
		depto,
		zona_roja,
		observaciones_mun,
		descripcion_tarifa,
		tarifa,
		placa_vehiculo,
		tipo_vehiculo,
		recorrido_vehiculo,
		distancia,
		aplica_tiquete,
		aplica_solicitud,
		tarifa_transporte,
		tope_max,
		valor_auxilio,
		orden,;
	}

	private static ComPlanTarifasDestinoSgcDS instance = null;

	/**
	 * Creates a single shared CRUD instance with a null report name on the first call, then
	 * returns that same instance on later calls.
	 */
	public static ComPlanTarifasDestinoSgcDS getInstance()
	{
		if (instance == null)
		{
			instance = new ComPlanTarifasDestinoSgcDS(BaseDataSource.TypeDS.CRUD, "com_plan_tarifas_destino_sgc", null);
		}
		return instance;
	}

	public ComPlanTarifasDestinoSgcDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);

	}

	/**
	 * Seven fields form the composite primary key: id_plan_comisiones, vigencia, nitocc, codmun,
	 * id_transporte, orden and id_tarifa; of these, nitocc, codmun and id_transporte are also
	 * required, while num_viajes and total are required non-key values.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields()
	{
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		f = new DataSourceField(Fields.id_plan_comisiones.toString(), FieldType.INTEGER, "id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "nitocc");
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

		f = new DataSourceField(Fields.orden.toString(), FieldType.TEXT, "orden");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tarifa.toString(), FieldType.INTEGER, "id_tarifa");
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_viajes.toString(), FieldType.INTEGER, "num_viajes");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.total.toString(), FieldType.INTEGER, "total");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.placa_vehiculo.toString(), FieldType.TEXT, "placa_vehiculo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tipo_vehiculo.toString(), FieldType.TEXT, "tipo_vehiculo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.recorrido_vehiculo.toString(), FieldType.TEXT, "recorrido_vehiculo");
		fieldsDS.add(f);
		
		// Stored as an integer, while the matching form item is a text item limited to digit keys.
		f = new DataSourceField(Fields.distancia.toString(), FieldType.INTEGER, "distancia");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * The razsoc, transporte and descripcion_tarifa columns are not declared in
	 * defineDataSourceFields, so they show values only when the fetched records carry them.
	 */
	@Override
	public ListGridField[] defineListGridFields()
	{
		ListGridField f;
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		f = new ListGridField(Fields.orden.toString(), "Orden", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.nitocc.toString(), "Identificación", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razsoc.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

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
		// Total is rendered through CellFormat with the MONEY and TOKEN_STRONG formats.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		f = new ListGridField(Fields.distancia.toString(), "Distancia(km)", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem()
	{
		// Orden is part of the key, so it is kept as a hidden item and its value stays in the form
		// without being editable.
		CcTextItem orden = new CcTextItem("orden", "Orden");
		orden.setVisible(false);
		CcTerceros nitocc = new CcTerceros();
		nitocc.setName("nitocc");
		// The third party and municipality are key parts shown read-only in the replace form.
		nitocc.setDisabled(true);
		CcMunicipio codmun = new CcMunicipio();
		codmun.setDisabled(true);
		id_transporte = new CcTipoTransporte();
		id_transporte.setName("id_transporte");
		id_tarifa = new CcTarifasTaxis();
		id_tarifa.setName("id_tarifa");
		id_tarifa.setTitle("Tarifas Taxis");
		id_tarifa.addAttributeFilter("estado", "1");
		// The fare picker is limited to records with estado "1" and starts enabled until a
		// transport change disables it.
		id_tarifa.setRedrawOnChange(true);
		
		// One validator with a minimum of 0 and no maximum is shared by num_viajes and total, so
		// negative values are rejected.
		FloatRangeValidator val = new FloatRangeValidator();
		float fl = 0;
		val.setMin(fl);
		num_viajes = new CcTextItem("num_viajes", "No. Viajes");
		num_viajes.setValidators(new Validator[] {val});
		num_viajes.setWidth(100);
		num_viajes.setTextAlign(Alignment.RIGHT);
		num_viajes.setKeyPressFilter("[0-9]");
		num_viajes.setDefaultValue(Integer.valueOf(0));

		total = new CcTextItem("total", "Total");
		total.setValidators(new Validator[] {val});
		total.setWidth(100);
		total.setTextAlign(Alignment.RIGHT);
		total.setKeyPressFilter("[0-9]");
		total.setDefaultValue(Integer.valueOf(0));
		total.setMoney(true);
		// Total stays read-only unless the chosen transport record carries an id_objeto_gasto.
		total.setDisabled(true);
		
		// The vehicle items start hidden; the transport handler shows them when tope_max is not
		// "0".
		placa_vehiculo = new CcTextItem("placa_vehiculo", "Placa Vehiculo");
		placa_vehiculo.setVisible(false);
		
		tipo_vehiculo = new CcTextItem("tipo_vehiculo", "Tipo Vehiculo");
		tipo_vehiculo.setVisible(false);
		
		recorrido_vehiculo = new CcTextItem("recorrido_vehiculo", "Recorrido Vehiculo");
		recorrido_vehiculo.setVisible(false);
	
		

		// Clicking the transport picker wipes the chosen transport and every dependent value and
		// disables the fare picker. It touches distancia, which is assigned further down, so it
		// relies on running only after this method has returned.
		id_transporte.addClickHandler(new ClickHandler()
		{

			@Override
			public void onClick(ClickEvent event)
			{
				id_transporte.clearValue();
				id_tarifa.clearValue();
				id_tarifa.setDisabled(true);
				num_viajes.clearValue();
				total.clearValue();
				placa_vehiculo.clearValue();
				tipo_vehiculo.clearValue();
				recorrido_vehiculo.clearValue();
				distancia.clearValue();
			}
		});

		id_transporte.addChangedHandler(new ChangedHandler()
		{
			@Override
			public void onChanged(ChangedEvent event)
			{
				// On a real selection every dependent item is first cleared and reset to its
				// restrictive state. The record's flags then re-enable items: aplica_tarifa_taxis
				// enables and requires the fare, and a non-null id_objeto_gasto unlocks total.
				if (id_transporte.getSelectedRecord() != null)
				{
					id_tarifa.clearValue();
					id_tarifa.setDisabled(true);
					id_tarifa.setRequired(false);
					num_viajes.clearValue();
					total.clearValue();
					total.setDisabled(true);
					placa_vehiculo.clearValue();
					tipo_vehiculo.clearValue();
					recorrido_vehiculo.clearValue();
					distancia.clearValue();
					
					if (id_transporte.getSelectedRecord().getAttributeAsBoolean("aplica_tarifa_taxis"))
					{
						id_tarifa.setDisabled(false);
						id_tarifa.setRequired(true);
					}

					if (id_transporte.getSelectedRecord().getAttribute("id_objeto_gasto") != null)
					{
						total.setDisabled(false);
					}
					
					// A tope_max of exactly "0" hides the vehicle and distance items and drops the
					// distance requirement. Any other value, including a missing attribute (null
					// makes equalsIgnoreCase false), shows them and requires a distance.
					if("0".equalsIgnoreCase(id_transporte.getSelectedRecord().getAttributeAsString("tope_max"))){
						placa_vehiculo.setVisible(false);
						tipo_vehiculo.setVisible(false);
						recorrido_vehiculo.setVisible(false);
						distancia.hide();
						distancia.setRequired(false);
					}else{
						placa_vehiculo.setVisible(true);
						tipo_vehiculo.setVisible(true);
						recorrido_vehiculo.setVisible(true);
						distancia.show();
						distancia.setRequired(true);
					}
					
				}
				else
				{
					// With no selected record the vehicle and distance items are shown and
					// distance becomes required, without clearing any other values.
					placa_vehiculo.setVisible(true);
					tipo_vehiculo.setVisible(true);
					recorrido_vehiculo.setVisible(true);
					distancia.show();
					distancia.setRequired(true);
				}
			}
		});

		// Recomputes total as num_viajes times the selected fare's tarifa attribute, e.g. 3 trips
		// at a tarifa of 25000 give 75000. With no fare selected the price stays 0, so total
		// becomes 0.
		id_tarifa.addChangedHandler(new ChangedHandler()
		{

			@Override
			public void onChanged(ChangedEvent event)
			{
				// A null trip count means nothing has been entered yet, so total is reset to 0
				// instead of parsing.
				if (num_viajes.getValue() != null)
				{
					int num = Integer.parseInt(num_viajes.getValueAsString());
					double valor = 0;
					if(id_tarifa.getSelectedRecord() != null)
						valor = Double.valueOf(id_tarifa.getSelectedRecord().getAttribute("tarifa"));
				          
				      total.setValue(num*valor);
				}
				else
				{
					total.setValue(0);
				}
			}

		});
		
		// Same computation as the fare handler, so total follows whichever of the two inputs
		// changed last.
		num_viajes.addChangedHandler(new ChangedHandler()
		{

			@Override
			public void onChanged(ChangedEvent event)
			{
				if (num_viajes.getValue() != null)
				{
					int num = Integer.parseInt(num_viajes.getValueAsString());
					double valor = 0;
					
					if(id_tarifa.getSelectedRecord() != null)
						valor = Double.valueOf(id_tarifa.getSelectedRecord().getAttribute("tarifa"));
				          
				      total.setValue(num*valor);
				}
				else
				{
					total.setValue(0);
				}
			}

		});
		
		// Created after the handlers are registered but before the items are returned. It starts
		// hidden and is cleared on click; transport selection shows it and makes it required.
		distancia = new CcTextItem(Fields.distancia.toString(), "Distancia(KM)");
		distancia.setWidth(100);
		distancia.setKeyPressFilter("[0-9]");
		distancia.setOnClickClear(true);
		distancia.setTextAlign(Alignment.RIGHT);
		distancia.setVisible(false);
		distancia.setTooltip("Distancia Recorrida en KM");
		distancia.setRedrawOnChange(true);


		FormItem[] items = {orden,num_viajes, id_tarifa, codmun, nitocc,  total, id_transporte,placa_vehiculo,tipo_vehiculo,recorrido_vehiculo, distancia};

		return items;
	}

}
