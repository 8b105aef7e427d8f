package net.oblabex.client.util.transactions;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLFlow;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.ListGridSH;

/**
 * Transaccion generica: titulo, cabecera, formulario de filtro con sus botones (Filtrar, Excel,
 * PDF, Volver), grilla de resultados con los botones 1 a 6, y la navegacion padre/hija: una hija
 * se muestra en lugar de su padre dentro del mismo componente.
 */
public abstract class GenericTransaction extends ConsultaGenerica {

	/** IDs de pantalla ya usados (el primero es el nombre simple de la clase). */
	private static final HashSet<String> IDS = new HashSet<String>();

	/** Panel propio de la pantalla; se oculta mientras se muestra una hija. */
	protected final VLayout panelTransaccion = new VLayout(5);

	private final VLayout contenedor = new VLayout();
	private final Label titulo = new Label();
	private final VLayout cabecera = new VLayout();
	private final DynamicForm filterForm = new DynamicForm();
	private final HLayout botonesFiltro = new HLayout(5);
	private final VLayout resultados = new VLayout(5);
	private final IButton[] botones = new IButton[6];
	private final IButton filtrar, excel, pdf, jasper, volver;
	private final BaseDataSource fuente;
	private ListGridSH grilla;
	private GenericTransaction padre;
	private Record recordItem;
	private ConstanteItem accionItem;
	/** La pantalla recibio una fila elegida en cambiaSelectedRecord y aun no supo que se perdio. */
	private boolean conSeleccion;

	/**
	 * Arma la pantalla. Con grilla llama, en este orden, a generarFilterItems() y defineAdminGrid().
	 */
	protected GenericTransaction(BaseDataSource ds, boolean conGrilla) {
		fuente = ds;
		String id = idUnico(getClass().getName());
		contenedor.setID(id);
		contenedor.setWidth100();
		contenedor.setHeight100();
		panelTransaccion.setWidth100();
		panelTransaccion.setHeight100();
		panelTransaccion.setPadding(5);
		panelTransaccion.setMinMemberSize(250);
		titulo.setID(id + "_titulo");
		titulo.setAutoHeight();
		cabecera.setAutoHeight();
		filterForm.setID(id + "_filtro");
		filterForm.setNumCols(4);
		filterForm.setAutoHeight();
		botonesFiltro.setAutoHeight();
		filtrar = crearBoton("Filtrar", "./icon/search.png", id + "_filtrar", e -> eventoFiltrarTransaction());
		excel = crearBoton("Excel", "./buttons/xls.png", id + "_excel", e -> eventoExcel());
		pdf = crearBoton("PDF", "./buttons/pdf.png", id + "_pdf", e -> exportar(FormatJasper.PDF));
		jasper = crearBoton("Informe", "./buttons/pdf.png", id + "_jasper", e -> exportar(FormatJasper.PDF));
		volver = crearBoton("Volver", "./icon/exit.png", id + "_volver", e -> eventoVolverTransaction());
		jasper.hide();
		volver.hide();
		for (int i = 0; i < botones.length; i++) {
			final int n = i + 1;
			botones[i] = crearBoton("Botón " + n, null, id + "_boton" + n, e -> pulsarBoton(n));
		}
		botones[4].hide();
		botones[5].hide();
		if (conGrilla) {
			FormItem[] items = generarFilterItems();
			if (items != null) {
				filterForm.setFields(items);
			}
			grilla = defineAdminGrid();
			if (!grilla.isCreated()) {
				grilla.setID(id + "_grilla");
			}
			grilla.setHeight("*");
			final ListGrid lg = grilla.getListGrid();
			// Una grilla propia sin DataSource consulta el de la pantalla; conserva sus columnas
			// (el DataSource las reemplaza) o, si no tiene, toma las del DataSource.
			if (fuente != null && lg.getDataSource() == null) {
				ListGridField[] campos = grilla.getAdminFields();
				lg.setDataSource(fuente);
				grilla.setAdminFields(campos != null && campos.length > 0 ? campos : fuente.defineListGridFields());
			}
			lg.addSelectionUpdatedHandler(e -> {
				conSeleccion = lg.getSelectedRecord() != null;
				cambiaSelectedRecord(lg.getSelectedRecord());
			});
			HLayout barra = new HLayout(5);
			barra.setAutoHeight();
			barra.setMembers(botones);
			// Los resultados ocupan lo que deja el filtro, sin crecer con la grilla.
			resultados.setOverflow(Overflow.HIDDEN);
			resultados.setMembers(barra, grilla);
			botonesFiltro.setMembers(filtrar, excel, pdf, jasper, volver);
			panelTransaccion.setMembers(titulo, cabecera, filterForm, botonesFiltro, resultados);
		} else {
			botonesFiltro.setMembers(filtrar, volver);
			panelTransaccion.setMembers(titulo, cabecera, filterForm, botonesFiltro);
		}
		contenedor.addMember(panelTransaccion);
	}

