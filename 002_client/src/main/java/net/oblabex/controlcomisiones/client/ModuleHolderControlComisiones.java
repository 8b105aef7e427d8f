/*
 * Maps a menu command string to the screen the control-comisiones client module shows for it.
 * getCommandAttributeName tells the host which menu record attribute carries the command and
 * registers an alternate title for it, and getTransactionByCommand takes that attribute's value
 * and builds a fresh component for it. Screens come in three shapes: a CeBasic built straight on a
 * data source from getInstance, a CeBasicTR wrapper on a data source whose getComponent is
 * returned, or a dedicated TR or report class whose getComponent is returned. No state is kept
 * between calls, so every lookup constructs a new screen object.
 */
package net.oblabex.controlcomisiones.client;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.CeBasic;
import net.oblabex.client.util.transactions.CeBasicTR;
import net.oblabex.client.MenuRootDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.CajaMenorDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ClasificacionComisionDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComControlProgramacionDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComGrupoPerGesDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComTipoDocumentoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComVerificadorSiifDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ComisionadoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.DepartamentoDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.FirmaElecProvDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.InformeFirmaDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.MunicipioDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.PaisDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.ParametrosGeneralesCOMDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.RegionalesDS;
import net.oblabex.controlcomisiones.client.ds.parametricas.RolesControlComisDS;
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
import net.oblabex.controlcomisiones.client.mod.report.planeacion.RePlanInfPlaneaComisSgc;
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
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraProgTransSgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraProgTransTASgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraProgTransTATR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraProgTransTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraRadicadoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraReembolsoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraRegistraComisionadoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraRegistroGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraReintegroTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraResolucionTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraTipoComisionTR;
import net.oblabex.controlcomisiones.client.mod.transaction.CabeceraTiqueteTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ComAreasProgramadorTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ComCronogramaTransporteSgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ComCronogramaTransporteTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ElementoGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.InfConsolidadoProgramComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.InfSalCertificadoDisPreCDPTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ObjetoGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ProyectoViaticoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.ReSolicitudComision;
import net.oblabex.controlcomisiones.client.mod.transaction.cierretotal.CabeceraCierreTotalTR;
import net.oblabex.controlcomisiones.client.mod.transaction.cumplidototal.CabeceraCumplidoTotalTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.AprobRadPresuTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.AprobRechaProgramacionTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.AprobSecGeneralTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.AsignarRpComisionadosTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.ComTransporteTerrestreAereoSgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.ComTransporteTerrestreAereoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.FirmaDigResolModifAnulSGCTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.FirmaDigResolModifAnulTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.GestoresRpTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.InfGeneralResolucionesComTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.InfTrazabilidadResolModifAnulTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.ModifAnulResolComisionSGCTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.ModifiAnulResolComisionCopyTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAprobPlanComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAprobResolComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAutorPlaneaSuperSgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAutorPlaneaSuperTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAutorVafSgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanAutorVafTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanFirmaDigResolComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanPrograComisPlaneaTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanRegisPlaneaComisSgcTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanRegisPlaneaComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.PlanResolComisTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.ProgramacionSiifTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.RepartoProgSiifTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.RevOrdGastoTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.RevisResolModifAnulSGCTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.RevisResolModifAnulTR;
import net.oblabex.controlcomisiones.client.mod.transaction.planeacion.VerificacionPresupuestoTR;

/**
 * Implements InterfazModuleHolder with no fields, so an instance holds no state and its two
 * methods can be called in any order; the command attribute it reports and the keys it recognises
 * are fixed in code.
 */
public class ModuleHolderControlComisiones implements InterfazModuleHolder {
	
	/**
	 * Returns the name of the comando field of MenuRootDS, the attribute whose value later reaches
	 * getTransactionByCommand. Each call also registers the alternate title key on the shared
	 * AppPropertiesHolder instance before returning, so the registration happens as a side effect
	 * of asking for the name.
	 */
	@Override
	public String getCommandAttributeName() {
		// Registers the alternate title "comando" under the field name; repeating the call writes
		// the same key and value again.
		AppPropertiesHolder.getInstance().setKeyTituloAlterno( MenuRootDS.Fields.comando.toString(), "comando" );
		// The same toString value used as the key above is returned, so the registered title and
		// the reported attribute name always refer to the same field.
		return MenuRootDS.Fields.comando.toString();
	}
	
