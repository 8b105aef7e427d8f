/*
 * Runs the editor screen for modifying commission resolutions or recording their loss of
 * enforceability, built on the shared compound editor base. The base supplies the filter form,
 * grid and buttons, and this class adds date filters and a seven-column grid with a report button
 * on each row. After each filter run it shows the results layout. Selecting a row enables buttons
 * two and three by its state and type, and button three opens the commissioned-persons child
 * transaction for that row. The report button on each row picks a Jasper template from the row's
 * log date and the configured client entity.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.planeacion.PrResolucionesDS;

public class ModifAnulResolComissTR extends CompoundEditorTR{
		private final String titulo="Registro de modificación y perdida ejecutoria del acto administrativo de resolución de comisión";
		private CcTextItem nombre_reporte;		
		private CcDateItem fecha_ini, fecha_fin;
		private GenericTransaction comResolComisionadosTR;		
		private ListGridSH adminGrid;
		private ListGridRecord record;
		
	
		public ModifAnulResolComissTR() {
			super(PrResolucionesDS.getInstance());
			init();
		}
		
		
		/**
		 * Depends on generarFilterItems having already created nombre_reporte and both date items;
		 * button four is hidden, so this screen produces reports only from the button on each grid
		 * row.
		 */
		private void init(){
			
			setTitulo(titulo);
			setDrag(true);	
			//Botones habilitados
			getButton3().setVisible(true);
			getButton4().setVisible(false);
			//Boton de comisionados
			getButton3().setVisible(true);
			getButton3().setTitle("Modificar Detalles Comisionados");
			getButton3().setIcon("./icon/view.png");
	        getButton3().setWidth(180);
	        getButton3().setDisabled(false);
	        
			nombre_reporte.setVisible(false);
			fecha_ini.setRequired(true);
			fecha_fin.setRequired(true);
			
		}
		
		/**
		 * Runs the base filter logic first, then switches to the results layout, so the results
		 * are shown after every filter.
		 */
		@Override
		public void eventoFiltrarTransaction() {
						
			super.eventoFiltrarTransaction();
			this.showResultadosLayout(null);
		}
		
		/**
		 * Clears buttons two and three first, so losing the selection leaves both off. The
		 * estado_general check for button two runs for every selected row, not only for type "1",
		 * because it is not inside the first if.
		 */
		protected void cambiaSelectedRecord(ListGridRecord listGridRecord) 
		{
			record = listGridRecord;		
			getButton3().disable();
			getButton2().disable();
			if (listGridRecord != null)
			{	
				if( record.getAttributeAsString("id_tipo_resol").equals("1"))
					getButton3().enable();
					if( record.getAttributeAsString("estado_general").equals("1"))
						getButton2().enable();						
				return;
			}					
		}
		
		@Override
		protected FormItem[] generarFilterItems() {
			
			nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
			nombre_reporte.setDefaultValue(titulo);
			fecha_ini=new CcDateItem("fecha_ini","Fecha Desde Registro",true,true);
			fecha_fin=new CcDateItem("fecha_fin","Fecha Hasta Registro",false,true);	
			DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
			
			FormItem fi[]={nombre_reporte, fecha_ini, fecha_fin};			
			return fi;
		}
		
		@Override
		protected FormItem[] filterFechas()
		{
			FormItem fi[]={fecha_ini, fecha_fin};
			return fi;
		}
		
		@Override
		protected String defineServicioJasper()
		{
			return "list_resol_plan_comis"; 
		}		
		
		/**
		 * Builds a new child transaction on each press and hands it the selected row before
		 * opening it.
		 */
		@Override
		protected void eventoBoton3() {
				
			comResolComisionadosTR = new ComResolComisionadosTR();
			this.addTransaction(comResolComisionadosTR);
			setRecordItem(getSelectedRecord());
			invocarHijo(comResolComisionadosTR);

		}			
		
		@Override
		protected ListGridSH defineAdminGrid() {		
			
			
			// The seven slots are filled in order by i++, so adding a column means enlarging the
			// array as well, or the extra assignment throws ArrayIndexOutOfBoundsException.
			int i=0;
			String fields[]=new String[7];
			fields[i++]="tipo_resol";
			fields[i++]="resolucion";
			fields[i++]="fecha_resol";
			fields[i++]="vigencia";
			fields[i++]="fechalog";
			fields[i++]="desc_estado_general";
			fields[i++]="resolucion_orig";
														
			final ListGridField[] ListGridFields = PrResolucionesDS.getInstance().getDefineListGridFields(fields);		
			adminGrid = new ListGridSH(){};
			adminGrid.setAdminFields(ListGridFields);	
			adminGrid.getListGrid().setDataPageSize(500);
			adminGrid.setTituloGrilla("Resoluciones");
			adminGrid.setVisibleColJasperButtons(true);
			adminGrid.setVisibleEXCEL(false);
			adminGrid.setTituloColJasper("Resolución");	
			// Adds a click handler to the report button on each row, using that row's record,
			// which the inner class captures as final.
			adminGrid.setJasperConfiguration(new JasperRecordComponent() {
				@Override
				public void jasperRecordConfiguration(
						ImgButton jasperButton, ConsultaGenerica.FormatJasper format,
						final Record record) {

					jasperButton.addClickHandler(new ClickHandler() {					
						@Override
						public void onClick(ClickEvent event) {
							// Copies only the attributes present on the row into the report
							// parameters; the row's id_resoluciones is sent under the name
							// id_resolucion.
							Record rec = new Record();
							if(record.getAttributeAsString(PrResolucionesDS.Fields.vigencia.toString()) != null)	
								rec.setAttribute("vigencia", record.getAttributeAsString(PrResolucionesDS.Fields.vigencia.toString()) );	
							
							if(record.getAttributeAsString("id_plan_comisiones") != null)	
								rec.setAttribute("id_plan_comisiones", record.getAttributeAsString("id_plan_comisiones") );
							
							if(record.getAttributeAsString("id_resol_comis") != null)	
								rec.setAttribute("id_resol_comis", record.getAttributeAsString("id_resol_comis") );
							
							if(record.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString()) != null)	
								rec.setAttribute("id_resolucion", record.getAttributeAsString(PrResolucionesDS.Fields.id_resoluciones.toString()) );
							
							if(record.getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString()) != null)	
								rec.setAttribute("id_tipo_resol", record.getAttributeAsString(PrResolucionesDS.Fields.id_tipo_resol.toString()) );
							
							// When fechalog is missing, a fixed default date that lies before the
							// cutoff below is used instead, so such rows get the older templates.
							Date date = null;
							if(record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString()) != null){
								String v = record.getAttributeAsString(PrResolucionesDS.Fields.fechalog.toString());
								date = DateToolSH.invertFormat(v.toString());								
							}
							else
								date = DateToolSH.invertFormat("2020-01-01");
							
							final Date m = DateToolSH.invertFormat("2020-01-02");
					       	// Read and parsed on every click; a non-numeric entidad_cliente value
					       	// makes parseInt throw NumberFormatException.
					       	int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
							
							// A log date strictly after the cutoff selects the _2020 templates,
							// and a date equal to the cutoff goes to the else branch. In both
							// branches a report is produced only when entidad_cliente is 2 or 3,
							// with id_tipo_resol "1" selecting the modification template and any
							// other value the annulment one. Example: no fechalog, entity 2 and
							// type "1" give resolucion_modif_comis.
							if(date.compareTo(m) > 0)  //after
							{
								
								if((aplica_emp == 2)||(aplica_emp == 3))
								{
									if(rec.getAttributeAsString("id_tipo_resol").equals("1"))
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis_2020", rec);										
									else
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis_2020", rec);
								}								
							}
							else // on or before
							{
								if((aplica_emp == 2)||(aplica_emp == 3))
								{
									if(rec.getAttributeAsString("id_tipo_resol").equals("1"))
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modif_comis", rec); 
									else
										jasperService(ConsultaGenerica.FormatJasper.PDF, "resol_anul_comis", rec);
								}
							}
						}
					});

				}
			});

			
			return adminGrid;
		}
		
}
