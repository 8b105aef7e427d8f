/*
 * Describes a read-only QUERY data source, estado_presup_tiquete_area, that reports per area the
 * ticket budget, the amount spent on tickets, the remaining saldo and the percentage used. The
 * schema types every numeric column as INTEGER and declares no primary key. The grid shows the
 * amounts with money formatting and the percentage raw. getInstance lazily creates one shared
 * instance, and no form items are provided.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class EstadoPresupTiquetesAreaDS extends BaseDataSource {

	/**
	 * Constant names become field keys through toString(). id_anhos is listed here but is
	 * referenced in neither the schema nor the grid.
	 */
	public enum Fields {
		id_area,descripcion,vigencia,presupuesto,id_anhos,gastos_tiquetes,saldo,porcentaje_usado
	};

	private static EstadoPresupTiquetesAreaDS instance;

	/**
	 * Creates the instance on the first call with the QUERY type and returns the same object on
	 * every later call.
	 */
	public static EstadoPresupTiquetesAreaDS getInstance() {

		if (instance == null) {
			instance = new EstadoPresupTiquetesAreaDS(BaseDataSource.TypeDS.QUERY, "estado_presup_tiquete_area", "estado_presup_tiquete_area");
		}
		return instance;
	}

	public EstadoPresupTiquetesAreaDS(TypeDS typeDS, String bean_name, String jasper_name) {
		super(typeDS, bean_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// No field here is marked as primary key, so this schema declares no identity for its
		// rows.
		DataSourceField f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "Id Area");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Fecha Pago");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "Vigencia");		
		fieldsDS.add(f);
		
		// Because these fields are typed INTEGER, presupuesto, gastos_tiquetes, saldo and
		// porcentaje_usado are handled as whole numbers.
		f = new DataSourceField(Fields.presupuesto.toString(), FieldType.INTEGER, "Presupuesto");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.gastos_tiquetes.toString(), FieldType.INTEGER, "Gasto en tiquetes");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.saldo.toString(), FieldType.INTEGER, "Saldo");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.porcentaje_usado.toString(), FieldType.INTEGER, "Porcentaje");		
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();
		
		// The id column is fixed at 120 pixels and centered. descripcion gets no width and takes
		// the grid default.
		ListGridField f = new ListGridField(Fields.id_area.toString(), "Id Area",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "vigencia",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.presupuesto.toString(), "Presupuesto",100);
		// Presupuesto, gastos_tiquetes and saldo all use money formatting with TOKEN_STRONG and
		// right alignment.
		f.setCellFormatter(format.buildCellFormatter( CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.gastos_tiquetes.toString(), "Gasto en Tiquetes");
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.saldo.toString(), "Saldo",120);
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// The percentage column has no cell formatter, so its value is displayed exactly as
		// received.
		f = new ListGridField(Fields.porcentaje_usado.toString(), "Porcentaje",70);
		fields.add(f);



		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, because this query source supplies no replacement form items.
		return null;
	}
}
