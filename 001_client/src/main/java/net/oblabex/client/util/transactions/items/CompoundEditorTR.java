package net.oblabex.client.util.transactions.items;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.HashMap;
import java.util.Map;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Editor compuesto: filtro, grilla de resultados y formulario de edicion del DataSource. Botones:
 * 1 Nuevo, 2 Editar, 3 Eliminar (oculto), 4 a 6 libres (ocultos); Guardar y Cancelar en el
 * formulario. El titulo del formulario es "Editar" al editar un registro y el de setTituloForm
 * para uno nuevo.
 */
public abstract class CompoundEditorTR extends GenericTransaction {

	/** Titulo del formulario mientras se edita un registro existente. */
	private static final String EDITAR = "Editar";

	/** Formulario de edicion: campos del DataSource con los items de su defineReplaceFieldItem(). */
	protected DynamicForm editForm;

	private final BaseDataSource fuenteEdicion;
	private final VLayout editLayout = new VLayout(5);
	private String tituloForm = "Nuevo";
	/** Valores iniciales de los items (p. ej. la vigencia actual) para un registro nuevo. */
	private final Map<?, ?> valoresNuevos;
	/** Estado "requerido" de los items como los hace el DataSource, para un registro nuevo. */
	private final Map<String, Boolean> requeridos;
	private PostSecuencia accionesPostCRUD;
	private PostSecuencia accionesPreGuardado;
	private DSResponse responsePostGuardado;

	public CompoundEditorTR(BaseDataSource ds) {
		super(ds, true);
		fuenteEdicion = ds;
		String id = getComponent().getID();
		getButton1().setTitle("Nuevo");
		getButton1().setIcon("./icon/add.png");
		getButton2().setTitle("Editar");
		getButton2().setIcon("./icon/edit.png");
		getButton3().setTitle("Eliminar");
		getButton3().setIcon("./icon/trash.png");
		getButton3().hide();
		getButton4().hide();
		editForm = new DynamicForm();
		editForm.setID(id + "_edicion");
		editForm.setDataSource(ds);
		editForm.setNumCols(4);
		editForm.setIsGroup(true);
		editForm.setGroupTitle(tituloForm);
		editForm.setFields(camposFormulario(ds, ds.defineReplaceFieldItem()));
		HLayout barra = new HLayout(5);
		barra.setAutoHeight();
		barra.setMembers(crearBoton("Guardar", "./icon/ok.png", id + "_guardar", e -> eventoGuardar()),
				crearBoton("Cancelar", "./icon/cancel.png", id + "_cancelar", e -> eventoCancelar()));
		editLayout.setAutoHeight();
		editLayout.setMembers(editForm, barra);
		editLayout.hide();
		panelTransaccion.addMember(editLayout);
		valoresNuevos = editForm.getValues();
		requeridos = requeridos(editForm);
	}

	/**
	 * El indicador no cambia el comportamiento de la pantalla.
	 */
	public CompoundEditorTR(BaseDataSource ds, boolean flag) {
		this(ds);
	}

	@Override
	protected abstract FormItem[] generarFilterItems();

	@Override
	protected abstract FormItem[] filterFechas();

	@Override
	protected abstract String defineServicioJasper();

	/** Nuevo: formulario con los valores iniciales y el titulo de setTituloForm. */
	@Override
	protected void eventoBoton1() {
		editForm.clearErrors(true);
		restaurarRequeridos(editForm, requeridos);
		// Los items con valor por defecto toman el vigente: la pantalla puede cambiarlo despues de construida.
		Map<Object, Object> valores = new HashMap<Object, Object>(valoresNuevos);
		for (FormItem item : editForm.getFields()) {
			if (item.getAttribute("defaultValue") != null) {
				valores.remove(item.getName());
			}
		}
		editForm.editNewRecord(valores);
		editForm.setGroupTitle(tituloForm);
		showEditLayout(null);
	}