	/**
	 * Componente que se muestra en la pestaña.
	 */
	public Canvas getComponent() {
		return contenedor;
	}

	public void setTitulo(String titulo) {
		this.titulo.setContents("<b>" + titulo + "</b>");
	}

	/**
	 * Ventana flotante: el panel se puede arrastrar desde su titulo.
	 */
	public void setDrag(boolean drag) {
		titulo.setCanDragReposition(drag);
		titulo.setDragTarget(panelTransaccion);
	}

	public IButton getButton1() {
		return botones[0];
	}

	public IButton getButton2() {
		return botones[1];
	}

	public IButton getButton3() {
		return botones[2];
	}

	public IButton getButton4() {
		return botones[3];
	}

	public IButton getButton5() {
		return botones[4];
	}

	public IButton getButton6() {
		return botones[5];
	}

	/** Exporta defineServicioJasper() en Excel con los valores del filtro. */
	public IButton getExcelButton() {
		return excel;
	}

	/** Exporta defineServicioJasper() en PDF con los valores del filtro. */
	public IButton getPdfButton() {
		return pdf;
	}

	/** Informe (PDF) de defineServicioJasper(); oculto por defecto. */
	public IButton getJasperButton() {
		return jasper;
	}

	public IButton getFiltrarButton() {
		return filtrar;
	}

	public DynamicForm getFilterForm() {
		return filterForm;
	}

	/** Barra de los botones del filtro. */
	public HLayout getFilterButtonLayout() {
		return botonesFiltro;
	}

	/** Cabecera con los datos del registro del padre. */
	public VLayout getHeadLayout() {
		return cabecera;
	}

	/** Grilla de resultados. */
	public ListGrid getListGrid() {
		return grilla.getListGrid();
	}

	/** Registro seleccionado en la grilla (null sin seleccion). */
	public ListGridRecord getSelectedRecord() {
		return grilla == null ? null : grilla.getListGrid().getSelectedRecord();
	}

	/** Registro recibido del padre, o el que se entregara a la proxima hija. */
	public Record getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(Record recordItem) {
		this.recordItem = recordItem;
	}

	public ConstanteItem getAccionItem() {
		return accionItem;
	}

	public void setAccionItem(ConstanteItem accionItem) {
		this.accionItem = accionItem;
	}

	/** Transaccion que invoco a esta; null si se abrio desde el menu. */
	public GenericTransaction getPadre() {
		return padre;
	}

	/** Registra una transaccion hija. */
	public void addTransaction(GenericTransaction hijo) {
		hijo.padre = this;
	}

	/**
	 * Muestra la hija en lugar de esta pantalla, le entrega el registro y la accion, y llama a su
	 * actualizarEstadoItem().
	 */
	public void invocarHijo(GenericTransaction hijo) {
		hijo.padre = this;
		hijo.recordItem = recordItem;
		hijo.accionItem = accionItem;
		panelTransaccion.hide();
		contenedor.addMember(hijo.contenedor);
		hijo.actualizarEstadoItem();
	}

