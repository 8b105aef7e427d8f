/*
 * CDP selector over CdpDS listing number, vigencia, date, value, balance and SGR columns. The
 * value and balance are rendered through CellFormat's MONEY format. The cdp column is both the
 * stored value and the sort key, while the text in the field comes from completo.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.controlcomisiones.client.ds.parametricas.CdpDS;

public class CcCDP extends CcBasic {

	private CdpDS cdp  ; 
	
	public CcCDP() {
		super(CdpDS.Fields.cdp.toString(), "CDP");
		
		cdp = CdpDS.getInstance() ;
		
		// The CdpDS instance is bound itself when it is a QUERY source; otherwise its query
		// counterpart from getConsultaDS() is bound.
		if (cdp.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(this.cdp) ;
		}
		else {
			setOptionDataSource(this.cdp.getConsultaDS()) ;
		}
		
		// Widths are in pixels; valor and saldo get no fixed width, unlike the other four columns.
		ListGridField car = new ListGridField(CdpDS.Fields.cdp.toString(), "CDP", 60) ;
		car.setAlign(Alignment.CENTER) ;
		ListGridField vig = new ListGridField(CdpDS.Fields.vigencia.toString(), "Vigencia", 60) ;
		vig.setAlign(Alignment.CENTER) ;
		ListGridField fec = new ListGridField(CdpDS.Fields.fecha_cdp.toString(), "Fecha CDP", 80) ;
		fec.setAlign(Alignment.CENTER) ;
		ListGridField valor = new ListGridField(CdpDS.Fields.valor.toString(), "Valor CDP") ;
		// Amounts are right-aligned so digits line up, while codes, years and dates are centered.
		valor.setAlign(Alignment.RIGHT); 
		ListGridField saldo = new ListGridField(CdpDS.Fields.saldo.toString(), "Saldo CDP"); 
		saldo.setAlign(Alignment.RIGHT); 
		ListGridField sgr = new ListGridField(CdpDS.Fields.sgr.toString(), "SGR", 50); 
		sgr.setAlign(Alignment.CENTER) ;
		
		// One CellFormat builds both formatters; each call receives a one-element Format array
		// holding MONEY.
		CellFormat    format = new CellFormat() ;		
		
		valor.setCellFormatter( format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		saldo.setCellFormatter( format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		
		setPickListFields(car, vig, fec, valor, saldo, sgr);

		setValueField(CdpDS.Fields.cdp.toString());
		setDisplayField(CdpDS.Fields.completo.toString());
		setSortField(CdpDS.Fields.cdp.toString()) ;

		setShowPickerIcon(true);
		// The pick list (440 px) is more than twice the 200 px field width, as it holds six
		// columns.
		setPickListWidth(440);
		setWidth(200);  
		
		setOnClickClear(true);
		
	}

}
