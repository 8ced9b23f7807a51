/*
 * Holds a listen port, a target host and a tunnel port, set in the constructor. For example,
 * toString renders 7000, localhost and 8000 as "7000 -> localhost:8000".
 */
package org.valmeto.tools.tunnel.model;

public class TunnelParameters {
	protected int listenPort;
	protected int tunnelPort;
	protected String host;
	
	public TunnelParameters(int listenPort, String host, int tunnelPort) {
		this.listenPort = listenPort;
		this.host = host;
		this.tunnelPort = tunnelPort;
	}

	public int getListenPort() {
		return listenPort;
	}

	public int getTunnelPort() {
		return tunnelPort;
	}

	public String getHost() {
		return host;
	}
	
	public String toString() {
		return new StringBuffer()
								.append(listenPort)
								.append(" -> ")
								.append(host)
								.append(":")
								.append(tunnelPort)
								.toString();
	}
}
