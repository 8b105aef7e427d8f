/*
 * Free-typing combo box for terceros, backed by a SimpleDS built in the constructor with fetch
 * bound to the mae_ter service URL. Typed text goes to the server as an input criterion,
 * optionally narrowed to authorised records via setAutorizado. A click clears the value only when
 * the onClickClear flag is set.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.controlcomisiones.client.ds.IDS;
import net.oblabex.controlcomisiones.client.ds.SimpleDS;

public class CcMaeTer extends ComboBoxItem {
	
	/**
	 * Self-reference read by the anonymous click handler.
	 */
	private CcMaeTer ccMaeTer;
	private boolean onClickClear;
	String service_name = "mae_ter";
	private boolean autorizado = false;
		
	public CcMaeTer() {
		ccMaeTer = this;

		ccMaeTer.setOnClickClear(false);
		
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		setName("id_mae_ter");
		setTitle("Tercero");
		
		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		// Names match those used later for the pick list, value, display and sort settings;
		// num_doc gets size 32 and the rest NO_SIZE.
		mtDS.addATextField("id_mae_ter", "id_mae_ter", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_doc", "Identificación", false, true, false, 32);
		mtDS.addATextField("razon_soc", "Nombre", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_cuenta", "Cuenta", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("completo", "Completo", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo_ach", "ACH", false, true, false, IDS.Size.NO_SIZE.value);
		
		// Only FETCH is registered, reading from the URL that ServicesPropertiesHandler builds for
		// mae_ter.
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		
		mtDS.setAll();

		ListGridField fId = new ListGridField("num_doc", 100);
		ListGridField fNom = new ListGridField("razon_soc", 300);
		
	    setPickListFields(fId, fNom);
	    setOptionDataSource(mtDS);
		setValueField("id_mae_ter");
		setDisplayField("completo");
		setSortField("id_mae_ter");
		setShowPickerIcon(false);
		
	    setPickListWidth(400);
	    setWidth(300);
	    
		// Clears only when a value exists and onClickClear is true; the constructor leaves the
		// flag false.
		addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				if (ccMaeTer.getValue() != null && ccMaeTer.isOnClickClear()) {
					ccMaeTer.clearValue();
				}
			}
		});
	}
	
	public void setAutorizado(boolean val) {
		autorizado = val;
	}
	
	public boolean isAutorizado() {
		return autorizado;
	}
	
	/**
	 * An empty value returns null, meaning no filter. With a selected record, only the optional
	 * autorizado criterion is sent, so the whole list shows. Otherwise the typed text is sent as
	 * input plus the flag: typing ab with autorizado true gives input=ab, autorizado=1.
	 */
	@Override
	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		
		if (getValue() == null) {
			return crit;
		}
		
		if (this.getSelectedRecord() != null) {
			crit = new Criteria();
			if (autorizado) {
				crit.addCriteria("autorizado", "1");					
			}
			return crit;
		} 
		
		if (crit == null) {
			crit = new Criteria();
		}
		
		String input = this.getValueAsString();
		if (input.length() != 0) {
			crit = new Criteria("input", input);
		}
		if (autorizado) {
			crit.addCriteria("autorizado", "1");				
		}

		return crit;
	}

	public boolean isOnClickClear() {
		return onClickClear;
	}

	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}
}
