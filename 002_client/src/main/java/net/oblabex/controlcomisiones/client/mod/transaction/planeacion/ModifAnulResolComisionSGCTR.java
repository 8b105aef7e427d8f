/*
 * Runs the editor screen for modifying SGC commission authorization resolutions or recording their
 * loss of enforceability, on top of the shared compound editor base. The base class supplies the
 * grid, the filter form and buttons one to four, while this class builds the filter items and grid
 * columns and sets which buttons are enabled after each selection. The first two buttons set
 * whether the original-resolution and type fields can be edited, then run the base edit. Button
 * three opens the commissioned-persons child transaction for the selected row, and button four
 * produces the resolution PDF. A static flag records whether the logged-in profile is listed as an
 * admin profile.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.controlcomisiones.client.ds.transaction.PrResolucionesSgcDS;
import net.oblabex.controlcomisiones.client.mod.cc.CcMaeTerBasic;

public class ModifAnulResolComisionSGCTR extends CompoundEditorTR{
		private final String titulo="Registro de modificación y perdida ejecutoria del acto administrativo de autorización de comisión SGC";
		private CcTextItem nombre_reporte;		
		private CcDateItem fecha_ini, fecha_fin;
		private GenericTransaction comResolComisionadosSgcTR;		
		private ListGridSH adminGrid;
		private ListGridRecord record;
		private String num_doc;
		private CcMaeTerBasic usuariolog;
		private CcTextItem resolucion_orig, estado_general, id_tipo_resol_in;
		/**
		 * Static, so it is shared by every instance; once any instance sets it true, nothing in
		 * this class sets it back to false.
		 */
		static boolean tag_peril_admin = false;
		
	
		public ModifAnulResolComisionSGCTR() {
			super(PrResolucionesSgcDS.getInstance(), true);
			init();
		}
		
		
		/**
		 * Runs after the base constructor and uses nombre_reporte, fecha_ini and fecha_fin, so
		 * generarFilterItems must already have created them by this point.
		 */
		private void init(){
			
			setTitulo(titulo);
			setDrag(true);	
			//Boton de comisionados
			getButton3().setVisible(true);
			getButton3().setTitle("Modificar Detalles Comisionados");
			getButton3().setIcon("./icon/view.png");
	        getButton3().setWidth(210);
	        
	        getButton4().setVisible(true);
			getButton4().setTitle("Autorización");
			getButton4().setIcon("./buttons/pdf.png");
	        getButton4().setWidth(150);
			
			nombre_reporte.setVisible(false);
			fecha_ini.setRequired(true);
			fecha_fin.setRequired(true);
			
			// perfilAdmin holds a comma-separated list of profile ids, and the loop sets the flag
			// when id_perfil matches one entry ignoring case; for example, the list "3,7" with
			// profile "7" sets it on the second entry.
			String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
            String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
            String[] parts = peril_admin.split(",");
			
			for(String string : parts)
			{
				if(id_perfil.equalsIgnoreCase(string)){
					tag_peril_admin = true;
					break;
				}				
			}
			if(!tag_peril_admin)
			{
			}
		}
		
		/**
		 * Disables buttons two to four first, so a null selection leaves all three off. With a row
		 * selected, button four is always enabled and button three only when id_tipo_resol is "1".
		 * Button two is enabled whenever estado_general is "1", whatever the type, because the
		 * second if is not inside the first.
		 */
		protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
			record = listGridRecord;
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			if (listGridRecord != null) {	
				getButton4().enable();
				if( record.getAttributeAsString("id_tipo_resol").equals("1"))
					getButton3().enable();
					if( record.getAttributeAsString("estado_general").equals("1"))
						getButton2().enable();
				return;
			}					
		}
		
		/**
		 * Makes the original-resolution and type fields editable before delegating, and
		 * eventoBoton2 disables them again, so their state depends on which button was pressed
		 * last.
		 */
		@Override
		protected void eventoBoton1(){
			// Controles para la modificacion de resolucion de comision sgc
			editForm.getItem((PrResolucionesSgcDS.Fields.id_resol_orig.toString())).setDisabled(false);
			editForm.getItem((PrResolucionesSgcDS.Fields.id_tipo_resol.toString())).setDisabled(false);
			super.eventoBoton1();
		}
		
		@Override
		protected void eventoBoton2(){
			// Controles para la perdida de ejecutoria de resolucion de comision sgc
			editForm.getItem((PrResolucionesSgcDS.Fields.id_resol_orig.toString())).setDisabled(true);
			editForm.getItem((PrResolucionesSgcDS.Fields.id_tipo_resol.toString())).setDisabled(true);
			super.eventoBoton2();
		}
		
		@Override
		protected FormItem[] generarFilterItems() {
			
			nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
			nombre_reporte.setDefaultValue(titulo);
			fecha_ini=new CcDateItem("fecha_ini","Fecha Desde Registro",true,true);
			fecha_fin=new CcDateItem("fecha_fin","Fecha Hasta Registro",false,true);	
			DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
			usuariolog = new CcMaeTerBasic();
			usuariolog.setName("id_mae_ter");
			usuariolog.setTitle("Programador");
			usuariolog.setOnClickClear(true);
			resolucion_orig=new CcTextItem("resolucion_orig", "Autorización Original");
			id_tipo_resol_in = new CcTextItem("id_tipo_resol_in", "Tipo resolucion");
			// These two hidden items carry fixed comma-separated values and are returned with the
			// other filter items, so the user cannot change them.
			id_tipo_resol_in.setValue("1,2");
			id_tipo_resol_in.setVisible(false);
			estado_general = new CcTextItem("estado_general", "Estado General");
			estado_general.setValue("0,1");
			estado_general.setVisible(false);
			FormItem fi[]={nombre_reporte, fecha_ini, fecha_fin, usuariolog, resolucion_orig, estado_general, id_tipo_resol_in};			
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
		 * Creates a new child transaction on each press, registers it, passes it the selected row
		 * and then opens it.
		 */
		@Override
		protected void eventoBoton3()
		{				
			comResolComisionadosSgcTR = new ComResolComisionadosSgcTR();
			this.addTransaction(comResolComisionadosSgcTR);
			setRecordItem(getSelectedRecord());
			invocarHijo(comResolComisionadosSgcTR);
		}			
		
		/**
		 * Needs record to be non-null; cambiaSelectedRecord enables this button only when a row is
		 * selected.
		 */
		@Override
		protected void eventoBoton4()
		{				
			Record rec = new Record();
			if(record.getAttributeAsString(PrResolucionesSgcDS.Fields.id_resoluciones.toString()) != null)	
				rec.setAttribute("id_resoluciones", record.getAttributeAsString(PrResolucionesSgcDS.Fields.id_resoluciones.toString()) );
			
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			
			// When estado_general is "5", the stored signed attachment is opened in a new window
			// through the file service URL. Otherwise a Jasper PDF is generated, chosen by
			// id_tipo_resol and given only id_resoluciones.
			if(record.getAttributeAsString("estado_general").equals("5"))
			{
				url += "&funcionalidad=resolucionsignedPDF&file_name=" 
				+ record.getAttributeAsString("adjunto_firmado_digital");
				Window.open(url, "", "");
			}
			else if(record.getAttributeAsString("id_tipo_resol").equals("1"))
				jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_modificacion", rec);			
			else
				jasperService(ConsultaGenerica.FormatJasper.PDF, "resolucion_anulacion", rec);			
				
		}
		
		@Override
		protected ListGridSH defineAdminGrid() {					
			// Columns come from the data source's full list-field definition, and the grid fetches
			// data in pages of 500 rows.
			adminGrid = new ListGridSH(){};
			adminGrid.setAdminFields(PrResolucionesSgcDS.getInstance().defineListGridFields());	
			adminGrid.getListGrid().setDataPageSize(500);
			adminGrid.setTituloGrilla("Resoluciones SGC");
			return adminGrid;
		}
		
}
