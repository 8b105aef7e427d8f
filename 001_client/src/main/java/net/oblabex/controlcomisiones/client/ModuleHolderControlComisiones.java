/*
 * Maps a menu command string to the screen shown for it, and names the record attribute that
 * carries that command. getTransactionByCommand compares the command against a fixed set of keys,
 * ignoring case, and builds a new screen for the match. That screen is either a CeBasic wrapped
 * around a singleton data source, or the component obtained from a CeBasicTR or from a dedicated
 * transaction or report class. Keys cover parameter tables, commission transactions, reports and
 * plan_-prefixed planning screens, and several keys in different groups build the same screen. An
 * unknown command yields null, and any exception raised while building a screen is shown as a
 * warning and also yields null.
 */
package net.oblabex.controlcomisiones.client;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.CeBasic;
import net.oblabex.client.util.transactions.CeBasicTR;
import net.oblabex.controlcomisiones.client.ds.ingreso.MenuRootDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ClasificacionComisionDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.DepartamentoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElecProvDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.InformeFirmaDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.MunicipioDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.PaisDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ParametrosGeneralesCOMDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.RegionalesDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.RubroPresupuestalDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.TarifasTaxisDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoDocumentoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.TipoTransporteDS;
import net.oblabex.controlcomisiones.client.mod.parametricas.FirmaElecAsignaTR;
import net.oblabex.controlcomisiones.client.mod.parametricas.FirmaElectronicaTR;
import net.oblabex.controlcomisiones.client.mod.parametricas.NviaticoTR;
import net.oblabex.controlcomisiones.client.mod.parametricas.TarifaViaticosTR;
import net.oblabex.controlcomisiones.client.mod.report.ReComTerceros;
import net.oblabex.controlcomisiones.client.mod.report.ReConsolidadoCategoria;
import net.oblabex.controlcomisiones.client.mod.report.ReConsolidadoDependencia;
import net.oblabex.controlcomisiones.client.mod.report.ReCumplidoComision;
import net.oblabex.controlcomisiones.client.mod.report.ReEstadoLegalizacion;
import net.oblabex.controlcomisiones.client.mod.report.ReInfControlPresup;
import net.oblabex.controlcomisiones.client.mod.report.ReInfReembolso;
import net.oblabex.controlcomisiones.client.mod.report.ReInfRegistroResolucion;
import net.oblabex.controlcomisiones.client.mod.report.ReInfRelacionPagos;
import net.oblabex.controlcomisiones.client.mod.report.ReInfVencimientoLegalizacion;
import net.oblabex.controlcomisiones.client.mod.report.ReInformeComisiones;
import net.oblabex.controlcomisiones.client.mod.report.ReInformeComisionesComisionado;
import net.oblabex.controlcomisiones.client.mod.report.ReInformeComisionesPendientesPago;
import net.oblabex.controlcomisiones.client.mod.report.ReInformeEstadoCM;
import net.oblabex.controlcomisiones.client.mod.report.ReLibroBancos;
import net.oblabex.controlcomisiones.client.mod.report.ReResolucionComision;
import net.oblabex.controlcomisiones.client.mod.report.planeacion.RePlanInfPlaneaComis;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraCierreTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraComisionTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraCuentaDS;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraCumplidoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraDestinoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraDetallePresupTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraGastoViajeTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraOtrosGastosTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraPagoEgresoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraPresupTiqueteAreaTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraRadicadoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraReembolsoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraRegistraComisionadoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraRegistroGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraReintegroTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraResolucionTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraTiqueteTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ComTransporteContratadoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ElementoGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ObjetoGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ReSolicitudComision;
import net.oblabex.controlcomisiones.client.mod.transaction.cierretotal.CabeceraCierreTotalTR;
import net.oblabex.controlcomisiones.client.mod.transaction.cumplidototal.CabeceraCumplidoTotalTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.FirmaDigResolModifAnulTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.ModifAnulResolComissTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAprobPlanComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAprobResolComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAutorPlaneaSuperTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAutorVafTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanFirmaDigResolComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanPrograComisPlaneaTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanRegisPlaneaComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanResolComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.RevisResolModifAnulTR;

/**
 * Implementacion de InterfazModuleHolder para el control de comisiones
 * 
 * @category Util
 */
public class ModuleHolderControlComisiones implements InterfazModuleHolder {
	
	/**
	 * Called to learn which attribute of a menu record holds the command; the returned name comes
	 * from the comando field of MenuRootDS.
	 */
	public String getCommandAttributeName() {
		// Side effect on every call: registers "comando" as the alternate title for that field in
		// the shared application properties, so repeated calls overwrite the same entry.
		AppPropertiesHolder.getInstance().setKeyTituloAlterno(MenuRootDS.Fields.comando.toString(), "comando");
		return MenuRootDS.Fields.comando.toString();
	}

