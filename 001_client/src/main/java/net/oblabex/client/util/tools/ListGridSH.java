package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.EmbeddedPosition;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;

/**
 * Grilla con t&iacute;tulo. Puede llevar al final una columna con los botones de reporte de cada
 * fila (PDF y, si se muestra, Excel), que configura el {@link JasperRecordComponent}, y
 * componentes propios por celda ({@link RecordComponent}). La grilla interna tiene el ID
 * "gridSH" + n&uacute;mero de creaci&oacute;n.
 */
public class ListGridSH extends VLayout {

	/** Nombre de la columna de los botones de reporte. */
	private static final String CAMPO_JASPER = "col_jasper";

	private static int contador = 0;

	private final Label titulo;
	private final ListGrid listGrid;
	/** Columnas dadas a la grilla, sin la de reportes. */
	private ListGridField[] campos;
	private boolean visibleColJasper = false;
	private boolean visibleExcel = true;
	private String tituloColJasper = "Formato";
	private JasperRecordComponent jasperConfiguration;
	private RecordComponent recordComponent;

	public ListGridSH() {
		setWidth100();
		setHeight100();

		titulo = new Label();
		titulo.setHeight(22);
		titulo.setVisible(false);

		listGrid = new ListGrid() {
			@Override
			public void setFields(ListGridField... fields) {
				campos = fields;
				super.setFields(conColumnaJasper(fields));
			}

			/**
			 * La grilla ya est&aacute; creada (es miembro desde el constructor) y su fila de totales
			 * puede existir: el DataSource se asigna a las dos.
			 */
			@Override
			public void setSummaryRowDataSource(DataSource summaryRowDataSource) {
				asignarSumario(getOrCreateJsObj(), summaryRowDataSource.getOrCreateJsObj());
			}

			/** La grilla ya est&aacute; creada: el agrupamiento se aplica con groupBy. */
			@Override
			public void setGroupByField(String field) {
				groupBy(field);
			}

			@Override
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				String campo = getFieldName(colNum);
				if (CAMPO_JASPER.equals(campo)) {
					return crearBotonesJasper(record);
				}
				return recordComponent != null ? recordComponent.recordComponentConfiguration(campo, record) : null;
			}
		};
		contador++;
		listGrid.setID("gridSH" + contador);
		listGrid.setWidth100();
		listGrid.setHeight100();
		listGrid.setShowRecordComponentsByCell(true);
		listGrid.setRecordComponentPosition(EmbeddedPosition.WITHIN);
		configurarSumario(listGrid.getConfig());

