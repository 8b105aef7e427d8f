/*
 * Describes reintegro detail lines as a SmartGWT CRUD data source, registered under the name
 * detalle_reintegro as both module and report. defineDataSourceFields builds the typed schema with
 * its key and required fields. defineListGridFields chooses the columns a grid shows.
 * defineReplaceFieldItem supplies the editing widgets. The three overrides share only the Fields
 * names, and getInstance hands out one lazily built instance.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;
import net.oblabex.controlcomisiones.client.mod.cc.CcObjetoGasto;
import net.oblabex.controlcomisiones.client.mod.cc.CcRubro;

/**
 * Detalle Reintegro DataSource
 */

public class DetalleReintegroDS extends BaseDataSource{

	/**
	 * Each constant's toString() returns its own name, so these names are also the record
	 * attribute keys. Renaming a constant renames the field that records must carry. Many
	 * constants appear in neither the schema nor the grid of this class.
	 */
	public enum Fields {
		id_deta_reintegro,id_reintegro,id_proyecto,id_rubro,id_obj_gasto,valor_reintegro,
		id_pago_egreso,id_anhos,fecha_reintegro,valor_total,id_cuenta,no_pago,fecha_pago,valor_neto,
		id_resolucion,no_cuenta,fecha_cuenta,tercero,valor,rubro,descripcion_rubro,descripcion_cm,codigo_cm,
		codigo_ob,descripcion_obj};


		private static DetalleReintegroDS instance;

		/**
		 * Creates the shared instance on the first call and returns that same object on every
		 * later call. The constructor stays public, so other code can still build separate
		 * instances.
		 */
		public static DetalleReintegroDS getInstance() {

			if (instance == null) {
				instance = new DetalleReintegroDS(BaseDataSource.TypeDS.CRUD, "detalle_reintegro", "detalle_reintegro");
			}
			return instance;
		}

		public DetalleReintegroDS(TypeDS typeDS, String mod_name, String jasper_name) {
			super(typeDS, mod_name, jasper_name);
		}

		@Override
		public DataSourceField[] defineDataSourceFields() {
			Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

			// The hidden primary key identifies each detail row. The other five schema fields
			// below are all marked required.
			DataSourceField f = new DataSourceField(Fields.id_deta_reintegro.toString(), FieldType.INTEGER, "id Detalle Reintegro");
			f.setPrimaryKey(true);
			f.setHidden(true);
			fieldsDS.add(f);

			f = new DataSourceField(Fields.id_reintegro.toString(), FieldType.INTEGER, "id Reintegro");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_rubro.toString(), FieldType.INTEGER, "id Rubro");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_proyecto.toString(), FieldType.INTEGER, "id Proyecto");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_obj_gasto.toString(), FieldType.INTEGER, "id Objeto Gasto");
			f.setRequired(true);
			fieldsDS.add(f);

			// FLOAT lets the schema hold fractional amounts, while the form input built in
			// defineReplaceFieldItem only accepts digit keystrokes.
			f = new DataSourceField(Fields.valor_reintegro.toString(), FieldType.FLOAT, "Valor Reintegro");
			f.setRequired(true);
			fieldsDS.add(f);

			return fieldsDS.toArray(new DataSourceField[0]);
		}

		@Override
		public ListGridField[] defineListGridFields() {
			Collection<ListGridField> fields = new ArrayList<ListGridField>();
			CellFormat format=new CellFormat();
			
			// The columns id_anhos, descripcion_cm, rubro and descripcion_obj have no schema entry
			// above, so they depend on records carrying attributes with exactly these names.
			ListGridField f = new ListGridField(Fields.id_anhos.toString(), "Vigencia");
			fields.add(f);
			
			f = new ListGridField(Fields.descripcion_cm.toString(), "Caja Menor");
			fields.add(f);

			f = new ListGridField(Fields.rubro.toString(), "Rubro Presupuestal");
			fields.add(f);
			
			f = new ListGridField(Fields.descripcion_obj.toString(), "Objeto de Gasto");
			fields.add(f);
			
			// The stored valor_reintegro amount is labelled Valor Asignado in the grid and is
			// shown right aligned with the money formatter plus TOKEN_STRONG.
			f = new ListGridField(Fields.valor_reintegro.toString(), "Valor Asignado");
			f.setCellFormatter(format.buildCellFormatter( CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
			f.setAlign(Alignment.RIGHT);
			fields.add(f);

			return fields.toArray(new ListGridField[0]);
		}

		@Override
		public FormItem[] defineReplaceFieldItem() {			
			
			CcCajaMenor caja = new CcCajaMenor();
			CcTextItem valor_reintegro = new CcTextItem(Fields.valor_reintegro.toString(), "Valor Reintegro");
			CcObjetoGasto objeto = new CcObjetoGasto();
			CcRubro rubro = new CcRubro();
			
			
			valor_reintegro.setWidth(150);
			valor_reintegro.setLength(20);
			// Only keystrokes matching [0-9] get through, so a decimal point or minus sign cannot
			// be typed into this item.
			valor_reintegro.setKeyPressFilter("[0-9]");
			valor_reintegro.setMoney(true);
			
			// Every call builds a new array with fresh widget instances, in the order caja, rubro,
			// objeto, valor_reintegro.
			FormItem[] array = new FormItem[] {caja,rubro,objeto,valor_reintegro};
			return array;
		}
}
