/*
 * Configures a picker for RubroPresupuestalDS records, bound to that data source or to its
 * getConsultaDS() result depending on whether TYPE equals QUERY. Options show a right-aligned
 * rubro code and a description; the stored value is id_rubro and the visible text is
 * completo_rubro.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.RubroPresupuestalDS;

public class CcRubro extends CcBasic {

	private RubroPresupuestalDS consultaDS = RubroPresupuestalDS.getInstance();

	public CcRubro() {
		super(RubroPresupuestalDS.Fields.id_rubro.toString(), "Rubro");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField rubro = new ListGridField( RubroPresupuestalDS.Fields.rubro.toString(), "Rubro", 80 );
		rubro.setAlign( Alignment.RIGHT );
		ListGridField descripcion = new ListGridField( RubroPresupuestalDS.Fields.descripcion.toString(), "Descripción" );
		this.setPickListFields( rubro, descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( RubroPresupuestalDS.Fields.id_rubro.toString() );
		// The stored value (id_rubro) and the shown text (completo_rubro) differ, so code reading
		// the item's value gets the id, not the label.
		this.setDisplayField( RubroPresupuestalDS.Fields.completo_rubro.toString() );
		// Options are ordered by the rubro code shown in the first column, not by the display
		// text.
		this.setSortField( RubroPresupuestalDS.Fields.rubro.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 400 );
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
