/*
 * Defines a legalisation expiry report as a data source of type SUM, with one lazily created
 * shared instance. Its schema is the same seven fields as EstadoLegalizacionSUMDS, with the hidden
 * key id_proyecto. Its grid repeats that summary's fifteen columns and inserts fecha_vencimiento
 * and liquida after the commission number. The six leading columns are frozen, and the amount
 * columns use money formatters from CellFormat.
 */
package net.oblabex.controlcomisiones.client.ds.sum;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfVencimientoLegalizacionSUMDS extends BaseDataSource {

	/**
	 * Adds fecha_vencimiento and liquida to the status summary's constants; toString() yields the
	 * field names verbatim.
	 */
	public static enum Fields { id_proyecto, id_anhos, no_reembolso, no_comision, no_resolucion, num_doc, nombre, dependencia,
								viaticos, otros, rubro, fecha_pago, no_pago, numero_cuenta, valor_tiquete, estado_cumplido, 
								total, fecha_vencimiento, liquida};
	
	private static InfVencimientoLegalizacionSUMDS instance;
	
	/**
	 * The first call uses TypeDS.SUM, "inf_vencimiento_legalizacion" as module name and null as
	 * jasper name. The other data sources here repeat the module name instead. Later calls return
	 * the same instance.
	 */
	public static InfVencimientoLegalizacionSUMDS getInstance(){
			if(instance == null ){
				instance = new InfVencimientoLegalizacionSUMDS(TypeDS.SUM, "inf_vencimiento_legalizacion", null);
			}
			return instance;
		}

	public InfVencimientoLegalizacionSUMDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		DataSourceField f;
		
		// The hidden key id_proyecto and the six fields after it match EstadoLegalizacionSUMDS one
		// for one.
		f = new DataSourceField( Fields.id_proyecto.toString(), FieldType.INTEGER, "Id Pago func");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
			f = new DataSourceField( Fields.fecha_pago.toString(), FieldType.DATE, "fecha_pago" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.no_reembolso.toString(), FieldType.INTEGER, "no_reembolso" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.viaticos.toString(), FieldType.INTEGER, "viaticos" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.otros.toString(), FieldType.INTEGER, "otros" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.total.toString(), FieldType.INTEGER, "total" );
			fieldsDS.add(f);
			
			f = new DataSourceField( Fields.valor_tiquete.toString(), FieldType.INTEGER, "valor_tiquete" );
			fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Columns are added in order to an ArrayList, and a single CellFormat builds every formatter.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<>();
		ListGridField f;
		
		// The first six columns, through num_doc, are frozen, so the identifiers, the expiry date
		// and the liquida column stay visible while scrolling.
		f = new ListGridField(Fields.no_reembolso.toString(), "Reembolso", 90);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.no_comision.toString(), "No. Comision", 80);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		// fecha_vencimiento and liquida have no schema entry, so their types are not declared
		// here.
		f = new ListGridField(Fields.fecha_vencimiento.toString(), "Fecha Vencimiento", 110);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.liquida.toString(), "Liq. Viatico", 70);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Cédula", 90);
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre.toString(), "Nombre y Apellidos", 250);
		fields.add(f);
		
		f = new ListGridField(Fields.dependencia.toString(), "Dependencia", 200);
		fields.add(f);
		
		f = new ListGridField(Fields.viaticos.toString(), "Valor", 110);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.otros.toString(), "Valor Otros", 110);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// total and valor_tiquete combine MONEY with TOKEN_STRONG; viaticos and otros use MONEY
		// only.
		f = new ListGridField(Fields.total.toString(), "Total", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.rubro.toString(), "Rubro", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_pago.toString(), "Fecha Pago", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_pago.toString(), "Egreso SIIF", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_cuenta.toString(), "Número de Cuenta", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_tiquete.toString(), "Valor Tiquete", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado_cumplido.toString(), "Estado Cumplido", 110);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Returns null rather than an array of form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
