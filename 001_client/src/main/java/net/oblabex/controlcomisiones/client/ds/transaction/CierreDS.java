/*
 * Describes cierre records as a SmartGWT CRUD data source. It defines the typed data source fields
 * with their key and required flags, the grid columns that list the records, and the form editors
 * for the three values the user enters. Every field, column and editor is keyed by a Fields
 * constant, so all three definitions point at the same record attributes. One shared instance is
 * created on first use and passed "cierre" as both module and report name.
 */
package net.oblabex.controlcomisiones.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CierreDS extends BaseDataSource {

  /**
   * Creates the instance on the first call and returns that same object afterwards. The
   * constructor stays public, so other code can still build separate instances under other names.
   */
  public static CierreDS getInstance() {
    if (CierreDS.instance == null) {
      CierreDS.instance = new CierreDS(BaseDataSource.TypeDS.CRUD, "cierre", "cierre");
    }
    return (CierreDS.instance);
  }

  public CierreDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
    super(typeDS, mod_name, jasper_name);
  }

  /**
   * toString on each constant yields its own name, so every constant is the exact attribute key
   * used by the fields, columns and items below.
   */
  public enum Fields {
    id_cierre,
    id_pago_egreso,
    id_anhos,
    fecha_cierre,
    no_folios,
    observaciones,
    id_cuenta,
    no_pago,
    fecha_pago,
    valor_neto,
    id_resolucion,
    no_cuenta,
    fecha_cuenta,
    num_doc,
    nombre,
    descripcion_cm,
    id_comision,
    no_resolucion,
    no_comision,
    fecha_solicitud,
    objeto
  }

  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    // The primary key identifies each record and is kept out of view.
    DataSourceField f = new DataSourceField(Fields.id_cierre.toString(), FieldType.INTEGER, "id Cierre");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);

    //cabecera detalles
    f = new DataSourceField(Fields.id_pago_egreso.toString(), FieldType.INTEGER, "id Pago Egreso");
    f.setRequired(true);
    fieldsDS.add(f);

    // id_anhos is the one non-key field not marked required, so it may be left empty. The grid
    // shows it under the title Vigencia.
    f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id Anhos");
    fieldsDS.add(f);

    f = new DataSourceField(Fields.fecha_cierre.toString(), FieldType.DATE, "Fecha Cierre");
    f.setRequired(true);
    fieldsDS.add(f);

    f = new DataSourceField(Fields.no_folios.toString(), FieldType.INTEGER, "No Folios");
    f.setRequired(true);
    fieldsDS.add(f);

    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
    f.setRequired(true);
    fieldsDS.add(f);

    return fieldsDS.toArray(new DataSourceField[0]);
  }

  @Override
  public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    CellFormat cellFormat = new CellFormat();
    ListGridField f;

    f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 120);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    f = new ListGridField(Fields.fecha_cierre.toString(), "Fecha Cierre", 150);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    f = new ListGridField(Fields.no_folios.toString(), "No. Folios", 120);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
    fields.add(f);

    return fields.toArray(new ListGridField[0]);
  }

  /**
   * Builds editors for just the three user-entered values, each matched to its data source field
   * by enum name. The key, id_pago_egreso and id_anhos get no editor here.
   */
  public FormItem[] defineReplaceFieldItem() {
    CcDateItem fecha_cierre = new CcDateItem(Fields.fecha_cierre.toString(), "Fecha Cierre", false);

    CcTextItem no_folios = new CcTextItem(Fields.no_folios.toString(), "No. Folios");
    no_folios.setWidth(50);

    TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
    observaciones.setColSpan(4);
    observaciones.setWidth(500);

    FormItem res[] = { fecha_cierre, no_folios, observaciones };

    return (res);
  }

  private static CierreDS instance;
}