	/** Editar el registro seleccionado. */
	@Override
	protected void eventoBoton2() {
		ListGridRecord seleccionado = getSelectedRecord();
		if (seleccionado == null) {
			SC.say("Seleccione un registro.");
			return;
		}
		editForm.clearErrors(true);
		editForm.editRecord(new Record(sinMarcas(seleccionado.getJsObj())));
		editForm.setGroupTitle(EDITAR);
		showEditLayout(null);
	}

	/** Copia de los campos del registro, sin las marcas de la grilla ("_selection_N", "_oldValues"...). */
	private static native JavaScriptObject sinMarcas(JavaScriptObject registro) /*-{
		var copia = {};
		for (var k in registro) {
			if (k.charAt(0) != '_' && k.charAt(0) != '$') copia[k] = registro[k];
		}
		return copia;
	}-*/;

	/** Eliminar el registro seleccionado, previa confirmacion. */
	@Override
	protected void eventoBoton3() {
		final ListGridRecord seleccionado = getSelectedRecord();
		if (seleccionado == null) {
			SC.say("Seleccione un registro.");
			return;
		}
		SC.ask("¿Desea eliminar el registro seleccionado?", si -> {
			if (Boolean.TRUE.equals(si)) {
				fuenteEdicion.removeData(seleccionado, (respuesta, datos, solicitud) -> {
					WinModalError.mostrarMensaje(respuesta, datos, solicitud);
					if (respuesta.getStatus() != 0) {
						return;
					}
					responsePostGuardado = null;
					hideEditLayout(null);
					AlertMessagePanel.getInstance().successfulMessage("Registro eliminado.");
					eventoFiltrarTransaction();
					if (accionesPostCRUD != null) {
						accionesPostCRUD.accionesPostSecuencia();
					}
				});
			}
		});
	}

	/**
	 * Guardar (agrega o actualiza). Valida, ejecuta las acciones previas y guarda; si todo va bien
	 * el formulario sigue abierto editando lo guardado, se vuelve a filtrar y se ejecutan las
	 * acciones posteriores.
	 */
	protected void eventoGuardar() {
		if (!editForm.validate()) {
			return;
		}
		if (accionesPreGuardado != null) {
			accionesPreGuardado.accionesPostSecuencia();
		}
		editForm.saveData((respuesta, datos, solicitud) -> {
			WinModalError.mostrarMensaje(respuesta, datos, solicitud);
			if (respuesta.getStatus() != 0) {
				return;
			}
			responsePostGuardado = respuesta;
			AlertMessagePanel.getInstance().successfulMessage("Registro guardado.");
			Record[] guardados = respuesta.getData();
			if (guardados != null && guardados.length > 0) {
				editForm.editRecord(guardados[0]);
				editForm.setGroupTitle(EDITAR);
			}
			eventoFiltrarTransaction();
			if (accionesPostCRUD != null) {
				accionesPostCRUD.accionesPostSecuencia();
			}
		});
	}

	/** Cancelar: limpia y oculta el formulario. */
	protected void eventoCancelar() {
		editForm.clearErrors(true);
		editForm.editNewRecord(valoresNuevos);
		editForm.setGroupTitle(tituloForm);
		hideEditLayout(null);
	}

	/** Titulo del formulario para un registro nuevo. */
	public void setTituloForm(String tituloForm) {
		this.tituloForm = tituloForm;
		editForm.setGroupTitle(tituloForm);
	}

	public void hideEditLayout(AnimationEffect efecto) {
		ocultar(editLayout, efecto);
	}

	public void showEditLayout(AnimationEffect efecto) {
		mostrar(editLayout, efecto);
	}

	/** Acciones despues de guardar o eliminar con exito. */
	public void setAccionesPostCRUD(PostSecuencia accionesPostCRUD) {
		this.accionesPostCRUD = accionesPostCRUD;
	}

	/** Acciones antes de guardar (despues de validar). */
	public void setAccionesPreGuardado(PostSecuencia accionesPreGuardado) {
		this.accionesPreGuardado = accionesPreGuardado;
	}

	/** Respuesta del ultimo guardado con exito; null tras eliminar. */
	public DSResponse getResponsePostGuardado() {
		return responsePostGuardado;
	}
}