		addMember(titulo);
		addMember(listGrid);
	}

	/**
	 * addMember crea la grilla: sin lista de columnas (aunque vac&iacute;a) la fila de totales falla
	 * al mostrarse antes de tener DataSource o columnas. Y si la grilla numera filas, la fila de
	 * totales, creada antes que la columna de n&uacute;meros, recibe una columna nula al llegar
	 * esa columna: se quita. Cuando cambian los datos, los componentes por celda se renuevan antes
	 * de que la grilla los pase a los registros nuevos (que no los conocen y fallar&iacute;an al
	 * limpiarlos).
	 */
	private static native void configurarSumario(JavaScriptObject config) /*-{
		config.fields = new $wnd.Array();
		config.dataChanged = function() {
			if (this.showRecordComponents) this.invalidateRecordComponents();
			return this.Super("dataChanged", arguments);
		};
		config.summaryRowProperties = {
			setFields : function() {
				this.Super("setFields", arguments);
				var c = this.completeFields;
				for (var i = c ? c.length - 1 : -1; i >= 0; i--) {
					if (c[i] == null) c.splice(i, 1);
				}
			}
		};
	}-*/;

	private static native void asignarSumario(JavaScriptObject grilla, JavaScriptObject ds) /*-{
		grilla.summaryRowDataSource = ds;
		if (grilla.summaryRow) grilla.summaryRow.dataSource = ds;
	}-*/;

	/** La grilla interna (siempre la misma). */
	public ListGrid getListGrid() {
		return listGrid;
	}

	public void setTituloGrilla(String tituloGrilla) {
		titulo.setContents("<b>" + tituloGrilla + "</b>");
		titulo.setVisible(true);
	}

	/** Columnas dadas a la grilla, sin la de reportes; null si no se dieron. */
	public ListGridField[] getAdminFields() {
		return campos;
	}

	/** Columnas de la grilla; la de reportes se agrega al final si est&aacute; visible. */
	public void setAdminFields(ListGridField[] fields) {
		if (fields != null) {
			listGrid.setFields(fields);
		}
	}

	public void setAutoFetchData(boolean autoFetchData) {
		listGrid.setAutoFetchData(autoFetchData);
	}

	/** Muestra la columna de botones de reporte por fila. */
	public void setVisibleColJasperButtons(boolean visible) {
		visibleColJasper = visible;
		aplicarComponentes();
	}

	/** Muestra el bot&oacute;n Excel en la columna de reportes (visible por defecto). */
	public void setVisibleEXCEL(boolean visible) {
		visibleExcel = visible;
	}

	public void setTituloColJasper(String tituloColJasper) {
		this.tituloColJasper = tituloColJasper;
		aplicarComponentes();
	}

	/** Configura los botones de reporte de cada fila: se llama por fila y formato (PDF, XLS). */
	public void setJasperConfiguration(JasperRecordComponent jasperConfiguration) {
		this.jasperConfiguration = jasperConfiguration;
	}

	/** Componentes propios por celda; donde devuelve null se muestra la celda normal. */
	public void setRecordComponent(RecordComponent recordComponent) {
		this.recordComponent = recordComponent;
		aplicarComponentes();
	}

	/** Si devuelve false, el bot&oacute;n PDF de la fila queda deshabilitado. */
	public boolean validarEstadoPDF(ListGridRecord record) {
		return true;
	}

	private void aplicarComponentes() {
		listGrid.setShowRecordComponents(visibleColJasper || recordComponent != null);
		if (campos != null) {
			listGrid.setFields(campos);
		}
	}

	private ListGridField[] conColumnaJasper(ListGridField[] fields) {
		List<ListGridField> lista = new ArrayList<ListGridField>();
		for (ListGridField f : fields) {
			if (!CAMPO_JASPER.equals(f.getName())) {
				lista.add(f);
			}
		}
		if (visibleColJasper) {
			ListGridField jasper = new ListGridField(CAMPO_JASPER, tituloColJasper, 70);
			jasper.setAlign(Alignment.CENTER);
			jasper.setCanSort(false);
			jasper.setCanFilter(false);
			lista.add(jasper);
		}
		return lista.toArray(new ListGridField[0]);
	}

	private Canvas crearBotonesJasper(ListGridRecord record) {
		HLayout botones = new HLayout(3);
		botones.setHeight(16);
		botones.setAlign(Alignment.CENTER);

		ImgButton pdf = crearBoton("./buttons/pdf.png", "PDF");
		if (jasperConfiguration != null) {
			jasperConfiguration.jasperRecordConfiguration(pdf, FormatJasper.PDF, record);
		}
		if (!validarEstadoPDF(record)) {
			pdf.setDisabled(true);
		}
		botones.addMember(pdf);

		if (visibleExcel) {
			ImgButton xls = crearBoton("./buttons/xls.png", "Excel");
			if (jasperConfiguration != null) {
				jasperConfiguration.jasperRecordConfiguration(xls, FormatJasper.XLS, record);
			}
			botones.addMember(xls);
		}
		return botones;
	}

	private static ImgButton crearBoton(String src, String prompt) {
		ImgButton boton = new ImgButton();
		boton.setShowDown(false);
		boton.setShowRollOver(false);
		boton.setLayoutAlign(Alignment.CENTER);
		boton.setSrc(src);
		boton.setPrompt(prompt);
		boton.setHeight(16);
		boton.setWidth(16);
		return boton;
	}
}