	/**
	 * Builds a fresh screen on every call, so opening the same command twice yields two separate
	 * instances; only the data sources are shared, through their getInstance singletons.
	 */
	public Canvas getTransactionByCommand(String commandValue) {
		// Held as Object because the branches produce different types (a CeBasic directly, or
		// whatever getComponent returns); it is cast to Canvas only on return and stays null when
		// no key matches.
		Object modulo = null;
		
		// The checks are independent ifs rather than an else-if chain, so every comparison is
		// evaluated on each call. No two keys are equal ignoring case, so at most one branch
		// assigns. A new key that duplicated an existing one would let the later branch win
		// without notice.
		try{
			// A null command throws NullPointerException at this first comparison, and the catch
			// below turns it into a warning and a null result.
			if (commandValue.equalsIgnoreCase("adm_firma")) {	
				// Plain CeBasic screens receive the data source instance itself; no getComponent
				// call is made, so the CeBasic object is what gets returned.
				modulo = new CeBasic(FirmaDS.getInstance()); 
			}
	
			if (commandValue.equalsIgnoreCase("asig_firma")) {	
				modulo = new CeBasic(InformeFirmaDS.getInstance()); 
			}
			
			if (commandValue.equalsIgnoreCase("caja_menor")) {	
			modulo = new CeBasic(CajaMenorDS.getInstance()); 	
			}
	
			if(commandValue.equalsIgnoreCase("rubro_presupuestal")){
			// For CeBasicTR and the TR classes the screen is the object returned by getComponent,
			// not the wrapper. This three-flag form is also used by tarifas taxis, while
			// com_param_gen uses the two-argument form.
			modulo=new CeBasicTR(RubroPresupuestalDS.getInstance(), true, true, true).getComponent();
			}

			if(commandValue.equalsIgnoreCase("objeto_gasto")){
			modulo = new ObjetoGastoTR().getComponent();
			}
						
			if(commandValue.equalsIgnoreCase("elemento_gasto")){
			modulo = new ElementoGastoTR().getComponent();
			}

			if(commandValue.equalsIgnoreCase("presup_tiquetes_dep")){
			modulo = new CabeceraPresupTiqueteAreaTR().getComponent();
			}
			
			// The parameter screens from here to municipio are mirrored by plan_ keys further
			// down, which build the same CeBasic over the same singletons.
			if (commandValue.equalsIgnoreCase("tipo_comisionado")) {	
				modulo = new CeBasic(TipoComisionadoDS.getInstance()); 
			}		
			
			if (commandValue.equalsIgnoreCase("registro_comisionado")) {	
				modulo = new CeBasic(ComisionadoDS.getInstance());
			}
			
			if (commandValue.equalsIgnoreCase("tipo_documento")) {	
				modulo = new CeBasic(TipoDocumentoDS.getInstance());
			}

			if (commandValue.equalsIgnoreCase("transporte")) {	
				modulo = new CeBasic(TipoTransporteDS.getInstance()); 
			}		
			
			if(commandValue.equalsIgnoreCase("tarifa_viatico")){
				modulo = new TarifaViaticosTR().getComponent();
			}
			
			if(commandValue.equalsIgnoreCase("pais")){
				modulo = new CeBasic(PaisDS.getInstance());
			}	
			
			if(commandValue.equalsIgnoreCase("departamento")){
				modulo = new CeBasic(DepartamentoDS.getInstance());
			}				
			
			if(commandValue.equalsIgnoreCase("municipio")){
				modulo = new CeBasic(MunicipioDS.getInstance());
			}	
			
			if(commandValue.equalsIgnoreCase("param_firma_elec_prov")){
				modulo = new CeBasic(FirmaElecProvDS.getInstance());
			}	

			if(commandValue.equalsIgnoreCase("param_firma_elec")){
				modulo = new FirmaElectronicaTR().getComponent();
			}	

			if(commandValue.equalsIgnoreCase("param_firma_elec_asign")){
				modulo = new FirmaElecAsignaTR().getComponent();
			}			
					
			if(commandValue.equalsIgnoreCase("reporte_comisionado")){
				modulo = new ReComTerceros().getComponent();
			}						
			
			// Comparison is on the whole string, so comision and comisionado are distinct keys
			// that open different transactions, as are cumplido versus cumplido_total and cierre
			// versus cierre_total.
			if (commandValue.equalsIgnoreCase("comision")) {	
				modulo = new CabeceraComisionTR().getComponent();
			}
	
			if (commandValue.equalsIgnoreCase("comisionado")) {	
				modulo = new CabeceraRegistraComisionadoTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("destino")) {	
				modulo = new CabeceraDestinoTR().getComponent();
			}	
			
			if (commandValue.equalsIgnoreCase("tiquete")) {	
				modulo = new CabeceraTiqueteTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("viaje")) {	
				modulo = new CabeceraGastoViajeTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("otro_gasto")) {	
				modulo = new CabeceraOtrosGastosTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("detalle_presupuestal")) {	
				modulo = new CabeceraDetallePresupTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("reembolso")) {	
				modulo = new CabeceraReembolsoTR().getComponent();
			}						
	
			if (commandValue.equalsIgnoreCase("resolucion")) {	
				modulo = new CabeceraResolucionTR().getComponent();
			}
			
			if (commandValue.equalsIgnoreCase("cuenta")) {	
				modulo = new CabeceraCuentaDS().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("pago_egreso")) {	
				modulo = new CabeceraPagoEgresoTR().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("cumplido")) {	
				modulo = new CabeceraCumplidoTR().getComponent();
			}	
							
			if (commandValue.equalsIgnoreCase("registro_gasto")) {	
				modulo = new CabeceraRegistroGastoTR().getComponent();
			}							
			
			if (commandValue.equalsIgnoreCase("radicado")) {	
				modulo = new CabeceraRadicadoTR().getComponent();
			}							
			
			if (commandValue.equalsIgnoreCase("cierre")) {	
				modulo = new CabeceraCierreTR().getComponent();
			}				
						
			if (commandValue.equalsIgnoreCase("reintegro")) {	
				modulo = new CabeceraReintegroTR().getComponent();
			}		
			
			if (commandValue.equalsIgnoreCase("cumplido_total")) {	
				modulo = new CabeceraCumplidoTotalTR().getComponent();
			}

			if (commandValue.equalsIgnoreCase("cierre_total")) {	
				modulo = new CabeceraCierreTotalTR().getComponent();
			}			

			// From here to inf_com_pend_pago the keys open report screens; solicitud_comision
			// takes its class from the transaction package, while the rest come from the report
			// package.
			if (commandValue.equalsIgnoreCase("solicitud_comision")) {	
				modulo = new ReSolicitudComision().getComponent();
			}	
			
			if (commandValue.equalsIgnoreCase("resolucion_comision")) {	
				modulo = new ReResolucionComision().getComponent();
			}	
			
			if (commandValue.equalsIgnoreCase("inf_cumplido_comision")) {	
				modulo = new ReCumplidoComision().getComponent();
			}	

			if (commandValue.equalsIgnoreCase("inf_estado_cm")) {	
				modulo = new ReInformeEstadoCM().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("inf_relacion_pagos")) {	
				modulo = new ReInfRelacionPagos().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("consol_dependencia")) {	
				modulo = new ReConsolidadoDependencia().getComponent();
			}									
			
			if (commandValue.equalsIgnoreCase("consol_categoria")) {	
				modulo = new ReConsolidadoCategoria().getComponent();
			}										

			if (commandValue.equalsIgnoreCase("estado_legalizacion")) {	
				modulo = new ReEstadoLegalizacion().getComponent();
			}													
			if (commandValue.equalsIgnoreCase("libro_bancos")) {	
				modulo = new ReLibroBancos().getComponent();
			}				
			
			if (commandValue.equalsIgnoreCase("inf_comisiones")) {	
				modulo = new ReInformeComisiones().getComponent();
			}					
			
			if (commandValue.equalsIgnoreCase("inf_comisiones_comisionado")) {	
				modulo = new ReInformeComisionesComisionado().getComponent();
			}	
			
			if (commandValue.equalsIgnoreCase("inf_control_presup")) {	
				modulo = new ReInfControlPresup().getComponent();
			}				

			if (commandValue.equalsIgnoreCase("inf_reembolso")) {	
				modulo = new ReInfReembolso().getComponent();
			}				

			if (commandValue.equalsIgnoreCase("inf_registro_resol")) {	
				modulo = new ReInfRegistroResolucion().getComponent();
			}		

			if (commandValue.equalsIgnoreCase("inf_vencimiento_legalizacion")) {	
				modulo = new ReInfVencimientoLegalizacion().getComponent();
			}					

			if (commandValue.equalsIgnoreCase("inf_com_pend_pago")) {	
				modulo = new ReInformeComisionesPendientesPago().getComponent();
			}					
			
			// An empty command explicitly leaves the result null, which is also what any unmatched
			// command returns.
			if (commandValue.equalsIgnoreCase("")) {	
				modulo = null;
			}														
			
			if (commandValue.equalsIgnoreCase("com_param_gen")) {
				// Uses the two-flag CeBasicTR constructor, unlike rubro_presupuestal and tarifas
				// taxis, which pass three flags.
				modulo = new CeBasicTR(ParametrosGeneralesCOMDS.getInstance(), true, false).getComponent();	
			}
			
			// Planning-menu aliases: plan_objeto_gasto and plan_elemento_gasto build the same
			// transactions as objeto_gasto and elemento_gasto, and the following plan_ keys reuse
			// the parameter data sources. plan_tarifa_viaticos instead builds NviaticoTR rather
			// than TarifaViaticosTR.
			if(commandValue.equalsIgnoreCase("plan_objeto_gasto")){
			modulo = new ObjetoGastoTR().getComponent();
			}
						
			if(commandValue.equalsIgnoreCase("plan_elemento_gasto")){
			modulo = new ElementoGastoTR().getComponent();
			}
						
			if(commandValue.equalsIgnoreCase("plan_pais")){
			modulo = new CeBasic(PaisDS.getInstance());
			}								

			if (commandValue.equalsIgnoreCase("plan_departamento")) {	
			modulo= new CeBasic(DepartamentoDS.getInstance());
			}
			
			if(commandValue.equalsIgnoreCase("plan_municipio")){
			modulo = new CeBasic(MunicipioDS.getInstance());
			}

			if(commandValue.equalsIgnoreCase("plan_tipo_comisionado")){
			modulo = new CeBasic(TipoComisionadoDS.getInstance()); 
			}	

			if(commandValue.equalsIgnoreCase("plan_tipo_transporte")){
			modulo = new CeBasic(TipoTransporteDS.getInstance()); 
			}				

			if(commandValue.equalsIgnoreCase("plan_tipo_documento")){
			modulo = new CeBasic(TipoDocumentoDS.getInstance());
			}

			if(commandValue.equalsIgnoreCase("plan_tarifa_viaticos")){
			modulo = new NviaticoTR().getComponent();
			}
			
			// This key contains a space rather than an underscore, so the menu command must
			// contain the same space; only letter case is ignored.
			if(commandValue.equalsIgnoreCase("tarifas taxis")){
			modulo= new CeBasicTR(TarifasTaxisDS.getInstance(), true, true, true).getComponent();
			}
					
			if(commandValue.equalsIgnoreCase("com_clasif_comision")){
				modulo= new CeBasic(ClasificacionComisionDS.getInstance());
			}					
	
			if(commandValue.equalsIgnoreCase("param_regionales")){
				modulo= new CeBasic(RegionalesDS.getInstance());
			}
							
			// Each remaining key opens its own dedicated transaction class through getComponent,
			// except plan_inf_planea_comis, which opens a report class from the planning report
			// package.
			if(commandValue.equalsIgnoreCase("plan_regis_planea_comis")){
				modulo= new PlanRegisPlaneaComisTR().getComponent();
			}	
			
			if (commandValue.equalsIgnoreCase("com_trans_contratado")) {
				modulo = new ComTransporteContratadoTR().getComponent();
			}										
							
			if(commandValue.equalsIgnoreCase("plan_autor_planea_super")){
				modulo= new PlanAutorPlaneaSuperTR().getComponent();
			}	
			
			if(commandValue.equalsIgnoreCase("plan_autor_planea_vaf")){
				modulo= new PlanAutorVafTR().getComponent();
			}			
			
			if (commandValue.equalsIgnoreCase("plan_inf_planea_comis")) {
				modulo = new RePlanInfPlaneaComis().getComponent();
			}				
			
			if(commandValue.equalsIgnoreCase("plan_progra_comis_planea")){
				modulo = new PlanPrograComisPlaneaTR().getComponent();
			}			
			
			if(commandValue.equalsIgnoreCase("plan_aprob_plan_comis")){
				modulo = new PlanAprobPlanComisTR().getComponent();
			}
			
			if(commandValue.equalsIgnoreCase("plan_resol_comis_firma")){
				modulo = new PlanResolComisTR().getComponent();
			}		
			
			if(commandValue.equalsIgnoreCase("plan_resol_comis_aprob")){
				modulo = new PlanAprobResolComisTR().getComponent();
			}										

			if(commandValue.equalsIgnoreCase("firma_dig_resol_comis")){
				modulo = new PlanFirmaDigResolComisTR().getComponent();
			}			

			if(commandValue.equalsIgnoreCase("modif_anul_resol_comis")){
				modulo = new ModifAnulResolComissTR().getComponent();
			}		
			
			if(commandValue.equalsIgnoreCase("revis_resol_modif_anul")){
				modulo = new RevisResolModifAnulTR().getComponent();
			}				

			if(commandValue.equalsIgnoreCase("firma_resol_modif_anul")){
				modulo = new FirmaDigResolModifAnulTR().getComponent();
			}
											
		} catch (Exception e) {
			// Any failure while constructing a screen is reported to the user through a SmartGWT
			// warning dialog carrying the exception's localized message.
			SC.warn(e.getLocalizedMessage());
			// Discards any screen that was already assigned, so the caller receives null.
			modulo = null;
		}
		
		// The cast sits outside the try block, so it is not covered by the warning path above; a
		// null modulo simply casts to null.
		return (Canvas)modulo;
	}
	
	
}
