/*
 * Told of each tunnel created and of any server I/O error.
 */
package org.valmeto.net.tunnel;

import java.util.EventListener;

public interface TunnelServerListener extends EventListener {
	
	public void tunnelCreated(TunnelServer server, Tunnel tunnel);
	
	public void tunnelServerException(TunnelServer tunnelServer, Exception e);

}
