/*
 * Builds one HTTP proxy tunnel for each accepted client socket. Building the config reads the
 * request head, so a head with no Host header fails here with an IOException.
 */
package org.valmeto.net.tunnel.httpproxy;

import java.io.IOException;
import java.net.Socket;

import org.valmeto.net.tunnel.Tunnel;
import org.valmeto.net.tunnel.TunnelFactory;

public class HttpProxyTunnelFactory implements TunnelFactory {
	private final int listenPort;
	
	public HttpProxyTunnelFactory(int listenPort) {
		this.listenPort = listenPort;
	}

	public Tunnel getTunnel(Socket originSocket) throws IOException {
		HttpProxyTunnelConfig tunnelConfig = new HttpProxyTunnelConfig(this.listenPort, originSocket);
		return new HttpProxyTunnel(tunnelConfig);
	}
}
