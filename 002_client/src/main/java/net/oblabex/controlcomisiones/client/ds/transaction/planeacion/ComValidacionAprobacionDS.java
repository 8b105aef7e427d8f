/*
 * A query data source for module validacion_aprobacion that lists, for each plan id and period,
 * the planned value next to the value of RPs. The constructor is private, so getInstance is the
 * only way to get it, and it creates the object on first call. Only grid columns are defined; the
 * other two definition methods return null.
 */
package net.oblabex.controlcomisiones.client.ds.transaction.planeacion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ComValidacionAprobacionDS extends BaseDataSource {
	
	private static ComValidacionAprobacionDS instance;
	
	public enum Fields{
		id_plan_comisiones, vigencia, valor_planeacion, valor_rps
	}
	
	public static ComValidacionAprobacionDS getInstance(){
		if(instance == null){
			instance = new ComValidacionAprobacionDS(TypeDS.QUERY, "validacion_aprobacion",null);
		}
		return instance;
	}

	/**
	 * Private, so no other class can create a second instance.
	 */
	private ComValidacionAprobacionDS(TypeDS typeDS, String mod_name,
			String jasper_template) {
		super(typeDS, mod_name, jasper_template);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		// The id and period columns are centred at width 120.
		ListGridField f=new ListGridField(Fields.id_plan_comisiones.toString(), "ID", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f=new ListGridField(Fields.vigencia.toString(), "Vigencia", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// Both money columns use one CellFormat built with MONEY and TOKEN_STRONG and are
		// right-aligned at width 200, so the two amounts line up digit by digit.
		f=new ListGridField(Fields.valor_planeacion.toString(),  "Valor Planeación", 200);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{
				CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		f=new ListGridField(Fields.valor_rps.toString(),  "Valor RPs", 200);
		f.setAlign(Alignment.RIGHT);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{
				CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
	
}
