/*
 * Combo box for choosing a municipality from MunicipioDS. The drop-down shows municipality,
 * department and country, and the form stores codmun while showing the municipality name.
 */
package net.oblabex.controlcomisiones.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.controlcomisiones.client.ds.parametricas.MunicipioDS;

public class CcMunicipio extends CcBasic {

	private MunicipioDS consultaDS = MunicipioDS.getInstance();
	
	public CcMunicipio() {
		super(MunicipioDS.Fields.codmun.toString(), "Municipio");

		// The QUERY-typed source is used directly; otherwise its getConsultaDS() result is bound.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			setOptionDataSource(consultaDS);
		else
			setOptionDataSource(consultaDS.getConsultaDS());
		
		// The municipality column is 130 wide. Department and country get explicit titles and
		// share the remaining 270 of the 400-wide list.
		ListGridField num_doc = new ListGridField(MunicipioDS.Fields.municipio.toString(), 130);
		ListGridField nombre_apellido = new ListGridField(MunicipioDS.Fields.departamento.toString(), "Departamento");
		ListGridField pais = new ListGridField(MunicipioDS.Fields.pais.toString(), "País");

		setPickListFields(num_doc, nombre_apellido, pais);

		setValueField(MunicipioDS.Fields.codmun.toString());

		setDisplayField(MunicipioDS.Fields.municipio.toString());
		setSortField(MunicipioDS.Fields.municipio.toString());

		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		
		setOnClickClear(true);
	}
}
