package org.valmeto.tools.tunnel.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.valmeto.tools.tunnel.model.TunnelModel;
import org.valmeto.tools.tunnel.view.TunnelView;

/**
 * Provides the appropriate Action for stopping the tunnel.
 */
public class StopTunnelAction extends AbstractAction {
    
    protected TunnelModel model;
    protected TunnelView view;
    protected TunnelController controller;

    public StopTunnelAction(TunnelController controller) {
        super("Stop", null);
        this.controller = controller;
        this.model = (TunnelModel)this.controller.getModel();
        this.view = (TunnelView)this.controller.getView();
    }

    public void actionPerformed(ActionEvent e) {
        
        // Stop the tunnel thread if one is running.
        if (model.getTunnelThread() != null ) {
            model.getTunnelThread().stopListening();
        }
        
        // This should really be handled via the listening thread listener model event.
        controller.waitingState.activate();
        
    }
    
}
