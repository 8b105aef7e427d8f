/*
 * SmartGWT data source for the "com_plan_comisionados_objs_sgc" module. It declares the record
 * fields, the grid columns and a set of replacement form items that form a cascade: the budget
 * class filters the rubro, the rubro filters the uso presupuestal, and the chosen uso (or, when
 * the entidad_cliente property is 0, the rubro) decides the codobj value and the hidden
 * id_obj_gasto. The form items are kept in fields so that click and change handlers can clear the
 * values below them and turn codobj's editing on or off. These item fields stay null until
 * defineReplaceFieldItem runs, unless they are set through the setters.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.mod.cc.CcComRubroPresupObjs;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGastoCOD;
import net.oblabex.controlcomisiones.client.mod.cc.CcPrClasesPresup;
import net.oblabex.controlcomisiones.client.mod.cc.CcUsoPresupuestal;

public class ComPlanComisionadosObjsSgcDS extends BaseDataSource
	
{	
	private CcObjetoGastoCOD codobj;	
	private CcTextItem id_obj_gasto;
	private CcTextItem tipo_gasto;
	private CcPrClasesPresup id_clases_presup;
	/**
	 * Package-private so UsoPresupuestalEnabler, in the same package, can read these two items
	 * directly.
	 */
	CcComRubroPresupObjs id_rubro;
	CcUsoPresupuestal uso_presupuestal; 
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ComPlanComisionadosObjsSgcDS instance;
	/**
	 * Each constant's toString() gives the attribute key used by the data source fields, grid
	 * columns and form items; descripcion is shown as a grid column without a matching data source
	 * field.
	 */
	public enum Fields
	{
		completo_ter,completo_tipter,num_doc,razsoc,tipter_ter,tipoter_text,codigo,descripcion,nitocc,codobj,id_plan_comisiones,vigencia,valor,estado,observaciones,
		viaticos,taxis,tarifa,id_obj_gasto,tipo_gasto,id_clases_presup,id_rubro,uso_presupuestal,id_clase_presup,id_elementos_gasto
	}
	public static ComPlanComisionadosObjsSgcDS getInstance()
	{
		// Builds a CRUD data source bound to the module name, with no jasper name.
		if(instance==null){instance=new ComPlanComisionadosObjsSgcDS(TypeDS.CRUD,"com_plan_comisionados_objs_sgc",null);}
		return instance;
	}
	public ComPlanComisionadosObjsSgcDS(TypeDS typeDS,String mod_name,String jasper_name)
	{
		super(typeDS,mod_name,jasper_name);
	}
	/**
	 * Five fields are marked as primary key, so a record is identified by nitocc,
	 * uso_presupuestal, codobj, id_plan_comisiones and vigencia together; codobj and valor are
	 * required.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields()
	{
		Collection<DataSourceField> fieldsDS=new ArrayList<DataSourceField>();		
		DataSourceField f;
		f=new DataSourceField(Fields.nitocc.toString(),FieldType.INTEGER,"nitocc");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.id_clases_presup.toString(),FieldType.INTEGER,"id_clases_presup");
		fieldsDS.add(f);
		f=new DataSourceField(Fields.id_rubro.toString(),FieldType.INTEGER,"id_rubro");
		fieldsDS.add(f);
		f=new DataSourceField(Fields.uso_presupuestal.toString(),FieldType.INTEGER,"uso_presupuestal");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.codobj.toString(),FieldType.TEXT,"codobj");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.valor.toString(),FieldType.FLOAT,"valor");
		f.setRequired(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.id_plan_comisiones.toString(),FieldType.INTEGER,"id_plan_comisiones");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.vigencia.toString(),FieldType.INTEGER,"vigencia");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN,"estado");
		fieldsDS.add(f);
		f=new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"observaciones");
		fieldsDS.add(f);
		f=new DataSourceField(Fields.viaticos.toString(),FieldType.FLOAT,"viaticos");
		f.setHidden(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.taxis.toString(),FieldType.FLOAT,"taxis");
		f.setHidden(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.tarifa.toString(),FieldType.FLOAT,"tarifa");
		f.setHidden(true);
		fieldsDS.add(f);
		f=new DataSourceField(Fields.id_obj_gasto.toString(),FieldType.INTEGER,"id_obj_gasto");
		fieldsDS.add(f);
		f=new DataSourceField(Fields.tipo_gasto.toString(),FieldType.INTEGER,"tipo_gasto");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	/**
	 * valor and tarifa get money formatting plus TOKEN_STRONG, while viaticos and taxis get money
	 * formatting only.
	 */
	@Override
	public ListGridField[] defineListGridFields()
	{
		Collection<ListGridField> fields=new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();
		ListGridField f;
		f=new ListGridField(Fields.nitocc.toString(),"Identificación",90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f=new ListGridField(Fields.codobj.toString(),"Cod. Obj. Gasto",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f=new ListGridField(Fields.descripcion.toString(),"Objeto Gasto",300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f=new ListGridField(Fields.valor.toString(),"Valor Obj. Gasto",120);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		f=new ListGridField(Fields.estado.toString(),"Estado",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f=new ListGridField(Fields.observaciones.toString(),"Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f=new ListGridField(Fields.viaticos.toString(),"Viáticos",100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f=new ListGridField(Fields.taxis.toString(),"Taxis",100);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f=new ListGridField(Fields.tarifa.toString(),"Tarifa",100);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}
	@Override
	public FormItem[] defineReplaceFieldItem()
	{
		// Integer.parseInt throws NumberFormatException if the property is not numeric; a value of
		// 0 selects the SGR layout further down.
		int entidad=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// codobj starts locked; it is unlocked only by a click on the class item or by a codobj
		// fetch that returns more than one record.
		codobj=new CcObjetoGastoCOD();
		codobj.setName("codobj");
		codobj.setDisabled(true);
	
		TextAreaItem observaciones=new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setLength(2000);
		observaciones.setColSpan(4);
		observaciones.setHeight(50);
		observaciones.setWidth(725);
		
		// Hidden and disabled with a default of true, so new records are saved as active unless
		// the value is set elsewhere.
		final BooleanItem estado=new BooleanItem("estado","Estado");
		estado.setDefaultValue(true);
		estado.setDisabled(true);
		estado.setVisible(false);
		final CcTextItem valor=new CcTextItem("valor","Valor Obj. Gasto");
		valor.setMoney(true);
		valor.setWidth(300);
		valor.setDefaultValue(0);
		// Only digits and dots can be typed; on blur the value is floored, so "1234.75" becomes
		// 1234.0.
		valor.setKeyPressFilter("[0-9.]");
		valor.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				String texto=valor.getValueAsString();
				if(texto!=null && !texto.isEmpty())
				{
					valor.setValue(Math.floor(Double.parseDouble(texto)));
				}
			}
		});
		// Rejects negative amounts; zero, the default, passes.
		FloatRangeValidator val=new FloatRangeValidator();
		val.setMin(0.0f);
		valor.setValidators(val);
		
		// Hidden holder for the id of the chosen expense object, filled from the codobj fetch,
		// from codobj's selected record or from the rubro in SGR mode.
		id_obj_gasto=new CcTextItem("id_obj_gasto","id_obj_gasto");
		id_obj_gasto.setVisible(false);
		
		tipo_gasto=new CcTextItem("tipo_gasto","Tipo Gasto");
		tipo_gasto.setVisible(false);
		
		id_clases_presup=new CcPrClasesPresup();
		id_clases_presup.setTitle("Clase de Presupuesto");
		id_clases_presup.setName(Fields.id_clases_presup.toString());
		id_clases_presup.setRequired(true);	
		// With a non-zero entidad the class item takes four columns.
		if(entidad!=0){id_clases_presup.setColSpan(4);}
		id_clases_presup.setOnClickClear(true);
		// Clicking the class resets the whole chain below it and unlocks codobj so that a code can
		// be entered by hand.
		id_clases_presup.addClickHandler(new ClickHandler() {				
			@Override
			public void onClick(ClickEvent event) {
				id_clases_presup.clearValue();
				id_rubro.clearValue();
				uso_presupuestal.clearValue();
				id_obj_gasto.clearValue();
				codobj.clearValue();
				codobj.setDisabled(false);
			}
		});
		
		id_rubro=new CcComRubroPresupObjs();
		id_rubro.setTitle("Rubro Presupuestal");
		id_rubro.setName(Fields.id_rubro.toString());
		// The rubro is chained after the class, as the uso is chained after the rubro, which
		// matches the order in which the click handlers clear values.
		id_rubro.addItemFiltro(id_clases_presup);	
		id_rubro.setRequired(true);
		id_rubro.setOnClickClear(true);
		
		uso_presupuestal=new CcUsoPresupuestal();
		uso_presupuestal.setTitle("Uso Presupuestal");
		uso_presupuestal.setName(Fields.uso_presupuestal.toString());
		uso_presupuestal.setOnClickClear(true);
		uso_presupuestal.addItemFiltro(id_rubro);	
		// The tipo_gasto value is read once, right after that hidden item is created, so later
		// changes to it are not passed to this filter.
		uso_presupuestal.addAttributeFilter("tipo_gasto",tipo_gasto.getValueAsString());
		uso_presupuestal.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				// Cleared before anything else so that no earlier code stays in place when no uso
				// is selected or the fetch fails.
				codobj.clearValue();
				id_obj_gasto.clearValue();
				
				if(uso_presupuestal.getSelectedRecord()==null){return;}
				String cod=uso_presupuestal.getSelectedRecord().getAttribute("id_objeto_gasto");
				// Narrows codobj's data to the uso's id_objeto_gasto and uses the uso's ano_fiscal
				// as vigencia.
				codobj.addAttributeFilter("id_obj_gasto",cod);		
				codobj.addAttributeFilter("vigencia",uso_presupuestal.getSelectedRecord().getAttribute("ano_fiscal"));		
				codobj.fetchData(new DSCallback(){			
					@Override
					public void execute(DSResponse response,Object rawData,DSRequest request)
					{		
						// The response is passed to the error window first; on any status other
						// than success the handler stops without touching codobj.
						WinModalError.mostrarMensaje(response, rawData, request);					
						if(response.getStatus()!=RPCResponse.STATUS_SUCCESS){return;}
						Record datos[]=response.getData();
						// The match count decides the case: 0 locks codobj and warns, 1 fills code
						// and id and locks it, and two or more unlock codobj so the user picks
						// one.
						switch(datos.length)
						{
						case 0:
							codobj.setDisabled(true);	
							SC.say("No Existe Objeto de gasto para el Uso presupuestal");
							break;
						case 1:
							codobj.setValue(datos[0].getAttributeAsString("codigo"));
							id_obj_gasto.clearValue();
							// The id is set only if a code was stored; if the record has no
							// codigo, id_obj_gasto stays empty.
							if(codobj.getValue()!=null)
							{
								id_obj_gasto.setValue(datos[0].getAttributeAsString("id_obj_gasto"));
							}
							codobj.setDisabled(true);	
							break;
						default:
							codobj.setDisabled(false);	
							break;
						}
						
					}			
				});				
			}
		});
		// When the user picks a code by hand, the hidden id is copied from the record behind the
		// selection.
		codobj.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				id_obj_gasto.clearValue();
				if(codobj.getValue()!=null)
				{
					id_obj_gasto.setValue(codobj.getSelectedRecord().getAttributeAsString("id_obj_gasto"));
				}
			}
		});
		// Clicking the rubro clears it and everything below it, then locks codobj, while a click
		// on the class unlocks it.
		id_rubro.addClickHandler(new ClickHandler() {				
			@Override
			public void onClick(ClickEvent event) {
				id_rubro.clearValue();
				uso_presupuestal.clearValue();
				id_obj_gasto.clearValue();
				codobj.clearValue();
				codobj.setDisabled(true);			
			}
		});
		uso_presupuestal.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				uso_presupuestal.clearValue();
				id_obj_gasto.clearValue();
				codobj.clearValue();
				codobj.setDisabled(true);
			}
		});
		
		console("entidad: "+entidad);
		// SGR mode: the uso item is hidden, rubro and uso are filtered with sgr=1, and the rubro
		// alone supplies the expense object.
		if(entidad==0)
		{
			id_rubro.addChangedHandler(new ChangedHandler() {			
				@Override
				public void onChanged(ChangedEvent event) {
					console("event-id_rubro: ");
					codobj.clearValue();
					id_obj_gasto.clearValue();
					// Unlocked first so that codobj stays editable when the rubro selection is
					// emptied.
					codobj.setDisabled(false);
									
					if(id_rubro.getSelectedRecord()!=null){
						// In this mode codobj and id_obj_gasto both get the rubro's integer
						// id_objeto_gasto, whereas the uso path stores the fetched codigo text in
						// codobj.
						codobj.setValue(id_rubro.getSelectedRecord().getAttributeAsInt("id_objeto_gasto"));
						id_obj_gasto.setValue(id_rubro.getSelectedRecord().getAttributeAsInt("id_objeto_gasto"));
						// The rubro's id_anhos is used as the vigencia filter for codobj.
						codobj.addAttributeFilter("vigencia",id_rubro.getSelectedRecord().getAttribute("id_anhos"));		
						codobj.setDisabled(true);
					}		
					
				}
			});
			id_clases_presup.setVisible(true);
			id_rubro.setVisible(true);
			id_rubro.addAttributeFilter("sgr","1");
			uso_presupuestal.setVisible(false);
			uso_presupuestal.addAttributeFilter("sgr","1");
		}
		else
		{
			id_clases_presup.setVisible(true);
			id_rubro.setVisible(true);
			uso_presupuestal.setVisible(true);
		}	
		FormItem [] array= {observaciones,estado,codobj,valor,id_obj_gasto,tipo_gasto,id_rubro,id_clases_presup,uso_presupuestal};
		return array;
	}
	/**
	 * @return the id_rubro
	 */
	public CcComRubroPresupObjs getId_rubro() {
		return id_rubro;
	}
	/**
	 * @param id_rubro the id_rubro to set
	 */
	public void setId_rubro(CcComRubroPresupObjs id_rubro) {
		this.id_rubro = id_rubro;
	}
	/**
	 * @return the uso_presupuestal
	 */
	public CcUsoPresupuestal getUso_presupuestal() {
		return uso_presupuestal;
	}
	/**
	 * @param uso_presupuestal the uso_presupuestal to set
	 */
	public void setUso_presupuestal(CcUsoPresupuestal uso_presupuestal) {
		this.uso_presupuestal = uso_presupuestal;
	}
	/**
	 * @return the id_clases_presup
	 */
	public CcPrClasesPresup getId_clases_presup() {
		return id_clases_presup;
	}
	/**
	 * @param id_clases_presup the id_clases_presup to set
	 */
	public void setId_clases_presup(CcPrClasesPresup id_clases_presup) {
		this.id_clases_presup = id_clases_presup;
	}
	
	/**
	 * @return the codobj
	 */
	public CcObjetoGastoCOD getCodobj() {
		return codobj;
	}
	/**
	 * @param codobj the codobj to set
	 */
	public void setCodobj(CcObjetoGastoCOD codobj) {
		this.codobj = codobj;
	}

	/**
	 * JSNI method that writes to the browser console; it is static and public so
	 * UsoPresupuestalEnabler can call it.
	 */
	public static native void console(String text)
	/*-{
	  console.log(text);
	}-*/;
	
}
