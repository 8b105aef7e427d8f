package net.oblabex.controlcomisiones.client.mod.parametricas;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.parametricas.NviaticoDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcTipoComisionadoID;

/**
 * Modulo de tarifas de viaticos
 *
 */
public class NviaticoTR extends CompoundEditorTR {

	/**
	 * filtro de estado
	 */
	private CcTextItem estado;

	/**
	 * Multiple pick list holding estado names. It is built in generarFilterItems, and its
	 * selection is translated into the hidden estado item.
	 */
	private SelectItem estadoCompleto;

	/* ************************************************************************************************************************ */

	/**
	 * Estados posibles de una tarifa viatico
	 */
	protected enum Estados {

		ACTIVO("Activo"), INACTIVO("Inactivo");

		private String nombre;

		private Estados(String name) {
			this.nombre = name;
		}

		public String getNombre() {
			return nombre;
		}
	}

	/* ************************************************************************************************************************ */

	/**
	 * Constructor por defecto
	 */
	public NviaticoTR() {
		super(NviaticoDS.getInstance());
		// init() dereferences estadoCompleto and estado, which are only assigned in
		// generarFilterItems(). That method must have run before this call, or init() throws
		// NullPointerException.
		init();
	}

	/**
	 * Init
	 */
	private void init() {

		setTitulo("Tarifa de Viáticos");

		// habilitamos el boton para generar un Informe
		getButton3().setVisible(true);

		estadoCompleto.setRedrawOnChange(true);
		// validador para la lista multiple
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				// Together with setRequired, this rejects an empty selection.
				return estadoCompleto.getValues().length != 0;// que al menos uno tenga seleccionado
			}

		};

		estadoCompleto.setValidators(val);
		// hhandler que traduce el valor mostrado en el selectItem (nombre del estado) en un
		// estado que puede ser true,false, o todos.
		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s == null) {
					s = "";
				}
				// Matching is case-sensitive. "Inactivo" does not contain "Activo" only because of
				// the capital A, so lowercasing the names would make INACTIVO also match ACTIVO.
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.INACTIVO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
				} else if (s.contains(Estados.INACTIVO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
				} else {
					// No selection leaves the hidden filter value empty.
					estado.setValue("");
				}
			}
		});

		// lo seleccionado por defecto el estado activo
		estadoCompleto.setValues(Estados.ACTIVO.getNombre());
		// lo interno (en el estado oculto) debe ser activo por defecto
		estado.setValue(Estado.TRUE.getEstado());

		// The first filter runs with the defaults: any vigencia and type, active tariffs only.
		eventoFiltrarTransaction();
	}

	/**
	 * armar un lista de filtros
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		// vigencia==anho
		CcAnho vigencia = new CcAnho();
		vigencia.setName("vigencia");
		vigencia.setColSpan(4);
		// tipo comisionado
		CcTipoComisionadoID tipter = new CcTipoComisionadoID();
		tipter.setName("tipo_tarifa");
		/* estado de los items a filtrar */
		String[] estados = { Estados.ACTIVO.getNombre(), Estados.INACTIVO.getNombre() };
		this.estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, Estados.ACTIVO.getNombre());
		// borrar lo seleccionado si se quiere cambiar
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Each click empties the selection, so the user picks again from scratch. The
				// validator fails until at least one state is chosen.
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);// le decimos que sea necesario al menos uno
		// campo oculto usado para almacenar el valor transformado (true,false,'')
		this.estado = new CcTextItem("estado", "Activos");
		this.estado.setVisible(false);

		// The hidden estado carries the translated value (true, false, all or '') that is actually
		// used for filtering.
		FormItem items[] = { vigencia, tipter, estadoCompleto, estado };
		return items;
	}

	/**
	 * no tiene rango de fecha el filtro
	 */
	@Override
	protected FormItem[] filterFechas() {
		// Null means this filter has no date range items.
		return null;
	}

	/**
	 * nombre del informe
	 */
	@Override
	protected String defineServicioJasper() {
		return NviaticoDS.getInstance().JASPER_NAME.toString();
	}
}
