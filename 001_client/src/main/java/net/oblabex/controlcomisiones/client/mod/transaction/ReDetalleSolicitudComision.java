/*
 * Lists the RegistroComisionadoDS rows of one comision opened from a parent screen and offers each
 * row's solicitud as a PDF. actualizarEstadoItem copies the comision id into the hidden idResol
 * filter and into the edit form default, then filters, so only that comision's rows are shown. The
 * grid from defineAdminGrid adds a per-row report button column titled Adjunto. Each button, when
 * clicked, asks jasperService for the solicitud_comision report of its own record. Buttons 1 to 3
 * are hidden in init.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.RegistroComisionadoDS;

/**
 * Pantalla para descargar en PDF la solicitud de cada comisionado de una comision
 */
public class ReDetalleSolicitudComision extends CompoundEditorTR {
	CcTextItem idResol;
	private ListGridSH adminGrid;

	public ReDetalleSolicitudComision() {
		super(RegistroComisionadoDS.getInstance());
		init();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// A selection change closes the edit panel; button3 is toggled here but stays hidden, as
		// set in init.
		hideEditLayout(null);
		if (listGridRecord == null) {
			getButton3().disable();
			return;
		}
		getButton3().enable();
	}

	/**
	 * Inicializa la pantalla
	 * */
	private void init() {
		setTitulo("Descargar Solicitud");
		setVisibleVolverButton(true);
		// No filter controls are shown, so the hidden comision id supplied by the parent is the
		// only filter.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);		
	}

	/**
	 * Metodo para actualizar los valores 
	 */
	public void actualizarEstadoItem() {
		// Nothing is loaded unless a parent screen is present and has asked for initialization.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
				map.put("Comision No.", ComisionDS.Fields.no_comision.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
				// Unlike the other header entries, which are ComisionDS field names, this value is
				// an already formatted date.
				map.put("Fecha Solicitud", DateToolSH.formatDate(temp));
				createHtmlHead(map, 1);
				// The comision id is set as the default and hidden, so it cannot be edited in the
				// form.
				editForm.getField(RegistroComisionadoDS.Fields.id_comision.toString()).setDefaultValue(
						getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
				editForm.getField(RegistroComisionadoDS.Fields.id_comision.toString()).setVisible(false);
				idResol.setValue(getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
			}

			// Filtering runs even without a parent record, using whatever value idResol already
			// holds.
			eventoFiltrarTransaction();
		}
	}

	
	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden filter item holding the comision id that actualizarEstadoItem fills.
		idResol = new CcTextItem(RegistroComisionadoDS.Fields.id_comision.toString(), "Comisionado");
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
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Fetches up to 500 rows per page, so a comision with up to 500 comisionados loads in one
		// request.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Avoca Conocimiento");
		adminGrid.setVisibleColJasperButtons(true);
		// Excel export is turned off for this grid; the per-row report column takes its place.
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// Copied into a final local so the click handler can reference it; each button
				// stays bound to the record of its own row.
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// Always requests PDF, whatever format value the grid passes to this
						// configuration.
						jasperService(ConsultaGenerica.FormatJasper.PDF, "solicitud_comision", finalRecord);
					}
				});
			}
		});
		return adminGrid;
	}
}
