/*
 * Receives a tunnel's start, end and setup errors, and the bytes it relays in each direction.
 */
package org.valmeto.net.tunnel;

import java.util.EventListener;

public interface TunnelListener extends EventListener {
	
	public void tunnelStarted(Tunnel tunnel);
	
	public void tunnelEnded(Tunnel tunnel);
	
	public void tunnelOriginDataReceived(Tunnel tunnel, byte[] data);
	
	public void tunnelEndpointDataReceived(Tunnel tunnel, byte[] data);
	
	public void tunnelException(Tunnel tunnel, Exception e);

}
