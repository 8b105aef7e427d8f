/*
 * Lists and edits the tiquetes of one comision opened from a parent screen. actualizarEstadoItem
 * wires the parent context: it fills the hidden idResol filter, defaults and hides the comision id
 * in the edit form, limits the CcComisionado picker to that comision, binds the time fields
 * through initFields and then filters. Before each save, a hook turns the two hour-and-minute
 * widgets into text in the hidden hora_ini and hora_fin fields. After each CRUD action, another
 * hook queries EstadoPresupTiquetesAreaDS for the comision. eventoBoton1 preselects the
 * comisionado when ComisionadoDS returns exactly one record.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcHoraMin;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.DestinoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.EstadoPresupTiquetesAreaDS;
import net.oblabex.controlcomisiones.client.ds.transaction.TiqueteDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcComisionado;

/**
 * Clase de Registro de los Tiquetes de Comision
 */
public class DetalleTiqueteTR extends CompoundEditorTR {
	/**
	 * Hidden filter item with the comision id; its value is also the criteria eventoBoton1 sends
	 * to ComisionadoDS.
	 */
	CcTextItem idResol;
	/**
	 * Person picker taken from the edit form and filtered to the current comision; it stays null
	 * until actualizarEstadoItem runs with a parent record.
	 */
	CcComisionado comisionado;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Hour-and-minute widgets read by the pre-save hook; assigned in initFields.
	 */
	private CcHoraMin canvas_ini;
	private DynamicForm dyn_ini;
	private CcHoraMin canvas_fin;
	private DynamicForm dyn_fin;

	/**
	 * Hidden text fields that receive the composed times.
	 */
	private CcTextItem hora_ini;
	private CcTextItem hora_fin;

	/**
	 * Constructor de la clase
	 */
	public DetalleTiqueteTR() {
		super(TiqueteDS.getInstance());
		init();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// A selection change closes the edit panel; button3 is enabled whenever a row is selected.
		hideEditLayout(null);
		if (listGridRecord == null) {
			getButton3().disable();
			return;
		}
		getButton3().enable();
	}

	/**
	 * Inicializa la pantalla y sus acciones posteriores y previas al guardado
	 * */
	private void init() {
		PostSecuencia post = new PostSecuencia() {

			@Override
			public void accionesPostSecuencia() {

				// Reads getRecordItem, so the hook needs a parent record; the fetched data is not
				// used, and only a nonzero status is reported.
				Criteria criteria = new Criteria();
				criteria.setAttribute("id_comision", getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
				EstadoPresupTiquetesAreaDS.getInstance().fetchData(criteria, new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus() != 0) {
							WinModalError.mostrarMensaje(response, rawData, request);
							return;
						}
					}
				});
			}
		};
		setAccionesPostCRUD(post);

		setTitulo("Registrar Tiquete");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(true);
		getButton3().setVisible(true);

		// Runs before each save: the user sets times in the CcHoraMin widgets, and this copies
		// them into the hidden hora_ini and hora_fin items.
		setAccionesPreGuardado(new PostSecuencia() {

			@Override
			public void accionesPostSecuencia() {
				// Each part is joined as hour:minutes followed by the horario value, e.g. hour 9,
				// minutes 30 and horario P give "9:30 P"; every getValue must be non-null, or
				// toString throws.
				String var_ini = canvas_ini.getHora().getValue().toString() + ":"
						+ canvas_ini.getMinutos().getValue().toString() + " " + canvas_ini.getHorario().getValue().toString();
				hora_ini.setValue(var_ini);
				String var_fin = canvas_fin.getHora().getValue().toString() + ":"
						+ canvas_fin.getMinutos().getValue().toString() + " " + canvas_fin.getHorario().getValue().toString();
				hora_fin.setValue(var_fin);
			}
		});
	}

	@Override
	protected void eventoBoton2() {
		// After the base edit setup, the person, the dates and the time widgets are locked, so an
		// edit can change only the remaining fields.
		super.eventoBoton2();
		editForm.getField(TiqueteDS.Fields.id_tercero.toString()).disable();
		editForm.getField(TiqueteDS.Fields.fecha_ini.toString()).disable();
		editForm.getField(TiqueteDS.Fields.canvas_hora_ini.toString()).disable();
		editForm.getField(TiqueteDS.Fields.fecha_fin.toString()).disable();
		editForm.getField(TiqueteDS.Fields.canvas_hora_fin.toString()).disable();
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
				map.put("Comision No. ", ComisionDS.Fields.no_comision.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
				map.put("Fecha Solicitud", DateToolSH.formatDate(temp, "dd/MM/yyyy"));
				createHtmlHead(map, 1);
				editForm.getField(TiqueteDS.Fields.id_comision.toString()).setDefaultValue(
						getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
				editForm.getField(TiqueteDS.Fields.id_comision.toString()).setVisible(false);
				// The id_tercero field is looked up by a DestinoDS field name and cast, so the
				// edit form must hold a CcComisionado under that name.
				comisionado = (CcComisionado) editForm.getField(DestinoDS.Fields.id_tercero.toString());
				comisionado.addAttributeFilter(DestinoDS.Fields.id_comision.toString(), getRecordItem().getAttribute(
						ComisionDS.Fields.id_comision.toString()));
				idResol.setValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
			}
			// initFields runs on every initialization, even without a parent record, so the time
			// fields are bound before any save.
			initFields();
			eventoFiltrarTransaction();
		}
	}

	/**
	 * Inicia los campos de la clase
	 * */
	private void initFields() {

		// The casts expect the edit form to define these fields with these item types; any other
		// type throws ClassCastException.
		hora_ini = (CcTextItem) editForm.getField(TiqueteDS.Fields.hora_ini.toString());
		hora_ini.setVisible(false);

		hora_fin = (CcTextItem) editForm.getField(TiqueteDS.Fields.hora_fin.toString());
		hora_fin.setVisible(false);

		canvas_ini = (CcHoraMin) editForm.getField(TiqueteDS.Fields.canvas_hora_ini.toString());
		canvas_ini.setVisible(true);

		canvas_fin = (CcHoraMin) editForm.getField(TiqueteDS.Fields.canvas_hora_fin.toString());
		canvas_fin.setVisible(true);

		dyn_ini = (DynamicForm) canvas_ini.getCanvas();
		dyn_fin = (DynamicForm) canvas_fin.getCanvas();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idResol = new CcTextItem(TiqueteDS.Fields.id_comision.toString(), "Comisionado");
		idResol.setVisible(false);
		FormItem[] array = { idResol };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// After the base new-record action, the comisionados of the current comision are fetched;
		// only a result of exactly one record fills the picker, so 0 or 2 results leave it
		// unchanged.
		Criteria criteria = new Criteria("id_comision", idResol.getValueAsString());
		ComisionadoDS.getInstance().fetchData(criteria, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() == 0) {
					Record[] datos = response.getData();
					if (datos.length == 1) {
						comisionado.setValue(datos[0].getAttributeAsString("id_tercero"));
					}
				}
			}
		});
	}

}
