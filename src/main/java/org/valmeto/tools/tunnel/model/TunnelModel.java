/*
 * Holds the state of one tunnel tool: its parameters, a history of completed sessions, the latest
 * session with its two text documents, and the listening thread. Each new TunnelSession calls
 * setLatestTunnelSession, which swaps in fresh documents and registers the model as that session's
 * listener. When a session completes, eventOccurred adds a history row and, for the latest session
 * only, notifies the registered tool listeners. Controllers are kept in a list and are also
 * registered as listeners.
 */
package org.valmeto.tools.tunnel.model;

import java.util.ArrayList;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.jdom.Element;
import org.valmeto.common.ILogger;
import org.valmeto.common.StdOutLogger;
import org.valmeto.history.History;
import org.valmeto.main.model.IToolController;
import org.valmeto.main.model.IToolModel;
import org.valmeto.main.model.IToolModelListener;
import org.valmeto.main.model.ToolModifiedEvent;
import org.valmeto.tools.tunnel.history.HistoricTunnelTransaction;
import org.valmeto.tools.tunnel.history.TunnelHistory;
import org.valmeto.tools.tunnel.session.TunnelSession;
import org.valmeto.tools.tunnel.session.TunnelSessionCompletedEvent;
import org.valmeto.tools.tunnel.session.TunnelSessionListener;
import org.valmeto.tools.tunnel.socketlistener.ListeningThread;
import org.valmeto.util.event.GenericEvent;
import org.valmeto.util.event.ListenerManager;

public class TunnelModel implements IToolModel, TunnelSessionListener {
		
	protected TunnelParameters tunnelParams;
	protected History history;
	protected TunnelSession currentTunnelSession;
	protected ILogger logger;
	protected ListenerManager listeners;
	protected Document sourceDocument;
	protected Document endpointDocument;
	protected ListeningThread tunnelThread;	
	protected ArrayList controllers;
	protected ArrayList filters;
	
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * Constructs a tunnel tool with default parameters
	 */
	public TunnelModel() {
		// Defaults: listen on port 7000 and tunnel to localhost port 8000.
		this(new TunnelParameters(7000, "localhost", 8000));
	}
	
	/**
	 * Constructs a tunnel tool from given parameters
	 * @param tunnelParams
	 */
	public TunnelModel(TunnelParameters tunnelParams) {
		this.tunnelParams = tunnelParams;
		history = new TunnelHistory();
		logger = new StdOutLogger();
		listeners = new ListenerManager();
		controllers = new ArrayList();
		filters = new ArrayList();
		sourceDocument = new PlainDocument();
		endpointDocument = new PlainDocument();
	}
	
	/**
	 * Returns the tunnel tool's name
	 * @return tunnel tool name
	 */
	public String getName() {
		// With the defaults this gives "Tunnel from: 7000 -> localhost:8000".
		return "Tunnel from: " + tunnelParams.toString();
	}	

	/**
	 * Register new controller for tunnel tool MVC
	 * @param controller
	 */
	public void registerToolController(IToolController controller) {
		controllers.add(controller);
		// Registering the controller as a listener is what lets it be notified of the model's
		// events, such as ToolModifiedEvent and TunnelModelUpdatedEvent.
		registerListener(controller);		
	}
	/**
	 * Return this tunnel tool's controllers
	 * @return active controllers
	 */
	public IToolController[] getToolControllers() {
		return (IToolController[])controllers.toArray(
				new IToolController[controllers.size()]);
	}	
	
	/**
	 * Stop this tool. Currently causes the internal {@link ListeningThread}
	 * to die.
	 *
	 */
	public void terminate() {
		if (tunnelThread!=null) {
			// The field is cleared after stopping, so a second call does nothing and
			// newTunnelThread can create a replacement.
			tunnelThread.stopListening();
			tunnelThread=null;
		}		
	}

	/**
	 * Marshalls the tunnel tool into an jdom element
	 * @return jdom element
	 */
	public Element marshall() {
		return new Element("Tunnel");
	}
	
	/**
	 * Unmarshalls the tunnel tool from a jdom element
	 * @param toolElement
	 */
	public void unmarshall(Element toolElement) {
	}

	/**
	 * Returns this tool's logger
	 * @return logger
	 */
	public ILogger getLogger() {
		return logger;
	}
	
	public void setLatestTunnelSession(TunnelSession tunnelSession) {
		// New documents are made before the session is stored, because the TunnelSession
		// constructor reads them right after this call; the previous session keeps its own
		// documents.
		sourceDocument = new PlainDocument();
		endpointDocument = new PlainDocument();
		tunnelSession.registerListener(this);
		currentTunnelSession = tunnelSession;	
		listeners.fireEvent(new ToolModifiedEvent(this));
	}

    public ListeningThread newTunnelThread() {
        ListeningThread tunnelThread = new ListeningThread(this);
        setTunnelThread(tunnelThread);
		// Fired after the field is set, so listeners that read getTunnelThread see the new thread.
		listeners.fireEvent(new ToolModifiedEvent(this));        
        return this.tunnelThread;
    }

    public History getHistory() {
        return history;
    }

    public TunnelParameters getTunnelParameters() {
        return tunnelParams;
    }

    public void setTunnelParameters(TunnelParameters tunnelParams) {
        this.tunnelParams = tunnelParams;
    }
    
	public void setLogger(ILogger logger) {
		this.logger = logger;
	}
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return tunnelParams.toString();
    }

	/**
	 * @see org.valmeto.util.event.GenericListener#eventOccurred(org.valmeto.util.event.GenericEvent)
	 */
	public void eventOccurred(GenericEvent event) {
		if (event instanceof TunnelSessionCompletedEvent) {
			TunnelSessionCompletedEvent cte = (TunnelSessionCompletedEvent) event;
			// Every completed session is recorded, including ones that are no longer the latest.
			history.addItem(new HistoricTunnelTransaction(cte));
			// An older session that finishes after a newer one has started only adds history and
			// fires no update.
			if (cte.getSession()==currentTunnelSession) 
				// tell anybody listening that the model has been modified
				listeners.fireEvent(new TunnelModelUpdatedEvent()); 
		}
	}

	public void registerListener(IToolModelListener listener) {
		listeners.registerListener(listener);
	}

	public Document getEndpointDocument() {
		return endpointDocument;
	}

	public Document getSourceDocument() {
		return sourceDocument;
	}

	public ListeningThread getTunnelThread() {
		return tunnelThread;
	}

	public void setTunnelThread(ListeningThread listeningThread) {
		// Replaces the reference without stopping any earlier thread.
		tunnelThread = listeningThread;
	}
}