	/**
	 * Volver: quita esta pantalla, muestra otra vez la del padre y la vuelve a filtrar.
	 */
	public void eventoVolverTransaction() {
		if (padre == null) {
			return;
		}
		padre.contenedor.removeMember(contenedor);
		padre.panelTransaccion.show();
		padre.eventoFiltrarTransaction();
	}

	public void setVisibleVolverButton(boolean visible) {
		volver.setVisible(visible);
	}

	/**
	 * Consulta la grilla con los valores del filtro (fechas segun filterFechas()) y muestra los
	 * resultados. No hace nada si el filtro no es valido.
	 */
	public void eventoFiltrarTransaction() {
		if (grilla == null || !filterForm.validate()) {
			return;
		}
		Criteria criterio = ServicesPropertiesHandler.getInstance().mapDateToCriteria(filterForm, filterFechas());
		ListGrid lg = grilla.getListGrid();
		// Datos nuevos: siempre se consulta al servidor, sin filtrar en el cliente.
		lg.setData(new ListGridRecord[0]);
		lg.filterData(criterio);
		showResultadosLayout(null);
		// La pantalla queda sin fila elegida (una actualizacion pudo quitar la seleccion sin aviso de la grilla).
		if (conSeleccion) {
			conSeleccion = false;
			cambiaSelectedRecord(null);
		}
	}

	/** La hija se inicializa aqui cuando el padre la invoca. */
	public void actualizarEstadoItem() {
	}

	public AnimationEffect getEffectDefault() {
		return AnimationEffect.FADE;
	}

	/** Oculta la grilla de resultados; los botones 1 a 6 siguen a la vista (un informe puede salir de ellos). */
	public void hideResultadosLayout(AnimationEffect efecto) {
		if (grilla != null) {
			ocultar(grilla, efecto);
		}
	}

	public void showResultadosLayout(AnimationEffect efecto) {
		if (grilla != null) {
			mostrar(grilla, efecto);
		}
	}

	/**
	 * Cabecera en tabla HTML: etiqueta y valor, columnas pares por fila. El valor es el atributo
	 * del registro recibido con ese nombre, o el texto mismo si no existe. Reemplaza la anterior.
	 */
	public void createHtmlHead(LinkedHashMap<String, String> etiquetaCampo, int columnas) {
		String html = "<table cellpadding='3'><tr>";
		int i = 0;
		for (Map.Entry<String, String> par : etiquetaCampo.entrySet()) {
			if (i > 0 && i % columnas == 0) {
				html += "</tr><tr>";
			}
			Object valor = recordItem == null ? null : recordItem.getAttributeAsObject(par.getValue());
			String texto = valor == null ? par.getValue() : texto(recordItem, par.getValue());
			html += "<td><b>" + par.getKey() + "</b></td><td>" + texto + "</td>";
			i++;
		}
		for (Canvas c : cabecera.getMembers()) {
			cabecera.removeMember(c);
		}
		cabecera.addMember(new HTMLFlow(html + "</tr></table>"));
	}

	/** Items del filtro, en orden. */
	protected FormItem[] generarFilterItems() {
		return null;
	}

	/** Items del filtro que son fechas. */
	protected FormItem[] filterFechas() {
		return null;
	}

	/** Informe que exportan los botones Excel y PDF. */
	protected String defineServicioJasper() {
		return null;
	}

	/** Cambio de seleccion en la grilla (null sin seleccion). */
	protected void cambiaSelectedRecord(ListGridRecord record) {
	}

	/**
	 * Grilla de resultados: por defecto la del DataSource con sus defineListGridFields().
	 */
	protected ListGridSH defineAdminGrid() {
		ListGridSH g = new ListGridSH();
		if (fuente != null) {
			g.getListGrid().setDataSource(fuente);
			ListGridField[] campos = fuente.defineListGridFields();
			if (campos != null) {
				g.setAdminFields(campos);
			}
		}
		return g;
	}

	protected void eventoBoton1() {
	}

	protected void eventoBoton2() {
	}

	protected void eventoBoton3() {
	}

