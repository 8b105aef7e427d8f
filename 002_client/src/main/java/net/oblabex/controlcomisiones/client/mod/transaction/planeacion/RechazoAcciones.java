package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Acciones de la ventana modal "Rechazar", con la misma forma que RepartoSiifAcciones y
 * NotificarAutorizadorAcciones; RechazoCallback la guarda. Nadie la instancia: cada pantalla
 * arma su propia ventana de rechazo.
 */
abstract class RechazoAcciones implements WinModalAcciones {

}
