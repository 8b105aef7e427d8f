/*
 * Icon click handler that calls iniciarWinModal on the WinModal given to the constructor on each
 * icon click, reopening that same modal every time.
 */
package net.oblabex.controlcomisiones.client.mod.transaction.planeacion;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

class ReabrirWinModalHandlerB implements IconClickHandler {
    final WinModal winModal;
      final WinModalAcciones acciones;

    ReabrirWinModalHandlerB(final WinModalAcciones acciones,
        final WinModal winModal) {
      this.acciones = acciones;
      this.winModal = winModal;
    }

    @Override
    public void onIconClick(IconClickEvent event) {
      winModal.iniciarWinModal();
    }
  }
