/*
 * Combo box for choosing an expense element from ElementoPagoDS. The drop-down lists code and
 * description, the form stores id_elementos_gasto, and the box shows the description.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.ElementoPagoDS;

public class CcElementoPago extends CcBasic {
	
	private ElementoPagoDS consultaDS = ElementoPagoDS.getInstance();
	
	public CcElementoPago() {
		// The item is keyed by id_elementos_gasto, the same field later set as the value field, so
		// the item name and the stored value line up.
		super(ElementoPagoDS.Fields.id_elementos_gasto.toString(), "Elemento de Gasto");

		// The consultaDS field initializer has already run once super returns, so it is set here.
		// A source whose TYPE string equals QUERY is used directly; any other type is replaced by
		// what getConsultaDS() returns.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// The code column is fixed at 80 and right-aligned, so the description takes the remaining
		// 320 of the 400-wide pick list.
		ListGridField codigo_gasto = new ListGridField(ElementoPagoDS.Fields.codigo_gasto.toString(), 80);
		codigo_gasto.setAlign(Alignment.RIGHT);
		ListGridField descripcion_gasto = new ListGridField(ElementoPagoDS.Fields.descripcion_gasto.toString());

		setPickListFields(codigo_gasto, descripcion_gasto);

		setValueField(ElementoPagoDS.Fields.id_elementos_gasto.toString());

		setDisplayField(ElementoPagoDS.Fields.descripcion_gasto.toString());
		setSortField(ElementoPagoDS.Fields.codigo_gasto.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		setOnClickClear(true);
	}

}
