/*
 * Holds one completed tunnel session as a history row: the tunnel's ports and host, both
 * timestamps and the bytes sent each way. The event constructor pulls these values from a
 * TunnelSessionCompletedEvent and passes them to the full constructor. The full constructor also
 * fills a map of display strings keyed by the TunnelHistory.Fields names, and getFieldValue reads
 * from that map.
 */
package org.valmeto.tools.tunnel.history;

import java.util.Date;
import java.util.HashMap;

import org.valmeto.history.IHistoricItem;
import org.valmeto.tools.tunnel.history.TunnelHistory.Fields;
import org.valmeto.tools.tunnel.session.TunnelSessionCompletedEvent;

public class HistoricTunnelTransaction implements IHistoricItem {
	
	protected HashMap fields;
	protected TunnelSessionCompletedEvent event;
	protected byte[] requestData;
	protected byte[] responseData;
	
	protected int listenPort;
	protected String host;
	protected int tunnelPort;
	protected long requestTimestamp;
	protected long responseTimestamp;
	
	public HistoricTunnelTransaction(TunnelSessionCompletedEvent event) {
		// The request and response bytes are the documents' text encoded with the platform default
		// charset, so the sizes count those bytes, not characters.
		this(
				event.getTunnelParameters().getListenPort(),
				event.getTunnelParameters().getHost(),
				event.getTunnelParameters().getTunnelPort(),
				event.getStartTimestamp(),
				event.getSouceToEndpointData().getBytes(),
				event.getEndTimestamp(),
				event.getEndpointToSourceData().getBytes());
	}
	
	public HistoricTunnelTransaction(
			int listenPort,
			String host,
			int tunnelPort,
			long requestTimestamp,
			byte[] requestData,
			long responseTimestamp,
			byte[] responseData) {
		
		this.listenPort = listenPort;
		this.host = host;
		this.tunnelPort = tunnelPort;
		this.requestTimestamp = requestTimestamp;
		this.requestData = requestData;
		this.responseTimestamp = responseTimestamp;
		this.responseData = responseData;
		
		// Every value is stored as a String, and a name that is not in Fields gives null from
		// getFieldValue.
		fields = new HashMap();
		fields.put(Fields.LISTEN_PORT, Integer.toString(listenPort));
		fields.put(Fields.REQUEST_SIZE, Integer.toString(requestData.length));
		fields.put(Fields.RESPONSE_SIZE, Integer.toString(responseData.length));
		fields.put(Fields.TARGET_HOST, host);
		fields.put(Fields.TIMESTAMP, new Date(requestTimestamp).toString());
		fields.put(Fields.TUNNEL_PORT, Integer.toString(tunnelPort));
		// Elapsed time of the session; for example, a request at 1000 and a response at 1250 give
		// "250".
		fields.put(Fields.RESPONSE_TIME, Long.toString(responseTimestamp - requestTimestamp));
	}
	public String toString() {
		return fields.toString();
	}
	/**
	 * @see org.valmeto.history.IHistoricItem#getFieldNames()
	 */
	public String[] getFieldNames() {
		return TunnelHistory.Fields.ALL;
	}
	/**
	 * @see org.valmeto.history.IHistoricItem#getFieldValue(String)
	 */
	public Object getFieldValue(String string) {
		return fields.get(string);
	}

	public TunnelSessionCompletedEvent getEvent() {
		return event;
	}

	public byte[] getRequestData() {
		return requestData;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	public int getListenPort() {
		return listenPort;
	}

	public String getHost() {
		return host;
	}

	public int getTunnelPort() {
		return tunnelPort;
	}

	public long getRequestTimestamp() {
		return requestTimestamp;
	}

	public long getResponseTimestamp() {
		return responseTimestamp;
	}

}
