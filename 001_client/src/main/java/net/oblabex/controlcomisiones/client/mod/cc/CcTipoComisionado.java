/*
 * Configures a picker over TipoComisionadoDS that stores the tipter code itself as its value, with
 * the data source chosen by the QUERY test. Options list tipter and descripcion, sorted by tipter,
 * and the field shows completo_tipter.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionadoDS;

public class CcTipoComisionado extends CcBasic {

	private TipoComisionadoDS consultaDS = TipoComisionadoDS.getInstance();

	public CcTipoComisionado() {
		super(TipoComisionadoDS.Fields.tipter.toString(), "Tipo de Comisionado");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField tipter = new ListGridField( TipoComisionadoDS.Fields.tipter.toString(), 100 );
		tipter.setAlign( Alignment.CENTER );
		ListGridField descripcion = new ListGridField( TipoComisionadoDS.Fields.descripcion.toString() );
		this.setPickListFields( tipter, descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoComisionadoDS.Fields.tipter.toString() );
		// The value here is tipter, whereas CcTipoComisionadoID uses the same data source but
		// stores id_tipo_comisionado; use the class that matches the key the form saves.
		this.setDisplayField( TipoComisionadoDS.Fields.completo_tipter.toString() );
		this.setSortField( TipoComisionadoDS.Fields.tipter.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// The pick list width equals the 300 px item width.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
