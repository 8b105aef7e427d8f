/*
 * Builds a year selector whose options come from the AnhoDS singleton. When that source is a query
 * type it is used directly; otherwise its getConsultaDS() is used. The id_anhos column serves as
 * value, label and sort key. The field starts at the vigencia read from ServicesPropertiesHandler,
 * and getPickListFilterCriteria sends typed text to the data source under the key "input".
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.AnhoDS;

public class CcAnho extends CcBasic {

	private AnhoDS consultaDS = AnhoDS.getInstance() ;
	
	public CcAnho(){
		super(AnhoDS.Fields.id_anhos.toString(), "Vigencia");
		
		// Enum names are compared as strings; a QUERY source is bound as is, any other type
		// through the query source it exposes.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		}
		else {
			setOptionDataSource(consultaDS.getConsultaDS()) ;
		}
		
		ListGridField nombre = new ListGridField(AnhoDS.Fields.id_anhos.toString()) ;
		setPickListFields(nombre);

		setValueField(AnhoDS.Fields.id_anhos.toString());
		setDisplayField(AnhoDS.Fields.id_anhos.toString());
		setSortField(AnhoDS.Fields.id_anhos.toString()) ;
		// Preselects the configured vigencia so the form opens on that year.
		int year = ServicesPropertiesHandler.getInstance().getVigencia() ;
		setValue(year) ;

		setShowPickerIcon(true);
		setPickListWidth(80) ;
		setWidth(80);
	}
	
	// Filters the pick list by the typed text unless a record is already selected
	protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;
        // With no value at all, null is returned and this method adds no filter.
        if (getValue() == null) {
            return crit;
        }
        // Once a pick-list record is chosen, empty criteria are returned so the list is not
        // narrowed to the chosen text.
        if (getSelectedRecord() != null) {
            return new Criteria();
        }
        if (crit == null) {
            crit = new Criteria();
        }
        
        String input = getValueAsString();
        // For example, typing "202" yields criteria {input: "202"}; an empty string keeps the
        // empty Criteria built above.
        if (input.length() != 0) {
            crit = new Criteria("input",input) ;
        }
        	
        return crit;
    }

}
