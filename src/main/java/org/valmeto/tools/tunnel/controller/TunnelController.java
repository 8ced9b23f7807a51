package org.valmeto.tools.tunnel.controller;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;

import org.valmeto.common.ClearTextAreaAction;
import org.valmeto.common.ui.IGuiState;
import org.valmeto.history.HistoricItemSelectedEvent;
import org.valmeto.history.HistoryListener;
import org.valmeto.history.IHistoricItem;
import org.valmeto.history.IHistoricItemDisplayer;
import org.valmeto.main.model.IToolController;
import org.valmeto.main.model.IToolModel;
import org.valmeto.main.model.IToolView;
import org.valmeto.tools.tunnel.history.HistoricTunnelTransaction;
import org.valmeto.tools.tunnel.model.TunnelModel;
import org.valmeto.tools.tunnel.model.TunnelModelListener;
import org.valmeto.tools.tunnel.model.TunnelModelUpdatedEvent;
import org.valmeto.tools.tunnel.socketlistener.ListeningThreadCompletedAbnormallyEvent;
import org.valmeto.tools.tunnel.socketlistener.ListeningThreadCompletedEvent;
import org.valmeto.tools.tunnel.socketlistener.ListeningThreadListener;
import org.valmeto.tools.tunnel.view.TunnelView;
import org.valmeto.util.event.GenericEvent;

/**
 * Controller for the tunnel tool.
 * 
 */
public class TunnelController implements TunnelModelListener, ListeningThreadListener, IHistoricItemDisplayer, HistoryListener, IToolController {
	
    /**
     * Links the tunnel model and view: it receives model, listening-thread and history events and
     * switches the GUI states.
     */
    protected TunnelModel model;
    protected TunnelView view;
    AbstractAction startTunnellingAction;
    AbstractAction stopTunnellingAction;
    AbstractAction clearTextAreasAction;
    
    // Registered states.
    IGuiState tunnellingState;
    IGuiState waitingState;
  	
    /**
     * Constructor for controller. This controller takes a TunnelModel and a view
     * and attaches itself to both: it registers with the model and its history,
     * and wires the view's buttons to the tunnel actions.
     */
    public TunnelController(TunnelModel model, TunnelView view) {

        // Save the GUI and Model objects.
        this.model = model;
        this.view = view;

        // Hookup model to the tool tunnelLog.
        this.model.setLogger(this.view.statusBar);
        this.model.registerToolController(this);
        this.model.getHistory().registerListener(this);
        
        // Create the actions for the controller.
        this.startTunnellingAction = new StartTunnelAction(this);
        this.stopTunnellingAction  = new StopTunnelAction(this);
        // Clear empties both transcript areas, which are bound to the model's documents just
        // below.
        this.clearTextAreasAction  =    new ClearTextAreaAction(new JTextArea[] { this.view.sourceTextArea, this.view.endpointTextArea});

        // TODO: lose the dependency on ClearTextAreaAction?
        this.view.clearButton.setAction(clearTextAreasAction);

        // Hook up the text areas to the model.
        this.view.sourceTextArea.setDocument(this.model.getSourceDocument());
        this.view.endpointTextArea.setDocument(this.model.getEndpointDocument());
    
        // Set the pane name to something useful.
        this.view.getPanel().setName("Tunnel from: " + this.model.getTunnelParameters().toString());

        // Set the action for the connect button.
        this.view.controlPanel.connectButton.setAction(startTunnellingAction);
        
        // Built last because the states read the view and the actions from this controller in
        // their constructors.
        tunnellingState = new GuiTunnellingState(this);
        waitingState = new GuiWaitingState(this);
        

    }
    
    public IToolModel getModel() {
        return this.model;
    }
    
    public IToolView getView() {
        return this.view;
    }
    
    public IToolController getController() {
        return this;
    }

    /**
     * Handles model updates, listening thread completion and history selection events.
     */
    public void eventOccurred(GenericEvent ge) {
        if(ge instanceof TunnelModelUpdatedEvent) {
            // Model updates always show history item 0, which is taken to be the latest
            // transaction.
            displayHistoricItem(model.getHistory().getItem(0));
        } else if( ge instanceof ListeningThreadCompletedEvent ) {
        	// The thread reference is cleared first so that a later Stop does not call
        	// stopListening on a finished thread.
        	model.setTunnelThread(null);
            model.getLogger().append("Stopped Listening");
        	waitingState.activate();
        } else if( ge instanceof ListeningThreadCompletedAbnormallyEvent ) {
        	model.setTunnelThread(null);
            // Only the exception message reaches the log; it may be null.
            model.getLogger().append(((ListeningThreadCompletedAbnormallyEvent)ge).getException().getMessage());
        	waitingState.activate();
        } else if( ge instanceof HistoricItemSelectedEvent ) {
            displayHistoricItem(((HistoricItemSelectedEvent)ge).getHistoricItem());
        }
    }
    
    
    public void displayHistoricItem(IHistoricItem hi) {
        // The cast fails unless every item in this history is a HistoricTunnelTransaction. The
        // bytes are decoded with the platform default charset.
        HistoricTunnelTransaction item = (HistoricTunnelTransaction)hi;
        view.sourceTextArea.setText(new String(item.getRequestData()));
        view.endpointTextArea.setText(new String(item.getResponseData()));
        // Move the carets back to the beginning.
        view.sourceTextArea.setCaretPosition(0);
        view.endpointTextArea.setCaretPosition(0);
    }
}
