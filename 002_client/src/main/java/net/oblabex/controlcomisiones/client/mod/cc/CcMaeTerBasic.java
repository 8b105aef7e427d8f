/*
 * Configures a tercero picker over TerceroDS records that stores id_mae_ter, shows the completo
 * field, and lists document number and razon_soc sorted by document number. Its overridden
 * getPickListFilterCriteria decides which filter the drop-down sends. The autorizado flag, read
 * each time the criteria are built, adds an autorizado=1 criterion, so setAutorizado must be
 * called before the list is fetched.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TerceroDS;

public class CcMaeTerBasic extends CcBasic {
	
	String service_name="mae_ter";
	private boolean autorizado = false;
	private TerceroDS consultaDS;

	public CcMaeTerBasic() {
		super( 	TerceroDS.Fields.id_mae_ter.toString(),	"Tercero");			
	
		consultaDS = TerceroDS.getInstance();		
		
		// QUERY-type sources are bound directly; other types bind the query source from
		// getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
				
		ListGridField num_doc = new ListGridField(TerceroDS.Fields.num_doc.toString(), 100);	
		ListGridField car = new ListGridField(TerceroDS.Fields.razon_soc.toString(), 300);		
		
		setPickListFields(num_doc,car);
		setValueField	( TerceroDS.Fields.id_mae_ter.toString());	
		setDisplayField	( TerceroDS.Fields.completo.toString() );
		setSortField	( TerceroDS.Fields.num_doc.toString());		
		setShowPickerIcon( false);
		setPickListWidth( 400);
		setWidth( 300);
		setOnClickClear(true);			
	}
		
	/**
	 * With no value the criteria are null unless the authorisation flag is set; with a selected record no text filter is sent;
	 * otherwise the typed text goes as "input".
	 */
	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		if (getValue() == null) {
			if (autorizado) {
				crit = new Criteria("autorizado", "1");
			}
			return crit;
		} else if (getSelectedRecord() != null) {
			crit = new Criteria();
			if (autorizado) {
				crit.addCriteria("autorizado", "1");
			}
			return crit;
		} else {
			if (crit == null) {
				crit = new Criteria();
			}
			// Example: typing "80" with no record picked and autorizado true gives {input: "80",
			// autorizado: "1"}; with empty text, only the flag criterion is sent.
			String input = getValueAsString();
			if (input.length() != 0) {
				crit = new Criteria("input", input);
			}
			if (autorizado) {
				crit.addCriteria("autorizado", "1");
			}
			return crit;
		}
	}
	
	public void setAutorizado(boolean val){
		this.autorizado = val;
	}
	public boolean isAutorizado(){		
		return this.autorizado;
	}
}
