/*
 * Configures a month picker over MesDS records that stores id_meses, shows the month descripcion,
 * sorts by id_meses and starts preset to the period from ServicesPropertiesHandler. Its
 * getPickListFilterCriteria sends null with no value and an empty criteria once a record is
 * matched. Otherwise it sends the typed text as input.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.MesDS;

public class CcMes extends CcBasic {	
	
	private MesDS consultaDS;

	public CcMes() {
		super(	MesDS.Fields.id_meses.toString(),"Mes");
		
		consultaDS = MesDS.getInstance();		
		
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());						
		}
					 
		ListGridField des = new ListGridField(	MesDS.Fields.descripcion.toString());
		      
		setPickListFields(des);
		
		setValueField		(MesDS.Fields.id_meses.toString());
		setDisplayField		(MesDS.Fields.descripcion.toString());
		setSortField        (MesDS.Fields.id_meses.toString());
		// The period is set as the item value, so it must match an id_meses value for the box to
		// show a month name.
		int month = ServicesPropertiesHandler.getInstance().getPeriodo();
		setValue(month);
		setShowPickerIcon	(true);		
		setPickListWidth(120);
		setWidth(120);		
	}	
	
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		if (getValue() == null) {
			return crit;
		} else if (getSelectedRecord() != null) {
			return new Criteria();
		} else {
			if (crit == null) {
				crit = new Criteria();
			}
			String input = getValueAsString();
			// Example: typing "ma" with no record matched sends {input: "ma"}, while empty text
			// sends an empty criteria.
			if (input.length() != 0) {
				crit = new Criteria("input", input);
			}						
			return crit;
		}
	}
}
