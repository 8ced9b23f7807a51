package org.valmeto.tools.tunnel.controller;

import org.valmeto.common.ui.IGuiState;
import org.valmeto.tools.tunnel.model.TunnelModel;
import org.valmeto.tools.tunnel.view.TunnelView;

/**
 * GUI tunnelling state.
 */
public class GuiTunnellingState implements IGuiState {
    
    TunnelView view;
    TunnelController controller;
    TunnelModel model;

    public GuiTunnellingState(TunnelController controller) {
        this.controller = controller;
        view = (TunnelView)controller.getView();
        model = (TunnelModel)controller.getModel();
    }
    
    /**
     * The change event is fired before the controls are locked; Connect becomes Stop and the host
     * and port fields and the Clear button are disabled while a tunnel runs.
     */
    public void activate() {
        view.fireChangeEvent();
        view.controlPanel.connectButton.setAction(controller.stopTunnellingAction);
        view.controlPanel.tunnelToPortField.setEnabled(false);
        view.controlPanel.listenOnPortField.setEnabled(false);
        view.controlPanel.hostnameCombo.setEnabled(false);
        view.clearButton.setEnabled(false);
    }
    
    /**
     * Each transition is made by calling activate directly, so this is never used.
     */
    public IGuiState nextState() {
        throw new UnsupportedOperationException("nextState() is not supported.");
    }
}
