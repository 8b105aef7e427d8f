/*
 * Lists projects from ProyectosDS2 with filters for year, code and area. The "Detalle" button
 * opens the child ProyectoTR for the selected project. One child instance is created with this
 * screen, registered through addTransaction and reused for every project opened. Before the child
 * is invoked, the selected record receives id_cpo equal to its id_proyectos, which is the key the
 * child reads.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.ProyectosDS2;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcAreas;

public class ProyectoViaticoTR extends FiltroGeneralTR {

	private ListGridSH adminGrid;
	private ListGridRecord record;
	/**
	 * One child instance, reused for every project the user opens.
	 */
	private ProyectoTR proy = new ProyectoTR();
	private CcTextItem codigo;
	private CcAreas id_areas;

	public ProyectoViaticoTR() {
		super(ProyectosDS2.getInstance());
		addTransaction(proy);
		init();
	}

	/**
	 * Leaves button1 as the only visible numbered button, titled "Detalle".
	 */
	private void init() {
		setTitulo("Proyecto de Viáticos");

		getButton1().setVisible(true);
		getButton1().setTitle("Detalle");
		getButton1().setIcon("./icon/view.png");

		getButton1().setWidth(180);
		getButton1().setDisabled(false);

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		getButton6().setVisible(false);
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Kept as a local variable; it takes part only through the filter form.
		CcAnho id_anhos = new CcAnho();
		id_anhos.setColSpan(4);

		codigo = new CcTextItem("codigo", "Código");
		codigo.setWidth(150);
		codigo.setOnClickClear(true);
		id_areas = new CcAreas();
		id_areas.setName("id_area");
		id_areas.setTitle("Area");
		id_areas.setOnClickClear(true);

		FormItem[] array = new FormItem[] {
				id_anhos, codigo, id_areas

		};

		return array;

	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "proyectos";
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;

		getButton1().disable();

		if (listGridRecord == null) {

			getButton1().disable();

			return;
		}

		if (record.getAttributeAsInt("id_proyectos") != null) {
			getButton1().enable();
		}
	}

	@Override
	protected void eventoBoton1() {

		// Writes id_cpo onto the selected record itself, because the child reads that key in
		// initFields.
		record.setAttribute("id_cpo", record.getAttribute("id_proyectos"));
		// The record item and the action are set before invocarHijo because the child's
		// actualizarEstadoItem reads both.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(proy);
	}

}
