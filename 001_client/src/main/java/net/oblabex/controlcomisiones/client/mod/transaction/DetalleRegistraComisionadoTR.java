/*
 * Lists and edits the registro-comisionado records of one comision picked in a parent editor, on a
 * screen titled "Descargar Solicitud". When the parent asks for INICIALIZAR, actualizarEstadoItem
 * shows a header built from the parent record. It also links new records to that comision through
 * a hidden default and filters the grid by it through the hidden idResol item. After each CRUD
 * action the post sequence fetches MensajeRegistroComisionadoDS with the edit form's values and
 * acts only on a failed response. generarFilterItems must have created idResol before
 * actualizarEstadoItem runs.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.ds.transaction.MensajeRegistroComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.transaction.RegistroComisionadoDS;

public class DetalleRegistraComisionadoTR extends CompoundEditorTR
{
	/**
	 * Hidden filter item holding the parent comision id. It is created in generarFilterItems and
	 * filled in actualizarEstadoItem.
	 */
	CcTextItem idResol;

	public DetalleRegistraComisionadoTR()
	{
		super( RegistroComisionadoDS.getInstance() );
		this.init();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord)
	{
		// Every selection change hides the edit area, and button 3 is enabled only while a row is
		// selected.
		this.hideEditLayout(null);

		if (selectedRecord == null) {
			this.getButton3().disable();
		} else {
			this.getButton3().enable();
		}

	}

	private void init()
	{
		this.setTitulo("Descargar Solicitud");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);

		PostSecuencia post = new PostSecuencia(){

			@Override
			public void accionesPostSecuencia()
			{
				// The criteria come from the edit form, so the fetch uses whatever values the last
				// CRUD action left there. A successful response is not used.
				Criteria criteria = editForm.getValuesAsCriteria();

				MensajeRegistroComisionadoDS.getInstance().fetchData(criteria, new DSCallback(){


					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request)
					{
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							WinModalError.mostrarMensaje(response, rawData, request);

							return;
						}
					}});
			}};

		this.setAccionesPostCRUD(post);

	}

	@Override
	protected void eventoBoton2()
	{
		super.eventoBoton2();
		// Runs after the inherited button-2 handling, so id_tercero stays disabled in the form
		// that handling prepares.
		this.editForm.getField(RegistroComisionadoDS.Fields.id_tercero.toString()).disable();
	}

	@Override
	public void actualizarEstadoItem()
	{
		// Acts only when there is a parent and the action is INICIALIZAR. Without a record item it
		// still filters, with idResol left unchanged.
		if ((this.getPadre() != null) && (this.getAccionItem().equals(ConstanteItem.INICIALIZAR))) {
			if (this.getRecordItem() != null) {

				LinkedHashMap<String, String> camposCabeza = new LinkedHashMap<String, String>();

				camposCabeza.put("Vigencia", ComisionDS.Fields.id_anhos.toString());
				camposCabeza.put("Comisión No. ",  ComisionDS.Fields.no_comision.toString());
				// The other header entries hold field names, but this one holds the parent
				// record's date already formatted as text.
				Date temp =  this.getRecordItem().getAttributeAsDate(ComisionDS.Fields.fecha_solicitud.toString());
				camposCabeza.put("Fecha Solicitud", DateToolSH.formatDate(temp));

				this.createHtmlHead(camposCabeza, 1);

				// New records default to the parent's comision, and the field is hidden so the
				// user can't change it.
				this.editForm.getField(RegistroComisionadoDS.Fields.id_comision.toString()).
				setDefaultValue(this.getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));
				this.editForm.getField(RegistroComisionadoDS.Fields.id_comision.toString()).setVisible(false);

				//Asignaciones para carga de item padres
				this.idResol.setValue(this.getRecordItem().getAttribute(ComisionDS.Fields.id_comision.toString()));

			}

			// Loads the grid filtered by the value now in idResol.
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		idResol = new CcTextItem(RegistroComisionadoDS.Fields.id_comision.toString(), "Comisionado");
		idResol.setVisible(false);

		FormItem[] array ={idResol};

		return array;
	}

	@Override
	protected FormItem[] filterFechas()
	{
		return null;
	}

	@Override
	protected String defineServicioJasper()
	{
		return null;
	}

}
