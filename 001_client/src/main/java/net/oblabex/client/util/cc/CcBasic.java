package net.oblabex.client.util.cc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.client.util.tools.AppPropertiesHolder;

/**
 * Base de los combos de la aplicaci&oacute;n. La subclase fija el DataSource y las columnas.
 * Los filtros por atributo y por item se agregan a los criterios de la lista. Si se recuerda, el
 * valor elegido se guarda en {@link AppPropertiesHolder} con el nombre del item y se restaura al
 * crearlo.
 */
public class CcBasic extends ComboBoxItem {

	private final Map<String, String> filtrosAtributo = new LinkedHashMap<String, String>();
	private final List<FormItem> itemsFiltro = new ArrayList<FormItem>();
	private boolean onClickClear;

	public CcBasic(String name, String title) {
		this(name, title, false);
	}

	public CcBasic(String name, String title, boolean remember) {
		super(name, title);
		addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				if (onClickClear && getValue() != null) {
					clearValue();
				}
			}
		});
		if (remember) {
			String recordado = AppPropertiesHolder.getInstance().getProperty(name);
			if (recordado != null && recordado.length() > 0) {
				setValue(recordado);
			}
			addChangedHandler(new ChangedHandler() {
				public void onChanged(ChangedEvent event) {
					Object valor = event.getValue();
					AppPropertiesHolder.getInstance().putProperty(getName(), valor == null ? "" : valor.toString());
				}
			});
		}
	}

	/** Filtro fijo <code>atributo = valor</code> para la lista; reemplaza el del mismo atributo. */
	public void addAttributeFilter(String atributo, String valor) {
		filtrosAtributo.put(atributo, valor);
	}

	/** Filtra la lista por el valor que tenga <code>item</code> (con su nombre) al consultar. */
	public void addItemFiltro(FormItem item) {
		itemsFiltro.add(item);
	}

	/** Si es true, un clic sobre el combo borra su valor. */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	/** Los criterios del combo m&aacute;s los filtros por atributo y por item. */
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria criteria = super.getPickListFilterCriteria();
		if (criteria == null) {
			criteria = new Criteria();
		}
		for (Map.Entry<String, String> filtro : filtrosAtributo.entrySet()) {
			criteria.addCriteria(filtro.getKey(), filtro.getValue());
		}
		for (FormItem item : itemsFiltro) {
			Object valor = item.getValue();
			if (valor != null) {
				criteria.addCriteria(item.getName(), valor.toString());
			}
		}
		return criteria;
	}
}
