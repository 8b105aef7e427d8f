package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Map;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Formulario de un DataSource (pantalla hija): getFilterForm() es el formulario del DataSource
 * con los items de defineReplaceFieldItem(); el boton Filtrar guarda y Volver regresa al padre.
 */
public abstract class FormularioDataSourceTR extends GenericTransaction {

	/** Valores iniciales de los items, para limpiar el formulario despues de guardar. */
	private final Map<?, ?> valoresNuevos;

	public FormularioDataSourceTR(BaseDataSource ds) {
		super(ds, false);
		getFilterForm().setDataSource(ds);
		getFilterForm().setFields(camposFormulario(ds, defineReplaceFieldItem()));
		setVisibleVolverButton(true);
		valoresNuevos = getFilterForm().getValues();
	}

	/** Items que reemplazan a los editores del DataSource, por nombre de campo. */
	protected abstract FormItem[] defineReplaceFieldItem();

	@Override
	public abstract void actualizarEstadoItem();

	/**
	 * Guarda el formulario; si todo va bien lo limpia y vuelve al padre.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		final DynamicForm formulario = getFilterForm();
		if (!formulario.validate()) {
			return;
		}
		formulario.saveData((respuesta, datos, solicitud) -> {
			WinModalError.mostrarMensaje(respuesta, datos, solicitud);
			if (respuesta.getStatus() != 0) {
				return;
			}
			AlertMessagePanel.getInstance().successfulMessage("Registro guardado.");
			formulario.editNewRecord(valoresNuevos);
			eventoVolverTransaction();
		});
	}
}