	/**
	 * Resolves a command to a Canvas by testing it against every key in turn with
	 * equalsIgnoreCase, so "ADM_FIRMA" and "adm_firma" open the same screen. The tests are
	 * separate ifs, not an else-if chain: all of them run on every call, and were two keys ever
	 * equal ignoring case the later one would win. Returns null when no key matches, for the empty
	 * string, and when building the screen throws.
	 */
	@Override
	public Canvas getTransactionByCommand(String commandValue) {
		// Starts as null so an unmatched command falls through every test and returns null. Typed
		// Object because CeBasic instances are stored directly while the other branches store
		// whatever getComponent returns; both end up cast to Canvas.
		Object result = null;
		// A null commandValue throws NullPointerException at the first equalsIgnoreCase; that, and
		// any exception thrown while constructing a screen or its data source, lands in the catch
		// below.
		try {
			// Parametricas Generales Comisiones
			if(commandValue.equalsIgnoreCase( "adm_firma")){
				// CeBasic is given the data source itself and is stored without calling
				// getComponent, unlike the CeBasicTR and TR branches; the final cast therefore
				// relies on CeBasic being a Canvas.
				result = new CeBasic(FirmaDS.getInstance()); 
			}
			if(commandValue.equalsIgnoreCase( "asig_firma")){
				result = new CeBasic(InformeFirmaDS.getInstance()); 
			}
			
			// Each parametric table in this block is opened through the data source returned by
			// its getInstance call; a new CeBasic wrapper is built around it on every lookup.
			if(commandValue.equalsIgnoreCase( "caja_menor") ){
				result = new CeBasic(CajaMenorDS.getInstance()); 
			}
			if(commandValue.equalsIgnoreCase( "rubro_presupuestal") ){
				// CeBasicTR takes the data source plus three boolean flags, and the component it
				// builds, not the wrapper, is the result. The flag combination (true, true, true)
				// here is repeated by several other parametric tables below; changing one call's
				// flags affects only that command.
				result = (new CeBasicTR(RubroPresupuestalDS.getInstance(), true, true, true)).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "objeto_gasto")){
				// Same screen class as "plan_objeto_gasto" further down; each key builds its own
				// new instance.
				result = (new ObjetoGastoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "elemento_gasto") ){
				// Same screen class as "plan_elemento_gasto" below.
				result = (new ElementoGastoTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "presup_tiquetes_dep") ){
				result = (new CabeceraPresupTiqueteAreaTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "tipo_comisionado") ){
				// TipoComisionadoDS also backs "plan_tipo_comisionado"; the two keys open equal
				// screens over the same data source.
				result = (new CeBasic(TipoComisionadoDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "registro_comisionado")){
				result = (new CeBasic(ComisionadoDS.getInstance())); 
			}		
			if(commandValue.equalsIgnoreCase( "tipo_documento")){
				result = (new CeBasic(TipoDocumentoDS.getInstance())); 
			}	
			
			if(commandValue.equalsIgnoreCase( "transporte") ){
				result = (new CeBasic(TipoTransporteDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "tarifa_viatico")){
				// "tarifa_viatico" opens TarifaViaticosTR, whereas the similar-looking
				// "plan_tarifa_viaticos" in the parametrisation block opens NviaticoTR; the two
				// keys are not interchangeable.
				result = (new TarifaViaticosTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "pais")){
				// PaisDS, DepartamentoDS and MunicipioDS are each reachable from the key here and
				// again from a key with the "plan_" prefix below.
				result = (new CeBasic(PaisDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "departamento")){
				result = (new CeBasic(DepartamentoDS.getInstance())); 
			}
			  
			if(commandValue.equalsIgnoreCase( "municipio")){
				result = (new CeBasic(MunicipioDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "proyecto_viaticos")){
				result = (new ProyectoViaticoTR()).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "com_verificador_siif")){
				result = (new CeBasicTR(ComVerificadorSiifDS.getInstance(), true, true, true)).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "com_grupo_per_ges")){
				result = (new CeBasicTR(ComGrupoPerGesDS.getInstance(), true, true, true)).getComponent() ; 
			}
			
			
			
			if(commandValue.equalsIgnoreCase( "roles_control_comis")){
				// Unlike the other CeBasicTR tables in this block, this one passes false as the
				// second flag, giving (true, false, true).
				result = (new CeBasicTR(RolesControlComisDS.getInstance(), true, false, true)).getComponent() ; 
			}
			// Parametricas Generales Comisiones
			
			
			// Ingreso Comisiones
			if(commandValue.equalsIgnoreCase( "com_areas_programador")){
				// From here the module's own screens are dedicated classes constructed with no
				// arguments; only the component returned by getComponent is kept.
				result = (new ComAreasProgramadorTR()).getComponent(); 
			}	
			
			if(commandValue.equalsIgnoreCase( "param_firma_elec_prov")){
				// This provider table uses a plain CeBasic while the neighbouring
				// electronic-signature entries use dedicated TR classes.
				result = (new CeBasic(FirmaElecProvDS.getInstance())) ; 
			}
			if(commandValue.equalsIgnoreCase( "param_firma_elec")){
				result = (new FirmaElectronicaTR()).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "param_firma_elec_asign")){
				result = (new FirmaElecAsignaTR()).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "reporte_comisionado") ){
				result = (new ReComTerceros()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "comision") ){
				// The ingreso keys each map to a Cabecera...TR class; every one is constructed
				// fresh and only its getComponent result is kept.
				result = (new CabeceraComisionTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "comisionado") ){
				result = (new CabeceraRegistraComisionadoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "destino") ){
				result = (new CabeceraDestinoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "tiquete") ){
				result = (new CabeceraTiqueteTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "viaje") ){
				result = (new CabeceraGastoViajeTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "otro_gasto") ){
				result = (new CabeceraOtrosGastosTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "detalle_presupuestal") ){
				result = (new CabeceraDetallePresupTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "reembolso") ){
				result = (new CabeceraReembolsoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "resolucion") ){
				result = (new CabeceraResolucionTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "cuenta") ){
				// CabeceraCuentaDS sits in the transaction package and is used like the TR
				// classes, through getComponent, rather than being passed to CeBasic as the
				// parametric DS classes are.
				result = (new CabeceraCuentaDS()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "pago_egreso") ){
				result = (new CabeceraPagoEgresoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "cumplido") ){
				result = (new CabeceraCumplidoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "registro_gasto") ){
				result = (new CabeceraRegistroGastoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "radicado") ){
				result = (new CabeceraRadicadoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "cierre") ){
				result = (new CabeceraCierreTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "reintegro") ){
				result = (new CabeceraReintegroTR()).getComponent(); 
			}
			// "cumplido_total" and "cierre_total" are separate keys from "cumplido" and "cierre";
			// equalsIgnoreCase compares the whole string, so a prefix never matches the longer
			// key.
			if(commandValue.equalsIgnoreCase( "cumplido_total") ){
				result = (new CabeceraCumplidoTotalTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "cierre_total") ){
				result = (new CabeceraCierreTotalTR()).getComponent(); 
			}
			
			// Ingreso Comisiones
			
			
			
			// Reportes / Historicos
			
			
			
			if(commandValue.equalsIgnoreCase( "solicitud_comision") ){
				// ReSolicitudComision is imported from the transaction package, not the report
				// package, yet it is listed with the report keys.
				result = (new ReSolicitudComision()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "resolucion_comision") ){
				result = (new ReResolucionComision()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_cumplido_comision") ){
				result = (new ReCumplidoComision()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_estado_cm") ){
				result = (new ReInformeEstadoCM()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_relacion_pagos") ){
				result = (new ReInfRelacionPagos()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "consol_dependencia") ){
				result = (new ReConsolidadoDependencia()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "consol_categoria") ){
				result = (new ReConsolidadoCategoria()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "estado_legalizacion") ){
				result = (new ReEstadoLegalizacion()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "libro_bancos") ){
				result = (new ReLibroBancos()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_comisiones") ){
				result = (new ReInformeComisiones()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_comisiones_comisionado") ){
				result = (new ReInformeComisionesComisionado()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_control_presup") ){
				result = (new ReInfControlPresup()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "inf_reembolso") ){
				result = (new ReInfReembolso()).getComponent();  
			}
			
			if(commandValue.equalsIgnoreCase( "inf_registro_resol") ){
				result = (new ReInfRegistroResolucion()).getComponent();  
			}
			
			if(commandValue.equalsIgnoreCase( "inf_vencimiento_legalizacion") ){
				result = (new ReInfVencimientoLegalizacion()).getComponent();  
			}
			if(commandValue.equalsIgnoreCase( "inf_com_pend_pago") ){
				result = (new ReInformeComisionesPendientesPago()).getComponent();  
			}
			
			
			
			
			// An empty command matches none of the keys above or below, so this branch leaves the
			// result as null, the same as an unknown command.
			if(commandValue.equalsIgnoreCase( "") ){
				result = null; 
			}
			
			// Reportes / Historicos 
			
			// Modulo Parametrización
			if(commandValue.equalsIgnoreCase( "com_param_gen") ){
				// The only call here with four boolean flags, (true, false, false, false), so it
				// goes through a different CeBasicTR constructor from the three-flag calls.
				result = (new CeBasicTR(ParametrosGeneralesCOMDS.getInstance(), true, false, false, false)).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "plan_objeto_gasto")){
				result = (new ObjetoGastoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_elemento_gasto") ){
				result = (new ElementoGastoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_pais")){
				result = (new CeBasic(PaisDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "plan_departamento")){
				result = (new CeBasic(DepartamentoDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "plan_municipio")){
				result = (new CeBasic(MunicipioDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "com_control_programacion")){
				result = (new CeBasicTR(ComControlProgramacionDS.getInstance(), true, true, true)).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "com_tipo_documento")){
				// Passes (true, true, false), the only three-flag call that ends in false.
				result = (new CeBasicTR(ComTipoDocumentoDS.getInstance(), true, true, false)).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "com_tipo_doc_tipo_comis")){
				// The command name speaks of document types per commission type but opens
				// CabeceraTipoComisionTR, so search by key when tracing this menu entry.
				result = (new CabeceraTipoComisionTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_tipo_comisionado")){
				result = (new CeBasic(TipoComisionadoDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "plan_tipo_transporte") ){
				result = (new CeBasic(TipoTransporteDS.getInstance())); 
			}
			if(commandValue.equalsIgnoreCase( "plan_tipo_documento")){
				result = (new CeBasic(TipoDocumentoDS.getInstance())); 
			}	
			if(commandValue.equalsIgnoreCase( "plan_tarifa_viaticos")){
				// See "tarifa_viatico" above: this key opens NviaticoTR, not TarifaViaticosTR.
				result = (new NviaticoTR()).getComponent(); 
			}	
			// This key holds a space instead of an underscore, so the menu must send "tarifas
			// taxis" with the space for the match to succeed.
			if(commandValue.equalsIgnoreCase( "tarifas taxis")){
				result = (new CeBasicTR(TarifasTaxisDS.getInstance(), true, true, true)).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "com_clasif_comision")){
				result = (new CeBasic(ClasificacionComisionDS.getInstance())) ; 
			}
			if(commandValue.equalsIgnoreCase( "param_regionales")){
				result = (new CeBasic(RegionalesDS.getInstance())) ; 
			}
			
			
			// PlanRegisPlaneaComisTR
			if(commandValue.equalsIgnoreCase( "plan_regis_planea_comis")){
				// The planning flow comes in pairs: each general screen here has a counterpart
				// with the "_sgc" suffix further down built from a separate Sgc class, so a change
				// to one flow usually needs checking against its pair.
				result = (new PlanRegisPlaneaComisTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "com_trans_contratado")){
				result = (new ComTransporteTerrestreAereoTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "com_cronograma_transporte")){
				result = (new ComCronogramaTransporteTR()).getComponent() ; 
			}
			
			// programacion general 
			if(commandValue.equalsIgnoreCase( "com_trans_contratado_prog")){
				// The "_prog" and "_prog_ta" keys open two different programming headers; matching
				// needs the exact full key, so "com_trans_contratado_prog" never catches
				// "com_trans_contratado_prog_ta".
				result = (new CabeceraProgTransTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "com_trans_contratado_prog_ta")){
				result = (new CabeceraProgTransTATR()).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "plan_autor_planea_super")){
				result = (new PlanAutorPlaneaSuperTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_autor_planea_vaf")){
				result = (new PlanAutorVafTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_inf_planea_comis")){
				// A report class, RePlanInfPlaneaComis, opened from the planning block; its SGC
				// twin is opened by "plan_inf_planea_comis_sgc".
				result = (new RePlanInfPlaneaComis()).getComponent(); 
			}
			
			// ***********************************************************
			
			if(commandValue.equalsIgnoreCase( "plan_regis_planea_comis_sgc")){
				// Start of the "_sgc" counterparts of the planning screens above.
				result = (new PlanRegisPlaneaComisSgcTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "com_trans_contratado_sgc")){
				result = (new ComTransporteTerrestreAereoSgcTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "com_cronograma_transporte_sgc")){
				result = (new ComCronogramaTransporteSgcTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_autor_planea_super_sgc")){
				result = (new PlanAutorPlaneaSuperSgcTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "plan_autor_planea_vaf_sgc")){
				result = (new PlanAutorVafSgcTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "verificacion_presupuesto_sgc")){
				// The key carries the "_sgc" suffix but VerificacionPresupuestoTR has no Sgc
				// counterpart here, and no key without the suffix opens it.
				result = (new VerificacionPresupuestoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "rev_ord_gasto")){
				result = (new RevOrdGastoTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "rep_prog_siif")){
				result = (new RepartoProgSiifTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "plan_prog_siif")){
				result = (new ProgramacionSiifTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "aprob_rad_presu")){
				result = (new AprobRadPresuTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "aprob_sec_gen")){
				result = (new AprobSecGeneralTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "rep_col_ges_rp")){
				result = (new GestoresRpTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "asig_rp_com")){
				result = (new AsignarRpComisionadosTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "com_revision_rp")){
				// Key "com_revision_rp" opens AprobRechaProgramacionTR; the key and the class name
				// differ, so search by key when tracing a menu entry.
				result = (new AprobRechaProgramacionTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "modif_anul_resol_comis_sgc")){
				// These three SGC keys for modifying, reviewing and signing resolution changes
				// mirror the non-SGC keys further down, which use their own classes.
				result = (new ModifAnulResolComisionSGCTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "revis_resol_modif_anul_sgc")){
				result = (new RevisResolModifAnulSGCTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "firma_resol_modif_anul_sgc")){
				result = (new FirmaDigResolModifAnulSGCTR()).getComponent(); 
			}
			
			
			
			if(commandValue.equalsIgnoreCase( "plan_inf_planea_comis_sgc")){
				result = (new RePlanInfPlaneaComisSgc()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "com_trans_contratado_prog_sgc")){
				result = (new CabeceraProgTransSgcTR()).getComponent(); 
			}
			if(commandValue.equalsIgnoreCase( "com_trans_contratado_prog_ta_sgc")){
				result = (new CabeceraProgTransTASgcTR()).getComponent(); 
			}
			
			
			if(commandValue.equalsIgnoreCase( "plan_progra_comis_planea")){
				result = (new PlanPrograComisPlaneaTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "plan_aprob_plan_comis")){
				result = (new PlanAprobPlanComisTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "plan_resol_comis_firma")){
				result = (new PlanResolComisTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "plan_resol_comis_aprob")){
				result = (new PlanAprobResolComisTR()).getComponent() ; 
			}
			if(commandValue.equalsIgnoreCase( "firma_dig_resol_comis")){
				result = (new PlanFirmaDigResolComisTR()).getComponent() ; 
			}
			
			if(commandValue.equalsIgnoreCase( "modif_anul_resol_comis")){
				// The non-SGC modification key opens the class named
				// ModifiAnulResolComisionCopyTR.
				result = (new ModifiAnulResolComisionCopyTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "revis_resol_modif_anul")){
				result = (new RevisResolModifAnulTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "firma_resol_modif_anul")){
				result = (new FirmaDigResolModifAnulTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "inf_traz_resol_modif_anul")){
				result = (new InfTrazabilidadResolModifAnulTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "inf_gen_resol_comis")){
				result = (new InfGeneralResolucionesComTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "inf_consol_prog_comis")){
				result = (new InfConsolidadoProgramComisTR()).getComponent(); 
			}
			
			if(commandValue.equalsIgnoreCase( "inf_cdp_saldo_rubro")){
				// Last key tested; after it result holds the matched screen or is still null.
				result = (new InfSalCertificadoDisPreCDPTR()).getComponent(); 
			}

			
			
			
		} catch (Exception e) {
			// Shows the exception's localized message in a SmartGWT warning dialog so the user
			// sees why the screen did not open.
			SC.warn(e.getLocalizedMessage());
			// The caller gets null here just as for an unknown command, so it must handle null in
			// both cases.
			result = null;
		}
			
		// The cast sits outside the try, so a stored object that is not a Canvas would raise
		// ClassCastException to the caller instead of the warning above; casting null yields null.
		return (Canvas) result;
	}

}
