/*
 * Puts the tunnel view back into its idle state: activate points the connect button at the
 * controller's start action and re-enables the host field, both port fields and Clear. nextState
 * always throws, so callers switch states by calling activate directly.
 */
package org.valmeto.tools.tunnel.controller;

import org.valmeto.common.ui.IGuiState;
import org.valmeto.tools.tunnel.view.TunnelView;

/**
 * GUI waiting state.
 */
public class GuiWaitingState implements IGuiState {
    
    TunnelView view;
    TunnelController controller;

    public GuiWaitingState(TunnelController controller) {
        this.controller = controller;
        view = (TunnelView)controller.getView();
    }
    
    public void activate() {
        view.controlPanel.connectButton.setAction(controller.startTunnellingAction);
        view.controlPanel.tunnelToPortField.setEnabled(true);
        view.controlPanel.listenOnPortField.setEnabled(true);
        view.controlPanel.hostnameCombo.setEnabled(true);
        view.clearButton.setEnabled(true);
    }
    
    public IGuiState nextState() {
        throw new UnsupportedOperationException("nextState() is not supported.");
    }
}
