/*
 * Builds the filter form for a general report on commission resolutions and hands the chosen
 * values to a JasperSoft report service. generarFilterItems creates the form items, and init then
 * reads those same fields to set defaults, so the items must exist before init runs. Two
 * multi-select pickers, one for states and one for resolution types, get their options from
 * client-only DataSources filled from local enums. Each picker mirrors its selection into a hidden
 * text item as a comma-separated id list, and that hidden value is what the filter sends. The
 * result grid is hidden and the base class's action buttons are turned off.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.mod.cc.CcTerceros;

public class InfGeneralResolucionesComTR extends FiltroGeneralTR {

	/**
	 * A compile-time constant, so its value is usable even inside methods the base constructor may
	 * call before field initializers run; it is also the default of the hidden nombre_reporte
	 * item.
	 */
	private final String titulo = "Informe General de Resoluciones de Comisiones";

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private SelectItem selection;

	/**
	 * Client-only option source for the state picker; it holds one record per Estados constant,
	 * keyed by "id" with a "nombre" label.
	 */
	private DataSource ds;

	/**
	 * Each state carries the code sent in the filter and the label shown in the picker; the picker
	 * lists them in declaration order, not in code order.
	 */
	enum Estados {
		FIRMADO("2", "Firmado"), APROBADO("4", "Aprobado"), RECHAZADO("0",
				"Rechazado"), BORRADOR("1", "Borrador"), FIRMADODIGITAL("5",
				"Firmado Digital");

		private String id;
		private String nombre;

		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}

	}

	/**
	 * Ids offered in the state picker; the change handler also uses them as the fallback when the
	 * selection comes back empty.
	 */
	private String[] estados = {};

	/**
	 * Hidden item whose name, estado_general, is the one the filter submits; it holds the selected
	 * state ids as a comma list.
	 */
	private CcTextItem null_estado_general;
	
	private SelectItem selectionTipo;

	private DataSource dsTipo;

	protected enum TipoResol {
		COMISION("0", "Comisión"), MODIFICACION(
				"1", "Modificación"), ANULACION("2", "Anulación");

		private String id;
		private String nombre;

		TipoResol(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}

	}

	private String[] tiporesol = {};

	private CcTextItem null_tipo_resol;

	private ListGridSH adminGrid;

	/**
	 * Set to true by init when the user's profile id appears in the perfilAdmin application
	 * property.
	 */
	boolean tag_peril_admin = false;

	String num_doc;

	private ListGridRecord record;

	public InfGeneralResolucionesComTR() {
		// No DataSource is passed to the base class, which fits a screen that only launches a
		// report and keeps its result grid hidden.
		super(null);
		this.init();
	}

	@SuppressWarnings("unused")
	private void init() {
		setTitulo(titulo);
		this.setDrag(true);
		this.getFiltrarButton().setVisible(false);
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		hideResultadosLayout(null);

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty(
				"id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();
		// Entries are compared as they stand, with no trimming and ignoring case, so for example
		// "3" matches profile "3" but " 3" does not.
		String[] parts = peril_admin.split(",");

		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		

		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		// Arrays.toString gives "[0, 1, 2, 4, 5]", and removing the brackets leaves "0, 1, 2, 4,
		// 5"; this is overwritten a few lines below with the unspaced list.
		estados = new String[] { "0", "1", "2", "4", "5" };
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "")
				.replace("]", ""));
		for (Estados est : Estados.values()) {
			// Every enum id is in estados, so all five states become options.
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}

		}

		// Por defecto se seleccionan todos los estados
		null_estado_general.setValue("0,1,2,4,5");
		// Preselects every state so that the picker and the hidden list agree before the user
		// changes anything.
		String[] defecto = new String[] { "0", "1", "2", "4", "5" };
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
		dsTipo = new DataSource();
		DataSourceIntegerField pkFieldTipo = new DataSourceIntegerField("id");
		pkFieldTipo.setPrimaryKey(true);
		DataSourceTextField labelFieldTipo = new DataSourceTextField("nombre");
		dsTipo.setFields(pkFieldTipo, labelFieldTipo);
		dsTipo.setClientOnly(true);
		tiporesol = new String[] { "0", "1", "2" };
		null_tipo_resol.setValue(Arrays.toString(tiporesol).replace("[", "")
				.replace("]", ""));
		// Same pattern as the states: all three types become options, and the hidden list defaults
		// to "0,1,2".
		for (TipoResol est : TipoResol.values()) {
			if (Arrays.asList(tiporesol).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				dsTipo.addData(rec);
			}
		}
		null_tipo_resol.setValue("0,1,2");
		String[] defectoTipo = new String[] { "0", "1", "2" };
		selectionTipo.setValues(defectoTipo);
		selectionTipo.setOptionDataSource(dsTipo);
		selectionTipo.setValueField("id");
		selectionTipo.setDisplayField("nombre");

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps the selected row and keeps buttons 2 to 5 disabled, since this report screen
		// offers no actions on a row.
		record = listGridRecord;
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();
		this.getButton5().disable();
	}

	/**
	 * El método generarFilterItems permite generar el listado de elementos del
	 * formulario de filtrado (items). Adicionalmente, se puede establecer otros
	 * atributos para cada item en función al tipo de dato:
	 * <ul>
	 * <li><b>Text</b>: CcTextItem</li>
	 * <li><b>Numeric</b>: CcNumericItem</li>
	 * <li><b>Date</b>: CcDateItem</li>
	 * <li><b>Date Time</b>: CcDateTimeItem</li>
	 * <li><b>Checkbox</b>: CcCheckboxItem</li>
	 * <li><b>Select Único</b>: CcSelectItem</li>
	 * <li><b>Select Múltiple</b>: CcSelectMultipleItem</li>
	 * <li><b>Cloaded SmartGwt</b>: CcLoadedItem.</li>
	 * </ul>
	 * 
	 * 
	 * @return Arreglo de FormItem
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// The report title travels as a form value; init hides this item so the user cannot edit
		// it.
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Firmado Desde", true,
				true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Firmado Hasta", false,
				true);
		// Ties the start and end date items together as a range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		CcTextItem resolucion = new CcTextItem("resolucion", "Resolución");
		CcTerceros programador = new CcTerceros();
		programador.setName("num_doc_terlog");
		programador.setTitle("Programador");

		/* Estados */
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picker's string value into the hidden item; if that string is empty, the
		// hidden item falls back to every state id in the spaced form "0, 1, 2, 4, 5".
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				
				if ("".equals(null_estado_general.getValueAsString()))  {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "")
						.replace("]", ""));
				}

			}
		});
		/*Tipo*/
		null_tipo_resol = new CcTextItem("id_tipo_resol_in", "null_tipo_resol");
		null_tipo_resol.setVisible(false);
		selectionTipo = new SelectItem("select_tipo_resol", "Tipo");
		selectionTipo.setMultiple(true);
		selectionTipo.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Same fallback for types: an empty selection resets the hidden list to "0, 1, 2".
		selectionTipo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				null_tipo_resol.clearValue();
				null_tipo_resol.setValue(selectionTipo.getValueAsString());
				if ("".equals(null_tipo_resol.getValueAsString())) {
					null_tipo_resol.setValue(Arrays.toString(tiporesol).replace("[", "")
							.replace("]", ""));
				}

			}
		});

		// The array order is the order the base class receives the items, and both hidden carriers
		// sit right after their pickers.
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, resolucion,
				programador, selection, null_estado_general, selectionTipo, null_tipo_resol };
		return array;
	}

	/**
	 * Método que especifica los elementos que generan RangeDateItem en el
	 * formulario.
	 * 
	 * @return Arreglo de FormItem
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Este método define el servicio JasperSoft que se usará.
	 * 
	 * @return String nombre del servicio
	 */
	@Override
	protected String defineServicioJasper() {
		// Names the JasperSoft service that produces this report.
		return "inf_gen_resoluciones_comis";
	}

}
