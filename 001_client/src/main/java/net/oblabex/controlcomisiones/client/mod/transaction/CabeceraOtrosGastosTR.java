/*
 * Builds a filter screen over the commission data source. The user picks a year, a request date
 * range, a petty cash box, an area and a commission number, then opens the other expenses detail
 * transaction for the commission selected in the grid. The constructor runs init after super, and
 * init uses the items created by generarFilterItems, so those items must already exist by then.
 * Selecting a row stores it in record and enables the register button, which hands that record to
 * the child transaction. The chosen year is saved under the "anho_recordar" property and reapplied
 * to both dates when the screen is built again.
 */
package net.oblabex.controlcomisiones.client.mod.transaction;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.controlcomisiones.client.ds.transaction.ComisionDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcAnho;
import net.oblabex.controlcomisiones.client.mod.cc.CcArea;
import net.oblabex.controlcomisiones.client.mod.cc.CcCajaMenor;

/**
 * Registro de Otros Gastos.
 */
public class CabeceraOtrosGastosTR extends FiltroGeneralTR {

	/**
	 * Row last selected in the admin grid, assigned by cambiaSelectedRecord; null while nothing is
	 * selected.
	 */
	private ListGridRecord record;
	private CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcArea area;
	private CcCajaMenor caja;
	private CcTextItem no_comision;
	private CcTextItem estado;
	private CcTextItem activo;

	/**
	 * Child transaction registered in init and opened by eventoBoton1 with the selected record.
	 */
	DetalleOtrosGastosTR detalleOtrosGastosTR;

	public CabeceraOtrosGastosTR()
	{
		super(ComisionDS.getInstance());

		// Must come after super(...): init configures fecha_ini, fecha_fin and anho, which are
		// only assigned in generarFilterItems.
		init();
	}

