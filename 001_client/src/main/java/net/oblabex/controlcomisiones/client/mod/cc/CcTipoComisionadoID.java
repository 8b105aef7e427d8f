/*
 * Configures a picker over TipoComisionadoDS that matches CcTipoComisionado in columns, sort and
 * sizes. It differs only in that the field name given to CcBasic and the stored value are
 * id_tipo_comisionado rather than tipter.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionadoDS;

public class CcTipoComisionadoID extends CcBasic {

	/**
	 * Initialized after super(...) returns and before the data source check in the constructor
	 * body.
	 */
	private TipoComisionadoDS consultaDS = TipoComisionadoDS.getInstance();

	public CcTipoComisionadoID() {
		super(TipoComisionadoDS.Fields.id_tipo_comisionado.toString(), "Tipo de Comisionado");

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
		this.setValueField( TipoComisionadoDS.Fields.id_tipo_comisionado.toString() );
		// Users see completo_tipter, but reading the item's value yields id_tipo_comisionado.
		this.setDisplayField( TipoComisionadoDS.Fields.completo_tipter.toString() );
		// Sorting uses tipter, so option order follows the visible code column rather than the
		// stored id.
		this.setSortField( TipoComisionadoDS.Fields.tipter.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
