/*
 * Describes a read-only query view of CDP balances for module pr_cdp_saldo, reached through a
 * lazily created shared instance. Only grid columns are defined, since both the data source field
 * method and the form item method return null. Four amount columns use a money cell formatter.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PrCdpSaldoDS extends BaseDataSource {

    /**
     * Bean enum fields
     */
    public enum Fields {
        /**
         * The constant names serve as column keys through toString in defineListGridFields.
         */
        ano_fiscal,
        valor,
        saldo_cdp,
        valor_rp_tot,
        valor_difi_cdp_rp,
        cod_proyecto, cdp
    }

    private static PrCdpSaldoDS instance;

    public static PrCdpSaldoDS getInstance() {
        if (instance == null) {
            // The instance is of QUERY type. The first call creates it and later calls reuse the
            // same object.
            instance = new PrCdpSaldoDS(TypeDS.QUERY, "pr_cdp_saldo", null);
        }
        return instance;
    }

    /**
     * Constructor
     * 
     * @param typeDS
     */
    public PrCdpSaldoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        return null;
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // One CellFormat builds a separate MONEY formatter for each amount column. Amounts are
        // right-aligned so their digits line up.
        CellFormat cellformat = new CellFormat();
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;

        // ano_fiscal
        f = new ListGridField(Fields.ano_fiscal.toString(), "Año Fiscal", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.valor.toString(), "Valor", 160);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.saldo_cdp.toString(), "Saldo CDP", 160);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_rp_tot.toString(), "Valor RP Total", 160);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_difi_cdp_rp.toString(), "Valor Diferencia", 160);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        // No width is given, so the grid's default column width applies to the project code.
        f = new ListGridField(Fields.cod_proyecto.toString(), "Código Proyecto");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.cdp.toString(), "CDP", 120);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }

}
