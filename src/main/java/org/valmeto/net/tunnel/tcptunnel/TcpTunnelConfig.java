/*
 * A fixed forwarding rule from a local listen port to a remote host and port. It is an immutable
 * value whose equality and hash cover all three fields, so it can serve as a map or set key.
 */
package org.valmeto.net.tunnel.tcptunnel;

import org.valmeto.net.tunnel.TunnelConfig;

public class TcpTunnelConfig implements TunnelConfig {
	private final int tunnelPort;

	private final String host;

	private final int listenPort;

	public TcpTunnelConfig(int listenPort, String host, int tunnelPort) {
		super();
		this.listenPort = listenPort;
		this.host = host;
		this.tunnelPort = tunnelPort;
	}

	/**
	 * A null host throws NullPointerException here and in hashCode.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof TcpTunnelConfig)) {
			return false;
		}
		TcpTunnelConfig another = (TcpTunnelConfig) obj;
		return (this.getListenPort() == another.getListenPort()
				&& this.getTunnelPort() == another.getTunnelPort() && this
				.getHost().equals(another.getHost()));
	}

	public int hashCode() {
		return this.getListenPort() ^ this.getTunnelPort()
				^ this.getHost().hashCode();
	}

	public int getListenPort() {
		return this.listenPort;
	}

	public String toString() {
		return this.getListenPort() + " -> " + this.getHost() + ":"
				+ this.getTunnelPort();
	}

	public int getTunnelPort() {
		return this.tunnelPort;
	}

	public String getHost() {
		return this.host;
	}
}
