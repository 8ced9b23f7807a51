/*
 * Builds a Tunnel around one accepted origin socket.
 */
package org.valmeto.net.tunnel;

import java.io.IOException;
import java.net.Socket;

public interface TunnelFactory {
	
	public Tunnel getTunnel(Socket originSocket) throws IOException;

}
