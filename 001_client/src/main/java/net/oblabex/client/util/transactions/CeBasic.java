/*
 * Builds a create, edit and delete screen over a BaseDataSource: a grid that fetches all of its
 * records, a toolbar, and a hidden edit form with Guardar and Cancelar. The grid's selection
 * drives editing: selecting a row loads it into the form, and clearing the selection hides the
 * form. Nuevo reopens the form with values captured at construction. Guardar validates and saves,
 * then on status 0 clears the selection and refetches. Eliminar asks for confirmation and then
 * removes the selected record. The permission flags hide buttons or block the editing of existing
 * rows.
 */
package net.oblabex.client.util.transactions;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Map;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Administrador basico de un DataSource: grilla con todos sus registros, botones Nuevo y Eliminar,
 * y formulario (campos del DataSource con los items de defineReplaceFieldItem()) con Guardar y
 * Cancelar. Seleccionar una fila la abre en el formulario para editarla.
 */
public class CeBasic extends VLayout {

	/**
	 * Shared by the grid and the form, and used directly to remove records.
	 */
	private final BaseDataSource ds;
	/**
	 * When false, selecting a row never opens the form, though Nuevo can still open it.
	 */
	private final boolean editar;
	private final ListGrid grilla = new ListGrid();
	private final DynamicForm formulario = new DynamicForm();
	/**
	 * Holds the form and its buttons so they are shown and hidden together.
	 */
	private final VLayout edicion = new VLayout(5);
	/** Valores iniciales de los items para un registro nuevo. */
	private final Map<?, ?> valoresNuevos;
	/** Estado "requerido" de los items como los hace el DataSource, para un registro nuevo. */
	private final Map<String, Boolean> requeridos;

	/**
	 * Grants every permission.
	 */
	public CeBasic(BaseDataSource ds) {
		this(ds, true, true, true);
	}

	/**
	 * Con permisos: editar filas existentes, crear nuevas y eliminar.
	 */
	CeBasic(BaseDataSource ds, boolean editar, boolean nuevo, boolean eliminar) {
		super(5);
		this.ds = ds;
		this.editar = editar;
		// Takes the last dot-separated part of the class name, so a.b.ClienteDS gives
		// "CeBasic_ClienteDS" before it goes to idUnico. Child IDs add suffixes to the result.
		String id = GenericTransaction.idUnico("CeBasic_" + ds.getClass().getName().replaceAll(".*\\.", ""));
		setID(id);
		setWidth100();
		setHeight100();
		setPadding(5);
		grilla.setID(id + "_grilla");
		grilla.setDataSource(ds);
		ListGridField[] campos = ds.defineListGridFields();
		if (campos != null) {
			grilla.setFields(campos);
		}
		grilla.setAutoFetchData(true);
		// Fires on deselection too, when getSelectedRecord is null, which is how Cancelar and a
		// successful save hide the form.
		grilla.addSelectionUpdatedHandler(e -> seleccionar(grilla.getSelectedRecord()));
		IButton botonNuevo = GenericTransaction.crearBoton("Nuevo", "./icon/add.png", id + "_nuevo", e -> nuevo());
		IButton botonEliminar = GenericTransaction.crearBoton("Eliminar", "./icon/trash.png", id + "_eliminar", e -> eliminar());
		botonNuevo.setVisible(nuevo);
		botonEliminar.setVisible(eliminar);
		HLayout barra = new HLayout(5);
		barra.setAutoHeight();
		barra.setMembers(botonNuevo, botonEliminar);
		formulario.setID(id + "_edicion");
		formulario.setDataSource(ds);
		formulario.setNumCols(4);
		formulario.setIsGroup(true);
		formulario.setFields(GenericTransaction.camposFormulario(ds, ds.defineReplaceFieldItem()));
		HLayout barraEdicion = new HLayout(5);
		barraEdicion.setAutoHeight();
		barraEdicion.setMembers(GenericTransaction.crearBoton("Guardar", "./icon/ok.png", id + "_guardar", e -> guardar()),
				GenericTransaction.crearBoton("Cancelar", "./icon/cancel.png", id + "_cancelar", e -> grilla.deselectAllRecords()));
		edicion.setAutoHeight();
		edicion.setMembers(formulario, barraEdicion);
		edicion.hide();
		setMembers(grilla, barra, edicion);
		// Captured right after the form is built, before any record is edited, so every new record
		// starts from the same defaults.
		valoresNuevos = formulario.getValues();
		// Recorded before any editing and restored in nuevo, so a previously edited record cannot
		// change which fields a new record requires.
		requeridos = GenericTransaction.requeridos(formulario);
	}

	private void seleccionar(ListGridRecord registro) {
		// A null record covers deselection: the form is hidden without being cleared.
		if (registro == null || !editar) {
			edicion.hide();
			return;
		}
		// Clears validation messages left over from the previously shown record.
		formulario.clearErrors(true);
		formulario.editRecord(registro);
		formulario.setGroupTitle("Editar");
		edicion.show();
	}

	private void nuevo() {
		// Deselecting first fires the selection handler, which hides edicion; the form is shown
		// again at the end of this method.
		grilla.deselectAllRecords();
		formulario.clearErrors(true);
		GenericTransaction.restaurarRequeridos(formulario, requeridos);
		formulario.editNewRecord(valoresNuevos);
		formulario.setGroupTitle("Nuevo");
		edicion.show();
	}

	private void guardar() {
		// If validation fails, the form shows its errors and nothing is sent.
		if (!formulario.validate()) {
			return;
		}
		formulario.saveData((respuesta, datos, solicitud) -> {
			// The response is handed over first, whatever its status. A non-zero status leaves the
			// form open with the entered values.
			WinModalError.mostrarMensaje(respuesta, datos, solicitud);
			if (respuesta.getStatus() != 0) {
				return;
			}
			AlertMessagePanel.getInstance().successfulMessage("Registro guardado.");
			// Deselecting hides the form through the selection handler, and invalidateCache
			// refetches the rows so the saved one appears.
			grilla.deselectAllRecords();
			grilla.invalidateCache();
		});
	}

	private void eliminar() {
		// Captured before the prompt, so the record that was confirmed is the one removed even if
		// the selection changes while the dialog is open.
		final Record registro = grilla.getSelectedRecord();
		if (registro == null) {
			SC.say("Seleccione un registro.");
			return;
		}
		SC.ask("¿Desea eliminar el registro seleccionado?", si -> {
			// Only an explicit yes proceeds; no or closing the dialog does nothing.
			if (Boolean.TRUE.equals(si)) {
				ds.removeData(registro, (respuesta, datos, solicitud) -> {
					WinModalError.mostrarMensaje(respuesta, datos, solicitud);
					if (respuesta.getStatus() == 0) {
						AlertMessagePanel.getInstance().successfulMessage("Registro eliminado.");
						edicion.hide();
						grilla.invalidateCache();
					}
				});
			}
		});
	}
}
