/*
 * Hands each accepted socket to a new generic TCP tunnel. All of them share the one fixed config,
 * so every connection goes to the same host and port.
 */
package org.valmeto.net.tunnel.tcptunnel;

import java.net.Socket;

import org.valmeto.net.tunnel.GenericTcpTunnel;
import org.valmeto.net.tunnel.Tunnel;
import org.valmeto.net.tunnel.TunnelFactory;

public class TcpTunnelFactory implements TunnelFactory {
	private final TcpTunnelConfig config;

	public TcpTunnelFactory(TcpTunnelConfig config) {
		this.config = config;
	}

	public Tunnel getTunnel(Socket originSocket) {
		return new GenericTcpTunnel(this.config, originSocket);
	}
}
