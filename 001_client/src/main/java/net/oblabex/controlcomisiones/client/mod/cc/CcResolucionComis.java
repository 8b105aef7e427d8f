/*
 * Configures a picker for PlanResolComisOnlyDS records: the constructor binds that data source
 * itself when its TYPE string equals QUERY, and otherwise binds the data source returned by
 * getConsultaDS(). It then lists only the resolucion column, stores id_resol_comis as the value
 * and sorts by that id.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PlanResolComisOnlyDS;

public class CcResolucionComis extends CcBasic {

	/**
	 * This is a field initializer, which Java runs after super(...) returns, so it is set before
	 * the TYPE check in the constructor body but not while the CcBasic constructor runs.
	 */
	private PlanResolComisOnlyDS consultaDS = PlanResolComisOnlyDS.getInstance();

	public CcResolucionComis() {
		super(PlanResolComisOnlyDS.Fields.id_resol_comis.toString(), "Resolucion");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField nombre = new ListGridField( PlanResolComisOnlyDS.Fields.resolucion.toString(), 230 );
		this.setPickListFields( nombre );

		/* ValueField, DisplayField, SortField */
		this.setValueField( PlanResolComisOnlyDS.Fields.id_resol_comis.toString() );
		this.setDisplayField( PlanResolComisOnlyDS.Fields.resolucion.toString() );
		this.setSortField( PlanResolComisOnlyDS.Fields.id_resol_comis.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 500 );
		// A 500 px pick list against this 300 px item opens 200 px wider than the field.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
