package org.valmeto.tools.tunnel.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.valmeto.tools.tunnel.model.TunnelModel;
import org.valmeto.tools.tunnel.model.TunnelParameters;
import org.valmeto.tools.tunnel.socketlistener.ListeningThread;
import org.valmeto.tools.tunnel.view.TunnelView;

/**
 * Provides the appropriate Action for the tunnel.
 */
public class StartTunnelAction extends AbstractAction {

    protected TunnelModel model;
    protected TunnelView view;
    protected TunnelController controller;

    public StartTunnelAction(TunnelController controller) {
        super("Start", null);
        this.controller = controller;
        this.model = (TunnelModel)this.controller.getModel();
        this.view = (TunnelView)this.controller.getView();
    }

    /**
     * The parameters are saved and the transcripts cleared before the thread is created, so the
     * new session starts with empty text areas.
     */
    public void actionPerformed(ActionEvent e) {
        
        // Get the tunnel parameters and set the model.
        TunnelParameters params = view.getTunnelParameters();
        this.model.setTunnelParameters(params);

        // Clear the transcripts.
        // The association between this clear action and tunnel
        // actions should be abstracted out.
        this.controller.clearTextAreasAction.actionPerformed(null);

        // Create a new tunnel thread.
        ListeningThread tunnelThread = model.newTunnelThread();

        // Register to hear update events.
        tunnelThread.registerListener(controller);
        
        // Set the state of the view to the tunnelling state
        controller.tunnellingState.activate();

        // Persist the target host
        view.controlPanel.hostnameCombo.removeItem(params.getHost());
        view.controlPanel.hostnameCombo.insertItemAt(params.getHost(), 0);
        view.controlPanel.hostnameCombo.setSelectedIndex(0);

        // Finally, start it up.
        tunnelThread.start();

    }

}
