/*
 * Builds the editor screen for ObjetoGastoDS records. The constructor passes the shared data
 * source to CompoundEditorTR and then sets the title, the export buttons and the layout. The
 * overrides supply the filter items, the report service name and the button states, which follow
 * the selected grid row.
 */
package net.oblabex.controlcomisiones.client.ds.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;

public class ObjetoGastoTR extends CompoundEditorTR {

	private CcTextItem codigo;
	private CcTextItem descripcion;
	private CcAnho vigencia;
	private CcTextItem abrev;

	private ListGridRecord record;
	private ListGridSH adminGrid;

	public ObjetoGastoTR() {
		super(ObjetoGastoDS.getInstance());
		inicializador();
	}

	public void inicializador() {
		this.setTitulo("Objeto de gasto");
		this.getJasperButton().hide();
		this.getPdfButton().show();
		this.getExcelButton().show();
		
		setUrlAdmin(true);
		
		this.getButton3().setVisible(true);
		
		this.hideResultadosLayout(null);

	}

	@Override
	protected FormItem[] generarFilterItems() {

		// The filter items are kept in fields and rebuilt each time generarFilterItems runs.
		codigo = new CcTextItem(ObjetoGastoDS.Fields.codigo.toString(), "Código");
		descripcion = new CcTextItem(ObjetoGastoDS.Fields.descripcion.toString(),
				"Descripción");

		vigencia = new CcAnho();
		vigencia.setName(ElementoGastoDS.Fields.ano_fiscal.toString());
		vigencia.setTitle("Vigencia");

		abrev = new CcTextItem(ObjetoGastoDS.Fields.abreviatura.toString(),
				"Abreviatura");

		FormItem[] array = new FormItem[] { codigo, descripcion, abrev,
				vigencia };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filter items are supplied for this screen.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// The report service name is read from the shared ObjetoGastoDS instance.
		return ObjetoGastoDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// The selection is stored first, and a null selection clears the stored record.
		record = listGridRecord;

		// With no selection, buttons 2, 3 and 4 are disabled. With a selection, buttons 2 and 3
		// are enabled while button 4 stays disabled in both cases.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
		} else {

			getButton2().enable();
			getButton3().enable();
			getButton4().disable();

		}
	}

}