	/**
	 * Inicializaciones.
	 */
	private void init(){
		detalleOtrosGastosTR 	= new DetalleOtrosGastosTR();
		addTransaction(detalleOtrosGastosTR);
		setTitulo("Registro de Otros Gastos");

		getButton1().setTitle("Registrar Gasto");
		getButton1().setWidth(180);
		// Starts disabled because no commission is selected yet; cambiaSelectedRecord enables it
		// once a row is chosen.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

		anho.setColSpan(4);
		anho.setRequired(true);

		condicionesItems();
		// rellena fechas a partir de la propiedad
		if (AppPropertiesHolder.getInstance().getProperty("anho_recordar") != null)
		{
			// Each date keeps its own month and day and takes the remembered year. The text is
			// built as year-month-day and passed through DateToolSH.invertFormat before being set,
			// so an end date of 31 December with 2022 remembered becomes 31 December 2022.
			String anhoI = AppPropertiesHolder.getInstance().getProperty("anho_recordar").toString();
			anho.setValue(anhoI);
			fecha_ini.setValue(DateToolSH.invertFormat(anhoI+ "-"+ DateToolSH.getMonth(fecha_ini.getValueAsDate())+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
			fecha_fin.setValue(DateToolSH.invertFormat(anhoI+ "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			anho.redraw();
		}
	}

	@Override
	protected void eventoBoton1()
	{
		// record is non-null here because button 1 is only enabled while a row is selected. The
		// record and the INICIALIZAR action are set before the child is invoked so it starts from
		// that commission.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleOtrosGastosTR);
	}

	@Override
	protected ListGridSH defineAdminGrid()
	{
		ListGridSH adminGrid = super.defineAdminGrid();
		adminGrid.setTituloGrilla("Comisiones");
		return adminGrid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selRecord) {
		record = selRecord;
		// A cleared selection disables the button, so eventoBoton1 cannot run without a record.
		if (record == null) {
			getButton1().disable();
			return;
		}
		getButton1().enable();
	}

	@Override
	protected FormItem[] generarFilterItems()
	{

		anho = new CcAnho();
		fecha_ini 	= new CcDateItem("fecha_ini", 	"Fecha Inicial Solicitud", false, true);
		fecha_fin 	= new CcDateItem("fecha_fin", 	"Fecha Final Solicitud", false, true);
		// Links the two date items as a range right after they are created; condicionesItems adds
		// its own ordering checks when either date changes.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		area =  new CcArea(true);
		caja =  new CcCajaMenor(true);
		estado = new CcTextItem("estado", "Estado");
		// Hidden items defaulting to "1" keep estado and activo in the filter form without showing
		// them to the user.
		estado.setDefaultValue("1");
		estado.setVisible(false);
		activo = new CcTextItem("activo", "Activo");
		activo.setDefaultValue("1");
		activo.setVisible(false);

		no_comision= new CcTextItem("no_comision","No. Comisi\u00f3n", true);
		// Only digit key presses are accepted in the commission number.
		no_comision.setKeyPressFilter("[0-9]");
		no_comision.setWidth(150);
		no_comision.setTextAlign(Alignment.RIGHT);
		no_comision.setOnClickClear(true);

		final FormItem[] items = { anho, fecha_ini, fecha_fin, caja, area , estado, activo, no_comision };
		return items;
	}


	/**
	 * @return FormItems de fechas
	 */
	protected FormItem[] filterFechas() {
		// Returns the same two date instances created in generarFilterItems, not copies.
		final FormItem[] items = { fecha_ini, fecha_fin };
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * As le asignamos a los items las condiciones para que
	 * puedan interactuar con otros items.
	 */
	private void condicionesItems(){
		anho.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event){
				// A new year rewrites both dates into that year, keeping month and day. It is also
				// stored as "anho_recordar", which init reads back; CabeceraGastoViajeTR uses the
				// same key.
				String anhoI = anho.getValueAsString();
				fecha_ini.setValue(DateToolSH.invertFormat(anhoI+ "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate())+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				fecha_fin.setValue(DateToolSH.invertFormat(anhoI+ "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				AppPropertiesHolder.getInstance().putProperty("anho_recordar", anhoI);
			}
		});

		fecha_ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {

				// The edited date is forced back into the selected year, so a date picked in
				// another year keeps only its month and day.
				fecha_ini.setValue( DateToolSH.invertFormat(anho.getValueAsString()+ "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate())+ "-" + DateToolSH.getDay(fecha_ini.getValueAsDate()) ) );
				// valida que la fecha inicial no supere a la fecha final
				if ( fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0 )
				{
					// Whatever the user answers, the callback makes the start date equal to the
					// end date and refocuses it, so the range never stays inverted.
					SC.confirm(fecha_ini.getTitle(), "Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(), new BooleanCallback()
					{

						@Override
						public void execute(Boolean value)
						{
							fecha_ini.setValue(fecha_fin.getValueAsDate());
							fecha_ini.focusInItem();
						}
					});
				}
			}
		});
		fecha_fin.addChangedHandler(new ChangedHandler()
		{
			@Override
			public void onChanged(ChangedEvent event) {
				// Applies the same year forcing as the start date before comparing the two dates.
				fecha_fin.setValue(DateToolSH.invertFormat(anho.getValueAsString()+ "-" + DateToolSH.getMonth(fecha_fin.getValueAsDate())+ "-" + DateToolSH.getDay(fecha_fin.getValueAsDate()) ));
				if ( fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0 )
				{
					// Either answer resets the end date to the start date and puts focus back on
					// it.
					SC.confirm(fecha_fin.getTitle(), "La fecha no puede ser menor a "+ fecha_ini.getValueAsStringOblaBex(), new BooleanCallback()
					{

						@Override
						public void execute(Boolean value)
						{
							fecha_fin.setValue(fecha_ini.getValueAsDate());
							fecha_fin.focusInItem();
						}
					});
				}
			}
		});
	}
}
