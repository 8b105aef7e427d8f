/*
 * Configures a picker for TipoDocumentoDS records, bound according to the QUERY test. Options show
 * a centred abreviacion and descripcion; the item stores id_tipo_doc and displays and sorts by
 * descripcion.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoDocumentoDS;

public class CcTipoDocumento extends CcBasic {

	private TipoDocumentoDS consultaDS = TipoDocumentoDS.getInstance();

	public CcTipoDocumento() {
		super(TipoDocumentoDS.Fields.id_tipo_doc.toString(), "Tipo de Documento");

		/* OptionDS */
		if ( consultaDS.TYPE.toString().equals( BaseDataSource.TypeDS.QUERY.toString() ) )
			this.setOptionDataSource( consultaDS );
		else
			this.setOptionDataSource( consultaDS.getConsultaDS() );

		/* List Fields */
		ListGridField abreviacion = new ListGridField( TipoDocumentoDS.Fields.abreviacion.toString(), 80 );
		abreviacion.setAlign( Alignment.CENTER );
		ListGridField descripcion = new ListGridField( TipoDocumentoDS.Fields.descripcion.toString() );
		this.setPickListFields( abreviacion, descripcion );

		/* ValueField, DisplayField, SortField */
		this.setValueField( TipoDocumentoDS.Fields.id_tipo_doc.toString() );
		this.setDisplayField( TipoDocumentoDS.Fields.descripcion.toString() );
		// Ordering follows descripcion, not the abreviacion shown in the first column.
		this.setSortField( TipoDocumentoDS.Fields.descripcion.toString() );

		/* ICONOS */
		this.setShowPickerIcon( true );

		/* Medidas */
		this.setPickListWidth( 300 );
		// Unlike most sibling pickers, no setOnClickClear(true) call follows the sizes, so the
		// item keeps whatever that setting is after the CcBasic constructor.
		this.setWidth( 300 );
	}
}
