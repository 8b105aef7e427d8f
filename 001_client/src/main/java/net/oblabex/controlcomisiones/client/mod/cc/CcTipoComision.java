/*
 * Configures a picker for TipoComisionDS records, bound directly or through getConsultaDS()
 * depending on the QUERY test. The pick list shows a centred codigo column and descripcion; the
 * item stores id_tipo_comision, shows descripcion and sorts by codigo.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionDS;

public class CcTipoComision extends CcBasic {

	private TipoComisionDS consultaDS = TipoComisionDS.getInstance();

	public CcTipoComision() {
		super( TipoComisionDS.Fields.id_tipo_comision.toString(), "Tipo de Comisión" );

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField codigo = new ListGridField( TipoComisionDS.Fields.codigo.toString(), 80 );
		codigo.setAlign( Alignment.CENTER );
		// Neither column is given a title here, so the headers come from the data source's field
		// titles.
		ListGridField descripcion = new ListGridField( TipoComisionDS.Fields.descripcion.toString() );
		this.setPickListFields( codigo, descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoComisionDS.Fields.id_tipo_comision.toString() );
		this.setDisplayField( TipoComisionDS.Fields.descripcion.toString() );
		this.setSortField( TipoComisionDS.Fields.codigo.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// The pick list and the item are both 300 px wide, so the list is no wider than the field.
		this.setWidth( 300 );

		/* Propiedades */
		this.setOnClickClear( true );
	}
}
