/*
 * Configures a picker for TipoVehiculoDS records, bound according to the QUERY test, with one
 * descripcion column. It stores id_tipo_vehiculo, and shows and sorts by descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoVehiculoDS;

public class CcTipoVehiculo extends CcBasic {

	private TipoVehiculoDS consultaDS = TipoVehiculoDS.getInstance();

	/**
	 * The key field name passed to super(...) is the same one later set as the value field.
	 */
	public CcTipoVehiculo() {
		super(TipoVehiculoDS.Fields.id_tipo_vehiculo.toString(), "Tipo de Vehiculo");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TipoVehiculoDS.Fields.descripcion.toString() );
		this.setPickListFields( descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoVehiculoDS.Fields.id_tipo_vehiculo.toString() );
		this.setDisplayField( TipoVehiculoDS.Fields.descripcion.toString() );
		// Sorting by the displayed text keeps the list order the same as what the user reads.
		this.setSortField( TipoVehiculoDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// The pick list width matches the 300 px item width.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