	protected void eventoBoton4() {
	}

	protected void eventoBoton5() {
	}

	protected void eventoBoton6() {
	}

	/** Boton Excel. */
	protected void eventoExcel() {
		exportar(FormatJasper.XLS);
	}

	private void exportar(FormatJasper formato) {
		String servicio = defineServicioJasper();
		if (servicio != null && filterForm.validate()) {
			abrirReporte(formato, servicio, ServicesPropertiesHandler.getInstance().mapDateToCriteria(filterForm, filterFechas()));
		}
	}

	private void pulsarBoton(int n) {
		switch (n) {
		case 1:
			eventoBoton1();
			break;
		case 2:
			eventoBoton2();
			break;
		case 3:
			eventoBoton3();
			break;
		case 4:
			eventoBoton4();
			break;
		case 5:
			eventoBoton5();
			break;
		default:
			eventoBoton6();
		}
	}

	/**
	 * Items de un formulario del DataSource: un item por campo, en el orden del DataSource; el item
	 * de reemplazos con el mismo nombre sustituye al editor por defecto, y los reemplazos sin campo
	 * van al final. Los campos ocultos del DataSource sin reemplazo quedan ocultos.
	 */
	protected static FormItem[] camposFormulario(BaseDataSource ds, FormItem[] reemplazos) {
		LinkedHashMap<String, FormItem> porNombre = new LinkedHashMap<String, FormItem>();
		if (reemplazos != null) {
			for (FormItem item : reemplazos) {
				if (!porNombre.containsKey(item.getName())) {
					porNombre.put(item.getName(), item);
				}
			}
		}
		ArrayList<FormItem> campos = new ArrayList<FormItem>();
		String[] nombres = ds.getFieldNames();
		for (String nombre : nombres == null ? new String[0] : nombres) {
			FormItem item = porNombre.remove(nombre);
			if (item == null) {
				item = new FormItem(nombre);
				if (Boolean.TRUE.equals(ds.getField(nombre).getHidden())) {
					item.setVisible(false);
				}
			}
			campos.add(item);
		}
		campos.addAll(porNombre.values());
		return campos.toArray(new FormItem[campos.size()]);
	}

	/** Estado "requerido" de cada item del formulario, por nombre. */
	protected static Map<String, Boolean> requeridos(DynamicForm form) {
		Map<String, Boolean> requeridos = new HashMap<String, Boolean>();
		for (FormItem item : form.getFields()) {
			requeridos.put(item.getName(), item.getRequired());
		}
		return requeridos;
	}

	/** Devuelve a cada item el estado "requerido" tomado con requeridos(). */
	protected static void restaurarRequeridos(DynamicForm form, Map<String, Boolean> requeridos) {
		for (FormItem item : form.getFields()) {
			boolean requerido = Boolean.TRUE.equals(requeridos.get(item.getName()));
			if (requerido != Boolean.TRUE.equals(item.getRequired())) {
				item.setRequired(requerido);
			}
		}
	}

	protected static IButton crearBoton(String titulo, String icono, String id, ClickHandler accion) {
		IButton boton = new IButton(titulo);
		boton.setID(id);
		if (icono != null) {
			boton.setIcon(icono);
		}
		boton.addClickHandler(accion);
		return boton;
	}

	protected static void ocultar(Canvas canvas, AnimationEffect efecto) {
		if (efecto == null) {
			canvas.hide();
		} else {
			canvas.animateHide(efecto);
		}
	}

	protected static void mostrar(Canvas canvas, AnimationEffect efecto) {
		if (efecto == null) {
			canvas.show();
		} else {
			canvas.animateShow(efecto);
		}
	}

	/** Nombre simple de la clase; con sufijo _2, _3... si ya se uso. */
	static String idUnico(String nombreClase) {
		String base = nombreClase.substring(nombreClase.lastIndexOf('.') + 1);
		String id = base;
		for (int n = 2; !IDS.add(id); n++) {
			id = base + "_" + n;
		}
		return id;
	}
}
