/*
 * Configures a picker for TipoDestinoDS records, bound according to the QUERY test, with one
 * descripcion column. id_tipo_destino is stored, while descripcion is shown and used for ordering.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoDestinoDS;

public class CcTipoDestino extends CcBasic {

	private TipoDestinoDS consultaDS = TipoDestinoDS.getInstance();

	public CcTipoDestino() {
		super(TipoDestinoDS.Fields.id_tipo_destino.toString(), "Tipo de Destino");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField descripcion = new ListGridField( TipoDestinoDS.Fields.descripcion.toString() );
		this.setPickListFields( descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoDestinoDS.Fields.id_tipo_destino.toString() );
		// The stored id_tipo_destino is not a pick list column, so users choose by description
		// text alone.
		this.setDisplayField( TipoDestinoDS.Fields.descripcion.toString() );
		this.setSortField( TipoDestinoDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// Both widths are 300 px, so the list is no wider than the field.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
