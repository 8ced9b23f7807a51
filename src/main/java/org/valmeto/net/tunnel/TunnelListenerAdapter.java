/*
 * Every method does nothing, so a subclass overrides only the events it needs.
 */
package org.valmeto.net.tunnel;

public class TunnelListenerAdapter implements TunnelListener {

	public void tunnelStarted(Tunnel tunnel) {

	}

	public void tunnelEnded(Tunnel tunnel) {

	}

	public void tunnelOriginDataReceived(Tunnel tunnel, byte[] data) {

	}

	public void tunnelEndpointDataReceived(Tunnel tunnel, byte[] data) {

	}

	public void tunnelException(Tunnel tunnel, Exception e) {

	}
}
