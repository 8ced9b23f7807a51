/*
 * Joins one source socket to its endpoint socket through two Relay objects. Each relay is given
 * one socket's input stream, the other socket's output stream and one of the model's documents.
 * Construction makes this session the model's latest and takes the model's fresh documents, and
 * start builds and starts the relays. Once both relays have reported a RelayFinishedEvent,
 * finishSession stamps the end time, closes both sockets and sends a TunnelSessionCompletedEvent
 * to the registered listeners, among them the model.
 */
package org.valmeto.tools.tunnel.session;

import java.io.IOException;
import java.net.Socket;

import javax.swing.text.Document;

import org.valmeto.tools.tunnel.model.TunnelModel;
import org.valmeto.tools.tunnel.model.TunnelParameters;
import org.valmeto.tools.tunnel.relay.Relay;
import org.valmeto.tools.tunnel.relay.RelayFinishedEvent;
import org.valmeto.tools.tunnel.relay.RelayListener;
import org.valmeto.util.event.GenericEvent;
import org.valmeto.util.event.ListenerManager;

public class TunnelSession implements RelayListener {

	protected Socket sourceSocket;
	protected Socket endpointSocket;
	protected TunnelModel tunnelModel;
	protected TunnelParameters tunnelParams;
	protected Relay sourceToEndpointRelay;
	protected Relay endpointToSourceRelay;
	
	protected Document sourceToEndpointBuffer;
	protected Document endpointToSourceBuffer;
	protected long startTimestamp = -1;
	protected long endTimestamp = -1;
	
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * Each stays null until the relay for its direction reports.
	 */
	protected RelayFinishedEvent sourceToEndpointRelayFinishedEvent = null;
	protected RelayFinishedEvent endpointToSourceRelayFinishedEvent = null;
	protected ListenerManager listeners = new ListenerManager();
	
	public TunnelSession(TunnelParameters tunnelParams, TunnelModel tunnelModel, Socket sourceSocket, Socket endpointSocket) {
		
		this.tunnelModel = tunnelModel;
		this.tunnelParams = tunnelParams;
		this.sourceSocket = sourceSocket;
		this.endpointSocket = endpointSocket;
		// Must come before the two document reads, because this call replaces the model's
		// documents and registers the model as listener; the session then gets documents that no
		// earlier session holds.
		this.tunnelModel.setLatestTunnelSession(this);
		this.sourceToEndpointBuffer = this.tunnelModel.getSourceDocument();
		this.endpointToSourceBuffer = this.tunnelModel.getEndpointDocument();
	}

	/** 
	 * Attempts to start the tunneling process. Relays all data back and forth 
	 * between the two sockets.
	 */	
	public void start() {
		try {
			sourceToEndpointRelay = new Relay(
							sourceSocket.getInputStream(),
							endpointSocket.getOutputStream(),
							sourceToEndpointBuffer);
			// The start time is taken only after the first relay is built, so a stream failure
			// there leaves it at -1.
			this.startTimestamp = System.currentTimeMillis();
			sourceToEndpointRelay.registerListener(this);			
			sourceToEndpointRelay.start();
			endpointToSourceRelay = new Relay(
							endpointSocket.getInputStream(),
							sourceSocket.getOutputStream(),
							endpointToSourceBuffer);
			endpointToSourceRelay.registerListener(this);			
			endpointToSourceRelay.start();
		} catch (IOException ioe) {
			// Each socket is closed in its own try, so a failing close on one still lets the other
			// close.
			try {
				sourceSocket.close();
			} catch (IOException ioe2) {}
			try {
				endpointSocket.close();
			} catch (IOException ioe2) {}			
			ioe.printStackTrace();
		}
	}

	/** 
	 * Registers listener to be fired upon tunnel session termination.
	 * @param listener
	 */
	public void registerListener(TunnelSessionListener listener) {
		listeners.registerListener(listener);
	}

	protected void finishSession() {
		// The end time is set before the event fires, so listeners can read it through
		// getEndTimestamp.
		this.endTimestamp = System.currentTimeMillis();
		try {
			sourceSocket.close();
			endpointSocket.close();
		} catch (IOException ioe) {}
		listeners.fireEvent(new TunnelSessionCompletedEvent(this));
	}
	
	/**
	 * Relay callbacks arrive on the two relay threads, and the session ends only after both
	 * directions have reported; synchronized, so exactly one of them finishes the session.
	 */
	public synchronized void eventOccurred(GenericEvent event) {
		if (event instanceof RelayFinishedEvent) {
			RelayFinishedEvent relayFinishedEvent = (RelayFinishedEvent)event;
			// Any relay other than the source-to-endpoint one is taken as the endpoint-to-source
			// direction.
			if (relayFinishedEvent.getRelay()==sourceToEndpointRelay) 
				sourceToEndpointRelayFinishedEvent = relayFinishedEvent;
			else
				endpointToSourceRelayFinishedEvent = relayFinishedEvent;
			// For example, if the endpoint side reports first, only its field is set and nothing
			// else happens. When the source relay then reports, both fields are set and the
			// session finishes.
			if (endpointToSourceRelayFinishedEvent!=null && sourceToEndpointRelayFinishedEvent!=null) 
				finishSession();
		}
	}

	public Document getEndpointToSourceBuffer() {
		return endpointToSourceBuffer;
	}

	public Document getSourceToEndpointBuffer() {
		return sourceToEndpointBuffer;
	}

}
